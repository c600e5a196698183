/*
 * Lists payment deduction modes, each with an int value and a display label. fromValue turns a
 * stored value into a constant, and getPosition turns it into an index in the getDefault list.
 */
package com.app.base.data.enums;

import com.app.base.ui.dialog.dialoglist.TextProvider;

import java.util.ArrayList;

public enum EPayMode implements TextProvider {

    Unknown(-1, ""),
    RealTime(1, "实时扣款"),
    Batch(2, "批量扣款"),
    ;

    private int value;
    private String name;

    EPayMode(int value, String name) {
        this.value = value;
        this.name = name;
    }

    public int getValue() {
        return value;
    }

    /**
     * These setters change the shared enum constant, so a new value affects every later fromValue
     * and getPosition lookup in the process.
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

    /**
     * A value with no match, such as 3, returns Unknown (-1).
     */
    public static EPayMode fromValue(int value) {
        for (EPayMode t : EPayMode.values()) {
            if (value == t.getValue()) {
                return t;
            }
        }
        return Unknown;
    }

    public static ArrayList<EPayMode> getDefault() {
        ArrayList<EPayMode> types = new ArrayList<>(2);
        types.add(RealTime);
        types.add(Batch);
        return types;
    }

    /**
     * Value 1 gives 0 and value 2 gives 1, matching getDefault's order; any other value gives -1.
     */
    public static int getPosition(int type) {
        if (type == RealTime.getValue()) return 0;
        if (type == Batch.getValue()) return 1;
        return -1;
    }

    @Override
    public CharSequence getText() {
        return name;
    }
}
