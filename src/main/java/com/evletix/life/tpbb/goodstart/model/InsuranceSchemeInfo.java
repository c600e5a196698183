/*
 * Holds one insurance scheme and passes it between Android components as a Parcelable: an order
 * number, the insured person's birthday and gender, the effective date and an ordered list of
 * products. The product list is read by position: index 0 is the primary product and index 1 the
 * additional one. isLegal builds on that positional rule and on two fields of the primary product
 * to decide whether the scheme is complete. The Parcel constructor must read the fields in exactly
 * the order writeToParcel writes them.
 */
package com.evletix.life.tpbb.goodstart.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * 投保方案
 */
public class InsuranceSchemeInfo implements Parcelable {
    /**
     * 方案号
     */
    private String orderNo;

    //被保人的出生日期
    private String insuredBirthday;

    //被保人性别
    private int insuredGender = -1;

    /** 保单生效日 */
    private String effectiveDate;// 生效日期

    /**
     * 各险种信息
     */
    private ArrayList<InsuranceProductInfo> products;

    public InsuranceSchemeInfo() {
    }

    protected InsuranceSchemeInfo(Parcel in) {
        orderNo = in.readString();
        insuredBirthday = in.readString();
        insuredGender = in.readInt();
        effectiveDate = in.readString();
        // Rebuilds the list with the product's own CREATOR, and a list written as null comes back
        // as null.
        products = in.createTypedArrayList(InsuranceProductInfo.CREATOR);
    }


    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getInsuredBirthday() {
        return insuredBirthday;
    }

    public void setInsuredBirthday(String insuredBirthday) {
        this.insuredBirthday = insuredBirthday;
    }

    public int getInsuredGender() {
        return insuredGender;
    }

    public void setInsuredGender(int insuredGender) {
        this.insuredGender = insuredGender;
    }

    public String getEffectiveDate() {
        return effectiveDate;
    }

    public void setEffectiveDate(String effectiveDate) {
        this.effectiveDate = effectiveDate;
    }

    public ArrayList<InsuranceProductInfo> getProducts() {
        return products;
    }

    public void setProducts(ArrayList<InsuranceProductInfo> products) {
        this.products = products;
    }

    @Override
    public String toString() {
        return "InsuranceSchemeInfo{"
                + "orderNo='" + orderNo + '\'' + ", insuredBirthday='" + insuredBirthday + '\''
                + ", insuredGender=" + insuredGender + ", effectiveDate='" + effectiveDate + '\''
                + ", products=" + products + '}';
    }

    /**
     * 获取主险信息
     */
    public InsuranceProductInfo getPrimaryProduct() {
        return (products == null || products.isEmpty()) ? null : products.get(0);
    }

    /**
     * 获取附加险信息
     */
    public InsuranceProductInfo getAdditionalProduct() {
        // Needs at least two entries, so with exactly one product the primary exists but this
        // returns null.
        return (products == null || products.size() < 2) ? null : products.get(1);
    }

    /**
     * Example: a non-empty date plus two products whose first has coverYearType and chargeYear
     * both non-null gives true. An empty date, a single product, or either of those two fields
     * null gives false.
     */
    public boolean isLegal() {
        //生效日期
        //险种信息列表
        return !(TextUtils.isEmpty(effectiveDate) || products == null || products.size() < 2) && getPrimaryProduct() != null && getPrimaryProduct().getCoverYearType() != null && getPrimaryProduct().getChargeYear() != null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.orderNo);
        dest.writeString(this.insuredBirthday);
        dest.writeInt(this.insuredGender);
        dest.writeString(this.effectiveDate);
        dest.writeTypedList(this.products);
    }

    public static final Creator<InsuranceSchemeInfo> CREATOR = new Creator<InsuranceSchemeInfo>() {
        public InsuranceSchemeInfo createFromParcel(Parcel source) {
            return new InsuranceSchemeInfo(source);
        }

        public InsuranceSchemeInfo[] newArray(int size) {
            return new InsuranceSchemeInfo[size];
        }
    };
}
