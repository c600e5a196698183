/*
 * Gathers the inpatient part of a claim: the hospital, admission and discharge dates, five money
 * amounts and a list of accident strings, and moves them between components as a Parcelable. Dates
 * stay plain strings with no parsing or checking, and the amounts are longs stored exactly as
 * given; nothing here relates them to one another, so a total need not equal the sum of its parts.
 * writeToParcel and the Parcel constructor handle all ten fields in one fixed order, which both
 * must keep.
 */
package com.evletix.life.tpbb.quickclaim.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class InpatientInfo implements Parcelable {
    private String hospitalCode;
    private String hospitalName;
    /**
     * 入院日期
     */
    private String inDate;
    /**
     * 出院日期
     */
    private String outDate;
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
     * 其中床位费
     */
    private long bedAmount;
    /**
     * 自费金额
     */
    private long ownExpenseAmount;

    /**
     * Holds strings only; its parcelled form keeps the order, and a null list stays null after the
     * round trip.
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

    public String getInDate() {
        return inDate;
    }

    public void setInDate(String inDate) {
        this.inDate = inDate;
    }

    public String getOutDate() {
        return outDate;
    }

    public void setOutDate(String outDate) {
        this.outDate = outDate;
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

    public long getBedAmount() {
        return bedAmount;
    }

    public void setBedAmount(long bedAmount) {
        this.bedAmount = bedAmount;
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
     * Keeps the caller's list without copying, so later changes the caller makes to it show up
     * here.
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
        dest.writeString(this.inDate);
        dest.writeString(this.outDate);
        // The five amounts go out as longs in the order total, social-insurance payment, other,
        // bed, own expense; the reader takes them in the same order, so swapping two lines on one
        // side silently swaps the values.
        dest.writeLong(this.sumInvoiceAmount);
        dest.writeLong(this.societyPayAmount);
        dest.writeLong(this.otherAmount);
        dest.writeLong(this.bedAmount);
        dest.writeLong(this.ownExpenseAmount);
        // Written last; createStringArrayList reads it back into a new ArrayList, or null if null
        // was written.
        dest.writeStringList(this.accidentList);
    }

    public InpatientInfo() {
    }

    /**
     * Any field added to writeToParcel must be read here at the same position it is written.
     */
    protected InpatientInfo(Parcel in) {
        this.hospitalCode = in.readString();
        this.hospitalName = in.readString();
        this.inDate = in.readString();
        this.outDate = in.readString();
        this.sumInvoiceAmount = in.readLong();
        this.societyPayAmount = in.readLong();
        this.otherAmount = in.readLong();
        this.bedAmount = in.readLong();
        this.ownExpenseAmount = in.readLong();
        this.accidentList = in.createStringArrayList();
    }

    public static final Creator<InpatientInfo> CREATOR = new Creator<InpatientInfo>() {
        @Override
        public InpatientInfo createFromParcel(Parcel source) {
            return new InpatientInfo(source);
        }

        @Override
        public InpatientInfo[] newArray(int size) {
            return new InpatientInfo[size];
        }
    };
}
