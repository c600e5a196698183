/*
 * Shows a long-insurance order detail screen. It reads "order_no" from the launching intent; if
 * that is empty it shows a toast and closes, otherwise it adds a detail fragment built from that
 * number to the content frame. For agents of the ChongQing organ, the toolbar also shows a right
 * button that opens the questionnaire sign page for the same order.
 */
package com.evletix.life.tpbb.longinsurance.order.detail;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.account.AccountManager;
import com.app.base.data.enums.EAgentOrgan;
import com.app.base.ui.Router;
import com.app.base.ui.base.AppBaseActivity;
import com.app.base.ui.widgets.CustomToolbar;
import com.evletix.life.tpbb.longinsurance.R;
import com.common.library.utils.ToastUtils;

/**
 * @description: 长险订单详情Activity
 */
@Route(path = "/longinsurance/order/detail", extras = 16)
public class LongInsuranceOrderDetailActivity extends AppBaseActivity {

    /**
     * Created only after a non-empty order number is read; it is never set when the activity
     * closes early.
     */
    private LongInsuranceOrderDetailFragment orderDetailFragment;
    /**
     * Read once in initView and reused by the toolbar's right button, so the questionnaire opens
     * for the same order shown below.
     */
    private String orderNo;

    @Override
    protected int getContentViewResId() {
        return R.layout.long_insurance_activity_order_detail;
    }

    @Override
    protected void initToolbar(CustomToolbar toolbar) {
        super.initToolbar(toolbar);
        // The right button is styled and shown only when the toolbar exists and the logged-in
        // agent belongs to the ChongQing organ; for every other agent, the base toolbar setup is
        // left as is.
        if (toolbar != null && AccountManager.isAgentOrgan(EAgentOrgan.ChongQing.getCode())) {//重庆机构
            toolbar.getRightTitle().setText(R.string.long_insurance_questionnaire_result_ok_header_right_btn);
            toolbar.getRightTitle().setTextColor(ContextCompat.getColor(this, R.color.default_color_guide));
            toolbar.getRightTitle().setBackgroundResource(R.drawable.bg_circle_radius_with_guide_color);
            toolbar.getRightTitle().setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getLeftText() {
        return R.string.return_btn;
    }

    @Override
    protected void onRightTextClick(View v) {
        super.onRightTextClick(v);
        //进入问卷
        Router.build("/longinsurance/questionnaire/sign")
                .withInt("from", 3)
                .withString("order_no", orderNo).navigation();
    }

    @Override
    protected void initView() {
        super.initView();
        orderNo = getIntent().getStringExtra("order_no");
        // A null or empty extra both land here. The activity toasts and finishes before any
        // fragment exists, so the content frame stays empty.
        if (TextUtils.isEmpty(orderNo)) {
            toast(getString(R.string.data_error_reedit_order));
            finish();
            return;
        }
        orderDetailFragment = LongInsuranceOrderDetailFragment.newInstance(orderNo);

        // The fragment receives the order number through its arguments, so it can load data
        // without reading the intent.
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(R.id.fl_order_detail_content, orderDetailFragment);
        transaction.commit();
    }

    private void toast(String msg) {
        ToastUtils.show(msg);
    }
}
