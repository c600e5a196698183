/*
 * Pairs an account holder name and account number with a nested BankInfo and carries them as a
 * Parcelable. The BankInfo is written with writeParcelable and read back with BankInfo's class
 * loader, so it may be null on either side. getPreviewInfo turns the three values into an ordered
 * label map for display.
 */
package com.evletix.life.tpbb.quickclaim.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class BankAccountInfo implements Parcelable {
    private String name;
    private BankInfo bankInfo;
    private String accountNo;

    public BankAccountInfo(String name, BankInfo bankInfoVO, String accountNo) {
        this.name = name;
        this.bankInfo = bankInfoVO;
        this.accountNo = accountNo;
    }

    /**
     * Leaves name null, so getPreviewInfo then puts a null value under the holder label.
     */
    public BankAccountInfo(BankInfo bankInfoVO, String accountNo) {
        this.bankInfo = bankInfoVO;
        this.accountNo = accountNo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public BankInfo getBankInfo() {
        return bankInfo;
    }

    public void setBankInfo(BankInfo bankInfo) {
        this.bankInfo = bankInfo;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeParcelable(this.bankInfo, flags);
        dest.writeString(this.accountNo);
    }

    public BankAccountInfo() {
    }

    /**
     * Reads name, then the nested BankInfo, then accountNo, matching writeToParcel; the class
     * loader lets Parcel rebuild the nested object.
     */
    protected BankAccountInfo(Parcel in) {
        this.name = in.readString();
        this.bankInfo = in.readParcelable(BankInfo.class.getClassLoader());
        this.accountNo = in.readString();
    }

    public static final Creator<BankAccountInfo> CREATOR = new Creator<BankAccountInfo>() {
        @Override
        public BankAccountInfo createFromParcel(Parcel source) {
            return new BankAccountInfo(source);
        }

        @Override
        public BankAccountInfo[] newArray(int size) {
            return new BankAccountInfo[size];
        }
    };

    /**
     * Keeps the order holder, bank, account number. When bankInfo is null the bank entry is
     * skipped and only two entries remain.
     */
    public HashMap<String, String> getPreviewInfo() {
        HashMap<String, String> map = new LinkedHashMap<>(3);
        map.put("开户人", getName());
        if (getBankInfo() != null) {
            map.put("理赔款收款银行", getBankInfo().getBankName());
        }

        map.put("银行账号", getAccountNo());
        return map;
    }
}
