/*
 * Carries the outcome of a claim application, a numeric status, an error message and a claim
 * number, as a Parcelable. The Parcel constructor reads the int and the two strings in the same
 * order that writeToParcel writes them.
 */
package com.evletix.life.tpbb.quickclaim.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ApplicationStatus  implements Parcelable{

    private int status;
    private String errMsg;
    private String claimNo;
    public int getStatus() {
        return status;
    }
    public void setStatus(int status) {
        this.status = status;
    }
    public String getErrMsg() {
        return errMsg;
    }
    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }
    public String getClaimNo() {
        return claimNo;
    }
    public void setClaimNo(String claimNo) {
        this.claimNo = claimNo;
    }
    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.status);
        dest.writeString(this.errMsg);
        dest.writeString(this.claimNo);
    }

    public ApplicationStatus() {
    }

    /**
     * Reads status, errMsg and claimNo in write order; the strings come back null if they were
     * written as null.
     */
    protected ApplicationStatus(Parcel in) {
        this.status = in.readInt();
        this.errMsg = in.readString();
        this.claimNo = in.readString();
    }

    public static final Parcelable.Creator<ApplicationStatus> CREATOR = new Parcelable.Creator<ApplicationStatus>() {
        @Override
        public ApplicationStatus createFromParcel(Parcel source) {
            return new ApplicationStatus(source);
        }

        @Override
        public ApplicationStatus[] newArray(int size) {
            return new ApplicationStatus[size];
        }
    };
}
