/*
 * Holds a cell phone number, an auth mode and a bank account tied to an order, as a Parcelable
 * request. Only the full constructor is public, so a caller must supply all four values up front,
 * though setters can change them later. The parcel layout differs from the field order: parent
 * data, then the account, then the auth mode, then the phone. The Parcel constructor mirrors that
 * sequence.
 */
package com.evletix.life.tpbb.longinsurance.data.model.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.evletix.life.tpbb.longinsurance.data.model.BankAccountInfo;
import com.evletix.life.tpbb.longinsurance.data.model.BaseOrderDto;

public class BankCardVerifyCode extends BaseOrderDto{

    private String cellPhone;
    private String authMode;
    private BankAccountInfo bankAccountInfo;

    public BankCardVerifyCode(String orderId, String cellPhone, String authMode, BankAccountInfo bankAccountInfo) {
        super(orderId);
        this.cellPhone = cellPhone;
        this.authMode = authMode;
        this.bankAccountInfo = bankAccountInfo;
    }

    public String getCellPhone() {
        return cellPhone;
    }

    public void setCellPhone(String cellPhone) {
        this.cellPhone = cellPhone;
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
        // Any reordering of these three writes must be repeated in the Parcel constructor, or the
        // two strings would land in each other's fields.
        parcel.writeParcelable(bankAccountInfo, i);
        parcel.writeString(authMode);
        parcel.writeString(cellPhone);
    }

    protected BankCardVerifyCode(Parcel in) {
        super(in);
        this.bankAccountInfo = in.readParcelable(BankAccountInfo.class.getClassLoader());
        this.authMode = in.readString();
        this.cellPhone = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The framework uses this creator to rebuild instances through the protected Parcel
     * constructor.
     */
    public static final Parcelable.Creator<BankCardVerifyCode> CREATOR = new Parcelable.Creator<BankCardVerifyCode>() {
                public BankCardVerifyCode createFromParcel(Parcel source) {
                    return new BankCardVerifyCode(source);
                }

                public BankCardVerifyCode[] newArray(int size) {
                    return new BankCardVerifyCode[size];
                }
            };
}
