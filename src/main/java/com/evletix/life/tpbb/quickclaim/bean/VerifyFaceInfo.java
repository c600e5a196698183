/*
 * Tracks a face check for one applicant certificate number: whether it passed and how many
 * attempts remain. The count starts at MAX_VERIFY_TIME, and this class never lowers it; callers
 * change it through setVerifyTimes and test hasVerifyTimes before another attempt.
 */
package com.evletix.life.tpbb.quickclaim.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class VerifyFaceInfo implements Parcelable {

    private static final int MAX_VERIFY_TIME = 3; // 最大认证次数3次

    private String applicantCertiNo;
    private boolean isVerifySuccess;
    private int verifyTimes = MAX_VERIFY_TIME;


    /**
     * Field initializers run before this body, so verifyTimes first takes 3 and is then
     * overwritten by the parceled value.
     */
    protected VerifyFaceInfo(Parcel in) {
        this.applicantCertiNo = in.readString();
        this.isVerifySuccess = in.readByte() != 0;
        this.verifyTimes = in.readInt();
    }


    /**
     * The only way to build one outside a Parcel; it starts with isVerifySuccess false and
     * verifyTimes 3.
     */
    public VerifyFaceInfo(String certiNo) {
        this.applicantCertiNo = certiNo;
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
     * Example: 3 gives true; after setVerifyTimes(0) it gives false, and so does any negative
     * value.
     */
    public boolean hasVerifyTimes() {
        return this.verifyTimes > 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.applicantCertiNo);
        // The boolean travels as a byte, 1 or 0; the Parcel constructor treats any nonzero byte as
        // true.
        dest.writeByte(isVerifySuccess ? (byte) 1 : (byte) 0);
        dest.writeInt(this.verifyTimes);
    }


    public static final Creator<VerifyFaceInfo> CREATOR = new Creator<VerifyFaceInfo>() {
        @Override
        public VerifyFaceInfo createFromParcel(Parcel source) {
            return new VerifyFaceInfo(source);
        }

        @Override
        public VerifyFaceInfo[] newArray(int size) {
            return new VerifyFaceInfo[size];
        }
    };
}
