/*
 * Holds a plan code with an availability flag and writes both to a Parcel, a byte first and then a
 * string. Two plans are treated as equal by their code alone.
 */
package com.evletix.life.tpbb.longinsurance.data.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * 方案中，不同险种的信息
 */
public class SchemeConfigPlan implements Parcelable {

    //是否可售
    private boolean available;

    //险种代码
    private String planCode;

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public String getPlanCode() {
        return planCode;
    }

    public void setPlanCode(String planCode) {
        this.planCode = planCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }



    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag goes out as byte 1 or 0 and is read back with != 0, before the code string is
        // read.
        dest.writeByte(this.available ? (byte) 1 : (byte) 0);
        dest.writeString(this.planCode);
    }

    public SchemeConfigPlan() {
    }

    protected SchemeConfigPlan(Parcel in) {
        this.available = in.readByte() != 0;
        this.planCode = in.readString();
    }

    public static final Creator<SchemeConfigPlan> CREATOR = new Creator<SchemeConfigPlan>() {
        @Override
        public SchemeConfigPlan createFromParcel(Parcel source) {
            return new SchemeConfigPlan(source);
        }

        @Override
        public SchemeConfigPlan[] newArray(int size) {
            return new SchemeConfigPlan[size];
        }
    };

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof SchemeConfigPlan)) {
            return false;
        }
        // Only planCode is compared, so a plan marked available equals the same code marked
        // unavailable. TextUtils.equals also treats two null codes as equal.
        return TextUtils.equals(((SchemeConfigPlan) obj).getPlanCode(), getPlanCode());
    }
}
