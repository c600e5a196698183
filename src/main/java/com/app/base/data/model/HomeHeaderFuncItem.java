package com.app.base.data.model;

/**
 * A shortcut of the senior home header: its type, icon and name.
 */
public class HomeHeaderFuncItem {
    private final int type, iconId;
    private final String name;

    public HomeHeaderFuncItem(int type, int iconId, String name) {
        this.type = type;
        this.iconId = iconId;
        this.name = name;
    }

    public int getType() { return type; }
    public int getIconId() { return iconId; }
    public String getName() { return name; }
}
