/*
 * Drives a WeChat-only login screen. Tapping login asks WeChat for authorization, and the code
 * that returns on the wechat_authorized event tag is exchanged through AuthApi for a UserInfo. A
 * user with no user record or user type 0 sees a brief success overlay and is sent to name
 * verification. Any other user is logged in, has the user centre cache synced, is announced with a
 * login_success event and is shown a membership dialog. Both of those branches end by finishing
 * the activity, and the wechatOpening flag keeps repeat taps from sending another authorization
 * while WeChat is opening.
 */
package com.evletix.life.tpbb.ui.module.my.login;

import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.account.AccountManager;
import com.app.base.account.UserCenterCache;
import com.app.base.data.api.AuthApi;
import com.app.base.data.model.UserInfo;
import com.app.base.net.callback.SimpleCallBack;
import com.app.base.share.WeChatHelper;
import com.app.base.ui.Router;
import com.app.base.ui.base.AppBaseActivity;
import com.app.base.ui.dialog.CustomDialog;
import com.app.base.ui.dialog.LoadingDialog;
import com.evletix.life.tpbb.R;
import com.common.library.event.EventBus;
import com.common.library.rx.ManagedObserver;
import com.common.library.rx.RxTransformers;
import com.common.library.utils.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;

import java.util.concurrent.TimeUnit;

@Route(path = "/ui/module/account/login/wechat")
public class WechatLoginActivity extends AppBaseActivity {

    /**
     * Set when sendAuth reports that WeChat is opening. onPause clears it, so a tap after coming
     * back can request authorization again.
     */
    private boolean wechatOpening = false;


    @Override
    protected CharSequence getCenterText() {
        return getString(R.string.login_label);
    }

    @Override
    protected int getLeftText() {
        return R.string.close;
    }

    @Override
    protected boolean hasBackIcon() {
        return false;
    }

    @Override
    protected boolean hasDefaultToolbar() {
        return true;
    }

    @Override
    public void showDialog(String tag, CustomDialog customDialog) {
        // Dialogs shown under the invite tag are dropped on this screen, and every other tag goes
        // to the base class.
        if ("invite".equals(tag)) {
            return;
        }
        super.showDialog(tag, customDialog);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_wechat_login;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        EventBus.getInstance().observeTag("wechat_authorized")
            .subscribe(new ManagedObserver<Object>(disposables) {
                @Override
                public void onNext(@NonNull Object o) {
                    // The payload is cast to String, so a non-String payload posted on this tag
                    // would throw ClassCastException here.
                    String code = (String) o;
                    handleAuthCode(code);
                }

                void handleAuthCode(@NonNull String code) {
                    loginWithCode(code);
                }
            });
    }

    /**
     * 拿到code就去授权登录
     */
    private void loginWithCode(String code) {
        AuthApi.instance.authorize(code)
            .compose(RxTransformers.transformIoToMain())
            .subscribe(new SimpleCallBack<UserInfo>(disposables) {
                @Override
                public void onSuccess(UserInfo userInfo) {
                    handleUserInfo(userInfo);
                }

                @Override
                protected LoadingDialog getLoadingDialog() {
                    return createLoadingDialog();
                }

                /**
                 * 然后去判断、拉用户信息
                 */
                void handleUserInfo(UserInfo userInfo) {
                    // The cache is updated before the null check, so a null response also reaches
                    // updateUserInfo.
                    AccountManager.updateUserInfo(userInfo);
                    if (userInfo != null) {
                        // 未实名认证
                        if (userInfo.getUser() == null || userInfo.getUser().getUserType() == 0) {
                            // When a root is given, View.inflate attaches the overlay to the
                            // content view and returns that root. So layoutView is the content
                            // ViewGroup, and the overlay can later be removed from it by id.
                            ViewGroup layoutView = (ViewGroup) View.inflate(WechatLoginActivity.this, R.layout.layout_auth_success,
                                (ViewGroup) getView(android.R.id.content));
                            // The timer emits once after two seconds and then completes. onNext
                            // removes the overlay and starts navigation, and onComplete then
                            // finishes this activity.
                            Observable.timer(2L, TimeUnit.SECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new ManagedObserver<Long>(disposables) {

                                    @Override
                                    public void onNext(
                                        @NonNull Long aLong
                                    ) {
                                        layoutView.removeView(getView(R.id.rl_auth_suss));
                                            Router.build("/ui/module/account/verification/name")
                                                .navigation();
                                    }

                                    @Override
                                    public void onComplete() {
                                        finish();
                                    }
                                });
                        } else {
                            // Only a verified user is logged in, synced and announced. An
                            // unverified user is left with just the updated cache.
                            AccountManager.login(userInfo);
                            UserCenterCache.syncUserCenterInfo();
                            EventBus.getInstance().post("login_success", userInfo);

                            // The dialog cannot be cancelled, so its got-it button is the only way
                            // out shown here, and that button also finishes the activity.
                            CustomDialog dialog = new CustomDialog(WechatLoginActivity.this);
                            // Header priority is senior, then indoor, then regular. For example, a
                            // user for whom both isSenior and isIndoor return true gets the senior
                            // text.
                            dialog.setHeaderRes(userInfo.isSenior() ? R.string.member_senior_desc :
                                userInfo.isIndoor() ? R.string.member_indoor_desc :
                                    R.string.member_regular_desc)
                                .setCancelableWithListener(false, null)
                                .setGotItButton(new View.OnClickListener() {

                                    @Override
                                    @SensorsDataInstrumented
                                    public void onClick(
                                        View v
                                    ) {
                                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                        dialog.dismiss();
                                        finish();
                                    }
                                });
                            dialog.show();
                        }
                    } else {
                        // A null response leaves the user on this screen with an error toast.
                        ToastUtils.show(R.string.server_process_error);
                    }
                }
            });
    }

    @Override
    protected void onPause() {
        super.onPause();
        wechatOpening = false;
    }

    @OnClick(R.id.tv_login)
    void login() {
        // Taps inside the throttle window are ignored completely.
        if (antiShakeUtils.isThrottled()) {
            return;
        }
        if (!wechatOpening) {
            // sendAuth's result sets the flag. If WeChat could not be opened, the flag stays false
            // and no toast is shown, so the next tap tries again.
            wechatOpening = WeChatHelper.getInstance().sendAuth();
        }
        if (wechatOpening) {
            ToastUtils.show(R.string.opening_wechat);
        }
    }
}
