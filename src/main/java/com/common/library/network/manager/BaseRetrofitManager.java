package com.common.library.network.manager;

import com.common.library.appinfo.AppInfo;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Makes the API services. Subclasses say how the Retrofit is built; it is built once, for the
 * base URL AppInfo holds, on the first createService.
 */
public abstract class BaseRetrofitManager {
    private Retrofit retrofit;

    protected abstract Retrofit createRetrofit(String baseUrl);

    protected Retrofit getRetrofit(String baseUrl, okhttp3.OkHttpClient client, Converter.Factory converterFactory,
                                   CallAdapter.Factory callAdapterFactory) {
        return new Retrofit.Builder().baseUrl(baseUrl).client(client)
                .addConverterFactory(converterFactory).addCallAdapterFactory(callAdapterFactory).build();
    }

    public synchronized <T> T createService(Class<T> service) {
        if (retrofit == null) {
            retrofit = createRetrofit(AppInfo.baseUrl);
        }
        return retrofit.create(service);
    }
}
