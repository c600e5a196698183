/*
 * Read-only order-list entry: every field has a getter and none has a setter or constructor
 * argument, so nothing in this class changes a value once it has been filled.
 */
package com.evletix.life.tpbb.longinsurance.data.model;

/**
 * 长期险订单列表项（由订单列表接口返回）
 */
public class LongInsuranceOrderListItemInfo {
    /**
     * Unfilled string fields stay null, so callers displaying them must handle null.
     */
    private String productName, createTime, applyCode, orderNo, holderName, insuredName, logo, payErrMsg;
    /**
     * Unfilled numeric fields stay 0 and unfilled flags stay false, so a missing value cannot be
     * told apart from an explicit zero or false.
     */
    private long fee, productId;
    private int status, lastSavedEditStep, payType, autoUnderwriteResult, signType;
    private boolean signPaper, hasWinning, normalMode, needToBeSaved, undo, notPassForContractRules, frozen, holderNeedRecording, eSign;

    public String getProductName() { return productName; }
    public String getCreateTime() { return createTime; }
    public String getApplyCode() { return applyCode; }
    public String getOrderNo() { return orderNo; }
    public String getHolderName() { return holderName; }
    public String getInsuredName() { return insuredName; }
    public String getLogo() { return logo; }
    public String getPayErrMsg() { return payErrMsg; }
    public long getFee() { return fee; }
    public long getProductId() { return productId; }
    public int getStatus() { return status; }
    public int getLastSavedEditStep() { return lastSavedEditStep; }
    public int getPayType() { return payType; }
    public int getAutoUnderwriteResult() { return autoUnderwriteResult; }
    public int getSignType() { return signType; }
    public boolean isSignPaper() { return signPaper; }
    public boolean isHasWinning() { return hasWinning; }
    public boolean isNormalMode() { return normalMode; }
    public boolean isNeedToBeSaved() { return needToBeSaved; }
    public boolean isUndo() { return undo; }
    public boolean isNotPassForContractRules() { return notPassForContractRules; }
    public boolean isFrozen() { return frozen; }
    public boolean isHolderNeedRecording() { return holderNeedRecording; }
    /**
     * The getter for the eSign field is isESign, which matters when matching field and accessor
     * names.
     */
    public boolean isESign() { return eSign; }
}
