/*
 * Holds the basic settings of an insurance application. These are an ownership type code, six
 * yes/no switches and an effective-date string. The switches cover electronic signing, CRS
 * collection, job and insured-job collection, the anti-money-laundering state and town collection.
 * The object is passed between components as a Parcelable, and writeToParcel and the Parcel
 * constructor must keep one fixed field order. That order is the int, then the six flags as single
 * bytes, then the date.
 */
package com.evletix.life.tpbb.longinsurance.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BasicConfig implements Parcelable {
    /**
     * 投保单归属类型
     */
    private int insuranceType;
    /**
     * 是否支持投保电子签名渠道
     */
    private boolean allowE_Sign;
    /**
     * 是否需要客户身份与资产信息采集并提交
     */
    private boolean needCRS;
    /**
     * 是否需采集职业
     */
    private boolean needCollectJobInfo;
    /**
     * 是否需要采集被保险人职业
     */
    private boolean needCollectInsuredJobInfo;
    /**
     * 是否已满足反洗钱
     */
    private boolean hasReachedAntiMoneyLaundering;
    /**
     * 是否需要采集乡镇信息
     */
    private boolean needCollectTown;
    /**
     * 有效期
     */
    private String effectiveDate;

    /**
     * The type code is kept as a raw int, and nothing here limits it to a set of values.
     */
    public int getInsuranceType() {
        return insuranceType;
    }

    public void setInsuranceType(int insuranceType) {
        this.insuranceType = insuranceType;
    }

    public boolean isAllowE_Sign() {
        return allowE_Sign;
    }

    public void setAllowE_Sign(boolean allowE_Sign) {
        this.allowE_Sign = allowE_Sign;
    }

    public boolean isNeedCRS() {
        return needCRS;
    }

    public void setNeedCRS(boolean needCRS) {
        this.needCRS = needCRS;
    }

    public boolean isNeedCollectJobInfo() {
        return needCollectJobInfo;
    }

    public void setNeedCollectJobInfo(boolean needCollectJobInfo) {
        this.needCollectJobInfo = needCollectJobInfo;
    }

    public boolean isNeedCollectInsuredJobInfo() {
        return needCollectInsuredJobInfo;
    }

    public void setNeedCollectInsuredJobInfo(boolean needCollectInsuredJobInfo) {
        this.needCollectInsuredJobInfo = needCollectInsuredJobInfo;
    }

    public boolean isHasReachedAntiMoneyLaundering() {
        return hasReachedAntiMoneyLaundering;
    }

    public void setHasReachedAntiMoneyLaundering(boolean hasReachedAntiMoneyLaundering) {
        this.hasReachedAntiMoneyLaundering = hasReachedAntiMoneyLaundering;
    }

    public boolean isNeedCollectTown() {
        return needCollectTown;
    }

    public void setNeedCollectTown(boolean needCollectTown) {
        this.needCollectTown = needCollectTown;
    }

    public String getEffectiveDate() {
        return effectiveDate;
    }

    public void setEffectiveDate(String effectiveDate) {
        this.effectiveDate = effectiveDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.insuranceType);
        // Each boolean is written as one byte, 1 or 0, in declaration order from allowE_Sign to
        // needCollectTown. The reader decodes them in the same order, so a new flag must be added
        // at the same position on both sides.
        dest.writeByte(this.allowE_Sign ? (byte) 1 : (byte) 0);
        dest.writeByte(this.needCRS ? (byte) 1 : (byte) 0);
        dest.writeByte(this.needCollectJobInfo ? (byte) 1 : (byte) 0);
        dest.writeByte(this.needCollectInsuredJobInfo ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasReachedAntiMoneyLaundering ? (byte) 1 : (byte) 0);
        dest.writeByte(this.needCollectTown ? (byte) 1 : (byte) 0);
        dest.writeString(this.effectiveDate);
    }

    public BasicConfig() {
    }

    /**
     * Reads back in write order: the type int, then six flag bytes where any nonzero value means
     * true, then the effective date. The date comes back null if it was null when written.
     */
    protected BasicConfig(Parcel in) {
        this.insuranceType = in.readInt();
        this.allowE_Sign = in.readByte() != 0;
        this.needCRS = in.readByte() != 0;
        this.needCollectJobInfo = in.readByte() != 0;
        this.needCollectInsuredJobInfo = in.readByte() != 0;
        this.hasReachedAntiMoneyLaundering = in.readByte() != 0;
        this.needCollectTown = in.readByte() != 0;
        this.effectiveDate = in.readString();
    }

    public static final Parcelable.Creator<BasicConfig> CREATOR = new Parcelable.Creator<BasicConfig>() {
        @Override
        public BasicConfig createFromParcel(Parcel source) {
            return new BasicConfig(source);
        }

        @Override
        public BasicConfig[] newArray(int size) {
            return new BasicConfig[size];
        }
    };
}
