/*
 * Shows long-insurance orders as a refreshable, paged list and turns taps on rows and row buttons
 * into navigation, clipboard copies, dialogs or presenter calls. Results come back from
 * OrderListPresenterImpl through showOrderList, showOrderDetail, showQuestionnaire and
 * onDeleteResult. Continuing an order takes two steps: openOrderEdit stores mProductId or
 * mNextStep and asks the presenter for the questionnaire or the order detail, and the matching
 * callback reads that stored state to build the next route. Event-bus tags for login and for
 * orders needing to be saved make senior accounts drop the current rows and reload from the
 * network.
 */
package com.evletix.life.tpbb.longinsurance.order.list;

import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.account.AccountManager;
import com.app.base.data.enums.EditStatus;
import com.app.base.data.enums.OrderStatus;
import com.app.base.ui.Router;
import com.app.base.ui.dialog.CustomDialog;
import com.app.base.ui.dialog.LoadingDialog;
import com.app.base.ui.list.AbsListFragment;
import com.app.base.util.LayoutHelper;
import com.app.base.util.VisibilityHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evletix.life.tpbb.longinsurance.R;
import com.evletix.life.tpbb.longinsurance.data.model.LongInsuranceOrderDetailInfo;
import com.evletix.life.tpbb.longinsurance.data.model.LongInsuranceOrderListItemInfo;
import com.evletix.life.tpbb.longinsurance.data.model.questionnaire.QuestionnaireDetailInfo;
import com.common.library.event.EventBus;
import com.common.library.ui.mvp.MvpContract;
import com.common.library.utils.BarUtils;
import com.common.library.utils.ClipboardUtils;
import com.common.library.utils.DensityUtils;
import com.common.library.utils.SpanUtils;

import java.util.ArrayList;

@Route(path = "/longinsurance/order/list/fragment")
public class LongInsuranceOrderListFragment extends AbsListFragment implements OrderListContract.OrderListView, EventBus.EventCallback {
    // 订单详情加载完成后跳转到投保人/被保人基本信息页
    private static final int NEXT_STEP_HOLDER_INSURED_BASIC = 1;
    /**
     * Banner that the close icon hides; nothing in this class shows it again once hidden.
     */
    private View mDesContainer;
    /**
     * Read from the "from" argument in initViews; the value 10 marks the pay flow, where the top
     * title bar stays hidden.
     */
    private int mFrom;
    /**
     * Set by openOrderEdit before the detail request and read in showOrderDetail; it is never
     * cleared here, so any later detail result also routes to the holder/insured page.
     */
    private int mNextStep;
    /**
     * Saved before the questionnaire request so showQuestionnaire can copy it into the reply.
     */
    private long mProductId;

    /**
     * Delegates to the protected factory below so a subclass can supply another presenter while
     * the base class keeps calling this hook.
     */
    @Override
    protected MvpContract.Presenter createPresenter() {
        return createOrderListPresenter();
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        return createOrderListAdapter();
    }

    @Override
    protected boolean hasRefresh() {
        return true;
    }

    @Override
    protected boolean isItemChildClickEnabled() {
        return true;
    }

    @Override
    protected boolean isItemChildLongClickEnabled() {
        return true;
    }
    @Override
    protected boolean isLoadMoreEnabled() {
        return true;
    }

    /**
     * Starts with a null data list; rows arrive later through onDataLoaded.
     */
    protected LongInsuranceOrderListAdapter createOrderListAdapter(){
        return new LongInsuranceOrderListAdapter(getContext(),null);
    }

    protected OrderListContract.OrderListPresenter createOrderListPresenter(){
        return new OrderListPresenterImpl(this);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.long_insurance_fragment_order_list;
    }

    /**
     * Returns null, so no item decoration is supplied for the rows.
     */
    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return null;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        isVisible = true;
        mDesContainer = getView(view, R.id.rl_des_container);
        // Needs an arguments bundle; a missing "from" key reads as 0, which is not the pay flow,
        // so the title bar is shown.
        mFrom = getArguments().getInt("from");
        if (!isFromPayFlow()) {
            getView(view, R.id.rl_top_title_container).setVisibility(View.VISIBLE);
            // From KitKat up, the placeholder is sized to the status bar height so the title
            // content sits below the status bar.
            if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.KITKAT) {
                View view1 = getView(view, R.id.view_placeholder);
                VisibilityHelper.setVisible(view1, true);
                LayoutHelper.setViewHeight(view1, BarUtils.getStatusBarHeight(getActivity()));
            }
        }
    }

    @Override
    protected void initListeners(View view) {
        super.initListeners(view);
        getView(view, R.id.iv_close).setOnClickListener(this);
        // Styles the empty-list view with an icon above the text that getNoDataText builds.
        noDataTipView.setCompoundDrawablePadding(DensityUtils.dp2px(30.0F));
        noDataTipView.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_order_no, 0, 0);
    }

    @Override
    protected void initData() {
        super.initData();
        // The subscription goes into the fragment's disposables; autoRefresh then starts the first
        // load.
        EventBus.getInstance().subscribe(this, disposables, "login_success", "order_need_to_save");
        autoRefresh();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.iv_close) {
            mDesContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Passes true, so this pull-to-refresh goes through the cache check in loadOrders rather than
     * straight to the network.
     */
    @Override
    public void onRefresh() {
        super.onRefresh();
        loadOrders(true);
    }

    @Override
    public void onLoadMoreRequested() {
        // isRefresh is false here, so the presenter keeps its page info and requests the next
        // page.
        super.onLoadMoreRequested();
        ((OrderListContract.OrderListPresenter) getPresenter()).loadOrders(false);
    }

    /**
     * Frozen orders only get a toast. NotCreated orders go to preview when last saved at
     * ToBankAccount and back to editing otherwise; PreCreated and SubmitFail go to preview; every
     * other status opens the detail page.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        LongInsuranceOrderListItemInfo item = getOrderItem(position);
        if (item != null) {
            if (item.isFrozen()) {
                toast(getString(R.string.long_insurance_order_frozen_tips));
                return;
            }
            if (item.getStatus() == OrderStatus.NotCreated.getValue()) {
                // openPreview only navigates when the item needs saving or is
                // PreCreated/SubmitFail, so a NotCreated order at this step opens nothing unless
                // it needs saving.
                if (item.getLastSavedEditStep() == EditStatus.ToBankAccount.getValue()) {
                    openPreview(item);
                    return;
                } else {
                    openOrderEdit(item);
                    return;
                }
            }
            if (item.getStatus() == OrderStatus.PreCreated.getValue() || item.getStatus() == OrderStatus.SubmitFail.getValue()) {
                openPreview(item);
            } else {
                openOrderDetail(item);
            }
        }

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int id = view.getId();
        // The apply code takes precedence over the order number; when both are empty nothing is
        // copied and no toast shows.
        if (id == R.id.tv_order_number) {
            LongInsuranceOrderListItemInfo item = ((LongInsuranceOrderListAdapter) this.adapter).getItem(position);
            if (item != null && !TextUtils.isEmpty(item.getApplyCode())) {
                ClipboardUtils.copyText(item.getApplyCode());
                toast("复制成功");
            } else if (item != null && !TextUtils.isEmpty(item.getOrderNo())) {
                ClipboardUtils.copyText(item.getOrderNo());
                toast("复制成功");
            }
        } else if (id == R.id.tv_delete) {
            // confirmDelete returns early when the item is null.
            confirmDelete(((LongInsuranceOrderListAdapter) this.adapter).getItem(position));
        } else if (id == R.id.tv_edit) {
            LongInsuranceOrderListItemInfo item = getOrderItem(position);
            if (item != null) {
                // Orders that need saving or are PreCreated/SubmitFail get a confirmation dialog
                // first; others go straight to openOrderEdit.
                if (item.isNeedToBeSaved() ||
                        item.getStatus() == OrderStatus.PreCreated.getValue() ||
                        item.getStatus() == OrderStatus.SubmitFail.getValue()) {
                    confirmModify(item);
                } else {
                    openOrderEdit(item);
                }
            }
        } else if (id == R.id.tv_submit) {
            openPreview(getOrderItem(position));
        } else if (id == R.id.tv_pay) {
            final LongInsuranceOrderListItemInfo item = getOrderItem(position);
            // Pay is only offered once an apply code exists; "from" 10 is the same value
            // isFromPayFlow checks.
            if (item != null && !TextUtils.isEmpty(item.getApplyCode())) {
                Router.build("/longinsurance/pay")
                        .withInt("from", 10)
                        .withString("order_no", item.getOrderNo())
                        .withInt("auto_underwrite_result", item.getAutoUnderwriteResult())
                        .withInt("order_state", item.getStatus())
                        .withInt("sign_type", item.getSignType())
                        .withBoolean("is_mode_normal", item.isNormalMode())
                        .navigation();
            }
        } else if (id == R.id.tv_need_recording) {
            LongInsuranceOrderListItemInfo item = getOrderItem(position);
            if (item != null) {
                Router.build("/longinsurance/order/list/need/recording").withString("code", item.getApplyCode()).navigation();
            }
        } else if (id == R.id.tv_order_state) {
            LongInsuranceOrderListItemInfo item = getOrderItem(position);
            // Only PayFail orders show the pay-error dialog; any other status shows the undo
            // dialog when the order is undone and otherwise does nothing.
            if (item == null || item.getStatus() != OrderStatus.PayFail.getValue()) {
                if (item != null && item.isUndo()) {
                    showMessageDialog(getString(R.string.good_start_order_undo), getString(R.string.good_start_order_undo_body));
                    return;
                }
                return;
            }
            String payErrMsg = item.getPayErrMsg();
            String string = getString(R.string.pay_fail_title);
            // An empty error falls back to the title text, because showMessageDialog skips the
            // dialog when the body is empty.
            if (TextUtils.isEmpty(payErrMsg)) {
                payErrMsg = string;
            }
            showMessageDialog(string, payErrMsg);
        } else if (id == R.id.iv_prize) {
            Router.build("/push/msg/detail/elephant").navigation();
        }

    }

    /**
     * Same copy rule as the click handler; returns true only when something was copied, so other
     * long clicks are reported as unhandled.
     */
    @Override
    public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.tv_order_number) {
            LongInsuranceOrderListItemInfo item = ((LongInsuranceOrderListAdapter) this.adapter).getItem(position);
            if (item != null && !TextUtils.isEmpty(item.getApplyCode())) {
                ClipboardUtils.copyText(item.getApplyCode());
                toast("复制成功");
                return true;
            } else if (item != null && !TextUtils.isEmpty(item.getOrderNo())) {
                ClipboardUtils.copyText(item.getOrderNo());
                toast("复制成功");
                return true;
            }
        }
        return false;

    }


    @Override
    public void showOrderList(ArrayList<LongInsuranceOrderListItemInfo> list, boolean isSuccess, boolean hasMore) {
        // Success and has-more flags go straight to the base list handling, which appends or shows
        // the failure state.
        onDataLoaded(list, isSuccess, hasMore);
    }

    @Override
    public void showOrderDetail(LongInsuranceOrderDetailInfo detailInfo) {
        // A null detail is what the presenter sends on failure, so a failed load simply leaves the
        // user on the list.
        if (null == detailInfo)
            return;
        if (mNextStep == NEXT_STEP_HOLDER_INSURED_BASIC) {
            Router.build("/longinsurance/holder_insured_basic")
                    .withParcelable("detail", detailInfo)
                    .navigation();
        }
    }

    @Override
    public void showQuestionnaire(QuestionnaireDetailInfo paramInfo) {
        if (null != paramInfo) {
            // The questionnaire screen receives the product id saved by openOrderEdit.
            paramInfo.setProductId(mProductId);
            Router.build("/longinsurance/questionnaire/start")
                    .withParcelable("detail_question", paramInfo)
                    .navigation();
        }
    }

    @Override
    public void onDeleteResult(int action, boolean isSuccess) {
        if (!isSuccess)
            return;
        // Only a successful ACTION_DELETE reacts: the presenter's stored refresh record is reset,
        // then a refresh reloads the list.
        if (action == ACTION_DELETE) {
            ((OrderListContract.OrderListPresenter) getPresenter()).reset();
            autoRefresh();
            toast("订单删除成功!");
        }
    }

    @Override
    public LoadingDialog createLoadingDialog() {
        // Returns null; the presenters' getLoadingDialog overrides pass this value to their
        // callbacks.
        return null;
    }

    @Override
    protected CharSequence getNoDataText() {
        // Two lines: a size-18 heading in the main text color, then a size-14 description in the
        // third text color with a 25dp line height.
        return new SpanUtils()
                .appendLine(getString(R.string.good_start_order_list_no_data))
                .setForegroundColor(ContextCompat.getColor(getActivity(), R.color.default_text_main))
                .setFontSize(18, true)
                .append(getString(R.string.good_start_order_list_no_data_des))
                .setForegroundColor(ContextCompat.getColor(getActivity(), R.color.default_text_third))
                .setFontSize(14, true)
                .setLineHeight(DensityUtils.dp2px(25.0F), 0)
                .create();
    }

    @Override
    public void onEvent(EventBus.Event event) {
        // Events arriving after the fragment has finished are ignored.
        if (isFinished())
            return;
        if (null != event) {
            if (TextUtils.equals("login_success", event.getTag())
                    || TextUtils.equals(event.getTag(), "order_need_to_save")) {
                // Only senior accounts react. Rows are cleared and the adapter notified before the
                // reload so stale orders are not shown, then loadOrders(false) fetches page one
                // from the network.
                if (AccountManager.isSenior()) {
                    if ((adapter != null) && (((LongInsuranceOrderListAdapter) adapter).getData() != null)) {
                        ((LongInsuranceOrderListAdapter) adapter).getData().clear();
                        adapter.notifyDataSetChanged();
                    }
                    ((OrderListContract.OrderListPresenter) getPresenter()).reset();
                    loadOrders(false);
                }
            }
        }
    }


    /**
     * With fromCache false it always requests page one. With true it asks canRefresh: if allowed
     * it requests page one, otherwise after 1000 ms it replays the stored list. Example:
     * pull-to-refresh while canRefresh is false leads one second later to refreshFromCache and
     * then showOrderList with the saved rows.
     */
    private void loadOrders(boolean fromCache) {
        //允许新网络加载数据或者缓存已过期,刷新回到首页
        if (!fromCache) {
            ((OrderListContract.OrderListPresenter) getPresenter()).loadOrders(true);
        } else {
            if (((OrderListContract.OrderListPresenter) getPresenter()).canRefresh()) {
                ((OrderListContract.OrderListPresenter) getPresenter()).loadOrders(true);
            } else {
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((OrderListContract.OrderListPresenter) getPresenter()).refreshFromCache();
                    }
                }, 1000L);
            }
        }
    }

    /**
     * 10 matches the "from" value passed when the pay button opens the pay route.
     */
    private boolean isFromPayFlow() {
        return mFrom == 10;
    }


    /**
     * Returns null until an adapter exists; callers check for null.
     */
    private LongInsuranceOrderListItemInfo getOrderItem(int position) {
        if (adapter != null)
            return ((LongInsuranceOrderListAdapter) adapter).getItem(position);
        return null;
    }


    /**
     * 打开继续投保
     */

    private void openOrderEdit(LongInsuranceOrderListItemInfo item) {
        // NotCreated orders continue; PreCreated/SubmitFail ones are modified. A saved step before ToQuestionnaire reloads the
        // questionnaire; later steps load the detail and then open the holder/insured basic page.
        if ((item != null) && (item.getStatus() == OrderStatus.NotCreated.getValue()
                || item.getStatus() == OrderStatus.PreCreated.getValue() || item.getStatus() == OrderStatus.SubmitFail.getValue())) {
            if (item.getLastSavedEditStep() < EditStatus.ToQuestionnaire.getValue()) {
                // Must be set before the request, since showQuestionnaire reads it when the reply
                // arrives.
                mProductId = item.getProductId();
                ((OrderListContract.OrderListPresenter) getPresenter()).loadQuestionnaire(item.getOrderNo());
            } else {
                // Set before the request so showOrderDetail knows to open the holder/insured basic
                // page.
                mNextStep = NEXT_STEP_HOLDER_INSURED_BASIC;
                ((OrderListContract.OrderListPresenter) getPresenter()).loadOrderDetail(item.getOrderNo());
            }
        }
    }

    /**
     * 打开订单详情
     */
    private void openOrderDetail(LongInsuranceOrderListItemInfo item) {
        if (item == null) {
            return;
        }
        // Editable statuses never open the detail page; onItemClick already sends those to preview
        // or editing.
        if ((item.getStatus() == OrderStatus.NotCreated.getValue()) || (item.getStatus() == OrderStatus.PreCreated.getValue()) || (item.getStatus() == OrderStatus.SubmitFail.getValue())) {
            return;
        }
        Router.build("/longinsurance/order/detail")
                .withString("order_no", item.getOrderNo())
                .navigation();
    }

    private void openPreview(LongInsuranceOrderListItemInfo item) {
        if (item == null) {
            return;
        }
        // Preview opens only for orders that need saving or are PreCreated/SubmitFail; other items
        // are ignored.
        if (item.isNeedToBeSaved() || (item.getStatus() == OrderStatus.PreCreated.getValue()) || (item.getStatus() == OrderStatus.SubmitFail.getValue())) {
            Router.build("/longinsurance/preview")
                    .withString("order_no", item.getOrderNo())
                    .navigation();
        }
    }

    private void confirmDelete(final LongInsuranceOrderListItemInfo item) {
        if (item == null) {
            return;
        }
        // The dialog cannot be cancelled; the delete button dismisses it and asks the presenter to
        // delete by order number, with the result coming back through onDeleteResult.
        final CustomDialog build = new CustomDialog(getActivity(), false);
        build.setCancelableWithListener(false, null);
        build.setHeaderRes(R.string.good_start_order_list_dialog_delete_title);
        build.setBodyHtmlRes(R.string.good_start_order_list_dialog_delete_content);
        build.setPositiveButtonTextColor(getResources().getColor(R.color.default_color_emphasize));
        build.setPositiveButtonResWithListener(R.string.delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                build.dismiss();
                ((OrderListContract.OrderListPresenter) getPresenter()).deleteOrder(item.getOrderNo());
            }
        }).show();
    }

    private void showMessageDialog(String str, String msg) {
        // No dialog at all for an empty body; an empty title only drops the header.
        if (TextUtils.isEmpty(msg))
            return;
        final CustomDialog build = new CustomDialog(getActivity());
        build.setCancelableWithListener(false, null);
        if (!TextUtils.isEmpty(str))
            build.setHeaderHtml(str);
        build.setBodyHtml(msg);
        build.setSingleButtonResWithListener(R.string.confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                build.dismiss();
            }
        }).show();
    }


    // 显示修改订单相关信息
    private void confirmModify(final LongInsuranceOrderListItemInfo item) {
        if (item == null) {
            return;
        }
        // Same condition as the edit button. E-sign orders get a different tip, and confirming
        // hands the item to openOrderEdit, which applies its own status check.
        if (item.isNeedToBeSaved() || (item.getStatus() == OrderStatus.PreCreated.getValue()) || (item.getStatus() == OrderStatus.SubmitFail.getValue())
                ) {
            int resId = R.string.modify_order_tip;
            if (item.isESign()) {
                resId = R.string.e_sign_modify_order_tip;
            }
            final CustomDialog build = new CustomDialog(getActivity(), false);
            build.setHeaderHtml(getString(R.string.modify_order));
            build.setBodyHtmlRes(resId);
            build.setPositiveButtonResWithListener(R.string.dlg_btn_order_edit_continue, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    build.dismiss();
                    openOrderEdit(item);
                }
            });
            build.show();
        }


    }

}
