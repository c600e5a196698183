/*
 * Declares the MVP pair for the insured step: the presenter saves insured details for an order
 * number, and the view receives a check status with its details.
 */
package com.evletix.life.tpbb.goodstart.insured;

import com.common.library.ui.mvp.MvpContract;
import com.evletix.life.tpbb.goodstart.model.CheckInfo;

import java.util.HashMap;

public interface InsuredContract {
    interface View extends MvpContract.View2 {
        void onCheckResult(boolean status, CheckInfo checkInfo);
    }

    interface Presenter extends MvpContract.Presenter<View> {
        void saveInsured(String orderNo, HashMap<String, Object> params);
    }
}
