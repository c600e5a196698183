/*
 * Retrofit service that asks the server to send a payment verification code for an order. The
 * order number, phone, bank code and bank account all go as query parameters, so all four are part
 * of the request URL.
 */
package com.app.base.data.api;

import com.app.base.data.model.PayVerificationResponse;
import com.app.base.net.Response;
import com.app.base.net.RetrofitManager;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface PayVerifyApi {

    PayVerifyApi instance = RetrofitManager.get().createService(PayVerifyApi.class);

    @GET("tpbb/pay/send-verify-code")
    Observable<Response<PayVerificationResponse>> sendPayVerifyCode(@Query("orderNo") String orderNo,
                                                            @Query("phone") String phone,
                                                            @Query("bankCode") String bankCode,
                                                            @Query("bankAccount") String bankAccount);
}
