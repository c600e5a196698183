package com.evletix.life.tpbb;

/**
 * The build's settings (there is no BuildConfig). Each can be overridden by the system property
 * named beside it; the base URL points at the back end (the stand-in server on this machine).
 */
public final class AppSettings {

    /** Build flag: debug logging of the libraries (ARouter). */
    public static final boolean DEBUG = Boolean.parseBoolean(System.getProperty("tpbb.debug", "false"));
    /** A test (UAT) build: test title, debug screen, UAT H5 pages. */
    public static final boolean ONLINE = Boolean.parseBoolean(System.getProperty("tpbb.online", "true"));
    public static final String CHANNEL = "tpbb";
    public static final String WECHAT_APP_ID = System.getProperty("tpbb.wechat_app_id", "wx0000000000000000");
    public static final String PLANT_ID = System.getProperty("tpbb.plant_id", "tpbb");

    private AppSettings() {
    }

    /** Retrofit and H5 base URL, ending in "/". */
    public static String baseUrl() {
        return System.getProperty("tpbb.base_url", "http://127.0.0.1:8080/");
    }

    /** The plan (prospectus) system's server URL, ending in "/". */
    public static String planUrl() {
        return System.getProperty("tpbb.plan_url", baseUrl());
    }
}
