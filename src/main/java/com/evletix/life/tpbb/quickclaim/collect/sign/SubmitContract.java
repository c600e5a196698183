/*
 * Declares the contract for the claim-submission screen. The presenter loads the signing
 * configuration, posts the signed application, applies for the claim, waits on the outcome with a
 * countdown, and sends and checks an SMS code. The view receives the configuration and one
 * showResult call per outcome. Each RESULT_* constant names one outcome, and the presenter chooses
 * which one to send.
 */
package com.evletix.life.tpbb.quickclaim.collect.sign;

import com.app.base.ui.dialog.LoadingDialog;
import com.common.library.ui.mvp.MvpContract;
import com.sdk.anysign.SignConfigParam;

public interface SubmitContract {

    /**
     * 提交结果
     */
    interface SubmitView extends MvpContract.View2 {
        int RESULT_SUBMIT_SUCCESS = 1;// 申请领取成功
        int RESULT_SUBMIT_FAILED = 2;// 申请领取失败
        int RESULT_APPLY_SUCCESS = 3;// 提交申请成功
        int RESULT_APPLY_FAILURE = 4;// 提交申请失败
        int RESULT_PROCESSING = 5;// 数据处理中
        int RESULT_SUBMIT_FAILURE = 6;// 提交失败
        int RESULT_COUNTDOWN_END = 7;// 提交倒计时结束
        int RESULT_SEND_SUCCESS = 8;// 发送验证码成功
        int RESULT_SEND_FAILURE = 9;// 发送验证码失败
        int RESULT_VERIFY_SUCCESS = 10;// 验证码校验成功
        int RESULT_VERIFY_FAILURE = 11;// 验证码校验失败

        /**
         * showLoading is the same flag that was given to loadConfig.
         */
        void showSignConfig(SignConfigParam configParam, boolean showLoading);

        /**
         * 操作结果
         *
         * @param result  结果代码，取值见 RESULT_* 常量
         * @param message 失败信息等
         */
        void showResult(int result, String message);

        LoadingDialog createLoadingDialog(String message);
    }

    interface SubmitPresenterApi<V extends SubmitView> extends MvpContract.Presenter<V> {

        void loadConfig(boolean showLoading);

        /**
         * 提交理赔申请书电子签名
         */
        void submitApplication(String data);

        /**
         * 提交理赔申请
         */
        void apply();

        /**
         * 开始倒计时，60秒超时
         */
        void startCountdown(String applicationNo);

        /**
         * 发送申请书
         */
        void sendApplication();

        /**
         * 验证申请书
         */
        void verifyApplication(String data);
    }
}
