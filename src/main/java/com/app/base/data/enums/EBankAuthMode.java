/*
 * Lists bank-card verification modes by the string value used for them. fromValue resolves that
 * string and falls back to Unknown.
 */
package com.app.base.data.enums;

import android.text.TextUtils;

public enum EBankAuthMode {

    Unknown("", "未知"),

    SMS("SMS", "短信验证码鉴权"),
    JUMP("JUMP", "跳转网页鉴权"),
    /**
     * The string value "REPLYSMS" differs from the constant's name, so code must compare against
     * getValue and not name().
     */
    REPLY_SMS("REPLYSMS", "回复短信鉴权"),
    DIRECT("DIRECT", "");

    private String value;
    private String name;

    EBankAuthMode(String value, String name) {
        this.value = value;
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Exact, case-sensitive match; an empty string matches Unknown itself.
     */
    public static EBankAuthMode fromValue(String value) {
        for (EBankAuthMode authMode : values()) {
            if (TextUtils.equals(value, authMode.getValue())) {
                return authMode;
            }
        }
        return Unknown;
    }
}
