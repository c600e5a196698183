/*
 * Models notification channels with int values and offers two choice lists, one for renewal and
 * one for invalidation. getPosition maps a stored value to its index, which is the same in either
 * list. getText adds a tag to the entry that heads each list.
 */
package com.app.base.data.enums;

import com.app.base.ui.dialog.dialoglist.TextProvider;
import com.common.library.utils.SpanUtils;

import java.util.ArrayList;

/**
 * 通知方式
 */
public enum NoticeType implements TextProvider {

    /**
     * Declaration order differs from value order (Message is 3, SelfService is 1). The display
     * order comes from getRenewal and getInvalid, not from values().
     */
    Unknown(-1, "未知通知方式，请升级"),
    Message(3, "短信"),
    Email(2, "E-Mail"),
    Letter(4, "平信"),
    SelfService(1, "自助查询"),
    ;

    private int value;
    private String name;

    NoticeType(int value, String name) {
        this.value = value;
        this.name = name;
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

    /**
     * A value with no match, such as 5, returns Unknown.
     */
    public static NoticeType fromValue(int value) {
        for (NoticeType t : NoticeType.values()) {
            if (value == t.getValue()) {
                return t;
            }
        }
        return Unknown;
    }

    /**
     * 续期
     */
    public static ArrayList<NoticeType> getRenewal() {
        ArrayList<NoticeType> types = new ArrayList<>(3);
        types.add(Message);
        types.add(Email);
        types.add(Letter);
        return types;
    }

    /**
     * 失效
     */
    public static ArrayList<NoticeType> getInvalid() {
        ArrayList<NoticeType> types = new ArrayList<>(3);
        types.add(SelfService);
        types.add(Email);
        types.add(Letter);
        return types;
    }

    /**
     * Message (3) and SelfService (1) both map to 0 because each heads one of the two lists; Email
     * is 1 and Letter is 2 in both. For example, 1 gives 0, 2 gives 1, 4 gives 2, and anything
     * else gives -1.
     */
    public static int getPosition(int type) {
        if (type == Message.getValue() || type == SelfService.getValue()) return 0;
        if (type == Email.getValue()) return 1;
        if (type == Letter.getValue()) return 2;
        return -1;
    }

    @Override
    public CharSequence getText() {
        // Message and SelfService get the tag appended as a span built by SpanUtils. Every other
        // entry returns its plain name.
        if (getValue() == Message.getValue() || getValue() == SelfService.getValue()) {
            return new SpanUtils().append(name).append("(推荐)").create();
        }
        return name;
    }
}
