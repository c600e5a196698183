/*
 * Shows the submitted-claim confirmation with two buttons: one opens the claim schedule route and
 * closes this screen, the other only closes it.
 */
package com.evletix.life.tpbb.quickclaim.submit;

import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.ui.Router;
import com.app.base.ui.base.AppBaseActivity;
import com.evletix.life.tpbb.quickclaim.R;

/**
 * 理赔申请提交成功
 */
@Route(path = "/quickclaim/submit_success")
public class SubmitSuccessActivity extends AppBaseActivity {

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_submit_success;
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Both buttons use this activity's onClick, which dispatches by view id.
        getView(R.id.tv_schedule).setOnClickListener(this);
        getView(R.id.tv_complete).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_schedule) {
            // Navigation starts before finish, so the schedule screen opens as this confirmation
            // leaves the back stack.
            Router.build("/quickclaim/schedule").navigation();
            finish();
        } else if (v.getId() == R.id.tv_complete) {
            finish();
        }
    }
}
