package com.app.base.data.api;

import com.app.base.net.Response;
import com.app.base.net.RetrofitManager;

import io.reactivex.ab;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface SmsApi {

    SmsApi instance = RetrofitManager.get().createService(SmsApi.class);

    /**
     * This endpoint names its parameter "phone", while the others use "phoneNo".
     */
    @GET("tpbb/login/send-verify-code")
    ab<Response<Object>> sendLoginSms(@Query("phone") String phone);

    @GET("tpbb/register/send-sms")
    ab<Response<Object>> sendRegisterSms(@Query("phoneNo") String phone);

    @GET("tpbb/msg/sms")
    ab<Response<Object>> sendMsgSms(@Query("phoneNo") String phone);

    /**
     * Only the code is sent, with no phone number.
     */
    @GET("tpbb/msg/sms-verify")
    ab<Response<Object>> verifyMsgSms(@Query("code") String code);

    @GET("tpbb/user/send-sms-update-phone")
    ab<Response<Object>> sendUpdatePhoneSms(@Query("phoneNo") String phone);
}
