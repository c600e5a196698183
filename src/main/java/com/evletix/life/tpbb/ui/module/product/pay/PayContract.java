/*
 * Defines the two sides of the payment screen. The presenter starts card or WeChat payments, asks
 * for SMS verification codes and polls payment status. It reports back through the view's
 * callbacks, and the view also supplies the loading dialogs the presenter shows.
 */
package com.evletix.life.tpbb.ui.module.product.pay;

import com.app.base.data.model.WXPay;
import com.app.base.ui.dialog.LoadingDialog;
import com.common.library.ui.mvp.MvpContract;

public interface PayContract {

    interface PayPresenterContract<V extends PayViewContract> extends MvpContract.Presenter<V> {
        /**
         * Message passed to showPayResult when polling runs out of time.
         */
        String TIMEOUT_MESSAGE = "pay time out";
        /**
         * Chooses what pollPayStatus queries on each tick: this value means the union-pay status
         * query, QUERY_TYPE_ORDER means the WeChat one, and any other value makes every tick do
         * nothing until the timeout.
         */
        int QUERY_TYPE_PAY = 1;
        int QUERY_TYPE_ORDER = 2;

        void checkPayStatus(String orderNo, String realName, String bankCode, String bankAccount,
                            String phone, String sequenceNo, String code);

        void requestWxPay(String orderNo);

        void pollPayStatus(String orderNo, int queryType);

        void requestVerificationCode(String orderNo, String phone, String bankCode, String bankAccount);

    }

    interface PayViewContract extends MvpContract.View2 {
        void showWxPay(WXPay wxPay);

        /**
         * errorCode is -1 except when checkPayStatus fails in the network callback, which passes
         * that failure's own code.
         */
        void showPayResult(boolean isSuccess, String message, int errorCode);

        /**
         * sequenceNo is null when the code request failed.
         */
        void onVerificationSent(String sequenceNo);

        LoadingDialog createLoadingDialog(String message);

    }


}
