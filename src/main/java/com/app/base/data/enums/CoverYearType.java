/*
 * Describes insurance coverage-period modes by numeric value. generateDisplayStr turns a mode and
 * a count into a compact label, as the existing format comment shows.
 */
package com.app.base.data.enums;

public enum CoverYearType {
    Unknown(-1, "未知，请升级"),

    Unrelated(0, "无关"),
    FullLife(1, "终身"),
    Yearly(2, "按年限保"),
    ToAge(3, "保至某确定年龄"),
    Monthly(4, "按月保"),
    Day(5, "按天保");

    private int value;
    private String name;

    CoverYearType(int value, String name) {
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

    public static CoverYearType fromValue(int value) {
        for (CoverYearType coverType : CoverYearType.values()) {
            if (value == coverType.getValue()) {
                return coverType;
            }
        }
        return Unknown;
    }

    /**
     * Traced cases: mode 1 gives the lifelong label whatever the count; mode 2 with 10 gives
     * "10年"; mode 3 with 55 gives "至55周岁"; modes 4 and 5 append months and days. Unrelated,
     * Unknown, unmatched modes and a count of 0 or less give "". Unlike ChargeYearType, no spaces
     * are inserted.
     */
    public static String generateDisplayStr(int coverType, int coverYear2) {
        //格式：终身，10年，至55周岁
        StringBuilder sb = new StringBuilder();
        if (coverType == FullLife.getValue()) {
            sb.append(FullLife.getName());
        } else if (coverType == Yearly.getValue()) {
            if (coverYear2 > 0) sb.append(coverYear2).append("年");
        } else if (coverType == ToAge.getValue()) {
            if (coverYear2 > 0) sb.append("至").append(coverYear2).append("周岁");
        } else if (coverType == Monthly.getValue()) {
            if (coverYear2 > 0) sb.append(coverYear2).append("月");
        } else if (coverType == Day.getValue()) {
            if (coverYear2 > 0) sb.append(coverYear2).append("天");
        }
        return sb.toString();
    }
}
