/*
 * Pairs a presenter that loads an order's detail by order number with a view that supplies the
 * loading dialog and receives the detail, or null on failure.
 */
package com.evletix.life.tpbb.longinsurance.order.list;

import com.app.base.ui.dialog.LoadingDialog;
import com.evletix.life.tpbb.longinsurance.data.model.LongInsuranceOrderDetailInfo;
import com.common.library.ui.mvp.MvpContract;

public interface OrderDetailContract {
    interface OrderDetailPresenter<V extends OrderDetailContract.OrderDetailView> extends MvpContract.Presenter<V> {

        void loadOrderDetail(String orderNo);
    }

    interface OrderDetailView extends MvpContract.View2 {

        LoadingDialog createLoadingDialog();

        void showOrderDetail(LongInsuranceOrderDetailInfo detailInfo);
    }

}
