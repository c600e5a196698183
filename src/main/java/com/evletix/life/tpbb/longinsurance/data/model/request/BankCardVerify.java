/*
 * Bundles the data for verifying a bank card against an order: a phone number, a sequence number,
 * a verification code, an auth mode and the bank account. Instances are built either with all six
 * values or empty and then filled by setters. The parcel layout is the parent's data, then four
 * strings in declared order, then the account. The Parcel constructor reads the same sequence, so
 * adding a field means changing both methods in step.
 */
package com.evletix.life.tpbb.longinsurance.data.model.request;

import android.os.Parcel;

import com.evletix.life.tpbb.longinsurance.data.model.BankAccountInfo;
import com.evletix.life.tpbb.longinsurance.data.model.BaseOrderDto;

public class BankCardVerify extends BaseOrderDto{

    private String phoneNo;
    private String sequenceNo;
    private String verifyCode;
    private String authMode;
    private BankAccountInfo bankAccountInfo;

    public BankCardVerify(String orderId, String phoneNo, String sequenceNo, String verifyCode,
                          String authMode, BankAccountInfo bankAccountInfo) {
        super(orderId);

        this.phoneNo = phoneNo;
        this.sequenceNo = sequenceNo;
        this.verifyCode = verifyCode;
        this.authMode = authMode;
        this.bankAccountInfo = bankAccountInfo;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getSequenceNo() {
        return sequenceNo;
    }

    public void setSequenceNo(String sequenceNo) {
        this.sequenceNo = sequenceNo;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public String getAuthMode() {
        return authMode;
    }

    public void setAuthMode(String authMode) {
        this.authMode = authMode;
    }

    public BankAccountInfo getBankAccountInfo() {
        return bankAccountInfo;
    }

    public void setBankAccountInfo(BankAccountInfo bankAccountInfo) {
        this.bankAccountInfo = bankAccountInfo;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        // Strings may be null; writeString records a null and readString returns it, so unset
        // fields round-trip as null.
        parcel.writeString(phoneNo);
        parcel.writeString(sequenceNo);
        parcel.writeString(verifyCode);
        parcel.writeString(authMode);
        // The account goes last, after the four strings, which matches the read order in the
        // Parcel constructor.
        parcel.writeParcelable(bankAccountInfo, i);
    }

    public BankCardVerify() {
    }

    protected BankCardVerify(Parcel in) {
        super(in);
        this.phoneNo = in.readString();
        this.sequenceNo = in.readString();
        this.verifyCode = in.readString();
        this.authMode = in.readString();
        // Reading uses the account class's loader so the framework can resolve the type name that
        // writeParcelable stored.
        this.bankAccountInfo = in.readParcelable(BankAccountInfo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds instances through the protected Parcel constructor; newArray returns an array of
     * nulls of the requested length.
     */
    public static final Creator<BankCardVerify> CREATOR = new Creator<BankCardVerify>() {
        @Override
        public BankCardVerify createFromParcel(Parcel parcel) {
            return new BankCardVerify(parcel);
        }

        @Override
        public BankCardVerify[] newArray(int i) {
            return new BankCardVerify[i];
        }
    };
}
