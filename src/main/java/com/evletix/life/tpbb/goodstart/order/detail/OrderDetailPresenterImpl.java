/*
 * Loads one order's detail from OrderService and passes it to the view. It remembers the order
 * number so that refreshDetail can repeat the request. The view's loading dialog is used while the
 * request runs, and each result checks that the view is attached.
 */
package com.evletix.life.tpbb.goodstart.order.detail;

import com.app.base.net.callback.SimpleCallBack;
import com.app.base.ui.dialog.LoadingDialog;
import com.common.library.rx.RxTransformers;
import com.common.library.ui.mvp.BasePresenter;
import com.evletix.life.tpbb.goodstart.api.OrderService;
import com.evletix.life.tpbb.goodstart.model.GoodStartOrderDetailInfo;

public class OrderDetailPresenterImpl extends BasePresenter<OrderDetailContract.OrderDetailView> implements OrderDetailContract.OrderDetailPresenter {
    /**
     * Set at the start of every fetch, before any response, so a refresh repeats the latest
     * request even if that request failed.
     */
    private String orderNo;

    public OrderDetailPresenterImpl(OrderDetailContract.OrderDetailView view) {
        super(view);
    }

    /** Re-fetches the last order asked for; nothing before the first fetch. */
    @Override
    public void refreshDetail() {
        if (orderNo != null) fetchDetail(orderNo);
    }

    @Override
    public void fetchDetail(String orderNo) {
        this.orderNo = orderNo;
        OrderService.api.getOrderDetail(orderNo)
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack<GoodStartOrderDetailInfo>(disposables, 0L) {
                    @Override
                    protected LoadingDialog getLoadingDialog() {
                        return isViewAttached() ? getView().getLoadingDialog() : null;
                    }

                    @Override
                    public void onSuccess(GoodStartOrderDetailInfo data) {
                        if (isViewAttached()) getView().onDetailLoaded(data, true);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        super.onFailure(errorCode, errorMessage);
                        // After the base failure handling, the view gets null with loaded false,
                        // which tells it apart from a success.
                        if (isViewAttached()) getView().onDetailLoaded(null, false);
                    }
                });
    }
}
