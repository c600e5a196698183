package com.app.base.data.model;

/**
 * A label and value row of a confirmation dialog; same is false when the value differs from the
 * one it was checked against.
 */
public class ConfirmInfo {
    private final String key, value;
    private final boolean same;

    public ConfirmInfo(String key, String value) {
        this(key, value, true);
    }

    public ConfirmInfo(String key, String value, boolean same) {
        this.key = key;
        this.value = value;
        this.same = same;
    }

    public String getKey() { return key; }
    public String getValue() { return value; }
    public boolean isSame() { return same; }
}
