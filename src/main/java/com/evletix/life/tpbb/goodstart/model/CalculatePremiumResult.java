/*
 * Pairs a computed premium with its product. The premium is a boxed Long, so it can be null, and
 * unboxing a null would throw.
 */
package com.evletix.life.tpbb.goodstart.model;

import java.io.Serializable;

public class CalculatePremiumResult implements Serializable {

    private Long premium;//保费
    private InsuranceProductInfo product;

    public Long getPremium() {
        return premium;
    }

    public void setPremium(Long premium) {
        this.premium = premium;
    }

    public InsuranceProductInfo getProduct() {
        return product;
    }

    public void setProduct(InsuranceProductInfo product) {
        this.product = product;
    }
}
