/*
 * Shows one insurance order in a list screen. The order number comes from the launching intent,
 * and the presenter fetches the order for it. The header shows policy fields, the footer shows
 * order fields, and the list rows show the people on the order. Product ids and the caller's
 * "from" value decide which optional rows are visible. showOrderDetail is the presenter's single
 * callback for both outcomes, and a null order means the load failed.
 */
package com.evletix.life.tpbb.ui.module.order.detail;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.account.AccountManager;
import com.app.base.data.enums.CoverYearType;
import com.app.base.data.enums.OrderStatus;
import com.app.base.data.model.OrderDetailInfo;
import com.app.base.ui.list.AbsListActivity;
import com.app.base.ui.widgets.ItemView;
import com.app.base.util.BitmapHelper;
import com.app.base.util.MaskUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evletix.life.tpbb.R;
import com.common.library.ui.mvp.MvpContract;
import com.common.library.ui.widgets.recyclerview.decoration.DividerDecoration;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@Route(path = "/ui/module/order/detail")
public class OrderDetailActivity extends AbsListActivity implements OrderDetailContract.View2 {

    /**
     * Read from the "id" extra in initData; without it the screen closes before any load is
     * started.
     */
    private String orderNo;
    /**
     * Read from the "from" extra, defaulting to 1; only the value 2 (together with a senior
     * account) reveals the sharer rows in the footer.
     */
    private int fromType;

    /**
     * These view references are bound in initView, and onClick and showOrderDetail write into
     * them, so they are null until initView has run.
     */
    View orderOtherInfoLayout;
    ItemView viewOrderState, viewInsuranceNum, viewInsuranceName, viewInsuranceTimeLimit,
            viewInsuranceEffectDate, viewInsuranceTerminateDate,
            viewInsuranceBeneficiary, viewInsurancePrice, viewCopies;

    TextView tvOrderNum, tvApplicantNum, tvOrderTime, tvPaymentTime, tvPayType, tvUserType, tvContactInfo;
    ImageView ivArrowRight;

    @Override
    protected MvpContract.Presenter createPresenter() {
        return createOrderDetailPresenter();
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        return createOrderDetailAdapter();
    }

    /**
     * Hook for subclasses to swap in another presenter; createPresenter just delegates here.
     */
    protected OrderDetailContract.Presenter createOrderDetailPresenter() {
        return new OrderDetailPresenterImpl(this);
    }

    /**
     * Starts with no data; rows arrive through setNewData once an order is loaded.
     */
    protected OrderDetailAdapter createOrderDetailAdapter() {
        return new OrderDetailAdapter(null);
    }

    /**
     * The screen shows a single order, so paging is switched off.
     */
    @Override
    protected boolean isLoadMoreEnabled() {
        return false;
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        // A 10-unit gray gap separates the header, each person card and the footer.
        return new DividerDecoration.Builder(this)
                .setHeight(R.dimen.divider_10)
                .setColorResource(R.color.default_bg_gray)
                .build();
    }

    @Override
    protected void initView() {
        super.initView();
        // The header and footer are attached to the adapter, so without one there is nothing to
        // show and the screen closes.
        if (adapter == null) {
            finish();
            return;
        }
        // init header and footer views
        View headerView = LayoutInflater.from(this)
                .inflate(R.layout.activity_order_detail_header, (ViewGroup) rvList.getParent(), false);
        // Both views are inflated against the list's parent only for layout params (attach is
        // false); the adapter adds them as its header and footer.
        View footerView = LayoutInflater.from(this)
                .inflate(R.layout.activity_order_detail_footer, (ViewGroup) rvList.getParent(), false);
        ((OrderDetailAdapter) adapter).addHeaderView(headerView);
        ((OrderDetailAdapter) adapter).addFooterView(footerView);

        viewOrderState = getView(headerView, R.id.view_order_state);
        viewInsuranceNum = getView(headerView, R.id.view_insurance_num);
        viewInsuranceName = getView(headerView, R.id.view_insurance_name);
        viewInsuranceTimeLimit = getView(headerView, R.id.view_insurance_time_limit);
        viewInsuranceEffectDate = getView(headerView, R.id.view_insurance_effect_date);
        viewInsuranceTerminateDate = getView(headerView, R.id.view_insurance_terminate_date);
        viewInsuranceBeneficiary = getView(headerView, R.id.view_insurance_beneficiary);
        viewInsurancePrice = getView(headerView, R.id.view_insurance_price);
        viewCopies = getView(headerView, R.id.view_copies);
        // The collapsible block of extra order fields is toggled by tapping the order-number row
        // registered below.
        orderOtherInfoLayout = getView(footerView, R.id.ll_order_other_info);
        tvOrderNum = getView(footerView, R.id.tv_order_num);
        ivArrowRight = getView(footerView, R.id.iv_arrow_right);
        tvApplicantNum = getView(footerView, R.id.tv_applicant_num);
        tvOrderTime = getView(footerView, R.id.tv_order_time);
        tvPaymentTime = getView(footerView, R.id.tv_payment_time);
        tvPayType = getView(footerView, R.id.tv_pay_type);
        tvUserType = getView(footerView, R.id.tv_user_type);
        tvContactInfo = getView(footerView, R.id.tv_contact_info);

        // The activity itself is the listener; onClick tells the row apart by its id.
        getView(footerView, R.id.rl_order_num).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        orderNo = getIntent().getStringExtra("id");
        // When no "from" extra is passed, the default of 1 keeps the sharer rows hidden.
        fromType = getIntent().getIntExtra("from", 1);
        // A missing or empty order number closes the screen, so onRefresh never runs with an empty
        // orderNo from here.
        if (TextUtils.isEmpty(orderNo)) {
            finish();
            return;
        }
        // Starts the first load; the actual request is issued from onRefresh below.
        autoRefresh();
    }

    @Override
    protected boolean hasRefresh() {
        return false;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {
            case R.id.rl_order_num:
                // Each tap flips the extra block between VISIBLE and GONE and turns the arrow to
                // match: 0 to 90 degrees when opening, 90 back to 0 when closing.
                if (orderOtherInfoLayout.getVisibility() == View.VISIBLE) {
                    orderOtherInfoLayout.setVisibility(View.GONE);
                    // Pivots at 0.5 of the view's own width and height, so the arrow turns about
                    // its centre.
                    RotateAnimation rotateAnimation = new RotateAnimation(90f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    rotateAnimation.setDuration(500);
                    // fillAfter keeps the arrow at its end angle after the 500 ms animation,
                    // instead of snapping back.
                    rotateAnimation.setFillAfter(true);
                    ivArrowRight.startAnimation(rotateAnimation);
                } else {
                    orderOtherInfoLayout.setVisibility(View.VISIBLE);
                    RotateAnimation rotateAnimation = new RotateAnimation(0f, 90f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    rotateAnimation.setDuration(500);
                    rotateAnimation.setFillAfter(true);
                    ivArrowRight.startAnimation(rotateAnimation);
                }
                break;
        }
    }

    /**
     * Every refresh reloads the order by the orderNo captured in initData.
     */
    @Override
    public void onRefresh() {
        super.onRefresh();
        ((OrderDetailContract.Presenter) getPresenter()).loadOrderDetail(orderNo);
    }

    @Override
    public void showOrderDetail(OrderDetailInfo orderDetailInfo, boolean success) {
        // Called before the null check, so the refresh state is ended on both the success and the
        // failure path.
        refreshComplete();

        // The presenter passes null on failure, so this branch is the error path.
        if (orderDetailInfo == null) {
            showError();
            return;
        }

        // 保单数据
        setItemText(viewOrderState, OrderStatus.fromValue(orderDetailInfo.getStatus()).getName());

        // Each setItemText call also makes its row visible and shows "-" for an empty value.
        setItemText(viewInsuranceName, orderDetailInfo.getProductName());
        setItemText(viewInsuranceTimeLimit,
                CoverYearType.generateDisplayStr(orderDetailInfo.getCoverYearType(), orderDetailInfo.getCoverYear()));

        setItemText(viewInsuranceEffectDate, orderDetailInfo.getContractStartTime());
        setItemText(viewInsuranceTerminateDate, orderDetailInfo.getContractEndTime());
        setItemText(viewInsurancePrice, BitmapHelper.formatPriceWithUnit(orderDetailInfo.getFee()));
        // The beneficiary row is filled only for products 1, 11 and 3, and only if beneficiaries
        // are present; otherwise it is left as the layout set it.
        if (isBeneficiaryProduct(orderDetailInfo.getProductId())) {
            if (!TextUtils.isEmpty(orderDetailInfo.getBeneficiaries())) {
                setItemText(viewInsuranceBeneficiary, orderDetailInfo.getBeneficiaries());
            }
        }

        // Picks the header number by priority: the policy code, then the apply code, then the
        // order number. The left label changes to match the chosen number.
        if (!TextUtils.isEmpty(orderDetailInfo.getPolicyCode())) {
            viewInsuranceNum.setLeftText(R.string.order_insurance_num);
            setItemText(viewInsuranceNum, orderDetailInfo.getPolicyCode());
        } else if (!TextUtils.isEmpty(orderDetailInfo.getApplyCode())) {
            viewInsuranceNum.setLeftText(R.string.order_insurance_num2);
            setItemText(viewInsuranceNum, orderDetailInfo.getApplyCode());
        } else {
            viewInsuranceNum.setLeftText(R.string.order_order_num2);
            setItemText(viewInsuranceNum, orderDetailInfo.getOrderNo());
        }

        // 指定包含的产品id才显示份数
        if (isCopiesProduct(orderDetailInfo.getProductId())) {
            // For products 2 and 4 the right text is the copies count followed by a unit suffix,
            // e.g. 3 copies shows "3" plus the suffix.
            viewCopies.setVisibility(View.VISIBLE);
            viewCopies.setRightText(orderDetailInfo.getCopies() + "份");
        } else {
            viewCopies.setVisibility(View.GONE);
        }

        // 订单数据
        tvOrderNum.setText(getString(R.string.order_order_num, format(orderDetailInfo.getOrderNo())));
        // format turns null or empty values into "-", so every line shows its label even when data
        // is missing.
        tvOrderTime.setText(getString(R.string.order_order_time, format(orderDetailInfo.getApplyTime())));
        tvPaymentTime.setText(getString(R.string.order_payment_time, format(orderDetailInfo.getPayTime())));
        tvPayType.setText(getString(R.string.order_pay_type, format(orderDetailInfo.getPayType())));
        // This line checks the apply code first and falls back to the policy code. If both are
        // empty it shows "-" under the apply-code label.
        if (!TextUtils.isEmpty(orderDetailInfo.getApplyCode())) {
            tvApplicantNum.setText(getString(R.string.order_applicant_num, orderDetailInfo.getApplyCode()));
        } else if (!TextUtils.isEmpty(orderDetailInfo.getPolicyCode())) {
            tvApplicantNum.setText(getString(R.string.order_applicant_num2, orderDetailInfo.getPolicyCode()));
        } else {
            tvApplicantNum.setText(getString(R.string.order_applicant_num, format(null)));
        }

        // 用户类型数据
        if (fromType == 2 && AccountManager.isSenior()) {
            tvUserType.setVisibility(View.VISIBLE);
            // Shared placeholder for a missing sharer name or contact number.
            final String defaultStr = getString(R.string.not_have);
            String typeName = orderDetailInfo.getSharerName();
            if (TextUtils.isEmpty(typeName)) {
                typeName = defaultStr;
            }
            tvUserType.setText(getString(R.string.order_user_type, typeName));

            tvContactInfo.setVisibility(View.VISIBLE);
            String phone = orderDetailInfo.getSharerContactNo();
            if (!TextUtils.isEmpty(phone)) {
                // A present phone number is masked through MaskUtils before display; the
                // placeholder is shown as is.
                phone = MaskUtils.maskPhone(phone);
            } else {
                phone = defaultStr;
            }
            tvContactInfo.setText(getString(R.string.order_contact_info, phone));
        } else {
            tvUserType.setVisibility(View.GONE);
            tvContactInfo.setVisibility(View.GONE);
        }

        // The product id is set before the new rows so the adapter's product rules apply when
        // those rows bind.
        if (adapter != null) {
            ((OrderDetailAdapter) adapter).setProductId(orderDetailInfo.getProductId());
            ((OrderDetailAdapter) adapter).setNewData(orderDetailInfo.getOrderCustomers());
        }
    }

    /**
     * Returns "-" for null or empty input, otherwise the input unchanged.
     */
    private String format(String s) {
        if (TextUtils.isEmpty(s)) {
            return "-";
        } else {
            return s;
        }
    }

    /**
     * Forces the row visible, because recycled or hidden rows would otherwise stay hidden after an
     * update.
     */
    private void setItemText(ItemView itemView, CharSequence text) {
        itemView.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(text)) {
            text = "-";
        }
        itemView.setRightText(text);
    }

    /**
     * Products 1, 11 and 3 show a beneficiary row.
     */
    private boolean isBeneficiaryProduct(long pid) {
        return pid == 1 || pid == 11 || pid == 3;
    }

    /**
     * Products 2 and 4 show the copies row.
     */
    private boolean isCopiesProduct(long pid) {
        return pid == 2 || pid == 4;
    }
}
