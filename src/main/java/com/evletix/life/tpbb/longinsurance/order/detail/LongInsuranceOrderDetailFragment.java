/*
 * Renders an order as a column of expandable sections, filled in two stages. initData takes the
 * order number from the arguments and asks the presenter only for short preview info;
 * showPreviewInfo merges that into a partial orderInfo and binds it. When the user opens a section
 * while orderInfo is still incomplete, the expand listener requests the full detail and holds the
 * section until showOrderDetail binds the complete data and toggles it. bindOrderInfo reuses
 * existing section views by position and creates only the missing ones. When the host is
 * LongInsurancePreviewActivity, each bound result is also passed up to it.
 */
package com.evletix.life.tpbb.longinsurance.order.detail;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.base.account.AccountManager;
import com.app.base.data.enums.EAgentOrgan;
import com.app.base.data.model.InsuredInfo;
import com.app.base.data.model.PreviewItemInfo;
import com.app.base.data.model.UserInfo;
import com.app.base.ui.base.AppBaseActivity;
import com.app.base.ui.base.AppMVPFragment;
import com.app.base.ui.dialog.CustomDialogWithCancelIcon;
import com.app.base.ui.dialog.LoadingDialog;
import com.app.base.ui.widgets.ErrorView;
import com.app.base.ui.widgets.ExpandView;
import com.evletix.life.tpbb.longinsurance.R;
import com.evletix.life.tpbb.longinsurance.data.model.LongInsuranceOrderDetailInfo;
import com.evletix.life.tpbb.longinsurance.data.model.PreviewBasicInfo;
import com.evletix.life.tpbb.longinsurance.inform.InformQuestionBuilder;
import com.evletix.life.tpbb.longinsurance.preview.LongInsurancePreviewActivity;
import com.evletix.life.tpbb.longinsurance.widget.BankInfoView;
import com.evletix.life.tpbb.longinsurance.widget.BeneficiaryView;
import com.evletix.life.tpbb.longinsurance.widget.HolderInsuredInfoView;
import com.evletix.life.tpbb.longinsurance.widget.InformViewGroup;
import com.evletix.life.tpbb.longinsurance.widget.SchemePlanView;
import com.common.library.ui.mvp.MvpContract;
import com.common.library.utils.ChineseNumberUtils;
import com.common.library.utils.DateUtils;
import com.common.library.utils.DensityUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

/**
 * @description: 长险 - 订单详情
 */
public class LongInsuranceOrderDetailFragment extends AppMVPFragment implements LongInsuranceOrderDetailContract.View2 {

    private TextView orderIdText;
    private TextView effectiveDateText;
    private View effectiveDateLayout;
    private LinearLayout itemContainer;
    private ErrorView errorView;
    private String orderNo;
    private ExpandView expandingView;
    /**
     * Shared state between the two loading stages. Once it reports isComplete(), bindOrderInfo
     * ignores any later data, and expanding a section no longer triggers a detail request.
     */
    private LongInsuranceOrderDetailInfo orderInfo;

    @Override
    protected MvpContract.Presenter createPresenter() {
        return createOrderDetailPresenter();
    }

    /**
     * 创建我的订单详情fragment
     *
     * @param orderNo 订单号
     */
    public static LongInsuranceOrderDetailFragment newInstance(String orderNo) {
        Bundle bundle = new Bundle();
        bundle.putString("order_no", orderNo);
        LongInsuranceOrderDetailFragment fragment = new LongInsuranceOrderDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    protected LongInsuranceOrderDetailContract.Presenter createOrderDetailPresenter() {
        return new LongInsuranceOrderDetailPresenter(this);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.long_insurance_fragment_order_detail;
    }

    @Override
    protected void initViews(View contentView) {
        super.initViews(contentView);
        isVisible = true;
        orderIdText = (TextView) getView(contentView, R.id.tv_preview_order_id);
        effectiveDateText = (TextView) getView(contentView, R.id.tv_effective_date);
        effectiveDateLayout = getView(contentView, R.id.ll_effective_date);
        itemContainer = (LinearLayout) getView(contentView, R.id.llayout_order_item_container);
        errorView = (ErrorView) getView(contentView, R.id.error_view);
        errorView.setBackgroundResource(R.color.default_bg_gray);
        errorView.setOnRefreshListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                // Retrying reloads only the preview info, the same first stage that initData
                // starts.
                requestOrderDetail(orderNo);
            }
        });
        errorView.errorTip.setText(getString(R.string.error_tip));
        // The tip icon's click goes to this fragment's onClick, which opens the scheme plan tip
        // dialog.
        getView(contentView, R.id.iv_effective_date_tip).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // 获取订单Id
        Bundle bundle = getArguments();
        if (bundle != null) {
            orderNo = bundle.getString("order_no");
        }
        // A missing argument bundle leaves orderNo null and is handled the same way as an empty
        // number: toast, then close the host activity.
        if (TextUtils.isEmpty(orderNo)) {
            toast(getString(R.string.data_error_reedit_order));
            getActivity().finish();
            return;
        }
        requestOrderDetail(orderNo);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        super.onClick(v);
        if (v.getId() == R.id.iv_effective_date_tip) {//生效日期提示
            showSchemePlanTip();
        }
    }

    @Override
    public LoadingDialog createLoadingDialog() {
        return ((AppBaseActivity) getActivity()).createLoadingDialog();
    }

    @Override
    public void showPreviewInfo(PreviewBasicInfo preview) {
        // A null preview, which the presenter sends on most load failures, hides all content and
        // shows the error view with its retry action.
        if (preview == null) {
            orderIdText.setVisibility(View.GONE);
            effectiveDateLayout.setVisibility(View.GONE);
            itemContainer.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
        } else {
            orderIdText.setVisibility(View.VISIBLE);
            itemContainer.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.GONE);
            // The existing object is updated in place rather than replaced, so fields already set
            // by a full detail load survive a later preview load.
            if (orderInfo == null) {
                orderInfo = new LongInsuranceOrderDetailInfo();
            }
            orderInfo.setOrderNo(preview.getOrderNo());
            orderInfo.setApplyCode(preview.getApplyCode());
            orderInfo.setStatus(preview.getStatus());
            orderInfo.setLastSavedEditStep(preview.getLastSavedEditStep());
            orderInfo.setMode(preview.getMode());
            orderInfo.setEffectiveDate(preview.getEffectiveDate());
            orderInfo.setSignType(preview.getSignType());
            orderInfo.setSpecialContract(preview.getSpecialContract());
            // The holder is reused when present, and only its phone number is overwritten from the
            // preview.
            InsuredInfo holder = orderInfo.getHolder();
            if (holder == null) {
                holder = new InsuredInfo();
            }
            holder.setPhone(preview.getHolderPhone());
            orderInfo.setHolder(holder);
            // If orderInfo is already complete, bindOrderInfo returns without redrawing, but the
            // preview activity is still notified below.
            bindOrderInfo(orderInfo);
            notifyPreviewActivity(orderInfo, preview);
        }
    }

    @Override
    public void showOrderDetail(LongInsuranceOrderDetailInfo orderDetailInfo, boolean isAfterExpand) {
        if (orderDetailInfo != null) {
            bindOrderInfo(orderDetailInfo);
            // Only a response to a deferred expansion toggles the section saved by onExpandBefore.
            // A null result changes nothing, so that section stays as it was.
            if (expandingView != null && isAfterExpand) {
                expandingView.expand(!expandingView.isExpanded());
            }
            // Full detail results are forwarded with a null preview, and preview results are
            // forwarded together with the merged orderInfo.
            notifyPreviewActivity(orderDetailInfo, null);
        }
    }

    private void bindOrderInfo(LongInsuranceOrderDetailInfo orderDetailInfo) {
        if (orderDetailInfo == null) {
            return;
        }
        // Once complete data has been bound, it is final; later partial or full results cannot
        // overwrite the displayed content.
        if (orderInfo != null && orderInfo.isComplete()) {
            return;
        }
        orderInfo = orderDetailInfo;
        // The normal mode shows the apply code under the apply-code label, and any other mode uses
        // the pre-apply label.
        orderIdText.setText(getString(orderDetailInfo.isNormalMode() ? R.string.good_start_order_list_order_applycode :
                R.string.good_start_order_list_order_preapplycode, orderDetailInfo.getApplyCode()));
        // The effective date row is shown only outside normal mode, with a default text when the
        // date is empty. This method never hides the row again.
        if (!orderDetailInfo.isNormalMode()) {
            String effectiveDate = orderDetailInfo.getEffectiveDate();
            if (TextUtils.isEmpty(effectiveDate)) {
                effectiveDate = getString(R.string.long_insurance_default_effective_date);
            }
            effectiveDateLayout.setVisibility(View.VISIBLE);
            effectiveDateText.setText(getString(R.string.long_insurance_order_effective_date, effectiveDate));
        }
        boolean hasSpecialContract = orderDetailInfo.getSpecialContract() != null && !orderDetailInfo.getSpecialContract().isEmpty();
        // Whether the order has special contracts is passed on, so the section list can include or
        // omit the special contract entry.
        ArrayList<PreviewItemInfo> items = orderDetailInfo.getPreviewItems(hasSpecialContract);
        if (items != null && items.size() > 0) {
            // 动态添加子条目
            int index = 0;
            for (PreviewItemInfo item : items) {
                boolean isAdd = false;
                ExpandView expandView;
                // Sections are matched to items by position. An existing child at the same index
                // is reused and has its title, listener and content replaced, which avoids
                // rebuilding views on the second binding.
                if (itemContainer.getChildAt(index) != null) {
                    expandView = (ExpandView) itemContainer.getChildAt(index);
                } else {
                    isAdd = true; // item还未添加到容器中
                    expandView = new ExpandView(getContext());
                }
                index++;
                expandView.setTitle(item.getDesc()); // 条目标题
                expandView.setExpandListener(expandListener); // 条目点击展开或收缩监听
                // Item type codes map to content: 0 scheme plan, 1 insurance notice, 2 holder, 3
                // insured, 4 beneficiaries, 5 health questionnaire, 6 financial notice, 7 bank
                // account, 8 special contracts, 9 declaration. Any other type keeps only its title
                // and whatever content the reused view already had.
                if (item.getType() == 2 || item.getType() == 3) { // 显示投保人或被保人信息
                    boolean isHolder = item.getType() == 2;
                    InsuredInfo info = isHolder ? orderDetailInfo.getHolder() : orderDetailInfo.getInsured();
                    HolderInsuredInfoView infoView = new HolderInsuredInfoView(getContext());
                    // Without a product config, both the CRS flag and the job info flag are false.
                    // The holder uses the holder job flag, and the insured uses the insured job
                    // flag.
                    boolean isNeedCrs = orderDetailInfo.getProductGeneralConfigDTO() != null && orderDetailInfo.getProductGeneralConfigDTO().isNeedCRS();
                    boolean needCollectJobInfo = orderDetailInfo.getProductGeneralConfigDTO() != null && (isHolder ? orderDetailInfo.getProductGeneralConfigDTO().isNeedCollectJobInfo() : orderDetailInfo.getProductGeneralConfigDTO().isNeedCollectInsuredJobInfo());
                    infoView.setInsuredInfo(info, isHolder, isNeedCrs, needCollectJobInfo);
                    expandView.setExpandLayout(infoView);
                } else if (item.getType() == 1) { // 显示保险须知
                    expandView.setExpandLayout(R.layout.view_preview_insurance_must_know_layout,
                            R.id.tv_preview_must_know_text, R.string.long_insurance_preview_insurance_must_know);
                } else if (item.getType() == 0) { // 显示保障计划
                    SchemePlanView schemePlanView = new SchemePlanView(getContext());
                    schemePlanView.setSchemePlan(orderDetailInfo.getScheme());
                    expandView.setExpandLayout(schemePlanView);
                } else if (item.getType() == 4) { //显示受益人信息
                    BeneficiaryView beneficiaryView = new BeneficiaryView(getContext());
                    beneficiaryView.setBeneficiaryInfos(orderDetailInfo.getBeneficiaries());
                    expandView.setExpandLayout(beneficiaryView);
                } else if (item.getType() == 5) { // 显示健康告知
                    InformViewGroup informViewGroup = new InformViewGroup(getContext(), "健康问卷", "被保人");
                    // Questions are built only when the scheme is legal and both the insured
                    // person and the product config exist. Otherwise the section shows an empty
                    // questionnaire group.
                    if (orderDetailInfo.getScheme() != null && orderDetailInfo.getScheme().isLegal() && orderDetailInfo.getInsured() != null
                            && orderDetailInfo.getProductGeneralConfigDTO() != null) {
                        // Age is counted between the insured person's birthday and the scheme's
                        // effective date, both in yyyy-MM-dd. The presenter copies the order's
                        // effective date into the scheme before this runs.
                        int age = DateUtils.getYearsBetween(orderDetailInfo.getInsured().getBirthday(), orderDetailInfo.getScheme().getEffectiveDate(), "yyyy-MM-dd");
                        informViewGroup.setHealthRepresents(InformQuestionBuilder.buildQuestions(age, orderDetailInfo.getInsured().getGender(),
                                orderDetailInfo.getInsured().isSmoking(), orderDetailInfo.getProductGeneralConfigDTO().getInsuranceType()),
                                orderDetailInfo.getHealthRepresents());
                    }
                    expandView.setExpandLayout(informViewGroup);
                } else if (item.getType() == 6) { // 显示财务告知
                    InformViewGroup informViewGroup = new InformViewGroup(getContext(), "告知内容", "被保人");
                    if (orderDetailInfo.getScheme() != null && orderDetailInfo.getScheme().isLegal() && orderDetailInfo.getInsured() != null
                            && orderDetailInfo.getProductGeneralConfigDTO() != null) {
                        int age = DateUtils.getYearsBetween(orderDetailInfo.getInsured().getBirthday(), orderDetailInfo.getScheme().getEffectiveDate(), "yyyy-MM-dd");
                        // Occupation questions are built from age and insurance type, then filled
                        // with the saved financial answers and shown together with the order's
                        // financial info.
                        informViewGroup.setFinancialInformInfo(orderDetailInfo.toFinancialInfo(),
                                InformQuestionBuilder.fillAnswers(orderDetailInfo.getFinanceRepresents(),
                                        InformQuestionBuilder.buildOccupationQuestions(age, orderDetailInfo.getProductGeneralConfigDTO().getInsuranceType())));
                    }
                    expandView.setExpandLayout(informViewGroup);
                } else if (item.getType() == 7) { //显示银行账户信息
                    BankInfoView bankInfoView = new BankInfoView(getContext());
                    bankInfoView.setBankInfo(orderDetailInfo.getBankAccount());
                    expandView.setExpandLayout(bankInfoView);
                } else if (item.getType() == 9) {// 显示投保声明
                    UserInfo userInfo = AccountManager.getUserInfo();
                    String declaration;
                    // The declaration is one format string. Sichuan agents get their extra text
                    // inserted into it, Guangxi agents get an empty insert with their extra text
                    // appended at the end, and all others get an empty insert.
                    if (AccountManager.isAgentOrgan(userInfo, EAgentOrgan.SiChuan.getCode())) {//四川机构
                        declaration = getString(R.string.long_insurance_preview_insurance_declaration,
                                getString(R.string.long_insurance_preview_insurance_declaration_extra_sichuan));
                    } else if (AccountManager.isAgentOrgan(userInfo, EAgentOrgan.GuangXi.getCode())) {//广西机构
                        declaration = getString(R.string.long_insurance_preview_insurance_declaration, "")
                                .concat(getString(R.string.long_insurance_preview_insurance_declaration_extra_guangxi));
                    } else {
                        declaration = getString(R.string.long_insurance_preview_insurance_declaration, "");
                    }
                    expandView.setExpandLayout(R.layout.view_preview_insurance_must_know_layout,
                            R.id.tv_preview_must_know_text, declaration);
                } else if (item.getType() == 8) { // 显示特别约定
                    StringBuilder contracts = new StringBuilder();
                    if (orderDetailInfo.getSpecialContract() != null && !orderDetailInfo.getSpecialContract().isEmpty()) {
                        int contractIndex = 1;
                        for (String s : orderDetailInfo.getSpecialContract()) {
                            // Numbering starts at 1, and each contract goes on its own line. For
                            // example, contracts A and B give the converted 1 followed by "、A", a
                            // newline, then the converted 2 followed by "、B".
                            if (!TextUtils.isEmpty(contracts)) {
                                contracts.append("\n");
                            }
                            contracts.append(ChineseNumberUtils.convertToChinese(contractIndex++));
                            contracts.append("、");
                            contracts.append(s);
                        }
                    } else {
                        // An empty or missing contract list shows a single placeholder text
                        // instead of numbered lines.
                        contracts.append("暂无");
                    }
                    expandView.setExpandLayout(R.layout.view_preview_insurance_must_know_layout,
                            R.id.tv_preview_must_know_text, contracts.toString());
                }
                // Only newly created sections are added; reused ones are already children of the
                // container.
                if (isAdd) { // 添加子条目到容器中
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    itemContainer.addView(expandView, layoutParams);
                }
            }
        } else {
            // A null or empty item list removes every section.
            itemContainer.removeAllViews();
        }
    }

    /**
     * 条目点击监听器
     */
    private ExpandView.OnExpandListener expandListener = new ExpandView.OnExpandListener() {
        @Override
        public void onExpandChanged(final ExpandView expandView, boolean expand) {
            // Runs after a section changes state and animates its margins; with zero or one
            // section, nothing is animated.
            int childCount = itemContainer.getChildCount();
            if (childCount > 1) { // 子项数大于1才进行动画处理
                final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) expandView.getLayoutParams();
                int index = itemContainer.indexOfChild(expandView);
                int finalTopMargin = 0;
                int finalBottomMargin = 0;
                if (!expand) { // 收缩视图，目标margin为0
                } else { // 展开视图，根据当前位置，计算展开后的top、bottom margin
                    // An opening section gets 15dp above it unless it is first and 15dp below
                    // unless it is last. With three sections, opening index 1 gives 15dp on both
                    // sides, and opening index 0 gives 0 on top and 15dp below.
                    finalTopMargin = index == 0 ? 0 : DensityUtils.dp2px(15.0F);
                    finalBottomMargin = index == (childCount - 1) ? 0 : DensityUtils.dp2px(15.0F);
                    // 收缩其他已展开项
                    for (int i = 0; i < childCount; i++) {
                        ExpandView child = (ExpandView) itemContainer.getChildAt(i);
                        // Opening a section collapses every other open one, so at most one stays
                        // open through this listener.
                        if (expandView != child && child.isExpanded()) {
                            child.expand(false);
                            View view = getActivity().findViewById(android.R.id.content);
                            View rootLayout = view.findViewById(R.id.nested_scroll_container);
                            // A collapsed section above the current one shrinks the page above it,
                            // so the scroll container is moved up by that section's measured
                            // content height to keep the current section in place.
                            if (i < index && rootLayout != null) { // 收缩项位于当前展开项之前，向上回滚其内容高度
                                rootLayout.scrollBy(0, -child.getRlayoutContent().getMeasuredHeight());
                            }
                        }
                    }
                }

                // Differences are taken from the current margins, so the animation starts wherever
                // a previous one left off. For example, going from 0 to 45px at fraction 0.5 sets
                // (int) 22.5, which is 22px.
                final int finalBottomDiff = finalBottomMargin - layoutParams.bottomMargin;
                final int finalTopDiff = finalTopMargin - layoutParams.topMargin;
                final int initBottomMargin = layoutParams.bottomMargin;
                final int initTopMargin = layoutParams.topMargin;
                ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
                animator.setDuration(200);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        float ratio = valueAnimator.getAnimatedFraction();
                        layoutParams.topMargin = (int) (initTopMargin + ratio * finalTopDiff);
                        layoutParams.bottomMargin = (int) (initBottomMargin + ratio * finalBottomDiff);
                        expandView.setLayoutParams(layoutParams);
                    }
                });
                animator.start();
            }
        }

        @Override
        public boolean onExpandBefore(ExpandView expandView) {
            // Remembers which section asked to expand, so showOrderDetail can toggle it once the
            // full detail arrives.
            expandingView = expandView;
            if (orderInfo != null && !orderInfo.isComplete()) { // 数据不完整，再次请求订单详情
                ((LongInsuranceOrderDetailContract.Presenter) getPresenter()).loadOrderDetail(orderInfo.getOrderNo());
                return true; // 等待订单详情接口返回
            }
            // A null orderInfo, or one that is already complete, makes no request and lets the
            // expansion go ahead at once.
            return false;
        }
    };

    /**
     * 显示方案提示
     */
    private void showSchemePlanTip() {
        CustomDialogWithCancelIcon dialog = new CustomDialogWithCancelIcon(getActivity());
        dialog.setTitleRes(R.string.scheme_plan_tip_title);
        dialog.setContentRes(R.string.scheme_plan_tip);
        dialog.show();
    }

    /**
     * 请求订单详情
     *
     * @param orderNo 订单号
     */
    public void requestOrderDetail(String orderNo) {
        ((LongInsuranceOrderDetailContract.Presenter) getPresenter()).loadPreviewInfo(orderNo);
    }

    private void notifyPreviewActivity(LongInsuranceOrderDetailInfo orderDetailInfo, PreviewBasicInfo previewInfo) {
        // The forward happens only while this fragment is not finished and the host is the preview
        // activity, so inside the order detail activity nothing is forwarded.
        if (!isFinished() && getActivity() instanceof LongInsurancePreviewActivity) {
            LongInsurancePreviewActivity activity = (LongInsurancePreviewActivity) getActivity();
            activity.bindPreviewData(orderDetailInfo, previewInfo);
        }
    }

}
