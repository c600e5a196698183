/*
 * Maps the tax-residency codes, held as the strings "1" to "3", to labels shown in a dialog list
 * through TextProvider. fromValue and getPosition compare with TextUtils.equals, which accepts
 * null. A null or unrecognised code therefore gives Unknown or -1 instead of throwing.
 */
package com.app.base.data.enums;

import android.text.TextUtils;

import com.app.base.ui.dialog.dialoglist.TextProvider;

import java.util.ArrayList;

/**
 * 税收居民标识
 */
public enum TaxResidentId implements TextProvider {
    /**
     * 1: 仅为中国税收居民
     * 2: 仅为非居民
     * 3: 既是中国税收居民又是其他国家（地区）税收居民
     */
    Unknown("", "未知"),
    Only_For_Chinese("1", "仅为中国税收居民"),
    Only_For_Non_Resident("2", "仅为非居民"),
    Both_Chinese_And_Other_Countries_Tax("3", "既是中国税收居民又是其他国家（地区）税收居民");

    private String value;
    private String name;

    TaxResidentId(String value, String name) {
        this.value = value;
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Example: "2" gives Only_For_Non_Resident. An empty string matches Unknown's own code
     * directly, and null matches nothing, so it also ends at Unknown.
     */
    public static TaxResidentId fromValue(String value) {
        for (TaxResidentId idEnum : values()) {
            if (TextUtils.equals(value, idEnum.getValue())) {
                return idEnum;
            }
        }
        return Unknown;
    }

    /**
     * Leaves out Unknown so the picker offers only the three real choices, in the order that
     * getPosition numbers 0, 1 and 2.
     */
    public static ArrayList<TaxResidentId> getDefault() {
        ArrayList<TaxResidentId> arrayList = new ArrayList<>(3);
        arrayList.add(Only_For_Chinese);
        arrayList.add(Only_For_Non_Resident);
        arrayList.add(Both_Chinese_And_Other_Countries_Tax);
        return arrayList;
    }

    /**
     * Example: "3" gives 2. Any other string, the empty string, or null gives -1.
     */
    public static int getPosition(String value) {
        if (TextUtils.equals(value, Only_For_Chinese.getValue())) {
            return 0;
        }
        else if (TextUtils.equals(value, Only_For_Non_Resident.getValue())) {
            return 1;
        }
        else if (TextUtils.equals(value, Both_Chinese_And_Other_Countries_Tax.getValue())) {
            return 2;
        } else {
            return -1;
        }
    }

    @Override
    public CharSequence getText() {
        return name;
    }
}
