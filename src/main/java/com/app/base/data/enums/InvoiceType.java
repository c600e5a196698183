/*
 * Defines invoice amount bands by code and label. fromCode resolves a stored code to a constant,
 * and isLegal checks whether a combined premium falls inside the band of this constant.
 */
package com.app.base.data.enums;

import android.text.TextUtils;

public enum InvoiceType {

    UNKNOWN("-1", "未知，请升级"),
    BELOW_5K("b5k", "五千以下"),
    BETWEEN_5K_AND_10K("5k10k", "五千到一万"),
    ABOVE_10K("a10k", "一万元以上"),
    ;

    private String code;
    private String name;

    InvoiceType(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * A code with no match, including null, returns UNKNOWN.
     */
    public static InvoiceType fromCode(String code) {
        for (InvoiceType type : InvoiceType.values()) {
            if (TextUtils.equals(type.getCode(), code)) {
                return type;
            }
        }
        return InvoiceType.UNKNOWN;
    }

    /**
     * Both limits are inclusive, so the boundary amounts pass two bands. For example, 500000
     * passes BELOW_5K and BETWEEN_5K_AND_10K, and 1000000 passes BETWEEN_5K_AND_10K and ABOVE_10K.
     * UNKNOWN always returns false.
     */
    public boolean isLegal(long combinedPrem) {
        boolean result = true;
        if (TextUtils.equals(code, BELOW_5K.getCode())) {
            result = combinedPrem > 500000 ? false : result;
        } else if (TextUtils.equals(code, BETWEEN_5K_AND_10K.getCode())) {
            result = combinedPrem < 500000 || combinedPrem > 1000000 ? false : result;
        } else if (TextUtils.equals(code, ABOVE_10K.getCode())) {
            result = combinedPrem < 1000000 ? false : result;
        } else {
            result = false;
        }
        return result;
    }

}
