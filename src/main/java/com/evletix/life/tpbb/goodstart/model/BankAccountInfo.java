/*
 * Carries one bank account as a Parcelable: holder name, bank name and code, a limit and the
 * account number. writeToParcel and the Parcel constructor must list the fields in the same order
 * and with the same types, because a Parcel is read back by position.
 */
package com.evletix.life.tpbb.goodstart.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 银行卡
 */
public class BankAccountInfo implements Parcelable {

    private String realName;
    private String bankName;
    private String bankCode;
    /**
     * Stored as a long, so it is written with writeLong and read with readLong. The setter applies
     * no range check.
     */
    private long bankLimit;
    private String bankAccount;


    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public long getBankLimit() {
        return bankLimit;
    }

    public void setBankLimit(long bankLimit) {
        this.bankLimit = bankLimit;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }

    /**
     * Static accessor that returns the same CREATOR field.
     */
    public static Creator<BankAccountInfo> getCREATOR() {
        return CREATOR;
    }

    /**
     * Lets Android rebuild instances from a Parcel through the protected constructor, and size
     * arrays of them.
     */
    public static final Creator<BankAccountInfo> CREATOR = new Creator<BankAccountInfo>() {
        @Override
        public BankAccountInfo createFromParcel(Parcel in) {
            return new BankAccountInfo(in);
        }

        @Override
        public BankAccountInfo[] newArray(int size) {
            return new BankAccountInfo[size];
        }
    };

    /**
     * Builds an instance to be filled through setters. Until they are called, the strings are null
     * and bankLimit is 0.
     */
    public BankAccountInfo(){

    }

    protected BankAccountInfo(Parcel in) {
        realName = in.readString();
        bankName = in.readString();
        bankCode = in.readString();
        bankLimit = in.readLong();
        bankAccount = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(realName);
        dest.writeString(bankName);
        dest.writeString(bankCode);
        dest.writeLong(bankLimit);
        dest.writeString(bankAccount);
    }
}
