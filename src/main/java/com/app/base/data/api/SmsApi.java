/*
 * Retrofit service that triggers SMS codes for login, registration, messaging and phone change,
 * plus one call that checks a messaging code. Every call is a GET with an untyped body.
 */
package com.app.base.data.api;

import com.app.base.net.Response;
import com.app.base.net.RetrofitManager;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface SmsApi {

    SmsApi instance = RetrofitManager.get().createService(SmsApi.class);

    @GET("tpbb/login/send-verify-code")
    Observable<Response<Object>> sendLoginSms(@Query("phone") String phone);

    /**
     * This call sends the number under the query name phoneNo, while sendLoginSms uses phone, so
     * each annotation has to match its own endpoint.
     */
    @GET("tpbb/register/send-sms")
    Observable<Response<Object>> sendRegisterSms(@Query("phoneNo") String phone);

    @GET("tpbb/msg/sms")
    Observable<Response<Object>> sendMsgSms(@Query("phoneNo") String phone);

    @GET("tpbb/msg/sms-verify")
    Observable<Response<Object>> verifyMsgSms(@Query("code") String code);

    @GET("tpbb/user/send-sms-update-phone")
    Observable<Response<Object>> sendUpdatePhoneSms(@Query("phoneNo") String phone);
}
