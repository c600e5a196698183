/*
 * Singleton that builds the app's Retrofit instance: an OkHttp client with a custom cookie jar and
 * two interceptors, Gson conversion and RxJava2 call adaptation. The cookie jar drops
 * "rememberMe=deleteMe" cookies and stores the rest with the longest expiry. Cookies loaded for
 * tpbb/ requests are also written as a JSON snapshot to preferences, and requests to a few other
 * paths prefer that snapshot over the jar. clearCookie empties the jar, the CookieUtils store and
 * the snapshot together.
 */
package com.app.base.net;

import com.app.base.account.CookieSyncHelper;
import com.app.base.constants.AppConfig;
import com.app.base.util.AppPreferences;
import com.app.base.util.CookieUtils;
import com.common.library.network.client.HttpClientFactory;
import com.common.library.network.manager.BaseRetrofitManager;
import com.common.library.utils.AppContext;
import com.common.library.utils.GsonUtils;
import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.CookieCache;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.CookiePersistor;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit管理类
 */
public class RetrofitManager extends BaseRetrofitManager {
    private static RetrofitManager instance;
    private CookieJar cookieManager;

    private RetrofitManager() {
    }

    /**
     * The instance is created on the first call, with a second null check under the class lock so
     * that concurrent first calls build only one.
     */
    public static RetrofitManager get() {
        if (instance == null) {
            synchronized (RetrofitManager.class) {
                if (instance == null) {
                    instance = new RetrofitManager();
                }
            }
        }
        return instance;
    }

    @Override
    protected Retrofit createRetrofit(String baseUrl) {
        // Every call builds a new jar and replaces cookieManager, so clearCookie reaches the jar
        // of the most recently built Retrofit.
        cookieManager = new CookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(AppContext.getContext()));
        List<Interceptor> interceptors = new ArrayList<>(2);
        interceptors.add(new OkhttpResponseInterceptor());
        interceptors.add(new CommonParamsInterceptor());
        return getRetrofit(baseUrl, HttpClientFactory.createClient(70L, cookieManager, interceptors),
                GsonConverterFactory.create(), RxJava2CallAdapterFactory.create());
    }

    public void clearCookie() {
        if (cookieManager != null) {
            cookieManager.clear();
        }
        CookieUtils.clearCookies(AppContext.getContext());
        // The snapshot that longinsurance/, claim/ and customer-service/cs requests send goes too.
        AppPreferences.UserPreferences.setCookie(null);
    }

    /**
     * 自定义CookieJar
     */
    private static class CookieJar extends PersistentCookieJar {

        /**
         * Each prefix is matched against the full URL after AppConfig.baseUrl, so "tpbb/" matches
         * AppConfig.baseUrl + "tpbb/..." and nothing else.
         */
        private static final String TPBB = "tpbb/";
        private static final String LONGINSURANCE = "longinsurance/";
        private static final String CLAIM = "claim/";
        private static final String CS = "customer-service/cs";

        public CookieJar(CookieCache cache, CookiePersistor persistor) {
            super(cache, persistor);
        }

        @Override
        public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            // 过滤 rememberMe=deleteMe 的cookie，其余改为永不过期后保存
            List<Cookie> newCookies = new ArrayList<>();
            for (Cookie cookie : cookies) {
                // The match is on the whole serialized cookie; a skipped cookie is never stored,
                // so a cookie of the same name saved earlier stays in the jar.
                if (cookie.toString().contains("rememberMe=deleteMe")) {
                    continue;
                } else {
                    Cookie.Builder builder = new Cookie.Builder();
                    builder.name(cookie.name());
                    builder.value(cookie.value());
                    // Setting an expiry turns session cookies into persistent ones, which the
                    // persistent jar keeps across restarts.
                    builder.expiresAt(Long.MAX_VALUE);
                    builder.domain(cookie.domain());
                    builder.path(cookie.path());
                    if (cookie.secure())
                        builder.secure();
                    if (cookie.httpOnly())
                        builder.httpOnly();
                    // hostOnlyDomain overrides the domain set above, keeping a host-only cookie
                    // host-only instead of widening it to subdomains.
                    if (cookie.hostOnly())
                        builder.hostOnlyDomain(cookie.domain());
                    newCookies.add(builder.build());
                }
            }
            // The filtered list replaces the response's list, and CookieSyncHelper.syncCookies
            // runs after every save.
            super.saveFromResponse(url, newCookies);
            CookieSyncHelper.syncCookies();
        }

        @Override
        public synchronized List<Cookie> loadForRequest(HttpUrl url) {
            // Each tpbb/ request refreshes the snapshot with the jar's current cookies for that
            // URL.
            if (url.toString().startsWith(AppConfig.baseUrl + TPBB)) {
                List<Cookie> cookies = super.loadForRequest(url);

                // 本地保存一份cookie
                AppPreferences.UserPreferences.setCookie(GsonUtils.toJson(cookies));
                return cookies;
            }
            // 这些路径优先使用本地保存的cookie
            if (url.toString().startsWith(AppConfig.baseUrl + LONGINSURANCE)
                    || url.toString().startsWith(AppConfig.baseUrl + CLAIM)
                    || url.toString().startsWith(AppConfig.baseUrl + CS)) {
                try {
                    // The snapshot holds the cookies of the most recent tpbb/ request, so these
                    // paths send those cookies even if the jar has changed since.
                    List<Cookie> cookies = GsonUtils.fromJsonList(AppPreferences.UserPreferences.getCookie(), Cookie.class);
                    if (cookies == null || cookies.isEmpty()) {
                        // A missing or empty snapshot falls back to the jar, and so does any parse
                        // failure in the catch below.
                        cookies = super.loadForRequest(url);
                    }
                    return cookies;
                } catch (Exception e) {
                    return super.loadForRequest(url);
                }
            }
            // Every other URL uses only the jar.
            return super.loadForRequest(url);
        }
    }
}
