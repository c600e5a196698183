/*
 * Declares the Retrofit endpoints of the good-start order flow: scheme and premium, then holder,
 * insured, beneficiaries, health, financial and bank data, then order submit and payment, plus SMS
 * and the message list. Each fixed path is prefixed with P. The single api instance is built by
 * RetrofitManager when the interface's fields are first used, and presenters call it directly.
 * POST bodies are JSON built by json, or by order for calls that send an order number with one
 * value. Responses come wrapped in Response, except for addBankAccount.
 */
package com.evletix.life.tpbb.goodstart.api;

import com.app.base.data.model.PushInfo;
import com.app.base.net.Response;
import com.app.base.net.RetrofitManager;
import com.common.library.utils.GsonUtils;
import com.evletix.life.tpbb.goodstart.model.AddBankAccountResponsInfo;
import com.evletix.life.tpbb.goodstart.model.CalculatePremiumResult;
import com.evletix.life.tpbb.goodstart.model.CheckInfo;
import com.evletix.life.tpbb.goodstart.model.GoodStartBankInfo;
import com.evletix.life.tpbb.goodstart.model.GoodStartOrderDetailInfo;
import com.evletix.life.tpbb.goodstart.model.InsuranceSchemeInfo;
import com.evletix.life.tpbb.goodstart.model.PayPreviewInfo;
import com.evletix.life.tpbb.goodstart.model.SubmitTimeInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The good-start order service ("auspicious-start/..." under the app's base URL).
 */
public interface OrderService {
    /**
     * Path prefix joined at compile time to each relative path in the annotations.
     */
    String P = "auspicious-start/";

    /**
     * One proxy for the process, created on first access of the interface's fields.
     */
    OrderService api = RetrofitManager.get().createService(OrderService.class);

    /**
     * Serialises any object with Gson into a UTF-8 JSON request body; a map becomes a JSON object
     * of its entries.
     */
    static RequestBody json(Object body) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonUtils.toJson(body));
    }

    /**
     * Two-key body: orderNo "A1" with key "represents" and value "[...]" sends
     * {"orderNo":"A1","represents":"[...]"}. The value stays a string, so a JSON list goes out as
     * text, not as an array.
     */
    static RequestBody order(String orderNo, String key, Object value) {
        Map<String, Object> body = new HashMap<>();
        body.put("orderNo", orderNo);
        body.put(key, value);
        return json(body);
    }

    @GET(P + "tips")
    Observable<Response<String>> getTips();

    @GET(P + "check-buy")
    Observable<Response<Boolean>> checkBuy();

    @GET(P + "scheme-config")
    Observable<Response<InsuranceSchemeInfo>> getSchemeConfig();

    @POST(P + "calculate-premium")
    Observable<Response<CalculatePremiumResult>> calculatePremium(@Body RequestBody body);

    @POST(P + "scheme")
    Observable<Response<InsuranceSchemeInfo>> saveScheme(@Body RequestBody body);

    @POST(P + "holder")
    Observable<Response<CheckInfo>> saveHolder(@Body RequestBody body);

    @POST(P + "insured")
    Observable<Response<CheckInfo>> saveInsured(@Body RequestBody body);

    @POST(P + "beneficiaries")
    Observable<Response<Object>> saveBeneficiaries(@Body RequestBody body);

    @POST(P + "health")
    Observable<Response<Object>> saveHealth(@Body RequestBody body);

    /** The health answers (a JSON list of represents) for the order. */
    default Observable<Response<Object>> saveHealth(String orderNo, String represents) {
        return saveHealth(order(orderNo, "represents", represents));
    }

    @POST(P + "financial")
    Observable<Response<Object>> saveFinancial(@Body RequestBody body);

    @GET(P + "bank-list")
    Observable<Response<ArrayList<GoodStartBankInfo>>> getBankList();

    /** Answered outside the usual envelope's data: errCode 80002/80003 carry the check lists. */
    @POST(P + "bank-account")
    Observable<AddBankAccountResponsInfo> addBankAccount(@Body RequestBody body);

    @POST(P + "modify-bank-account")
    Observable<Response<Object>> modifyBankAccount(@Body RequestBody body);

    @GET(P + "order-detail")
    Observable<Response<GoodStartOrderDetailInfo>> getOrderDetail(@Query("orderNo") String orderNo);

    @GET(P + "submit-time")
    Observable<Response<SubmitTimeInfo>> getSubmitTime(@Query("orderNo") String orderNo);

    @POST(P + "save-order")
    Observable<Response<GoodStartOrderDetailInfo>> saveOrder(@Body RequestBody body);

    @POST(P + "submit-order")
    Observable<Response<GoodStartOrderDetailInfo>> submitOrder(@Body RequestBody body);

    @POST(P + "modify-order")
    Observable<Response<GoodStartOrderDetailInfo>> modifyOrder(@Body RequestBody body);

    @GET(P + "pay-preview")
    Observable<Response<PayPreviewInfo>> getPayPreview(@Query("orderNo") String orderNo);

    @POST(P + "pay")
    Observable<Response<Object>> pay(@Body RequestBody body);

    /**
     * Takes the full or relative URL from the caller, so the SMS endpoint is not bound to P;
     * Retrofit resolves a relative one against the base URL.
     */
    @POST
    Observable<Response<Object>> sendSms(@Url String url, @Body RequestBody body);

    /**
     * Paged by the page number and page size as passed; no default is set here.
     */
    @GET(P + "msg-list")
    Observable<Response<ArrayList<PushInfo>>> getMsgList(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);
}
