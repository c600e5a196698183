/*
 * Retrofit service that reads the caller's direct team, and the organisational link between the
 * current user and another member picked by an int userId query parameter.
 */
package com.app.base.data.api;

import com.app.base.data.model.CircleInfo;
import com.app.base.data.model.TeamInfo;
import com.app.base.net.Response;
import com.app.base.net.RetrofitManager;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface TeamApi {

    TeamApi instance = RetrofitManager.get().createService(TeamApi.class);

    /**
     * 获取直属团队成员
     */
    @GET("tpbb/user/my-team-data")
    Observable<Response<TeamInfo>> getMyTeamData();

    /**
     * 获取当前用户与其他成员的组织链接
     */
    @GET("tpbb/user/team-link")
    Observable<Response<CircleInfo>> getTeamLink(@Query("userId") int userId);
}
