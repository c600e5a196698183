/*
 * Loads banners, available long-insurance products and the preservation check for the senior home
 * view. It extends the sign-way presenter for the submit and sign-way calls. Two RefreshInfo
 * objects, keyed by storage names, decide whether a load goes to the network or reuses the stored
 * list. Network results are delivered on the main thread and saved through onComplete. Results are
 * handed to the view only while it is attached.
 */
package com.evletix.life.tpbb.ui.module.home.senior;

import com.app.base.data.api.CustomerServiceApi;
import com.app.base.data.api.HomeApi;
import com.app.base.data.model.HomeBannerInfo;
import com.app.base.data.model.HomeItemInfo;
import com.app.base.data.model.RefreshInfo;
import com.app.base.net.callback.SimpleCallBack;
import com.app.base.ui.dialog.LoadingDialog;
import com.common.library.rx.RxTransformers;
import com.evletix.life.tpbb.longinsurance.a.SignWayPresenterImpl;
import com.evletix.life.tpbb.longinsurance.data.api.LongInsuranceApi;

import java.util.ArrayList;

public class HomeSeniorPresenter extends SignWayPresenterImpl<HomeSeniorContract.SeniorView> implements HomeSeniorContract.Presenter<HomeSeniorContract.SeniorView> {
    /**
     * Banner刷新信息
     */
    private RefreshInfo bannerRefreshInfo = new RefreshInfo("refresh_time_banner", "info_banner");
    /**
     * Product刷新信息
     */
    private RefreshInfo productRefreshInfo = new RefreshInfo("refresh_time_product_list", "info_product_list");

    public HomeSeniorPresenter(HomeSeniorContract.SeniorView view) {
        super(view);
    }

    @Override
    public void reset() {
        // Called by the fragment after login or logout, before it reloads.
        if (bannerRefreshInfo != null) {
            bannerRefreshInfo.reset();
        }
        if (productRefreshInfo != null) {
            productRefreshInfo.reset();
        }
    }

    @Override
    public void loadBanners() {
        // When no refresh is due, the stored banner list goes straight to showBanners and no
        // request is made.
        if (bannerRefreshInfo.canRefresh()) {
            HomeApi.instance
                    .getBanners()
                    .compose(RxTransformers.transformIoToMain())
                    .subscribe(new SimpleCallBack(disposables) {
                        @Override
                        public void onSuccess(Object result) {
                            handleBanners((ArrayList<HomeBannerInfo>) result);
                        }

                        public void handleBanners(ArrayList<HomeBannerInfo> banners) {
                            if (isViewAttached()) {
                                getView().showBanners(banners);
                                // The result is saved only while the view is attached, so a result
                                // that arrives after detaching is neither shown nor saved.
                                bannerRefreshInfo.onComplete(banners);
                            }
                        }

                        @Override
                        public void onFailure(int resultCode, String errorMessage) {
                            super.onFailure(resultCode, errorMessage);
                            if (isViewAttached()) {
                                getView().onFailure(1);
                            }
                        }
                    });
        } else {
            if (isViewAttached()) {
                getView().showBanners(bannerRefreshInfo.getList(HomeBannerInfo.class));
            }
        }
    }

    @Override
    public void loadItems(final int loadType) {
        // Only refresh loads may use the stored products; any other loadType always calls the
        // network.
        if (loadType == HomeSeniorContract.SeniorView.TYPE_REFRESH && !productRefreshInfo.canRefresh()) {
            getView().showItems(productRefreshInfo.getList(HomeItemInfo.class), loadType);
        } else {
            LongInsuranceApi.service
                    .getAvailableProducts()
                    .compose(RxTransformers.transformIoToMain())
                    .subscribe(new SimpleCallBack(disposables) {
                        @Override
                        public void onSuccess(Object result) {
                            handleItems((ArrayList<HomeItemInfo>) result);
                        }

                        public void handleItems(ArrayList<HomeItemInfo> items) {
                            super.onSuccess(items);
                            if (isViewAttached()) {
                                getView().showItems(items, loadType);
                                productRefreshInfo.onComplete(items);
                            }
                        }

                        @Override
                        public void onFailure(int resultCode, String errorMessage) {
                            super.onFailure(resultCode, errorMessage);
                            if (isViewAttached()) {
                                // Passing null keeps the fragment's showItems path running on
                                // failure, so its finishRefresh still stops the spinner.
                                getView().showItems(null, loadType);
                            }
                        }
                    });
        }
    }

    @Override
    public void checkPreservation() {
        CustomerServiceApi.instance
                .getCustomerServiceAvailability()
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack<Object>(disposables) {
                    @Override
                    protected LoadingDialog getLoadingDialog() {
                        // The loading dialog comes from the view, so it is cancelable with Back
                        // but not by touching outside it.
                        return getView().createLoadingDialog();
                    }

                    @Override
                    public void onSuccess(Object result) {
                        super.onSuccess(result);
                        if (isViewAttached()) {
                            // Success always navigates with true. The fragment's
                            // navigateToPreservation opens the page only for true.
                            getView().navigateToPreservation(true);
                        }
                    }
                });
    }
}
