/*
 * Retrofit service that exchanges an authorization code for user data in one GET call, with the
 * code sent as a URL query parameter and the shared proxy held in instance.
 */
package com.app.base.data.api;

import com.app.base.data.model.UserInfo;
import com.app.base.net.Response;
import com.app.base.net.RetrofitManager;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface AuthApi {

    AuthApi instance = RetrofitManager.get().createService(AuthApi.class);

    @GET("tpbb/app-login/authorize")
    Observable<Response<UserInfo>> authorize(@Query("code") String code);
}
