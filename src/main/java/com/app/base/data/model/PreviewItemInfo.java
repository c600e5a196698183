package com.app.base.data.model;

/**
 * A section of an order preview: its type and title.
 */
public class PreviewItemInfo {
    private final int type;
    private final String desc;

    public PreviewItemInfo(int type, String desc) {
        this.type = type;
        this.desc = desc;
    }

    public int getType() { return type; }
    public String getDesc() { return desc; }
}
