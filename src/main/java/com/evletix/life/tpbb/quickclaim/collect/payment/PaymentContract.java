/*
 * Defines the two sides of the payment step. The view reports each field edit, OCR scan, list
 * choice and confirm tap to the presenter, and the presenter answers by pushing the bank, the
 * occupation text, the bank list and the dialogs back to the view.
 */
package com.evletix.life.tpbb.quickclaim.collect.payment;

import com.app.base.data.model.OccupationInfo;
import com.app.base.ui.occupation.all.OccupationContract;
import com.evletix.life.tpbb.quickclaim.data.bean.ApplicantInfo;
import com.evletix.life.tpbb.quickclaim.data.bean.BankInfo;

import java.util.ArrayList;
import java.util.List;

public interface PaymentContract {
    interface PaymentPresenter extends OccupationContract.Presenter<PaymentView> {
        /**
         * The fragment passes either the stored occupation name or a label built from an
         * occupation event, always together with the job code.
         */
        void loadOccupation(String info, String code);

        void updateAddress(String areaInfo, String addrArea);

        void selectBank(BankInfo bankInfo);

        void setClaimCustomerInfoNeeded(boolean claimCustomerInfoNeeded);

        void onNationChanged(String nation);

        void onNameChanged(String name);

        void onPhoneChanged(String phone);

        void onCardNumberChanged(String cardNumber);

        /**
         * Called only after a bank card OCR result, separately from onCardNumberChanged, which
         * follows every edit of the account text.
         */
        void onCardNumberScanned(String cardNumber);

        void onTaxResidentChanged(String crs);

        void onCertiValidToChanged(String certiValidTo);

        void onAddressDetailChanged(String addrDetail);

        void onRelationshipChanged(int kinship);

        /**
         * The fragment passes (null, true) when the bank row is tapped and (scanned bank code,
         * false) after an OCR scan.
         */
        void requestBankList(String bankCode, boolean auto);

        void onOccupationsSelected(ArrayList<OccupationInfo> occupations);

        /**
         * Triggered by the activity's next action; its outcome reaches the user through the view's
         * dialogs.
         */
        void validate();

        void onConfirmed();

        ApplicantInfo getApplicant();
    }

    interface PaymentView extends OccupationContract.View2 {

        /**
         * Each flag marks one field where the applicant's data differs from the customer's; with
         * both false the view shows nothing.
         */
        void showInfoMismatchDialog(boolean appOccDiffCusOcc, boolean appCerValidToDiffCusCertValidTo);

        void setBankInfo(BankInfo bankInfo);

        void setOccupation(String info);

        void showBankList(List<BankInfo> bankInfoList);

        void showCrsDialog();

        void showConfirmInfoDialog();
    }
}
