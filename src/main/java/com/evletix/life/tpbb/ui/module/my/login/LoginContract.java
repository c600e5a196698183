/*
 * Declares the two sides of the login screen's MVP pair. The presenter runs the login, SMS and
 * code requests, and it reports each outcome back to the view through the matching View2 callback.
 */
package com.evletix.life.tpbb.ui.module.my.login;

import com.app.base.data.model.UserInfo;
import com.app.base.ui.dialog.LoadingDialog;
import com.common.library.ui.mvp.MvpContract;

public interface LoginContract {


    interface View2 extends MvpContract.View2 {

        void onVerifyCodeFetched(String code);

        void onSendCodeResult(boolean success);

        LoadingDialog createLoadingDialog(int resMsg);

        void onCounterStaffLogin(String info);

        /**
         * Password, verification-code and senior logins all report here. LoginPresenter passes
         * null when a password or senior login fails, so a null info means the login failed.
         */
        void onLoginSuccess(UserInfo info);

        void onWechatLoginSuccess(UserInfo info);

        void onContinueProfessionalLogin(UserInfo userInfo);

        void onLoginStart();
    }

    interface Presenter<V extends View2> extends MvpContract.Presenter<V> {

        // 拉取验证码
        void fetchVerifyCode(String code);

        // 发送验证码
        void sendVerifyCode(String code);

        // 通过密码登录
        void loginByPassword(String password);

        // 通过微信登录
        void loginByWechat(String code);

        // 通过短信验证码登录
        void loginByVerifyCode(String code);

        // 按用户类型通过账号密码登录
        void loginByUserType(String account, String password, int userType);
    }
}
