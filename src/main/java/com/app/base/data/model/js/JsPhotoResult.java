/*
 * Holds one photo-capture result as a type marker plus a string payload. The no-argument
 * constructor leaves both null. The two-argument constructor sets them together so the payload and
 * its type stay matched.
 */
package com.app.base.data.model.js;

/**
 * 拍摄人脸Js 返回结果
 */

public class JsPhotoResult {
    /**
     * 照片类型
     * 0 手机号
     * 1 照片
     */
    private Object type;
    /**
     * 照片信息，手机号或者照片base64
     */
    private String certiImage;

    public JsPhotoResult() {
    }

    public JsPhotoResult(Object type, String certiImage) {
        this.type = type;
        this.certiImage = certiImage;
    }

    public Object getType() {
        return type;
    }

    public void setType(Object type) {
        this.type = type;
    }

    public String getCertiImage() {
        return certiImage;
    }

    public void setCertiImage(String certiImage) {
        this.certiImage = certiImage;
    }
}
