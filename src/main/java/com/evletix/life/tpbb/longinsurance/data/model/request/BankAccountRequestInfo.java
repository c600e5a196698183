/*
 * Packages an order id, a bank account record and an integer sign type into a Parcelable request.
 * Several constructors let callers omit the account or the sign type; omitted values stay null and
 * 0, and setters can fill them later. Serialization writes the parent's data, then the account,
 * then the sign type. The Parcel constructor must read them back in exactly that order, or the
 * fields would be misaligned.
 */
package com.evletix.life.tpbb.longinsurance.data.model.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.evletix.life.tpbb.longinsurance.data.model.BankAccountInfo;
import com.evletix.life.tpbb.longinsurance.data.model.BaseOrderDto;

public class BankAccountRequestInfo extends BaseOrderDto {

    private BankAccountInfo bankAccountInfo;
    private int signType;

    public BankAccountRequestInfo(String orderId) {
        super(orderId);
    }

    public BankAccountRequestInfo(String orderId, BankAccountInfo bankAccountInfo) {
        super(orderId);
        this.bankAccountInfo = bankAccountInfo;
    }

    public BankAccountRequestInfo(String orderId, int signType, BankAccountInfo bankAccountInfo) {
        super(orderId);
        this.signType = signType;
        this.bankAccountInfo = bankAccountInfo;
    }

    public BankAccountInfo getBankAccountInfo() {
        return bankAccountInfo;
    }

    public void setBankAccountInfo(BankAccountInfo bankAccountInfo) {
        this.bankAccountInfo = bankAccountInfo;
    }

    public int getSignType() {
        return signType;
    }

    public void setSignType(int signType) {
        this.signType = signType;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeParcelable(this.bankAccountInfo, i);
        // The int is written after the parcelable, so the reader pulls the account first; swapping
        // either side alone would shift every later value.
        parcel.writeInt(this.signType);
    }

    /**
     * The implicit super() call needs the parent class to offer a no-argument constructor.
     */
    public BankAccountRequestInfo() {
    }

    protected BankAccountRequestInfo(Parcel in) {
        super(in);
        this.bankAccountInfo = in.readParcelable(BankAccountInfo.class.getClassLoader());
        this.signType = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<BankAccountRequestInfo> CREATOR =
            new Parcelable.Creator<BankAccountRequestInfo>() {
                public BankAccountRequestInfo createFromParcel(Parcel source) {
                    return new BankAccountRequestInfo(source);
                }

                public BankAccountRequestInfo[] newArray(int size) {
                    return new BankAccountRequestInfo[size];
                }
            };
}
