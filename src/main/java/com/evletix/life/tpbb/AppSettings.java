package com.evletix.life.tpbb;

/**
 * The build's settings (there is no BuildConfig). Only the back end's base URL is a setting, read
 * from the system property tpbb.base_url; the rest are fixed values of this build.
 */
public final class AppSettings {

    /** Build flag: debug logging of the libraries (ARouter). */
    public static final boolean DEBUG = false;
    /** A test (UAT) build: test title, debug screen, UAT H5 pages. */
    public static final boolean TEST_BUILD = true;
    public static final String CHANNEL = "tpbb";
    public static final String WECHAT_APP_ID = "wx0000000000000000";
    public static final String PLANT_ID = "tpbb";

    private AppSettings() {
    }

    /** Retrofit and H5 base URL of the back end, ending in "/". */
    public static String baseUrl() {
        return System.getProperty("tpbb.base_url", "http://127.0.0.1:8080/");
    }

    /** The plan (prospectus) system's server URL, ending in "/": the same back end. */
    public static String planUrl() {
        return baseUrl();
    }
}
