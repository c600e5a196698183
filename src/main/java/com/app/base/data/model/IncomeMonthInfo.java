package com.app.base.data.model;

/**
 * One month of income (cents) in the total-income list; payTime is "yyyy-MM".
 */
public class IncomeMonthInfo extends GsonParcelable {
    private Long income;
    private String payTime;

    public Long getIncome() { return income; }
    public String getPayTime() { return payTime; }

    public static final Creator<IncomeMonthInfo> CREATOR = creator(IncomeMonthInfo.class);
}
