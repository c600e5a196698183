/*
 * Describes one update-check request, namely its HTTP method, URL and optional RequestParams,
 * built with chained setters.
 */
package com.common.library.ui.update.model;

import com.common.library.ui.update.type.HttpMethod;

public class CheckEntity
{
    /**
     * Stays GET unless changed; setHttpMethod(null) is stored as given.
     */
    private HttpMethod httpMethod = HttpMethod.GET;
    private String     url;
    /**
     * May stay null, which toString prints as "params=null".
     */
    private RequestParams params;

    public HttpMethod getHttpMethod()
    {
        return httpMethod;
    }

    public CheckEntity setHttpMethod(HttpMethod httpMethod)
    {
        this.httpMethod = httpMethod;
        return this;
    }

    public String getUrl()
    {
        return url;
    }

    public CheckEntity setUrl(String url)
    {
        this.url = url;
        return this;
    }

    public RequestParams getParams()
    {
        return params;
    }

    public CheckEntity setParams(RequestParams params)
    {
        this.params = params;
        return this;
    }

    @Override
    public String toString()
    {
        return "CheckEntity{" +
                "url='" + url + '\'' +
                ", params=" + params +
                ", httpMethod=" + httpMethod +
                '}';
    }
}
