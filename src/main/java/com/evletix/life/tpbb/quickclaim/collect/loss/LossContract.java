/*
 * Declares the view and presenter roles for the loss-information form. The presenter receives each
 * field as the user edits it and runs the submission. The view supplies a loading dialog and the
 * search mode, and it receives the applicant list.
 */
package com.evletix.life.tpbb.quickclaim.collect.loss;

import com.app.base.ui.dialog.LoadingDialog;
import com.common.library.ui.mvp.MvpContract;
import com.evletix.life.tpbb.quickclaim.data.bean.AccidentInfo;
import com.evletix.life.tpbb.quickclaim.data.bean.ApplicantInfo;

import java.util.ArrayList;
import java.util.List;

public interface LossContract {

    interface View2  extends MvpContract.View2 {
        LoadingDialog createLoadingDialog(String msg);

        /**
         * The fragment shows a certification notice first when existCredit is true, then goes on to
         * choose an applicant.
         */
        void showApplicants(boolean existCredit, List<ApplicantInfo> applicants, AccidentInfo accidentInfo);

        int getSearchType();

        void clearCertiNum();
    }

    interface Presenter extends MvpContract.Presenter<View2> {
        void setDesc(String desc);

        void setDate(String date);

        /**
         * The fragment sends 1 for accident, 2 for illness and -1 when neither is chosen.
         */
        void setAccidentType(int type);

        void setAccidentResults(ArrayList<Integer> results, boolean showInvoice);

        /**
         * The fragment sends 1 for yes, 0 for no and -1 when unset.
         */
        void setTraffic(int traffic);

        void setInvoiceAmount(String code);

        void setName(String name);

        void setCertiType(int value);

        void setCertiNum(String certiNum);

        void submitNext();

        String getBirthday();

        int getCertiType();

        void setBirthday(String value);

        void setGender(int value);

    }
}
