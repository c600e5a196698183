/*
 * Turns each login request from the view into an API call. Every call is composed with
 * RxTransformers.transformIoToMain and subscribed with a SimpleCallBack tied to the shared
 * disposables. Most callbacks supply a loading dialog built by the view, and most check
 * isViewAttached before reporting the result. loginByUserType picks one of three
 * account-and-password paths by user type, and each path reports through a different view
 * callback.
 */
package com.evletix.life.tpbb.ui.module.my.login;

import android.text.TextUtils;

import com.app.base.account.AccountManager;
import com.app.base.data.api.AuthApi;
import com.app.base.data.api.LoginApi;
import com.app.base.data.api.SmsApi;
import com.app.base.data.enums.ELoginUserType;
import com.app.base.data.model.UserInfo;
import com.app.base.net.callback.SimpleCallBack;
import com.app.base.ui.dialog.LoadingDialog;
import com.evletix.life.tpbb.R;
import com.common.library.rx.RxTransformers;
import com.common.library.ui.mvp.BasePresenter;

public class LoginPresenter extends BasePresenter<LoginContract.View2>
    implements LoginContract.Presenter<LoginContract.View2> {

    public LoginPresenter(LoginContract.View2 view) {
        super(view);
    }

    /**
     * 使用密码登录并获取用户信息
     */
    @Override
    public void loginByPassword(String code) {
        LoginApi.instance.verifyPlatformCode(code)
            .compose(RxTransformers.transformIoToMain())
            .subscribe(new SimpleCallBack<UserInfo>(disposables) {
                @Override
                public void onSuccess(UserInfo userInfo) {
                    handleUserInfo(userInfo);
                }

                // onSuccess delegates here, and super still reaches the base SimpleCallBack
                // success handling, so that handling runs before the view is told.
                void handleUserInfo(UserInfo userInfo) {
                    super.onSuccess(userInfo);
                    if (isViewAttached()) {
                        getView().onLoginSuccess(userInfo);
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    // A failure is reported as onLoginSuccess(null), so the view must read a null
                    // UserInfo as a failed login.
                    super.onFailure(code, msg);
                    if (isViewAttached()) {
                        getView().onLoginSuccess(null);
                    }
                }
            });
    }

    /**
     * 拿到微信 code 去登录
     */
    @Override
    public void loginByWechat(String code) {
        AuthApi.instance.authorize(code)
            .compose(RxTransformers.transformIoToMain())
            .subscribe(new SimpleCallBack<UserInfo>(disposables) {
                @Override
                public void onSuccess(UserInfo userInfo) {
                    handleUserInfo(userInfo);
                }

                void handleUserInfo(UserInfo userInfo) {
                    // The account cache is updated with the authorized user before the view sees
                    // it. This path does not call the base onSuccess.
                    AccountManager.updateUserInfo(userInfo);
                    getView().onWechatLoginSuccess(userInfo);
                }

                @Override
                protected LoadingDialog getLoadingDialog() {
                    // Supplies the loading dialog for this request, with the generic loading text.
                    return getView().createLoadingDialog(R.string.loading_text);
                }
            });
    }

    /**
     * 发送短信
     */
    @Override
    public void sendVerifyCode(String phone) {
        SmsApi.instance.sendLoginSms(phone)
            .compose(RxTransformers.transformIoToMain())
            .subscribe(new SimpleCallBack<Object>(disposables, 0L) {
                @Override
                protected LoadingDialog getLoadingDialog() {
                    return getView().createLoadingDialog(R.string.default_send_msg_code_ing);
                }

                @Override
                public void onSuccess(Object o) {
                    // The view only gets true or false. The failure code and message are left to
                    // the base handler.
                    super.onSuccess(o);
                    if (isViewAttached()) {
                        getView().onSendCodeResult(true);
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    super.onFailure(code, msg);
                    if (isViewAttached()) {
                        getView().onSendCodeResult(false);
                    }
                }
            });
    }

    /**
     * 获取登录验证码。如果请求失败，则返回的是 null
     */
    @Override
    public void fetchVerifyCode(String code) {
        LoginApi.instance.sendPlatformVerifyCode()
            .compose(RxTransformers.transformIoToMain())
            .subscribe(new SimpleCallBack<Object>(disposables) {
                @Override
                public void onSuccess(Object o) {
                    super.onSuccess(o);
                    if (isViewAttached()) {
                        getView().onVerifyCodeFetched("123456");
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    super.onFailure(code, msg);
                    if (isViewAttached()) {
                        // Null tells the view the fetch failed, as the method's doc describes.
                        getView().onVerifyCodeFetched(null);
                    }
                }
            });
    }

    /**
     * 使用验证码登录
     */
    @Override
    public void loginByVerifyCode(String code) {
        // A null or empty code stops here with a toast, so no request or loading dialog is
        // started.
        if (TextUtils.isEmpty(code)) {
            getView().toast("请填写验证码");
            return;
        }
        LoginApi.instance.verifyLoginCode(code)
            .compose(RxTransformers.transformIoToMain())
            .subscribe(new SimpleCallBack<UserInfo>(disposables, 0L) {
                @Override
                public void onSuccess(UserInfo userInfo) {
                    handleUserInfo(userInfo);
                }

                @Override
                protected LoadingDialog getLoadingDialog() {
                    return getView().createLoadingDialog(R.string.login_ing);
                }

                void handleUserInfo(UserInfo userInfo) {
                    super.onSuccess(userInfo);
                    if (isViewAttached()) {
                        getView().onLoginSuccess(userInfo);
                    }
                }
            });
    }

    /**
     * 根据账号的用户类型，使用对应的账号密码登录方法
     */
    @Override
    public void loginByUserType(String account, String password, int userType) {
        // Reads the numeric type of each supported user kind and compares the caller's userType
        // with them in order. For example, passing ELoginUserType.SENIOR.getType() reaches
        // loginSenior. A value that matches none of the three starts no request and gives the view
        // no callback.
        int code_up = ELoginUserType.COUNTER_STAFF.getType();
        int code_hefei = ELoginUserType.CONTINUE_PROFESSIONAL.getType();
        int code_cd = ELoginUserType.SENIOR.getType();
        if (userType == code_up) {
            loginCounterStaff(account, password);
        } else if (userType == code_hefei) {
            loginContinueProfessional(account, password);
        } else if (userType == code_cd) {
            loginSenior(account, password);
        }

    }

    /**
     * Counter-staff login receives a String rather than a UserInfo and hands it to
     * onCounterStaffLogin. There is no onFailure override, so a failed request gets only the base
     * callback's handling and no view callback.
     */
    private void loginCounterStaff(String account, String password) {
        LoginApi.instance
            .requestPlatformLogin(account, password,
                ELoginUserType.COUNTER_STAFF.getType())
            .compose(RxTransformers.transformIoToMain())
            .subscribe(new SimpleCallBack<String>(disposables, 0L) {
                @Override
                protected LoadingDialog getLoadingDialog() {
                    return getView().createLoadingDialog(R.string.login_ing);
                }

                @Override
                public void onSuccess(String info) {
                    super.onSuccess(info);
                    if (isViewAttached()) {
                        getView().onCounterStaffLogin(info);
                    }
                }

            });
    }

    /**
     * Sends the same platformLogin request as loginSenior but with the continue-professional type.
     * Success goes to onContinueProfessionalLogin, and failure gets only the base handling.
     */
    private void loginContinueProfessional(String account, String password) {
        LoginApi.instance
            .platformLogin(account, password, ELoginUserType.CONTINUE_PROFESSIONAL.getType())
            .compose(RxTransformers.transformIoToMain())
            .subscribe(new SimpleCallBack<UserInfo>(disposables, 0L) {
                @Override
                public void onSuccess(UserInfo o) {
                    handleUserInfo(o);
                }

                @Override
                protected LoadingDialog getLoadingDialog() {
                    return getView().createLoadingDialog(R.string.login_ing);
                }

                void handleUserInfo(UserInfo userInfo) {
                    super.onSuccess(userInfo);
                    if (isViewAttached()) {
                        getView().onContinueProfessionalLogin(userInfo);
                    }
                }

            });
    }


    /**
     * Senior login reports both outcomes through onLoginSuccess, passing null on failure, the same
     * as loginByPassword.
     */
    private void loginSenior(String account, String password) {
        LoginApi.instance
            .platformLogin(account, password, ELoginUserType.SENIOR.getType())
            .compose(RxTransformers.transformIoToMain())
            .subscribe(new SimpleCallBack<UserInfo>(disposables, 0L) {
                @Override
                public void onSuccess(UserInfo o) {
                    handleUserInfo(o);
                }

                @Override
                protected LoadingDialog getLoadingDialog() {
                    return getView().createLoadingDialog(R.string.login_ing);
                }

                // Calls the base onSuccess through super first, then notifies the view only if it
                // is still attached.
                void handleUserInfo(UserInfo userInfo) {
                    super.onSuccess(userInfo);
                    if (isViewAttached()) {
                        getView().onLoginSuccess(userInfo);
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    super.onFailure(code, msg);
                    if (isViewAttached()) {
                        getView().onLoginSuccess(null);
                    }
                }
            });

    }

}
