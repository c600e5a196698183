/*
 * Defines the presenter and view roles of the pre-claim screen. The presenter holds the case
 * number and the certificate type and number typed by the user, then submits them. The view
 * receives the applicants, supplies a loading dialog and resets the certificate number field.
 */
package com.evletix.life.tpbb.quickclaim.pre.claim;

import com.app.base.ui.dialog.LoadingDialog;
import com.evletix.life.tpbb.quickclaim.data.bean.ApplicantInfo;
import com.common.library.ui.mvp.MvpContract;

import java.util.List;

public interface PreClaimContract {
    interface Presenter extends MvpContract.Presenter<View2> {
        void setPreClaimNo(String trim);

        /**
         * Returns the current type as its integer value, which is compared against
         * `CertificateType` values.
         */
        int getCertiType();

        void setCertiNo(String trim);

        void setCertiType(int value);

        /**
         * 提交预赔
         */
        void submitPreClaim();
    }

    interface View2 extends MvpContract.View2 {
        /**
         * 分发领款人
         */
        void showApplicants(List<ApplicantInfo> applicants);

        /**
         * The message is shown while the submit request runs.
         */
        LoadingDialog createLoadingDialog(String message);

        /**
         * 清除输入并focus到证件号码
         */
        void clearCertiNoInput();
    }
}
