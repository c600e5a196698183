package com.app.base.data.model;

import java.io.Serializable;

/**
 * A withdrawal (amount in cents) with the account it goes to and when it arrives.
 */
public class WithdrawalInfo implements Serializable {
    private Long amount;
    private String bankAccount, username, toAccountDate;

    public Long getAmount() { return amount; }
    public String getBankAccount() { return bankAccount; }
    public String getUsername() { return username; }
    public String getToAccountDate() { return toAccountDate; }
}
