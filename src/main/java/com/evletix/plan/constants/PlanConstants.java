/*
 * String constants for the plan module's web pages and servlet request fields.
 */
package com.evletix.plan.constants;

import com.app.base.constants.AppConfig;

public interface PlanConstants {

    interface PlanUrls {
        String USER_ID_PATH = "tpbb/long-insurance/user/id";
        /**
         * Used as a prefix. A loaded page URL that starts with it, and is not PRODUCTS_HTML_PATH,
         * counts as a product detail page.
         */
        String PRODUCT_LIST_PATH = AppConfig.extraBaseUrl + "s1/res/product/";
        String PRODUCTS_HTML_PATH = AppConfig.extraBaseUrl + "s1/res/product/external/products.html";
        String OUTER_SYS_SERVLET_URL = AppConfig.extraBaseUrl + "servlet/com.evletix.intserv.coverage.outside.OuterSysServlet";
    }

    interface PlanParams {
        String PLANT_ID=AppConfig.plantId;
        /**
         * Sent as deviceType in the share-save request.
         */
        String ANDROID = "4";
    }
    interface Flag {
        /**
         * Compared against the value the page returns for window.controlShare.
         */
        String TRUE = "1";
    }
    interface ShareChannel{
        String MESSAGE = "1";
        String EMAIL = "2";
        String CHANNEL_3 = "3";
        String CHANNEL_4 = "4";
        String CHANNEL_5 = "5";
        String CHANNEL_6 = "6";
        String CHANNEL_11 = "11";
        String CHANNEL_12 = "12";
        String CHANNEL_13 = "13";
        String CHANNEL_14 = "14";
    }
    /**
     * Bus tags the prospectus screen subscribes to and posts under.
     */
    interface ShareKey {
        String SHARE = "share";
        String TITLE = "title";
    }
    interface ShareMethod {
        String SAVE_OUTER_COVER_SHARE = "saveOuterCoverShare";
    }
}
