/*
 * Declares the view and presenter pair for the insured-info edit screen. It extends the
 * product-detail contract with steps for the latest order, the order check, and SMS send and
 * verify. Presenter methods start requests, and the matching View2 callbacks receive the results.
 * createLoadingDialog supplies a progress dialog for each request.
 */
package com.evletix.life.tpbb.ui.module.product.insurance.edit;

import com.app.base.data.model.InsuredAllInfo;
import com.app.base.data.model.OrderCheckInfo;
import com.app.base.data.model.OrderLatestInfo;
import com.app.base.ui.dialog.LoadingDialog;
import com.evletix.life.tpbb.ui.module.product.detail.ProductDetailContract;

public interface InsuredInfoContract {
    interface View2 extends ProductDetailContract.View2 {

        /**
         * 刷新最后一次订单
         */
        void showLatestOrder(OrderLatestInfo info);

        void showCheckInfo(OrderCheckInfo info);

        /**
         * resId is the string resource the presenter passes for the dialog text.
         */
        LoadingDialog createLoadingDialog(int resId);

        /**
         * Receives false when the send request fails.
         */
        void onSendMsgCodeResult(boolean success);

        void onVerifyCodeResult(boolean success);
    }

    interface Presenter<V extends View2> extends ProductDetailContract.Presenter<V> {

        void loadLatestOrder();

        void checkInsuredInfo(InsuredAllInfo info);

        void sendMsgCode(String phone);

        void verifyMsgCode(String code);
    }
}
