/*
 * Observer that turns each Response and stream error into a call to onSuccess or onFailure, or
 * into login, registration, invite or maintenance handling. A subclass may supply a loading dialog
 * through getLoadingDialog; it is shown only if the request is still running after
 * delayShowLoading milliseconds. Dismissing that dialog disposes the subscriptions of the manager
 * given to onStart. onError always ends with onComplete, so the dialog is closed on both paths.
 */
package com.app.base.net.callback;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.app.base.R;
import com.app.base.account.AccountManager;
import com.app.base.account.AuthDialogs;
import com.app.base.exception.AppException;
import com.app.base.net.Response;
import com.app.base.ui.Router;
import com.app.base.ui.dialog.LoadingDialog;
import com.common.library.appinfo.Logger;
import com.common.library.rx.ManagedObserver;
import com.common.library.rx.RxTransformers;
import com.common.library.rx.SubscriptionManager;
import com.common.library.utils.AppContext;
import com.common.library.utils.ToastUtils;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.MalformedJsonException;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeUnit;

import retrofit2.HttpException;

/**
 * 统一处理结果:全部由onSuccess和onFailure来处理
 */
public class SimpleCallBack<D> extends ManagedObserver<Response<D>> implements CallBack<D> {

    private LoadingDialog loadingDialog;
    /**
     * The default delay is one second, so requests that finish sooner never show the dialog.
     */
    private long delayShowLoading = 1000L;

    public SimpleCallBack(SubscriptionManager manager) {
        super(manager);
        // getLoadingDialog runs inside the superclass constructor chain, before a subclass's own
        // field initializers, so an override must not depend on them.
        loadingDialog = getLoadingDialog();
    }

    public SimpleCallBack(SubscriptionManager manager, long delayShowLoading) {
        super(manager);
        this.delayShowLoading = delayShowLoading;
        loadingDialog = getLoadingDialog();
    }

    public SimpleCallBack() {
        this(null);
    }

    public SimpleCallBack(long delayShowLoading) {
        this(null, delayShowLoading);
    }

    @Override
    public void onStart(final SubscriptionManager disposableHelper) {
        if (loadingDialog != null) {
            final Disposable disposable = Observable.timer(delayShowLoading, TimeUnit.MILLISECONDS)
                    .compose(RxTransformers.<Long>transformMain())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(@NonNull Long aLong) throws Exception {
                            // If the request completed before the timer fired, no dialog is shown.
                            if (!isCompleted) {
                                loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        onLoadingDismiss();
                                        // A user dismissal cancels the request through the manager
                                        // passed to onStart.
                                        disposableHelper.dispose();
                                    }
                                });
                                loadingDialog.show();
                            }
                        }
                    });

            // The timer is tracked so that it is disposed along with the other subscriptions.
            if (disposables != null) {
                disposables.add(disposable);
            }
        }
    }

    @Override
    public void onComplete() {
        super.onComplete();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onNext(@NonNull Response<D> t) {
        // Branches are checked in order; isYunBaoError still delivers the data to onSuccess, and
        // the two limit cases use the fixed codes 10024 and 10026 in place of the server's code.
        if (t != null) {
            if (t.isSuccess()) {
                onSuccess(t.getData());
                // This check runs after every successful response, so an ordinary logged-in user
                // with no referrer sees the invite dialog each time.
                if (AccountManager.isLoggedIn() && AccountManager.isOrdinary() && !AccountManager.hasReferrer()) {
                    onUnBindInvitationCode();
                }
            } else if (t.isNeedLogin()) {
                onNotLogin();
            } else if (t.isUnRegister()) {
                onNotReg(t.getErrMsg());
            } else if (t.isYunBaoError()) {
                onSuccess(t.getData());
            } else if(t.isLimitedForTpbb()){
                onFailure(10024, AppContext.getContext().getString(R.string.error_limited_tips_tpbb));
            } else if(t.isLimitedForOutside()){
                onFailure(10026, AppContext.getContext().getString(R.string.error_limited_tips_outside));
            } else {
                onFailure(t.getErrCode(), t.getErrMsg());
            }
        } else {
            // A null response is reported with the generic code 100010.
            onFailure(100010, AppContext.getContext().getString(R.string.error_unknown));
        }
    }

    @Override
    public void onError(@NonNull Throwable e) {
        if (e != null) {
            // Timeouts and unresolved hosts share code 100110.
            if (e instanceof SocketTimeoutException || e instanceof UnknownHostException) {
                onFailure(100110, AppContext.getContext().getString(R.string.timeout_unknown));
            } else if ((e instanceof HttpException || e instanceof SocketException)) {
                // A 404 gives 100131; a 512 opens the maintenance page and calls no onFailure at
                // all.
                if (e instanceof HttpException && ((HttpException) e).code() == 404) {
                    onFailure(100131, AppContext.getContext().getString(R.string.error_not_found));
                }else if (e instanceof HttpException && ((HttpException) e).code() == 512) {
                    //运维控制：系统维护跳转
                    Router.build("/base/ui/maintain").navigation();
                }else {
                    // Other HTTP statuses and socket errors fall to 100100.
                    onFailure(100100, AppContext.getContext().getString(R.string.error_net));
                }
            } else if (e instanceof JsonSyntaxException || e instanceof MalformedJsonException) {
                onFailure(100010, AppContext.getContext().getString(R.string.error_date_parse));
            } else if (e instanceof AppException) {
                // An AppException keeps its own code and message.
                onFailure(((AppException) e).getCode(), e.getMessage());
            } else {
                onFailure(100010, AppContext.getContext().getString(R.string.error_unknown));
            }
            Logger.logError(e);
        } else {
            onFailure(100010, AppContext.getContext().getString(R.string.error_unknown));
        }
        // Calling onComplete here dismisses any loading dialog the same way a normal completion
        // does.
        onComplete();
    }

    @Override
    public void onSuccess(D data) {
    }

    @Override
    public void onFailure(int errorCode, String errorMessage) {
        // The default only shows a toast, and only for a non-empty message.
        if (!TextUtils.isEmpty(errorMessage)) {
            ToastUtils.showToast(errorMessage);
        }
    }

    /**
     * 登录失效
     */
    protected void onNotLogin() {
        // Local login state is cleared before the login dialog is shown.
        AccountManager.logout();
        AuthDialogs.showLoginDialog();
    }

    /**
     * 未注册
     */
    protected void onNotReg(String errorMessage) {
        AccountManager.logout();
        // The user is logged out and the server message is reported with code 509.
        onFailure(509, errorMessage);
    }

    /**
     * 未绑定邀请码
     */
    protected void onUnBindInvitationCode() {
        AuthDialogs.showInviteDialog();
    }


    protected LoadingDialog getLoadingDialog() {
        // Returning null disables both the delay timer and the dialog; subclasses override this to
        // enable them.
        return null;
    }

    /**
     * Runs when the user dismisses the loading dialog, just before the manager is disposed.
     */
    protected void onLoadingDismiss() {
    }

}
