/*
 * Presenter for the beneficiary edit screen with no requests of its own; it only binds the view
 * through BasePresenter.
 */
package com.evletix.life.tpbb.goodstart.beneficiary;

import com.common.library.ui.mvp.BasePresenter;

public class BeneficiaryEditPresenter extends BasePresenter<BeneficiaryEditContract.EditView> implements BeneficiaryEditContract.EditPresenter {
    public BeneficiaryEditPresenter(BeneficiaryEditContract.EditView view) {
        super(view);
    }
}
