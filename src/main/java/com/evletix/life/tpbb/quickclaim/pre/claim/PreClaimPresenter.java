/*
 * Holds the pre-claim case number and the certificate type and number pushed in by the fragment.
 * `submitPreClaim` checks that the case number is present and validates the certificate number for
 * its type. It then queries the accident record. A non-null response is written into
 * `QuickClaimManager`'s claim info and accident person, and its applicants are passed back to the
 * view. Validation failures clear the number field and stop before any request is made.
 */
package com.evletix.life.tpbb.quickclaim.pre.claim;

import android.text.TextUtils;

import com.app.base.account.InsuredInfoValidator;
import com.app.base.data.enums.CertificateType;
import com.app.base.data.enums.IdentityType;
import com.app.base.net.callback.SimpleCallBack;
import com.app.base.ui.dialog.LoadingDialog;
import com.evletix.life.tpbb.quickclaim.QuickClaimManager;
import com.evletix.life.tpbb.quickclaim.data.api.QuickClaimApi;
import com.evletix.life.tpbb.quickclaim.data.bean.AccidentResponse;
import com.common.library.rx.RxTransformers;
import com.common.library.ui.mvp.BasePresenter;
import com.common.library.utils.idcard.ValidationException;

public class PreClaimPresenter extends BasePresenter<PreClaimContract.View2> implements PreClaimContract.Presenter {
    /**
     * 预赔单号
     */
    private String preClaimNo;

    /**
     * 证件类型
     */
    private int certiType = CertificateType.Unknown.getValue();

    /**
     * 证件号码
     */
    private String certiNo;

    public PreClaimPresenter(PreClaimContract.View2 view) {
        super(view);
    }

    @Override
    public void setPreClaimNo(String trim) {
        preClaimNo = trim;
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
    public void setCertiNo(String trim) {
        // Non-empty input is stored upper-cased, so "ab12" becomes "AB12". Null or empty input is
        // stored as given.
        certiNo = trim;
        if (!TextUtils.isEmpty(certiNo)) {
            certiNo = certiNo.toUpperCase();
        }
    }

    @Override
    public void submitPreClaim() {
        // A null or empty case number stops here, before the certificate number is validated.
        if (TextUtils.isEmpty(preClaimNo)) {
            toast("请输入预赔案件号");
            return;
        }
        try {
            // Validation uses the current type with `IdentityType.Accident`. A failure clears the
            // number field, which also resets `certiNo` through the fragment's watcher, and shows
            // the exception message.
            InsuredInfoValidator.validateIdNumber(certiType, certiNo, IdentityType.Accident);
        } catch (ValidationException e) {
            getView().clearCertiNoInput();
            toast(e.getMessage());
            return;
        }
        // The subscription joins `disposables` and runs on the main thread after the IO-to-main
        // transformer.
        QuickClaimApi.SERVICE.queryPreclaimAccident(preClaimNo, certiType, certiNo)
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack<AccidentResponse>(disposables, 0L) {
                    @Override
                    public void onSuccess(AccidentResponse o) {
                        handleAccidentResponse(o);
                    }

                    @Override
                    protected LoadingDialog getLoadingDialog() {
                        return getView().createLoadingDialog("正在提交...");
                    }

                    public void handleAccidentResponse(AccidentResponse response) {
                        // A null response is ignored. Otherwise search type 3 and the response
                        // fields are stored on the shared claim info, which the fragment has
                        // checked exists. The applicants then go to the view for selection.
                        if (response != null) {
                            QuickClaimManager.getInstance().getClaimInfo().setSearchType(3);
                            QuickClaimManager.getInstance().getClaimInfo().setAccidentInfo(response.getAccidentInfo());
                            QuickClaimManager.getInstance().getClaimInfo().setPreclaimApplicantPhone(response.getPreclaimApplicantPhone());
                            QuickClaimManager.getInstance().getClaimInfo().setClaimCustomerInfoNeeded(response.isClaimCustomerInfoNeeded());
                            QuickClaimManager.getInstance().setAccidentPersonInfo(response.getAccidentPerson());
                            getView().showApplicants(response.getApplicants());
                        }
                    }
                });
    }

    private void toast(String content) {
        // Toasts are dropped when no view is attached.
        if (isViewAttached()) {
            getView().toast(content);
        }
    }
}
