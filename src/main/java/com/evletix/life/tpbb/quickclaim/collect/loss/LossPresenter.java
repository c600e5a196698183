/*
 * Collects the accident details for a quick claim, validates them in a fixed order and sends them
 * to one of two query endpoints. The view pushes each field in through the setters, which only
 * store values. submitNext reads the view's search type to decide how the accident person is
 * identified: by certificate when the type is 1, otherwise by name, birthday and gender. It then
 * runs the shared checks and stops at the first failure with a toast. On a non-null response,
 * handleSubmitResult records the search type and returned person data in the QuickClaimManager
 * singleton, then passes the applicants and an AccidentInfo built from the stored fields back to
 * the view.
 */
package com.evletix.life.tpbb.quickclaim.collect.loss;

import android.text.TextUtils;

import com.app.base.account.InsuredInfoValidator;
import com.app.base.data.enums.AccidentResult;
import com.app.base.data.enums.CertificateType;
import com.app.base.data.enums.Gender;
import com.app.base.data.enums.IdentityType;
import com.app.base.data.enums.InvoiceType;
import com.app.base.net.callback.SimpleCallBack;
import com.app.base.ui.dialog.LoadingDialog;
import com.evletix.life.tpbb.quickclaim.QuickClaimManager;
import com.evletix.life.tpbb.quickclaim.data.api.QuickClaimApi;
import com.evletix.life.tpbb.quickclaim.data.bean.AccidentInfo;
import com.evletix.life.tpbb.quickclaim.data.bean.AccidentResponse;
import com.common.library.rx.RxTransformers;
import com.common.library.ui.mvp.BasePresenter;
import com.common.library.utils.idcard.ValidationException;

import java.util.ArrayList;

public class LossPresenter extends BasePresenter<LossContract.View2> implements LossContract.Presenter {

    /**
     * Form state is kept here between the view's setter calls and submitNext, which reads all of
     * it at once.
     */
    private int certiType = CertificateType.Unknown.getValue();
    private String certiNo;

    private String mName;
    private String birthday = null;
    private int gender = Gender.Unknown.getValue();

    /**
     * A value of -1 means not yet chosen. submitNext always rejects -1 for accidentType, but
     * rejects it for traffic only when accidentType is 1.
     */
    private int accidentType = -1;
    private int traffic = -1;
    private String invoiceAmount = InvoiceType.UNKNOWN.getCode();
    /**
     * Set together with accidentResults. When true, submitNext requires an invoice amount that is
     * neither empty nor InvoiceType.UNKNOWN's code.
     */
    private boolean invoiceNeeded = false;
    private ArrayList<Integer> accidentResults;
    private String date;
    private String desc;

    public LossPresenter(LossContract.View2 view) {
        super(view);
    }

    @Override
    public void setTraffic(int traffic) {
        this.traffic = traffic;
    }

    @Override
    public void setInvoiceAmount(String amount) {
        this.invoiceAmount = amount;
    }

    @Override
    public void setAccidentType(int type) {
        this.accidentType = type;
    }

    @Override
    public void setAccidentResults(ArrayList<Integer> results, boolean needInvoice) {
        // Keeps a reference to the caller's list rather than a copy, so later changes to that list
        // are seen at submission.
        this.accidentResults = results;
        this.invoiceNeeded = needInvoice;
    }

    @Override
    public void setDate(String date) {
        this.date = date;
    }

    @Override
    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public void setCertiType(int certiType) {
        this.certiType = certiType;
    }

    @Override
    public int getCertiType() {
        return certiType;
    }

    @Override
    public void setCertiNum(String certiNum) {
        this.certiNo = certiNum;
        // Only non-empty input is uppercased, so "ab12x" is stored as "AB12X", while null or "" is
        // stored unchanged.
        if (!TextUtils.isEmpty(certiNo)) {
            certiNo = certiNo.toUpperCase();
        }
    }

    @Override
    public void setName(String name) {
        this.mName = name;
    }

    @Override
    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    @Override
    public String getBirthday() {
        return birthday;
    }

    @Override
    public void setGender(int gender) {
        this.gender = gender;
    }

    @Override
    public void submitNext() {
        // A search type of 1 validates only the certificate. Any other value validates only the
        // name, birthday and gender.
        if (getView().getSearchType() == 1) {
            try {
                InsuredInfoValidator.validateIdNumber(certiType, certiNo, IdentityType.Accident);
            } catch (ValidationException e) {
                // A failed certificate check clears the number field and shows the exception's
                // message before returning.
                getView().clearCertiNum();
                toast(e.getMessage());
                return;
            }
        } else {
            if (TextUtils.isEmpty(mName)) {
                toast("请填写事故者姓名");
                return;
            }
            if (TextUtils.isEmpty(birthday)) {
                toast("请选择出生日期");
                return;
            }
            if (gender == -1) {
                toast("请选择事故者性别");
                return;
            }
        }

        if (TextUtils.isEmpty(date)) {
            toast("请选择事故时间");
            return;
        }
        if (accidentType == -1) {
            toast("请选择事故性质");
            return;
        }
        // Traffic is required only for accident type 1. Any other type may be submitted with
        // traffic still -1.
        if (accidentType == 1 && traffic == -1) {
            toast("请选择是否作为驾驶人发生的交通事故");
            return;
        }
        if (accidentResults == null || accidentResults.isEmpty()) {
            toast("请选择事故结果");
            return;
        }
        if (invoiceNeeded && (TextUtils.isEmpty(invoiceAmount) || InvoiceType.UNKNOWN.getCode().equals(invoiceAmount))) {
            toast("请选择发票总金额");
            return;
        }

        // The length limit is inclusive: a 50-character description passes and a 51-character one
        // is rejected.
        if (TextUtils.isEmpty(desc) || desc.length() > 50) {
            toast("请简要描述事故发生原因和经过，不超过50字");
            return;
        }

        if (!InsuredInfoValidator.containsChinese(desc)) {
            toast("请填写正确的事故描述");
            return;
        }

        // The view's search type is read again to pick the endpoint. handleSubmitResult then
        // receives 1 for the certificate path and 2 for the personal-info path.
        if (getView().getSearchType() == 1) {
            submitByCertificate();
        } else {
            submitByPersonalInfo();
        }
    }

    /**
     * Copies accidentResults into an int array for AccidentInfo. It relies on accidentResults
     * being non-null, which submitNext ensures before either submit path runs.
     */
    private int[] toIntArray() {
        int[] result = new int[accidentResults.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = accidentResults.get(i);
        }
        return result;
    }

    private void submitByCertificate() {
        // The request runs on an IO thread and its result is delivered on the main thread. The
        // callback supplies a loading dialog with a submitting message and forwards the response
        // to handleSubmitResult.
        QuickClaimApi.SERVICE.queryAccident("C", certiType, certiNo, accidentType,
                traffic, accidentResults, invoiceAmount, date, desc)
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack(disposables, 0L) {
                    @Override
                    public void onSuccess(Object o) {
                        handleResponse((AccidentResponse) o);
                    }

                    @Override
                    protected LoadingDialog getLoadingDialog() {
                        return LossPresenter.this.getView().createLoadingDialog("正在提交...");
                    }

                    public void handleResponse(AccidentResponse resp) {
                        handleSubmitResult(resp, 1);
                    }
                });
    }

    private void submitByPersonalInfo() {
        // Mirrors submitByCertificate but identifies the person by name, gender and birthday, and
        // reports search type 2.
        QuickClaimApi.SERVICE.queryAccidentByPerson("N", mName, gender, birthday, accidentType,
                traffic, accidentResults, invoiceAmount, date, desc)
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack(disposables, 0L) {
                    @Override
                    public void onSuccess(Object o) {
                        handleResponse((AccidentResponse) o);
                    }

                    @Override
                    protected LoadingDialog getLoadingDialog() {
                        return LossPresenter.this.getView().createLoadingDialog("正在提交...");
                    }

                    public void handleResponse(AccidentResponse resp) {
                        handleSubmitResult(resp, 2);
                    }
                });
    }

    private void handleSubmitResult(AccidentResponse resp, int searchType) {
        // A null response returns early, leaving both the manager state and the view unchanged.
        if (resp == null) {
            return;
        }

        // The search type, the customer-info flag and the accident person are written to the
        // shared QuickClaimManager claim state before the view is updated.
        QuickClaimManager.getInstance().getClaimInfo().setSearchType(searchType);
        QuickClaimManager.getInstance().getClaimInfo().setClaimCustomerInfoNeeded(resp.isClaimCustomerInfoNeeded());
        QuickClaimManager.getInstance().setAccidentPersonInfo(resp.getAccidentPerson());

        // Set when the results include any of severe disease, death or disability.
        boolean needHelper = accidentResults.contains(AccidentResult.SevereDisease.getValue())
                || accidentResults.contains(AccidentResult.Death.getValue())
                || accidentResults.contains(AccidentResult.Disability.getValue());
        // This works out to needHelper or an ABOVE_10K amount. For example, results containing
        // Death give true whatever the amount, while results without those three values give true
        // only for ABOVE_10K. It is a local value, separate from the invoiceNeeded field.
        boolean invoiceNeeded = !needHelper && TextUtils.equals(invoiceAmount, InvoiceType.ABOVE_10K.getCode())
                ? true : needHelper;

        getView().showApplicants(invoiceNeeded, resp.getApplicants(),
                new AccidentInfo(date, accidentType, toIntArray(), desc, invoiceAmount, traffic));
    }

    /**
     * Toasts go through here so that nothing is shown once the view has been detached.
     */
    private void toast(String text) {
        if (isViewAttached()) {
            getView().toast(text);
        }
    }
}
