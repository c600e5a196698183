/*
 * Carries the user-centre figures (total income, two kinds of sharer income, withdrawable balance)
 * plus user type, invite code and two QR-code addresses, and is Serializable so it can be passed
 * whole. Most money getters turn a missing value into 0, while getDsharerBonus and
 * getKsharerIncome return the raw field, which may be null. getMonthIncome asks
 * AccountManager.isSenior() on each call, so its answer follows the account state at call time,
 * not the userType stored here.
 */
package com.app.base.data.model;

import com.app.base.account.AccountManager;

import java.io.Serializable;

/**
 * 用户信息
 */
public class UserCenterInfo implements Serializable {

    /**
     * 总收益
     */
    private Long totalIncome;

    /**
     * k代收益
     */
    private Long ksharerIncome;

    /**
     * 可继续提现的金额
     */
    private Long balance;
    /**
     * 下级贡献业绩
     */
    private Long dsharerBonus;

    /**
     * 用户类型：0普通用户，1分享客，2高级分享客（K代）
     */
    private int userType;

    /**
     * 邀请码
     */
    private String inviteCode;

    /**
     * 分享的二维码地址
     */
    private String url;

    /**
     * 抽奖的二维码地址
     */
    private String lotteryUrl;

    /**
     * A null total is reported as 0, so callers can show or add it without a null check.
     */
    public Long getTotalIncome() {
        return totalIncome == null ? 0 : totalIncome;
    }

    public void setTotalIncome(Long totalIncome) {
        this.totalIncome = totalIncome;
    }

    /**
     * Picks the field by account level. If AccountManager.isSenior() is true it returns
     * ksharerIncome, otherwise dsharerBonus. For example, ksharerIncome 500 and dsharerBonus 200
     * give 500 for a senior account and 200 otherwise. A null chosen field yields 0.
     */
    public Long getMonthIncome() {
        if (AccountManager.isSenior()){
            return ksharerIncome != null ? ksharerIncome : 0;
        }else {
            return dsharerBonus != null ? dsharerBonus : 0;
        }
    }

    /**
     * Reads the same field as the non-senior branch of getMonthIncome, with null mapped to 0.
     */
    public Long getWithhold() {
        return dsharerBonus == null ? 0 : dsharerBonus;
    }

    public Long getBalance() {
        return balance == null ? 0 : balance;
    }

    public void setBalance(Long balance) {
        this.balance = balance;
    }

    /**
     * Unlike getWithhold, returns the raw value, which may be null.
     */
    public Long getDsharerBonus() {
        return dsharerBonus;
    }

    public void setDsharerBonus(Long dsharerBonus) {
        this.dsharerBonus = dsharerBonus;
    }

    public Long getKsharerIncome() {
        return ksharerIncome;
    }

    public void setKsharerIncome(Long ksharerIncome) {
        this.ksharerIncome = ksharerIncome;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLotteryUrl() {
        return lotteryUrl;
    }

    public void setLotteryUrl(String lotteryUrl) {
        this.lotteryUrl = lotteryUrl;
    }
}
