/*
 * A read-only income row with the product, payer and order identifiers, three cent amounts and a
 * status code, all read through getters.
 */
package com.app.base.data.model;

/**
 * One income entry of a month (amounts in cents; payTime "yyyy-MM-dd HH:mm").
 */
public class IncomeInfo {
    private String productName, logo, payTime, realName, displayNo, orderNo, linkId;
    /**
     * These are primitive longs, so an unset amount reads 0, not null; the class comment gives
     * them in cents.
     */
    private long dsharerIncome, amount, extraAmount;
    private int status;

    public String getProductName() { return productName; }
    public String getLogo() { return logo; }
    /**
     * The class comment gives payTime as text in "yyyy-MM-dd HH:mm", so callers parse it
     * themselves.
     */
    public String getPayTime() { return payTime; }
    public String getRealName() { return realName; }
    public long getDsharerIncome() { return dsharerIncome; }
    public long getAmount() { return amount; }
    public long getExtraAmount() { return extraAmount; }
    public String getDisplayNo() { return displayNo; }
    public int getStatus() { return status; }
    public String getOrderNo() { return orderNo; }
    public String getLinkId() { return linkId; }
}
