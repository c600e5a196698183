package com.common.library.ui.update.exception;

/** An HTTP answer other than 200 during the update check or download. */
public class HttpException extends Exception {
    public HttpException(int code, String message) {
        super(code + " " + message);
    }
}
