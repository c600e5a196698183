package com.evletix.life.tpbb.goodstart.beneficiary;

import com.common.library.ui.mvp.MvpContract;

/** The add screen only posts its result on the event bus; its presenter has no calls. */
public interface GoodStartBeneAddContract {
    interface View extends MvpContract.View2 {
    }

    interface Presenter extends MvpContract.Presenter<View> {
    }
}
