/*
 * Retrofit service for the user's account and earnings. It covers the profile, the invitation code
 * and referrer update, bank binding, the user-centre summary, the balance, accumulated and monthly
 * income with a paged detail list, and the code check for a phone change. Reads are GETs and
 * writes post form-encoded fields, all through the shared instance proxy.
 */
package com.app.base.data.api;

import com.app.base.data.model.AccountBalanceInfo;
import com.app.base.data.model.IncomeInfo;
import com.app.base.data.model.TotalIncomeInfo;
import com.app.base.data.model.UserCenterInfo;
import com.app.base.data.model.UserInfoResponse;
import com.app.base.net.Response;
import com.app.base.net.RetrofitManager;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface UserApi {

    UserApi instance = RetrofitManager.get().createService(UserApi.class);

    /***
     * 获取用户信息
     */
    @GET("tpbb/user/userinfo")
    Observable<Response<UserInfoResponse>> getUserInfo();

    /***
     * 获取邀请码
     */
    @GET("tpbb/user/invitation-code")
    Observable<Response<String>> getInvitationCode();

    /**
     * 更新推荐人
     */
    @POST("tpbb/user/update-invitation-code")
    @FormUrlEncoded
    Observable<Response<Object>> updateInvitationCode(@Field("province") String province,
                                              @Field("city") String city,
                                              @Field("code") String code);

    /**
     * 绑定银行卡
     */
    @POST("tpbb/user/bind-bank")
    @FormUrlEncoded
    Observable<Response<Object>> bindBank(@Field("bankName") String bankName,
                                @Field("bankAccount") String bankAccount,
                                @Field("province") String province,
                                @Field("city") String city);

    /***
     * 获取个人中心
     */
    @GET("tpbb/user/user-center")
    Observable<Response<UserCenterInfo>> getUserCenter();

    /**
     * 获取账户余额
     */
    @GET("tpbb/user/balance")
    Observable<Response<AccountBalanceInfo>> getBalance();

    /**
     * 累计收益
     */
    @GET("tpbb/user/accumulated-income")
    Observable<Response<TotalIncomeInfo>> getAccumulatedIncome();

    /**
     * 月收益
     */
    @GET("tpbb/user/month-income")
    Observable<Response<UserCenterInfo>> getMonthIncome(@Query("month") String month);

    /**
     * 月收益详情
     */
    @GET("tpbb/user/monthly-income-detail")
    Observable<Response<List<IncomeInfo>>> getMonthlyIncomeDetail(@Query("month") String month, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * 校验验证码
     */
    @POST("tpbb/user/sms-verify-update-phone")
    @FormUrlEncoded
    Observable<Response<Object>> verifySmsUpdatePhone(@Field("phoneNo") String phone, @Field("code") String code);
}
