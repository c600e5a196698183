/*
 * Tracks one face-verification attempt cycle: the certificate number the API call needs, whether
 * verification succeeded, and a count of remaining tries starting at MAX_VERIFY_TIME. Callers
 * lower the count through setVerifyTimes and check hasVerifyTimes before another try. All three
 * fields go into a Parcel and come back out in the same order.
 */
package com.app.base.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class VerifyFaceInfo implements Parcelable {

    /**
     * Api调用的必填参数
     */
    private String applicantCertiNo;

    /**
     * 人脸识别成功标志
     */
    private boolean isVerifySuccess;

    /**
     * The static constant below is ready before any instance is built, so each new object starts
     * with 3 tries; the Parcel constructor overwrites this with the stored count.
     */
    private int verifyTimes = MAX_VERIFY_TIME;

    private static final int MAX_VERIFY_TIME = 3;

    public VerifyFaceInfo() {
    }

    public VerifyFaceInfo(String applicantCertiNo) {
        this.applicantCertiNo = applicantCertiNo;
    }

    public String getApplicantCertiNo() {
        return applicantCertiNo;
    }

    public void setApplicantCertiNo(String applicantCertiNo) {
        this.applicantCertiNo = applicantCertiNo;
    }

    public boolean isVerifySuccess() {
        return isVerifySuccess;
    }

    public void setVerifySuccess(boolean verifySuccess) {
        isVerifySuccess = verifySuccess;
    }

    public int getVerifyTimes() {
        return verifyTimes;
    }

    public void setVerifyTimes(int verifyTimes) {
        this.verifyTimes = verifyTimes;
    }

    /**
     * True while tries remain: counts of 3, 2 or 1 give true, and 0 or any negative count gives
     * false.
     */
    public boolean hasVerifyTimes() {
        return verifyTimes > 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.applicantCertiNo);
        // The flag is stored as one byte, 1 or 0, and read back as true for any non-zero byte.
        dest.writeByte(this.isVerifySuccess ? (byte) 1 : (byte) 0);
        dest.writeInt(this.verifyTimes);
    }

    /**
     * Reads string, byte, int, matching the order writeToParcel used.
     */
    protected VerifyFaceInfo(Parcel in) {
        this.applicantCertiNo = in.readString();
        this.isVerifySuccess = in.readByte() != 0;
        this.verifyTimes = in.readInt();
    }

    public static final Creator<VerifyFaceInfo> CREATOR = new Creator<VerifyFaceInfo>() {
        @Override
        public VerifyFaceInfo createFromParcel(Parcel source) {return new VerifyFaceInfo(source);}

        @Override
        public VerifyFaceInfo[] newArray(int size) {return new VerifyFaceInfo[size];}
    };
}
