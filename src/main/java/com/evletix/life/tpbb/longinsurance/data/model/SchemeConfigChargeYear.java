/*
 * Describes one charge-year option: its type, the number of years, and the minimum coverage and
 * premium. It moves between components as a Parcelable. Through TextProvider it supplies display
 * text built by ChargeYearType.generateDisplayStr from its type and year, and equals compares all
 * four fields.
 */
package com.evletix.life.tpbb.longinsurance.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.app.base.data.enums.ChargeYearType;
import com.app.base.ui.dialog.dialoglist.TextProvider;

/**
 * 方案配置中，不同险种的缴费年期信息
 */
public class SchemeConfigChargeYear implements Parcelable, TextProvider {

    //缴费年期类型
    private int chargeYearType;

    //缴费年期
    private int chargeYear;

    //最低保额
    private long minCoverage;

    //最低保费
    private long minPremium;

    /**
     * Sets only the year and minimum coverage, so chargeYearType and minPremium stay 0. For
     * example, new SchemeConfigChargeYear(10, 50000) equals another built with the same two
     * arguments, but not one whose type was later set to a different value.
     */
    public SchemeConfigChargeYear(int chargeYear, long minCoverage) {
        this.chargeYear = chargeYear;
        this.minCoverage = minCoverage;
    }

    public int getChargeYearType() {
        return chargeYearType;
    }

    public void setChargeYearType(int chargeYearType) {
        this.chargeYearType = chargeYearType;
    }

    public int getChargeYear() {
        return chargeYear;
    }

    public void setChargeYear(int chargeYear) {
        this.chargeYear = chargeYear;
    }

    public long getMinCoverage() {
        return minCoverage;
    }

    public void setMinCoverage(long minCoverage) {
        this.minCoverage = minCoverage;
    }

    public long getMinPremium() {
        return minPremium;
    }

    public void setMinPremium(long minPremium) {
        this.minPremium = minPremium;
    }

    @Override
    public int describeContents() {
        return 0;
    }



    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Two ints, then two longs, in the order the Parcel constructor reads them. A mismatch in
        // order or width would misread every later value.
        dest.writeInt(this.chargeYearType);
        dest.writeInt(this.chargeYear);
        dest.writeLong(this.minCoverage);
        dest.writeLong(this.minPremium);
    }

    protected SchemeConfigChargeYear(Parcel in) {
        this.chargeYearType = in.readInt();
        this.chargeYear = in.readInt();
        this.minCoverage = in.readLong();
        this.minPremium = in.readLong();
    }

    public static final Creator<SchemeConfigChargeYear> CREATOR = new Creator<SchemeConfigChargeYear>() {
        @Override
        public SchemeConfigChargeYear createFromParcel(Parcel source) {
            return new SchemeConfigChargeYear(source);
        }

        @Override
        public SchemeConfigChargeYear[] newArray(int size) {
            return new SchemeConfigChargeYear[size];
        }
    };

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof SchemeConfigChargeYear)) {
            return false;
        }
        SchemeConfigChargeYear model = (SchemeConfigChargeYear) obj;
        // All four fields must match by value, so separately built options with identical numbers
        // count as the same entry.
        return model.getChargeYearType() == getChargeYearType()
                && model.getChargeYear() == getChargeYear()
                && model.getMinCoverage() == getMinCoverage()
                && model.getMinPremium() == getMinPremium();
    }

    @Override
    public CharSequence getText() {
        return ChargeYearType.generateDisplayStr(getChargeYearType(), getChargeYear());
    }
}
