/*
 * Retrofit service for withdrawals: it reads a hint, applies for a withdrawal and lists past
 * withdrawal records, through the shared instance proxy.
 */
package com.app.base.data.api;

import com.app.base.data.model.WithdrawRecord;
import com.app.base.data.model.WithdrawalInfo;
import com.app.base.net.Response;
import com.app.base.net.RetrofitManager;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.POST;

public interface WithdrawalApi {

    WithdrawalApi instance = RetrofitManager.get().createService(WithdrawalApi.class);

    @GET("tpbb/withdrawal-hint")
    Observable<Response<WithdrawalInfo>> getWithdrawalHint();

    @POST("tpbb/withdrawal")
    Observable<Response<WithdrawalInfo>> applyWithdrawal();

    @GET("tpbb/withdrawal-list")
    Observable<Response<List<WithdrawRecord>>> getWithdrawalList();
}
