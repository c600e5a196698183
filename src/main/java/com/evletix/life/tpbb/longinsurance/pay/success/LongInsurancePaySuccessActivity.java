/*
 * Shows the payment-success screen and, when the launching intent's "type" extra equals the batch
 * pay-mode value, swaps the icon, message and title for the batch variant; otherwise the layout's
 * defaults stay. Two tappable views lead onward: the order-list text opens the order list route,
 * and the picture opens the shop web route with the index URL. Either tap then closes this screen.
 */
package com.evletix.life.tpbb.longinsurance.pay.success;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.constants.ApiUrls;
import com.app.base.data.enums.EPayMode;
import com.app.base.ui.Router;
import com.app.base.ui.base.AppBaseActivity;
import com.evletix.life.tpbb.longinsurance.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * <p>
 * 支付成功页面
 */
@Route(path = "/longinsurance/pay/success")
public class LongInsurancePaySuccessActivity extends AppBaseActivity {

    @Override
    protected int getContentViewResId() {
        return R.layout.long_insurance_activity_pay_success;
    }

    @Override
    protected void initView() {
        super.initView();

        // A missing "type" extra falls back to the real-time value, so the default success icon
        // and text are kept.
        int mode = getIntent().getIntExtra("type", EPayMode.RealTime.getValue());

        ImageView ivSuccess = (ImageView) getView(R.id.iv_success);
        TextView tvSuccess = (TextView) getView(R.id.tv_success);

        if (mode == EPayMode.Batch.getValue()) {
            ivSuccess.setImageResource(R.mipmap.icon_pay_success_batch);
            tvSuccess.setText(R.string.long_insurance_pay_success_desc_for_batch);
            // The title reuses the batch description string, so title and message read the same in
            // batch mode.
            setCenterTitle(R.string.long_insurance_pay_success_desc_for_batch);
        }
    }

    @Override
    protected void initListener() {
        getView(R.id.tv_order_list).setOnClickListener(this);
        getView(R.id.iv_pic).setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.tv_order_list) {
            Router.build("/longinsurance/order/list").navigation();
            // Finishing after navigation drops this screen from the back stack, so pressing back
            // does not return to the success page.
            finish();
        } else if (id == R.id.iv_pic) {
            Router.build("/ui/module/wechat_shop").withString("url", ApiUrls.EBAO_INDEX_URL).navigation();
            finish();
        }
    }

}
