/*
 * Passes each request through unchanged and returns the response exactly as received.
 */
package com.app.base.net;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class OkhttpResponseInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }

}
