package com.common.library.utils.idcard;

/**
 * A rule a form value breaks. code 1 is a warning the user may confirm; 0 is an error.
 */
public class ValidationException extends RuntimeException {
    private final int code;

    public ValidationException(String message) {
        this(message, 0);
    }

    public ValidationException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
