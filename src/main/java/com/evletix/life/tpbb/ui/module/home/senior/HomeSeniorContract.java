/*
 * Defines the presenter and view interfaces for the senior home screen. Both extend the sign-way
 * contract, adding banner and product loading, cache reset and preservation checks. loadItems and
 * showItems share the TYPE_REFRESH and TYPE_LOAD_MORE constants.
 */
package com.evletix.life.tpbb.ui.module.home.senior;

import com.app.base.data.model.HomeBannerInfo;
import com.app.base.data.model.HomeItemInfo;
import com.evletix.life.tpbb.longinsurance.a.SignWayContract;

import java.util.ArrayList;

/**
 * 高龄客户列表接口
 */
public interface HomeSeniorContract {

    interface Presenter<V extends SignWayContract.SignWayView> extends SignWayContract.SignWayPresenter<V> {

        /**
         * 加载主页Banner
         */
        void loadBanners();

        /**
         * 加载主页列表数据
         */
        void loadItems(int loadType);

        /**
         * 重置
         */
        void reset();

        /**
         * 检查保全领取权限
         */
        void checkPreservation();
    }

    interface SeniorView extends SignWayContract.SignWayView {
        /**
         * loadType values: presenters may serve TYPE_REFRESH from cache, while any other value
         * always triggers a network load.
         */
        int TYPE_REFRESH = 1;
        int TYPE_LOAD_MORE = 2;

        /**
         * 加载Banner
         */
        void showBanners(ArrayList<HomeBannerInfo> banners);

        /**
         * 展示产品列表数据
         */
        void showItems(ArrayList<HomeItemInfo> items, int loadType);

        /**
         * HomeSeniorPresenter passes 1 here when loading banners fails.
         */
        void onFailure(int code);

        /**
         * 跳转到保全服务页面
         *
         * @param hasRight 是否具有访问权限
         */
        void navigateToPreservation(boolean hasRight);
    }
}
