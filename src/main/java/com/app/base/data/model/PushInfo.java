package com.app.base.data.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A pushed message (type 1..5 picks its row layout and where a tap leads; extra is JSON).
 */
public class PushInfo implements MultiItemEntity {
    private String title, content, createTime, extra, unionid;
    private long time;
    private int type;

    public String getTitle() { return title; }
    public String getContent() { return content; }
    public String getCreateTime() { return createTime; }
    public long getTime() { return time; }
    public int getType() { return type; }
    public String getExtra() { return extra; }
    public String getUnionid() { return unionid; }

    @Override
    public int getItemType() {
        return type;
    }
}
