/*
 * Binds this screen's presenter and view to the shared sign contract without adding any methods.
 */
package com.evletix.life.tpbb.quickclaim.collect.customerinfo;

import com.evletix.life.tpbb.quickclaim.collect.sign.SignContract;

public interface CustomerInfoContract {
    interface CustomerInfoPresenter extends SignContract.SignPresenterApi<CustomerInfoView> {

    }

    interface CustomerInfoView extends SignContract.SignView {
    }
}
