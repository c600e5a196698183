/*
 * Request body for submitting an order: the order number plus a verification code string,
 * parcelled as the base fields and then that string.
 */
package com.evletix.life.tpbb.longinsurance.data.model.request;

import android.os.Parcel;

import com.evletix.life.tpbb.longinsurance.data.model.BaseOrderDto;

/**
 * @Description: 提交订单请求信息类
 */
public class SubmitOrderRequestInfo extends BaseOrderDto {
    private String verifyCode; //验证码

    /**
     * Both values are stored as given, with no check on the code's format or length.
     */
    public SubmitOrderRequestInfo(String orderNo, String verifyCode) {
        super(orderNo);
        this.verifyCode = verifyCode;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written after the base fields; writeString and readString carry a null code through
        // unchanged.
        dest.writeString(this.verifyCode);
    }

    /**
     * Sets no order number here and leaves verifyCode null.
     */
    public SubmitOrderRequestInfo() {
    }

    protected SubmitOrderRequestInfo(Parcel in) {
        super(in);
        this.verifyCode = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SubmitOrderRequestInfo> CREATOR = new Creator<SubmitOrderRequestInfo>() {
        @Override
        public SubmitOrderRequestInfo createFromParcel(Parcel source) {
            return new SubmitOrderRequestInfo(source);
        }

        @Override
        public SubmitOrderRequestInfo[] newArray(int size) {
            return new SubmitOrderRequestInfo[size];
        }
    };
}
