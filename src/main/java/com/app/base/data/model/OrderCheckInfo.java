/*
 * Holds order check data: a coverage term count and its type code, validity start and end strings,
 * a beneficiary description and the product name. It passes these through a Parcel and has no
 * logic beyond accessors and parcelling.
 */
package com.app.base.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderCheckInfo implements Parcelable {
    /**
     * 保单保险期间描述
     */
    private int coverYear;

    /**
     * 保单保险期间描述
     */
    private int coverYearType;

    /**
     * 保单保险期间描述
     */
    private String validStart;

    /**
     * 保单保险期间描述
     */
    private String validEnd;

    /**
     * 受益人描述
     */
    private String beneficiaries;

    /**
     * 产品名称
     */
    private String productName;

    public int getCoverYear() {
        return coverYear;
    }

    public void setCoverYear(int coverYear) {
        this.coverYear = coverYear;
    }

    public int getCoverYearType() {
        return coverYearType;
    }

    public void setCoverYearType(int coverYearType) {
        this.coverYearType = coverYearType;
    }

    public String getValidStart() {
        return validStart;
    }

    public void setValidStart(String validStart) {
        this.validStart = validStart;
    }

    public String getValidEnd() {
        return validEnd;
    }

    public void setValidEnd(String validEnd) {
        this.validEnd = validEnd;
    }

    public String getBeneficiaries() {
        return beneficiaries;
    }

    public void setBeneficiaries(String beneficiaries) {
        this.beneficiaries = beneficiaries;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes two ints and then four strings. The Parcel constructor reads them in exactly this
        // order, so a new field has to go in at the same position in both places.
        dest.writeInt(this.coverYear);
        dest.writeInt(this.coverYearType);
        dest.writeString(this.validStart);
        dest.writeString(this.validEnd);
        dest.writeString(this.beneficiaries);
        dest.writeString(this.productName);
    }

    public OrderCheckInfo() {
    }

    /**
     * Mirrors writeToParcel field for field. If one read falls out of step, every later read picks
     * up the wrong value or type.
     */
    protected OrderCheckInfo(Parcel in) {
        this.coverYear = in.readInt();
        this.coverYearType = in.readInt();
        this.validStart = in.readString();
        this.validEnd = in.readString();
        this.beneficiaries = in.readString();
        this.productName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Android rebuild instances, and arrays of them, from a Parcel through the protected
     * constructor.
     */
    public static final Creator<OrderCheckInfo> CREATOR = new Creator<OrderCheckInfo>() {
        @Override
        public OrderCheckInfo createFromParcel(Parcel in) {
            return new OrderCheckInfo(in);
        }

        @Override
        public OrderCheckInfo[] newArray(int size) {
            return new OrderCheckInfo[size];
        }
    };
}
