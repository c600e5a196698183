package com.common.library.appinfo;

public abstract class AppInfo {

    public static String appName;
    public static String versionName;
    public static String packageName;
    public static int versionCode;
    /** The back end's base URL (ending in "/"), which the API services are built on. */
    public static String baseUrl;

    /**
     * Global static state: fields stay null (versionCode 0) until this is called, and every later
     * call overwrites all four.
     */
    public static void configure (String appName, String packageName, String versionName, int versionCode) {
        AppInfo.appName = appName;
        AppInfo.packageName = packageName;
        AppInfo.versionName = versionName;
        AppInfo.versionCode = versionCode;
    }

}
