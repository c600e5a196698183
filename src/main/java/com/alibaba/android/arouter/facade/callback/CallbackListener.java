package com.alibaba.android.arouter.facade.callback;

import com.alibaba.android.arouter.facade.Postcard;

/** The steps of one navigation that CallbackAdapter reports. */
public interface CallbackListener {
    void onProcess(Postcard postcard);

    void onSuccess(Postcard postcard);

    void onStart(Postcard postcard);

    void onCancel(Postcard postcard);
}
