/*
 * Defines the contract between the withdraw screen and its presenter. The presenter loads info and
 * submits withdrawals. The view shows the info and the bind-bank prompt, reports the submit
 * result, and supplies loading dialogs for requests.
 */
package com.evletix.life.tpbb.ui.module.withdraw;

import android.content.DialogInterface;

import com.app.base.data.model.WithdrawalInfo;
import com.app.base.ui.dialog.LoadingDialog;
import com.common.library.ui.mvp.MvpContract;

public class WithdrawContract {
    interface WithdrawView extends MvpContract.View2 {

        void showBindBankDialog();

        void showWithdrawalInfo(WithdrawalInfo withdrawalInfo);

        /**
         * On failure the presenter passes false together with null info.
         */
        void onWithdrawResult(boolean suss, WithdrawalInfo withdrawalInfo);

        LoadingDialog createLoadingDialog(int textRes, boolean cancelable, DialogInterface.OnDismissListener listener);
    }

    interface WithdrawPresenter extends MvpContract.Presenter<WithdrawView> {
        void loadWithdrawalInfo();

        void withdraw();
    }
}
