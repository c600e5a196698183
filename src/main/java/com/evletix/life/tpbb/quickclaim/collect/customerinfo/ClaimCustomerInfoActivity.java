/*
 * Shows the current applicant's details from the claim held by QuickClaimManager, collects that
 * applicant's signature, and submits it before routing on to the material step. A tap on the sign
 * view either asks the presenter to load a sign config or reuses the one already stored, and
 * showSignature fills that config with applicant data, stores it in the sign view and, when asked,
 * opens signing with text built from a raw template. The signed image comes back through
 * showSignatureImage. The next button submits only once the view reports a signature. A
 * "submit_success" event closes this screen.
 */
package com.evletix.life.tpbb.quickclaim.collect.customerinfo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.data.enums.CertificateType;
import com.app.base.data.enums.Gender;
import com.app.base.data.enums.RelationShip;
import com.app.base.data.enums.TaxResidentId;
import com.app.base.ui.Router;
import com.app.base.ui.base.AppMVPActivity;
import com.evletix.life.tpbb.quickclaim.QuickClaimManager;
import com.evletix.life.tpbb.quickclaim.R;
import com.evletix.life.tpbb.quickclaim.collect.view.PreviewInfoView;
import com.evletix.life.tpbb.quickclaim.data.bean.ApplicantInfo;
import com.evletix.life.tpbb.quickclaim.data.bean.ClaimInfo;
import com.evletix.life.tpbb.quickclaim.widget.ClaimSignView;
import com.common.library.event.EventBus;
import com.common.library.appinfo.Logger;
import com.common.library.ui.mvp.MvpContract;
import com.common.library.utils.DensityUtils2;
import com.common.library.utils.DateUtils;
import com.sdk.anysign.SignConfigParam;

@Route(path = "/quickclaim/collect/customer_info")
public class ClaimCustomerInfoActivity extends AppMVPActivity<CustomerInfoContract.CustomerInfoPresenter>
        implements CustomerInfoContract.CustomerInfoView, ClaimSignView.OnSignClickListener, EventBus.EventCallback {
    private PreviewInfoView previewView;
    private ClaimSignView signView;

    /**
     * Read from the "type" extra (default 1) and only passed on unchanged to the material step.
     */
    private int claimType;
    /**
     * Read from the "is_hospital_direct_connection" extra (default false) and, like claimType,
     * only forwarded.
     */
    private boolean isQualifiedForLonghua;

    @Override
    protected CustomerInfoContract.CustomerInfoPresenter createPresenter() {
        return createCustomerInfoPresenter();
    }

    /**
     * createPresenter delegates here so a subclass can supply a different presenter without
     * overriding the base hook.
     */
    protected CustomerInfoContract.CustomerInfoPresenter createCustomerInfoPresenter() {
        return new CustomerInfoPresenterImpl(this);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.claim_activity_customer_info_layout;
    }

    @Override
    protected void initView() {
        super.initView();
        previewView = getView(R.id.view_application_info);
        signView = getView(R.id.view_claim_sign);
    }

    @Override
    protected void initListener() {
        super.initListener();
        signView.setOnSignClickListener(this);
        this.getView(R.id.tv_next).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        ClaimInfo claimInfo = QuickClaimManager.getInstance().getClaimInfo();
        // Later methods (showSignature, buildSignText) read the claim and its current applicant
        // again without null checks, so the screen shows an error and closes when either is
        // missing.
        if (claimInfo == null || claimInfo.getCurrentApplicant() == null) {
            toast(getString(R.string.error_unknown));
            finish();
            return;
        }
        claimType = getIntent().getIntExtra("type", 1);
        isQualifiedForLonghua = getIntent().getBooleanExtra("is_hospital_direct_connection", false);
        previewView.setTitle(R.string.applicant_info)
                .setInfo(claimInfo.getCurrentApplicant().getPreviewInfo(true));
        // The date stays blank until showSignatureImage receives a signature and stamps today's
        // date.
        signView.setDate("");
        // onEvent closes this screen when an event with this tag arrives.
        EventBus.getInstance().subscribe(this, disposables, "submit_success");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_next) {
            // Submission is blocked with a toast until the sign view reports a signature.
            if (!signView.isSigned()) {
                toast("\u8bf7\u5b8c\u6210\u7533\u8bf7\u4eba(\u53d7\u76ca\u4eba)\u7b7e\u540d");
                return;
            }
            // 21 is the same code that onSignClick passes to loadSignConfig.
            getPresenter().submitSignature(21);
        }
    }

    @Override
    public void onSignClick(View view, int type) {
        try {
            // The first tap has no config, so it is loaded. Later taps reuse the config that
            // showSignature stored and open signing straight away.
            if (signView.getSignParam() == null) {
                getPresenter().loadSignConfig(true, 21);
            } else {
                getPresenter().openSignature(signView.getSignParam(), buildSignText());
            }
        } catch (Exception e) {
            Logger.logError(e);
        }
    }

    @Override
    public void onEvent(EventBus.Event event) {
        // Events that arrive after the screen has finished, or null events, are ignored.
        if (isFinished() || event == null) return;
        if (TextUtils.equals(event.getTag(), "submit_success")) {
            finish();
        }
    }

    @Override
    public void showSignature(SignConfigParam signConfigParam, boolean isShowSign) {
        // A null config leaves the sign view without a param, so the next tap requests it again.
        if (signConfigParam == null) {
            return;
        }
        ClaimInfo claimInfo = QuickClaimManager.getInstance().getClaimInfo();
        // The config carries the application number and the current applicant's name and
        // certificate.
        signConfigParam.setBusinessId(claimInfo.getApplicationNo());
        signConfigParam.setTitleNamePre("\u7533\u8bf7\u4eba");
        signConfigParam.setTitleName(claimInfo.getCurrentApplicant().getRealName());
        signConfigParam.setSignRealName(claimInfo.getCurrentApplicant().getRealName());
        signConfigParam.setCertiNo(claimInfo.getCurrentApplicant().getCertiNo());
        signConfigParam.setCertiType(claimInfo.getCurrentApplicant().getCertiType());
        signView.setSignParam(signConfigParam);
        // The config is always stored, but the signing pad opens only when isShowSign is true.
        if (isShowSign) {
            getPresenter().openSignature(signConfigParam, buildSignText());
        }
    }

    @Override
    public void showSignatureImage(Bitmap bitmap) {
        try {
            signView.setSignature(bitmap);
            signView.setDate(DateUtils.formatNow("yyyy\u5e74MM\u6708dd\u65e5"));
        } catch (Exception e) {
            e.printStackTrace();
            signView.recycle();
        }
    }

    @Override
    public void showResult(int type, String error) {
        // 1: submitted, go on to the material step; 2: show the error
        if (type == 1) {
            // Both extras received by this screen are forwarded unchanged to the material step.
            Router.build("/quickclaim/collect/material")
                    .withInt("type", claimType)
                    .withBoolean("is_hospital_direct_connection", isQualifiedForLonghua)
                    .navigation();
        } else if (type == 2) {
            toast(error);
        }
    }

    // Fills the raw sign template with the current applicant's details
    private String buildSignText() {
        // The template is read as UTF-8 and filled by String.format with twelve arguments in
        // order: name, gender, nation, certificate type, certificate number, validity, occupation,
        // address, phone, relationship, tax residency, then today's date. Its placeholders must
        // match that count and order, or formatting fails.
        String text = DensityUtils2.readString(getResources().openRawResource(R.raw.claim_customer_info_sign), "UTF-8");
        ApplicantInfo applicantInfo = QuickClaimManager.getInstance().getClaimInfo().getCurrentApplicant();
        text = String.format(text, applicantInfo.getRealName(),
                Gender.fromValue(applicantInfo.getGender()).getName(),
                applicantInfo.getNation(),
                CertificateType.fromValue(applicantInfo.getCertiType()).getName(),
                applicantInfo.getCertiNo(),
                applicantInfo.getCertiValidToShowName(),
                applicantInfo.getOccupationName(),
                applicantInfo.getAddress(),
                applicantInfo.getPhone(),
                RelationShip.fromValue(applicantInfo.getKinship()).getName(),
                TaxResidentId.fromValue(applicantInfo.getCrs()).getName(),
                DateUtils.formatNow("yyyy-MM-dd"));
        return text;
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
