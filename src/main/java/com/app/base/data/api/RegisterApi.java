/*
 * Retrofit service for registration. It covers an identity check, verification of the registration
 * code, and getting an agent code by checking one the user typed, taking the default, or drawing a
 * random one for a province and city. updateAgentCode then posts a code with its province and
 * city. Form posts carry @FormUrlEncoded, and the proxy is shared through instance.
 */
package com.app.base.data.api;

import com.app.base.data.model.ReferrerInfo;
import com.app.base.data.model.User;
import com.app.base.data.model.UserInfo;
import com.app.base.net.Response;
import com.app.base.net.RetrofitManager;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface RegisterApi {

    RegisterApi instance = RetrofitManager.get().createService(RegisterApi.class);

    /***
     * 身份验证
     */
    @FormUrlEncoded
    @POST("tpbb/register/check-identity")
    Observable<Response<User>> checkIdentity(@Field("name") String name,
                                     @Field("certiType") int certiType,
                                     @Field("certiNo") String certiNo,
                                     @Field("agreeProtocol") boolean agreeProtocol);

    /**
     * 检查邀请码
     */
    @GET("tpbb/register/check-agentOffcode")
    Observable<Response<ReferrerInfo>> checkAgentCode(@Query("code") String referrerCode);

    /***
     * 确认验证码
     */
    @FormUrlEncoded
    @POST("tpbb/register/verify-code")
    Observable<Response<UserInfo>> verifyRegisterCode(@Field("code") String code);

    /***
     * 更新邀请码
     */
    @POST("tpbb/register/update-agent-code")
    @FormUrlEncoded
    Observable<Response<UserInfo>> updateAgentCode(@Field("province") String province,
                                           @Field("city") String city,
                                           @Field("code") String sourceCode);

    /**
     * 获取默认邀请码
     */
    @GET("tpbb/register/default-agentOffcode")
    Observable<Response<ReferrerInfo>> getDefaultAgentCode();

    /**
     * 随机获取邀请码
     */
    @GET("tpbb/register/random-agentOffcode")
    Observable<Response<ReferrerInfo>> getRandomAgentCode(@Query("province") String province,
                                                  @Query("city") String city);
}
