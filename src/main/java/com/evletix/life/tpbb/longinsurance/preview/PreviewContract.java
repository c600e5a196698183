/*
 * Defines the screen contract for previewing an order before it is submitted, built on the signing
 * contract. The presenter submits the order, edits it, shares it and sends verification codes. The
 * view shows the resulting status, order detail or share data.
 */
package com.evletix.life.tpbb.longinsurance.preview;

import com.app.base.data.model.CommonShareInfo;
import com.evletix.life.tpbb.longinsurance.data.model.LongInsuranceOrderDetailInfo;
import com.evletix.life.tpbb.longinsurance.data.model.OrderSubmitState;
import com.evletix.life.tpbb.longinsurance.sign.SignContract;

/**
 * 预览相关接口
 */
public interface PreviewContract {

    interface PreviewView extends SignContract.SignView {
        /**
         * 显示订单最终状态
         */
        void showOrderStatus(OrderSubmitState state, int finalState, boolean isTimeout);

        /**
         * 显示分享的信息
         */
        void showShare(CommonShareInfo shareInfo);

        /**
         * Receives true if the SMS code request succeeded and false if it failed.
         */
        void showVerifyCodeResult(boolean succeed);

        /**
         * 显示订单相关的信息
         *
         * @param entity 订单详情信息
         */
        void showOrderDetail(LongInsuranceOrderDetailInfo entity);

        /**
         * The implementation calls this when a submit fails with error code 80005.
         */
        void showDuplicateOrder();
    }

    interface PreviewPresenter<V extends PreviewView> extends SignContract.SignPresenter<V> {
        /**
         * 提交订单
         */
        void submitOrder(String verifyCode);

        /**
         * The implementation's other methods read this stored order, so it must be set before they
         * are called.
         */
        void setOrderDetail(LongInsuranceOrderDetailInfo entity);

        LongInsuranceOrderDetailInfo getOrderDetail();

        void sendVerifyCode();

        void requestEdit(boolean editPlan);

        void requestShare(boolean shareWithOwner);

    }
}
