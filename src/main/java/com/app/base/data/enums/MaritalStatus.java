/*
 * Maps marital status codes to labels for selection. getDefault gives the four choices.
 * getPosition turns a stored code into an index in that list, while fromValue resolves the code to
 * a constant.
 */
package com.app.base.data.enums;

import com.app.base.ui.dialog.dialoglist.TextProvider;

import java.util.ArrayList;

public enum MaritalStatus implements TextProvider {

    Unknown(-1, "未知，请升级"),
    Married(1, "已婚"),
    UnMarried(2, "未婚"),
    Divorce(3, "离婚"),
    Widowed(4, "丧偶"),
    ;

    private int value;
    private String name;

    MaritalStatus(int value, String name) {
        this.value = value;
        this.name = name;
    }

    public int getValue() {
        return value;
    }

    /**
     * Setters mutate the shared constant, so they change the results of fromValue and getPosition
     * for every caller.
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
     * A value with no match, such as 5, returns Unknown.
     */
    public static MaritalStatus fromValue(int value) {
        for (MaritalStatus t : MaritalStatus.values()) {
            if (value == t.getValue()) {
                return t;
            }
        }
        return Unknown;
    }

    public static ArrayList<MaritalStatus> getDefault() {
        ArrayList<MaritalStatus> types = new ArrayList<>(4);
        types.add(Married);
        types.add(UnMarried);
        types.add(Divorce);
        types.add(Widowed);
        return types;
    }

    /**
     * The index follows getDefault's order: 1 gives 0, 2 gives 1, 3 gives 2 and 4 gives 3.
     * Anything else, including Unknown's -1, gives -1.
     */
    public static int getPosition(int type) {
        if (type == Married.getValue()) return 0;
        if (type == UnMarried.getValue()) return 1;
        if (type == Divorce.getValue()) return 2;
        if (type == Widowed.getValue()) return 3;
        return -1;
    }

    @Override
    public CharSequence getText() {
        return name;
    }
}
