/*
 * Shows the confirmation after a purchase. It reads a PurchaseResponseInfo from the "info" extra
 * and shows its apply code. It then offers either opening the order detail screen for that order
 * number or simply closing.
 */
package com.evletix.life.tpbb.ui.module.product.pay;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.data.model.PurchaseResponseInfo;
import com.app.base.ui.Router;
import com.app.base.ui.base.AppBaseActivity;
import com.evletix.life.tpbb.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@Route(path = "/ui/module/product/pay/success")
public class PaySuccessActivity extends AppBaseActivity {

    @BindView(R.id.tv_insured_num)
    TextView tvInsuredNum;
    private PurchaseResponseInfo purchaseInfo;

    @Override
    protected void initData() {
        // Closes at once if the extra is missing or lacks an order number or apply code, the two
        // values this screen reads later.
        purchaseInfo = getIntent().getParcelableExtra("info");
        if(null == purchaseInfo || TextUtils.isEmpty(purchaseInfo.getOrderNo())
            || TextUtils.isEmpty(purchaseInfo.getApplyCode())) {
            finish();
            return;
        }
        tvInsuredNum.setText(getString(R.string.insured_num, purchaseInfo.getApplyCode()));
    }

    @Override
    protected void initListener() {
        getView(R.id.tv_view_order).setOnClickListener(this);
        getView(R.id.tv_return).setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Reports the click to Sensors Data analytics before handling it.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {
            case R.id.tv_view_order:
                // Opens the order detail with from set to 1 and then finishes, so pressing back
                // from the detail does not land here.
                Router.build("/ui/module/order/detail")
                        .withString("id", purchaseInfo.getOrderNo())
                        .withInt("from", 1)
                        .navigation();
                finish();
                break;

            case R.id.tv_return:
                finish();
                break;
        }
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_pay_success;
    }
}
