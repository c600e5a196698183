/*
 * Financial screen contract: the presenter saves the order's financial represents string, and the
 * view learns whether the save succeeded.
 */
package com.evletix.life.tpbb.goodstart.financial;

import com.common.library.ui.mvp.MvpContract;

public interface FinancialContract {
    interface View extends MvpContract.View2 {
        void onFinancialSaved(boolean sync);
    }

    interface Presenter extends MvpContract.Presenter<View> {
        void saveFinancialInfo(String orderNo, String represents);
    }
}
