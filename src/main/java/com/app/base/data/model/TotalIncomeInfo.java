/*
 * Holds an income summary: a cumulative total that may be null, plus a list of per-month records.
 * It also writes both into an Android Parcel so it can be passed between components. The Parcel
 * constructor reads the fields back in the same order writeToParcel wrote them.
 */
package com.app.base.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 收益情况（月度收益，总收益）
 */

public class TotalIncomeInfo implements Parcelable{


    /**
     * 历月收益
     */
    private Long totalIncome;

    /**
     * 每月收益
     */
    private List<IncomeMonthInfo> monthIncomes;

    public Long getTotalIncome() {

        return totalIncome;
    }

    public void setTotalIncome(Long totalIncome) {
        this.totalIncome = totalIncome;
    }

    public List<IncomeMonthInfo> getMonthIncomes() {
        return monthIncomes;
    }

    public void setMonthIncomes(List<IncomeMonthInfo> monthIncomes) {
        this.monthIncomes = monthIncomes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags the Long with its type, so a null total round-trips as null instead of
        // failing.
        dest.writeValue(this.totalIncome);
        dest.writeTypedList(this.monthIncomes);
    }

    public TotalIncomeInfo() {
    }

    protected TotalIncomeInfo(Parcel in) {
        // Must read in the same order as writeToParcel, total first and then the list, because a
        // Parcel is a flat stream with no field names.
        this.totalIncome = (Long) in.readValue(Long.class.getClassLoader());
        this.monthIncomes = in.createTypedArrayList(IncomeMonthInfo.CREATOR);
    }

    public static final Creator<TotalIncomeInfo> CREATOR = new Creator<TotalIncomeInfo>() {
        @Override
        public TotalIncomeInfo createFromParcel(Parcel source) {return new TotalIncomeInfo(source);}

        @Override
        public TotalIncomeInfo[] newArray(int size) {return new TotalIncomeInfo[size];}
    };
}
