/*
 * Bundles a product id with the insured person's gender code and birthday string. Values come from
 * the three-argument constructor or from setters and are flattened by writeToParcel. The protected
 * Parcel constructor reads them back in the same order: the long, then the int, then the string.
 */
package com.evletix.life.tpbb.longinsurance.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 被保人产品配置
 */
public class BaseInsuredProductConfig implements Parcelable {
    /**
     * 产品ID
     */
    private long productId;
    /**
     * 被保人性别
     */
    private int insuredGender;
    /**
     * 被保人出生日期
     */
    private String insuredBirthday;

    /**
     * Stores the arguments exactly as given. The birthday stays an unparsed string, and no check
     * is made on the gender code or the id.
     */
    public BaseInsuredProductConfig(long productId, int insuredGender, String insuredBirthday) {
        this.productId = productId;
        this.insuredGender = insuredGender;
        this.insuredBirthday = insuredBirthday;
    }

    public long getProductId() {
        return productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public int getInsuredGender() {
        return insuredGender;
    }

    public void setInsuredGender(int insuredGender) {
        this.insuredGender = insuredGender;
    }

    public String getInsuredBirthday() {
        return insuredBirthday;
    }

    public void setInsuredBirthday(String insuredBirthday) {
        this.insuredBirthday = insuredBirthday;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.productId);
        dest.writeInt(this.insuredGender);
        dest.writeString(this.insuredBirthday);
    }

    public BaseInsuredProductConfig() {
    }

    protected BaseInsuredProductConfig(Parcel in) {
        this.productId = in.readLong();
        this.insuredGender = in.readInt();
        this.insuredBirthday = in.readString();
    }
}
