/*
 * A checked exception that carries an integer code, set only by the (code, message) constructor or
 * by setCode; the other constructors leave it 0.
 */
package com.app.base.exception;

public class AppException extends Exception {
    private int code;

    public AppException(int code, String detailMessage) {
        super(detailMessage);
        this.code = code;
    }

    public AppException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public AppException(Throwable throwable) {
        super(throwable);
    }

    public AppException() {
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }


}
