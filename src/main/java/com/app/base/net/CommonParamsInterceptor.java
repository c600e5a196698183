/*
 * Adds a fixed set of device and app values, plus a login-dependent "md" value, as headers on
 * every outgoing OkHttp request. The map is built on the first request and kept in paramsMap for
 * the life of the interceptor; after that only the "md" entry changes, so all reads and writes of
 * the shared map run under the instance lock.
 */
package com.app.base.net;

import android.os.Build;

import com.app.base.account.AccountManager;
import com.app.base.constants.AppConfig;
import com.common.library.utils.DeviceUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 拦截器(添加公共参数)
 */
public class CommonParamsInterceptor implements Interceptor {
    private HashMap<String, String> paramsMap = null;

    @Override
    public Response intercept(Chain chain) throws IOException {
        okhttp3.Request.Builder builder = chain.request().newBuilder();
        try {
            synchronized (this) {
                // Device and config values are read once, so a later change to them is not seen by
                // this instance.
                if (paramsMap == null) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("os", "2");
                    map.put("osVersion", String.valueOf(Build.VERSION.SDK_INT));
                    map.put("packageName", AppConfig.packageName);
                    map.put("versionCode", String.valueOf(AppConfig.versionCode));
                    map.put("versionName", AppConfig.versionName);
                    map.put("channel", AppConfig.appName);
                    map.put("deviceId", DeviceUtils.getDeviceId());
                    map.put("macAddress", DeviceUtils.getMacAddress());
                    map.put("manufacturer", DeviceUtils.getManufacturer());
                    map.put("model", DeviceUtils.getModel());
                    // The map is published only once it is complete; if a lookup above throws,
                    // paramsMap stays null and the next request tries again.
                    paramsMap = map;
                }
                // "md" is reset on every request from the current login state, and the headers are
                // copied inside the same lock so no request sees another's update.
                if (AccountManager.isLoggedIn()) {
                    paramsMap.put("md", String.valueOf(AccountManager.getUserInfo().getUser().getId()));
                } else {
                    paramsMap.remove("md");
                }
                injectParamsIntoHeader(builder, paramsMap);
            }
        } catch (Exception e) {
        }
        // Any exception above is swallowed, and the request proceeds with whatever headers were
        // added before it.
        return chain.proceed(builder.build());
    }

    /**
     * addHeader appends rather than replaces, and null values are skipped because OkHttp rejects
     * them; a null or empty map adds nothing.
     */
    private void injectParamsIntoHeader(okhttp3.Request.Builder builder, Map<String, String> paramsMap) {
        if (builder != null && paramsMap != null && paramsMap.size() > 0) {
            for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                if (entry.getValue() != null) {
                    builder.addHeader(entry.getKey(), entry.getValue());
                }
            }
        }
    }
}
