/*
 * Carries a pre-claim report: its number, the accident date and the person's name, certificate
 * type and certificate number. All five values are set through plain accessors with no checks and
 * passed between components as a Parcelable. The certificate type is a bare int here; nothing in
 * this class maps it to a named type.
 */
package com.evletix.life.tpbb.quickclaim.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 报案信息
 */
public class PreClaimInfo implements Parcelable {

    /**
     * 报案号
     */
    private String preclaimNo;
    /**
     * 出险日期
     */
    private String accidentDate;
    private String accidentRealName;
    /**
     * Parcelled as an int between the name and the certificate number; an unset value is 0 and
     * reads back as 0.
     */
    private int accidentCertiType;

    private String accidentCertiNo;

    public String getPreclaimNo() {
        return preclaimNo;
    }

    public void setPreclaimNo(String preclaimNo) {
        this.preclaimNo = preclaimNo;
    }

    public String getAccidentDate() {
        return accidentDate;
    }

    public void setAccidentDate(String accidentDate) {
        this.accidentDate = accidentDate;
    }

    public String getAccidentRealName() {
        return accidentRealName;
    }

    public void setAccidentRealName(String accidentRealName) {
        this.accidentRealName = accidentRealName;
    }

    public int getAccidentCertiType() {
        return accidentCertiType;
    }

    public void setAccidentCertiType(int accidentCertiType) {
        this.accidentCertiType = accidentCertiType;
    }

    public String getAccidentCertiNo() {
        return accidentCertiNo;
    }

    public void setAccidentCertiNo(String accidentCertiNo) {
        this.accidentCertiNo = accidentCertiNo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Four strings and one int go out in a fixed order; the Parcel constructor must read the
        // same sequence, because a Parcel keeps no field names and a mismatch would shift every
        // later value.
        dest.writeString(this.preclaimNo);
        dest.writeString(this.accidentDate);
        dest.writeString(this.accidentRealName);
        dest.writeInt(this.accidentCertiType);
        dest.writeString(this.accidentCertiNo);
    }

    public PreClaimInfo() {
    }

    /**
     * Reads in writeToParcel's order; null strings come back as null.
     */
    protected PreClaimInfo(Parcel in) {
        this.preclaimNo = in.readString();
        this.accidentDate = in.readString();
        this.accidentRealName = in.readString();
        this.accidentCertiType = in.readInt();
        this.accidentCertiNo = in.readString();
    }

    public static final Creator<PreClaimInfo> CREATOR = new Creator<PreClaimInfo>() {
        @Override
        public PreClaimInfo createFromParcel(Parcel source) {
            return new PreClaimInfo(source);
        }

        @Override
        public PreClaimInfo[] newArray(int size) {
            return new PreClaimInfo[size];
        }
    };
}
