/*
 * Holds the outpatient part of a claim: hospital code and name, a single date string, four money
 * amounts and a list of accident strings, parcelled as a fixed sequence. It shares most fields
 * with the inpatient bean but has no discharge date or bed fee, so the two parcel layouts differ
 * and one class cannot read the other's data. Amounts are kept exactly as set and are not checked
 * against each other.
 */
package com.evletix.life.tpbb.quickclaim.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class OutpatientInfo implements Parcelable {
    private String hospitalCode;
    private String hospitalName;
    private String firstDate;
    /**
     * 总发票金额
     */
    private long sumInvoiceAmount;
    /**
     * 社保支付金额
     */
    private long societyPayAmount;
    /**
     * 其他费用
     */
    private long otherAmount;
    /**
     * 自费金额
     */
    private long ownExpenseAmount;

    /**
     * A null list stays null through the parcel round trip; an empty list comes back as an empty
     * ArrayList.
     */
    private ArrayList<String> accidentList;

    public String getHospitalCode() {
        return hospitalCode;
    }

    public void setHospitalCode(String hospitalCode) {
        this.hospitalCode = hospitalCode;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getFirstDate() {
        return firstDate;
    }

    public void setFirstDate(String firstDate) {
        this.firstDate = firstDate;
    }

    public long getSumInvoiceAmount() {
        return sumInvoiceAmount;
    }

    public void setSumInvoiceAmount(long sumInvoiceAmount) {
        this.sumInvoiceAmount = sumInvoiceAmount;
    }

    public long getSocietyPayAmount() {
        return societyPayAmount;
    }

    public void setSocietyPayAmount(long societyPayAmount) {
        this.societyPayAmount = societyPayAmount;
    }

    public long getOtherAmount() {
        return otherAmount;
    }

    public void setOtherAmount(long otherAmount) {
        this.otherAmount = otherAmount;
    }

    public long getOwnExpenseAmount() {
        return ownExpenseAmount;
    }

    public void setOwnExpenseAmount(long ownExpenseAmount) {
        this.ownExpenseAmount = ownExpenseAmount;
    }

    /**
     * Returns the stored list itself, so edits through it change this object.
     */
    public ArrayList<String> getAccidentList() {
        return accidentList;
    }

    /**
     * Stores the caller's list without copying it.
     */
    public void setAccidentList(ArrayList<String> accidentList) {
        this.accidentList = accidentList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.hospitalCode);
        dest.writeString(this.hospitalName);
        dest.writeString(this.firstDate);
        // The four amounts are written as total, social-insurance payment, other, own expense, and
        // the Parcel constructor must read them in that same order.
        dest.writeLong(this.sumInvoiceAmount);
        dest.writeLong(this.societyPayAmount);
        dest.writeLong(this.otherAmount);
        dest.writeLong(this.ownExpenseAmount);
        dest.writeStringList(this.accidentList);
    }

    public OutpatientInfo() {
    }

    /**
     * Mirrors writeToParcel field by field: three strings, four longs, then the list.
     */
    protected OutpatientInfo(Parcel in) {
        this.hospitalCode = in.readString();
        this.hospitalName = in.readString();
        this.firstDate = in.readString();
        this.sumInvoiceAmount = in.readLong();
        this.societyPayAmount = in.readLong();
        this.otherAmount = in.readLong();
        this.ownExpenseAmount = in.readLong();
        this.accidentList = in.createStringArrayList();
    }

    public static final Creator<OutpatientInfo> CREATOR = new Creator<OutpatientInfo>() {
        @Override
        public OutpatientInfo createFromParcel(Parcel source) {
            return new OutpatientInfo(source);
        }

        @Override
        public OutpatientInfo[] newArray(int size) {
            return new OutpatientInfo[size];
        }
    };
}
