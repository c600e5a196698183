// Stand-in for Umeng push's UMessage (a pushed message).
package com.umeng.message.entity;

import org.json.JSONObject;

import java.util.Map;

public class UMessage {
    public Map<String, String> extra;
    public int builder_id;
    public String ticker;
    public String title;
    public String text;
    private final JSONObject raw;

    public UMessage(JSONObject raw) {
        this.raw = raw;
    }

    public JSONObject getRaw() {
        return raw;
    }
}
