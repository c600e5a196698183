/*
 * Lists increase, decrease, no change and an unknown fallback, each with a numeric value, a
 * display label and a short description, and supplies the display label as list-dialog text
 * through TextProvider. Lookup by label checks only the three known constants, so any label that
 * matches none of them, null included, gives UNKNOWN.
 */
package com.evletix.life.tpbb.longinsurance.data.model;

import com.app.base.ui.dialog.dialoglist.TextProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 3种不同类型情形公用对象
 */
public enum CommonChange implements TextProvider {
    INC(1, "增加", "增"),
    DEC(-1, "减少", "减"),
    UNCHANGE(0, "无变化", "无变化"),
    UNKNOWN(-11, "", "未知");

    private int value;
    private String displayDesc;
    private String desc;

    CommonChange(int value, String displayDesc, String desc) {
        this.value = value;
        this.displayDesc = displayDesc;
        this.desc = desc;
    }

    public int getValue() {
        return value;
    }

    /**
     * The setters change fields on the shared enum constant, so every user of that constant sees
     * the change for the rest of the process.
     */
    public void setValue(int value) {
        this.value = value;
    }

    public String getDisplayDesc() {
        return displayDesc;
    }

    public void setDisplayDesc(String displayDesc) {
        this.displayDesc = displayDesc;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public CharSequence getText() {
        return getDisplayDesc();
    }

    /**
     * Builds a new list on each call, in the order no change, increase, decrease, and leaves out
     * UNKNOWN.
     */
    public static List<CommonChange> getWeights() {
        ArrayList<CommonChange> weights = new ArrayList<CommonChange>(3);
        weights.add(UNCHANGE);
        weights.add(INC);
        weights.add(DEC);
        return weights;
    }

    public static CommonChange getCommonChangeByDisplayDesc(String displayDesc) {
        for (CommonChange weight : getWeights()) {
            if (weight.getDisplayDesc().equals(displayDesc)) {
                return weight;
            }
        }
        return UNKNOWN;
    }
}
