/*
 * Pairs a product name with a description and makes the pair Parcelable so it can be passed
 * between Android components. The two-argument constructor sets both fields, and the no-argument
 * one leaves both null.
 */
package com.evletix.life.tpbb.longinsurance.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class GiftInsuranceTips implements Parcelable {
    private String productName;
    private String desc;

    public GiftInsuranceTips(String productName, String desc) {
        this.productName = productName;
        this.desc = desc;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.productName);
        dest.writeString(this.desc);
    }

    public GiftInsuranceTips() {
    }

    /**
     * Reads the name and then the description, the same order writeToParcel writes them; the two
     * methods must stay in step or the fields swap.
     */
    protected GiftInsuranceTips(Parcel in) {
        this.productName = in.readString();
        this.desc = in.readString();
    }

    /**
     * Rebuilds instances through the Parcel constructor; newArray only allocates an array of the
     * requested size, with every slot null.
     */
    public static final Creator<GiftInsuranceTips> CREATOR = new Creator<GiftInsuranceTips>() {
        @Override
        public GiftInsuranceTips createFromParcel(Parcel source) {
            return new GiftInsuranceTips(source);
        }

        @Override
        public GiftInsuranceTips[] newArray(int size) {
            return new GiftInsuranceTips[size];
        }
    };
}
