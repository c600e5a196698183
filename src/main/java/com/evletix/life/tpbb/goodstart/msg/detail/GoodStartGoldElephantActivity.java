/*
 * Shows a full-screen promotional page with no toolbar or title, and closes when its content area
 * is tapped.
 */
package com.evletix.life.tpbb.goodstart.msg.detail;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.ui.base.AppBaseActivity;
import com.evletix.life.tpbb.goodstart.R;

/**
 * 金象送你
 */
@Route(
        path = "/goodstart/msg/detail/elephant",
        extras = 16
)
public class GoodStartGoldElephantActivity extends AppBaseActivity {

    @Override
    protected boolean hasDefaultToolbar() {
        return false;
    }

    @Override
    protected int getContentViewResId() {
        // Android accepts requestWindowFeature only before the content view is set, so these
        // window changes must stay ahead of that step.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.activity_good_start_gold_elephant;
    }

    @Override
    protected void initView() {
        super.initView();
        getView(R.id.ll_content).setOnClickListener(this);
        getView(R.id.iv_pic).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The picture has this listener too, but only a tap on ll_content finishes. A tap on the
        // picture reaches super.onClick and nothing else.
        if (v.getId() == R.id.ll_content) {
            finish();
        }
    }
}
