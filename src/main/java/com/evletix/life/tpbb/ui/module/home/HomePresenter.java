/*
 * Loads the home banners and recommended products through HomeApi on an IO thread and delivers the
 * results to the view on the main thread. Each subscription registers with the inherited
 * disposables and checks isViewAttached before every callback. Each request ends by calling the
 * view's onComplete, so the view sees two completions per refresh.
 */
package com.evletix.life.tpbb.ui.module.home;

import com.app.base.data.api.HomeApi;
import com.app.base.data.model.HomeBannerInfo;
import com.app.base.data.model.HomeItemInfo;
import com.app.base.net.callback.SimpleCallBack;
import com.common.library.rx.RxTransformers;
import com.common.library.ui.mvp.BasePresenter;

import java.util.ArrayList;

/**
 * Home
 *
 */

public class HomePresenter extends BasePresenter<HomeContract.View> implements HomeContract.Presenter<HomeContract.View> {

    public HomePresenter(HomeContract.View view) {
        super(view);
    }

    @Override
    public void loadBanners() {
        HomeApi.instance.getBanners()
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack<ArrayList<HomeBannerInfo>>(disposables) {
                    @Override
                    public void onSuccess(ArrayList<HomeBannerInfo> banners) {
                        handleBanners(banners);
                    }

                    private void handleBanners(ArrayList<HomeBannerInfo> banners) {
                        // The view may have detached before the network call returned. In that
                        // case the result is dropped.
                        if (isViewAttached()) {
                            getView().onBannersLoaded(banners);
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        // The base callback runs first, and only then is the failure reported as
                        // REQUEST_BANNER.
                        super.onFailure(code, message);
                        if (isViewAttached()) {
                            getView().onFailure(HomeContract.View.REQUEST_BANNER);
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        if (isViewAttached()) {
                            getView().onComplete();
                        }
                    }
                });
    }

    @Override
    public void loadItems(final int requestType) {
        HomeApi.instance.getRecommendProducts()
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack<ArrayList<HomeItemInfo>>(disposables) {
                    @Override
                    public void onSuccess(ArrayList<HomeItemInfo> items) {
                        handleItems(items);
                    }

                    private void handleItems(ArrayList<HomeItemInfo> items) {
                        super.onSuccess(items);
                        if (isViewAttached()) {
                            getView().onItemsLoaded(items, requestType);
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        super.onFailure(code, message);
                        if (isViewAttached()) {
                            // Item failures are reported as REQUEST_ITEMS, the only kind that
                            // makes the view show its empty state.
                            getView().onFailure(HomeContract.View.REQUEST_ITEMS);
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        if (isViewAttached()) {
                            getView().onComplete();
                        }
                    }
                });
    }

}
