/*
 * Runs each claim-submission step as one QuickClaimApi call off the main thread and turns success
 * or failure into a SubmitView RESULT_* code through showResult. startCountdown is the one
 * stateful path. It shows a non-cancelable dialog, ticks once a second from 60 down, and every
 * other second asks for the application status until that status leaves Submitting or the count
 * runs out. loadingDialog, disposable and statusPolling are shared by the countdown, the status
 * request and dismiss, and onDestroy tears them down.
 */
package com.evletix.life.tpbb.quickclaim.collect.sign;

import android.content.DialogInterface;

import com.app.base.data.enums.ClaimStatus;
import com.app.base.net.callback.SimpleCallBack;
import com.app.base.ui.dialog.LoadingDialog;
import com.evletix.life.tpbb.quickclaim.collect.sign.SubmitContract.SubmitPresenterApi;
import com.evletix.life.tpbb.quickclaim.collect.sign.SubmitContract.SubmitView;
import com.evletix.life.tpbb.quickclaim.data.api.QuickClaimApi;
import com.evletix.life.tpbb.quickclaim.data.bean.ApplicationStatus;
import com.common.library.rx.ManagedObserver;
import com.common.library.rx.RxTransformers;
import com.common.library.rx.SubscriptionManager;
import com.common.library.ui.mvp.BasePresenter;
import com.sdk.anysign.SignConfigParam;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

public class SubmitPresenter extends BasePresenter<SubmitView> implements SubmitPresenterApi<SubmitView> {

    /**
     * This is the starting value of the countdown and also the number shown in the dialog's first
     * message.
     */
    private static final int COUNTDOWN_SECONDS = 60;
    /**
     * Holds the countdown subscription received in ManagedObserver.onStart. Closing the dialog,
     * dismiss and onDestroy all dispose it.
     */
    private SubscriptionManager disposable;
    /**
     * Holds the countdown dialog, which is created anew by each startCountdown call. A later call
     * replaces this reference.
     */
    private LoadingDialog loadingDialog;
    /**
     * Set when a status request starts and cleared in its onComplete. While it is true, onNext
     * only refreshes the dialog text.
     */
    private boolean statusPolling = false;

    public SubmitPresenter(SubmitView view) {
        super(view);
    }

    @Override
    public void loadConfig(boolean showLoading) {
        // Always requests SIGN_TYPE_APPLY, which has the same value as SIGN_TYPE_RESUBMIT (0x02).
        QuickClaimApi.SERVICE.getConfig(SignContract.SignView.SIGN_TYPE_APPLY)
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack<SignConfigParam>(disposables, 0L) {
                    @Override
                    protected LoadingDialog getLoadingDialog() {
                        return showLoading ? getView().createLoadingDialog("数据获取中...") : null;
                    }

                    @Override
                    public void onSuccess(SignConfigParam data) {
                        super.onSuccess(data);
                        if (isViewAttached()) {
                            getView().showSignConfig(data, showLoading);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // Failure falls back to SimpleCallBack's own handling, and no RESULT_*
                        // code is sent to the view.
                        super.onFailure(code, msg);
                    }
                });
    }

    @Override
    public void submitApplication(String data) {
        QuickClaimApi.SERVICE.genESignature(data, SignContract.SignView.SIGN_TYPE_APPLY)
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack<Object>(disposables, 0L) {
                    @Override
                    protected LoadingDialog getLoadingDialog() {
                        return getView().createLoadingDialog("提交中...");
                    }

                    @Override
                    public void onSuccess(Object data) {
                        super.onSuccess(data);
                        if (isViewAttached()) {
                            getView().showResult(SubmitView.RESULT_SUBMIT_SUCCESS, null);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // Failure is reported as RESULT_SUBMIT_FAILED together with the server
                        // message.
                        if (isViewAttached()) {
                            getView().showResult(SubmitView.RESULT_SUBMIT_FAILED, msg);
                        }
                    }
                });
    }

    @Override
    public void apply() {
        QuickClaimApi.SERVICE.applyClaim()
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack<Object>(disposables, 0L) {
                    @Override
                    protected LoadingDialog getLoadingDialog() {
                        return getView().createLoadingDialog("提交中...");
                    }

                    @Override
                    public void onSuccess(Object data) {
                        super.onSuccess(data);
                        if (isViewAttached()) {
                            getView().showResult(SubmitView.RESULT_APPLY_SUCCESS, null);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        if (isViewAttached()) {
                            // Failure is reported as RESULT_APPLY_FAILURE together with the server
                            // message.
                            getView().showResult(SubmitView.RESULT_APPLY_FAILURE, msg);
                        }
                    }
                });
    }

    @Override
    public void startCountdown(final String applicationNo) {
        // The dialog is built here but shown in onStart. Because it is not cancelable, only code
        // can close it.
        loadingDialog = getView().createLoadingDialog(formatCountdown(COUNTDOWN_SECONDS));
        loadingDialog.setCancelable(false);
        // Closing the dialog by any path disposes the countdown, so the ticks and the polling stop
        // together.
        loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (null != disposable) {
                    disposable.dispose();
                }
            }
        });
        // interval emits 0, 1, 2 and so on, with the first value immediately. The map below turns
        // n into 60 - n, so the ticks carry 60, 59, ... 0, -1 and onward until disposed.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .compose(RxTransformers.transformIoToMain())
                .map(new Function() {
                    @Override
                    public Object apply(@NonNull Object o) throws Exception {
                        return toRemaining((Long) o);
                    }

                    // For example, tick 7 becomes 53.
                    public Long toRemaining(@NonNull Long aLong) throws Exception {
                        return COUNTDOWN_SECONDS - aLong;
                    }
                })
                .subscribe(new ManagedObserver<Long>() {
                    @Override
                    public void onStart(SubscriptionManager subscription) {
                        // The subscription is kept so that dismiss and onDestroy can stop the
                        // countdown.
                        disposable = subscription;
                        if (null != loadingDialog && !loadingDialog.isShowing()) {
                            loadingDialog.show();
                        }
                    }

                    @Override
                    public void onNext(@NonNull Long aLong) {
                        // The text is refreshed on every tick, even while a status request is
                        // pending.
                        if (null != loadingDialog && loadingDialog.isShowing()) {
                            loadingDialog.setMessage(formatCountdown(aLong.intValue()));
                        }

                        // A pending request also defers the zero check. If the count passes 0
                        // during a request, the next tick carries a negative value, still fails
                        // aLong > 0, and ends the countdown, with formatCountdown showing 0.
                        if (statusPolling) {
                            return;
                        }

                        if (aLong > 0) {
                            // Polls on even remaining values, that is 60, 58, ... 2, except when
                            // an earlier request is still pending.
                            if (aLong % 2 == 0) {
                                pollStatus(applicationNo);
                            }
                        } else {
                            onComplete();
                            // dismiss closes the dialog and disposes the subscription, so no
                            // further ticks arrive after the end result.
                            SubmitPresenter.this.dismiss();

                            if (isViewAttached()) {
                                getView().showResult(SubmitView.RESULT_COUNTDOWN_END, null);
                            }
                        }
                    }
                });
    }

    private void pollStatus(String applicationNo) {
        QuickClaimApi.SERVICE.getApplicationStatus(applicationNo)
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack<ApplicationStatus>(disposables) {
                    @Override
                    public void onStart(SubscriptionManager subscription) {
                        super.onStart(subscription);
                        // Set after super.onStart so that every later tick sees the request as
                        // pending.
                        statusPolling = true;
                    }

                    @Override
                    public void onSuccess(ApplicationStatus data) {
                        handleStatus(data);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        statusPolling = false;
                    }

                    public void handleStatus(ApplicationStatus status) {
                        // Any status other than Submitting ends the wait, and dismiss closes the
                        // dialog and stops the countdown. Submitting keeps it running until the
                        // next poll.
                        if (status.getStatus() != ClaimStatus.Submitting.getValue()) {
                            SubmitPresenter.this.dismiss();
                        }

                        if (isViewAttached() && status.getStatus() != ClaimStatus.Submitting.getValue()) {
                            // Processing maps to RESULT_PROCESSING, and SubmitFail maps to
                            // RESULT_SUBMIT_FAILURE with the server's error text. Every other
                            // non-Submitting status also maps to RESULT_PROCESSING.
                            if (status.getStatus() == ClaimStatus.Processing.getValue()) {
                                getView().showResult(SubmitView.RESULT_PROCESSING, null);
                            } else if (status.getStatus() == ClaimStatus.SubmitFail.getValue()) {
                                getView().showResult(SubmitView.RESULT_SUBMIT_FAILURE, status.getErrMsg());
                            } else {
                                getView().showResult(SubmitView.RESULT_PROCESSING, null);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // 查询失败时忽略，等待下次轮询
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Disposed and cleared before dismiss, so dismiss only closes the dialog here.
        if (null != disposable) {
            disposable.dispose();
            disposable = null;
        }

        dismiss();
        super.onDestroy();
    }

    /**
     * Both steps are null-checked, so this can run even if startCountdown was never called.
     */
    private void dismiss() {
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }

        if (null != disposable) {
            disposable.dispose();
        }
    }

    private String formatCountdown(int value) {
        // Negative values are clamped, so 45 shows as 45s and -1 as 0s, after the prefix and a
        // newline.
        return "提交中...\n" + (value < 0 ? 0 : value) + "s";
    }

    @Override
    public void sendApplication() {
        // Requests the SMS and reports RESULT_SEND_SUCCESS, or RESULT_SEND_FAILURE with the server
        // message.
        QuickClaimApi.SERVICE.sendPreclaimSms()
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack<Object>(disposables, 0L) {
                    @Override
                    protected LoadingDialog getLoadingDialog() {
                        return getView().createLoadingDialog("正在发送...");
                    }

                    @Override
                    public void onSuccess(Object data) {
                        super.onSuccess(data);
                        if (isViewAttached()) {
                            getView().showResult(SubmitView.RESULT_SEND_SUCCESS, null);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        if (isViewAttached()) {
                            getView().showResult(SubmitView.RESULT_SEND_FAILURE, msg);
                        }
                    }
                });
    }

    @Override
    public void verifyApplication(String data) {
        // Sends the entered code for checking and reports RESULT_VERIFY_SUCCESS, or
        // RESULT_VERIFY_FAILURE with the server message.
        QuickClaimApi.SERVICE.verifyPreclaimSms(data)
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack<Object>(disposables, 0L) {
                    @Override
                    protected LoadingDialog getLoadingDialog() {
                        return getView().createLoadingDialog("正在校验...");
                    }

                    @Override
                    public void onSuccess(Object data) {
                        super.onSuccess(data);
                        if (isViewAttached()) {
                            getView().showResult(SubmitView.RESULT_VERIFY_SUCCESS, null);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        if (isViewAttached()) {
                            getView().showResult(SubmitView.RESULT_VERIFY_FAILURE, msg);
                        }
                    }
                });
    }
}
