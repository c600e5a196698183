/*
 * Fetches one order through the Retrofit-created OrderApi on an IO thread and delivers the result
 * on the main thread. Both success and failure are reported through showOrderDetail, with null and
 * false on failure. Each callback first checks that the view is still attached, so a view detached
 * mid-request is never touched.
 */
package com.evletix.life.tpbb.ui.module.order.detail;

import com.app.base.data.api.OrderApi;
import com.app.base.data.model.OrderDetailInfo;
import com.app.base.net.RetrofitManager;
import com.app.base.net.callback.SimpleCallBack;
import com.common.library.rx.RxTransformers;
import com.common.library.ui.mvp.BasePresenter;

public class OrderDetailPresenterImpl extends BasePresenter<OrderDetailContract.View2>
        implements OrderDetailContract.Presenter<OrderDetailContract.View2> {

    private OrderApi orderApi;

    public OrderDetailPresenterImpl(OrderDetailContract.View2 view) {
        super(view);
    }

    @Override
    public void loadOrderDetail(String orderNo) {
        getOrderApi().getOrderData(orderNo)
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack<OrderDetailInfo>(disposables) {
                    @Override
                    public void onSuccess(OrderDetailInfo orderDetailInfo) {
                        handleSuccess(orderDetailInfo);
                    }

                    // Runs the base success handling first, then hands the order to the view with
                    // success set to true.
                    public void handleSuccess(OrderDetailInfo orderDetailInfo) {
                        super.onSuccess(orderDetailInfo);
                        if (isViewAttached()) {
                            getView().showOrderDetail(orderDetailInfo, true);
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        super.onFailure(code, message);
                        if (isViewAttached()) {
                            // Null tells the activity to show its error state.
                            getView().showOrderDetail(null, false);
                        }
                    }
                });
    }

    /**
     * Creates the service on first use and then reuses the same instance.
     */
    private OrderApi getOrderApi() {
        if (orderApi == null) {
            orderApi = RetrofitManager.get().createService(OrderApi.class);
        }
        return orderApi;
    }
}
