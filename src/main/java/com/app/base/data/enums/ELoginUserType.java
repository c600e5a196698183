/*
 * Maps numeric login user-type codes to display names and exposes them as TextProvider entries.
 * fromType turns a stored code back into a constant, and getUserTypes gives the list of types a
 * user can pick.
 */
package com.app.base.data.enums;

import com.app.base.ui.dialog.dialoglist.TextProvider;

import java.util.ArrayList;

public enum ELoginUserType implements TextProvider {

    SENIOR(1, "外勤", "高级会员"),//外勤
    ORDINARY(2, "普通会员", "普通会员"),
    INDOOR(3, "内勤", "公司内勤"),//公司内勤
    COUNTER_STAFF(4, "柜面工作人员(仅针对理赔、保全)", "柜面工作人员"),//柜面人员
    CONTINUE_PROFESSIONAL(5, "续收服务专员", "续收服务专员"),
    UNREG(0, "未注册", "未注册"),
    ;

    private int type;
    private String name;
    private String desc;

    ELoginUserType(int type, String name, String desc) {
        this.type = type;
        this.name = name;
        this.desc = desc;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * A linear scan over values(). Any code that matches no constant, such as 7, falls back to
     * UNREG (code 0), so callers never get null.
     */
    public static ELoginUserType fromType(int type) {
        ELoginUserType[] values = ELoginUserType.values();
        for (ELoginUserType value : values) {
            if (type == value.getType()) {
                return value;
            }
        }
        return UNREG;
    }

    /**
     * Builds a new list on each call, in the order SENIOR, INDOOR, ORDINARY, which differs from
     * declaration order. UNREG is left out of the list.
     */
    public static ArrayList<ELoginUserType> getUserTypes() {
        ArrayList<ELoginUserType> userTypes = new ArrayList<>(5);
        userTypes.add(SENIOR);
        userTypes.add(INDOOR);
        userTypes.add(ORDINARY);
        userTypes.add(COUNTER_STAFF);
        userTypes.add(CONTINUE_PROFESSIONAL);
        return userTypes;
    }

    @Override
    public CharSequence getText() {
        // Shows the name field; desc is never used as the label.
        return getName();
    }
}
