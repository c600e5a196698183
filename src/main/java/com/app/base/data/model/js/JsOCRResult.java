/*
 * Plain holder for an identity-document recognition result: document number, document image, a
 * valid-to value and a type kept as Object. The constructors set only the number, or the number
 * and image. The other fields stay null until their setters are called.
 */
package com.app.base.data.model.js;

public class JsOCRResult {
    /**
     * 证件号码
     */
    private String certiNo;
    /**
     * 证件照
     */
    private String certiImage;

    private String certiValidTo;

    /**
     * Typed as Object, so whatever value is assigned is kept as is, and callers must check its
     * runtime type before use.
     */
    private Object type;

    public JsOCRResult() {
    }

    public JsOCRResult(String certiNo) {
        this.certiNo = certiNo;
    }

    public JsOCRResult(String certiNo, String certiImage) {
        this.certiNo = certiNo;
        this.certiImage = certiImage;
    }

    public String getCertiNo() {
        return certiNo;
    }

    public void setCertiNo(String certiNo) {
        this.certiNo = certiNo;
    }

    public String getCertiImage() {
        return certiImage;
    }

    public void setCertiImage(String certiImage) {
        this.certiImage = certiImage;
    }

    public String getCertiValidTo() {
        return certiValidTo;
    }

    public void setCertiValidTo(String certiValidTo) {
        this.certiValidTo = certiValidTo;
    }

    public Object getType() {
        return type;
    }

    public void setType(Object type) {
        this.type = type;
    }
}
