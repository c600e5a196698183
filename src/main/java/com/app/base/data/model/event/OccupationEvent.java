package com.app.base.data.model.event;

/**
 * The occupation a picker hands back: its code and the names of its three levels.
 */
public class OccupationEvent {
    private final String code, name1, name2, name3;

    public OccupationEvent(String code, String name1, String name2, String name3) {
        this.code = code;
        this.name1 = name1;
        this.name2 = name2;
        this.name3 = name3;
    }

    public String getCode() { return code; }
    public String getName1() { return name1; }
    public String getName2() { return name2; }
    public String getName3() { return name3; }
}
