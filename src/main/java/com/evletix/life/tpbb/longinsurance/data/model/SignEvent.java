/*
 * Immutable pair of a signature bitmap and its date string, both fixed at construction.
 */
package com.evletix.life.tpbb.longinsurance.data.model;

import android.graphics.Bitmap;

/**
 * 签名完成事件：签名图片与签名时间
 */
public class SignEvent {
    private final Bitmap bmp;
    private final String date;

    public SignEvent(Bitmap bmp, String date) {
        this.bmp = bmp;
        this.date = date;
    }

    public Bitmap getBmp() {
        return bmp;
    }

    public String getDate() {
        return date;
    }
}
