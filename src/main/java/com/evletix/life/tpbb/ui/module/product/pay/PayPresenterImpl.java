/*
 * Runs the payment flow over Retrofit and RxJava, switching each result to the main thread before
 * it touches the view. A card payment or a WeChat prepay request goes out first. A card result
 * with code 3 hands over to pollPayStatus, which ticks every two seconds and sends one status
 * query at a time, guarded by queryRunning. The polling subscription, its dialog and the tick
 * counter are fields shared by the poller, the query callbacks, dismiss and onDestroy, so a second
 * call to pollPayStatus replaces them. View callbacks are skipped once the view has detached.
 */
package com.evletix.life.tpbb.ui.module.product.pay;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.app.base.data.api.PayApi;
import com.app.base.data.api.PayVerifyApi;
import com.app.base.data.model.PayStatusInfo;
import com.app.base.data.model.PayVerificationResponse;
import com.app.base.data.model.WXPay;
import com.app.base.net.RetrofitManager;
import com.app.base.net.callback.SimpleCallBack;
import com.app.base.ui.dialog.LoadingDialog;
import com.evletix.life.tpbb.R;
import com.common.library.rx.ManagedObserver;
import com.common.library.rx.RxTransformers;
import com.common.library.rx.SubscriptionManager;
import com.common.library.ui.mvp.BasePresenter;
import com.common.library.utils.AppContext;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class PayPresenterImpl
        extends BasePresenter<PayContract.PayViewContract>
        implements PayContract.PayPresenterContract<PayContract.PayViewContract> {

    /**
     * Created by getService on first use and reused afterwards.
     */
    private PayApi service;
    /**
     * Polling subscription handed over in onStart; it is disposed by the dialog's dismiss
     * listener, by dismiss and by onDestroy.
     */
    private SubscriptionManager disposable;
    /**
     * Seconds elapsed in the current poll; reset to 0 when polling starts and raised by 2 on each
     * tick.
     */
    private int time;
    /**
     * True while a status query is in flight, so that ticks are skipped rather than stacking
     * queries.
     */
    private boolean queryRunning = false;
    /**
     * Dialog shown during polling; dismissing it stops the poll.
     */
    private LoadingDialog loadingDialog;

    public PayPresenterImpl(PayContract.PayViewContract view) {
        super(view);
    }

    protected PayApi getService() {
        if (null == service) {
            service = RetrofitManager.get().createService(PayApi.class);
        }
        return service;
    }

    @Override
    public void requestVerificationCode(String orderNo, String phone, String bankCode, String bankAccount) {
        // Uses the shared PayVerifyApi instance rather than getService. The returned sequenceNo
        // goes to the view, and checkPayStatus sends it only together with the phone and the code.
        PayVerifyApi.instance.sendPayVerifyCode(orderNo, phone, bankCode, bankAccount)
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack(disposables) {
                    @Override
                    public void onSuccess(Object data) {
                        handleVerification((PayVerificationResponse) data);
                    }

                    public void handleVerification(PayVerificationResponse data) {
                        super.onSuccess(data);
                        if (isViewAttached()) {
                            getView().onVerificationSent(data.getSequenceNo());
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        super.onFailure(errorCode, msg);
                        if (isViewAttached()) {
                            // A null sequenceNo tells the view that no code was sent.
                            getView().onVerificationSent(null);
                        }
                    }
                });
    }

    @Override
    public void checkPayStatus(String orderNo, String realName, String bankCode,
                               String bankAccount, String phone, String sequenceNo, String code) {
        // The capacity of 3 fits the three optional fields. The map stays empty unless phone,
        // sequenceNo and code are all non-empty; for example, a blank code sends none of the
        // three.
        HashMap<String, String> map = new HashMap<>(3);
        if(!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(sequenceNo) && !TextUtils.isEmpty(code)) {
            map.put("phone", phone);
            map.put("sequenceNo", sequenceNo);
            map.put("code", code);
        }
        getService().unionPayAction(orderNo, realName, bankCode, bankAccount, map)
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack(disposables, 0L) {
                    @Override
                    public void onSuccess(Object data) {
                        handlePayStatus((PayStatusInfo) data);
                    }

                    @Override
                    protected LoadingDialog getLoadingDialog() {
                        return getView().createLoadingDialog(AppContext.getContext().getString(R.string.pay_ing));
                    }

                    public void handlePayStatus(PayStatusInfo data) {
                        super.onSuccess(data);
                        if (isViewAttached()) {
                            // Code 3 starts polling the union-pay query instead of reporting; 1
                            // reports success, 2 reports failure with the server message, and any
                            // other code reports a generic system-exception text.
                            if (data.getCode() == 3) {
                                pollPayStatus(orderNo, PayContract.PayPresenterContract.QUERY_TYPE_PAY);
                            } else if (data.getCode() == 1) {
                                getView().showPayResult(true, null, -1);
                            } else if (data.getCode() == 2) {
                                getView().showPayResult(false, data.getMessage(), -1);
                            } else {
                                getView().showPayResult(false, AppContext.getContext().getString(R.string.system_exception), -1);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        if (isViewAttached()) {
                            // Unlike the other paths, which pass -1, this one passes the failure's
                            // own errorCode to the view.
                            getView().showPayResult(false, msg, errorCode);
                        }
                    }
                });
    }

    @Override
    public void requestWxPay(String orderNo) {
        // Only hands the prepay data to showWxPay. The WeChat status query, queryOrderStatus, is
        // reached only through pollPayStatus with QUERY_TYPE_ORDER.
        getService().prepayWechat(orderNo)
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack(disposables, 0L) {
                    @Override
                    public void onSuccess(Object data) {
                        handleWxPay((WXPay) data);
                    }

                    @Override
                    protected LoadingDialog getLoadingDialog() {
                        return getView().createLoadingDialog(AppContext.getContext().getString(R.string.pay_ing));
                    }

                    public void handleWxPay(WXPay data) {
                        super.onSuccess(data);
                        if (isViewAttached()) {
                            getView().showWxPay(data);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        if (isViewAttached()) {
                            // The error code passed to the view is -1 here, not the callback's
                            // errorCode.
                            getView().showPayResult(false, msg, -1);
                        }
                    }
                });
    }

    // Queries the status every 2 seconds and gives up after 60 seconds.
    @Override
    public void pollPayStatus(final String orderNo, final int queryType) {

        // The dialog is created before subscribing because onStart shows it. Dismissing it by any
        // means disposes the poll through the listener.
        loadingDialog = getView().createLoadingDialog(AppContext.getContext().getString(R.string.pay_query_ing));
        loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (disposable != null) {
                    disposable.dispose();
                }
            }
        });
        // The first tick fires 2 s after subscribing, then one every 2 s, delivered through the
        // io-to-main transformer.
        Observable.interval(2, 2, TimeUnit.SECONDS)
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new ManagedObserver<Long>() {

                    @Override
                    public void onStart(SubscriptionManager subscription) {
                        // Keeps the subscription handle so that dismiss, the dialog listener and
                        // onDestroy can stop the ticks.
                        disposable = subscription;
                        time = 0;
                        if (null != loadingDialog && !loadingDialog.isShowing()) {
                            loadingDialog.show();
                        }
                    }

                    @Override
                    public void onNext(@NonNull Long value) {
                        // time grows even on skipped ticks, so a slow query still uses up the
                        // budget. Ticks at 2 through 60 s may query, which is at most 30 queries,
                        // and the tick at 62 s takes the timeout branch.
                        time += 2;
                        if (queryRunning) {
                            return;
                        }
                        if (time <= 60) {
                            if (queryType == PayContract.PayPresenterContract.QUERY_TYPE_PAY) {
                                queryPayStatus(orderNo);
                            } else if (queryType == PayContract.PayPresenterContract.QUERY_TYPE_ORDER) {
                                queryOrderStatus(orderNo);
                            }
                        } else {
                            // Completes the observer, then dismiss hides the dialog and disposes
                            // the ticks before the timeout is reported to the view.
                            onComplete();
                            PayPresenterImpl.this.dismiss();
                            if (isViewAttached()) {
                                getView().showPayResult(false, PayContract.PayPresenterContract.TIMEOUT_MESSAGE, -1);
                            }
                        }
                    }
                });
    }

    private void queryPayStatus(String orderNo) {
        // Sends one union-pay status query per tick; onStart and onComplete set and clear
        // queryRunning around it. Failures are ignored here, so the ticks keep running until a
        // result arrives or the timeout hits.
        getService().queryUnionPay(orderNo)
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack(disposables) {
                    @Override
                    public void onSuccess(Object data) {
                        handleQueryResult((PayStatusInfo) data);
                    }

                    @Override
                    public void onStart(SubscriptionManager disposable) {
                        super.onStart(disposable);
                        queryRunning = true;
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        queryRunning = false;
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                    }

                    public void handleQueryResult(PayStatusInfo payStatusInfo) {
                        // Any code other than 3 hides the dialog and stops the ticks. Code 3
                        // leaves the poll running for the next tick.
                        if (payStatusInfo.getCode() != 3) {
                            PayPresenterImpl.this.dismiss();
                        }
                        if (isViewAttached() && payStatusInfo.getCode() != 3) {
                            // Same mapping as in checkPayStatus: 1 is success, 2 is failure with
                            // the server message, and anything else is the system-exception text.
                            if (payStatusInfo.getCode() == 1) {
                                getView().showPayResult(true, null, -1);
                            } else if (payStatusInfo.getCode() == 2) {
                                getView().showPayResult(false, payStatusInfo.getMessage(), -1);
                            } else {
                                getView().showPayResult(false, AppContext.getContext().getString(R.string.system_exception), -1);
                            }
                        }
                    }
                });
    }

    private void queryOrderStatus(String orderNo) {
        // Same flow as queryPayStatus, but against the WeChat status query.
        getService().queryWechatPay(orderNo)
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack(disposables) {
                    @Override
                    public void onSuccess(Object data) {
                        handleQueryResult((PayStatusInfo) data);
                    }

                    @Override
                    public void onStart(SubscriptionManager disposable) {
                        super.onStart(disposable);
                        queryRunning = true;
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        queryRunning = false;
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                    }

                    public void handleQueryResult(PayStatusInfo payStatusInfo) {
                        if (payStatusInfo.getCode() != 3) {
                            PayPresenterImpl.this.dismiss();
                        }
                        if (isViewAttached() && payStatusInfo.getCode() != 3) {
                            if (payStatusInfo.getCode() == 1) {
                                getView().showPayResult(true, null, -1);
                            } else if (payStatusInfo.getCode() == 2) {
                                getView().showPayResult(false, payStatusInfo.getMessage(), -1);
                            } else {
                                getView().showPayResult(false, AppContext.getContext().getString(R.string.system_exception), -1);
                            }
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Disposes and nulls the poll before calling dismiss, so the dispose calls in dismiss and
        // in the dialog listener are both skipped.
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        dismiss();
        super.onDestroy();
    }

    /**
     * Hides the polling dialog and stops the ticks. Any field that is still null is skipped, for
     * example before any poll has started.
     */
    private void dismiss() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
