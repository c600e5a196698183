/*
 * Shows three claim-service entries and routes taps. Apply asks the presenter to check agent
 * rights, while the pre-claim and schedule entries open their routed screens directly. When the
 * presenter returns an application number through onComplete, the shared QuickClaimManager state
 * is released and given that number, and the loss-collection screen opens.
 */
package com.evletix.life.tpbb.quickclaim.settlement;

import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.ui.Router;
import com.app.base.ui.base.AppMVPActivity;
import com.evletix.life.tpbb.quickclaim.QuickClaimManager;
import com.evletix.life.tpbb.quickclaim.R;

/**
 * 理赔服务入口: 申请理赔、预赔受理、理赔进度
 */
@Route(path = "/quickclaim/settlement")
public class SettlementActivity extends AppMVPActivity<SettlementContract.SettlementPresenter>
        implements SettlementContract.SettlementView {

    @Override
    protected SettlementContract.SettlementPresenter createPresenter() {
        return new SettlementPresenterImpl<>(this);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_settlement;
    }

    @Override
    protected void initListener() {
        // The three entry views share this activity as their click listener; onClick tells them
        // apart by view id.
        super.initListener();
        getView(R.id.view_settlement_apply_content).setOnClickListener(this);
        getView(R.id.view_settlement_pre_claim_content).setOnClickListener(this);
        getView(R.id.view_settlement_schedule_content).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.view_settlement_apply_content) {
            getPresenter().submitApplication();
        } else if (v.getId() == R.id.view_settlement_pre_claim_content) {
            Router.build("/quickclaim/precompensation/to_do_list").navigation();
        } else if (v.getId() == R.id.view_settlement_schedule_content) {
            Router.build("/quickclaim/schedule").navigation();
        }
    }

    @Override
    public void onComplete(String applicationNo) {
        // The application number is set on the claim info fetched after release(true), and only
        // then does navigation to the loss-collection route start.
        QuickClaimManager.getInstance().release(true);
        QuickClaimManager.getInstance().getClaimInfo().setApplicationNo(applicationNo);
        Router.build("/quickclaim/collect/loss").navigation();
    }
}
