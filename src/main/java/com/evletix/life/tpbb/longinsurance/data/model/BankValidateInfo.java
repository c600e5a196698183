/*
 * Carries the result of a bank-card binding check: an authentication mode string, the address used
 * for the check, and a flag saying whether the check is required. It travels between components as
 * a Parcelable. writeToParcel and the Parcel constructor walk the three fields in the same order:
 * mode, address, flag.
 */
package com.evletix.life.tpbb.longinsurance.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 绑卡鉴权信息
 */
public class BankValidateInfo implements Parcelable {

    /**
     * 认证方式
     */
    private String authMode;
    /**
     * 绑卡鉴权地址
     */
    private String bankUrl;
    /**
     * 是否需要绑卡鉴权
     */
    private boolean needValidate;

    public String getAuthMode() {
        return authMode;
    }

    public void setAuthMode(String authMode) {
        this.authMode = authMode;
    }

    public String getBankUrl() {
        return bankUrl;
    }

    public void setBankUrl(String bankUrl) {
        this.bankUrl = bankUrl;
    }

    public boolean isNeedValidate() {
        return needValidate;
    }

    public void setNeedValidate(boolean needValidate) {
        this.needValidate = needValidate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.authMode);
        dest.writeString(this.bankUrl);
        // The flag is stored as a single byte, 1 for true and 0 for false.
        dest.writeByte(this.needValidate ? (byte) 1 : (byte) 0);
    }

    public BankValidateInfo() {
    }

    protected BankValidateInfo(Parcel in) {
        this.authMode = in.readString();
        this.bankUrl = in.readString();
        // Any nonzero byte reads back as true, which matches the 1/0 encoding used when writing.
        this.needValidate = in.readByte() != 0;
    }

    public static final Parcelable.Creator<BankValidateInfo> CREATOR = new Parcelable.Creator<BankValidateInfo>() {
        @Override
        public BankValidateInfo createFromParcel(Parcel source) {
            return new BankValidateInfo(source);
        }

        @Override
        public BankValidateInfo[] newArray(int size) {
            return new BankValidateInfo[size];
        }
    };
}
