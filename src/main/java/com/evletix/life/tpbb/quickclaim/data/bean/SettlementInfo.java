/*
 * Holds one claim settlement record as plain fields with getters and setters, and makes it
 * Parcelable so it can travel between Android components. The Parcel constructor reads fields in
 * exactly the order writeToParcel writes them, and isShowShare derives a share-button flag from
 * the compensation and status fields.
 */
package com.evletix.life.tpbb.quickclaim.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.app.base.data.enums.ClaimStatus;

public class SettlementInfo implements Parcelable {

    private String claimNo;
    private String applicationNo;
    private String applyDate;
    private String accidentRealName;
    private String applicant;
    /**
     * Numeric status compared against a ClaimStatus value in isShowShare; statusName is kept
     * separately and nothing here keeps the two in step.
     */
    private int status;
    private String statusName;
    /**
     * Stored as an int; isShowShare only checks whether it equals 1.
     */
    private int compensation;

    public SettlementInfo() {
    }

    /**
     * Reads the eight fields in the same sequence writeToParcel writes them; adding, removing or
     * reordering a field in one method without the other shifts every later read onto the wrong
     * value.
     */
    protected SettlementInfo(Parcel in) {
        claimNo = in.readString();
        applicationNo = in.readString();
        applyDate = in.readString();
        accidentRealName = in.readString();
        applicant = in.readString();
        status = in.readInt();
        statusName = in.readString();
        compensation = in.readInt();
    }

    /**
     * Used by the Parcel framework to rebuild single instances and arrays of this type.
     */
    public static final Creator<SettlementInfo> CREATOR = new Creator<SettlementInfo>() {
        @Override
        public SettlementInfo createFromParcel(Parcel in) {
            return new SettlementInfo(in);
        }

        @Override
        public SettlementInfo[] newArray(int size) {
            return new SettlementInfo[size];
        }
    };

    public String getClaimNo() {
        return claimNo;
    }

    public void setClaimNo(String claimNo) {
        this.claimNo = claimNo;
    }

    public String getApplicationNo() {
        return applicationNo;
    }

    public void setApplicationNo(String applicationNo) {
        this.applicationNo = applicationNo;
    }

    public String getApplyDate() {
        return applyDate;
    }

    public void setApplyDate(String applyDate) {
        this.applyDate = applyDate;
    }

    public String getAccidentRealName() {
        return accidentRealName;
    }

    public void setAccidentRealName(String accidentRealName) {
        this.accidentRealName = accidentRealName;
    }

    public String getApplicant() {
        return applicant;
    }

    public void setApplicant(String applicant) {
        this.applicant = applicant;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public int getCompensation() {
        return compensation;
    }

    public void setCompensation(int compensation) {
        this.compensation = compensation;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.claimNo);
        parcel.writeString(this.applicationNo);
        parcel.writeString(this.applyDate);
        parcel.writeString(this.accidentRealName);
        parcel.writeString(this.applicant);
        parcel.writeInt(status);
        parcel.writeString(this.statusName);
        parcel.writeInt(compensation);
    }

    /**
     * 是否显示分享按钮
     */
    public boolean isShowShare() {
        // True only when both checks pass: compensation 1 with status equal to
        // ClaimStatus.CaseClosed's value gives true, while compensation 0 gives false whatever the
        // status.
        return getCompensation() == 1 && getStatus() == ClaimStatus.CaseClosed.getValue();
    }
}
