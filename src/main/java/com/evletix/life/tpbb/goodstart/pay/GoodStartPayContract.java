/*
 * Declares the payment MVP pair: the presenter loads a pay preview, holds a left amount and pays
 * with bank details; the view shows the preview and the pay outcome code.
 */
package com.evletix.life.tpbb.goodstart.pay;

import com.common.library.ui.mvp.MvpContract;
import com.evletix.life.tpbb.goodstart.model.LeftAmountInfo;
import com.evletix.life.tpbb.goodstart.model.PayPreviewInfo;

public interface GoodStartPayContract {
    interface PayView extends MvpContract.View2 {
        void showPayPreview(PayPreviewInfo previewInfo);

        void onPayResult(int code, String message);

        void onLeftAmount(LeftAmountInfo info);
    }

    interface PayPresenter extends MvpContract.Presenter<PayView> {
        void loadPayPreview(String orderNo);

        void setLeftAmount(Long amount);

        void pay(String orderNo, String realName, String bankCode, String bankAccount);
    }
}
