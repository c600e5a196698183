/*
 * Maps stored gender codes to constants with Chinese display names; getText hands that name to the
 * TextProvider interface, and getDefault supplies the constants offered for choosing.
 */
package com.app.base.data.enums;

import com.app.base.ui.dialog.dialoglist.TextProvider;

import java.util.ArrayList;

/**
 * 性别. The values follow ID numbers (an odd 17th digit is male = 1).
 */
public enum Gender implements TextProvider {
    Unknown(-1, "未知"),
    FeMale(0, "女"),
    Male(1, "男"),
    ;

    private final int value;
    private final String name;

    Gender(int value, String name) {
        this.value = value;
        this.name = name;
    }

    public int getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    public static Gender fromValue(int value) {
        for (Gender g : values()) {
            if (g.value == value) {
                return g;
            }
        }
        // An unlisted code such as 2 yields Unknown, never null.
        return Unknown;
    }

    /**
     * The choosable genders; Unknown is left out.
     */
    public static ArrayList<Gender> getDefault() {
        // A new list is built on each call, so a caller may change it freely; Male is listed
        // before FeMale.
        ArrayList<Gender> list = new ArrayList<>(2);
        list.add(Male);
        list.add(FeMale);
        return list;
    }

    @Override
    public CharSequence getText() {
        return name;
    }
}
