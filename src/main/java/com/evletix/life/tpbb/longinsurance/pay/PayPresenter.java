/*
 * Loads the payment preview and submits payment for the orderNo set on this presenter. Results
 * reach the view as onPayResult codes 1 (paid), 2 (failed, with a message) or 99 (still pending
 * and not real time). A pending real-time payment starts a one-second countdown that checks the
 * status every third tick, until a final code arrives or the count runs out. The countdown
 * subscription, its loading dialog and the in-flight flag are shared fields, and dismiss and
 * onDestroy close the dialog and stop the countdown.
 */
package com.evletix.life.tpbb.longinsurance.pay;

import android.content.DialogInterface;

import com.app.base.data.enums.EPayMode;
import com.app.base.data.model.PayStatusInfo;
import com.app.base.net.callback.SimpleCallBack;
import com.app.base.ui.dialog.LoadingDialog;
import com.evletix.life.tpbb.longinsurance.R;
import com.evletix.life.tpbb.longinsurance.data.api.LongInsuranceApi;
import com.evletix.life.tpbb.longinsurance.data.file.ImageUtils;
import com.evletix.life.tpbb.longinsurance.data.model.BaseOrderDto;
import com.evletix.life.tpbb.longinsurance.data.model.PayPreviewInfo;
import com.evletix.life.tpbb.longinsurance.pay.account.BankAccountPresenterImpl;
import com.common.library.rx.ManagedObserver;
import com.common.library.rx.RxTransformers;
import com.common.library.rx.SubscriptionManager;
import com.common.library.utils.AppContext;
import com.common.library.utils.GsonUtils;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

public class PayPresenter extends BankAccountPresenterImpl<PayContract.View2> implements PayContract.Presenter<PayContract.View2> {
    /**
     * Subscription of the countdown, set in onStart; disposing it stops the ticks.
     */
    private SubscriptionManager payDisposable;
    private LoadingDialog loadingDialog;
    /**
     * True while a status check is in flight, so that ticks do not start another one.
     */
    private boolean payInProgress = false;
    /**
     * Start of the countdown in seconds; each tick yields time minus the tick index.
     */
    private int time = 60;
    /**
     * Shown under the seconds left in the loading dialog.
     */
    private String loadingText = "正在支付中...";

    public PayPresenter(PayContract.View2 view) {
        super(view);
    }

    @Override
    public void loadPayPreview() {
        BaseOrderDto orderDto = new BaseOrderDto(orderNo);
        // The order number is wrapped in a BaseOrderDto and sent as a JSON body; payment and
        // status checks send the same body.
        LongInsuranceApi.service.getPayPreview(ImageUtils.createJsonBody(GsonUtils.toJson(orderDto)))
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack<PayPreviewInfo>(disposables) {
                    @Override
                    public void onSuccess(PayPreviewInfo payPreviewInfo) {
                        super.onSuccess(payPreviewInfo);
                        if (isViewAttached()) {
                            getView().onPreviewLoaded(payPreviewInfo);
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        super.onFailure(code, message);
                        if (isViewAttached()) {
                            // Failure still calls the view with null so that it ends its refresh.
                            getView().onPreviewLoaded(null);
                        }
                    }
                });
    }

    @Override
    public void queryPayStatus(final int payType) {
        BaseOrderDto orderDto = new BaseOrderDto(orderNo);
        LongInsuranceApi.service.payOrder(ImageUtils.createJsonBody(GsonUtils.toJson(orderDto)))
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack<PayStatusInfo>(disposables, 0L) {
                    @Override
                    public void onSuccess(PayStatusInfo payStatusInfo) {
                        super.onSuccess(payStatusInfo);
                        if (isViewAttached()) {
                            int code = payStatusInfo.getCode();
                            // Code 3 is not final: only the real-time pay mode polls, and other
                            // modes report 99.
                            if (code == 3) {
                                if (payType == EPayMode.RealTime.getValue()) {
                                    startPayPolling(orderNo);
                                } else {
                                    getView().onPayResult(99, null);
                                }
                            } else if (code == 1) {
                                getView().onPayResult(1, null);
                            } else if (code == 2) {
                                getView().onPayResult(2, payStatusInfo.getMessage());
                            } else {
                                // Any code other than 1, 2 or 3 is reported as a failure with the
                                // system error text.
                                getView().onPayResult(2, AppContext.getContext().getString(R.string.system_exception));
                            }
                        }
                    }

                    @Override
                    protected LoadingDialog getLoadingDialog() {
                        // Gives the callback the view's pay-in-progress loading dialog for this
                        // request.
                        return getView().createLoadingDialog(R.string.pay_ing);
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        // A failed request is reported as result 2 with the failure message.
                        if (isViewAttached()) {
                            getView().onPayResult(2, message);
                        }
                    }
                });
    }

    private void startPayPolling(final String orderNo) {
        loadingDialog = getView().createLoadingDialog(R.string.pay_query_ing);
        // Closing the dialog in any way disposes the countdown, which stops polling.
        loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (payDisposable != null) {
                    payDisposable.dispose();
                }
            }
        });
        // Ticks start after one second. With time at 60 the mapped values run 60, 59, … 0, one per
        // second.
        Observable.interval(1, 1, TimeUnit.SECONDS)
                .compose(RxTransformers.transformIoToMain())
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(@NonNull Long aLong) throws Exception {
                        return time - aLong;
                    }
                }).subscribe(new ManagedObserver<Long>() {
                    @Override
                    public void onStart(SubscriptionManager disposable) {
                        payDisposable = disposable;
                        if (loadingDialog != null && !loadingDialog.isShowing()) {
                            loadingDialog.show();
                        }
                    }

                    @Override
                    public void onNext(@NonNull Long aLong) {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            // The seconds left are shown on every tick, even while a check is in
                            // flight.
                            String countdown = aLong + "s\n" + loadingText;
                            loadingDialog.setMessage(countdown);
                        }
                        if (payInProgress) {
                            return;
                        }
                        if (aLong > 0) {
                            // Checks run on counts divisible by 3 (60, 57, …, 3) when none is in
                            // flight, so there are at most 20.
                            if (aLong % 3 == 0) {
                                checkPayOnce(orderNo);
                            }
                        } else {
                            // Runs on the first count of zero or below that is seen while no check
                            // is in flight. The observer completes, the dialog closes and the view
                            // gets a timeout failure.
                            onComplete();
                            PayPresenter.this.dismiss();
                            if (isViewAttached()) {
                                getView().onPayResult(2, PayContract.View2.PAY_TIME_OUT);
                            }
                        }
                    }
                });
    }

    private void checkPayOnce(String orderNo) {
        BaseOrderDto orderDto = new BaseOrderDto(orderNo);
        LongInsuranceApi.service.queryUnionpay(ImageUtils.createJsonBody(GsonUtils.toJson(orderDto)))
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack<PayStatusInfo>(disposables) {
                    @Override
                    public void onSuccess(PayStatusInfo payStatusInfo) {
                        int code = payStatusInfo.getCode();
                        // Code 3 keeps polling. Any other code closes the dialog, which also
                        // disposes the countdown, and reports 1, 2 with the message, or failure
                        // with the system error text.
                        if (code != 3) {
                            PayPresenter.this.dismiss();
                        }
                        if (isViewAttached() && code != 3) {
                            if (code == 1) {
                                getView().onPayResult(1, null);
                            } else if (code == 2) {
                                getView().onPayResult(2, payStatusInfo.getMessage());
                            } else {
                                getView().onPayResult(2, AppContext.getContext().getString(R.string.system_exception));
                            }
                        }
                    }

                    @Override
                    public void onStart(SubscriptionManager disposable) {
                        super.onStart(disposable);
                        // Set on start and cleared on complete, so that countdown ticks do not
                        // overlap checks.
                        payInProgress = true;
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        payInProgress = false;
                    }

                    @Override
                    public void onFailure(int code, String message) {}
                });
    }

    @Override
    public void onDestroy() {
        // Disposes and clears the countdown and closes the dialog, then lets the base presenter
        // clean up.
        if (payDisposable != null) {
            payDisposable.dispose();
            payDisposable = null;
        }
        dismiss();
        super.onDestroy();
    }

    /**
     * Used on timeout, on a final status and in onDestroy. It also disposes the countdown
     * directly, which covers the case where the dialog was never shown.
     */
    private void dismiss() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (payDisposable != null) {
            payDisposable.dispose();
        }
    }
}
