/*
 * Retrofit service for the product catalogue and for premium quotes.
 */
package com.app.base.data.api;

import com.app.base.data.model.HomeItemInfo;
import com.app.base.net.Response;

import io.reactivex.Observable;

import java.util.ArrayList;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ProductApi {

    /***
     * 产品列表
     */
    @GET("tpbb/product/app/list")
    Observable<Response<ArrayList<HomeItemInfo>>> getAppProductList();

    /***
     * 产品保费
     */
    @GET("tpbb/product/premium")
    Observable<Response<Long>> getPremium(@Query("id") long id,
                                  @Query("birthday") String birthday,
                                  @Query("socialSecurity") int socialSecurity,
                                  @Query("gender") int gender);

}
