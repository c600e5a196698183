/*
 * Carries a single remaining amount as a nullable Long, and is Serializable so it can be passed
 * whole. The amount stays null until it is set.
 */
package com.evletix.life.tpbb.goodstart.model;

import java.io.Serializable;

public class LeftAmountInfo implements Serializable {

    /** 剩余保额 */
    private Long leftAmount;//保额

    public Long getLeftAmount() {
        return leftAmount;
    }

    public void setLeftAmount(Long leftAmount) {
        this.leftAmount = leftAmount;
    }

    @Override
    public String toString() {
        return "LeftAmountInfo{" + "leftAmount=" + leftAmount + '}';
    }
}
