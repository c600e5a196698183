/*
 * Retrofit service for bank lookups: one call fetches bank information for an area code, and the
 * other returns the full province list through the shared instance proxy.
 */
package com.app.base.data.api;

import com.app.base.data.model.AreaBankInfo;
import com.app.base.data.model.PlaceModel;
import com.app.base.net.Response;
import com.app.base.net.RetrofitManager;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface BankApi {

    BankApi instance = RetrofitManager.get().createService(BankApi.class);

    /**
     * The area code travels as a query parameter, and Retrofit leaves the parameter out of the URL
     * when it is null.
     */
    @GET("tpbb/finBank/bank")
    Observable<Response<AreaBankInfo>> getBankInfo(@Query("areaCode") String areaCode);

    @GET("tpbb/finBank/allProvince")
    Observable<Response<List<PlaceModel>>> getAllProvinces();//省市列表
}
