/*
 * Stores app settings in a key-value preference store named "app_preferences" through the static
 * helpers inherited from PreferenceUtils, which init sets up with a Context. UserPreferences
 * groups the user-related keys with typed accessors. Objects are saved as JSON strings with
 * GsonUtils and parsed back into the requested class on read. Counters and versions are kept as
 * plain ints.
 */
package com.app.base.util;

import android.content.Context;

import com.app.base.data.model.UserInfo;
import com.common.library.utils.GsonUtils;
import com.common.library.utils.PreferenceUtils;

import java.util.ArrayList;

public class AppPreferences extends PreferenceUtils {

    /**
     * The private constructor means the class is used only through its static methods.
     */
    private AppPreferences() {
        super();
    }

    public static void init(Context context) {
        // The store name is fixed here, so every key in UserPreferences lives in the same store.
        init(context, "app_preferences");
    }

    /**
     * Accessors for the user keys below, each a thin wrapper over the inherited put/get helpers
     * with a fixed key and default.
     */
    public static class UserPreferences {

        public static final String USER_INFO_KEY = "user_info";
        public static final String FIRST_INSTALL_KEY = "first_install";
        public static final String RISK_INFO_KEY = "risk_info";

        public static final String COOKIE = "cookie";
        public static final String OCCUPATION_ALL_VERSION_KEY = "occupation_all_version";

        public static void saveUserInfo(UserInfo userInfo) {
            putObject(USER_INFO_KEY, userInfo);
        }

        public static UserInfo getUserInfo() {
            // Reads the JSON saved by saveUserInfo and parses it back into a UserInfo.
            return getObject(USER_INFO_KEY, UserInfo.class);
        }

        /**
         * 保存安装次数，用于判断是否是第一次安装
         *
         * @param times
         */
        public static void setFirstInstallCount(int times) {
            putInt(FIRST_INSTALL_KEY, times);
        }

        /**
         * 是否是第一次安装
         *
         * @return
         */
        public static boolean isFirstInstall() {
            // The default of 0 also covers a key that was never written. A fresh install therefore
            // reads as a first install until setFirstInstallCount stores a non-zero count; after
            // setFirstInstallCount(1) this returns false.
            int firstInstallTimes = AppPreferences.getInt(FIRST_INSTALL_KEY, 0);
            if (firstInstallTimes == 0) {
                return true;
            }

            return false;
        }

        public static void setRiskInfo(String riskInfo) {
            putString(RISK_INFO_KEY, riskInfo);
        }

        public static String getRiskInfo() {
            // Returns null when no risk info has been saved.
            return getString(RISK_INFO_KEY, null);
        }

        public static void setCookie(String cookie) {
            putString(COOKIE, cookie);
        }

        public static String getCookie() {
            // Returns null when no cookie has been saved.
            return getString(COOKIE, null);
        }

        public static void setOccupationAllVersion(int version) {
            putInt(OCCUPATION_ALL_VERSION_KEY, version);
        }

        public static int getOccupationAllVersion() {
            // Returns 0 when no version has been stored yet.
            return AppPreferences.getInt(OCCUPATION_ALL_VERSION_KEY, 0);
        }

        public static <T> T getObject(String key, Class<T> cls) {
            // An absent key is read as the empty string before parsing.
            return GsonUtils.fromJson(AppPreferences.getString(key, ""), cls);
        }

        public static <T> void putObject(String key, T value) {
            putString(key, GsonUtils.toJson(value));
        }

        public static <T> ArrayList<T> getObjectList(String key, Class<T> cls) {
            // Same as getObject, but the stored JSON is parsed as a list of cls.
            return GsonUtils.fromJsonList(AppPreferences.getString(key, ""), cls);
        }

        public static boolean containsKey(String key) {
            return AppPreferences.contains(key);
        }

        /**
         * A null value removes the key, whatever type it was stored as.
         */
        public static void remove(String key) {
            // Writes a null string under the key instead of calling a separate removal method.
            putString(key, null);
        }

    }
}
