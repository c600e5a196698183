/*
 * Sends analytics to two SDKs: Umeng's MobclickAgent for named events and error reports, and
 * Sensors Analytics for app-open and login tracking. The activity-based methods drop the event
 * without a word when the activity is null or finishing or the id is empty. The
 * application-context methods wrap the SDK call and swallow its failures, while trackLogin logs
 * them instead. TrackKeys holds the event id strings.
 */
package com.app.base.constants;

import android.app.Activity;
import android.text.TextUtils;

import com.app.base.account.AccountManager;
import com.app.base.data.model.UserInfo;
import com.common.library.appinfo.Logger;
import com.common.library.utils.AppContext;
import com.common.library.utils.DeviceUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import org.json.JSONObject;

public class AnalyticsUtil {

    /**
     * TextUtils.isEmpty treats null and "" alike, so either one skips the call.
     */
    public static void trackEvent(Activity activity, String eventId) {
        if (activity == null || activity.isFinishing() || TextUtils.isEmpty(eventId)) {
            return;
        }
        MobclickAgent.onEvent(activity, eventId);
    }

    /**
     * A null map drops the event, but an empty map is still sent.
     */
    public static void trackEventWithParams(Activity activity, String eventId, Map<String, String> params) {
        if (activity == null || activity.isFinishing() || TextUtils.isEmpty(eventId) || params == null) {
            return;
        }
        MobclickAgent.onEvent(activity, eventId, params);
    }

    /**
     * Uses the application context, so no activity is needed; even Errors thrown by the SDK are
     * caught and ignored.
     */
    public static void trackAppEvent(String eventId) {
        if (TextUtils.isEmpty(eventId)) {
            return;
        }
        try {
            MobclickAgent.onEvent(AppContext.getContext(), eventId);
        } catch (Throwable ignored) {

        }
    }


    public static void reportAppError(String error) {
        if (TextUtils.isEmpty(error)) {
            return;
        }
        try {

            MobclickAgent.reportError(AppContext.getContext(), error);
        } catch (Throwable ignored) {

        }
    }

    /**
     * Sends App_Open with the user type and a fixed OS value of Android; any exception while
     * building or sending it is ignored.
     */
    public static void trackAppOpen(int userType) {
        try {

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("UserType", userType);
            jsonObject.put("OS", "Android");
            SensorsDataAPI.sharedInstance().track("App_Open", jsonObject);
        } catch (Exception ignored) {

        }
    }

    /**
     * Does nothing for users that AccountManager.isValid rejects. The login id joins the user id
     * and the user type with an underscore, so id 42 with type 2 logs in as 42_2.
     */
    public static void trackLogin(UserInfo userInfo) {
        if (!AccountManager.isValid(userInfo)) {
            return;
        }
        try {
            int userType = userInfo.getUser().getUserType();
            SensorsDataAPI.sharedInstance().login(userInfo.getUser().getId() + "_" + userType);
            // agent_id is written to the profile only for positive ids; a value of 0 or below
            // leaves the profile untouched.
            if (userInfo.getUser().getAgentId() > 0) {
                SensorsDataAPI.sharedInstance().profileSet("agent_id", userInfo.getUser().getAgentId());
            }

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("UserType", userType);
            jsonObject.put("OS", "Android");
            jsonObject.put("IMEI", DeviceUtils.getImei());
            SensorsDataAPI.sharedInstance().track("App_Login", jsonObject);
        } catch (Exception e) {
            Logger.logError(e);
        }
    }

    /**
     * Event id constants; the ones named _PREFIX end with an underscore and are the start of an id
     * rather than a whole one.
     */
    public interface TrackKeys {
        String TAB_HOME = "tab_home";
        String TAB_HOME_SENIOR = "tab_home_senior";
        String TAB_PRODUCTS = "tab_products";
        String TAB_MY = "tab_my";


        String HOME_BANNER_PREFIX = "home_banner_";
        String HOME_RECOMMEND_PREFIX = "home_recommend_";
        String HOME_LOGIN = "home_login";
        String HOME_TO_TAB_MY = "home_to_tab_my";


        String PRODUCT_LIST_PREFIX = "product_list_";

        String PRODUCT_DETAIL_SHARE_URL_PREFIX = "product_detail_share_url_";
        String PRODUCT_DETAIL_SHARE_URL_FRIEND_PREFIX = "product_detail_share_url_friend_";
        String PRODUCT_DETAIL_SHARE_URL_CIRCLE_PREFIX = "product_detail_share_url_circle_";
        String PRODUCT_DETAIL_SHARE_POSTER = "product_detail_share_poster";
        String PRODUCT_DETAIL_SERVICE = "product_detail_service";
        String PRODUCT_DETAIL_ORDER = "product_detail_order";
        String PRODUCT_DETAIL_TO_WECHAT_TIPS = "product_detail_to_wechat_tips";
        String POSTER_DOWN_SAVE_PREFIX = "poster_down_save_";
        String POSTER_SHARE_PREFIX = "poster_share_";
        String POSTER_SHARE_FRIEND_PREFIX = "poster_share_friend_";
        String POSTER_SHARE_CIRCLE_PREFIX = "poster_share_circle_";

        String PAY_UNION_PREFIX = "pay_union_";
        String PAY_WECHAT_PREFIX = "pay_wechat_";


        String WITHDRAW_IMMEDIATELY = "withdraw_immediately";
        String WITHDRAW_RECORD = "withdraw_record";


    }
}
