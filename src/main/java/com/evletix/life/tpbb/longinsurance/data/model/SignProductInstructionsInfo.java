/*
 * Holds one product's code, name, instructions URL and read flag, and carries them between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor must handle the four fields
 * in the same order.
 */
package com.evletix.life.tpbb.longinsurance.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SignProductInstructionsInfo implements Parcelable {
    private String code;
    private String productName;
    private String productDescriptionUrl;//产品说明书url
    /**
     * Its getter is isRead() and its setter is setRead(boolean).
     */
    private boolean isRead;//是否已阅读

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDescriptionUrl() {
        return productDescriptionUrl;
    }

    public void setProductDescriptionUrl(String productDescriptionUrl) {
        this.productDescriptionUrl = productDescriptionUrl;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeString(this.productName);
        dest.writeString(this.productDescriptionUrl);
        // A boolean is written as one byte, 1 for true and 0 for false, and the reader treats any
        // nonzero byte as true.
        dest.writeByte(this.isRead ? (byte) 1 : (byte) 0);
    }

    public SignProductInstructionsInfo() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. Reordering either side
     * shifts every later value.
     */
    protected SignProductInstructionsInfo(Parcel in) {
        this.code = in.readString();
        this.productName = in.readString();
        this.productDescriptionUrl = in.readString();
        this.isRead = in.readByte() != 0;
    }

    /**
     * Android finds this static field by the name CREATOR to rebuild instances. newArray only
     * allocates an array of nulls.
     */
    public static final Parcelable.Creator<SignProductInstructionsInfo> CREATOR = new Parcelable.Creator<SignProductInstructionsInfo>() {
        @Override
        public SignProductInstructionsInfo createFromParcel(Parcel source) {
            return new SignProductInstructionsInfo(source);
        }

        @Override
        public SignProductInstructionsInfo[] newArray(int size) {
            return new SignProductInstructionsInfo[size];
        }
    };
}
