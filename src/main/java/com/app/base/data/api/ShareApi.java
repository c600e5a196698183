/*
 * Retrofit service for product sharing. It reports a successful share, checks an order number for
 * the holder path, fetches share material for a product and type, and lists share links for an
 * order and link id. The one write is a form post, and the reads pass query parameters through the
 * shared instance proxy.
 */
package com.app.base.data.api;

import com.app.base.data.model.ShareInfo;
import com.app.base.data.model.ShareLinkInfo;
import com.app.base.data.model.SharePathInfo;
import com.app.base.net.Response;
import com.app.base.net.RetrofitManager;

import io.reactivex.Observable;

import java.util.ArrayList;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ShareApi {

    ShareApi instance = RetrofitManager.get().createService(ShareApi.class);

    /***
     * 分享成功
     */
    @FormUrlEncoded
    @POST("tpbb/share-link/share-success")
    Observable<Response<String>> shareSuccess(@Field("productId") long productId,
                                      @Field("to") String to,
                                      @Field("oldLinkId") String oldLinkId,
                                      @Field("newLinkId") String newLinkId);
    /***
     * 是否是投保人的orderNo
     */
    @GET("tpbb/share-link/holder-order")
    Observable<Response<SharePathInfo>> getHolderOrder(@Query("orderNo") String orderNo);

    /***
     * 分享素材资源
     */
    @GET("tpbb/share-link/share-resource")
    Observable<Response<ArrayList<ShareInfo>>> getShareResources(@Query("productId") long productId,
                                                         @Query("type") int type);


    /**
     * A null orderNo or linkId is left out of the URL rather than sent as an empty value.
     */
    @GET("tpbb/share-link/list")
    Observable<Response<ShareLinkInfo>> getShareLinks(@Query("orderNo") String orderNo,
                                              @Query("linkId") String linkId);

}
