/*
 * Lists claim image categories by numeric value with their labels. fromValue resolves a value to
 * its category.
 */
package com.app.base.data.enums;

public enum EImageType {

    Unknown(-1, "未知，请升级"),

    /**
     * The values are sparse (4, 5, 9, 10, 11, 14, 23), so they cannot serve as indices into
     * values().
     */
    Identity_Certificate_Insured(4, "被保险人有效身份证明"),

    Identity_Certificate_Agency(5, "代办人身份证明"),

    Medical_Expenses_Invoice(9, "医疗费发票/医疗费用报销凭证/医疗费社保结算明细表"),

    Medical_Records_Outpatient(10, "门诊病历（门诊相关检验报告单）"),

    Hospital_Discharge_Certificate(11, "门诊病历/出院证明/出院小结/住院病历/病理报告"),

    Medical_Expense_Detail(14, "医疗费用明细单（医疗费用清单）"),

    Bank_Book_OR_Card(23, "存折/卡");

    private int value;
    private String name;

    EImageType(int value, String name) {
        this.value = value;
        this.name = name;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Any value that no constant carries, such as 1 or 12, returns Unknown.
     */
    public static EImageType fromValue(int value) {
        for (EImageType type : EImageType.values()) {
            if (value == type.getValue())
                return type;
        }
        return Unknown;
    }
}
