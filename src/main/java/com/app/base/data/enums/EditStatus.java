/*
 * Enumerates the stages of editing progress, each with an int value, a status label, a stage
 * description and a color resource id. fromValue turns a stored value into a stage. Every constant
 * shown uses the same color resource. The values include the negative stages -10 and -5, declared
 * before Init (0).
 */
package com.app.base.data.enums;

import com.app.base.R;

public enum EditStatus {

    UnKnown(-1, "未知，请升级", "", R.color.default_color_guide),
    ToQuestionnaire(-10, "编辑中", "问卷提交成功", R.color.default_color_guide),
    ToHolderInsured(-5, "编辑中", "投被保人基本信息页面", R.color.default_color_guide),

    Init(0, "编辑中", "初始", R.color.default_color_guide),
    ToPlan(1, "编辑中", "保障方案", R.color.default_color_guide),
    ToHolder(2, "编辑中", "投保人", R.color.default_color_guide),
    ToInsured(3, "编辑中", "被保人", R.color.default_color_guide),

    ToBeneficiary(4, "编辑中", "受益人", R.color.default_color_guide),
    ToHealth(5, "编辑中", "健康告知", R.color.default_color_guide),
    ToFinancial(6, "编辑中", "财务告知", R.color.default_color_guide),
    ToBankAccount(7, "待保存", "银行账号", R.color.default_color_guide),
    ;

    private int value;
    private String name;
    private String desc;
    private int colorResId;

    EditStatus(int value, String name, String desc, int colorResId) {
        this.value = value;
        this.name = name;
        this.desc = desc;
        this.colorResId = colorResId;
    }

    public int getValue() {
        return value;
    }

    /**
     * Setters mutate the shared constant. Changing a value here changes what fromValue finds for
     * every caller.
     */
    public void setValue(int value) {
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getColorResId() {
        return colorResId;
    }

    public void setColorResId(int colorResId) {
        this.colorResId = colorResId;
    }

    /**
     * Scans in declaration order and returns the first match. A value that is not listed, such as
     * 8, gives UnKnown.
     */
    public static EditStatus fromValue(int value) {
        for (EditStatus t : EditStatus.values()) {
            if (value == t.getValue()) {
                return t;
            }
        }
        return UnKnown;
    }
}
