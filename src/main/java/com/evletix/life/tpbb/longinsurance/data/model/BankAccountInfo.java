/*
 * Holds one bank account used for payment: the holder's name, the bank name and code, the account
 * number, a per-transaction limit and a pay mode code. It carries these across Android components
 * as a Parcelable, and CREATOR builds each copy through the Parcel constructor. writeToParcel and
 * that constructor must visit the six fields in the same order. That order puts bankLimit between
 * bankCode and bankAccount, not in declaration order.
 */
package com.evletix.life.tpbb.longinsurance.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.app.base.data.enums.EPayMode;

/**
 * 银行账户
 */
public class BankAccountInfo implements Parcelable {
    /**
     * 开户人姓名
     */
    private String realName;
    /**
     * 银行名称
     */
    private String bankName;
    /**
     * 银行代码
     */
    private String bankCode;
    /**
     * 收款账户
     */
    private String bankAccount;
    /**
     * 银行卡单笔限额
     */
    private long bankLimit;
    /**
     * 缴费方式
     */
    private int payType = EPayMode.RealTime.getValue();

    public BankAccountInfo() {
    }

    /**
     * Reads fields in exactly the sequence writeToParcel writes them. Reordering either side alone
     * would shift every later value, for example reading bankAccount where the long limit sits.
     */
    protected BankAccountInfo(Parcel in) {
        realName = in.readString();
        bankName = in.readString();
        bankCode = in.readString();
        bankLimit = in.readLong();
        bankAccount = in.readString();
        payType = in.readInt();
    }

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

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    /**
     * Looks up the EPayMode constant for the stored integer and returns that constant's display
     * name. A newly constructed object has not had setPayType called yet, so it reports the
     * RealTime mode's name.
     */
    public String getPayTypeName() {
        return EPayMode.fromValue(getPayType()).getName();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(realName);
        dest.writeString(bankName);
        dest.writeString(bankCode);
        // The limit is written as a long at the fourth position, so the reader must call readLong
        // at that same position.
        dest.writeLong(bankLimit);
        dest.writeString(bankAccount);
        dest.writeInt(payType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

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
}
