/*
 * Declares the quick-claim REST endpoints as Retrofit methods, each returning an RxJava Observable
 * of the shared Response wrapper around its payload type. The paths come from
 * ClaimConstants.ApiPaths and have no leading slash, so they resolve against the Retrofit base
 * URL. Form-encoded POSTs send named fields, the GET and DELETE calls put their parameters in the
 * URL query, and the image and face calls send a raw RequestBody. Nothing is sent until a returned
 * Observable is subscribed.
 */
package com.evletix.life.tpbb.quickclaim.data.api;

import com.app.base.net.Response;
import com.app.base.net.RetrofitManager;
import com.evletix.life.tpbb.quickclaim.data.bean.AccidentResponse;
import com.evletix.life.tpbb.quickclaim.data.bean.ApplicationStatus;
import com.evletix.life.tpbb.quickclaim.data.bean.BankInfo;
import com.evletix.life.tpbb.quickclaim.data.bean.ClaimShareInfo;
import com.evletix.life.tpbb.quickclaim.data.bean.DiagnosticResultInfo;
import com.evletix.life.tpbb.quickclaim.data.bean.HospitalInfo;
import com.evletix.life.tpbb.quickclaim.data.bean.PreClaimInfo;
import com.evletix.life.tpbb.quickclaim.data.bean.QuickPaymentResponse;
import com.evletix.life.tpbb.quickclaim.data.bean.SettlementInfo;
import com.evletix.life.tpbb.quickclaim.data.bean.UploadResult;
import com.evletix.life.tpbb.quickclaim.data.constant.ClaimConstants.ApiPaths;
import com.sdk.anysign.SignConfigParam;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface QuickClaimApi {

  /**
   * Single shared proxy, built once when the interface is first initialized; callers use
   * QuickClaimApi.SERVICE instead of creating their own.
   */
  QuickClaimApi SERVICE = RetrofitManager.get().createService(QuickClaimApi.class);

  @GET(ApiPaths.MY_PRECLAIMS)
  Observable<Response<ArrayList<PreClaimInfo>>> getMyPreclaims();

  @GET(ApiPaths.SEND_PRECLAIM_SMS)
  Observable<Response<Object>> sendPreclaimSms();

  /**
   * Sends the payee and bank details as form fields; index and kinship go as decimal strings
   * because form fields are text.
   */
  @FormUrlEncoded
  @POST(ApiPaths.QUICK_PAY)
  Observable<Response<QuickPaymentResponse>> submitQuickPay(
      @Field("index") int index,
      @Field("certiValidTo") String certiValidTo,
      @Field("realName") String realName,
      @Field("certiNo") String certiNo,
      @Field("phone") String phone,
      @Field("bankCode") String bankCode,
      @Field("bankAccount") String bankAccount,
      @Field("taxResidentStatus") String taxResidentStatus,
      @Field("jobCode") String jobCode,
      @Field("address") String address,
      @Field("kinship") int kinship
  );

  @GET(ApiPaths.CHECK_AGENT_RIGHTS)
  Observable<Response<String>> checkAgentRights();

  /**
   * Shares the ACCIDENT path with queryAccidentByPerson. This variant names the person by
   * certificate type and number, and the other by name, gender and birthday.
   */
  @FormUrlEncoded
  @POST(ApiPaths.ACCIDENT)
  Observable<Response<AccidentResponse>> queryAccident(
      @Field("queryType") String queryType,
      @Field("certiType") int certiType,
      @Field("certiNo") String certiNo,
      @Field("accidentType") int accidentType,
      @Field("traffic") int traffic,
      @Field("result") List<Integer> accidentResults,
      @Field("totalInvoice") String totalInvoice,
      @Field("date") String date,
      @Field("description") String description);

  @FormUrlEncoded
  @POST(ApiPaths.ACCIDENT)
  Observable<Response<AccidentResponse>> queryAccidentByPerson(
      @Field("queryType") String queryType,
      @Field("realName") String realName,
      @Field("gender") int gender,
      @Field("birthday") String birthDay,
      @Field("accidentType") int accidentType,
      @Field("traffic") int traffic,
      @Field("result") List<Integer> accidentResults,
      @Field("totalInvoice") String totalInvoice,
      @Field("date") String date,
      @Field("description") String description
  );

  @GET(ApiPaths.MY_APPLICATIONS)
  Observable<Response<ArrayList<SettlementInfo>>> getMyApplications();

  @GET(ApiPaths.AVAILABLE_BANK)
  Observable<Response<List<BankInfo>>> getAvailableBanks();

  /**
   * Returns an Integer result code in the Response payload; its meaning is decided by the server.
   */
  @POST(ApiPaths.VERIFY_FACE)
  Observable<Response<Integer>> verifyFace(@Body RequestBody faceImage);

  /**
   * The image goes as the raw request body, and its MD5 travels separately as a query parameter.
   */
  @POST(ApiPaths.IMAGE)
  Observable<Response<UploadResult>> uploadImage(@Body RequestBody imageFile, @Query("md5") String md5);

  /**
   * Same path as uploadImage but uses the DELETE method, identifying the image by the id returned
   * in an earlier upload.
   */
  @DELETE(ApiPaths.IMAGE)
  Observable<Response<Object>> deleteImage(@Query("id") int id);

  /**
   * Fetches the signing configuration for one claim datum; genESignature below takes the same
   * claimDatumId together with the encrypted signature data.
   */
  @GET(ApiPaths.CONFIG)
  Observable<Response<SignConfigParam>> getConfig(@Query("claimDatumId") int claimDatumId);

  @FormUrlEncoded
  @POST(ApiPaths.GEN_E_SIGNATURE)
  Observable<Response<Object>> genESignature(@Field("encData") String encData,
      @Field("claimDatumId") int claimDatumId);

  @POST(ApiPaths.APPLY)
  Observable<Response<Object>> applyClaim();

  @GET(ApiPaths.CHECK_AGENT_PRECLAIM_RIGHTS)
  Observable<Response<String>> checkAgentPreclaimRights();

  @FormUrlEncoded
  @POST(ApiPaths.PRECLAIM_ACCIDENT)
  Observable<Response<AccidentResponse>> queryPreclaimAccident(
      @Field("preclaimNo") String preclaimNo,
      @Field("certiType") int certiType,
      @Field("certiNo") String certiNo);

  /**
   * Positions are passed as one JSON string in a single form field rather than as separate fields.
   */
  @FormUrlEncoded
  @POST(ApiPaths.DONE_IMAGE_UPLOADING)
  Observable<Response<Object>> finishImageUploading(@Field("positionsJson") String positionsJson,
      @Field("isHospitalizedAtLonghua") boolean isHospitalizedAtLonghua);

  @GET(ApiPaths.APPLICATION_STATUS)
  Observable<Response<ApplicationStatus>> getApplicationStatus(@Query("applicationNo") String applicationNo);

  @GET(ApiPaths.SHARE_CLOSED_CLAIM)
  Observable<Response<ClaimShareInfo>> getSharedClaim(@Query("claimNo") String claimNo);

  @FormUrlEncoded
  @POST(ApiPaths.TREATMENT)
  Observable<Response<Object>> submitTreatment(
      @Field("treatmentJson") String treatmentJson
  );

  /**
   * Paged search; pageNum and pageSize are passed through unchanged, so the caller decides where
   * paging starts.
   */
  @GET(ApiPaths.SEARCH_HOSPITALS)
  Observable<Response<ArrayList<HospitalInfo>>> searchHospitals(
      @Query("cityCode") String cityCode,
      @Query("hospitalName") String hospitalName,
      @Query("pageNum") int pageNum,
      @Query("pageSize") int pageSize
  );

  @GET(ApiPaths.SEARCH_ACCIDENTS)
  Observable<Response<ArrayList<DiagnosticResultInfo>>> searchAccidents(
      @Query("accidentName") String accidentName,
      @Query("pageNum") int pageNum,
      @Query("pageSize") int pageSize
  );

  /**
   * Submits the code sent by sendPreclaimSms.
   */
  @FormUrlEncoded
  @POST(ApiPaths.VERIFY_PRECLAIM_SMS)
  Observable<Response<Object>> verifyPreclaimSms(@Field("code") String smsPass);
}
