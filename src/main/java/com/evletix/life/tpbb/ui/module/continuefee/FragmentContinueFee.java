/*
 * Shows the signed-in user's name and user type, and offers three actions: submit an application,
 * open the schedule screen, or log out. The submit button goes through a settlement presenter,
 * which later calls onComplete with an application number. onComplete stores that number in
 * QuickClaimManager's claim info and opens the loss-collection screen. The fragment subscribes to
 * two EventBus tags. "submit_success" resets QuickClaimManager state, and "login_success" reloads
 * the user labels. QuickClaimManager state is also released when the fragment is destroyed.
 */
package com.evletix.life.tpbb.ui.module.continuefee;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.account.AccountManager;
import com.app.base.ui.Router;
import com.app.base.ui.base.AppMVPFragment;
import com.app.base.ui.dialog.CustomDialog;
import com.app.base.ui.dialog.LoadingDialog;
import com.app.base.util.LayoutHelper;
import com.app.base.util.VisibilityHelper;
import com.evletix.life.tpbb.R;
import com.evletix.life.tpbb.quickclaim.QuickClaimManager;
import com.evletix.life.tpbb.quickclaim.settlement.SettlementContract;
import com.evletix.life.tpbb.quickclaim.settlement.SettlementPresenterImpl;
import com.common.library.event.EventBus;
import com.common.library.ui.mvp.MvpContract;
import com.common.library.utils.BarUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * desc: 续期业务办理主页面
 */
@Route(path = "/ui/module/continuefee")
public class FragmentContinueFee extends AppMVPFragment implements
        SettlementContract.SettlementView,
        EventBus.EventCallback {
    /**
     * Bound by the view binding before initData runs; refreshUserInfo fills both labels from
     * AccountManager.
     */
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_user_type)
    TextView tvUserType;

    @Override
    protected MvpContract.Presenter createPresenter() {
        return createSettlementPresenter();
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.fragment_continue_fee;
    }

    @Override
    public void onDestroy() {
        // Release runs before the base teardown, so QuickClaimManager state does not outlive this
        // screen.
        release();
        super.onDestroy();
    }

    @Override
    public LoadingDialog createLoadingDialog() {
        return null;

    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        isVisible = true;
        // From KitKat on, a placeholder view is shown and given the status bar's height, so that
        // content starts below the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View placeholderView = getView(rootView, R.id.view_placeholder);
            VisibilityHelper.setVisible(placeholderView, true);
            LayoutHelper.setViewHeight(placeholderView, BarUtils.getStatusBarHeight(getActivity()));
        }

        // The pre-claim entry in the layout is always hidden on this page.
        getView(rootView, R.id.view_settlement_pre_claim_content).setVisibility(View.GONE);
    }
    @Override
    protected void initData() {
        super.initData();
        // The subscription is tied to the disposables container. Only the two tags listed here
        // reach onEvent.
        EventBus.getInstance().subscribe(this, disposables,
                "submit_success",
                "login_success");
        refreshUserInfo();
    }

    /**
     * The cast holds because createPresenter returns createSettlementPresenter's result.
     */
    @OnClick(R.id.view_settlement_apply_content)
    void settlementApply() {
        ((SettlementContract.SettlementPresenter) getPresenter()).submitApplication();
    }

    @OnClick(R.id.view_settlement_schedule_content)
    void settlementSchedule() {
        Router.build("/quickclaim/schedule").navigation();
    }
    @OnClick(R.id.tv_logout)
    void logout() {
        showLogoutDialog();
    }

    /**
     * The factory that createPresenter uses; the presenter receives this fragment as its
     * SettlementView.
     */
    protected SettlementContract.SettlementPresenter createSettlementPresenter() {
        return new SettlementPresenterImpl<>(this);
    }

    @Override
    public void onComplete(String applicationNo) {
        // release is called first, and the application number is then written into the claim info
        // that the manager returns after the release.
        release();
        QuickClaimManager.getInstance().getClaimInfo().setApplicationNo(applicationNo);
        Router.build("/quickclaim/collect/loss").navigation();
    }

    @Override
    public void onEvent(EventBus.Event event) {
        // Events that arrive after the fragment has finished, or null events, are dropped. This
        // keeps a stale screen from touching views or shared state.
        if (isFinished() || event == null) {
            return;
        }
        if (TextUtils.equals(event.getTag(), "submit_success")) {
            release();
        }else if (TextUtils.equals("login_success",event.getTag())){
            refreshUserInfo();
        }
    }

    private void release() {
        QuickClaimManager.getInstance().release(true);
    }

    private void showLogoutDialog() {
        // The positive button dismisses the dialog and then calls AccountManager.logout. No other
        // listener is set here.
        final CustomDialog logoutDialog = new CustomDialog(getContext(), false);
        logoutDialog.setHeaderHtml(getString(R.string.logout_tip));
        logoutDialog.setPositiveButtonResWithListener(R.string.confirm, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Records the click for Sensors Data analytics before doing the actual work.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                logoutDialog.dismiss();
                AccountManager.logout();
            }
        });
        logoutDialog.show();
    }

    private void refreshUserInfo() {
        tvUserName.setText(AccountManager.getRealName());
        tvUserType.setText(AccountManager.getCurrentUserTypeDesc());
    }
}
