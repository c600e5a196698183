/*
 * Provides the bank list for selection UIs: each constant pairs a display name with a bank code
 * and supplies that name both to list dialogs through getText and to picker wheels through
 * getPickerViewText. fromCode turns a code back into a constant and falls back to UNKNOWN, and
 * getDefault builds the short list shown by default.
 */
package com.app.base.data.enums;

import android.text.TextUtils;

import com.app.base.ui.dialog.dialoglist.TextProvider;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.ArrayList;

public enum BankType implements TextProvider, IPickerViewData {

    UNKNOWN("未知银行，请升级", "0000"),

    ICBC("工商银行", "0001"),
    ABC("农业银行", "0004"),
    BOC("中国银行", "0003"),
    CCB("建设银行", "0002"),
    BOCOM("交通银行", "0005"),
    PSBC("邮储银行", "0015"),
    CNCB("中信银行", "0008"),
    PAB("平安银行", "0068"),
    CMB("招商银行", "0006"),
    CEB("光大银行", "0007"),
    CGB("广发银行", "0011"),
    CMBC("民生银行", "0012"),
    CIB("兴业银行", "0010"),
    SPDB("浦发银行", "0013"),
    HXB("华夏银行", "0009"),
    /**
     * BOG's code is not purely numeric, so codes must stay strings and be compared as strings,
     * never parsed as numbers.
     */
    BOG("广州银行", "A0128"),
    BOB("北京银行", "0067"),
    SDB("深圳发展银行", "0014"),
    BOS("上海银行", "0025"),;

    private String name;
    private String code;

    BankType(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Linear scan in declaration order, so if setCode ever gave two constants the same code the
     * earlier one would win; a null or unmatched code returns UNKNOWN, and "0000" also returns
     * UNKNOWN by matching it directly.
     */
    public static BankType fromCode(String code) {
        for (BankType bankType : BankType.values())
            if (TextUtils.equals(bankType.getCode(), code))
                return bankType;
        return UNKNOWN;
    }

    /**
     * Builds a new list on each call with 13 banks in a fixed order; UNKNOWN, PAB, HXB, BOG, BOB,
     * SDB and BOS are left out, so they are reachable only through fromCode.
     */
    public static ArrayList<BankType> getDefault() {
        final ArrayList<BankType> arrayList = new ArrayList<>(13);
        arrayList.add(ICBC);
        arrayList.add(ABC);
        arrayList.add(BOC);
        arrayList.add(CCB);
        arrayList.add(BOCOM);
        arrayList.add(PSBC);
        arrayList.add(CNCB);
        arrayList.add(CMB);
        arrayList.add(CEB);
        arrayList.add(CGB);
        arrayList.add(CMBC);
        arrayList.add(CIB);
        arrayList.add(SPDB);
        return arrayList;
    }

    @Override
    public CharSequence getText() {
        return name;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }
}
