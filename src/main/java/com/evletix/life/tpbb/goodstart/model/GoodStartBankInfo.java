/*
 * Holds one bank option (name, code and limit), supplies its name as the text shown in a picker,
 * and can be sent between Android components as a Parcelable.
 */
package com.evletix.life.tpbb.goodstart.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.contrarywind.interfaces.IPickerViewData;

public class GoodStartBankInfo implements Parcelable, IPickerViewData {
    /**
     * 银行名称
     */
    private String bankName;
    /**
     * 银行编码
     */
    private String bankCode;
    /**
     * 银行限额
     */
    private long bankLimit;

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

    /**
     * Returns the same CREATOR instance the Android runtime uses to rebuild objects from a Parcel.
     */
    public static Creator<GoodStartBankInfo> getCREATOR() {
        return CREATOR;
    }

    public GoodStartBankInfo() {
    }

    @Override public String getPickerViewText() {
        return bankName;
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    @Override public int describeContents() {
        return 0;
    }

    /**
     * Reads name, code, then limit. This order must match writeToParcel exactly, or values would
     * land in the wrong fields.
     */
    protected GoodStartBankInfo(Parcel in) {
        this.bankName = in.readString();
        this.bankCode = in.readString();
        this.bankLimit = in.readLong();
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.bankName);
        dest.writeString(this.bankCode);
        dest.writeLong(this.bankLimit);
    }

    /**
     * Required for Parcelable. createFromParcel delegates to the protected constructor, and
     * newArray returns an array of nulls.
     */
    public static final Creator<GoodStartBankInfo> CREATOR = new Creator<GoodStartBankInfo>() {
        @Override
        public GoodStartBankInfo createFromParcel(Parcel source) {
            return new GoodStartBankInfo(source);
        }

        @Override
        public GoodStartBankInfo[] newArray(int size) {
            return new GoodStartBankInfo[size];
        }
    };
}
