package com.evletix.life.tpbb.longinsurance.pay.bank;

import com.evletix.life.tpbb.longinsurance.data.model.BankAccountInfo;
import com.evletix.life.tpbb.longinsurance.data.model.LongInsuranceBankInfo;
import com.evletix.life.tpbb.longinsurance.data.model.PayTypeInfo;
import com.evletix.life.tpbb.longinsurance.data.model.SaveBankAccountResponse;
import com.evletix.life.tpbb.longinsurance.pay.account.BankAccountContract;

import java.util.ArrayList;

/**
 * Bank card screen: pay type choice, bank list, saving the account, and changing it after an SMS
 * code check.
 */
public interface BankCardContract {

    /**
     * All callbacks below are made only while the view is attached.
     */
    interface BankCardView extends BankAccountContract.BankAccountView {

        /**
         * 显示支付方式
         *
         * @param list 支付方式列表
         */
        void showPayTypes(ArrayList<PayTypeInfo> list);

        /**
         * 显示银行列表
         *
         * @param list       银行列表
         * @param needChosed 是否需要默认选中
         * @param bankCode   预选中的银行卡号，可空
         * @param bankName   预选中的银行卡名，可空
         */
        void showBankList(ArrayList<LongInsuranceBankInfo> list, boolean needChosed, String bankCode, String bankName);

        /**
         * 保存银行卡成功
         *
         * @param model 保存结果
         */
        void onBankAccountSaved(SaveBankAccountResponse model);

        /**
         * 修改银行卡结果
         *
         * @param isSuccess 是否成功
         */
        void onBankAccountModified(boolean isSuccess);

        /**
         * 验证短信验证码结果
         *
         * @param isSuccess 是否成功
         */
        void onSmsCodeVerified(boolean isSuccess);

    }

    /**
     * The bound is BankAccountView. BankCardPresenterImpl binds it to BankCardView, which is
     * needed for the pay type, bank list and save callbacks.
     */
    interface BankCardPresenter<V extends BankAccountContract.BankAccountView>
            extends BankAccountContract.BankAccountPresenter<V> {

        /**
         * 获取支付方式列表
         */
        void loadPayTypes();

        /**
         * 获取银行列表
         *
         * @param type       通道方式
         * @param needChosed 是否需要默认选中
         * @param bankCode   预选中的银行卡号，可空
         * @param bankName   预选中的银行卡名，可空
         */
        void loadBankList(int type, boolean needChosed, String bankCode, String bankName);

        /**
         * 保存银行卡账号信息
         *
         * @param type 通道方式
         * @param info 银行卡信息
         */
        void saveBankAccount(int type, BankAccountInfo info);

        /**
         * 修改银行卡账号信息
         *
         * @param smsCode 短信验证码
         * @param info    银行卡信息
         */
        void modifyBankAccount(String smsCode, BankAccountInfo info);

        /**
         * 验证短信验证码
         *
         * @param smsCode 短信验证码
         */
        void verifySmsCode(String smsCode);

    }
}
