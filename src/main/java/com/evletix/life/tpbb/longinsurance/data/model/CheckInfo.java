/*
 * Holds an underwriting result as two flags: whether the check passed and whether a video check is
 * needed. Each flag is parcelled as one byte, in that order.
 */
package com.evletix.life.tpbb.longinsurance.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <p>功能描述：核保结果</p>
 */
public class CheckInfo implements Parcelable {
    /**
     * 是否通过本核
     */
    private boolean checkPass;
    /**
     * 是否需要视频核保
     */
    private boolean needVideo;

    public boolean isCheckPass() {
        return checkPass;
    }

    public void setCheckPass(boolean checkPass) {
        this.checkPass = checkPass;
    }

    public boolean isNeedVideo() {
        return needVideo;
    }

    public void setNeedVideo(boolean needVideo) {
        this.needVideo = needVideo;
    }

    /**
     * This value is derived, not stored: it is the negation of checkPass. A passed check reports
     * false and a failed one reports true, and the value is not written to the parcel.
     */
    public boolean isSimilar() {
        return !checkPass;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.checkPass ? (byte) 1 : (byte) 0);
        dest.writeByte(this.needVideo ? (byte) 1 : (byte) 0);
    }

    public CheckInfo() {
    }

    /**
     * Reads the pass flag, then the video flag, and treats any nonzero byte as true.
     */
    protected CheckInfo(Parcel in) {
        this.checkPass = in.readByte() != 0;
        this.needVideo = in.readByte() != 0;
    }

    public static final Creator<CheckInfo> CREATOR = new Creator<CheckInfo>() {
        @Override
        public CheckInfo createFromParcel(Parcel source) {
            return new CheckInfo(source);
        }

        @Override
        public CheckInfo[] newArray(int size) {
            return new CheckInfo[size];
        }
    };
}
