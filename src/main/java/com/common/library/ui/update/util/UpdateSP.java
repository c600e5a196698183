/*
 * Keeps one process-wide SharedPreferences file for update bookkeeping. init must run before any
 * Impl method, because getSharedPreferences throws NullPointerException while the reference is
 * null. Impl stores the ignored version code, the time of the last check and the latest version
 * code seen from the server. Each getter returns -1 when nothing was stored. release clears the
 * reference, so later Impl calls fail until init runs again.
 */
package com.common.library.ui.update.util;

import android.content.Context;
import android.content.SharedPreferences;

public class UpdateSP {

    public static class Impl {

        public static final String FLAG_IGNORE_VERSION_CODE = "ignore_version_code";

        public static final String FLAG_LATEST_UPDATE_TIME = "latest_update_time";

        public static final String FLAG_LATEST_VERSION_CODE = "latest_version_code";

        public static void setIgnoreVersionCode(int versionCode) {
            // apply() writes to disk asynchronously, but the new value is visible to getters in
            // this process at once.
            getSharedPreferences().edit().putInt(FLAG_IGNORE_VERSION_CODE, versionCode).apply();
        }

        public static int getIgnoreVersionCode() {
            // The default of -1 means no version is ignored, so any server version code above -1
            // passes the ignore check in UpdateUtils.hasUpdate.
            return getSharedPreferences().getInt(FLAG_IGNORE_VERSION_CODE, -1);
        }

        public static void setLatestUpdateTime(long time) {
            getSharedPreferences().edit().putLong(FLAG_LATEST_UPDATE_TIME, time).apply();
        }

        public static long getLatestUpdateTime() {
            return getSharedPreferences().getLong(FLAG_LATEST_UPDATE_TIME, -1);
        }

        public static void setLatestVersionCode(int versionCode) {
            getSharedPreferences().edit().putInt(FLAG_LATEST_VERSION_CODE, versionCode).apply();
        }

        public static int getLatestVersionCode() {
            return getSharedPreferences().getInt(FLAG_LATEST_VERSION_CODE, -1);
        }
    }

    private static final String UPDATE_PREFERENCE_NAME = "update_share_preference";

    /**
     * volatile makes the double-checked locking in init publish a fully assigned reference to
     * other threads.
     */
    private static volatile SharedPreferences mSP;

    public static void init(Context context) {
        if (mSP == null) {
            synchronized (UpdateSP.class) {
                if (mSP == null) {
                    // The application context is used so that the preferences do not hold on to an
                    // Activity passed in as context.
                    mSP = context.getApplicationContext().getSharedPreferences(UPDATE_PREFERENCE_NAME, Context.MODE_PRIVATE);
                }
            }
        }
    }

    public static SharedPreferences getSharedPreferences() {
        if (mSP == null) {
            throw new NullPointerException("the update SharedPreferences instance is null, you must init UpdateSP first!");
        }
        return mSP;
    }

    /**
     * This does not delete stored values. A later init reopens the same named file.
     */
    public static void release() {
        mSP = null;
    }
}
