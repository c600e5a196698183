/*
 * Loads and submits withdrawals through WithdrawalApi, doing the work off the main thread and
 * delivering results on it. The most recent WithdrawalInfo, whether loaded or returned by a
 * submission, is kept in a field. withdraw() checks that field before calling the API, so a load
 * must have succeeded first. For both requests, error code 10010 shows the bind-bank dialog in
 * place of the default failure handling.
 */
package com.evletix.life.tpbb.ui.module.withdraw;

import com.app.base.data.api.WithdrawalApi;
import com.app.base.data.model.WithdrawalInfo;
import com.app.base.net.callback.SimpleCallBack;
import com.app.base.ui.dialog.LoadingDialog;
import com.evletix.life.tpbb.R;
import com.common.library.rx.RxTransformers;
import com.common.library.ui.mvp.BasePresenter;
import com.common.library.utils.AppContext;

public class WithdrawPresenterImpl extends BasePresenter<WithdrawContract.WithdrawView> implements WithdrawContract.WithdrawPresenter {

    /**
     * Stays null until a load succeeds; failure callbacks never reset it.
     */
    WithdrawalInfo withdrawalInfo;

    public WithdrawPresenterImpl(WithdrawContract.WithdrawView view) {
        super(view);
    }

    @Override
    public void loadWithdrawalInfo() {
        WithdrawalApi.instance
                .getWithdrawalHint()
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack<WithdrawalInfo>(disposables) {
                    @Override
                    public void onSuccess(WithdrawalInfo withdrawalInfo) {
                        onWithdrawalInfoLoaded(withdrawalInfo);
                    }

                    public void onWithdrawalInfoLoaded(WithdrawalInfo withdrawalInfo) {
                        WithdrawPresenterImpl.this.withdrawalInfo = withdrawalInfo;

                        getView().showWithdrawalInfo(withdrawalInfo);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        if (code == 10010) {
                            getView().showBindBankDialog();
                        } else {
                            super.onFailure(code, msg);
                        }
                        // Passing null on failure lets the view stop its refresh indicator without
                        // changing what is shown.
                        getView().showWithdrawalInfo(null);
                    }
                });
    }

    @Override
    public void withdraw() {
        // The checks run in order. With no info loaded, the error_data toast is shown. With a null
        // or zero amount, no_withdrawable_tip is shown. Otherwise the request is sent; for
        // example, an amount of 0 stops at the second toast and sends no request.
        if (withdrawalInfo == null) {
            toast(AppContext.getContext().getString(R.string.error_data));
        } else if (withdrawalInfo.getAmount() == null || withdrawalInfo.getAmount().longValue() == 0L) {
            toast(AppContext.getContext().getString(R.string.no_withdrawable_tip));
        } else {
            WithdrawalApi.instance
                    .applyWithdrawal()
                    .compose(RxTransformers.transformIoToMain())
                    .subscribe(new SimpleCallBack<WithdrawalInfo>(disposables) {
                        @Override
                        public void onSuccess(WithdrawalInfo withdrawalInfo) {
                            storeWithdrawalInfo(withdrawalInfo);
                        }

                        @Override
                        protected LoadingDialog getLoadingDialog() {
                            // Asks the view for a non-cancelable loading dialog with
                            // processing_text, which the callback uses while the submit runs.
                            return getView().createLoadingDialog(R.string.processing_text, false, null);
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            if (code == 10010) {
                                getView().showBindBankDialog();
                            } else {
                                super.onFailure(code, msg);
                            }
                            // Reporting false with null leaves the withdraw screen open; the
                            // bind-bank dialog may already be showing.
                            getView().onWithdrawResult(false, null);
                        }

                        public void storeWithdrawalInfo(WithdrawalInfo withdrawalInfo) {
                            // Replaces the cached info with the server's response, which is what
                            // the submit screen displays.
                            WithdrawPresenterImpl.this.withdrawalInfo = withdrawalInfo;

                            getView().onWithdrawResult(true, withdrawalInfo);
                        }
                    });
        }
    }

    private void toast(String msg) {
        // Skips the toast when no view is attached instead of calling into a missing view.
        if (isViewAttached()) {
            getView().toast(msg);
        }
    }
}
