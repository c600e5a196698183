/*
 * A generic envelope for API answers: errCode from BaseResponse, errMsg and a typed data payload.
 * It has one predicate per error code the client treats specially, so callers test a named case
 * instead of a number.
 */
package com.app.base.net;

/**
 * The JSON envelope every API answers in: {"errCode":0,"errMsg":"","data":...}. errCode 0 is
 * success; the other codes below are the server's answers that SimpleCallBack handles itself.
 */
public class Response<T> extends BaseResponse {
    /**
     * Compared exactly: errCode 401 makes isNeedLogin true and isSuccess false, and any other
     * nonzero code makes every one of these predicates false.
     */
    public static final int CODE_NEED_LOGIN = 401;
    public static final int CODE_UN_REGISTER = 509;
    public static final int CODE_LIMITED_TPBB = 10024;
    public static final int CODE_YUNBAO_ERROR = 10025;
    public static final int CODE_LIMITED_OUTSIDE = 10026;

    private String errMsg;
    private T data;

    public Response() {
    }

    /**
     * Builds an answer locally; errCode is written into the inherited field.
     */
    public Response(int errCode, String errMsg, T data) {
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.data = data;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public T getData() {
        return data;
    }

    public boolean isSuccess() {
        return errCode == 0;
    }

    public boolean isNeedLogin() {
        return errCode == CODE_NEED_LOGIN;
    }

    public boolean isUnRegister() {
        return errCode == CODE_UN_REGISTER;
    }

    public boolean isYunBaoError() {
        return errCode == CODE_YUNBAO_ERROR;
    }

    public boolean isLimitedForTpbb() {
        return errCode == CODE_LIMITED_TPBB;
    }

    public boolean isLimitedForOutside() {
        return errCode == CODE_LIMITED_OUTSIDE;
    }
}
