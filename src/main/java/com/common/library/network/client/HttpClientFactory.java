/*
 * Builds an OkHttp client from one timeout in seconds, used for connecting, reading and writing,
 * an optional cookie jar and an optional list of application interceptors.
 */
package com.common.library.network.client;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public class HttpClientFactory {

    /** An OkHttp client with the same timeout for connect/read/write, the cookie jar and the interceptors in order. */
    public static OkHttpClient createClient(long timeoutSec, CookieJar cookieJar, List<Interceptor> interceptors) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(timeoutSec, TimeUnit.SECONDS)
                .readTimeout(timeoutSec, TimeUnit.SECONDS)
                .writeTimeout(timeoutSec, TimeUnit.SECONDS);
        // A null jar keeps OkHttp's default, and a null list adds no interceptors.
        if (cookieJar != null) builder.cookieJar(cookieJar);
        if (interceptors != null) {
            for (Interceptor interceptor : interceptors) builder.addInterceptor(interceptor);
        }
        return builder.build();
    }
}
