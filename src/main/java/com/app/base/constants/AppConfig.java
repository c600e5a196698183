package com.app.base.constants;

import com.common.library.appinfo.AppInfo;

/**
 * Holds environment settings in static fields. Until init runs they are null, or false for
 * isTestBuild.
 */
public class AppConfig extends AppInfo {

    public interface ModeTypes {
        int MODE_ONE = 1;
        int MODE_TWO = 2;
        int MODE_THREE = 3;
    }

    public interface SwitchFlags {
        int ENABLED = 1;
    }

    public interface ShareScenes {
        String APP_MESSAGE = "app-message";
        String TIMELINE = "timeline";
        String POSTER = "poster";
    }

    public static String baseUrl;
    public static boolean isTestBuild;
    public static String wechatAppId;
    public static String extraBaseUrl;
    public static String plantId;

    private AppConfig() {

    }

    /**
     * Must run before ApiUrls is first used. Its fields built from baseUrl and isTestBuild are
     * computed once, when that interface initializes, and a later init does not update them.
     */
    public static void init(String appName, String packageName, String versionName,
                            int versionCode, String baseUrl, boolean isTestBuild, String wechatAppId,
                            String extraBaseUrl, String plantId) {
        AppInfo.configure(appName, packageName, versionName, versionCode);

        AppConfig.baseUrl = baseUrl;
        // The API services are built on AppInfo.baseUrl, which this class's own field hides.
        AppInfo.baseUrl = baseUrl;
        AppConfig.isTestBuild = isTestBuild;
        AppConfig.wechatAppId = wechatAppId;
        AppConfig.extraBaseUrl = extraBaseUrl;
        AppConfig.plantId = plantId;
    }


    /**
     * Differs from RoutePaths.LI_ORDER_LIST_PATH ('/longinsurance/order/list'), so the two name
     * separate routes.
     */
    public interface LongInsurancePaths {

        String ORDER_LIST_PATH = "/longinsurance/orderlist";
    }

    public interface EventNames {

        String USER_INFO_CHANGED_EVENT = "user_info_changed";

        String WECHAT_AUTHORIZED_EVENT = "wechat_authorized";

        String LOGIN_SUCCESS_EVENT = "login_success";

        String LOGOUT_EVENT = "logout";

        String WITHDRAW_SUSS_EVENT = "withdraw_suss";

        String ACCOUNT_STATISTICS_CHANGED_EVENT = "account_statistics_changed";

        String SHARE_EVENT = "share_event";

        String PAY_EVENT = "pay_event";
        String PAY_SUCCESS_EVENT = "pay_success";

        String ORDER_SUCCESS_EVENT = "order_success";

        String PUSH_EVENT = "push_event";

        String OCCUPATION_CHANGED_APPLICATION_EVENT = "occupation_changed_application";
    }


    /**
     * The codes are typed long, and their listing order does not follow their values.
     */
    public interface StatusCodes {
        long CODE_9 = 9;
        long CODE_11 = 11;
        long CODE_3 = 3;
        long CODE_4 = 4;
        long CODE_5 = 5;
        long CODE_6 = 6;
        long CODE_7 = 7;
        long CODE_8 = 8;
        long CODE_999 = 999;

        long CODE_NEG_3 = -3;
        long CODE_NEG_2 = -2;


        long CODE_1 = 1;
        long CODE_2 = 2;
    }
}
