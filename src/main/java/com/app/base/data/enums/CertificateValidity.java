/*
 * Holds the choices for a document's validity period. Each constant carries a numeric value, a
 * label for list dialogs and a date string that marks the long-term case. getDefault supplies the
 * picker choices, and getClaimShowName turns either long-term date string back into the long-term
 * label.
 */
package com.app.base.data.enums;

import android.text.TextUtils;

import com.app.base.ui.dialog.dialoglist.TextProvider;

import java.util.ArrayList;

public enum CertificateValidity implements TextProvider {

    UNKNOWN(-1, "未知，请升级", "0000-00-00"),

    /**
     * Long and LongClaim share the value 0 and the label and differ only in the sentinel date, so
     * the value alone cannot tell them apart.
     */
    Long(0, "长期有效", "9999-12-31"),
    LongClaim(0, "长期有效", "9999-09-09"),
    Until(1, "有效期至...", "");

    private int value;
    private String name;
    private String showStr;

    CertificateValidity(int value, String name, String showStr) {
        this.value = value;
        this.name = name;
        this.showStr = showStr;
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

    public String getShowStr() {
        return showStr;
    }

    public void setShowStr(String showStr) {
        this.showStr = showStr;
    }

    /**
     * LongClaim and UNKNOWN are not offered; the list holds only Long and Until.
     */
    public static ArrayList<CertificateValidity> getDefault() {
        ArrayList<CertificateValidity> certiValidityList = new ArrayList<>(2);
        certiValidityList.add(Long);
        certiValidityList.add(Until);
        return certiValidityList;
    }

    /**
     * Either sentinel date, "9999-12-31" or "9999-09-09", is shown as the Long label; any other
     * string, null included, is returned as given.
     */
    public static String getClaimShowName(String showStr) {
        if (TextUtils.equals(showStr, Long.getShowStr()) || TextUtils.equals(showStr, LongClaim.getShowStr()))
            return Long.getName();
        return showStr;
    }

    @Override
    public CharSequence getText() {
        return name;
    }
}
