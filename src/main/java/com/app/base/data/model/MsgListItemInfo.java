package com.app.base.data.model;

/**
 * A row of the message list: the latest message of one kind.
 */
public class MsgListItemInfo {
    private final String title, des, time;
    private final int type;

    public MsgListItemInfo(String title, String des, String time, int type) {
        this.title = title;
        this.des = des;
        this.time = time;
        this.type = type;
    }

    public String getTitle() { return title; }
    public String getDes() { return des; }
    public String getTime() { return time; }
    public int getType() { return type; }
}
