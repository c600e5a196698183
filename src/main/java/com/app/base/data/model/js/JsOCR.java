package com.app.base.data.model.js;

/**
 * A page's OCR request: the certificate type to recognise.
 */
public class JsOCR {
    private int type;

    public int getType() { return type; }
}
