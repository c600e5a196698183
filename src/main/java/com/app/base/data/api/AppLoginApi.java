/*
 * Retrofit service for login by unionId, sent as a query parameter and answered with user data,
 * plus a parameterless fetch of a login list.
 */
package com.app.base.data.api;

import com.app.base.data.model.TestInfo;
import com.app.base.data.model.UserInfo;
import com.app.base.net.Response;
import com.app.base.net.RetrofitManager;

import io.reactivex.Observable;

import java.util.ArrayList;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface AppLoginApi {

    /**
     * Interface fields are implicitly static final, so this proxy is built once when the interface
     * is initialized and is then shared by every caller.
     */
    AppLoginApi instance = RetrofitManager.get().createService(AppLoginApi.class);

    @GET("tpbb/app-login/login")
    Observable<Response<UserInfo>> login(@Query("unionId") String unionId);

    @GET("tpbb/app-login/login-list")
    Observable<Response<ArrayList<TestInfo>>> getLoginList();
}
