/*
 * Fetches a premium for the detail screen. requestPremium calls the product API through a Retrofit
 * service that is created on first use, and switches threads with
 * RxTransformers.transformIoToMain. Only successful results reach the view, and only while one is
 * attached. The subscription is registered with the presenter's disposables.
 */
package com.evletix.life.tpbb.ui.module.product.detail;

import com.app.base.data.api.ProductApi;
import com.app.base.net.RetrofitManager;
import com.app.base.net.callback.SimpleCallBack;
import com.common.library.rx.RxTransformers;
import com.common.library.ui.mvp.BasePresenter;

public class ProductDetailPresenter<V extends ProductDetailContract.View2> extends BasePresenter<V>
        implements ProductDetailContract.Presenter<V> {

    private ProductApi service;

    public ProductDetailPresenter(V view) {
        super(view);
    }

    @Override
    public void requestPremium(long productId, String birthday, int socialSecurity, int gender) {
        getService().getPremium(productId, birthday, socialSecurity, gender)
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack<Long>(disposables) {
                    @Override
                    public void onSuccess(Long t) {
                        onPremiumLoaded(t);
                    }
                });
    }

    private void onPremiumLoaded(Long result) {
        if (isViewAttached()) {
            getView().showPremium(result);
        }
    }

    /**
     * Created on the first request and reused for later ones.
     */
    private ProductApi getService() {
        if (service == null) {
            service = RetrofitManager.get().createService(ProductApi.class);
        }
        return service;
    }

}
