/*
 * Declares the Retrofit endpoints for the long-term insurance flow: product and plan
 * configuration, holder, insured and beneficiary data, questionnaires, signing images, bank
 * accounts, order submission and payment, and push messages. Each method binds one relative path
 * from LongInsuranceConstants.ApiPath to an HTTP verb. Each returns an RxJava Observable of the
 * shared Response envelope, so no request is sent until a caller subscribes. Callers go through
 * the single service instance below. POST methods take a prepared body, such as the JSON body from
 * ImageUtils.createJsonBody, and path placeholders in braces are filled from @Path arguments.
 */
package com.evletix.life.tpbb.longinsurance.data.api;

import com.app.base.data.model.CommonShareInfo;
import com.app.base.data.model.HomeItemInfo;
import com.app.base.data.model.PayStatusInfo;
import com.app.base.data.model.PayVerificationResponse;
import com.app.base.data.model.PushInfo;
import com.app.base.net.Response;
import com.app.base.net.RetrofitManager;
import com.evletix.life.tpbb.longinsurance.data.file.LongInsuranceConstants.ApiPath;
import com.evletix.life.tpbb.longinsurance.data.model.BankValidateInfo;
import com.evletix.life.tpbb.longinsurance.data.model.BasicConfig;
import com.evletix.life.tpbb.longinsurance.data.model.BasicResponseInfo;
import com.evletix.life.tpbb.longinsurance.data.model.CheckInfo;
import com.evletix.life.tpbb.longinsurance.data.model.InsuranceProductInfo;
import com.evletix.life.tpbb.longinsurance.data.model.InsuranceSchemeInfo;
import com.evletix.life.tpbb.longinsurance.data.model.LongInsuranceBankInfo;
import com.evletix.life.tpbb.longinsurance.data.model.LongInsuranceOrderDetailInfo;
import com.evletix.life.tpbb.longinsurance.data.model.LongInsuranceOrderListItemInfo;
import com.evletix.life.tpbb.longinsurance.data.model.OrderSubmitState;
import com.evletix.life.tpbb.longinsurance.data.model.PayPreviewInfo;
import com.evletix.life.tpbb.longinsurance.data.model.PayTypeInfo;
import com.evletix.life.tpbb.longinsurance.data.model.PreviewBasicInfo;
import com.evletix.life.tpbb.longinsurance.data.model.RemoteStatus;
import com.evletix.life.tpbb.longinsurance.data.model.SaveBankAccountResponse;
import com.evletix.life.tpbb.longinsurance.data.model.SchemeConfigBothChargeYearAndCoverYear;
import com.evletix.life.tpbb.longinsurance.data.model.SchemeConfigChargeYear;
import com.evletix.life.tpbb.longinsurance.data.model.SchemeConfigPlan;
import com.evletix.life.tpbb.longinsurance.data.model.SignInfo;
import com.evletix.life.tpbb.longinsurance.data.model.SignProductInstructionsInfo;
import com.evletix.life.tpbb.longinsurance.data.model.UploadCertiInfo;
import com.evletix.life.tpbb.longinsurance.data.model.questionnaire.QuestionnaireAnalyseResult;
import com.evletix.life.tpbb.longinsurance.data.model.questionnaire.QuestionnaireDetailInfo;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface LongInsuranceApi {

    /**
     * Interface fields are implicitly public static final, so errorCodeLow and errorCodeHigh are
     * constants marking the two ends, 80001 and 80005, of a block of server error codes; the range
     * check itself is left to the code that reads them.
     */
    int errorCodeLow = 80001;
    int errorCodeHigh = 80005;

    /**
     * Built once by RetrofitManager from this interface's annotations, when the interface is first
     * initialized. Being static final, it keeps whatever client configuration RetrofitManager held
     * at that moment and is shared by every caller.
     */
    LongInsuranceApi service = RetrofitManager.get().createService(LongInsuranceApi.class);


    /**
     * The parameterless GET calls carry no query or body; they differ only in the type the
     * Response payload is read into, for example plain Integer codes for getSignWays and strings
     * for getRiskInfo.
     */
    @GET(value = ApiPath.productAvailablePath)
    Observable<Response<ArrayList<HomeItemInfo>>> getAvailableProducts();

    @GET(value = ApiPath.signWayAvailablePath)
    Observable<Response<ArrayList<Integer>>> getSignWays();

    @GET(value = ApiPath.payTypePath)
    Observable<Response<ArrayList<PayTypeInfo>>> getPayTypes();

    @GET(value = ApiPath.companyRiskInfoPath)
    Observable<Response<List<String>>> getRiskInfo();

    @GET(value = ApiPath.productInstructionsPath)
    Observable<Response<ArrayList<SignProductInstructionsInfo>>> getProductInstructions();

    @GET(value = ApiPath.availableMainProductPath)
    Observable<Response<ArrayList<HomeItemInfo>>> getAvailableMainProducts();

    /**
     * Signing and image endpoints send a caller-built RequestBody that Retrofit writes as it is,
     * so the JSON layout and content type are fixed by whoever builds the body.
     */
    @POST(value = ApiPath.caSignPath)
    Observable<Response<String>> signContract(@Body RequestBody body);

    @GET(value = ApiPath.agentQualifiedPath)
    Observable<Response<String>> getAgentQualified(@Path("mainInsuranceId") long mainInsuranceId);

    @POST(value = ApiPath.caSignInfoPath)
    Observable<Response<ArrayList<SignInfo>>> getSignInfo(@Body RequestBody body);

    @POST(value = ApiPath.imageInfoPath)
    Observable<Response<ArrayList<UploadCertiInfo>>> getImageInfo(@Body RequestBody body);

    @GET(value = ApiPath.propagandaPath)
    Observable<Response<ArrayList<String>>> getPropaganda(@Path("productId") long productId);

    @POST(value = ApiPath.imageSavePath)
    Observable<Response<Object>> saveImage(@Body RequestBody body);

    @POST(value = ApiPath.imageDelPath)
    Observable<Response<Object>> deleteImage(@Body RequestBody body);

    @POST(value = ApiPath.productConfigPlanPath)
    Observable<Response<ArrayList<SchemeConfigPlan>>> getPlanConfig(@Body RequestBody body);

    /**
     * getYearCoverageConfig and getYearPremiumConfig both read into SchemeConfigChargeYear lists
     * from different paths, while getCoverYearCharge returns the combined
     * SchemeConfigBothChargeYearAndCoverYear type.
     */
    @POST(value = ApiPath.yearCoveragePath)
    Observable<Response<ArrayList<SchemeConfigChargeYear>>> getYearCoverageConfig(@Body RequestBody body);

    @POST(value = ApiPath.yearPremiumPath)
    Observable<Response<ArrayList<SchemeConfigChargeYear>>> getYearPremiumConfig(@Body RequestBody body);

    @POST(value = ApiPath.availableCopiesPath)
    Observable<Response<ArrayList<String>>> getAvailableCopies(@Body RequestBody body);

    @POST(value = ApiPath.coverYearChargePath)
    Observable<Response<ArrayList<SchemeConfigBothChargeYearAndCoverYear>>> getCoverYearCharge(@Body RequestBody body);

    @POST(value = ApiPath.addAttachProductPath)
    Observable<Response<ArrayList<InsuranceProductInfo>>> getAttachProducts(@Body RequestBody body);

    @POST(value = ApiPath.questionnaireHolderPath)
    Observable<Response<String>> submitQuestionnaireHolder(@Body RequestBody body);

    @POST(value = ApiPath.questionnaireSubmitPath)
    Observable<Response<ArrayList<QuestionnaireAnalyseResult>>> submitQuestionnaire(@Body RequestBody body);

    @POST(value = ApiPath.questionnaireChoosePath)
    Observable<Response<Object>> chooseQuestionnaire(@Body RequestBody body);

    @POST(value = ApiPath.identitySubmitPath)
    Observable<Response<BasicResponseInfo>> submitIdentity(@Body RequestBody body);

    @POST(value = ApiPath.jumpPath)
    Observable<Response<Object>> jump(@Body RequestBody body);

    /**
     * Combines a path segment and a body: mainProductId 5 posts the body to
     * .../add-main-product/5. The reply is a list of schemes, unlike the single scheme that
     * getPremium returns.
     */
    @POST(value = ApiPath.addMainProductPath)
    Observable<Response<ArrayList<InsuranceSchemeInfo>>> addMainProduct(@Path("mainProductId") int mainProductId, @Body RequestBody body);

    @POST(value = ApiPath.premiumPath)
    Observable<Response<InsuranceSchemeInfo>> getPremium(@Body RequestBody body);

    @POST(value = ApiPath.verifyFacePath)
    Observable<Response<Object>> verifyFace(@Body MultipartBody body);

    /**
     * Paging goes through query parameters: pageNum 2 with pageSize 20 requests
     * .../push-msg/list?pageNum=2&pageSize=20.
     */
    @GET(value = ApiPath.pushMsgListPath)
    Observable<Response<ArrayList<PushInfo>>> getPushMessages(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    @POST(value = ApiPath.schemePath)
    Observable<Response<BasicConfig>> getScheme(@Body RequestBody body);

    @POST(value = ApiPath.holderPath)
    Observable<Response<CheckInfo>> checkHolder(@Body RequestBody body);

    /**
     * Methods keyed by order number put orderNo into the path, where Retrofit percent-encodes it.
     * A null orderNo makes Retrofit reject the request with IllegalArgumentException, so callers
     * need a non-null order number.
     */
    @GET(value = ApiPath.queryschemePath)
    Observable<Response<InsuranceSchemeInfo>> getSchemeByOrder(@Path("orderNo") String orderNo);

    @GET(value = ApiPath.smsPath)
    Observable<Response<Object>> getSmsStatus(@Path("orderNo") String orderNo);

    @GET(value = ApiPath.orderInfoPath)
    Observable<Response<PreviewBasicInfo>> getOrderInfo(@Path("orderNo") String orderNo);

    @GET(value = ApiPath.policyStatusPath)
    Observable<Response<OrderSubmitState>> getPolicyStatus(@Path("orderNo") String orderNo);

    @GET(value = ApiPath.syncRemotePath)
    Observable<Response<RemoteStatus>> getRemoteSyncStatus(@Path("orderNo") String orderNo);

    @GET(value = ApiPath.questionnaireQueryPath)
    Observable<Response<QuestionnaireDetailInfo>> getQuestionnaireDetail(@Path("orderNo") String orderNo);

    @GET(value = ApiPath.identityQueryPath)
    Observable<Response<Object>> getIdentityStatus(@Path("orderNo") String orderNo);

    @POST(value = ApiPath.insuredPath)
    Observable<Response<CheckInfo>> checkInsured(@Body RequestBody body);

    @POST(value = ApiPath.beneficiariesPath)
    Observable<Response<Object>> saveBeneficiaries(@Body RequestBody body);

    @POST(value = ApiPath.representsPath)
    Observable<Response<Object>> saveRepresents(@Body RequestBody body);

    /**
     * payType travels in the query string, so payType 1 requests .../bank/list?payType=1.
     */
    @GET(value = ApiPath.bankListPath)
    Observable<Response<ArrayList<LongInsuranceBankInfo>>> getBankList(@Query("payType") int payType);

    /**
     * sendVerifyCode, doVerify, validateBank and saveBankAccount are separate server steps for
     * verifying and saving the debit account. Their order is set by the callers and the server,
     * not by this interface.
     */
    @POST(value = ApiPath.sendVerifyCodePath)
    Observable<Response<PayVerificationResponse>> sendVerifyCode(@Body RequestBody body);

    @POST(value = ApiPath.doVerifyPath)
    Observable<Response<Object>> doVerify(@Body RequestBody body);

    @POST(value = ApiPath.bankValidatePath)
    Observable<Response<BankValidateInfo>> validateBank(@Body RequestBody body);

    @POST(value = ApiPath.bankAccountPath)
    Observable<Response<SaveBankAccountResponse>> saveBankAccount(@Body RequestBody body);

    @POST(value = ApiPath.modifyBankAccountPath)
    Observable<Response<Object>> modifyBankAccount(@Body RequestBody body);

    @POST(value = ApiPath.modifyBankAccountSmsPath)
    Observable<Response<Object>> modifyBankAccountSms(@Body RequestBody body);

    @POST(value = ApiPath.orderEditPath)
    Observable<Response<LongInsuranceOrderDetailInfo>> editOrder(@Body RequestBody body);

    @POST(value = ApiPath.orderCommitPath)
    Observable<Response<Object>> commitOrder(@Body RequestBody body);

    @POST(value = ApiPath.commitStatusPath)
    Observable<Response<OrderSubmitState>> getCommitStatus(@Body RequestBody body);

    @POST(value = ApiPath.orderListPath)
    Observable<Response<ArrayList<LongInsuranceOrderListItemInfo>>> getOrderList(@Body RequestBody body);

    @POST(value = ApiPath.orderDetailPath)
    Observable<Response<LongInsuranceOrderDetailInfo>> getOrderDetail(@Body RequestBody body);

    @POST(value = ApiPath.orderDelPath)
    Observable<Response<Object>> deleteOrder(@Body RequestBody body);

    @POST(value = ApiPath.payPreviewPath)
    Observable<Response<PayPreviewInfo>> getPayPreview(@Body RequestBody body);

    @POST(value = ApiPath.unionpayPayOrderPath)
    Observable<Response<PayStatusInfo>> payOrder(@Body RequestBody body);

    @POST(value = ApiPath.unionpayQueryPath)
    Observable<Response<PayStatusInfo>> queryUnionpay(@Body RequestBody body);

    @POST(value = ApiPath.generateRemotePath)
    Observable<Response<CommonShareInfo>> generateRemote(@Body RequestBody body);

    @GET(value = ApiPath.pushMsgCountPath)
    Observable<Response<Integer>> getPushMessageCount();

    /**
     * Declared as POST with no body parameter, so Retrofit sends an empty request body and no
     * message identifiers travel with this call.
     */
    @POST(value = ApiPath.pushMsgStatusChangePath)
    Observable<Response<Object>> changePushMessageStatus();

    /**
     * Unlike getPropaganda, which puts productId in the path, this call sends it as a query
     * parameter, so 7 gives ?productId=7.
     */
    @GET(value = ApiPath.shareResourcePath)
    Observable<Response<CommonShareInfo>> getShareResource(@Query("productId") long productId);
}
