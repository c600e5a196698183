/*
 * Retrofit service behind the home screen: it fetches the advertisement banner list and the
 * recommended product list, each as a parameterless GET through the shared instance proxy.
 */
package com.app.base.data.api;

import com.app.base.data.model.HomeBannerInfo;
import com.app.base.data.model.HomeItemInfo;
import com.app.base.net.Response;
import com.app.base.net.RetrofitManager;

import io.reactivex.Observable;

import java.util.ArrayList;

import retrofit2.http.GET;

public interface HomeApi {

    HomeApi instance = RetrofitManager.get().createService(HomeApi.class);

    /***
     * banner
     */
    @GET("tpbb/advertisement/ads")
    Observable<Response<ArrayList<HomeBannerInfo>>> getBanners();

    @GET("tpbb/product/app/recommend-products")
    Observable<Response<ArrayList<HomeItemInfo>>> getRecommendProducts();

}
