package com.evletix.life.tpbb.goodstart.beneficiary;

import com.common.library.ui.mvp.MvpContract;

/** The edit screen only posts its result on the event bus; its presenter has no calls. */
public interface BeneficiaryEditContract {
    interface EditView extends MvpContract.View2 {
    }

    interface EditPresenter extends MvpContract.Presenter<EditView> {
    }
}
