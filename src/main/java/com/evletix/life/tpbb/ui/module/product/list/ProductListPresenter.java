/*
 * Fetches the product list through a Retrofit ProductApi and hands each reply to the attached
 * view, tagged with the load type it was asked for. A success passes the list to showProducts; a
 * failure passes null through the same method. Completion calls the view's onComplete. Every view
 * call first checks isViewAttached, so a reply that comes back after the view has gone is dropped.
 */
package com.evletix.life.tpbb.ui.module.product.list;

import com.app.base.data.api.ProductApi;
import com.app.base.data.model.HomeItemInfo;
import com.app.base.net.RetrofitManager;
import com.app.base.net.callback.SimpleCallBack;
import com.common.library.rx.RxTransformers;
import com.common.library.ui.mvp.BasePresenter;

import java.util.ArrayList;

public class ProductListPresenter extends BasePresenter<ProductListContract.View2> implements ProductListContract.Presenter<ProductListContract.View2> {

    /**
     * Page counter: starts at 1, goes back to 1 on each refresh, and rises by one after each
     * non-empty reply. A refresh returning 8 rows leaves it at 2.
     */
    private int pageIndex = 1;

    /**
     * Created once on first use by getProductService and reused for later loads.
     */
    private ProductApi productService;

    public ProductListPresenter(ProductListContract.View2 view) {
        super(view);
    }

    @Override
    public void loadProducts(final int type) {
        if (type == ProductListContract.View2.REFRESH_TYPE) {// 刷新
            pageIndex = 1;
        }

        getProductService().getAppProductList()
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack(disposables) {

                    @Override
                    @SuppressWarnings("unchecked")
                    public void onSuccess(Object data) {
                        // The untyped result from SimpleCallBack is cast to the list type the view
                        // expects.
                        onProductsLoaded((ArrayList<HomeItemInfo>) data);
                    }

                    public void onProductsLoaded(ArrayList<HomeItemInfo> data) {
                        // The base onSuccess runs before the view is updated.
                        super.onSuccess(data);
                        if (ProductListPresenter.this.isViewAttached()) {
                            if (data != null && data.size() > 0) {
                                // Only a non-empty reply advances the page, so an empty one leaves
                                // the counter where it was.
                                ProductListPresenter.this.pageIndex++;
                            }
                            ProductListPresenter.this.getView().showProducts(data, type);
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        super.onFailure(code, message);
                        if (ProductListPresenter.this.isViewAttached()) {
                            // A failure is reported as null data with the same type, so a refresh
                            // shows the no-data view.
                            ProductListPresenter.this.getView().showProducts(null, type);
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        if (ProductListPresenter.this.isViewAttached()) {
                            ProductListPresenter.this.getView().onComplete();
                        }
                    }
                });
    }

    /**
     * Builds the service through RetrofitManager on first call and caches it in productService.
     */
    private ProductApi getProductService() {
        if (productService == null) {
            productService = RetrofitManager.get().createService(ProductApi.class);
        }
        return productService;
    }
}
