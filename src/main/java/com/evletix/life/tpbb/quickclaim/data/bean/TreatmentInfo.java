/*
 * Describes one outpatient or inpatient visit: a type code, a hospital, visit dates, several money
 * amounts and a list of diagnosis results, all Parcelable so a visit can be handed between Android
 * components. The type code decides which of isOutpatient or isInpatient answers true, and
 * getAccidentStringList flattens the diagnosis list into its ids. Serialization writes and reads
 * the fields in one fixed order, including the nested hospital object and the typed diagnosis
 * list.
 */
package com.evletix.life.tpbb.quickclaim.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.app.base.data.enums.AccidentResult;

import java.util.ArrayList;

/**
 * 就诊（门急诊/住院）信息
 */
public class TreatmentInfo implements Parcelable {

    /**
     * Compared with the AccidentResult.Outpatient and AccidentResult.InHospital values; a code
     * equal to neither makes both isOutpatient and isInpatient return false.
     */
    private int type;
    private HospitalInfo hospital;
    private String firstDate;
    private String inDate;
    private String outDate;
    /**
     * Amounts are longs that start at 0, so a visit built with only a type reports zero for every
     * amount until a setter runs.
     */
    private long sumInvoiceAmount = 0;//	发票总额
    private long societyPayAmount = 0;//社保统筹支付
    private long otherAmount = 0;//其他商保报销
    private long bedAmount = 0;//	陪床费
    private long ownExpenseAmount = 0;
    private ArrayList<DiagnosticResultInfo> accidentList;

    /**
     * Only the type is set; hospital, dates and the diagnosis list stay null until their setters
     * are called.
     */
    public TreatmentInfo(int type) {
        this.type = type;
    }

    protected TreatmentInfo(Parcel in) {
        type = in.readInt();
        // Needs HospitalInfo's class loader to rebuild the nested Parcelable written by
        // writeParcelable.
        hospital = in.readParcelable(HospitalInfo.class.getClassLoader());
        firstDate = in.readString();
        inDate = in.readString();
        outDate = in.readString();
        sumInvoiceAmount = in.readLong();
        societyPayAmount = in.readLong();
        otherAmount = in.readLong();
        bedAmount = in.readLong();
        ownExpenseAmount = in.readLong();
        // Pairs with writeTypedList; a null list written there comes back as null here, not as an
        // empty list.
        accidentList = in.createTypedArrayList(DiagnosticResultInfo.CREATOR);
    }

    public static final Creator<TreatmentInfo> CREATOR = new Creator<TreatmentInfo>() {
        @Override
        public TreatmentInfo createFromParcel(Parcel in) {
            return new TreatmentInfo(in);
        }

        @Override
        public TreatmentInfo[] newArray(int size) {
            return new TreatmentInfo[size];
        }
    };

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public HospitalInfo getHospital() {
        return hospital;
    }

    public void setHospital(HospitalInfo hospital) {
        this.hospital = hospital;
    }

    public String getFirstDate() {
        return firstDate;
    }

    public void setFirstDate(String firstDate) {
        this.firstDate = firstDate;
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

    public ArrayList<DiagnosticResultInfo> getAccidentList() {
        return accidentList;
    }

    public void setAccidentList(ArrayList<DiagnosticResultInfo> accidentList) {
        this.accidentList = accidentList;
    }

    public boolean isOutpatient() {
        return type == AccidentResult.Outpatient.getValue();
    }

    public boolean isInpatient() {
        return type == AccidentResult.InHospital.getValue();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        // Field order here must match the Parcel constructor exactly; the nested hospital is
        // written with the same flags passed in.
        dest.writeParcelable(hospital, flags);
        dest.writeString(firstDate);
        dest.writeString(inDate);
        dest.writeString(outDate);
        dest.writeLong(sumInvoiceAmount);
        dest.writeLong(societyPayAmount);
        dest.writeLong(otherAmount);
        dest.writeLong(bedAmount);
        dest.writeLong(ownExpenseAmount);
        dest.writeTypedList(accidentList);
    }

    /**
     * @return 诊断ID集合
     */
    public ArrayList<String> getAccidentStringList() {
        // Null and empty lists both give a new empty list, so callers never receive null from this
        // method.
        if (accidentList == null || accidentList.isEmpty()) {
            return new ArrayList<>(0);
        }
        // Sized to the source list; ids keep the order of accidentList, so two results give a
        // two-element list of their ids in the same sequence.
        ArrayList<String> accidentStringList = new ArrayList<>(accidentList.size());
        for (DiagnosticResultInfo resultInfo : accidentList) {
            accidentStringList.add(resultInfo.getAccidentId());
        }
        return accidentStringList;
    }
}
