/*
 * Serializable base for responses, carrying one numeric error code through plain accessors.
 */
package com.app.base.net;

import java.io.Serializable;

public class BaseResponse implements Serializable {

    int errCode;

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }
}
