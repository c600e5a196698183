package com.evletix.life.tpbb.longinsurance.pay.account;

import com.app.base.ui.dialog.LoadingDialog;
import com.evletix.life.tpbb.longinsurance.data.model.BankAccountInfo;
import com.evletix.life.tpbb.longinsurance.data.model.BankValidateInfo;
import com.common.library.ui.mvp.MvpContract;

/**
 * Contract for the bank account step of an order. The order number set on the presenter goes into
 * every request it sends.
 */
public interface BankAccountContract {

    interface BankAccountView extends MvpContract.View2 {

        /**
         * message is a string resource id. The presenter passes ids such as R.string.loading_text.
         */
        LoadingDialog createLoadingDialog(int message);

        /**
         * Called after a successful validateBankAccount response, and only while the view is still
         * attached.
         */
        void onBankValidated(BankValidateInfo info);

        /**
         * 发送验证码回调
         *
         * @param mobile     手机号
         * @param authMode   认证方式
         * @param sequenceNo 流水号，失败时为 null
         */
        void onVerifyCodeSent(String mobile, String authMode, String sequenceNo);

        /**
         * 银行卡校验结果回调
         *
         * @param success 是否成功
         * @param message 失败信息
         */
        void onBankCardVerified(boolean success, String message);
    }

    interface BankAccountPresenter<V extends BankAccountView> extends MvpContract.Presenter<V> {

        /**
         * 校验银行卡信息
         *
         * @param type 银行卡类型
         * @param info 银行卡信息
         */
        void validateBankAccount(int type, BankAccountInfo info);

        /**
         * 获取短信验证码
         *
         * @param mobile   手机号
         * @param authMode 认证方式
         * @param info     银行卡信息
         */
        void sendVerifyCode(String mobile, String authMode, BankAccountInfo info);

        /**
         * 银行卡校验
         *
         * @param authMode   认证方式
         * @param phoneNo    手机号
         * @param sequenceNo 验证码流水号
         * @param verifyCode 验证码
         * @param info       银行卡信息
         */
        void verifyBankCard(String authMode, String phoneNo, String sequenceNo, String verifyCode, BankAccountInfo info);

        /**
         * The stored value is read each time a request body is built. It is not captured when the
         * presenter is created.
         */
        void setOrderNo(String orderNo);

        String getOrderNo();
    }

}
