/*
 * Gives the customer-info screen its presenter by reusing SignPresenter unchanged. The constructor
 * only passes the view up to it.
 */
package com.evletix.life.tpbb.quickclaim.collect.customerinfo;

import com.evletix.life.tpbb.quickclaim.collect.sign.SignPresenter;

public class CustomerInfoPresenterImpl extends SignPresenter<CustomerInfoContract.CustomerInfoView>
        implements CustomerInfoContract.CustomerInfoPresenter {

    public CustomerInfoPresenterImpl(CustomerInfoContract.CustomerInfoView view) {
        super(view);
    }
}
