/*
 * Retrofit service for code-based login and management-platform login. Code checks and platform
 * logins post form-encoded fields and return user data, while sending a platform code is a plain
 * GET with an untyped body.
 */
package com.app.base.data.api;

import com.app.base.data.model.UserInfo;
import com.app.base.net.Response;
import com.app.base.net.RetrofitManager;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface LoginApi {

    LoginApi instance = RetrofitManager.get().createService(LoginApi.class);

    @FormUrlEncoded
    @POST("tpbb/login/verify-code")
    Observable<Response<UserInfo>> verifyLoginCode(@Field("code") String code);

    @GET("tpbb/login/user-management-platform/send-verify-code")
    Observable<Response<Object>> sendPlatformVerifyCode();

    @FormUrlEncoded
    @POST("tpbb/login/user-management-platform/verify-code")
    Observable<Response<UserInfo>> verifyPlatformCode(@Field("code") String code);

    @FormUrlEncoded
    @POST("tpbb/login/user-management-platform")
    Observable<Response<String>> requestPlatformLogin(@Field("username") String username,
                                              @Field("password") String password,
                                              @Field("userType") int userType);

    /**
     * Sends the same request as requestPlatformLogin to the same path with the same fields, but
     * parses the body as UserInfo rather than String, so the server's reply shape decides which
     * one fits.
     */
    @FormUrlEncoded
    @POST("tpbb/login/user-management-platform")
    Observable<Response<UserInfo>> platformLogin(@Field("username") String username,
                                            @Field("password") String password,
                                            @Field("userType") int userType);

    /**
     * agreeChangeUser is written into the form as the text true or false next to the token.
     */
    @FormUrlEncoded
    @POST("tpbb/login/user-management-platform/login-token")
    Observable<Response<UserInfo>> loginWithToken(@Field("token") String token,
                                            @Field("agreeChangeUser") boolean agreeChangeUser);
}
