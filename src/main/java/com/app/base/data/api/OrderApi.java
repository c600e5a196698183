/*
 * Retrofit service for the insurance order flow. It lists the user's orders page by page, reads
 * the latest apply info and a single order's data, fetches a new token, previews an order for a
 * product and insured birth date, and posts the filled-in form to apply. Reads use query
 * parameters, while applying sends a form body.
 */
package com.app.base.data.api;

import com.app.base.data.model.OrderCheckInfo;
import com.app.base.data.model.OrderDetailInfo;
import com.app.base.data.model.OrderLatestInfo;
import com.app.base.data.model.OrderListItemInfo;
import com.app.base.data.model.PurchaseResponseInfo;
import com.app.base.net.Response;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface OrderApi {

    /**
     * 我的订单列表
     */
    @GET("tpbb/order/my-orders")
    Observable<Response<ArrayList<OrderListItemInfo>>> getMyOrders(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * 获取最新订单信息
     */
    @GET("tpbb/order/latest-apply-info")
    Observable<Response<OrderLatestInfo>> getLatestApplyInfo();

    /**
     * 获取订单信息
     */
    @GET("tpbb/order/data")
    Observable<Response<OrderDetailInfo>> getOrderData(@Query("orderNo") String orderNo);

    /**
     * 获取新的token
     */
    @GET("tpbb/token/new")
    Observable<Response<String>> getNewToken();

    /**
     * 订单预览
     */
    @GET("tpbb/order/preview")
    Observable<Response<OrderCheckInfo>> getOrderPreview(@Query("productId") long productId, @Query("insuredBirth") String birth);

    /**
     * 提交投保订单
     */
    @FormUrlEncoded
    @POST("tpbb/order/apply")
    Observable<Response<PurchaseResponseInfo>> applyOrder(@FieldMap Map<String, String> elementMap);

}
