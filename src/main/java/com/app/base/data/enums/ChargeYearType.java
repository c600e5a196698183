/*
 * Describes premium payment modes by their numeric value. generateDisplayStr builds a display
 * label from a mode value plus a count of years, ages or months, and generateDisplayStrForChoose
 * builds labels for a plain choice of years. Both fall back to the single-payment label when the
 * count is 0.
 */
package com.app.base.data.enums;

public enum ChargeYearType {
    Unknown(-1, "未知，请升级", ""),

    Unrelated(0, "无关", "无关"),
    Singly(1, "趸交", "趸交"),
    Yearly(2, "按年限交", "年交"),
    ToAge(3, "交至某确定年龄", "年交"),
    FullLife(4, "终生交费", "终身"),
    Irregularly(5, "不定期交", "不定期"),
    Monthly(6, "按月交", "月交");

    private int value;
    private String desc;
    /**
     * type is a short form of the label; none of the methods here read it.
     */
    private String type;

    ChargeYearType(int value, String desc, String type) {
        this.value = value;
        this.desc = desc;
        this.type = type;
    }


    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public static ChargeYearType fromValue(int value) {
        for (ChargeYearType chargeType : ChargeYearType.values())
            if (value == chargeType.getValue())
                return chargeType;
        return Unknown;
    }

    /**
     * Traced cases: mode 2 with 20 gives "20 年交", mode 3 with 60 gives "至 60 周岁", and mode 6 with
     * 12 gives "12 月交". Mode 3 or 6 with a count of 0 or less fails its branch and drops to the
     * final else, so mode 3 with 0 shows the single-payment label. A negative count in the year
     * branches yields an empty string.
     */
    public static String generateDisplayStr(int chargeType, int chargeYear2) {
        StringBuilder sb = new StringBuilder();
        if (chargeType == Singly.getValue()) sb.append(Singly.getDesc());
        else if (chargeType == FullLife.getValue()) sb.append(FullLife.getDesc());
        else if (chargeType == Yearly.getValue()) {
            // Under the yearly mode a count of 0 means the premium is paid once.
            if (chargeYear2 == 0) sb.append(Singly.getDesc());
            else if (chargeYear2 > 0) sb.append(chargeYear2).append(" 年交");
        } else if (chargeType == ToAge.getValue() && chargeYear2 > 0) {
            sb.append("至 ").append(chargeYear2).append(" 周岁");
        } else if (chargeType == Monthly.getValue() && chargeYear2 > 0) {
            sb.append(chargeYear2).append(" 月交");
        } else if (chargeType == Irregularly.getValue()) {
            sb.append(Irregularly.getDesc());
        } else {//其余情况按年限展示
            if (chargeYear2 == 0) sb.append(Singly.getDesc());
            else if (chargeYear2 > 0) sb.append(chargeYear2).append(" 年交");
        }
        return sb.toString();
    }

    /**
     * Matches the final else of generateDisplayStr: 0 gives the single-payment label, 10 gives "10
     * 年交", and a negative count gives "".
     */
    public static String generateDisplayStrForChoose(int chargeYear) {
        StringBuilder sb = new StringBuilder();
        if (chargeYear == 0) sb.append(Singly.getDesc());
        else if (chargeYear > 0) sb.append(chargeYear).append(" 年交");
        return sb.toString();
    }
}
