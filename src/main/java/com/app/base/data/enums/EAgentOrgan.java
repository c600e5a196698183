/*
 * Maps agent branch codes to region names. fromValue resolves a code string and falls back to
 * Unknown.
 */
package com.app.base.data.enums;

import android.text.TextUtils;

public enum EAgentOrgan {
    /**
     * Because this code is empty, fromValue("") matches Unknown directly, while null matches no
     * constant and also ends at Unknown.
     */
    Unknown("", "未知"),

    BeiJing("102", "北京"),
    SiChuan("104", "四川"),
    ShanXi("127", "山西"),
    ChongQing("124", "重庆"),
    GuangXi("130", "广西"),
    ShenZhen("112", "深圳");

    private String code;
    private String name;

    EAgentOrgan(String code, String name) {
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


    public static EAgentOrgan fromValue(String code) {
        for (EAgentOrgan organ : EAgentOrgan.values()) {
            if (TextUtils.equals(code, organ.getCode())) {
                return organ;
            }
        }
        return Unknown;
    }
}
