/*
 * Retrofit definitions for the plan module's two calls: a typed user-id lookup and a generic form
 * POST that returns the raw body text.
 */
package com.evletix.plan.api;

import com.app.base.net.Response;
import com.app.base.net.RetrofitManager;
import com.evletix.plan.constants.PlanConstants;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface PlanApi {

    /**
     * Built once, when the interface is first used, and shared by every caller.
     */
    PlanApi service = RetrofitManager.get().createService(PlanApi.class);

    @GET(PlanConstants.PlanUrls.USER_ID_PATH)
    Observable<Response<String>> getUserId();

    /**
     * Takes a full URL and posts the map as form fields. The reply is returned as an unparsed
     * string.
     */
    @FormUrlEncoded
    @POST
    Observable<String> postForm(@Url String url, @FieldMap HashMap<String,String> map);
}
