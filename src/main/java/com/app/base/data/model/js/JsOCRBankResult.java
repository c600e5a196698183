package com.app.base.data.model.js;

/**
 * The recognised bank card handed back to the page (the image as base64).
 */
public class JsOCRBankResult {
    private String bankCode, bankName, bankAccount, bankImage;

    public void setBankCode(String bankCode) { this.bankCode = bankCode; }
    public void setBankName(String bankName) { this.bankName = bankName; }
    public void setBankAccount(String bankAccount) { this.bankAccount = bankAccount; }
    public void setBankImage(String bankImage) { this.bankImage = bankImage; }
}
