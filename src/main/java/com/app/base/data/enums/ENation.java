/*
 * Models the nation or region choice as constants, each holding a stored value, a display name and
 * a certificate-number prefix. Lookups go three ways: from a stored value with fromValue, from a
 * display name to an index in the getDefault list with getPosition, and from a certificate
 * number's prefix with getNationFromCertiNo. getText labels each entry with its name.
 */
package com.app.base.data.enums;

import android.text.TextUtils;

import com.app.base.ui.dialog.dialoglist.TextProvider;

import java.util.ArrayList;

public enum ENation implements TextProvider {

    Unknown("", "未知", ""),
    China("1", "中国", ""),
    HongKong("2", "中国香港", "810000"),
    Macao("3", "中国澳门", "820000"),
    Taiwan("4", "中国台湾", "830000"),
    ;

    private String value;
    private String name;
    private String code;

    ENation(String value, String name, String code) {
        this.value = value;
        this.name = name;
        this.code = code;
    }

    public String getValue() {
        return value;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    /**
     * Compares values with TextUtils.equals. Any value with no matching constant, including null,
     * returns Unknown.
     */
    public static ENation fromValue(String value) {
        for (ENation e : ENation.values()) {
            if (TextUtils.equals(value, e.getValue())) {
                return e;
            }
        }
        return Unknown;
    }

    public static ArrayList<ENation> getDefault() {
        ArrayList<ENation> types = new ArrayList<>(4);
        types.add(China);
        types.add(HongKong);
        types.add(Macao);
        types.add(Taiwan);
        return types;
    }

    /**
     * The index follows getDefault's order. China needs an exact name match, while the other three
     * use contains, so any part of their name also resolves to their index. Anything else gives
     * -1.
     */
    public static int getPosition(String value) {
        if (TextUtils.equals(value, China.getName())) return 0;
        if (HongKong.getName().contains(value)) return 1;
        if (Macao.getName().contains(value)) return 2;
        if (Taiwan.getName().contains(value)) return 3;
        return -1;
    }

    /**
     * Compares by name, so this is true only for China.
     */
    public boolean isChina() {
        return TextUtils.equals(getName(), ENation.China.getName());
    }

    /**
     * True only for HongKong, Macao and Taiwan; China and Unknown give false.
     */
    public boolean isChinaOther() {
        return TextUtils.equals(getName(), ENation.HongKong.getName())
                || TextUtils.equals(getName(), ENation.Macao.getName())
                || TextUtils.equals(getName(), ENation.Taiwan.getName());
    }

    @Override
    public CharSequence getText() {
        return getName();
    }

    /**
     * A null or empty number defaults to China, as does any number whose prefix matches none of
     * the three codes. The prefixes are checked in the order HongKong, Macao, Taiwan.
     */
    public static ENation getNationFromCertiNo(String certiNo) {
        if (TextUtils.isEmpty(certiNo)) {
            return ENation.China;
        }
        if (certiNo.startsWith(ENation.HongKong.getCode())) {
            return HongKong;
        }

        if (certiNo.startsWith(ENation.Macao.getCode())) {
            return Macao;
        }

        if (certiNo.startsWith(ENation.Taiwan.getCode())) {
            return Taiwan;
        }
        return ENation.China;
    }
}
