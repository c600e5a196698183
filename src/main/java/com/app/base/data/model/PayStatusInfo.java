package com.app.base.data.model;

/**
 * A payment result: code 1 paid, 2 failed, 3 still pending.
 */
public class PayStatusInfo {
    private int code;
    private String message;

    public int getCode() { return code; }
    public String getMessage() { return message; }
}
