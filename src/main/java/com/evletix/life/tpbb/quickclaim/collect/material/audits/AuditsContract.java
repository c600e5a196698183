/*
 * Declares the MVP contract for the treatment-record step: the presenter takes the outpatient and
 * inpatient lists and confirms totals by claim number, and the view shows an amount summary,
 * supplies a loading dialog and receives a result with a code.
 */
package com.evletix.life.tpbb.quickclaim.collect.material.audits;

import com.app.base.ui.dialog.LoadingDialog;
import com.common.library.ui.mvp.MvpContract;
import com.evletix.life.tpbb.quickclaim.data.bean.TreatmentInfo;

import java.util.ArrayList;

public interface AuditsContract {

    interface Presenter extends MvpContract.Presenter<View> {
        void saveTreatmentLists(ArrayList<TreatmentInfo> outpatientList, ArrayList<TreatmentInfo> inpatientList);

        void confirmTotalAmount(String claimNo);
    }

    interface View extends MvpContract.View2 {
        void showInvoiceTip(String claimNo, long totalAmount, long societyPayAmount, long otherAmount, long bedAmount,
                            long selfExpense, boolean showBedAmount);

        LoadingDialog createLoadingDialog();

        void onNextResult(boolean result, int code);
    }

}
