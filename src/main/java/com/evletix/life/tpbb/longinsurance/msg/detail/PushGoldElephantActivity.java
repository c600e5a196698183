/*
 * Shows a full-screen page without a title, opened by route. Tapping its content area closes it,
 * while a click on the picture only reaches the base class handling.
 */
package com.evletix.life.tpbb.longinsurance.msg.detail;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.ui.base.AppBaseActivity;
import com.evletix.life.tpbb.longinsurance.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@Route(path = "/push/msg/detail/elephant",extras = 16)
public class PushGoldElephantActivity extends AppBaseActivity {
    @Override
    protected int getContentViewResId() {
        // Android requires requestWindowFeature before the content view is set, so this relies on
        // the base class asking for the layout id before it sets content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.long_insurance_activity_push_gold_elephant;
    }

    @Override
    protected boolean hasDefaultToolbar() {
        return false;
    }

    @Override
    protected void initListener() {
        super.initListener();
        getView(R.id.ll_content).setOnClickListener(this);
        getView(R.id.iv_pic).setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The click is reported to the Sensors Data tracker before any handling. Every tap on a
        // registered view is tracked, including taps that do nothing here.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        super.onClick(view);
        if(view.getId() == R.id.ll_content){
            finish();
        }
    }
}
