/*
 * Collects and submits the quick-claim payment details for the current applicant. The view pushes
 * each edited field into a lazily created ApplicantInfo and into the bank and account fields.
 * validate() checks those fields in a fixed order and then either shows a confirmation dialog or
 * calls onConfirmed(), which submits them through QuickClaimApi. On a successful reply, or one
 * with error code 10017, handleSubmitResult copies the applicant and bank data into the
 * QuickClaimManager singleton and routes to the next page. isOtherInsured decides whether address
 * and kinship are checked and saved, and which page follows.
 */
package com.evletix.life.tpbb.quickclaim.collect.payment;

import android.text.TextUtils;

import com.app.base.account.InsuredInfoValidator;
import com.app.base.data.enums.RelationShip;
import com.app.base.data.enums.TaxResidentId;
import com.app.base.data.model.OccupationInfo;
import com.app.base.net.Response;
import com.app.base.net.callback.SimpleCallBack;
import com.app.base.ui.Router;
import com.app.base.ui.dialog.LoadingDialog;
import com.app.base.ui.occupation.all.OccupationAllPresenter;
import com.evletix.life.tpbb.quickclaim.util.ImageFiles;
import com.evletix.life.tpbb.quickclaim.QuickClaimManager;
import com.evletix.life.tpbb.quickclaim.data.api.QuickClaimApi;
import com.evletix.life.tpbb.quickclaim.data.bean.ApplicantInfo;
import com.evletix.life.tpbb.quickclaim.data.bean.BankAccountInfo;
import com.evletix.life.tpbb.quickclaim.data.bean.BankInfo;
import com.evletix.life.tpbb.quickclaim.data.bean.QuickPaymentResponse;
import com.common.library.rx.RxTransformers;
import com.common.library.utils.DateUtils;
import com.common.library.utils.idcard.ValidationException;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PaymentPresenter extends OccupationAllPresenter<PaymentContract.PaymentView> implements
        PaymentContract.PaymentPresenter {

    /**
     * Card number reported by the OCR scan; validate compares it with bankAccount to decide which
     * card image to remove.
     */
    private String ocrBankAccount;
    /**
     * Bank whose OCR codes matched the scanned card; set only when requestBankList runs with
     * showBankList false.
     */
    private BankInfo ocrMatchedBank;
    private boolean isOtherInsured;
    private ApplicantInfo applicantInfo;
    private String bankAccount;
    private BankInfo bankInfo;

    /**
     * Stays 0 when no current applicant was saved; sent as the first argument of submitQuickPay.
     */
    private int applicantIndex;

    private ArrayList<OccupationInfo> occupationList;
    /**
     * Occupation code waiting for the occupation table to load; onOccupationsSelected retries it.
     */
    private String pendingJobCode;

    /**
     * Cached result of getAvailableBanks; a null or empty list makes requestBankList fetch again.
     */
    private List<BankInfo> bankList;

    /**
     * Job code and validity date of the saved applicant at construction time, so validate can tell
     * whether the user changed them.
     */
    private String originalJobCode;
    private String originalCertiValidTo;

    public PaymentPresenter(PaymentContract.PaymentView view) {
        super(view);
        // Only the name and certificate number are copied into the form's applicant; the job code
        // and validity date are kept only as originals, so they stay empty until the view supplies
        // them.
        ApplicantInfo applicantInfo = QuickClaimManager.getInstance().getClaimInfo().getCurrentApplicant();

        // 如果有保存快赔申请人的信息, 设置基本信息
        if (applicantInfo != null) {
            this.applicantIndex = QuickClaimManager.getInstance().getClaimInfo().getCurrentApplicantIndex();
            getApplicant().setRealName(applicantInfo.getRealName());
            getApplicant().setCertiNo(applicantInfo.getCertiNo());

            originalJobCode = applicantInfo.getJobCode();
            originalCertiValidTo = applicantInfo.getCertiValidTo();
        }
    }

    @Override
    public void onNationChanged(String nationCode) {
        getApplicant().setNation(nationCode);
    }

    @Override
    public void onNameChanged(String name) {
        getApplicant().setRealName(name);
    }

    @Override
    public void onPhoneChanged(String mobile) {
        getApplicant().setPhone(mobile);
    }

    @Override
    public void selectBank(BankInfo bankInfo) {
        this.bankInfo = bankInfo;
    }

    @Override
    public void onCardNumberChanged(String cardNumber) {
        bankAccount = cardNumber;
    }

    @Override
    public void requestBankList(String ocrBankCode, boolean showBankList) {
        // Both branches show the bank list or match the OCR code in the same way; the cached
        // branch just skips the network call. Matching updates only ocrMatchedBank and the view,
        // and may pass null when nothing matches; bankInfo changes only through selectBank.
        if (null == bankList || bankList.isEmpty()) {
            QuickClaimApi.SERVICE.getAvailableBanks()
                    .compose(RxTransformers.transformIoToMain())
                    .subscribe(new SimpleCallBack<List<BankInfo>>(disposables, 0L) {
                        @Override
                        protected LoadingDialog getLoadingDialog() {
                            return getView().createLoadingDialog("\u6b63\u5728\u52a0\u8f7d\u94f6\u884c\u4fe1\u606f...");
                        }

                        @Override
                        public void onSuccess(List<BankInfo> list) {
                            super.onSuccess(list);

                            bankList = list;

                            if (showBankList) {
                                getView().showBankList(bankList);
                            } else {
                                ocrMatchedBank = findBankByOcrCode(ocrBankCode);
                                getView().setBankInfo(ocrMatchedBank);
                            }
                        }
                    });
        } else {
            if (showBankList) {
                getView().showBankList(bankList);
            } else {
                ocrMatchedBank = findBankByOcrCode(ocrBankCode);
                getView().setBankInfo(ocrMatchedBank);
            }
        }
    }

    /**
     * Returns the first cached bank whose OCR code list contains the given code. An empty code, a
     * missing cache or no match gives null, and banks with a null code list are skipped.
     */
    private BankInfo findBankByOcrCode(String ocrBankCode) {
        if (TextUtils.isEmpty(ocrBankCode)) {
            return null;
        }
        if (null != bankList) {
            for (BankInfo bank : bankList) {
                List<String> codes = bank.getOcrBankCodes();
                if (null != codes) {
                    for (String code : codes) {
                        if (ocrBankCode.equals(code)) {
                            return bank;
                        }
                    }
                }
            }
        }
        return null;
    }

    @Override
    public void validate() {
        // Each check shows a toast and returns, so only the first failing field is reported and
        // the later steps never run.
        if (TextUtils.isEmpty(getApplicant().getJobCode())) {
            toast("\u8bf7\u9009\u62e9\u804c\u4e1a");
            return;
        }

        if (isOtherInsured) {
            // 非本人被保人, 需要校验被保人地址信息

            try {
                InsuredInfoValidator.validateAddressDetail(getApplicant().getAddrArea(), getApplicant().getAddrDetail(),
                        null);
            } catch (ValidationException e) {
                toast(e.getMessage());
                return;
            }
        }

        if (TextUtils.isEmpty(getApplicant().getCertiValidTo())) {
            toast("\u8bf7\u9009\u62e9\u8bc1\u4ef6\u6709\u6548\u671f");
            return;
        }

        // clear() followed by setTime puts the selected date at the parsed midnight.
        // Calendar.getInstance() holds the current instant including the time of day, so a
        // validity date equal to today compares as earlier and is rejected as expired.
        Calendar selectDate = Calendar.getInstance();
        selectDate.clear();
        Date date = DateUtils.parseDate(getApplicant().getCertiValidTo(), "yyyy-MM-dd");
        selectDate.setTime(date);
        Calendar c = Calendar.getInstance(); // 当前日期
        int result = selectDate.compareTo(c);
        if (result <= 0) { // 证件有效期过期
            toast("\u60a8\u7684\u8bc1\u4ef6\u6709\u6548\u671f\u5df2\u7ecf\u8fc7\u671f\uff0c\u65e0\u6cd5\u7ee7\u7eed\u7533\u8bf7!");
            return;
        }

        if (isOtherInsured && getApplicant().getKinship() == RelationShip.Unknown.getValue()) {
            toast("\u8bf7\u9009\u62e9\u4e0e\u88ab\u4fdd\u4eba\u7684\u5173\u7cfb");
            return;
        }

        if (TextUtils.isEmpty(getApplicant().getCrs())) {
            toast("\u8bf7\u9009\u62e9\u7533\u8bf7\u4eba\u7684\u7a0e\u6536\u5c45\u6c11\u8eab\u4efd");
            return;
        }

        // 校验申请人手机号码
        if (TextUtils.equals(TaxResidentId.Only_For_Chinese.getValue(), getApplicant().getCrs())) {
            try {
                InsuredInfoValidator.validateMobile(getApplicant().getPhone(), null);
            } catch (ValidationException e) {
                toast(e.getMessage());
                return;
            }
        } else {
            getView().showCrsDialog();
            return;
        }

        if (bankInfo == null) {
            toast("\u8bf7\u9009\u62e9\u7406\u8d54\u6536\u6b3e\u94f6\u884c\uff01");
            return;
        }

        if (TextUtils.isEmpty(bankAccount)) {
            toast("\u8bf7\u8f93\u5165\u94f6\u884c\u5361\u8d26\u53f7\u6216\u8005\u4f7f\u7528OCR\u8bc6\u522b\uff01");
            return;
        }


        // 判断识别的内容和当前输入的内容是否一致
        if (!TextUtils.isEmpty(ocrBankAccount) && ocrMatchedBank != null) {
            if (TextUtils.equals(ocrBankAccount, bankAccount) && bankInfo != null && TextUtils.equals(ocrMatchedBank
                    .getBankCode(), bankInfo.getBankCode())) {

            } else {
                // 删除识别的银行卡图片
                QuickClaimManager.getInstance().removeImageByPath(ImageFiles.getImagePath(ocrBankAccount));
            }
        } else {
            // 未使用ocr, 删除银行卡图片
            QuickClaimManager.getInstance().removeImageByPath(ImageFiles.getImagePath(bankAccount));
        }

        // The && groups bind before ||. Originals that are both set and unchanged give the confirm
        // dialog. A set original that was changed gives the mismatch dialog with both flags. When
        // no original was saved, the submission goes straight through.
        boolean isJobCodeChanged = !TextUtils.equals(originalJobCode, getApplicant().getJobCode());
        boolean isCertiValidToChanged = !TextUtils.equals(originalCertiValidTo, getApplicant().getCertiValidTo());

        if (!TextUtils.isEmpty(originalJobCode) && !TextUtils.isEmpty(originalCertiValidTo) && !isJobCodeChanged
                && !isCertiValidToChanged) {
            // 没修改过信息
            getView().showConfirmInfoDialog();
        } else if (!TextUtils.isEmpty(originalJobCode) && isJobCodeChanged
                || !TextUtils.isEmpty(originalCertiValidTo) && isCertiValidToChanged) {
            // 信息修改, 询问弹窗
            getView().showInfoMismatchDialog(isJobCodeChanged, isCertiValidToChanged);
        } else {
            onConfirmed();
        }
    }

    @Override
    public void onConfirmed() {
        // Reads bankInfo.getBankCode(), so a bank must already be selected; validate calls this
        // directly only after its bank check has passed.
        QuickClaimApi.SERVICE.submitQuickPay(applicantIndex, getApplicant().getCertiValidTo(),
                getApplicant().getRealName(), getApplicant().getCertiNo(), getApplicant().getPhone(), bankInfo
                        .getBankCode(), bankAccount,
                getApplicant().getCrs(), getApplicant().getJobCode(), getApplicant().getAddress(), getApplicant()
                        .getKinship())
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack<QuickPaymentResponse>(disposables, 0L) {
                    @Override
                    protected LoadingDialog getLoadingDialog() {
                        return getView().createLoadingDialog("\u6b63\u5728\u63d0\u4ea4\u7ed9\u4ed8\u4fe1\u606f...");
                    }

                    @Override
                    public void onSuccess(QuickPaymentResponse response) {
                        handleSubmitResult(response);
                    }

                    // Calls super first, then also treats a reply with error code 10017 as a
                    // submission result and passes its data, as returned, to handleSubmitResult.
                    @Override
                    public void onNext(Response<QuickPaymentResponse> response) {
                        super.onNext(response);
                        if (response != null && response.getErrCode() == 10017) {
                            handleSubmitResult(response.getData());
                        }
                    }
                });
    }

    /**
     * Dereferences the response at once, so it must be non-null. The image positions, phone, CRS,
     * validity date and occupation are always stored; address and kinship are stored only for an
     * other insured.
     */
    private void handleSubmitResult(QuickPaymentResponse response) {
        QuickClaimManager.getInstance().setImageTypes(response.getImagePositions());
        QuickClaimManager.getInstance().setApplicantPhone(getApplicant().getPhone());
        QuickClaimManager.getInstance().setApplicantCrs(getApplicant().getCrs());
        QuickClaimManager.getInstance().setApplicantCertiValidTo(getApplicant().getCertiValidTo());
        QuickClaimManager.getInstance().setApplicantOccupation(getApplicant().getOccupationName(), getApplicant()
                .getJobCode());
        if (isOtherInsured) {
            QuickClaimManager.getInstance().setApplicantAddress(getApplicant().getAddrArea(), getApplicant()
                    .getAddrCode(), getApplicant().getAddrDetail());
            QuickClaimManager.getInstance().setApplicantKinship(getApplicant().getKinship());
        }

        QuickClaimManager.getInstance().setBankAccountInfo(new BankAccountInfo(bankInfo, bankAccount));

        // 处理完成, 跳转下一页
        if (isOtherInsured) {
            // Both routes pass the same qualification status and hospital-direct flag; only the
            // destination depends on isOtherInsured.
            Router.build("/quickclaim/collect/customer_info")
                    .withInt("type", response.getQualificationStatus())
                    .withBoolean("is_hospital_direct_connection", response.isQualifiedForLonghua())
                    .navigation();
        } else {
            Router.build("/quickclaim/collect/material")
                    .withInt("type", response.getQualificationStatus())
                    .withBoolean("is_hospital_direct_connection", response.isQualifiedForLonghua())
                    .navigation();
        }
    }

    @Override
    public void onCardNumberScanned(String cardNumber) {
        // Records only the scanned value; the account actually submitted comes from
        // onCardNumberChanged.
        ocrBankAccount = cardNumber;
    }

    @Override
    public void onTaxResidentChanged(String taxResidentId) {
        getApplicant().setCrs(taxResidentId);
    }

    @Override
    public void onCertiValidToChanged(String certiValidTo) {
        getApplicant().setCertiValidTo(certiValidTo);
    }

    @Override
    public void onRelationshipChanged(int kinship) {
        getApplicant().setKinship(kinship);
    }

    @Override
    public void setClaimCustomerInfoNeeded(boolean claimCustomerInfoNeeded) {
        // Must be set before validate, because validate, handleSubmitResult and the routing all
        // read it; it defaults to false.
        this.isOtherInsured = claimCustomerInfoNeeded;
    }

    @Override
    public void updateAddress(String addrArea, String addrCode) {
        getApplicant().setAddrArea(addrArea);
        getApplicant().setAddrCode(addrCode);
    }

    @Override
    public void onAddressDetailChanged(String addrDetail) {
        getApplicant().setAddrDetail(addrDetail);
    }

    @Override
    public void loadOccupation(String occupationName, String occupationCode) {
        // Handles three cases. A name and a code are used as given. A code alone is looked up in
        // the loaded table, and nothing changes when the lookup fails. When no table is loaded
        // yet, the code is parked and the table is requested. A name without a code is ignored.
        if (!TextUtils.isEmpty(occupationName) && !TextUtils.isEmpty(occupationCode)) {
            // 输入了内容
            getApplicant().setOccupationName(occupationName);
            getApplicant().setJobCode(occupationCode);
            getView().setOccupation(occupationName);
        } else if (!TextUtils.isEmpty(occupationCode)) {
            // 输入了code
            if (occupationList != null && occupationList.size() > 0) {
                String name = findOccupationNameByCode(occupationCode);
                if (!TextUtils.isEmpty(name)) {
                    getApplicant().setOccupationName(name);
                    getApplicant().setJobCode(occupationCode);
                    getView().setOccupation(name);
                }
            } else {
                // 加载职业表
                pendingJobCode = occupationCode;
                loadOccupations();
            }
        }
    }

    @Override
    public ApplicantInfo getApplicant() {
        // Created on first access, which happens in the constructor whenever a saved applicant
        // exists.
        if (applicantInfo == null) {
            applicantInfo = new ApplicantInfo();
        }
        return applicantInfo;
    }

    @Override
    public void onOccupationsSelected(ArrayList<OccupationInfo> occupations) {
        // Stores the table, then retries the parked code with a null name so it goes through the
        // code-lookup branch; a null pendingJobCode makes the retry do nothing.
        this.occupationList = occupations;
        loadOccupation(null, pendingJobCode);
    }

    /**
     * Only third-level entries are matched. For example, code "123" under the levels "A" and "B"
     * with the name "C" yields "C (A-B,123)"; entries with null children lists are skipped.
     */
    private String findOccupationNameByCode(String occupationCode) {
        if (occupationList == null || occupationList.size() == 0) {
            return null;
        }

        if (!TextUtils.isEmpty(occupationCode)) {
            for (OccupationInfo children1 : occupationList) {
                if (children1.getChildren() != null) {
                    for (OccupationInfo children2 : children1.getChildren()) {
                        if (children2.getChildren() != null) {
                            for (OccupationInfo children3 : children2.getChildren()) {
                                if (TextUtils.equals(children3.getOccupationCode(), occupationCode)) {
                                    return children3.getOccupationName() + " (" + children1.getOccupationName() + "-"
                                            + children2.getOccupationName() + "," + children3.getOccupationCode() +
                                            ")";
                                }
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    private void toast(String text) {
        // Nothing is shown when the view is detached or the text is empty, so a
        // ValidationException with an empty message still stops validate silently.
        if (isViewAttached() && !TextUtils.isEmpty(text)) {
            getView().toast(text);
        }
    }
}
