/*
 * Drives the preview step of a long-term insurance order: it shows the order detail in an embedded
 * fragment, collects every required signature, handles anti-money-laundering photos, SMS
 * verification and the face check, and then submits the order. Preview data reaches it through
 * bindPreviewData. That call stores the order detail in the presenter, picks the e-sign or paper
 * phone widgets, fills the signature rows from the sign info list and applies the remote status.
 * Signature pages opened by the router report back through EventBus tags, while presenter-driven
 * signing reports through onSignResult. Both paths end in applySignature, which uses an integer
 * type code to pick the signature row to fill. Submitting goes through checkAndSubmit, and the
 * presenter's result comes back to showOrderStatus, which opens a dialog, the pay page or the
 * order list.
 */
package com.evletix.life.tpbb.longinsurance.preview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.account.AccountManager;
import com.app.base.data.enums.ESignUserType;
import com.app.base.data.enums.EditStatus;
import com.app.base.data.enums.OrderStatus;
import com.app.base.data.model.CommonShareInfo;
import com.app.base.data.model.VerifyFaceInfo;
import com.app.base.image.ImageLoaderHelper;
import com.app.base.share.WeChatHelper;
import com.app.base.ui.Router;
import com.app.base.ui.base.AppMVPActivity;
import com.app.base.ui.dialog.CustomDialog;
import com.app.base.ui.dialog.LoadingDialog;
import com.app.base.ui.dialog.confirm.DialogConfirm;
import com.app.base.ui.widgets.CountDownTextView;
import com.app.base.ui.widgets.CustomToolbar;
import com.app.base.ui.widgets.ItemView;
import com.evletix.life.tpbb.longinsurance.R;
import com.evletix.life.tpbb.longinsurance.data.file.LongInsuranceConstants;
import com.evletix.life.tpbb.longinsurance.data.model.CaSignParam;
import com.evletix.life.tpbb.longinsurance.data.model.LongInsuranceOrderDetailInfo;
import com.evletix.life.tpbb.longinsurance.data.model.OrderSubmitState;
import com.evletix.life.tpbb.longinsurance.data.model.PreviewBasicInfo;
import com.evletix.life.tpbb.longinsurance.data.model.RemoteStatus;
import com.evletix.life.tpbb.longinsurance.data.model.SignEvent;
import com.evletix.life.tpbb.longinsurance.data.model.SignInfo;
import com.evletix.life.tpbb.longinsurance.data.model.SignProductInstructionsInfo;
import com.evletix.life.tpbb.longinsurance.order.detail.LongInsuranceOrderDetailFragment;
import com.evletix.life.tpbb.longinsurance.widget.NestedScrollView;
import com.evletix.life.tpbb.longinsurance.widget.PreviewSignView;
import com.common.library.event.EventBus;
import com.common.library.image.ImageSize;
import com.common.library.image.loader.ImageCallback;
import com.common.library.utils.DeleteFileTask;
import com.common.library.utils.DensityUtils2;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Reached by the router path below; the caller must pass the order number under the "order_no"
 * extra, or initView closes the screen at once.
 */
@Route(path = "/longinsurance/preview")
public class LongInsurancePreviewActivity extends AppMVPActivity<PreviewContract.PreviewPresenter> implements
        PreviewContract.PreviewView, PreviewSignView.OnSignClickListener, EventBus.EventCallback {

    /**
     * One row for each signable document. Each row keeps its own CaSignParam, which setupSignViews
     * fills, and its own signed state, which checkAndSubmit reads before submitting.
     */
    private PreviewSignView agentSignView;
    private PreviewSignView riskWarningSignView;
    private PreviewSignView questionnaireSignView;
    private PreviewSignView holderSignNoteView;
    private PreviewSignView holderProductInstructionsView;
    private PreviewSignView holderRiskReminderView;
    private PreviewSignView holderInsureSignView;
    private PreviewSignView insuredSignView;
    /**
     * Stays GONE unless the remote status asks for photos; checkAndSubmit enforces the photo rule
     * only while this row is visible.
     */
    private View antiMoneyLaunderingView;
    /**
     * Its selected flag also serves as the record that all photos are uploaded, because
     * updateAntiMoneyState sets it and checkAndSubmit reads it back.
     */
    private TextView antiMoneyLaunderingState;
    private View refreshAndShareView;
    private TextView nextButton;

    /**
     * These three stay null until the first bindPreviewData with basic info, which binds them to
     * either the e-sign or the paper variants of the layout; the many null checks on tvSendMsgCode
     * exist for that reason.
     */
    private EditText etMsgCode;
    private ItemView widgetPhone;
    private CountDownTextView tvSendMsgCode;

    private View phoneContainer;
    private View signContainer;
    private TextView customerSignTitle;
    private View agentSignContainer;

    private LoadingDialog loadingDialog;

    /**
     * Holds the result of the last face recognition event; startFaceRecognition creates an empty
     * one when nothing has arrived yet.
     */
    private VerifyFaceInfo verifyFaceInfo;
    private LongInsuranceOrderDetailFragment orderDetailFragment;

    /**
     * Taken from the product-instructions sign info and passed as a list to the product
     * instructions signing page; tapping that row without it only triggers a refresh.
     */
    private ArrayList<SignProductInstructionsInfo> productInstructionsList;

    /**
     * Copied from the remote status. With 2 the photo state text is hidden, and with 1
     * checkAndSubmit requires all photos before submit. It stays 0 until a remote status arrives.
     */
    private int photoCompleteControl;
    /**
     * Stays null until bindPreviewData passes an edit info, and it is also overwritten with null.
     * A null here makes e-sign submission reload the order detail instead of submitting.
     */
    private RemoteStatus remoteStatus;

    @Override
    protected PreviewContract.PreviewPresenter createPresenter() {
        // Goes through a separate protected factory so that a subclass can supply its own
        // presenter without overriding the base-class hook.
        return createMvpPresenter();
    }

    protected PreviewContract.PreviewPresenter createMvpPresenter(){
        return new PreviewPresenterImpl(this);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.long_insurance_activity_preview;
    }

    @Override
    protected void initToolbar(CustomToolbar toolbar) {
        // The toolbar's back icon is hidden, and the left title becomes the way back. It gets a
        // list icon, a 15dp left margin and 5dp padding between the icon and the text, so it looks
        // like a back button that leads to the order list.
        super.initToolbar(toolbar);
        if (toolbar != null) {
            toolbar.getBackIcon().setVisibility(View.GONE);
            TextView tvLeftTitle = toolbar.getLeftTitle();
            LinearLayout.LayoutParams layoutParams =
                    (LinearLayout.LayoutParams) tvLeftTitle.getLayoutParams();
            layoutParams.leftMargin = DensityUtils2.dp2px(15.0F);
            tvLeftTitle.setLayoutParams(layoutParams);
            tvLeftTitle.setCompoundDrawablesWithIntrinsicBounds(
                    R.mipmap.icon_preview_back_to_list, 0, 0, 0);
            tvLeftTitle.setCompoundDrawablePadding(DensityUtils2.dp2px(5.0F));
        }
    }

    @Override
    protected int getLeftText() {
        return R.string.order_list;
    }

    @Override
    protected int getLeftTextColor() {
        return ContextCompat.getColor(this, R.color.default_color_guide);
    }

    @Override
    protected int getRightText() {
        return R.string.modify;
    }

    @Override
    protected int getRightTextColor() {
        return ContextCompat.getColor(this, R.color.default_color_guide);
    }

    @Override
    protected void onLeftTextClick(View v) {
        // 停止倒计时
        if (tvSendMsgCode != null) {
            // Stopping the countdown first keeps its timer from running on after the screen
            // finishes. The same method is also the exit path for several dialogs, which pass
            // their own button view.
            tvSendMsgCode.stop();
        }
        // 返回“订单列表”
        Router.build("/longinsurance/order/list").navigation();
        finish();
    }

    @Override
    protected void onRightTextClick(View v) {
        // The detail is only known after bindPreviewData has given one, so a tap before that only
        // shows a data error.
        if (getPresenter().getOrderDetail() == null) {
            toast(getString(R.string.default_data_error));
            return;
        }
        showModifyOrderDialog(getPresenter().getOrderDetail().getStatus());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // showShare shows the loading dialog but shareWithImage dismisses it only when there is no
        // share info. On the normal share path the dialog stays up until the user returns to this
        // screen and this call hides it.
        dismissLoadingDialog();
    }

    @Override
    protected void onDestroy() {
        // Every resource that can outlive the screen is released here: the countdown, the loading
        // dialog, each signature row's resources and the stored face result. The null checks cover
        // a screen that finished early in initView.
        if (tvSendMsgCode != null) {
            tvSendMsgCode.stop();
        }
        dismissLoadingDialog();
        if (agentSignView != null) {
            agentSignView.release();
        }
        if (riskWarningSignView != null) {
            riskWarningSignView.release();
        }
        if (questionnaireSignView != null) {
            questionnaireSignView.release();
        }
        if (holderSignNoteView != null) {
            holderSignNoteView.release();
        }
        if (holderProductInstructionsView != null) {
            holderProductInstructionsView.release();
        }
        if (holderRiskReminderView != null) {
            holderRiskReminderView.release();
        }
        if (holderInsureSignView != null) {
            holderInsureSignView.release();
        }
        if (insuredSignView != null) {
            insuredSignView.release();
        }
        verifyFaceInfo = null;
        super.onDestroy();
    }

    @Override
    protected void initView() {
        super.initView();
        // A missing or empty order number makes the rest of the screen useless, so the user is
        // told to re-edit and the activity finishes before any view is looked up.
        String orderNo = getIntent().getStringExtra("order_no");
        if (TextUtils.isEmpty(orderNo)) {
            toast(getString(R.string.data_error_reedit_order));
            finish();
            return;
        }
        // 手机号码或短信验证码
        phoneContainer = getView(R.id.view_phone_container);
        // 客户签名
        signContainer = getView(R.id.ll_sign_container);
        customerSignTitle = (TextView) getView(R.id.tv_customer_sign_title);
        // 代理人报告书
        agentSignContainer = getView(R.id.ll_agent_sign_container);
        agentSignView = (PreviewSignView) getView(R.id.view_agent_sign);
        // 风险提示
        riskWarningSignView = (PreviewSignView) getView(R.id.view_risk_warning);
        // 问卷
        questionnaireSignView = (PreviewSignView) getView(R.id.view_questionnaire);
        // 投保提示书
        holderSignNoteView = (PreviewSignView) getView(R.id.view_holder_sign_note);
        // 产品说明书
        holderProductInstructionsView =
                (PreviewSignView) getView(R.id.view_holder_product_instructions);
        // 风险提示语
        holderRiskReminderView = (PreviewSignView) getView(R.id.view_holder_risk_reminder);
        // 投保人签名
        holderInsureSignView = (PreviewSignView) getView(R.id.view_holder_sign_insurance);
        // 被保人签名(含被保人的法定监护人)
        insuredSignView = (PreviewSignView) getView(R.id.view_insured_sign_insurance);
        // 反洗钱
        antiMoneyLaunderingView = getView(R.id.rl_anti_money_laundering_photos);
        antiMoneyLaunderingState = (TextView) getView(R.id.tv_anti_money_laundering_state);
        // 刷新并分享
        refreshAndShareView = getView(R.id.rl_preview_sign_refresh_and_share);
        // 提交订单
        nextButton = (TextView) getView(R.id.tv_next);
        // The shared next button is relabelled as submit, because on this screen it leads to
        // checkAndSubmit through onClick.
        nextButton.setText(R.string.submit);
        ((NestedScrollView) getView(R.id.nested_scroll_container))
                .setRequestRectangleOnScreen(false);
        // The order detail fragment is created with the same order number and added to its
        // container. refreshOrderDetail later asks this instance to reload.
        orderDetailFragment = LongInsuranceOrderDetailFragment.newInstance(orderNo);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.fl_order_detail_content, orderDetailFragment);
        ft.commit();
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Every signature row reports to onSignClick, and the plain views report to onClick. The
        // SMS send button gets its listener later in bindPreviewData, once it is known which
        // variant is used.
        nextButton.setOnClickListener(this);
        agentSignView.setOnSignClickListener(this);
        riskWarningSignView.setOnSignClickListener(this);
        questionnaireSignView.setOnSignClickListener(this);
        holderSignNoteView.setOnSignClickListener(this);
        holderRiskReminderView.setOnSignClickListener(this);
        holderInsureSignView.setOnSignClickListener(this);
        insuredSignView.setOnSignClickListener(this);
        holderProductInstructionsView.setOnSignClickListener(this);
        getView(R.id.ll_anti_money).setOnClickListener(this);
        getView(R.id.tv_sign_refresh).setOnClickListener(this);
        getView(R.id.tv_sign_share).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // Subscribes to the tags that onEvent handles: five signature-saved tags, photo upload
        // complete and changed, the face recognition result and the order-changed notice. The
        // subscriptions go into the base class's disposables collection.
        EventBus.getInstance().subscribe2(this, disposables,
                "ca_save_sign_image_agent",
                "ca_save_sign_image_holder",
                "ca_save_sign_image_product_instructions",
                "ca_save_sign_image_risk_warning",
                "ca_save_sign_image_questionnaire",
                "upload_complete",
                "face_recognition",
                "upload_changed",
                "preview_order_changed");
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Each click is first passed to the analytics helper, and then routed by view id.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // Both SMS buttons, e-sign and paper, share this branch. Setting the countdown flag before
        // the request makes a second tap return early while the request is in flight, and
        // showVerifyCodeResult clears it again.
        if (v.getId() == R.id.tv_send_verification_code || v.getId() == R.id.tv_e_sign_send_verification_code) {
            if (tvSendMsgCode.isCountDowning()) {
                return;
            }
            tvSendMsgCode.setCountDowning(true);
            getPresenter().sendVerifyCode();
        } else if (v.getId() == R.id.tv_next) {
            if (getPresenter().getOrderDetail() == null) {
                toast(getString(R.string.default_data_error));
                return;
            }
            // Which statuses may submit: NotCreated only when the last saved edit step is the bank
            // account step, otherwise the user is sent back to edit; PreCreated and SubmitFail
            // always go to checkAndSubmit; any other status gets a toast.
            if (OrderStatus.NotCreated.getValue() == getPresenter().getOrderDetail().getStatus()) { //NotCreated
                if (getPresenter().getOrderDetail().getLastSavedEditStep() == EditStatus.ToBankAccount.getValue()) {
                    checkAndSubmit();
                } else {
                    showDuplicateOrder();
                }
            } else if (OrderStatus.PreCreated.getValue() == getPresenter().getOrderDetail().getStatus() ||
                    OrderStatus.SubmitFail.getValue() == getPresenter().getOrderDetail().getStatus()) { //PreCreated
                checkAndSubmit();
            } else {
                // 订单状态不是“预建状态或提交失败状态”，不让提交！
                toast(getString(R.string.please_submit_repeate));
            }
        } else if (v.getId() == R.id.tv_sign_refresh) {
            // 刷新订单详情
            refreshOrderDetail();
        } else if (v.getId() == R.id.tv_sign_share) {
            // Asks the presenter for share info; the answer comes back to showShare.
            getPresenter().requestShare(true);
        } else if (v.getId() == R.id.ll_anti_money) {
            // 跳转反洗钱照片上传页面
            Router.build("/longinsurance/upload/certi")
                    .withString("order_no",
                            getPresenter().getOrderDetail().getOrderNo())
                    .navigation();
        }
    }

    @Override
    public void onSignClick(View view, int position) {
        // The same rule holds for every row: with no CaSignParam yet (the sign info has not been
        // loaded) the tap only refreshes the order detail. Otherwise it opens a signing page or
        // starts presenter signing with the row's parameters and date.
        if (view.getId() == R.id.view_agent_sign) {
            if (agentSignView.getCaSignParam() == null) {
                refreshOrderDetail();
                return;
            }
            Router.build("/longinsurance/sign/agent")
                    .withParcelable("sign_param", agentSignView.getCaSignParam())
                    .withCharSequence("sign_date", agentSignView.getDate())
                    .navigation();
        } else if (view.getId() == R.id.view_risk_warning) {
            if (riskWarningSignView.getCaSignParam() == null) {
                refreshOrderDetail();
                return;
            }
            // The risk warning and the sign note both use the insure note page. The type passed, 7
            // here and 2 for the note, is the same code that applySignature later uses to pick the
            // row for each one's saved-signature event.
            Router.build("/longinsurance/sign/insure_note")
                    .withParcelable("sign_param", riskWarningSignView.getCaSignParam())
                    .withCharSequence("sign_date", riskWarningSignView.getDate())
                    .withInt("type", 7)
                    .navigation();
        } else if (view.getId() == R.id.view_questionnaire) {
            if (questionnaireSignView.getCaSignParam() == null) {
                refreshOrderDetail();
                return;
            }
            // The questionnaire page is opened with from = 4 and the order number; its saved
            // signature returns as the questionnaire event, which applySignature handles as type
            // 8.
            Router.build("/longinsurance/questionnaire/sign")
                    .withParcelable("sign_param", questionnaireSignView.getCaSignParam())
                    .withCharSequence("sign_date", questionnaireSignView.getDate())
                    .withInt("from", 4)
                    .withString("order_no", getPresenter().getOrderDetail().getOrderNo())
                    .navigation();
        } else if (view.getId() == R.id.view_holder_sign_note) {
            if (holderSignNoteView.getCaSignParam() == null) {
                refreshOrderDetail();
                return;
            }
            Router.build("/longinsurance/sign/insure_note")
                    .withParcelable("sign_param", holderSignNoteView.getCaSignParam())
                    .withCharSequence("sign_date", holderSignNoteView.getDate())
                    .withInt("type", 2)
                    .navigation();
        } else if (view.getId() == R.id.view_holder_sign_insurance) {
            if (holderInsureSignView.getCaSignParam() == null) {
                refreshOrderDetail();
                return;
            }
            // When a risk reminder parameter exists, the holder's signature begins with the
            // reminder (type 5). applySignature for type 5 then starts the holder signature itself
            // (type 3). So one tap yields two signatures in order: the reminder first, then the
            // holder.
            if (holderRiskReminderView.getCaSignParam() != null) {
                getPresenter().startSign(holderRiskReminderView.getCaSignParam(), 5);
            } else {
                getPresenter().startSign(holderInsureSignView.getCaSignParam(), 3);
            }
        } else if (view.getId() == R.id.view_insured_sign_insurance) {
            if (insuredSignView.getCaSignParam() == null) {
                refreshOrderDetail();
                return;
            }
            // The insured row is signed through the presenter with type 4. A successful
            // onSignResult fills the insured row through applySignature.
            getPresenter().startSign(insuredSignView.getCaSignParam(), 4);
        } else if (view.getId() == R.id.view_holder_risk_reminder) {
            if (holderRiskReminderView.getCaSignParam() == null) {
                refreshOrderDetail();
                return;
            }
            getPresenter().startSign(holderRiskReminderView.getCaSignParam(), 5);
        } else if (view.getId() == R.id.view_holder_product_instructions) {
            if (holderProductInstructionsView.getCaSignParam() == null) {
                refreshOrderDetail();
                return;
            }
            // The product instructions page needs the list as well as the sign parameter, and a
            // missing or empty list is treated like missing data, so the tap only refreshes.
            if (productInstructionsList == null || productInstructionsList.isEmpty()) {
                refreshOrderDetail();
                return;
            }
            Router.build("/longinsurance/sign/product_instructions")
                    .withParcelableArrayList("list_info", productInstructionsList)
                    .withParcelable("sign_param", holderProductInstructionsView.getCaSignParam())
                    .withCharSequence("sign_date", holderProductInstructionsView.getDate())
                    .navigation();
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void showOrderStatus(OrderSubmitState submitState, int orderStatus,
                                boolean isDuplicatedSubmit) {
        // Order of checks: a duplicate submit always gets the processing notice, whatever the
        // status; otherwise the branch follows the reported status.
        if (isDuplicatedSubmit) {
            // 订单已经提交过了
            showTipDialog(getString(R.string.tips), "请求已提交，目前平台正在处理中，请至订单列表刷新订单状态",
                    R.string.confirm);
        } else {
            if (OrderStatus.SubmitFail.getValue() == orderStatus) {  //SubmitFail
                // Error text is chosen in this order: the commit result's message, then the check
                // error list, which opens its own dialog and returns, then a generic failure text.
                // If submitState or its commit result is null, errorInfo stays null and
                // showTipDialog shows nothing.
                String errorInfo = null;
                if (submitState != null && submitState.getCommitResult() != null) {
                    if (!TextUtils.isEmpty(submitState.getCommitResult().getErrMsg())) {
                        errorInfo = submitState.getCommitResult().getErrMsg();
                    } else {
                        ArrayList<String> errorList = submitState.getCheckErrors();
                        if (errorList != null && errorList.size() > 0) {
                            showCheckErrorDialog(errorList);
                            return;
                        } else {
                            errorInfo = "因为未知原因，提交失败！";
                        }
                    }
                }
                showTipDialog("提交失败", errorInfo, -1);
            } else if (OrderStatus.Created.getValue() == orderStatus) {   //Created
                // Once the order is created, the local image folder for this order number is
                // deleted before the underwrite result is read, even when submitState is null.
                createOrderFolder();
                if (submitState == null) {
                    return;
                }
                // LOADING does nothing. Blocking results show the check errors, and the order-list
                // result shows a tip whose button leads to the order list. Every other value,
                // including unknown ones through default, opens the pay page with the result
                // passed along.
                switch (submitState.getAutoUnderwriteResult()) {
                    case OrderSubmitState.AUTO_UNDERWRITE_RESULT_LOADING: {
                        break;
                    }
                    case OrderSubmitState.AUTO_UNDERWRITE_RESULT_PASS: {
                        navigateToPayPage(submitState.getAutoUnderwriteResult());
                        break;
                    }
                    case OrderSubmitState.AUTO_UNDERWRITE_RESULT_NOT_PASS_BLOCK_WITH_TIPS: {
                        showCheckErrorConfirmDialog(submitState.getCheckErrors());
                        break;
                    }
                    case OrderSubmitState.AUTO_UNDERWRITE_RESULT_NOT_PASS_TIPS_TO_PAY:
                    case OrderSubmitState.AUTO_UNDERWRITE_RESULT_NOT_PASS_TIPS_TO_PAY2: {
                        navigateToPayPage(submitState.getAutoUnderwriteResult());
                        break;
                    }
                    case OrderSubmitState.AUTO_UNDERWRITE_RESULT_NOT_PASS_TIPS_TO_ORDER_LIST: {
                        showTipDialog(getString(R.string.good_start_order_undo),
                                getString(R.string.good_start_order_undo_body), -1);
                        break;
                    }
                    case OrderSubmitState.AUTO_UNDERWRITE_RESULT_PASS_FOR_YUN_BAO_6:
                    case OrderSubmitState.AUTO_UNDERWRITE_RESULT_PASS_FOR_YUN_BAO_7:
                    case OrderSubmitState.AUTO_UNDERWRITE_RESULT_PASS_FOR_YUN_BAO_9: {
                        navigateToPayPage(submitState.getAutoUnderwriteResult());
                        break;
                    }
                    default: {
                        navigateToPayPage(submitState.getAutoUnderwriteResult());
                        break;
                    }
                }
            } else if (OrderStatus.Submitting.getValue() == orderStatus) {   //Submitting
            } else {
                // Any status that is not failed, created or submitting ends here. A blocking
                // underwrite result still shows its check errors, and anything else gets the
                // generic processing notice.
                if (submitState != null &&
                        submitState.getAutoUnderwriteResult() == OrderSubmitState.AUTO_UNDERWRITE_RESULT_NOT_PASS_BLOCK_WITH_TIPS) {
                    showCheckErrorConfirmDialog(submitState.getCheckErrors());
                } else {
                    showTipDialog(getString(R.string.tips), "请求已提交，目前平台正在处理中，请至订单列表刷新订单状态",
                            R.string.confirm);
                }
            }
        }
    }

    @Override
    public void showOrderDetail(LongInsuranceOrderDetailInfo orderDetail) {
        // The presenter calls this when the order has to be edited again, so the countdown is
        // stopped and the screen is replaced by the basic info entry page, with the detail passed
        // along.
        if (tvSendMsgCode != null) {
            tvSendMsgCode.stop();
        }
        // 进入“基本信息录入”页面
        Router.build("/longinsurance/holder_insured_basic")
                .withParcelable("detail", orderDetail)
                .navigation();
        finish();
    }

    @Override
    public void showVerifyCodeResult(boolean isSuccess) {
        // The flag set in onClick is always cleared here. The countdown only starts after a
        // successful send, so after a failure the button can be tapped again at once.
        tvSendMsgCode.setCountDowning(false);
        if (isSuccess) {
            toast(getString(R.string.default_send_msg_suss));
            tvSendMsgCode.start();
        }
    }

    @Override
    public void showShare(final CommonShareInfo commonShareInfo) {
        if (commonShareInfo != null) {
            // The loading dialog covers the icon download. Both callbacks go on to share; a failed
            // load shares without an image instead of giving up.
            showLoadingDialog();
            ImageLoaderHelper.getLoader().load(this, commonShareInfo.getIconUrl(),
                    new ImageSize(115, 115), new ImageCallback() {
                        @Override
                        public void onSuccess(final Bitmap bitmap) {
                            shareWithImage(commonShareInfo, bitmap);
                        }

                        @Override
                        public void onFailure(Throwable error) {
                            shareWithImage(commonShareInfo, null);
                        }
                    });
        }
    }

    @Override
    public void onSignResult(boolean isSuccess, final Bitmap signBmp, String signDate,
                             int signType) {
       // A failed signature is ignored, and the row keeps its previous state.
       if (isSuccess) {
           applySignature(signBmp, signDate, signType);
       }
    }

    /**
     * Order matters here: the detail is stored before isESignOrder is asked, because that check
     * reads the presenter's detail. Without a detail it falls back to the paper layout.
     */
    public void bindPreviewData(LongInsuranceOrderDetailInfo orderDetail,
                                PreviewBasicInfo previewBasicInfo) {
        // 保存订单详情
        if (orderDetail != null) {
            getPresenter().setOrderDetail(orderDetail);
        }
        if (previewBasicInfo == null) {
            return;
        }

        // The widgets are bound only once, on the first call that has basic info. Later calls keep
        // the variant first chosen, and the phone number is never rewritten.
        if (widgetPhone == null || etMsgCode == null || tvSendMsgCode == null) {
            if (isESignOrder()) {
                signContainer.setVisibility(View.VISIBLE);
                widgetPhone = (ItemView) getView(R.id.view_holder_phone);
                etMsgCode = (EditText) getView(R.id.et_e_sign_msg_code);
                tvSendMsgCode =
                        (CountDownTextView) getView(R.id.tv_e_sign_send_verification_code);
            } else {
                phoneContainer.setVisibility(View.VISIBLE);
                widgetPhone = (ItemView) getView(R.id.widget_phone);
                etMsgCode = (EditText) getView(R.id.et_msg_code);
                tvSendMsgCode = (CountDownTextView) getView(R.id.tv_send_verification_code);
            }
            tvSendMsgCode.setOnClickListener(this);
            widgetPhone.setRightTextEditable(false);
            widgetPhone.setRightText(previewBasicInfo.getHolderPhone());
        }
        // 签名
        setupSignViews(previewBasicInfo.getSignInfoForEdit());
        // 反洗钱
        updateRemoteStatus(previewBasicInfo.getEditInfo());
    }

    private void setupSignViews(ArrayList<SignInfo> signInfoList) {
        // Expects the presenter to already hold an order detail, because every branch builds its
        // CaSignParam from the order number. An empty or null list changes nothing.
        if (signInfoList == null || signInfoList.isEmpty()) {
            return;
        }
        // Each entry is matched to the first category flag it has, so an entry with several flags
        // fills only one section. For single-signer documents only the first signer in the list is
        // used.
        for (SignInfo signInfo : signInfoList) {
            if (signInfo != null) {
                // 至少有一个签名人
                if (signInfo.getSignList() != null && signInfo.getSignList().size() > 0) {
                    // 投保提示书
                    if (signInfo.isSignPaperInform()) {
                        customerSignTitle.setVisibility(View.VISIBLE);
                        holderSignNoteView.setDividerVisibility(View.VISIBLE);
                        holderSignNoteView.setVisibility(View.VISIBLE);
                        SignInfo.SignPaperInfo signPaperInfo = signInfo.getSignList().get(0);
                        CaSignParam signParam = new CaSignParam(
                                getPresenter().getOrderDetail().getOrderNo());
                        signParam.setTemplateNo(signInfo.getTemplateNo());
                        signParam.setTemplate(signInfo.getCaXml());
                        signParam.setSignNo(signPaperInfo.getSignNo());
                        // The holder document parameters always carry the holder's name,
                        // certificate, OCR enabled and business data on. Only the questionnaire
                        // sets business data off.
                        signParam.setStartOCR(true);
                        signParam.setTitleNamePre(
                                ESignUserType.Holder.getDesc());
                        signParam.setTitleName(signPaperInfo.getSignName());
                        signParam.setRealName(signPaperInfo.getSignName());
                        signParam.setCertiNo(signPaperInfo.getSignCertiNo());
                        signParam.setCertiType(signPaperInfo.getSignCertiType());
                        signParam.setHasBusinessData(true);
                        holderSignNoteView.setName(
                                ESignUserType.Holder.getName() + signPaperInfo.getSignName());
                        holderSignNoteView.setCaSignParam(signParam);
                        if (signPaperInfo.isUpload()) {
                            holderSignNoteView.downloadSignature();
                            holderSignNoteView.setDateWithoutFormat(signPaperInfo.getSignDate());
                        }
                    }
                    // 保险产品说明书
                    else if (signInfo.isSignPaperProductInstructions()) {
                        customerSignTitle.setVisibility(View.VISIBLE);
                        holderProductInstructionsView.setVisibility(View.VISIBLE);
                        holderProductInstructionsView.setDividerVisibility(View.VISIBLE);
                        //产品说明书列表
                        productInstructionsList = signInfo.getProductDescriptionList();
                        SignInfo.SignPaperInfo signPaperInfo = signInfo.getSignList().get(0);
                        CaSignParam signParam = new CaSignParam(
                                getPresenter().getOrderDetail().getOrderNo());
                        signParam.setTemplateNo(signInfo.getTemplateNo());
                        signParam.setTemplate(signInfo.getCaXml());
                        signParam.setSignNo(signPaperInfo.getSignNo());
                        signParam.setStartOCR(true);
                        signParam.setTitleNamePre(
                                ESignUserType.Holder.getDesc());
                        signParam.setTitleName(signPaperInfo.getSignName());
                        signParam.setRealName(signPaperInfo.getSignName());
                        signParam.setCertiNo(signPaperInfo.getSignCertiNo());
                        signParam.setCertiType(signPaperInfo.getSignCertiType());
                        signParam.setHasBusinessData(true);
                        holderProductInstructionsView.setName(
                                ESignUserType.Holder.getName() + signPaperInfo.getSignName());
                        holderProductInstructionsView.setCaSignParam(signParam);
                        if (signPaperInfo.isUpload()) {
                            holderProductInstructionsView.downloadSignature();
                            holderProductInstructionsView.setDateWithoutFormat(
                                    signPaperInfo.getSignDate());
                        }
                    }
                    // 风险提示
                    else if (signInfo.isSignPaperRiskWarning()) {
                        customerSignTitle.setVisibility(View.VISIBLE);
                        riskWarningSignView.setVisibility(View.VISIBLE);
                        riskWarningSignView.setDividerVisibility(View.VISIBLE);
                        SignInfo.SignPaperInfo signPaperInfo = signInfo.getSignList().get(0);
                        CaSignParam signParam = new CaSignParam(
                                getPresenter().getOrderDetail().getOrderNo());
                        signParam.setTemplateNo(signInfo.getTemplateNo());
                        signParam.setTemplate(signInfo.getCaXml());
                        signParam.setSignNo(signPaperInfo.getSignNo());
                        signParam.setStartOCR(true);
                        signParam.setTitleNamePre(
                                ESignUserType.Holder.getDesc());
                        signParam.setTitleName(signPaperInfo.getSignName());
                        signParam.setRealName(signPaperInfo.getSignName());
                        signParam.setCertiNo(signPaperInfo.getSignCertiNo());
                        signParam.setCertiType(signPaperInfo.getSignCertiType());
                        signParam.setHasBusinessData(true);
                        riskWarningSignView.setName(
                                ESignUserType.Holder.getName() + signPaperInfo.getSignName());
                        riskWarningSignView.setCaSignParam(signParam);
                        if (signPaperInfo.isUpload()) {
                            riskWarningSignView.downloadSignature();
                            riskWarningSignView.setDateWithoutFormat(signPaperInfo.getSignDate());
                        }
                    }
                    // 需求分析问卷
                    else if (signInfo.isSignPaperQuestionnaire()) {
                        customerSignTitle.setVisibility(View.VISIBLE);
                        questionnaireSignView.setVisibility(View.VISIBLE);
                        questionnaireSignView.setDividerVisibility(View.VISIBLE);
                        SignInfo.SignPaperInfo signPaperInfo = signInfo.getSignList().get(0);
                        CaSignParam signParam = new CaSignParam(
                                getPresenter().getOrderDetail().getOrderNo());
                        signParam.setTemplateNo(signInfo.getTemplateNo());
                        signParam.setTemplate(signInfo.getCaXml());
                        signParam.setSignNo(signPaperInfo.getSignNo());
                        signParam.setStartOCR(true);
                        signParam.setTitleNamePre(
                                ESignUserType.Holder.getDesc());
                        signParam.setTitleName(signPaperInfo.getSignName());
                        signParam.setRealName(signPaperInfo.getSignName());
                        signParam.setCertiNo(signPaperInfo.getSignCertiNo());
                        signParam.setCertiType(signPaperInfo.getSignCertiType());
                        signParam.setHasBusinessData(false);
                        questionnaireSignView.setName(
                                ESignUserType.Holder.getName() + signPaperInfo.getSignName());
                        questionnaireSignView.setCaSignParam(signParam);
                        if (signPaperInfo.isUpload()) {
                            questionnaireSignView.downloadSignature();
                            questionnaireSignView.setDateWithoutFormat(
                                    signPaperInfo.getSignDate());
                        }
                    }
                    // 投保单签名
                    else if (signInfo.isSignPaperInsurancePolicy()) {
                        // The insurance policy entry is the only one with several signers. A fresh
                        // CaSignParam is built per signer, starting with business data off, and
                        // the user type then picks the row and overrides the prefix and, for some
                        // types, the business flag.
                        for (SignInfo.SignPaperInfo signPaperInfo : signInfo.getSignList()) {
                            CaSignParam signParam = new CaSignParam(
                                    getPresenter().getOrderDetail().getOrderNo());
                            signParam.setTemplateNo(signInfo.getTemplateNo());
                            signParam.setTemplate(signInfo.getCaXml());
                            signParam.setSignNo(signPaperInfo.getSignNo());
                            signParam.setStartOCR(true);
                            signParam.setTitleName(signPaperInfo.getSignName());
                            signParam.setRealName(signPaperInfo.getSignName());
                            signParam.setCertiNo(signPaperInfo.getSignCertiNo());
                            signParam.setCertiType(signPaperInfo.getSignCertiType());
                            signParam.setHasBusinessData(false);
                            // 投保人签名
                            if (signPaperInfo.getSignUserType() ==
                                    ESignUserType.Holder.getType()) {
                                customerSignTitle.setVisibility(View.VISIBLE);
                                holderInsureSignView.setVisibility(View.VISIBLE);
                                holderInsureSignView.setDividerVisibility(View.VISIBLE);
                                signParam.setTitleNamePre(
                                        ESignUserType.Holder.getDesc());
                                signParam.setHasBusinessData(true);
                                holderInsureSignView.setName(
                                        ESignUserType.Holder.getName() + signPaperInfo.getSignName());
                                holderInsureSignView.setCaSignParam(signParam);
                                if (signPaperInfo.isUpload()) {
                                    holderInsureSignView.downloadSignature();
                                    holderInsureSignView
                                            .setDateWithoutFormat(signPaperInfo.getSignDate());
                                }
                            }
                            // 被保人签名
                            else if (signPaperInfo.getSignUserType() ==
                                    ESignUserType.Insured.getType()) {
                                customerSignTitle.setVisibility(View.VISIBLE);
                                insuredSignView.setVisibility(View.VISIBLE);
                                insuredSignView.setDividerVisibility(View.VISIBLE);
                                signParam.setTitleNamePre(
                                        ESignUserType.Insured.getDesc());
                                insuredSignView.setName(
                                        ESignUserType.Insured.getName() + signPaperInfo.getSignName());
                                insuredSignView.setCaSignParam(signParam);
                                if (signPaperInfo.isUpload()) {
                                    insuredSignView.downloadSignature();
                                    insuredSignView
                                            .setDateWithoutFormat(signPaperInfo.getSignDate());
                                }
                            }
                            // 被保人签名 同投保人
                            else if (signPaperInfo.getSignUserType() ==
                                    ESignUserType.Holder_Insured_Same.getType()) {
                                // When holder and insured are the same person, the insured row is
                                // hidden and the holder row carries the combined signature.
                                // checkAndSubmit then skips the insured check, because it only
                                // checks visible rows.
                                customerSignTitle.setVisibility(View.VISIBLE);
                                insuredSignView.setVisibility(View.GONE);
                                holderInsureSignView.setVisibility(View.VISIBLE);
                                holderInsureSignView.setDividerVisibility(View.VISIBLE);
                                signParam.setTitleNamePre(
                                        ESignUserType.Holder_Insured_Same.getDesc());
                                signParam.setHasBusinessData(true);
                                holderInsureSignView.setName(
                                        ESignUserType.Holder_Insured_Same.getName() +
                                                signPaperInfo.getSignName());
                                holderInsureSignView.setCaSignParam(signParam);
                                if (signPaperInfo.isUpload()) {
                                    holderInsureSignView.downloadSignature();
                                    holderInsureSignView
                                            .setDateWithoutFormat(signPaperInfo.getSignDate());
                                }
                            }
                            // 被保人法定监护人签名
                            else if (signPaperInfo.getSignUserType() ==
                                    ESignUserType.Insured_Legal_Guardian.getType()) {
                                customerSignTitle.setVisibility(View.VISIBLE);
                                insuredSignView.setVisibility(View.VISIBLE);
                                insuredSignView.setDividerVisibility(View.VISIBLE);
                                // For the guardian, the row name is only the type's label. The
                                // title and real name are fixed texts, OCR is off, and the
                                // certificate fields are set to fixed values instead of taken from
                                // the signer.
                                insuredSignView.setName(
                                        ESignUserType.Insured_Legal_Guardian.getName());
                                signParam.setTitleNamePre(
                                        ESignUserType.Insured_Legal_Guardian.getDesc());
                                signParam.setTitleName("被保人的法定监护人");
                                signParam.setRealName("监护人");
                                signParam.setCertiNo("000000000000000000");
                                signParam.setCertiType(1);
                                signParam.setStartOCR(false);
                                insuredSignView.setCaSignParam(signParam);
                                if (signPaperInfo.isUpload()) {
                                    insuredSignView.downloadSignature();
                                    insuredSignView
                                            .setDateWithoutFormat(signPaperInfo.getSignDate());
                                }
                            }
                            // 服务人员签名
                            else if (signPaperInfo.getSignUserType() ==
                                    ESignUserType.Agent.getType()) {
                                // The agent signs as the logged-in account, so name and
                                // certificate come from AccountManager rather than from the sign
                                // info. Showing this container is what makes checkAndSubmit
                                // require the agent signature.
                                agentSignContainer.setVisibility(View.VISIBLE);
                                signParam.setTitleNamePre(
                                        ESignUserType.Agent.getDesc());
                                signParam.setTitleName(AccountManager.getRealName());
                                signParam.setRealName(AccountManager.getRealName());
                                signParam.setCertiNo(AccountManager.getCertiNo());
                                signParam.setCertiType(AccountManager.getCertiType());
                                agentSignView.setName(
                                        ESignUserType.Agent.getName() + AccountManager.getRealName());
                                agentSignView.setCaSignParam(signParam);
                                if (signPaperInfo.isUpload()) {
                                    agentSignView.downloadSignature();
                                    agentSignView
                                            .setDateWithoutFormat(signPaperInfo.getSignDate());
                                }
                            }
                            // 风险提示语签名
                            else if (signPaperInfo.getSignUserType() ==
                                    ESignUserType.Comment_Holder.getType() ||
                                    signPaperInfo.getSignUserType() ==
                                            ESignUserType.Comment_Insured.getType()) {
                                // Both comment types share the single reminder row, and the prefix
                                // comes from the actual type. The row only receives its parameter
                                // here and is not made visible; that parameter is what makes the
                                // holder signature start with the reminder.
                                signParam.setTitleNamePre(
                                        ESignUserType.fromType(signPaperInfo.getSignUserType())
                                                .getDesc());
                                holderRiskReminderView.setCaSignParam(signParam);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The status is stored even when null, which makes e-sign submission reload the detail.
     * Visibility, anti-money-laundering state, SMS state and the face check change only for
     * non-null input.
     */
    private void updateRemoteStatus(RemoteStatus remoteStatus) {
        this.remoteStatus = remoteStatus;
        if (remoteStatus != null) {
            // The photo control is stored before updateAntiMoneyState uses it, because later
            // upload events reuse the stored value.
            photoCompleteControl = remoteStatus.getPhotoCompleteControl();
            antiMoneyLaunderingView.setVisibility(
                    remoteStatus.isNeedCollectPhoto() ? View.VISIBLE : View.GONE);
            updateAntiMoneyState(remoteStatus.isImageInfoPass(), photoCompleteControl);
            refreshAndShareView.setVisibility(
                    remoteStatus.isAllowRemoteSign() ? View.VISIBLE : View.GONE);
            // Sets the enabled state of the code field, which checkAndSubmit later reads to decide
            // whether a code must be typed.
            setSmsVerified(remoteStatus.isSmsVerifyPass());
            // 需要人脸照片且尚未通过时，进行人脸识别
            if (remoteStatus.isNeedFacePhoto() && !remoteStatus.isFacePass()) {
                startFaceRecognition();
            }
        }
    }

    @Override
    public void onEvent(EventBus.Event event) {
        // Events that arrive after the screen has finished are dropped, so no destroyed view is
        // touched.
        if (isFinished()) {
            return;
        }
        if (event == null) {
            return;
        }
        if (TextUtils.equals(event.getTag(), "ca_save_sign_image_agent")) {
            // Each signature-saved tag maps to a fixed applySignature code: agent 1, holder note
            // 2, product instructions 6, risk warning 7 and questionnaire 8. The content is cast
            // to SignEvent without a type check.
            SignEvent signEvent = (SignEvent) event.getContent();
            applySignature(signEvent.getBmp(), signEvent.getDate(), 1);
        } else if (TextUtils.equals(event.getTag(), "ca_save_sign_image_holder")) {
            SignEvent signEvent = (SignEvent) event.getContent();
            applySignature(signEvent.getBmp(), signEvent.getDate(), 2);
        } else if (TextUtils.equals(event.getTag(),
                "ca_save_sign_image_product_instructions")) {
            SignEvent signEvent = (SignEvent) event.getContent();
            applySignature(signEvent.getBmp(), signEvent.getDate(), 6);
        } else if (TextUtils
                .equals(event.getTag(), "upload_complete")) {
            // 反洗钱照片上传完成
            updateAntiMoneyState(true, photoCompleteControl);
        } else if (TextUtils
                .equals(event.getTag(), "upload_changed")) {
            updateAntiMoneyState(false, photoCompleteControl);
        } else if (TextUtils
                .equals(event.getTag(), "face_recognition")) {
            // The face result is only stored here. It is read again the next time
            // startFaceRecognition runs, and a successful result then stops further navigation to
            // face recognition.
            verifyFaceInfo = (VerifyFaceInfo) event.getContent();
        } else if (TextUtils
                .equals(event.getTag(), "ca_save_sign_image_risk_warning")) {
            SignEvent signEvent = (SignEvent) event.getContent();
            applySignature(signEvent.getBmp(), signEvent.getDate(), 7);
        } else if (TextUtils
                .equals(event.getTag(), "ca_save_sign_image_questionnaire")) {
            SignEvent signEvent = (SignEvent) event.getContent();
            applySignature(signEvent.getBmp(), signEvent.getDate(), 8);
        } else if (TextUtils
                .equals(event.getTag(), "preview_order_changed")) {
            showTipDialog(getString(R.string.tips),
                    getString(R.string.long_insurance_order_changed_tips), -1);
        }
    }

    @Override
    public void showDuplicateOrder() {
        // 弹出“需对订单重新编辑后，再进行提交”的Dialog
        final CustomDialog dialog = new CustomDialog(LongInsurancePreviewActivity.this);
        // The dialog cannot be cancelled, so the only way out is the button, which asks the
        // presenter to start editing again.
        dialog.setCancelableWithListener(false, null);
        dialog.setHeaderRes(R.string.tips);
        dialog.setBodyHtml("需对订单重新编辑后，再进行提交");
        dialog.setSingleButtonResWithListener(R.string.confirm, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);dialog.dismiss();
                getPresenter().requestEdit(true);
            }
        }).show();
    }

    private void showModifyOrderDialog(int orderStatus) {
        // Only orders that are not yet submitted (PreCreated, SubmitFail, NotCreated) can be
        // edited, and the body text differs for e-sign orders. For other statuses only an
        // already-submitted notice is shown.
        if ((OrderStatus.PreCreated.getValue() == orderStatus) || (OrderStatus.SubmitFail.getValue() == orderStatus)
                || (OrderStatus.NotCreated.getValue() == orderStatus)) {
            int bodyTextRes = isESignOrder()
                    ? R.string.e_sign_modify_order_tip : R.string.modify_order_tip;
            final CustomDialog dialog = new CustomDialog(LongInsurancePreviewActivity.this, false);
            dialog.setHeaderHtml(getString(R.string.modify_order));
            dialog.setBodyHtmlRes(bodyTextRes);
            dialog.setPositiveButtonResWithListener(R.string.dlg_btn_order_edit_continue,
                    new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);dialog.dismiss();
                            // Editing goes through the presenter; when it answers with
                            // showOrderDetail, the screen moves to the basic info page.
                            getPresenter().requestEdit(true);
                        }
                    });
            dialog.show();
        } else {
            CustomDialog dialog = new CustomDialog(LongInsurancePreviewActivity.this);
            dialog.setBodyHtml(getString(R.string.order_submited));
            dialog.show();
        }
    }

    private void showTipDialog(String header, String body, int buttonText) {
        // An empty header or body shows no dialog at all. showOrderStatus relies on this when no
        // failure text could be found.
        if (TextUtils.isEmpty(header) || TextUtils.isEmpty(body)) {
            return;
        }
        int leftButtonText = buttonText;
        // -1 means no button text was given, and the default "got it" text is used. Example:
        // showTipDialog(tips, body, -1) shows a single got-it button.
        if (leftButtonText == -1) {
            leftButtonText = R.string.got_it;
        }
        final CustomDialog dialog = new CustomDialog(LongInsurancePreviewActivity.this);
        dialog.setCancelableWithListener(false, null);
        dialog.setHeaderHtml(header);
        dialog.setBodyHtml(body);
        dialog.setSingleButtonResWithListener(leftButtonText, new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);dialog.dismiss();
                // The button always ends the same way as the order list link: the countdown stops,
                // the order list opens and this screen finishes.
                onLeftTextClick(v);
            }
        }).show();
    }

    /**
     * Shows the validation errors with an icon per item, and has a title hint that the confirm
     * variant below lacks. It is not cancelable and has no extra button handler.
     */
    private void showCheckErrorDialog(final List<String> errorList) {
        if (errorList == null || errorList.isEmpty()) {
            return;
        }
        // 展示错误信息
        final DialogConfirm errInfoDialog = new DialogConfirm(LongInsurancePreviewActivity.this,
                true);
        errInfoDialog.setCancelableWithListener(false, null);
        errInfoDialog.setTitleRes(R.string.good_start_bank_account_dialog_error_title);
        errInfoDialog.setTitleHintRes(R.string.good_start_bank_account_dialog_error_title_hint);
        errInfoDialog.setItemsWithIcon(errorList, R.mipmap.icon_notice);
        errInfoDialog.show();
    }

    private void showCheckErrorConfirmDialog(final List<String> errorList) {
        if (errorList == null || errorList.isEmpty()) {
            return;
        }
        // 展示错误信息
        final DialogConfirm errInfoDialog = new DialogConfirm(LongInsurancePreviewActivity.this,
                true);
        errInfoDialog.setCancelableWithListener(false, null);
        errInfoDialog.setTitleRes(R.string.good_start_bank_account_dialog_error_title);
        errInfoDialog.setItemsWithIcon(errorList, R.mipmap.icon_notice);
        errInfoDialog.show();
        // The negative listener is attached after show. Its click skips the dialog's own dismissal
        // and goes straight to onLeftTextClick, which finishes the screen.
        errInfoDialog.setNegativeListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);onLeftTextClick(v);
            }
        });
    }

    /**
     * Lists the hints with two choices: modify only closes the dialog and leaves the user on this
     * screen, and continue opens the pay page with the given underwrite result.
     */
    private void showInsureHintDialog(final List<String> errorList, final int underwriteResult) {
        if (errorList == null || errorList.isEmpty()) {
            return;
        }
        // 展示提示信息
        final DialogConfirm confirmDialog = new DialogConfirm(LongInsurancePreviewActivity.this);
        confirmDialog.setCancelableWithListener(false, null);
        confirmDialog.setTitleHintRes(R.string.please_insure_hint1);
        confirmDialog.setItems(errorList);
        confirmDialog.setNegativeTextRes(R.string.modify, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                confirmDialog.dismiss();
            }
        });
        confirmDialog.setPositiveTextRes(R.string.go_on, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                confirmDialog.dismiss();
                navigateToPayPage(underwriteResult);
            }
        }).show();
    }

    /**
     * Same layout as showTipDialog, but the button opens the pay page instead of the order list.
     * An underwrite result of -1 means just close.
     */
    private void showTipDialogWithCallback(String title, String body, int buttonText,
                                           final int underwriteResult) {
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(body)) {
            return;
        }
        int leftButtonText = buttonText;
        if (leftButtonText == -1) {
            leftButtonText = R.string.got_it;
        }
        final CustomDialog dialog = new CustomDialog(LongInsurancePreviewActivity.this);
        dialog.setCancelableWithListener(false, null);
        dialog.setHeaderHtml(title);
        dialog.setBodyHtml(body);
        dialog.setSingleButtonResWithListener(leftButtonText, new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                dialog.dismiss();
                if (underwriteResult != -1) {
                    navigateToPayPage(underwriteResult);
                }
            }
        }).show();
    }

    /**
     * The SMS code is captured when the dialog is built, so the later submit uses exactly the code
     * that passed getVerifyCode. Only the button continues, since a tap outside does not close it.
     */
    private void showAntiMoneyTipDialog(final String verifyCode) {
        final CustomDialog dialog = new CustomDialog(LongInsurancePreviewActivity.this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setHeaderRes(
                R.string.long_insurance_preview_paper_sign_anti_money_tips_title);
        dialog.setTitleHintRes(
                R.string.long_insurance_preview_paper_sign_anti_money_tips_hint);
        dialog.setBodyHtmlRes(
                R.string.long_insurance_preview_paper_sign_anti_money_tips_body);
        dialog.setSingleButtonResWithListener(R.string.got_it, new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);dialog.dismiss();
                getPresenter().submitOrder(verifyCode);
            }
        }).show();
    }

    private boolean isESignOrder() {
        // False whenever the presenter or its detail is missing, so anything that asks before a
        // detail arrives treats the order as paper-signed.
        return getPresenter() != null && getPresenter().getOrderDetail() != null
                && getPresenter().getOrderDetail().getSignType() == LongInsuranceOrderDetailInfo.SIGN_TYPE_E;
    }

    private void showLoadingDialog() {
        // The dialog is created lazily and not while the screen is finishing. A dialog that is
        // already showing is not shown again.
        if (loadingDialog == null && !isFinished()) {
            loadingDialog = createLoadingDialog();
        }
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void shareWithImage(CommonShareInfo commonShareInfo, Bitmap image) {
        if (commonShareInfo == null) {
            dismissLoadingDialog();
            return;
        }
        // Shares the page link, title and description, with the loaded icon when there is one and
        // no image otherwise.
        WeChatHelper.getInstance().shareWebpage(commonShareInfo.getShareUrl(),
                commonShareInfo.getShareTitle(),
                commonShareInfo.getShareInfo(),
                image != null ? Bitmap.createBitmap(image) : null, 0);
    }

    /**
     * 更新反洗钱状态显示
     *
     * @param allComplete  反洗钱照片是否全部上传完成
     * @param photoControl 反洗钱的photoCompleteControl，为2时不显示状态
     */
    private void updateAntiMoneyState(boolean allComplete, int photoControl) {
        // INVISIBLE rather than GONE keeps the row's layout unchanged while hiding the text.
        if (photoControl == 2) {
            antiMoneyLaunderingState.setVisibility(View.INVISIBLE);
        } else {
            antiMoneyLaunderingState.setVisibility(View.VISIBLE);
            if (allComplete) {
                antiMoneyLaunderingState.setText(R.string.long_insurance_upload_certi_complete);
                // The selected flag doubles as the completion flag that checkAndSubmit reads when
                // the photo control is 1.
                antiMoneyLaunderingState.setSelected(true);
            } else {
                antiMoneyLaunderingState.setText(R.string.long_insurance_upload_certi_not_complete);
                antiMoneyLaunderingState.setSelected(false);
            }
        }
    }

    /**
     * 根据短信验证是否已通过，更新验证码输入框
     */
    private void setSmsVerified(boolean smsVerifyPass) {
        if (smsVerifyPass) {
            // When SMS is verified the send button is hidden and the field is disabled with a
            // fixed text. The disabled field is what makes checkAndSubmit submit an empty code.
            tvSendMsgCode.setVisibility(View.GONE);
            etMsgCode.setText("验证已通过");
            etMsgCode.setEnabled(false);
        } else {
            tvSendMsgCode.setVisibility(View.VISIBLE);
            etMsgCode.setEnabled(true);
        }
    }

    private void refreshOrderDetail() {
        // Reloads through the fragment added in initView. This needs a stored order detail for its
        // number.
        orderDetailFragment.requestOrderDetail(getPresenter().getOrderDetail().getOrderNo());
    }

    private String getVerifyCode() {
        // The input is trimmed, so a code of only spaces counts as empty. It then returns null
        // after a toast and scrolls the container down, where the code field is.
        String msgCode = etMsgCode.getText().toString().trim();
        if (TextUtils.isEmpty(msgCode)) {
            toast(getString(R.string.please_input_msg_code));
            ((NestedScrollView) getView(R.id.nested_scroll_container))
                    .fullScroll(NestedScrollView.FOCUS_DOWN);
            return null;
        }
        return msgCode;
    }

    private void applySignature(Bitmap signBmp, String signDate,
                                int signType) {
        // Codes 3, 4 and 5 come from presenter signing through onSignResult; 1, 2, 6, 7 and 8 come
        // from EventBus signature events. Any other code changes nothing.
        if (signType == 3) {
            holderInsureSignView.setSignature(signBmp);
            holderInsureSignView.setDateWithoutFormat(signDate);
        } else if (signType == 4) {
            insuredSignView.setSignature(signBmp);
            insuredSignView.setDateWithoutFormat(signDate);
        } else if (signType == 1) {
            agentSignView.setSignature(signBmp);
            agentSignView.setDateWithoutFormat(signDate);
        } else if (signType == 2) {
            holderSignNoteView.setSignature(signBmp);
            holderSignNoteView.setDateWithoutFormat(signDate);
        } else if (signType == 5) {
            // After the reminder signature is applied, the holder signature starts at once with
            // type 3, completing the two-step sequence begun in onSignClick.
            holderRiskReminderView.setSignature(signBmp, true);
            holderRiskReminderView.setDateWithoutFormat(signDate);
            // 风险提示语签名后，继续投保人签名
            getPresenter().startSign(holderInsureSignView.getCaSignParam(), 3);
        } else if (signType == 6) {
            holderProductInstructionsView.setSignature(signBmp);
            holderProductInstructionsView.setDateWithoutFormat(signDate);
        } else if (signType == 7) {
            riskWarningSignView.setSignature(signBmp);
            riskWarningSignView.setDateWithoutFormat(signDate);
        } else if (signType == 8) {
            questionnaireSignView.setSignature(signBmp);
            questionnaireSignView.setDateWithoutFormat(signDate);
        }
    }

    /**
     * 跳转到提交结果的支付页面
     */
    private void navigateToPayPage(int autoUnderwriteResult) {
        // The countdown is stopped before leaving, as on every exit path.
        if (tvSendMsgCode != null){
            tvSendMsgCode.stop();
        }
        // The pay page gets the order number, the underwrite result, the created state, the sign
        // type and the mode flag, and this screen then finishes.
        Router.build("/longinsurance/pay")
                .withString("order_no",
                        getPresenter().getOrderDetail().getOrderNo())
                .withInt("auto_underwrite_result",
                        autoUnderwriteResult)
                .withInt("order_state",
                        OrderStatus.Created.getValue())
                .withInt("sign_type",
                        getPresenter().getOrderDetail().getSignType())
                .withBoolean("is_mode_normal",
                        getPresenter().getOrderDetail().isNormalMode())
                .navigation();
        finish();
    }

    /**
     * 人脸识别
     */
    private void startFaceRecognition() {
        // With no stored result, a new empty VerifyFaceInfo is used. Navigation then happens only
        // when verification has not succeeded and hasVerifyTimes is true.
        if (verifyFaceInfo == null) {
            verifyFaceInfo = new VerifyFaceInfo();
        }
        if (!verifyFaceInfo.isVerifySuccess()) {
            if (verifyFaceInfo.isVerifySuccess() || verifyFaceInfo.hasVerifyTimes()) {
                Router.build("/longinsurance/recognition/face_recognition")
                        .withParcelable("info", verifyFaceInfo)
                        .withString("order_no",
                                getPresenter().getOrderDetail().getOrderNo())
                        .navigation();
            }
        }
    }

    /**
     * 删除本地该订单的图片文件夹
     */
    private void createOrderFolder() {
        // Starts a DeleteFileTask for the image directory path joined with this order's number,
        // with the flag set to true.
        DeleteFileTask deleteFileTask = new DeleteFileTask(
                LongInsuranceConstants.ImageDir.imageDirPath +
                        File.separator + getPresenter().getOrderDetail().getOrderNo(), true);
        deleteFileTask.execute();
    }

    private void checkAndSubmit() {
        // An e-sign order without a remote status cannot be checked, so it reloads the detail and
        // returns. The user must tap submit again after the reload.
        if (isESignOrder()) {
            if (remoteStatus == null) {
                refreshOrderDetail();
                return;
            }
            // 校验代理人报告书、风险提示、问卷、投保提示书、产品说明书、投保单、被保人签名
            if (agentSignContainer.getVisibility() == View.VISIBLE &&
                    !agentSignView.isSigned()) {
                toast("请完成代理人的报告书签名");
                return;
            }
            if (riskWarningSignView.getVisibility() == View.VISIBLE &&
                    !riskWarningSignView.isSigned()) {
                toast("请完成风险提示投保人签名");
                return;
            }
            if (questionnaireSignView.getVisibility() == View.VISIBLE &&
                    !questionnaireSignView.isSigned()) {
                toast("请完成需求分析问卷投保人签名");
                return;
            }
            if (holderSignNoteView.getVisibility() == View.VISIBLE &&
                    !holderSignNoteView.isSigned()) {
                toast("请完成投保提示书投保人签名");
                return;
            }
            if (holderProductInstructionsView.getVisibility() == View.VISIBLE &&
                    !holderProductInstructionsView.isSigned()) {
                toast("请完成产品说明书投保人签名");
                return;
            }
            if (holderInsureSignView.getVisibility() == View.VISIBLE &&
                    !holderInsureSignView.isSigned()) {
                toast("请完成投保单投保人签名");
                return;
            }
            if (insuredSignView.getVisibility() == View.VISIBLE &&
                    !insuredSignView.isSigned()) {
                // The toast uses the insured row's shown name, so for a guardian it names the
                // guardian label.
                toast("请完成投保单" + insuredSignView.getName().toString() + "签名");
                return;
            }
            // 反洗钱不为隐藏
            if (antiMoneyLaunderingView.getVisibility() == View.VISIBLE) {
                // 完整要求
                if (photoCompleteControl == 1) {
                    if (!antiMoneyLaunderingState.isSelected()) {
                        toast("请完成反洗钱拍照");
                        return;
                    }
                }
            }
            // 根据接口返回值判断需不需要短信验证码
            if (etMsgCode.isEnabled()) {  // 需要手动输入验证码
                String verifyCode = getVerifyCode();
                if (!TextUtils.isEmpty(verifyCode)) {
                    // 提交电子保单
                    getPresenter().submitOrder(verifyCode);
                }
            } else {  // 短信验证已通过，不需要输入验证码
                getPresenter().submitOrder("");
            }
        } else {
            // The paper path checks no signatures, only the SMS code. With photo control 1 it
            // shows the anti-money tip first, and that dialog's button submits the same code.
            String verifyCode = getVerifyCode();
            if (!TextUtils.isEmpty(verifyCode)) {
                // 需要反洗钱拍照时先弹窗提示
                if (photoCompleteControl == 1) {
                    showAntiMoneyTipDialog(verifyCode);
                } else {
                    getPresenter().submitOrder(verifyCode);
                }
            }
        }
    }
}
