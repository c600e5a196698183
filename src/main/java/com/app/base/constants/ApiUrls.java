/*
 * Collects server endpoint paths, which are relative, together with absolute URLs for web pages
 * and the Sensors endpoints. The values built from AppConfig.baseUrl and AppConfig.isTestBuild are
 * fixed when this interface initializes. If baseUrl is still null at that moment, Java string
 * concatenation writes a literal null, so BONUS_RULE_URL would read
 * nulltpbb/static/index.html#/bonus-rule and keep that value.
 */
package com.app.base.constants;

public interface ApiUrls {

    /**
     * The endpoint paths carry no leading slash; every one up to USER_MANAGEMENT_LOGIN_TOKEN
     * begins with tpbb/.
     */
    String SHARE_RESOURCE = "tpbb/share-link/share-resource";
    String SHARE_SUCCESS = "tpbb/share-link/share-success";
    String SHARE_LINK_LIST = "tpbb/share-link/list";
    String SHARE_HOLDER_ORDER = "tpbb/share-link/holder-order";

    String USER_INFO = "tpbb/user/userinfo";

    String PRODUCT_APP_LIST = "tpbb/product/app/list";
    String ADS = "tpbb/advertisement/ads";
    String RECOMMEND_PRODUCTS = "tpbb/product/app/recommend-products";
    String PREMIUM_PRODUCTS = "tpbb/product/premium";

    String SEND_SMS = "tpbb/register/send-sms";
    String CHECK_IDENTITY = "tpbb/register/check-identity";

    String RANDOM_AGENT_CODE = "tpbb/register/random-agentOffcode";

    String CHECK_AGENT_CODE = "tpbb/register/check-agentOffcode";

    String DEFAULT_AGENT_CODE = "tpbb/register/default-agentOffcode";

    String UPDATE_AGENT_CODE = "tpbb/register/update-agent-code";

    String REGISTER_VERIFY_CODE = "tpbb/register/verify-code";

    String MY_TEAM_DATA = "tpbb/user/my-team-data";

    String TEAM_LINK = "tpbb/user/team-link";

    String SMS_VERIFY_UPDATE_PHONE = "tpbb/user/sms-verify-update-phone";
    String UPDATE_INVITATION_CODE = "tpbb/user/update-invitation-code";
    String INVITATION_CODE = "tpbb/user/invitation-code";
    String USER_CENTER = "tpbb/user/user-center";
    String MONTH_INCOME = "tpbb/user/month-income";
    String BALANCE = "tpbb/user/balance";
    String MONTHLY_INCOME_DETAIL = "tpbb/user/monthly-income-detail";
    String ACCUMULATED_INCOME = "tpbb/user/accumulated-income";
    String BIND_BANK = "tpbb/user/bind-bank";
    String SEND_SMS_UPDATE_PHONE = "tpbb/user/send-sms-update-phone";

    String LOGIN_SEND_VERIFY_CODE = "tpbb/login/send-verify-code";
    String APP_LOGIN_AUTHORIZE = "tpbb/app-login/authorize";

    String APP_LOGIN = "tpbb/app-login/login";

    String APP_LOGIN_LIST = "tpbb/app-login/login-list";

    String WITHDRAWAL = "tpbb/withdrawal";
    String WITHDRAWAL_HINT = "tpbb/withdrawal-hint";
    String WITHDRAWAL_LIST = "tpbb/withdrawal-list";

    String MSG_SMS = "tpbb/msg/sms";
    String MSG_SMS_VERIFY = "tpbb/msg/sms-verify";
    String LATEST_APPLY_INFO = "tpbb/order/latest-apply-info";

    String ORDER_PREVIEW = "tpbb/order/preview";
    String ORDER_APPLY = "tpbb/order/apply";
    String ORDER_DATA = "tpbb/order/data";

    String MY_ORDERS = "tpbb/order/my-orders";

    String TOKEN_NEW = "tpbb/token/new";

    String UNIONPAY_ACTION = "tpbb/pay/unionpay/action";
    String UNIONPAY_QUERY = "tpbb/pay/unionpay/query";

    String WECHATPAY_PREPAY = "tpbb/pay/wechatpay/prepay";
    String WECHATPAY_QUERY = "tpbb/pay/wechatpay/query";
    String PAY_SEND_VERIFY_CODE = "tpbb/pay/send-verify-code";

    String APP_UPDATE_AVAILABLE = "tpbb/app-version/update-available";

    String APP_INSTALL = "tpbb/app-login/app-install";

    String ALL_PROVINCES = "tpbb/finBank/allProvince";

    String BANK_LIST = "tpbb/finBank/bank";

    String LOGIN_VERIFY_CODE = "tpbb/login/verify-code";


    String USER_MANAGEMENT_PLATFORM = "tpbb/login/user-management-platform";
    String USER_MANAGEMENT_SEND_VERIFY_CODE = "tpbb/login/user-management-platform/send-verify-code";

    String USER_MANAGEMENT_VERIFY_CODE = "tpbb/login/user-management-platform/verify-code";

    String USER_MANAGEMENT_LOGIN_TOKEN = "tpbb/login/user-management-platform/login-token";
    /**
     * Sensors Analytics endpoint for production; the UAT project uses SENSORS_UAT_URL further
     * down.
     */
    String SENSORS_PROD_URL = "https://analytics.insurer.example:8106/sa?project=tpbb_prod";


    String DOMAIN_SUFFIX = ".insurer.example";
    String ONLINE_SERVICE_STATIC_URL = "http://cloud" + DOMAIN_SUFFIX + "/tpbb/static/index.html#/online-service";
    /**
     * Plain concatenation, so baseUrl must end with a slash; otherwise the host and tpbb/ run
     * together into one segment.
     */
    String ONLINE_SERVICE_FULL_URL = AppConfig.baseUrl + "tpbb/static/index.html#/online-service";
    /**
     * Test builds take the page on the fixed cloud host, and all other builds take the one under
     * baseUrl.
     */
    String ONLINE_SERVICE_ENV_URL = AppConfig.isTestBuild ? ONLINE_SERVICE_STATIC_URL : ONLINE_SERVICE_FULL_URL;

    /**
     * Ends with an open productId= parameter, so a value has to follow it to complete the URL.
     */
    String APP_NOTIFY_URL = "http://assets" + DOMAIN_SUFFIX + "/tpbb/app/index.html#/app-notify?productId=";
    String INSURANCE_APPLY_NOTICE_URL = "http://assets" + DOMAIN_SUFFIX + "/tpbb/app/chaoe/h5/insurance_apply_notification.html";
    String INSURANCE_APPLY_INFORM_URL = "http://assets" + DOMAIN_SUFFIX + "/tpbb/app/ajk/insurance-apply-inform.html";
    String INSURANCE_TERM_URL = "http://assets" + DOMAIN_SUFFIX + "/tpbb/app/chaoe/h5/insurance_term.html";
    String INSURANCE_PROTOCOL_URL = "http://assets" + DOMAIN_SUFFIX + "/tpbb/app/ajk/insurance-protocol.html";
    String ZRMC_URL = "http://assets" + DOMAIN_SUFFIX + "/tpbb/app/chaoe/h5/zrmc.html";
    String APP_LIABILITY_URL = "http://assets" + DOMAIN_SUFFIX + "/tpbb/app/index.html#/app-liability";
    String SQSM_URL = "http://assets" + DOMAIN_SUFFIX + "/tpbb/app/pay/h5/sqsm.html";
    String REGISTER_FILE_URL = "http://assets" + DOMAIN_SUFFIX + "/tpbb/app/register/h5/register_file.html";

    String PRODUCT_LIST_TEST_URL = "https://test" + DOMAIN_SUFFIX + "/tpbb/static/index.html#/product-list";


    /**
     * The UAT page uses plain http, while the pre and production variants below use https.
     */
    String BAOQ_UAT_URL = "http://assets" + DOMAIN_SUFFIX + "/tpbb/ebao/uat/index.html#/baoq-index";
    String BAOQ_PRE_URL = "https://assets" + DOMAIN_SUFFIX + "/tpbb/ebao/pre/index.html#/baoq-index";


    String BAOQ_URL = "https://assets" + DOMAIN_SUFFIX + "/tpbb/ebao/index.html#/baoq-index";




    /**
     * The only relative path in this interface that does not start with tpbb/.
     */
    String CS_AVAILABILITY_PATH = "customer-service/cs/availability";



    String SENSORS_UAT_URL = "https://analytics.insurer.example:8106/sa?project=baobao_uat";

    /**
     * Built from baseUrl, so the same rules about init order and the trailing slash apply here
     * too.
     */
    String BONUS_RULE_URL = AppConfig.baseUrl +  "tpbb/static/index.html#/bonus-rule";
    String RECV_SERVLET_URL = AppConfig.baseUrl +  "HWR/RecvServlet";
    String PRODUCT_LIST_URL = AppConfig.baseUrl + "tpbb/static/index.html#/product-list";

    String PRODUCT_LIST_ALT_URL = AppConfig.baseUrl + "tpbb/static/index.html#/product-list";

    /**
     * Both branches are built from baseUrl with the same suffix, so the result is the same
     * whatever isTestBuild holds.
     */
    String PRODUCT_LIST_ENV_URL = AppConfig.isTestBuild ? PRODUCT_LIST_URL : PRODUCT_LIST_ALT_URL;
    /**
     * Test builds get the UAT page and all other builds get production; BAOQ_PRE_URL is never
     * chosen here.
     */
    String BAOQ_ENV_URL = AppConfig.isTestBuild ? BAOQ_UAT_URL : BAOQ_URL;

    /**
     * The query carries an empty linkId and a fixed id value.
     */
    String EBAO_INDEX_URL = AppConfig.baseUrl + "tpbb/static/index.html#/index-ebao?linkId=&id=19";

}
