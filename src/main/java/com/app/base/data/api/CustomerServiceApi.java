/*
 * Retrofit service with one GET call that checks customer-service availability, answered with an
 * untyped body; its path lacks the tpbb prefix that the other services in this package use.
 */
package com.app.base.data.api;

import com.app.base.net.Response;
import com.app.base.net.RetrofitManager;

import io.reactivex.Observable;

import retrofit2.http.GET;

public interface CustomerServiceApi {

    CustomerServiceApi instance = RetrofitManager.get().createService(CustomerServiceApi.class);

    @GET("customer-service/cs/availability")
    Observable<Response<Object>> getCustomerServiceAvailability();
}
