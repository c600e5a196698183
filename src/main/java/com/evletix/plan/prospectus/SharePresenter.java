/*
 * Presenter for the share flow. getUserSource and getSellChannel turn the logged-in account into
 * the codes used both in the page URL and in the save request. saveShare posts the policy to the
 * servlet as form fields. It turns the text reply into a CommonShareInfo wrapped in a
 * code-and-message Response, fills in the user's real name, and hands the result to the view
 * through showShareInfo. The view supplies the loading dialog.
 */
package com.evletix.plan.prospectus;

import android.text.TextUtils;

import com.app.base.account.AccountManager;
import com.app.base.data.enums.EAgentCategory;
import com.app.base.data.enums.ELoginUserType;
import com.app.base.data.model.CommonShareInfo;
import com.app.base.net.Response;
import com.app.base.net.callback.SimpleCallBack;
import com.app.base.ui.dialog.LoadingDialog;
import com.common.library.utils.DeviceUtils;
import com.common.library.utils.GsonUtils;
import com.evletix.plan.api.PlanApi;
import com.evletix.plan.constants.PlanConstants;
import com.common.library.rx.RxTransformers;
import com.common.library.ui.mvp.BasePresenter;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

public class SharePresenter<V extends ShareContract.View2> extends BasePresenter<V> implements ShareContract.Presenter<V> {
    public SharePresenter(V view) {
        super(view);
    }

    @Override
    public String getUserSource() {
        // SENIOR maps to "1", INDOOR to "2", and any other user type to "3".
        int userType = AccountManager.getUserInfo().getUser().getUserType();
        if (userType == ELoginUserType.SENIOR.getType()) {
            return "1";
        } else if (userType == ELoginUserType.INDOOR.getType()) {
            return "2";
        } else {
            return "3";
        }
    }

    @Override
    public String getSellChannel() {
        String agentCategory = AccountManager.getAgentCategory();
        // PERSONAL, CPCC and FWXX map to "1". YBFY and YBSQ map to "3". Any other category,
        // including null, returns null.
        if (EAgentCategory.PERSONAL.getCategory().equals(agentCategory)
                || EAgentCategory.CPCC.getCategory().equals(agentCategory)
                || EAgentCategory.FWXX.getCategory().equals(agentCategory)) {
            return "1";
        } else if (EAgentCategory.YBFY.getCategory().equals(agentCategory)
                || EAgentCategory.YBSQ.getCategory().equals(agentCategory)
                ) {
            return "3";
        } else {
            return null;
        }
    }

    @Override
    public void saveShare(final String userId, String policyJson) {
        final HashMap<String, String> params = new HashMap<>();
        // These three fields are sent empty.
        params.put("clientIp", "");
        params.put("geoXy", "");
        params.put("shareTarget", "");
        try {
            // The encoded JSON is encoded again by Retrofit's form encoding. If encoding throws,
            // policyJson is left out of the map.
            params.put("policyJson", URLEncoder.encode(policyJson, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Every share saved here uses channel "4" and the saveOuterCoverShare method.
        params.put("shareWay", PlanConstants.ShareChannel.CHANNEL_4);
        params.put("method", PlanConstants.ShareMethod.SAVE_OUTER_COVER_SHARE);
        params.put("plantId", PlanConstants.PlanParams.PLANT_ID);
        params.put("userSource", getUserSource());
        params.put("userId", userId);
        params.put("deviceType", PlanConstants.PlanParams.ANDROID);
        params.put("deviceID", DeviceUtils.getDeviceId());
        params.put("sellChannel", getSellChannel());

        // The emitted userId is not read inside flatMap. The request uses the params map captured
        // above.
        Observable.just(userId)
                .flatMap(new Function<String, ObservableSource<Response<CommonShareInfo>>>() {
                    @Override
                    public ObservableSource<Response<CommonShareInfo>> apply(String userId) throws Exception {
                        return PlanApi.service
                                .postForm(PlanConstants.PlanUrls.OUTER_SYS_SERVLET_URL, params)
                                .map(new Function<String, Response<CommonShareInfo>>() {
                                    @Override
                                    public Response<CommonShareInfo> apply(String json) throws Exception {
                                        // An empty body or the literal "error" becomes a code -1
                                        // Response carrying no data.
                                        if (TextUtils.isEmpty(json) || TextUtils.equals(json, "error")) {
                                            return new Response<>(-1, "数据出现错误", null);
                                        }
                                        if (!TextUtils.isEmpty(json)) {
                                            String realName = AccountManager.getRealName();
                                            // Fills the "<name>" placeholder with the account's
                                            // real name, or with nothing when there is none. For
                                            // example, "Hi <name>" with real name "Li" becomes "Hi
                                            // Li".
                                            json = json.replace("<name>", null == realName ? "" : realName);
                                        }
                                        // A Gson parse failure throws inside map and ends the
                                        // stream on its error path instead of reaching onSuccess.
                                        return new Response<>(0, "suss", GsonUtils.fromJson(json, CommonShareInfo.class));
                                    }
                                });
                    }
                }).compose(RxTransformers.<Response<CommonShareInfo>>transformIoToMain())
                .subscribe(new SimpleCallBack<CommonShareInfo>(disposables, 0) {

                    @Override
                    public void onSuccess(CommonShareInfo commonShareInfo) {
                        // Delegates so that the base success handling and the view callback run
                        // together.
                        handleShareInfo(commonShareInfo);
                    }

                    @Override
                    protected LoadingDialog getLoadingDialog() {
                        return getView().createLoadingDialog();
                    }

                    public void handleShareInfo(CommonShareInfo commonShareInfo) {
                        // Runs the base SimpleCallBack success handling before the view is
                        // updated.
                        super.onSuccess(commonShareInfo);
                        if (isViewAttached()) {
                            getView().showShareInfo(commonShareInfo);
                        }
                    }
                });
    }
}
