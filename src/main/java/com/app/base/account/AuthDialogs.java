/*
 * Shows either the login prompt or the invite-code prompt on the top activity. Each is built as a
 * CustomDialog and registered under a fixed tag, so a second call re-shows the existing dialog
 * instead of stacking a new one. Each method subscribes to an empty Observable through
 * RxTransformers.transformMain and does its work in onComplete. A new dialog also subscribes to an
 * EventBus event that dismisses it: login on "login_success", and invite on "user_info_changed"
 * once the user is ordinary with a referrer. Without a top activity, a toast shows the tip text
 * instead.
 */
package com.app.base.account;

import android.view.View;

import com.app.base.R;
import com.app.base.ui.Router;
import com.app.base.ui.base.AppBaseActivity;
import com.app.base.ui.dialog.CustomDialog;
import com.common.library.event.EventBus;
import com.common.library.rx.ManagedObserver;
import com.common.library.rx.RxTransformers;
import com.common.library.utils.ActivityStack;
import com.common.library.utils.AppContext;
import com.common.library.utils.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.Observable;

/**
 * 认证 Dialog
 */
public class AuthDialogs {
    /**
     * LOGIN_TAG:登录对话框
     */
    public static final String LOGIN_TAG = "login";
    /**
     * INVITE_TAG:邀请码
     */
    public static final String INVITE_TAG = "invite";

    /**
     * 显示登录对话框
     */
    public static void showLoginDialog() {
        // Observable.empty() emits nothing and completes, so the subscription only serves to run
        // onComplete after transformMain.
        Observable.empty().compose(RxTransformers.transformMain()).subscribe(new ManagedObserver<Object>() {
            @Override
            public void onComplete() {
                try {
                    // The cast expects an AppBaseActivity; any other top activity makes it throw,
                    // and the catch below drops the request with nothing shown.
                    final AppBaseActivity activity = (AppBaseActivity) ActivityStack.getInstance().getTopActivity();
                    if (activity != null) {
                        if (activity.getDialog(LOGIN_TAG) != null) {
                            // Passing null re-shows the dialog already registered under this tag.
                            activity.showDialog(LOGIN_TAG, null);
                        } else {
                            final CustomDialog dialog = new CustomDialog(activity, false);
                            dialog.setHeaderRes(R.string.not_login)
                                    .setBodyHtmlRes(R.string.login_tip)
                                    .setPositiveButtonResWithListener(R.string.login_immediately, new View.OnClickListener() {
                                        @Override
                                        @SensorsDataInstrumented
                                        public void onClick(View v) {
                                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                            dialog.dismiss();
                                            Router.build("/ui/module/account/login").navigation();
                                        }
                                    });
                            activity.showDialog(LOGIN_TAG, dialog);
                            // The subscription is registered with activity.getDisposableHelper()
                            // rather than held here.
                            EventBus.getInstance().subscribe(new EventBus.EventCallback<Object>() {
                                @Override
                                public void onEvent(EventBus.Event<Object> event) {
                                    activity.dismissDialogs(LOGIN_TAG);
                                }
                            }, activity.getDisposableHelper(), "login_success");
                        }
                    } else {
                        // The login tip text is also used as the toast when there is no activity
                        // to host the dialog.
                        ToastUtils.showToast(R.string.login_tip);
                    }
                } catch (Throwable ignored) {
                }
            }
        });
    }

    /**
     * 显示邀请码
     */
    public static void showInviteDialog() {
        Observable.empty().compose(RxTransformers.transformMain()).subscribe(new ManagedObserver<Object>() {
            @Override
            public void onComplete() {
                try {
                    final AppBaseActivity activity = (AppBaseActivity) ActivityStack.getInstance().getTopActivity();
                    if (activity != null) {
                        if (activity.getDialog(INVITE_TAG) != null) {
                            activity.showDialog(INVITE_TAG, null);
                        } else {
                            final CustomDialog inviteDialog = new CustomDialog(activity);
                            inviteDialog.setHeaderHtml(AppContext.getAppContext().getString(R.string.tips))
                                    .setBodyHtml(AppContext.getAppContext().getString(R.string.empty_referrer_tip));
                            inviteDialog.setSingleButtonWithListener(AppContext.getAppContext().getString(R.string.to_bind), new View.OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(View v) {
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                    inviteDialog.dismiss();
                                    Router.build("/ui/module/account/invite/code/change").navigation();
                                }
                            });
                            activity.showDialog(INVITE_TAG, inviteDialog);
                            EventBus.getInstance().subscribe(new EventBus.EventCallback<Object>() {
                                @Override
                                public void onEvent(EventBus.Event<Object> event) {
                                    // Every profile change runs this check; the dialog stays open
                                    // until the user is ordinary and hasReferrer is true, for
                                    // example after an invitation code is bound.
                                    if (AccountManager.isOrdinary() && AccountManager.hasReferrer()) {
                                        activity.dismissDialogs(INVITE_TAG);
                                    }
                                }
                            }, activity.getDisposableHelper(), "user_info_changed");
                        }
                    } else {
                        ToastUtils.showToast(R.string.empty_referrer_tip);
                    }
                } catch (Throwable ignored) {
                }
            }
        });
    }
}
