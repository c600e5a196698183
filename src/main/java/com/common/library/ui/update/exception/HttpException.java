package com.common.library.ui.update.exception;

/** An HTTP answer other than 200 during the update check or download. */
public class HttpException extends Exception {
    private final int code;

    public HttpException(int code, String message) {
        super(code + " " + message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
