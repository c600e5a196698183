/*
 * Collects request parameters in insertion order and renders them in two ways: as a query string
 * appended to a URL, or as an OkHttp form body. get() hands out a single shared instance and
 * empties it first, while clone() gives an independent copy of the current entries. toString feeds
 * toGetUrl, and toRequestBody does its own encoding.
 */
package com.common.library.ui.update.model;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.common.library.ui.update.UpdateConfig;

import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.FormBody;

/**
 * 请求数据参数
 */

public class RequestParams
{
    /**
     * LinkedHashMap keeps insertion order, so parameters come out in the order put was called;
     * putting an existing key again replaces its value but keeps its first position.
     */
    private LinkedHashMap<String, String> params;

    private static final String SEPARATOR_AND           = "&";
    private static final String SEPARATOR_EQUAL         = "=";
    private static final String SEPARATOR_QUESTION_MARK = "?";

    /**
     * Holder class: the JVM creates the shared instance once, on the first call to get(), through
     * class initialization.
     */
    private static class Init {
        private static RequestParams instance = new RequestParams();
    }

    private RequestParams()
    {
        if (params == null)
        {
            params = new LinkedHashMap<>();
        }
    }

    private RequestParams(RequestParams requestParams) {
        // Copies the map, so later puts or clear() on either object leave the other untouched; the
        // String values themselves are immutable.
        params = (LinkedHashMap<String, String>) requestParams.getParams().clone();
    }

    public static RequestParams get() {
        // Every call empties and returns the same object, so parameters put after an earlier get()
        // are lost; call clone() first to keep them.
        Init.instance.clear();
        return Init.instance;
    }

    /**
     * 以键值对方式存放参数
     *
     * @param key   参数的名字
     * @param value 参数的值
     */
    public void put(String key, String value)
    {
        params.put(key, value);
    }

    public void put(String key, Object value)
    {
        // A null value throws NullPointerException here, while the String overload above stores
        // null.
        params.put(key, value.toString());
    }

    public String remove(String key)
    {
        return params.remove(key);
    }

    public void clear() {
        params.clear();
    }

    public LinkedHashMap<String, String> getParams() {
        return params;
    }

    /**
     * Returns null for an absent key; the empty string comes back only if the lookup throws.
     */
    public String get(String key) {
        try {
            return params.get(key);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public RequestParams clone() {
        return new RequestParams(this);
    }

    /**
     * Values are percent-encoded as UTF-8, e.g. a=1 and b=x&y give "a=1&b=x%26y", so the query string
     * and the form body carry them whole.
     */
    @Override
    public String toString()
    {
        StringBuilder keyValue = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet())
        {
            if (keyValue.length() > 0)
            {
                keyValue.append(SEPARATOR_AND);
            }
            // Only the values are encoded; keys are written verbatim.
            keyValue.append(entry.getKey()).append(SEPARATOR_EQUAL).append(Uri.encode(entry.getValue()));
        }
        return keyValue.toString();
    }

    public String toGetUrl(String url)
    {
        // A null or empty URL is returned unchanged and no parameters are added.
        if (TextUtils.isEmpty(url))
        {
            return url;
        }
        final String params = toString();
        StringBuilder builder = new StringBuilder(url);
        if (params.length() > 0)
        {
            builder.append(url.contains(SEPARATOR_QUESTION_MARK) ? SEPARATOR_AND : SEPARATOR_QUESTION_MARK);
            builder.append(params);
        }
        return builder.toString();
    }

    public RequestBody toRequestBody()
    {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet())
        {
            try
            {
                // The value is encoded with URLEncoder and then added as already encoded, so it is
                // not encoded twice; keys go in verbatim. URLEncoder writes a space as "+",
                // whereas toString writes "%20".
                builder.addEncoded(entry.getKey(), URLEncoder.encode(valueToString(entry.getValue()), "UTF-8"));
            }
            catch (Throwable e)
            {
                // A failing entry is left out of the body while the remaining entries still go in;
                // the details are logged only when UpdateConfig.isDebug is set.
                e.printStackTrace();
                if (UpdateConfig.isDebug)
                {
                    Log.e("RequestParams", "key : " + entry.getKey() + "\nvalue : " + entry.getValue());
                }
            }
        }
        return builder.build();
    }

    private String valueToString(String value)
    {
        // A null value becomes an empty field, so a=null gives "a=" in the body.
        return value == null ? "" : value;
    }
}
