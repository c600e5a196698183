/*
 * Pairs a remaining time, stored as a long, with a submission time string, and passes them between
 * components as a Parcelable.
 */
package com.evletix.life.tpbb.goodstart.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SubmitTimeInfo implements Parcelable {
    /**
     * This is 0 until set, and the class never counts it down itself.
     */
    private long leftTime;// 剩余时间
    private String submitTime;// 投保时间

    public long getLeftTime() {
        return leftTime;
    }

    public void setLeftTime(long leftTime) {
        this.leftTime = leftTime;
    }

    public String getSubmitTime() {
        return submitTime;
    }

    public void setSubmitTime(String submitTime) {
        this.submitTime = submitTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The long is written before the string, and the Parcel constructor reads them in that
        // same order. Changing one side without the other misreads both fields.
        dest.writeLong(this.leftTime);
        dest.writeString(this.submitTime);
    }

    public SubmitTimeInfo() {
    }

    protected SubmitTimeInfo(Parcel in) {
        this.leftTime = in.readLong();
        this.submitTime = in.readString();
    }

    public static final Creator<SubmitTimeInfo> CREATOR = new Creator<SubmitTimeInfo>() {
        public SubmitTimeInfo createFromParcel(Parcel source) {
            return new SubmitTimeInfo(source);
        }

        public SubmitTimeInfo[] newArray(int size) {
            return new SubmitTimeInfo[size];
        }
    };
}
