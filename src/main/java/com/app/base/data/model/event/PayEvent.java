/*
 * Event object carrying one payment stage code (start, success, cancel or error); the constructor
 * accepts any int, so receivers compare getType against these constants.
 */
package com.app.base.data.model.event;

public class PayEvent {

    public static final int PAY_TYPE_START = 0x00;
    public static final int PAY_TYPE_SUCCESS = 0x01;
    public static final int PAY_TYPE_CANCEL = 0x02;
    public static final int PAY_TYPE_ERROR = 0x03;

    private int type;

    public PayEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
