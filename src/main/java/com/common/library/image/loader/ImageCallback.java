package com.common.library.image.loader;

import android.graphics.Bitmap;

/**
 * description: 回调接口
 */
public interface ImageCallback {

    //请求成功后该函数被回调，并将获得了的bitmap对象传出
    void onSuccess(Bitmap resource);

    //请求失败若该函数被回调，throwable对象中包含有错误的信息
    void onFailure(Throwable throwable);

}
