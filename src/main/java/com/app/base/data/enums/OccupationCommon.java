/*
 * Provides a short list of common occupations, each with an occupation code and three name levels.
 * fromValue resolves a code, and getDefault returns the list offered. getText builds a styled
 * label from name3, the two broader names and the code.
 */
package com.app.base.data.enums;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.app.base.R;
import com.app.base.ui.dialog.dialoglist.TextProvider;
import com.common.library.utils.AppContext;
import com.common.library.utils.SpanUtils;

import java.util.ArrayList;

public enum OccupationCommon implements TextProvider {

    /**
     * Unknown is what fromValue returns when no code matches, and it is not in getDefault.
     */
    Unknown("-1", "其他", "其他", "其他"),

    Children("190103", "家管", "家庭管理", "小儿"),
    Teacher("140101", "文教机关", "教育机构", "教师"),
    Student("140102", "文教机关", "教育机构", "学生(军警校除外)"),
    Grocer("170107", "一般商业", "买卖业", "杂货商"),
    Housewife("190101", "家管", "家庭管理", "家庭主妇"),
    Farmer("020102", "农牧业", "农业", "农夫"),
    OfficeStaff("010101", "一般", "机关团体公司", "内勤人员、一般公务人员");

    private String code;
    private String name1;
    private String name2;
    private String name3;

    OccupationCommon(String code, String name1, String name2, String name3) {
        this.code = code;
        this.name1 = name1;
        this.name2 = name2;
        this.name3 = name3;
    }

    public String getCode() {
        return code;
    }

    /**
     * Setters mutate the shared constant, which changes both fromValue and the labels built by
     * getText.
     */
    public void setCode(String code) {
        this.code = code;
    }

    public String getName1() {
        return name1;
    }

    public void setName1(String name1) {
        this.name1 = name1;
    }

    public String getName2() {
        return name2;
    }

    public void setName2(String name2) {
        this.name2 = name2;
    }

    public String getName3() {
        return name3;
    }

    public void setName3(String name3) {
        this.name3 = name3;
    }

    /**
     * Uses an exact string match, so leading zeros matter: "20102" would not find Farmer, whose
     * code is "020102".
     */
    public static OccupationCommon fromValue(String code) {
        for (OccupationCommon e : OccupationCommon.values()) {
            if (TextUtils.equals(code, e.getCode())) {
                return e;
            }
        }
        return Unknown;
    }

    /**
     * OfficeStaff is listed first even though it is declared last.
     */
    public static ArrayList<OccupationCommon> getDefault() {
        ArrayList<OccupationCommon> types = new ArrayList<>(7);
        types.add(OfficeStaff);
        types.add(Children);
        types.add(Teacher);
        types.add(Student);
        types.add(Grocer);
        types.add(Housewife);
        types.add(Farmer);
        return types;
    }

    @Override
    public CharSequence getText() {
        // Resolving the color needs a Context, which is fetched from AppContext on each call.
        int color = ContextCompat.getColor(AppContext.getContext(), R.color.default_text_third);
        String name = getName3();
        StringBuilder sb = new StringBuilder();
        // For Student, the main text is replaced by a shorter name, and the part in parentheses
        // moves to the front of the secondary text.
        if (TextUtils.equals(getCode(), Student.getCode())) {
            name = "学生";
            sb.append("(军警校除外)");
        }
        // The secondary text reads " (name1-name2,code)". For example, Teacher gives its name3
        // followed by " (name1-name2,140101)".
        sb.append(" (").append(getName1()).append("-")
                .append(getName2()).append(",")
                .append(getCode()).append(")");
        // The color and font-size calls come right after sb, the secondary text, is appended.
        return new SpanUtils()
                .append(name)
                .append(sb)
                .setForegroundColor(color)
                .setFontSize(14, true)
                .create();
    }
}
