/*
 * Pairs the pay presenter with its view on top of the bank account contract. The presenter loads
 * the preview and submits payment; the view gets both results, and PAY_TIME_OUT marks a polling
 * timeout.
 */
package com.evletix.life.tpbb.longinsurance.pay;

import com.evletix.life.tpbb.longinsurance.data.model.PayPreviewInfo;
import com.evletix.life.tpbb.longinsurance.pay.account.BankAccountContract;

public interface PayContract {

    interface Presenter<V extends BankAccountContract.BankAccountView> extends BankAccountContract.BankAccountPresenter<V> {
        void loadPayPreview();

        void queryPayStatus(int payType);
    }

    interface View2 extends BankAccountContract.BankAccountView {
        String PAY_TIME_OUT = "pay time out";

        void onPreviewLoaded(PayPreviewInfo payPreviewInfo);

        void onPayResult(int result, String message);
    }
}
