/*
 * Ties the order-detail screen to its presenter. The view receives the loaded order, or null on
 * failure, and the presenter loads by order number.
 */
package com.evletix.life.tpbb.ui.module.order.detail;

import com.app.base.data.model.OrderDetailInfo;
import com.app.base.ui.dialog.LoadingDialog;
import com.common.library.ui.mvp.MvpContract;

public interface OrderDetailContract {

    interface View2 extends MvpContract.View2 {
        void showOrderDetail(OrderDetailInfo orderDetailInfo, boolean success);
        LoadingDialog createLoadingDialog();
    }

    interface Presenter<V extends View2> extends MvpContract.Presenter<V> {
        void loadOrderDetail(String orderNo);
    }
}
