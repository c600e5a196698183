package com.app.base.data.model.js;

/**
 * Tells the page where it was shared to ("app-message" or "timeline").
 */
public class JsShareResult {
    private String to;

    public void setTo(String to) { this.to = to; }
}
