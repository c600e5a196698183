/*
 * Retrofit service for paying an order through UnionPay or WeChat Pay. Each channel has a call
 * that starts the payment and a call that reads back a PayStatusInfo for the same order number.
 * Every call is a GET whose arguments travel as URL query parameters.
 */
package com.app.base.data.api;

import com.app.base.data.model.PayStatusInfo;
import com.app.base.data.model.WXPay;
import com.app.base.net.Response;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface PayApi {

    /**
     * 银联支付
     */
    @GET("tpbb/pay/unionpay/action")
    Observable<Response<PayStatusInfo>> unionPayAction(@Query("orderNo") String orderNo,
                                               @Query("realName") String realName,
                                               @Query("bankCode") String bankCode,
                                               @Query("bankAccount") String bankAccount,
                                               @QueryMap Map<String, String> elementMap);

    /**
     * 查询银联支付结果
     * {@link #unionPayAction}
     */
    @GET("tpbb/pay/unionpay/query")
    Observable<Response<PayStatusInfo>> queryUnionPay(@Query("orderNo") String orderNo);

    /**
     * 微信支付
     */
    @GET("tpbb/pay/wechatpay/prepay")
    Observable<Response<WXPay>> prepayWechat(@Query("orderNo") String orderNo);

    /**
     * 查询微信支付结果
     * {@link #prepayWechat}
     */
    @GET("tpbb/pay/wechatpay/query")
    Observable<Response<PayStatusInfo>> queryWechatPay(@Query("orderNo") String orderNo);

}
