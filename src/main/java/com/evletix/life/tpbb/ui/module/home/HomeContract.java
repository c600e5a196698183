/*
 * Declares the home screen's MVP pair. The presenter loads banners and items, and the view
 * receives each result, a failure tagged by request kind, and one completion call per request.
 */
package com.evletix.life.tpbb.ui.module.home;

import com.app.base.data.model.HomeBannerInfo;
import com.app.base.data.model.HomeItemInfo;
import com.common.library.ui.mvp.MvpContract;

import java.util.ArrayList;

/**
 * 首页
 *
 */
public interface HomeContract {

    interface View extends MvpContract.View2 {

        /**
         * Passed to onFailure so the view can tell which request failed.
         */
        int REQUEST_BANNER = 1;
        int REQUEST_ITEMS = 2;

        /**
         * 请求失败回调
         */
        void onFailure(int type);

        /**
         * 请求完成回掉
         */
        void onComplete();

        /**
         * 加载banner回调
         *
         * @param data 数据
         */
        void onBannersLoaded(ArrayList<HomeBannerInfo> data);

        /**
         * 加载产品回调
         */
        void onItemsLoaded(ArrayList<HomeItemInfo> items,int type);

    }

    interface Presenter<V extends View> extends MvpContract.Presenter<V> {

        /**
         * 加载banner
         */
        void loadBanners();

        /**
         * 加载产品列表
         */
        void loadItems(int type);
    }

}
