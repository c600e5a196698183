/*
 * Copies every cookie persisted by SharedPrefsCookiePersistor into CookieUtils, writing each one
 * twice: once for its own domain and once for a fixed second domain.
 */
package com.app.base.account;

import com.common.library.utils.AppContext;
import com.app.base.util.CookieUtils;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;

import java.util.List;

import okhttp3.Cookie;

/**
 * Cookie 同步实现
 */
public class CookieSyncHelper {
    public static void syncCookies() {
        List<Cookie> cookies = new SharedPrefsCookiePersistor(AppContext.getAppContext()).loadAll();
        for (Cookie cookie : cookies) {
            // Only name=value is passed on; expiry, path and secure flags are not carried over.
            String cookieValue = cookie.name() + "=" + cookie.value();
            CookieUtils.setCookie(AppContext.getAppContext(), cookie.domain(), cookieValue);
            CookieUtils.setCookie(AppContext.getAppContext(), ".service.example", cookieValue);
        }
    }
}
