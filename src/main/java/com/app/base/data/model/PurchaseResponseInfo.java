/*
 * Holds the apply code and order number returned after a user buys a product, as a Parcelable bean
 * that can be handed to another screen.
 */
package com.app.base.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户购买产品返回数据
 */
public class PurchaseResponseInfo implements Parcelable {

    private String applyCode;
    private String orderNo;

    public String getApplyCode() {
        return applyCode;
    }

    public void setApplyCode(String applyCode) {
        this.applyCode = applyCode;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // applyCode is written first and orderNo second. The Parcel constructor must read them in
        // this same order, or the two strings would swap without any error.
        dest.writeString(this.applyCode);
        dest.writeString(this.orderNo);
    }

    public PurchaseResponseInfo() {
    }

    protected PurchaseResponseInfo(Parcel in) {
        this.applyCode = in.readString();
        this.orderNo = in.readString();
    }

    /**
     * The public static CREATOR is how Android rebuilds this type from a parcel or allocates
     * arrays of it.
     */
    public static final Creator<PurchaseResponseInfo> CREATOR = new Creator<PurchaseResponseInfo>() {
        @Override
        public PurchaseResponseInfo createFromParcel(Parcel source) {
            return new PurchaseResponseInfo(source);
        }

        @Override
        public PurchaseResponseInfo[] newArray(int size) {
            return new PurchaseResponseInfo[size];
        }
    };
}
