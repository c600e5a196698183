/*
 * Declares the order detail MVP pair: the presenter fetches an order by number or refreshes the
 * last one, and the view shows it and supplies a loading dialog.
 */
package com.evletix.life.tpbb.goodstart.order.detail;

import com.app.base.ui.dialog.LoadingDialog;
import com.common.library.ui.mvp.MvpContract;
import com.evletix.life.tpbb.goodstart.model.GoodStartOrderDetailInfo;

public interface OrderDetailContract {
    interface OrderDetailView extends MvpContract.View2 {
        void showRiskInfo(String riskInfo);

        LoadingDialog getLoadingDialog();

        void onDetailLoaded(GoodStartOrderDetailInfo orderDetailInfo, boolean loaded);
    }

    interface OrderDetailPresenter extends MvpContract.Presenter<OrderDetailView> {
        void refreshDetail();

        void fetchDetail(String orderNo);
    }
}
