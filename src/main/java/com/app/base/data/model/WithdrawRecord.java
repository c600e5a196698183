package com.app.base.data.model;

/**
 * A past withdrawal: the balance before and after (cents) and its status.
 */
public class WithdrawRecord {
    private String bankAccount, operTime;
    private long preBalance, postBalance;
    private Integer status;

    public String getBankAccount() { return bankAccount; }
    public String getOperTime() { return operTime; }
    public long getPreBalance() { return preBalance; }
    public long getPostBalance() { return postBalance; }
    public Integer getStatus() { return status; }
}
