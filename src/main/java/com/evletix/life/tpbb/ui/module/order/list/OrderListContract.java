/*
 * Declares the contract for the order list: the presenter loads orders, either replacing the list
 * or appending a page, and the view receives each batch with success and has-more flags.
 */
package com.evletix.life.tpbb.ui.module.order.list;

import com.app.base.data.model.OrderListItemInfo;
import com.app.base.ui.dialog.LoadingDialog;
import com.common.library.ui.mvp.MvpContract;

import java.util.ArrayList;

/**
 * Description:订单列表
 */

public interface OrderListContract {

    interface View2 extends MvpContract.View2 {

        void showOrders(ArrayList<OrderListItemInfo> orders, boolean success, boolean hasMore);

        LoadingDialog createLoadingDialog();
    }

    interface Presenter<V extends View2> extends MvpContract.Presenter<V> {

        void loadOrders(boolean replace);
    }

}
