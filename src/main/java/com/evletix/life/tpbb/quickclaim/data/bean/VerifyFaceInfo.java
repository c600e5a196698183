/*
 * Tracks face verification for one applicant: the applicant's certificate number, whether
 * verification succeeded and how many attempts remain, all Parcelable. A new instance starts with
 * the maximum attempt count, and hasVerifyTimes tells callers whether another attempt is allowed.
 */
package com.evletix.life.tpbb.quickclaim.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @desc 刷脸认证结果实体类
 */
public class VerifyFaceInfo implements Parcelable {
    private static final int MAX_VERIFY_TIME = 3;
    private String applicantCertiNo;
    private boolean isVerifySuccess;
    /**
     * Starts at MAX_VERIFY_TIME (3) for every new instance; the Parcel constructor then replaces
     * it with the saved count.
     */
    private int verifyTimes = MAX_VERIFY_TIME; // 剩余验证次数

    protected VerifyFaceInfo(Parcel in) {
        applicantCertiNo = in.readString();
        // The boolean travels as a byte: writeToParcel writes 1 or 0, and any non-zero byte reads
        // back as true.
        isVerifySuccess = in.readByte() != 0;
        verifyTimes = in.readInt();
    }

    public static final Creator<VerifyFaceInfo> CREATOR = new Creator<VerifyFaceInfo>() {
        @Override
        public VerifyFaceInfo createFromParcel(Parcel in) {
            return new VerifyFaceInfo(in);
        }

        @Override
        public VerifyFaceInfo[] newArray(int size) {
            return new VerifyFaceInfo[size];
        }
    };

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
     * 是否还有验证次数
     */
    public boolean hasVerifyTimes() {
        // Counts 3, 2 and 1 give true; 0 or any negative count gives false.
        return verifyTimes > 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(applicantCertiNo);
        parcel.writeByte((byte) (isVerifySuccess ? 1 : 0));
        parcel.writeInt(verifyTimes);
    }
}
