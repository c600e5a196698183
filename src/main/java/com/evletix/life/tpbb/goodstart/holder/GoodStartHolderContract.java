/*
 * Holder screen contract: the presenter saves the holder either as holder only or also as the
 * insured. One view callback gets the outcome, the save type and the check info.
 */
package com.evletix.life.tpbb.goodstart.holder;

import com.common.library.ui.mvp.MvpContract;
import com.evletix.life.tpbb.goodstart.model.CheckInfo;

import java.util.HashMap;

public interface GoodStartHolderContract {
    /** type 1: holder saved; 2: holder saved as the insured too. */
    interface View2 extends MvpContract.View2 {
        void onSaveResult(boolean isSuccess, int type, CheckInfo checkInfo);
    }

    interface Presenter extends MvpContract.Presenter<View2> {
        void saveHolder(String orderNo, HashMap<String, Object> params);

        void saveAsInsured(String orderNo, HashMap<String, Object> params);
    }
}
