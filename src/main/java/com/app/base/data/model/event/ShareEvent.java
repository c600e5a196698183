/*
 * Event object carrying a share outcome code; the values 0 to 3 repeat PayEvent's, so only the
 * event class tells a share result from a payment one.
 */
package com.app.base.data.model.event;

/**
 * 分享相关接口
 */

public class ShareEvent {

    public static final int SHARE_TYPE_START = 0x00;
    public static final int SHARE_TYPE_SUCCESS = 0x01;
    public static final int SHARE_TYPE_CANCEL = 0x02;
    public static final int SHARE_TYPE_ERROR = 0x03;

    private int type;

    public ShareEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
