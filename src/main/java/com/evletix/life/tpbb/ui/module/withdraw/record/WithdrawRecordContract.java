/*
 * Declares the single load call from the withdrawal-record screen and the single result call back
 * to it.
 */
package com.evletix.life.tpbb.ui.module.withdraw.record;

import com.app.base.data.model.WithdrawRecord;
import com.common.library.ui.mvp.MvpContract;

import java.util.List;

public class WithdrawRecordContract {
    interface Presenter<V extends MvpContract.View2> extends MvpContract.Presenter<V> {
        public void loadRecords();
    }

    interface View2 extends MvpContract.View2 {
        /**
         * On failure the records are null and suss is false.
         */
        public void showRecords(List<WithdrawRecord> records, boolean suss, String error);
    }
}
