/*
 * Describes one complete insurance scheme: the ordered product list plus effective date, mode and
 * total fee, on top of the order data from BaseOrderDto. isLegal and isChecked decide whether the
 * scheme can be used, looking only at the first product. toNew makes a copy whose products are
 * fresh clones. Parceling writes the base fields first and then this class's fields, and the
 * Parcel constructor must read them in that same order.
 */
package com.evletix.life.tpbb.longinsurance.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * @description 具体的保险方案
 */
public class InsuranceSchemeInfo extends BaseOrderDto implements Parcelable {

    /**
     * 保险方案
     */
    private ArrayList<InsuranceProductInfo> products;
    /**
     * 生效日期
     */
    private String effectiveDate;

    /**
     * 模式，"N" 为正常模式
     */
    private String mode = "N";

    /**
     * 总保费
     */
    private long totalFee;

    public InsuranceSchemeInfo() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. Each product is rebuilt by
     * InsuranceProductInfo.CREATOR, so its option lists come back null. A null mode that was
     * written is read back as null, replacing the "N" default, and isNormalMode then returns
     * false.
     */
    protected InsuranceSchemeInfo(Parcel in) {
        super(in);
        this.products = in.createTypedArrayList(InsuranceProductInfo.CREATOR);
        this.effectiveDate = in.readString();
        this.mode = in.readString();
        this.totalFee = in.readLong();
    }

    public static final Creator<InsuranceSchemeInfo> CREATOR = new Creator<InsuranceSchemeInfo>() {
        @Override
        public InsuranceSchemeInfo createFromParcel(Parcel source) {
            return new InsuranceSchemeInfo(source);
        }

        @Override
        public InsuranceSchemeInfo[] newArray(int size) {
            return new InsuranceSchemeInfo[size];
        }
    };

    public ArrayList<InsuranceProductInfo> getProducts() {
        return products;
    }

    public void setProducts(ArrayList<InsuranceProductInfo> products) {
        this.products = products;
    }

    public String getEffectiveDate() {
        return effectiveDate;
    }

    public void setEffectiveDate(String _日期) {
        this.effectiveDate = _日期;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public long getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(long totalFee) {
        this.totalFee = totalFee;
    }

    public boolean isNormalMode() {
        return "N".equals(mode);
    }

    /**
     * 是否合法
     */
    public boolean isLegal() {
        // At least one product is required, so a null or empty list is not legal.
        return products != null && products.size() >= 1;
    }

    /**
     * Only the first product decides the result, with a threshold per component type. Disease,
     * hospital, input-coverage-choose-both and only-input-coverage-4 need a premium above 0,
     * annuity needs a coverage above 0, and every other type accepts a premium of 0. For example,
     * an annuity with coverage 0 and premium 500 gives false.
     */
    public boolean isChecked() {
        if (!isLegal()) return false;
        InsuranceProductInfo product = products.get(0);
        if (product.isComponentTypeDisease()) {
            return product.getPremium() > 0;
        } else if (product.isComponentTypeAnnuity()) {
            return product.getCoverage() > 0;
        } else if (product.isComponentTypeUniversalSeparate()) {
            return product.getPremium() >= 0;
        } else if (product.isComponentTypeHospital()) {
            return product.getPremium() > 0;
        } else if (product.isComponentTypeOnlyShow()) {
            return product.getPremium() >= 0;
        } else if (product.isComponentTypePlan()) {
            return product.getPremium() >= 0;
        } else if (product.isComponentTypeChooseCopies()) {
            return product.getPremium() >= 0;
        } else if (product.isComponentTypeInputCoverageChooseBoth()) {
            return product.getPremium() > 0;
        } else if (product.isComponentTypeOnlyInputCoverage4()) {
            return product.getPremium() > 0;
        }
        return product.getPremium() >= 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.products);
        dest.writeString(this.effectiveDate);
        dest.writeString(this.mode);
        dest.writeLong(this.totalFee);
    }

    /**
     * Of the base fields, only orderNo is copied. Products are cloned one by one, so edits to the
     * copy's products do not reach this scheme. A null or empty list leaves the copy's products
     * null.
     */
    public InsuranceSchemeInfo toNew() {
        InsuranceSchemeInfo scheme = new InsuranceSchemeInfo();
        scheme.setOrderNo(getOrderNo());
        scheme.setEffectiveDate(getEffectiveDate());
        scheme.setMode(getMode());
        scheme.setTotalFee(getTotalFee());
        if (getProducts() != null && !getProducts().isEmpty()) {
            ArrayList<InsuranceProductInfo> newProducts = new ArrayList<>(getProducts().size());
            for (InsuranceProductInfo baseProductInfo : getProducts()) {
                newProducts.add(baseProductInfo.clone());
            }
            scheme.setProducts(newProducts);
        }
        return scheme;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
