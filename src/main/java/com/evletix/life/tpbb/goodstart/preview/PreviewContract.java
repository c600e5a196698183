/*
 * Declares the preview MVP pair: the presenter refreshes, saves with a message code, submits and
 * modifies an order, and the view gets a countdown, button updates and the result of each step.
 */
package com.evletix.life.tpbb.goodstart.preview;

import com.common.library.ui.mvp.MvpContract;
import com.evletix.life.tpbb.goodstart.model.GoodStartOrderDetailInfo;

public interface PreviewContract {
    interface PreviewView extends MvpContract.View2 {
        /**
         * leftTimeSeconds falls by one each second, down to 0.
         */
        void onCountdown(GoodStartOrderDetailInfo orderDetailInfo, String msg, Long leftTimeSeconds);

        void showConfirmPhone(String orderNo);

        /**
         * Receives the order returned by the modify request.
         */
        void navigateToPlan(GoodStartOrderDetailInfo orderDetailInfo, boolean success);

        void onSaved(GoodStartOrderDetailInfo orderDetailInfo, boolean loaded);

        void onSubmitted(GoodStartOrderDetailInfo orderDetailInfo, boolean loaded);

        void updateButtons(GoodStartOrderDetailInfo orderDetailInfo);

        void showModifyTip(GoodStartOrderDetailInfo orderDetailInfo);

        void onPreviewFinished();
    }

    interface PreviewPresenter extends MvpContract.Presenter<PreviewView> {
        void initOrderDetail(GoodStartOrderDetailInfo orderDetailInfo);

        void refreshOrder();

        void saveOrder(String msgCode);

        void submitOrder();

        void fetchMsgCode();

        void modifyOrder();
    }
}
