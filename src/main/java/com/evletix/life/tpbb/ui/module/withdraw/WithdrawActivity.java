/*
 * Lets the user withdraw their balance to a bound bank card. Each resume starts a refresh that
 * asks the presenter to load the amount and bank details, which come back through
 * showWithdrawalInfo. Tapping the bank row opens the bind-card route, and tapping withdraw asks
 * the presenter to submit. When the presenter reports that no card is bound, showBindBankDialog
 * prompts the user. A successful submission opens the submit screen with the returned info and
 * closes this screen.
 */
package com.evletix.life.tpbb.ui.module.withdraw;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.data.model.WithdrawalInfo;
import com.app.base.ui.Router;
import com.app.base.ui.base.AppMVPActivity;
import com.app.base.ui.dialog.CustomDialog;
import com.app.base.ui.widgets.ItemView;
import com.app.base.util.MoneyFormatter;
import com.evletix.life.tpbb.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@Route(extras = 16, path = "/ui/module/withdraw")
public class WithdrawActivity extends AppMVPActivity<WithdrawContract.WithdrawPresenter> implements WithdrawContract.WithdrawView {
    /**
     * Key under which the bind-bank dialog is stored with showDialog, so repeated prompts reuse
     * one dialog.
     */
    private static final String bindBankKey = "bind_bank";

    @BindView(R.id.widget_bank_info)
    ItemView widgetBankInfo;
    @BindView(R.id.tv_withdraw_money)
    TextView tvWithdrawMoney;

    @Override
    protected WithdrawContract.WithdrawPresenter createPresenter() {
        return newPresenter();
    }

    protected WithdrawContract.WithdrawPresenter newPresenter() {
        return new WithdrawPresenterImpl(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume means that coming back from the bind-card screen shows the
        // newly bound account.
        autoRefresh();
    }

    @Override
    protected boolean hasRefresh() {
        return true;
    }

    /**
     * Called by the refresh that hasRefresh enables. The indicator is stopped in
     * showWithdrawalInfo, which the presenter calls on both success and failure.
     */
    @Override
    public void onRefresh() {
        getPresenter().loadWithdrawalInfo();
    }

    @OnClick(R.id.widget_bank_info)
    void changeBankCard() {
        Router.build("/ui/module/withdraw/bind").navigation();
    }

    @OnClick(R.id.tv_withdraw)
    void withdraw() {
        getPresenter().withdraw();
    }

    @Override
    public void showBindBankDialog() {
        // A dialog built earlier is shown again by its key instead of a new one being created.
        if (getDialog(bindBankKey) != null) {
            showDialog(bindBankKey, null);
        } else {
            final CustomDialog dialog = new CustomDialog(this, false);
            // Back and outside taps cannot dismiss the dialog, so the user must choose bind or
            // cancel; cancel closes the whole screen.
            dialog.setHeaderRes(R.string.no_bind_bank_card)
                    .setCancelableWithListener(false, null)
                    .setBodyHtmlRes(R.string.withdraw_tip_for_no_bind_bank_card)
                    .setPositiveButtonResWithListener(R.string.to_bind, new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            // Reports the click to the analytics helper before the dialog's own
                            // handling runs.
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            dialog.dismiss();
                            Router.build("/ui/module/withdraw/bind").navigation();
                        }
                    })
                    .setNegativeButtonResWithListener(R.string.cancel, new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            dialog.dismiss();
                            finish();
                        }
                    });
            showDialog(bindBankKey, dialog);
        }
    }

    @Override
    public void onWithdrawResult(boolean success, WithdrawalInfo withdrawalInfo) {
        // Failures need no handling here because the presenter has already shown the error or the
        // bind-bank dialog.
        if (success) {
            toast(getString(R.string.withdraw_submit_tip));
            Router.build("/ui/module/withdraw/submit").withSerializable("withdrawalInfo", withdrawalInfo).navigation();
            // Finishing means pressing back on the submit screen does not return to this withdraw
            // form.
            finish();
        }
    }

    @Override
    public void showWithdrawalInfo(WithdrawalInfo withdrawalInfo) {
        // A null info, which the presenter sends after a failed load, leaves the current text as
        // it is.
        if (withdrawalInfo != null) {
            tvWithdrawMoney.setText(MoneyFormatter.format(MoneyFormatter.toYuan(withdrawalInfo.getAmount())));
            String bankAccount = withdrawalInfo.getBankAccount();
            String bankInfo = getString(R.string.bank_info_desc, withdrawalInfo.getUsername(), bankAccount);
            widgetBankInfo.setRightText(bankInfo);
        }
        // Runs on both paths, so the refresh indicator stops even when loading failed.
        refreshComplete();
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_withdraw;
    }
}
