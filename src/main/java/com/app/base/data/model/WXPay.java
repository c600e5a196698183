package com.app.base.data.model;

/**
 * The WeChat prepay order the server signs, handed to WeChat as a PayReq.
 */
public class WXPay {
    private String appId, mchId, prepayId, nonceStr, timeStamp, packages, paySign;

    public String getAppId() { return appId; }
    public String getMchId() { return mchId; }
    public String getPrepayId() { return prepayId; }
    public String getNonceStr() { return nonceStr; }
    public String getTimeStamp() { return timeStamp; }
    public String getPackages() { return packages; }
    public String getPaySign() { return paySign; }
}
