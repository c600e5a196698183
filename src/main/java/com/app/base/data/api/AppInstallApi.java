/*
 * Declares one Retrofit GET call that reports an app install, with the response body left untyped
 * as Object.
 */
package com.app.base.data.api;

import com.app.base.net.Response;

import io.reactivex.Observable;

import retrofit2.http.GET;

public interface AppInstallApi {

    @GET("tpbb/app-login/app-install")
    Observable<Response<Object>> reportAppInstall();
}
