/*
 * Beneficiary screen contract: the presenter saves the order's beneficiaries as one string, and
 * the view receives whether the save worked.
 */
package com.evletix.life.tpbb.goodstart.beneficiary;

import com.common.library.ui.mvp.MvpContract;

public interface BeneficiaryContract {
    interface View extends MvpContract.View2 {
        void onSaveResult(boolean success);
    }

    interface Presenter extends MvpContract.Presenter<View> {
        void saveBeneficiaries(String orderNo, String beneficiaries);
    }
}
