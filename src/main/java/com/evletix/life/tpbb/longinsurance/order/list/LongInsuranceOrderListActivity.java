/*
 * Hosts the order-list fragment, obtained from the router, inside this activity's container and
 * closes when tv_finish is tapped. The default toolbar is turned off, so tv_finish in the layout
 * is the only exit control this class wires.
 */
package com.evletix.life.tpbb.longinsurance.order.list;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.ui.Router;
import com.app.base.ui.base.AppBaseActivity;
import com.evletix.life.tpbb.longinsurance.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@Route(path = "/longinsurance/order/list", extras = 16)
public class LongInsuranceOrderListActivity extends AppBaseActivity {

    @Override
    protected int getContentViewResId() {
        return R.layout.long_insurance_activity_order_list;
    }

    @Override
    protected void initListener() {
        // Registering the activity itself sends taps on tv_finish to onClick below.
        getView(R.id.tv_finish).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // The fragment is created through the router rather than by its class, and the int extra
        // "from" is handed to it as an argument.
        Fragment orderListFragment = (Fragment) Router.build("/longinsurance/order/list/fragment")
                .withInt("from", 10).navigation();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fl_replace_container, orderListFragment);
        // Allowing state loss lets the add go through even after the activity state was saved, at
        // the risk of the fragment being dropped on restore.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected boolean hasDefaultToolbar() {
        return false;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Analytics tracking is recorded before any handling so every click is counted.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // The base class sees the click first; only tv_finish is handled here.
        super.onClick(v);
        if (v.getId() == R.id.tv_finish) {
            finish();
        }
    }
}
