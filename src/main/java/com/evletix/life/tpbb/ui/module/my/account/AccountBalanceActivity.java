/*
 * Shows the user's account balance split into total, withdrawable and in-settlement amounts, and
 * leads to the withdraw and withdraw-record screens. loadBalance fetches the balance from UserApi
 * on an IO thread and delivers it on the main thread. It stores the result in accountBalanceInfo
 * and passes it to showBalance; a failure shows placeholder text instead. withdrawImmediately
 * checks the stored info before navigating. Reloads start on first data setup, on every resume and
 * on pull-to-refresh.
 */
package com.evletix.life.tpbb.ui.module.my.account;

import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.data.api.UserApi;
import com.app.base.data.model.AccountBalanceInfo;
import com.app.base.constants.AnalyticsUtil;
import com.app.base.net.callback.SimpleCallBack;
import com.app.base.ui.Router;
import com.app.base.ui.base.AppBaseActivity;
import com.app.base.ui.dialog.CustomDialog;
import com.app.base.util.MoneyFormatter;
import com.evletix.life.tpbb.R;
import com.common.library.rx.RxTransformers;
import com.common.library.rx.SubscriptionManager;
import com.common.library.utils.ToastUtils;

@Route(path = "/ui/module/account/balance", extras = 16)
public class AccountBalanceActivity extends AppBaseActivity {
    @BindView(R.id.tv_can_withdraw)
    TextView tvCanWithdraw;
    @BindView(R.id.tv_processing)
    TextView tvProcessing;
    @BindView(R.id.tv_balance)
    TextView tvAccountBalance;
    /**
     * Last successfully loaded balance, null until the first success; a failed reload does not
     * clear it.
     */
    AccountBalanceInfo accountBalanceInfo;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_account_balance;
    }

    @Override
    protected boolean hasRefresh() {
        return true;
    }

    @Override
    protected void initData() {
        super.initData();
        autoRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads each time the screen returns to the foreground, so amounts changed on the
        // withdraw screen appear when the user comes back.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        loadBalance();
    }

    private void loadBalance() {
        UserApi.instance.getBalance()
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack(disposables) {
                    @Override
                    public void onSuccess(Object response) {
                        onBalanceLoaded((AccountBalanceInfo) response);
                    }

                    @Override
                    public void onStart(SubscriptionManager d) {
                        // Turns the refresh indicator on for every load, whichever of initData,
                        // onResume or a pull started it.
                        AccountBalanceActivity.this.setRefreshing(true);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        AccountBalanceActivity.this.refreshComplete();
                    }

                    public void onBalanceLoaded(AccountBalanceInfo accountBalanceInfo) {
                        AccountBalanceActivity.this.accountBalanceInfo = accountBalanceInfo;
                        showBalance(accountBalanceInfo);
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        super.onFailure(errorCode, msg);
                        // Labels fall back to the default money text, but accountBalanceInfo keeps
                        // any value from an earlier load.
                        showBalance(null);
                    }
                });
    }

    private void showBalance(AccountBalanceInfo accountBalanceInfo) {
        if (accountBalanceInfo != null) {
            tvAccountBalance.setText(formatMoney(accountBalanceInfo.getBalance()));
            tvCanWithdraw.setText(formatMoney(accountBalanceInfo.getWithdrawable()));
            // The in-settlement amount is derived rather than fetched: a balance of 500 with 200
            // withdrawable shows 300.
            tvProcessing.setText(formatMoney(accountBalanceInfo.getBalance() - accountBalanceInfo.getWithdrawable()));
        } else {
            tvAccountBalance.setText(getString(R.string.default_money));
            tvCanWithdraw.setText(getString(R.string.default_money));
            tvProcessing.setText(getString(R.string.default_money));
        }
    }

    private String formatMoney(Long fen) {
        // Passes the raw amount unchanged to MoneyFormatter.formatYuan, so any unit conversion
        // happens there.
        return MoneyFormatter.formatYuan(fen);
    }

    @OnClick(R.id.tv_processing_explain)
    void showProcessingDialog() {
        new CustomDialog(this)
                .setHeaderRes(R.string.in_settlement)
                .setBodyHtmlRes(R.string.hesitation_period_tip)
                .show();
    }

    @OnClick(R.id.tv_withdraw_immediately)
    void withdrawImmediately() {
        // With no balance loaded yet, or only failed loads so far, navigation is blocked with an
        // error toast.
        if (accountBalanceInfo == null) {
            ToastUtils.show(R.string.error_data);
            return;
        }
        // A zero withdrawable amount stops here with a tip; any other value, including one kept
        // from an earlier load, opens the withdraw screen.
        if (accountBalanceInfo.getWithdrawable() == 0) {
            ToastUtils.show(R.string.no_withdrawable_tip);
            return;
        }
        Router.build("/ui/module/withdraw")
                .navigation();
        // The event is tracked only after both checks pass and navigation was requested.
        AnalyticsUtil.trackEvent(this, "withdraw_immediately");
    }

    @OnClick(R.id.tv_withdraw_record)
    void toWithdrawRecords() {
        Router.build("/ui/module/withdraw/record")
                .navigation();
        AnalyticsUtil.trackEvent(this, "withdraw_record");
    }
}
