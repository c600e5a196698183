/*
 * Names component layouts by a numeric value and resolves a value with fromValue. Unlike the
 * sibling types, it has no setters, so its values and names cannot be changed at runtime.
 */
package com.app.base.data.enums;

public enum EComponentType {

    Unknown(-1, "未知，请升级"),

    Disease(1, "重疾险"),
    Annuity(2, "分红型年金险"),
    Universal_Separate(3, "万能险账户"),
    ChooseSocialSecurity(4, "住院医疗险"),
    OnlyShow4(5, "仅显示"),
    ChoosePlan(6, "计划类"),
    ChooseCopies(7, "选择份数"),
    InputCoverageChooseBoth(8, "选择保险期间和交费期间"),
    OnlyInputCoverage4(9, "输入保额算保费,保险期间和交费期间固定");


    private int value;
    private String name;

    EComponentType(int value, String name) {
        this.value = value;
        this.name = name;
    }

    public int getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    /**
     * A linear scan; unmatched values such as 0 or 10 return Unknown.
     */
    public static EComponentType fromValue(int value) {
        for (EComponentType type : values())
            if (value == type.getValue())
                return type;
        return Unknown;
    }
}
