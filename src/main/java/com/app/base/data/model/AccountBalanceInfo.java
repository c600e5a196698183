package com.app.base.data.model;

/**
 * The account balance and the part of it that can be withdrawn (cents).
 */
public class AccountBalanceInfo {
    private long balance, withdrawable;

    public long getBalance() { return balance; }
    public long getWithdrawable() { return withdrawable; }
}
