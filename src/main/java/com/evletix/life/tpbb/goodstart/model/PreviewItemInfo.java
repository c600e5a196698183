package com.evletix.life.tpbb.goodstart.model;

/**
 * One section of the order preview: its kind (0-7), its title and the part of the order it shows.
 */
public class PreviewItemInfo {
    private final int type;
    private final String desc;
    private final Object data;

    public PreviewItemInfo(int type, String desc, Object data) {
        this.type = type;
        this.desc = desc;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public String getDesc() {
        return desc;
    }
}
