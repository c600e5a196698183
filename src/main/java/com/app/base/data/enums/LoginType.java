/*
 * Lists login methods, each with an int type and a label. fromType resolves a stored type to a
 * constant, and getDefault gives the methods offered, with their labels coming from getText.
 */
package com.app.base.data.enums;

import com.app.base.ui.dialog.dialoglist.TextProvider;

import java.util.ArrayList;

public enum LoginType implements TextProvider {

    Unknown(-1, "未知登录方式，请升级"),
    WeChat(1, "微信快捷登录"),
    Phone(2, "手机号登录"),
    UserManagementPlatform(3, "核心系统账号登录"),
    RenewalSystem(4, "续期系统账号登录"),
    TPBC(5, "星河系统账号登录"),
    ;

    private int type;
    private String name;

    LoginType(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    /**
     * A type with no match, such as 0, returns Unknown.
     */
    public static LoginType fromType(int type) {
        for (LoginType t : LoginType.values()) {
            if (type == t.getType()) {
                return t;
            }
        }
        return Unknown;
    }

    /**
     * Only WeChat, Phone and TPBC are offered. UserManagementPlatform and RenewalSystem still
     * resolve through fromType but do not appear in this list.
     */
    public static ArrayList<LoginType> getDefault() {
        ArrayList<LoginType> types = new ArrayList<>(3);
        types.add(WeChat);
        types.add(Phone);
        types.add(LoginType.TPBC);
        return types;
    }

    @Override
    public CharSequence getText() {
        return getName();
    }
}
