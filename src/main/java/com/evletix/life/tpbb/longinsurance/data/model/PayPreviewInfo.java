/*
 * Holds what a payment preview needs for one order: order and application numbers, the fee, the
 * pay type and the payer's bank details. The pay type integer is read through EPayMode to give a
 * display name and a real-time check. toBankAccountInfo copies the payer fields into a
 * BankAccountInfo, and all ten fields are parceled in one fixed order.
 */
package com.evletix.life.tpbb.longinsurance.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.app.base.data.enums.EPayMode;

public class PayPreviewInfo implements Parcelable {

    private String orderNo;

    private String applyCode;

    private long fee;

    /**
     * Pay type value that getPayTypeName and isPayRealTime match against EPayMode values.
     */
    private int payType;

    private String holderPhone;

    private String payRealName;

    private String payBankName;

    private String payBankCode;

    private long payBankLimit;

    private String payBankAccount;


    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getApplyCode() {
        return applyCode;
    }

    public void setApplyCode(String applyCode) {
        this.applyCode = applyCode;
    }

    public long getFee() {
        return fee;
    }

    public void setFee(long fee) {
        this.fee = fee;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getHolderPhone() {
        return holderPhone;
    }

    public void setHolderPhone(String holderPhone) {
        this.holderPhone = holderPhone;
    }

    public String getPayRealName() {
        return payRealName;
    }

    public void setPayRealName(String payRealName) {
        this.payRealName = payRealName;
    }

    public String getPayBankName() {
        return payBankName;
    }

    public void setPayBankName(String payBankName) {
        this.payBankName = payBankName;
    }

    public String getPayBankCode() {
        return payBankCode;
    }

    public void setPayBankCode(String payBankCode) {
        this.payBankCode = payBankCode;
    }

    public long getPayBankLimit() {
        return payBankLimit;
    }

    public void setPayBankLimit(long payBankLimit) {
        this.payBankLimit = payBankLimit;
    }

    public String getPayBankAccount() {
        return payBankAccount;
    }

    public void setPayBankAccount(String payBankAccount) {
        this.payBankAccount = payBankAccount;
    }

    /**
     * Maps payType to its EPayMode and returns that mode's name.
     */
    public String getPayTypeName(){
        return EPayMode.fromValue(getPayType()).getName();
    }

    /**
     * True only when payType equals EPayMode.RealTime's value; any other code gives false.
     */
    public boolean isPayRealTime(){
        return getPayType() == EPayMode.RealTime.getValue();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor exactly. fee and payBankLimit are longs and
        // must stay paired as writeLong and readLong.
        dest.writeString(this.orderNo);
        dest.writeString(this.applyCode);
        dest.writeLong(this.fee);
        dest.writeInt(this.payType);
        dest.writeString(this.holderPhone);
        dest.writeString(this.payRealName);
        dest.writeString(this.payBankName);
        dest.writeString(this.payBankCode);
        dest.writeLong(this.payBankLimit);
        dest.writeString(this.payBankAccount);
    }

    public PayPreviewInfo() {
    }

    protected PayPreviewInfo(Parcel in) {
        this.orderNo = in.readString();
        this.applyCode = in.readString();
        this.fee = in.readLong();
        this.payType = in.readInt();
        this.holderPhone = in.readString();
        this.payRealName = in.readString();
        this.payBankName = in.readString();
        this.payBankCode = in.readString();
        this.payBankLimit = in.readLong();
        this.payBankAccount = in.readString();
    }

    public static final Creator<PayPreviewInfo> CREATOR = new Creator<PayPreviewInfo>() {
        @Override
        public PayPreviewInfo createFromParcel(Parcel source) {
            return new PayPreviewInfo(source);
        }

        @Override
        public PayPreviewInfo[] newArray(int size) {
            return new PayPreviewInfo[size];
        }
    };

    /**
     * Copies the five payer fields and the pay type into a new BankAccountInfo; order number,
     * application number, fee and holder phone are not carried over. Each call builds a new
     * object, so setting fields on it does not change this one.
     */
    public BankAccountInfo toBankAccountInfo() {
        BankAccountInfo bankAccountInfo = new BankAccountInfo();
        bankAccountInfo.setRealName(getPayRealName());
        bankAccountInfo.setBankName(getPayBankName());
        bankAccountInfo.setBankCode(getPayBankCode());
        bankAccountInfo.setBankLimit(getPayBankLimit());
        bankAccountInfo.setBankAccount(getPayBankAccount());
        bankAccountInfo.setPayType(getPayType());
        return bankAccountInfo;
    }
}
