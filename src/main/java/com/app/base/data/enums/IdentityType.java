/*
 * Associates person identity roles with an int value and a string bizType. fromValue resolves the
 * int key to a constant, and fromBizType resolves the string key.
 */
package com.app.base.data.enums;

import android.text.TextUtils;

public enum IdentityType {

    Unknown(-1, "", "未知身份，请升级"),
    Holder(1, "893", "投保人"),
    Insured(2, "894", "被保险人"),
    Beneficiary(3, "895", "受益人"),
    Accident(4, "", "事故者"),
    Register(5, "", ""),

    EInsuranceConfirmation(6,"789","电子投保确认书"),
    ;

    private String bizType;
    private int value;
    private String name;

    IdentityType(int value, String name) {
        this.value = value;
        this.name = name;
    }

    IdentityType(int value, String bizType, String name) {
        this.value = value;
        this.bizType = bizType;
        this.name = name;
    }

    public int getValue() {
        return value;
    }

    /**
     * Setters mutate the shared constant, so they change the results of both lookups for every
     * caller.
     */
    public void setValue(int value) {
        this.value = value;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * A value with no match, such as 9, returns Unknown.
     */
    public static IdentityType fromValue(int value) {
        for (IdentityType t : IdentityType.values()) {
            if (value == t.getValue()) {
                return t;
            }
        }
        return Unknown;
    }

    /**
     * Returns the first constant, in declaration order, whose bizType equals the input. Unknown,
     * Accident and Register share the same bizType, so that key resolves to Unknown, which is
     * declared first. Input with no match returns Unknown.
     */
    public static IdentityType fromBizType(String bizType) {
        for (IdentityType type : IdentityType.values()) {
            if (TextUtils.equals(bizType, type.getBizType())){
                return type;
            }
        }
        return Unknown;
    }
}
