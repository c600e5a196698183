/*
 * Maps claim accident-result codes to constants with Chinese display names; fromValue scans the
 * constants in declaration order and returns the first one with a matching code.
 */
package com.app.base.data.enums;

/**
 * 事故结果 of a claim; an accident can have several.
 */
public enum AccidentResult {
    Unknown(-1, "未知"),
    Outpatient(1, "门诊"),
    InHospital(2, "住院"),
    SevereDisease(3, "重疾"),
    Death(4, "身故"),
    Disability(5, "伤残"),
    ;

    private final int value;
    private final String name;

    AccidentResult(int value, String name) {
        this.value = value;
        this.name = name;
    }

    public int getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    public static AccidentResult fromValue(int value) {
        for (AccidentResult r : values()) {
            if (r.value == value) {
                return r;
            }
        }
        // Any unlisted code, such as 0 or 6, falls back to Unknown rather than null.
        return Unknown;
    }
}
