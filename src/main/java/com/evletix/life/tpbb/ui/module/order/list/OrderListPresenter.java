/*
 * Fetches the user's orders page by page through OrderApi and reports each result to the attached
 * view. A PageInfo tracks paging: a replace request resets it before the call, and each successful
 * response advances it using the returned data, which also decides hasMore. The request's
 * subscription is tracked through the presenter's disposables, and results are dropped when no
 * view is attached.
 */
package com.evletix.life.tpbb.ui.module.order.list;

import com.app.base.data.api.OrderApi;
import com.app.base.data.model.OrderListItemInfo;
import com.app.base.data.model.PageInfo;
import com.app.base.net.RetrofitManager;
import com.app.base.net.callback.SimpleCallBack;
import com.common.library.rx.RxTransformers;
import com.common.library.ui.mvp.BasePresenter;

import java.util.ArrayList;

/**
 * Description:订单列表
 */

public class OrderListPresenter extends BasePresenter<OrderListContract.View2>
        implements OrderListContract.Presenter<OrderListContract.View2> {

    private OrderApi apiService;

    private PageInfo pageInfo;

    public OrderListPresenter(OrderListContract.View2 view) {
        super(view);
        pageInfo = new PageInfo();
    }

    protected OrderApi getApiService() {
        // The Retrofit service is created on the first load and reused after that.
        if (apiService == null) {
            apiService = RetrofitManager.get().createService(OrderApi.class);
        }
        return apiService;
    }

    @Override
    public void loadOrders(boolean replace) {
        if (replace) {
            // The page state is reset only on replace; otherwise the page left by the last success
            // is requested.
            pageInfo.reset();
        }
        getApiService().getMyOrders(pageInfo.getPageNum(), pageInfo.getPageSize())
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack(disposables) {
                    @Override
                    public void onSuccess(Object data) {
                        // The response data is cast unchecked to the order list type.
                        onOrdersLoaded((ArrayList<OrderListItemInfo>) data);
                    }

                    public void onOrdersLoaded(ArrayList<OrderListItemInfo> data) {
                        super.onSuccess(data);
                        // The page state moves forward only after a success, so a failed load-more
                        // asks for the same page the next time.
                        pageInfo.increment(data);
                        if (isViewAttached()) {
                            getView().showOrders(data, true, pageInfo.hasMore());
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        super.onFailure(errorCode, msg);
                        if (isViewAttached()) {
                            // On failure the orders are null, success is false, and hasMore comes
                            // from the unchanged page state.
                            getView().showOrders(null, false, pageInfo.hasMore());
                        }
                    }
                });
    }
}
