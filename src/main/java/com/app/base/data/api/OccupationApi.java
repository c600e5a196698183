/*
 * Retrofit service for occupation data: a keyword search, the most-used list and a detail fetch by
 * version. The paths are kept as interface constants because annotation values must be
 * compile-time constants, and the proxy is shared through instance.
 */
package com.app.base.data.api;

import com.app.base.data.model.OccupationAllResponse;
import com.app.base.data.model.OccupationCommonInfo;
import com.app.base.net.Response;
import com.app.base.net.RetrofitManager;

import io.reactivex.Observable;

import java.util.ArrayList;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface OccupationApi {

    String occupationSearchPath = "longinsurance/occupation/search";

    String mostUsedOccupationPath = "longinsurance/occupation/most-used";

    String occupationDetailPath="longinsurance/occupation/detail/{version}";

    OccupationApi instance = RetrofitManager.get().createService(OccupationApi.class);

    /**
     * 搜索职业
     */
    @GET(occupationSearchPath)
    Observable<Response<ArrayList<OccupationCommonInfo>>> searchOccupations(@Query("keyword") String keyword);

    /**
     * 获取职业信息
     */
    @GET(occupationDetailPath)
    Observable<Response<OccupationAllResponse>> getOccupationDetail(@Path("version") int version);

    /**
     * 获取常用职业
     */
    @GET(mostUsedOccupationPath)
    Observable<Response<ArrayList<OccupationCommonInfo>>> getMostUsedOccupations();
}
