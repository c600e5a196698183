package com.app.base.net.callback;

/**
 * What a request's caller hears: the data of a successful answer, or an error code and message.
 */
public interface CallBack<D> {
    void onSuccess(D data);

    void onFailure(int code, String msg);
}
