/*
 * Maps signer-role codes to a label ending in a colon (name) and a plain label (desc). fromType
 * resolves a stored code back to its constant.
 */
package com.app.base.data.enums;

public enum ESignUserType {

    Unknown(-1, "未知，请升级", ""),
    Holder(1, "投保人:", "投保人"),
    Insured(2, "被保人:", "被保人"),
    Holder_Insured_Same(3, "投/被保人:", "投/被保人"),
    Insured_Legal_Guardian(4, "被保人的法定监护人:", ""),
    Agent(5, "代理人:", "代理人"),

    Comment_Holder(91, "投保人:", "投保人"),
    Comment_Insured(92, "投/被保人:", "投/被保人")
    ;

    private int type;
    private String name;
    private String desc;

    ESignUserType(int value, String name, String desc) {
        this.type = value;
        this.name = name;
        this.desc = desc;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * A linear scan. A code with no constant, such as 6, returns Unknown. Codes 91 and 92 are
     * separate constants, though their labels repeat those of Holder and Holder_Insured_Same.
     */
    public static ESignUserType fromType(int value) {
        for (ESignUserType type : ESignUserType.values()) {
            if (value == type.getType()) {
                return type;
            }
        }
        return Unknown;
    }
}
