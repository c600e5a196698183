/*
 * Extends the base product record with a hospital plan's per-day limit, yearly limit, institution
 * type, plan name and ratio description, and carries them through a Parcel after the base fields.
 * Two plans count as equal when their product codes match, whatever their limits.
 */
package com.evletix.life.tpbb.longinsurance.data.model;

import android.os.Parcel;
import android.text.TextUtils;

public class HospitalPlanInfo extends InsuranceBaseProductInfo {
    private long hospitalLimitPerDay; // 日限额
    private long midicalLimitPerYear; // 年限额
    private String organDesc; // 机构类型描述
    private String planName; // 方案名称
    private String ratioDesc; // 比例描述

    public long getHospitalLimitPerDay() {
        return hospitalLimitPerDay;
    }

    public void setHospitalLimitPerDay(long hospitalLimitPerDay) {
        this.hospitalLimitPerDay = hospitalLimitPerDay;
    }

    public long getMidicalLimitPerYear() {
        return midicalLimitPerYear;
    }

    public void setMidicalLimitPerYear(long midicalLimitPerYear) {
        this.midicalLimitPerYear = midicalLimitPerYear;
    }

    public String getOrganDesc() {
        return organDesc;
    }

    public void setOrganDesc(String organDesc) {
        this.organDesc = organDesc;
    }

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public String getRatioDesc() {
        return ratioDesc;
    }

    public void setRatioDesc(String ratioDesc) {
        this.ratioDesc = ratioDesc;
    }

    /**
     * Compares only the product code via TextUtils.equals, where two null codes are equal; the
     * inherited hashCode also hashes the code alone, so the pair stays consistent in hash
     * collections.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof HospitalPlanInfo)) {
            return false;
        }
        return TextUtils.equals(((HospitalPlanInfo) o).getCode(), getCode());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * super.writeToParcel must run first and the five plan fields must stay in this order, because
     * the Parcel constructor reads the base fields and then these in exactly the same sequence;
     * any mismatch shifts every later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(this.hospitalLimitPerDay);
        dest.writeLong(this.midicalLimitPerYear);
        dest.writeString(this.organDesc);
        dest.writeString(this.planName);
        dest.writeString(this.ratioDesc);
    }

    public HospitalPlanInfo() {
    }

    protected HospitalPlanInfo(Parcel in) {
        super(in);
        this.hospitalLimitPerDay = in.readLong();
        this.midicalLimitPerYear = in.readLong();
        this.organDesc = in.readString();
        this.planName = in.readString();
        this.ratioDesc = in.readString();
    }

    /**
     * Android's Parcelable mechanism uses this CREATOR to rebuild a parceled plan, so it comes
     * back as HospitalPlanInfo with its plan fields rather than as the base type.
     */
    public static final Creator<HospitalPlanInfo> CREATOR = new Creator<HospitalPlanInfo>() {
        @Override
        public HospitalPlanInfo createFromParcel(Parcel source) {
            return new HospitalPlanInfo(source);
        }

        @Override
        public HospitalPlanInfo[] newArray(int size) {
            return new HospitalPlanInfo[size];
        }
    };
}
