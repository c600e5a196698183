/*
 * Writes and clears WebView cookies through the shared CookieManager. Each method creates the
 * CookieSyncManager first and syncs it afterwards. Any exception is logged and swallowed, so
 * callers get no failure signal.
 */
package com.app.base.util;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.common.library.appinfo.Logger;

/**
 * WebView Cookie 工具类
 */
public class CookieUtils {

    /**
     * 设置cookie，已有不同的cookie时拼接在新cookie之后
     *
     * @param context
     * @param url
     * @param cookie
     */
    public static void setCookie(Context context, String url, String cookie) {
        try {
            // CookieSyncManager.getInstance below throws unless createInstance has run, so this
            // call must come first.
            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            String oldCookie = cookieManager.getCookie(url);
            if (!TextUtils.isEmpty(oldCookie) && !TextUtils.equals(oldCookie, cookie)) {
                // The new cookie goes first: with a new a=1 and a stored b=2, the value set is
                // a=1;b=2.
                cookie += ";" + oldCookie;
            }
            cookieManager.setCookie(url, cookie);
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
            Logger.e("CookieUtils", e);
        }
    }

    public static void clearCookies(Context context) {
        try {
            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            // 删除所有会话Cookie
            cookieManager.removeSessionCookie();
            // 删除所有Cookie
            cookieManager.removeAllCookie();
            // Flushes the removals to persistent storage.
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
            Logger.e("CookieUtils", e);
        }
    }
}
