/*
 * Extends CheckResultInfo with a single applyCode string returned when a bank account is saved.
 */
package com.evletix.life.tpbb.longinsurance.data.model;

/**
 * 保存银行卡返回结果
 */
public class SaveBankAccountResponse extends CheckResultInfo {

    private String applyCode;

    public String getApplyCode() {
        return applyCode;
    }

    public void setApplyCode(String applyCode) {
        this.applyCode = applyCode;
    }
}
