/*
 * Shows a read-only summary of the claim held by QuickClaimManager, collects the applicant's
 * handwritten signature, and submits the claim through the presenter. initView reads the claim.
 * initData binds it to the preview views, creates the signing helper and preloads the signing
 * config. Tapping the signature area opens the signing dialog with form text from
 * buildApplicationForm. The host's submit button calls submitSign, and apply then runs its gates
 * in order: SMS code, signature, attention checkbox, face check, then upload or apply. The
 * presenter answers through numbered showResult actions, and a face-recognition EventBus event
 * reruns apply.
 */
package com.evletix.life.tpbb.quickclaim.collect.sign;

import android.graphics.Bitmap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.base.account.AccountManager;
import com.app.base.account.CertSignManager;
import com.app.base.data.enums.CertificateType;
import com.app.base.data.enums.TaxResidentId;
import com.app.base.ui.Router;
import com.app.base.ui.base.AppBaseActivity;
import com.app.base.ui.base.AppMVPFragment;
import com.app.base.ui.dialog.CustomDialog;
import com.app.base.ui.dialog.LoadingDialog;
import com.app.base.ui.widgets.CountDownTextView;
import com.app.base.ui.widgets.ItemView;
import com.evletix.life.tpbb.quickclaim.QuickClaimManager;
import com.evletix.life.tpbb.quickclaim.R;
import com.evletix.life.tpbb.quickclaim.collect.view.PreviewInfoView;
import com.evletix.life.tpbb.quickclaim.data.bean.AccidentInfo;
import com.evletix.life.tpbb.quickclaim.data.bean.AccidentPersonInfo;
import com.evletix.life.tpbb.quickclaim.data.bean.ApplicantInfo;
import com.evletix.life.tpbb.quickclaim.data.bean.BankAccountInfo;
import com.evletix.life.tpbb.quickclaim.data.bean.ClaimInfo;
import com.evletix.life.tpbb.quickclaim.data.bean.TreatmentInfo;
import com.evletix.life.tpbb.quickclaim.data.bean.VerifyFaceInfo;
import com.common.library.event.EventBus;
import com.common.library.ui.mvp.MvpContract;
import com.common.library.ui.widgets.recyclerview.decoration.DividerDecoration;
import com.common.library.utils.DateUtils;
import com.common.library.utils.DensityUtils2;
import com.sdk.anysign.SignConfigParam;
import com.sdk.anysign.SignManager;

import java.util.ArrayList;

/**
 * 发起报案
 */

public class FragmentSignClaim extends AppMVPFragment implements SubmitContract.SubmitView, EventBus.EventCallback, SignManager.SignCallBack {

    /**
     * Values for pendingAction, which showResult action 10 reads to choose what resumes after the
     * SMS code is accepted: ACTION_APPLY re-clicks the signature text, and ACTION_VERIFY_CODE
     * reruns apply.
     */
    private static final int ACTION_APPLY = 1;
    private static final int ACTION_VERIFY_CODE = 2;

    // 事故信息
    private TextView accidentDescTitle;
    private TextView accidentDescDetail;
    private PreviewInfoView accidentInfoView;
    // 申请人信息
    private PreviewInfoView applicationInfoView;
    // 代理人信息
    private PreviewInfoView agentInfoView;
    // 收款信息
    private PreviewInfoView bankAccountInfoView;
    // 门诊记录
    private LinearLayout outpatientLayout;
    private RecyclerView rvList;
    private LinearLayout applicantPromiseLayout;
    private TextView applicantPromiseText;
    // 申请人签名
    private TextView applicantSignText;
    private ImageView applicantSignImage;
    // 签名时间
    private TextView signTimeText;
    // 关注须知
    private CheckBox cbAttention;
    private TextView tvAttention;
    //预理赔查询 手机验证码
    private EditText preClaimCodeEdit;
    private CountDownTextView sendCodeButton;

    /**
     * Shared claim taken from QuickClaimManager in initView and cleared in onDestroy; most methods
     * read it without copying.
     */
    private ClaimInfo claimInfo;
    /**
     * Null until the presenter calls showSignConfig. apply reads isNeedVerifyFace from it, and
     * onClick loads it on demand when it is still missing.
     */
    private SignConfigParam signConfigParam;

    /**
     * Created in initData and released in onDestroy; apply takes the signature image path from it
     * for upload.
     */
    private CertSignManager signatureHelper;
    //是否可提交
    private boolean readyToSubmit = false;
    //手机验证
    private boolean codeVerified = false;
    //标记要执行的待签名
    private int pendingAction;
    //当前签名的bitmap
    private Bitmap signBitmap;

    @Override
    protected MvpContract.Presenter createPresenter() {
        // Delegates to createSignPresenter, which subclasses can override; every later call casts
        // the presenter to SubmitPresenterApi, so an override must return that type.
        return createSignPresenter();
    }

    public static FragmentSignClaim newInstance() {
        return new FragmentSignClaim();
    }

    protected SubmitContract.SubmitPresenterApi<SubmitContract.SubmitView> createSignPresenter() {
        return new SubmitPresenter(this);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.fragment_sign_layout;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        isVisible = true;
        claimInfo = QuickClaimManager.getInstance().getClaimInfo();
        // Without a claim or current applicant it toasts, finishes the host and returns before any
        // view is looked up.
        if (claimInfo == null || claimInfo.getCurrentApplicant() == null) {
            toast("数据异常,请返回上一页重试!");
            getActivity().finish();
            return;
        }

        accidentDescTitle = getView(rootView, R.id.tv_accident_desc_title);
        accidentDescDetail = getView(rootView, R.id.tv_accident_desc_detail);

        accidentInfoView = getView(rootView, R.id.view_accident_info);
        applicationInfoView = getView(rootView, R.id.view_application_info);
        agentInfoView = getView(rootView, R.id.view_agent_info);
        bankAccountInfoView = getView(rootView, R.id.view_bank_account_info);
        outpatientLayout = getView(rootView, R.id.ll_outpatient_information);
        rvList = getView(rootView, R.id.rv_list);
        applicantPromiseLayout = getView(rootView, R.id.ll_applicant_promise);
        applicantPromiseText = getView(rootView, R.id.tv_applicant_promise);
        applicantSignText = getView(rootView, R.id.tv_applicant_sign);
        applicantSignImage = getView(rootView, R.id.iv_applicant_sign);
        signTimeText = getView(rootView, R.id.tv_sign_time);
        cbAttention = getView(rootView, R.id.cb_attention);
        tvAttention = getView(rootView, R.id.tv_attention);
        // The pre-claim phone block sits in a ViewStub; inflate swaps it in, and the inflated view
        // is searched by the same id to reach the ItemView that shows the phone.
        if (claimInfo.isSearchByPreClaim()) {
            View view = getView(rootView, R.id.view_pre_claim_phone);
            view = ((ViewStub) view).inflate();
            ItemView itemView = getView(view, R.id.view_pre_claim_phone);
            itemView.setRightText(claimInfo.getPreclaimApplicantPhone());
            preClaimCodeEdit = getView(view, R.id.et_pre_claim_msg_code);
            sendCodeButton = getView(view, R.id.tv_pre_claim_send_msg_code);
            // Routed to the send-code branch of onClick.
            sendCodeButton.setOnClickListener(this);
        }
    }

    @Override
    protected void initListener(View rootView) {
        super.initListener(rootView);
        // The fragment itself handles these clicks in onClick.
        applicantSignText.setOnClickListener(this);
        applicantSignImage.setOnClickListener(this);
        tvAttention.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // The sign time starts blank and gets a date only when a signature arrives.
        setSignTime("");
        bindClaimInfo(claimInfo);
        // Passes the fragment as the callback, so signatures come back through onSignCallBack.
        signatureHelper = new CertSignManager(getActivity(), this);
        //装载签名配置
        ((SubmitContract.SubmitPresenterApi) getPresenter()).loadConfig(false);
        //订阅人脸识别结果
        EventBus.getInstance().subscribe(this, disposables, "face_recognition_file_path");
    }

    @Override
    public void onDestroy() {
        if (signBitmap != null && !signBitmap.isRecycled()) {
            signBitmap.recycle();
        }
        signBitmap = null;
        if (signatureHelper != null){
            signatureHelper.release();
            signatureHelper = null;
        }
        // Only exists in pre-claim mode, hence the null check before stopping the countdown.
        if (sendCodeButton != null){
            sendCodeButton.stop();
        }
        claimInfo = null;
        signConfigParam = null;
        super.onDestroy();
    }

    @Override
    public void onEvent(EventBus.Event event) {
        // Events that arrive after the fragment has finished are dropped.
        if (isFinished() || event == null){
            return;
        }
        if (TextUtils.equals(event.getTag(), "face_recognition_file_path")){
            //人脸识别完成
            apply();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_applicant_sign || id == R.id.tv_applicant_sign) {
            //申请人签名
            if (signConfigParam == null) {
                ((SubmitContract.SubmitPresenterApi) getPresenter()).loadConfig(true);
            } else {
                showSignDialog(signConfigParam);
            }
        } else if (id == R.id.tv_attention) {
            //同意关注须知
            cbAttention.setChecked(!cbAttention.isChecked());
        } else if (id == R.id.tv_pre_claim_send_msg_code) {
            //预理赔查询短信验证码
            if (sendCodeButton.isCountDowning()) {
                return;
            }

            sendCodeButton.setCountDowning(true);
            //发送短信验证码
            ((SubmitContract.SubmitPresenterApi) getPresenter()).sendApplication();

        }
    }

    /**
     * Entry point called by SignActivity.next; clearing codeVerified makes every submit press
     * verify the SMS code again in pre-claim mode.
     */
    public void submitSign() {
        codeVerified = false;
        apply();
    }

    private void apply() {

        // Pre-claim gate. An empty code stops with a toast. Otherwise the code is sent for
        // verification and apply returns; action 10 then sets codeVerified and reruns apply, which
        // passes this gate.
        if (claimInfo.isSearchByPreClaim() && !codeVerified) {
            String code = preClaimCodeEdit.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                toast("请输入验证码");
                return;
            }
            pendingAction = ACTION_VERIFY_CODE;
            ((SubmitContract.SubmitPresenterApi) getPresenter()).verifyApplication(code);
            return;
        }

        //检查签名
        if (signBitmap == null || signBitmap.isRecycled()) {
            toast("请申请人签名!");
            return;
        }

        if (!cbAttention.isChecked()) {
            toast(getString(R.string.sign_attention_tips));
            return;
        }

        // Face check applies only when the config requires it and the applicant's certificate type
        // is Identity. With no record, or a failed record that still has attempts left, the face
        // notice page opens and the result later comes back through onEvent. A successful record,
        // or a failed one with no attempts left, falls through to submission.
        if (signConfigParam.isNeedVerifyFace() && claimInfo.getCurrentApplicant().getCertiType() == CertificateType.Identity.getValue()) {
            //需要人脸识别
            String currentCertiNo = claimInfo.getCurrentApplicant().getCertiNo();
            VerifyFaceInfo verifyFaceInfo = QuickClaimManager.getInstance().getVerifyFaceInfo(currentCertiNo);
            if (verifyFaceInfo == null) {
                //跳转到人脸识别准备页面
                QuickClaimManager.getInstance().setCurrentCertiNo(currentCertiNo);
                Router.build("/quickclaim/recognition/face/notice").navigation();
                return;
            }

            if (!verifyFaceInfo.isVerifySuccess() && verifyFaceInfo.hasVerifyTimes()) {
                QuickClaimManager.getInstance().setCurrentCertiNo(currentCertiNo);
                Router.build("/quickclaim/recognition/face/notice").navigation();
                return;
            }
        }

        //提交签名
        if (!readyToSubmit) {
            // First pass: uploads the signature file, and the presenter's action 1 then sets
            // readyToSubmit and applies. An empty path means the helper has nothing yet.
            String imagePath = signatureHelper.getSignature();
            if (!TextUtils.isEmpty(imagePath)) {
                ((SubmitContract.SubmitPresenterApi) getPresenter()).submitApplication(imagePath);
            } else {
                toast("数据还未准备好，请稍后再试");
            }
        } else {
            //提交申请
            ((SubmitContract.SubmitPresenterApi) getPresenter()).apply();
        }

    }

    /**
     * Used after a failed submission (action 6) to lock the host's submit button; it casts the
     * host to SignActivity.
     */
    private void refreshSubmitState() {
        if (isFinished()) {
            return;
        }

        ((SignActivity) getActivity()).disableSubmitButton();
    }

    @Override
    public LoadingDialog createLoadingDialog(String message) {
        // Returns null when the host is gone or finishing, so callers must handle a null dialog.
        if (getActivity() == null || getActivity().isFinishing()) {
            return null;
        }
        return ((AppBaseActivity) getActivity()).createLoadingDialog(message);
    }

    @Override
    public void showSignConfig(SignConfigParam param, boolean showDialog) {
        signConfigParam = param;
        if (signConfigParam != null && claimInfo != null) {
            // Tags the config with the claim's application number before any signing.
            signConfigParam.setBusinessId(claimInfo.getApplicationNo());
        }
        if (showDialog) {
            showSignDialog(signConfigParam);
        }
    }

    @Override
    public void showResult(int action, String message) {
        // Dispatches presenter outcomes by number: 1 applies after the signature upload, 2 toasts,
        // and 3 starts a countdown keyed by the application number.
        if (action == 1) {
            readyToSubmit = true;
            ((SubmitContract.SubmitPresenterApi) getPresenter()).apply();
        } else if (action == 2) {
            toast(message);
        } else if (action == 3) {
            ((SubmitContract.SubmitPresenterApi) getPresenter()).startCountdown(claimInfo.getApplicationNo());
        } else if (action == 4) {
            // Action 4 shows the generic failure text; its dialog confirm does nothing more.
            showFailDialog(null, getString(R.string.submit_fail_reason), action);
        } else if (action == 5) {
            // Action 5 is success: it opens the success page and broadcasts submit_success.
            toast("提交理赔申请成功！");
            //报案成功
            Router.build("/quickclaim/submit_success").navigation();
            EventBus.getInstance().postEmpty("submit_success");
        } else if (action == 6) {
            //提交失败
            showFailDialog(null, message, action);
        } else if (action == 7) {
            // Action 7 is a time-out; confirming its dialog goes to the schedule page.
            showFailDialog("提示", getString(R.string.submit_fail_time_out_reason), action);
        } else if (action == 8) {
            // Action 8: the code was sent, so the busy flag is cleared and the visible countdown
            // starts.
            sendCodeButton.setCountDowning(false);
            sendCodeButton.start();
            toast(getString(R.string.default_send_msg_suss));
        } else if (action == 9) {
            // Action 9: sending failed; the flag is cleared so the user can retry at once.
            sendCodeButton.setCountDowning(false);
            toast(message);
        } else if (action == 10) {
            // Action 10: the code was accepted, and the pending step resumes.
            codeVerified = true;
            toast("手机号校验成功");
            if (pendingAction == ACTION_APPLY) {
                applicantSignText.performClick();
            } else if (pendingAction == ACTION_VERIFY_CODE) {
                apply();
            }
        } else if (action == 11) {
            // Action 11: the code was rejected; the next apply asks for verification again.
            codeVerified = false;
            toast(message);
        }
    }

    @Override
    public void onSignCallBack(Bitmap bitmap, int signCode) {
        try {
            // Recycles the old signature before taking the new one. readyToSubmit is reset so the
            // new image gets uploaded, and the date is shown as the sign time.
            if (signBitmap != null && !signBitmap.isRecycled()) {
                signBitmap.recycle();
            }
            signBitmap = null;
            readyToSubmit = false;
            applicantSignImage.setImageBitmap(bitmap);
            applicantSignImage.setVisibility(View.VISIBLE);
            applicantSignText.setVisibility(View.GONE);
            setSignTime(DateUtils.formatNow("yyyy年MM月dd日"));
            signBitmap = bitmap;
        } catch (Exception ex) {
            ex.printStackTrace();
            readyToSubmit = false;
            if (signBitmap != null && !signBitmap.isRecycled()) {
                signBitmap.recycle();
            }
            signBitmap = null;
        }
    }

    //获取签名模板内容
    private String buildApplicationForm() {
        // Fills a raw template with String.format to make the form text for the signing dialog.
        // Returns null with no claim, for claim types matched by neither branch, or for an audit
        // claim without treatment records.
        if (claimInfo == null) {
            return null;
        }
        if (claimInfo.isClaimAudits()) {
            String template = DensityUtils2.readString(getResources().openRawResource(R.raw.claim_e_application_audits), "UTF-8");
            AccidentInfo accidentInfo = claimInfo.getAccidentInfo();
            AccidentPersonInfo personInfo = claimInfo.getAccidentPersonInfo();
            ApplicantInfo applicantInfo = claimInfo.getCurrentApplicant();
            BankAccountInfo bankAccountInfo = claimInfo.getBankAccountInfo();

            ArrayList<TreatmentInfo> inHospitalList = claimInfo.getInHospitalList();
            ArrayList<TreatmentInfo> outpatientList = claimInfo.getOutpatientList();
            // An audit claim needs at least one in-hospital or outpatient record; otherwise it
            // toasts and gives no form.
            if ((inHospitalList == null || inHospitalList.isEmpty()) && (outpatientList == null || outpatientList.isEmpty())) {
                toast(getString(R.string.default_data_error));
                return null;
            }

            //住院金额
            long inHospitalTotal = 0;
            long inHospitalSocial = 0;
            long inHospitalOther = 0;
            long inHospitalSelfPay = 0;
            String inHospitalTotalText = "-";
            String inHospitalSocialText = "-";
            String inHospitalOtherText = "-";
            String inHospitalSelfPayText = "-";
            String inHospitalCount = "-";

            //处理住院费用理赔申请信息
            for (TreatmentInfo info : inHospitalList == null ? new ArrayList<TreatmentInfo>() : inHospitalList) {
                // Sums each amount field over the records, with a null list treated as empty. Two
                // records with invoice amounts 12000 and 3050 give 15050, which formatAmount shows
                // as "150.50 元".
                inHospitalTotal += info.getSumInvoiceAmount();
                inHospitalSocial += info.getSocietyPayAmount();
                inHospitalOther += info.getOtherAmount();
                inHospitalSelfPay += info.getOwnExpenseAmount();
            }
            // A zero invoice total leaves all four figures and the count as "-". Otherwise the
            // count reads, for example, "3 张" for three records.
            if (inHospitalTotal != 0) {
                inHospitalTotalText = formatAmount(inHospitalTotal);
                inHospitalSocialText = formatAmount(inHospitalSocial);
                inHospitalOtherText = formatAmount(inHospitalOther);
                inHospitalSelfPayText = formatAmount(inHospitalSelfPay);
                inHospitalCount = inHospitalList.size() + " 张";
            }

            //门诊金额
            long outpatientTotal = 0;
            long outpatientSocial = 0;
            long outpatientOther = 0;
            long outpatientSelfPay = 0;
            String outpatientTotalText = "-";
            String outpatientSocialText = "-";
            String outpatientOtherText = "-";
            String outpatientSelfPayText = "-";
            String outpatientCount = "-";

            //处理门诊理赔费用申请信息
            for (TreatmentInfo info : outpatientList == null ? new ArrayList<TreatmentInfo>() : outpatientList) {
                outpatientTotal += info.getSumInvoiceAmount();
                outpatientSocial += info.getSocietyPayAmount();
                outpatientOther += info.getOtherAmount();
                outpatientSelfPay += info.getOwnExpenseAmount();
            }

            if (outpatientTotal != 0) {
                outpatientTotalText = formatAmount(outpatientTotal);
                outpatientSocialText = formatAmount(outpatientSocial);
                outpatientOtherText = formatAmount(outpatientOther);
                outpatientSelfPayText = formatAmount(outpatientSelfPay);
                outpatientCount = outpatientList.size() + " 张";
            }

            //获取代理人手机号
            String mobilePhone = AccountManager.getPhone();
            if (TextUtils.isEmpty(mobilePhone)) {
                mobilePhone = "-";
            }
            // 32 arguments, whose order must match the audit template's placeholders; each expense
            // block is passed as total, social, self-pay, other and count. The last argument is
            // the signing date in Chinese date style.
            template = String.format(template,
                    //出险人信息
                    personInfo.getRealName(),
                    CertificateType.fromValue(personInfo.getCertiType()).getName(),
                    personInfo.getCertiNo(),
                    //出险信息
                    accidentInfo.getDate(),
                    accidentInfo.getResultStr(),
                    accidentInfo.getTypeStr(),
                    accidentInfo.getTrafficStr(),
                    accidentInfo.getDescStr(),
                    //申请人信息
                    applicantInfo.getTypeDesc(),
                    applicantInfo.getRealName(),
                    CertificateType.fromValue(applicantInfo.getCertiType()).getName(),
                    applicantInfo.getCertiNo(),
                    applicantInfo.getPhone(),
                    TaxResidentId.fromValue(applicantInfo.getCrs()).getName(),
                    //住院费用
                    inHospitalTotalText,
                    inHospitalSocialText,
                    inHospitalSelfPayText,
                    inHospitalOtherText,
                    inHospitalCount,
                    //门诊费用
                    outpatientTotalText,
                    outpatientSocialText,
                    outpatientSelfPayText,
                    outpatientOtherText,
                    outpatientCount,
                    //收款信息
                    bankAccountInfo.getBankInfo().getBankName(),
                    bankAccountInfo.getAccountNo(),
                    //代理人信息
                    AccountManager.getRealName(),
                    CertificateType.fromValue(AccountManager.getCertiType()).getName(),
                    AccountManager.getCertiNo(),
                    mobilePhone,
                    DateUtils.formatNow("yyyy-MM-dd"),
                    //落款时间
                    DateUtils.formatNow("yyyy年M月d日")
            );
            return template;
        } else if (claimInfo.isClaimQuick() || claimInfo.isSearchByPreClaim()) {
            //处理快速理赔
            String template = DensityUtils2.readString(getResources().openRawResource(R.raw.claim_e_application_quick), "UTF-8");
            // Quick and pre-claim claims use the shorter template with no expense blocks, 21
            // arguments in the same order as the audit form without them.
            AccidentInfo accidentInfo = claimInfo.getAccidentInfo();
            AccidentPersonInfo personInfo = claimInfo.getAccidentPersonInfo();
            ApplicantInfo applicantInfo = claimInfo.getCurrentApplicant();
            BankAccountInfo bankAccountInfo = claimInfo.getBankAccountInfo();

            //获取代理人手机号
            String mobilePhone = AccountManager.getPhone();
            if (TextUtils.isEmpty(mobilePhone)) {
                mobilePhone = "-";
            }
            template = String.format(template,
                    //出险人信息
                    personInfo.getRealName(),
                    CertificateType.fromValue(personInfo.getCertiType()).getName(),
                    personInfo.getCertiNo(),
                    //出险信息
                    accidentInfo.getDate(),
                    accidentInfo.getResultStr(),
                    accidentInfo.getTypeStr(),
                    accidentInfo.getTrafficStr(),
                    accidentInfo.getDescStr(),
                    //申请人信息
                    applicantInfo.getTypeDesc(),
                    applicantInfo.getRealName(),
                    CertificateType.fromValue(applicantInfo.getCertiType()).getName(),
                    applicantInfo.getCertiNo(),
                    applicantInfo.getPhone(),
                    TaxResidentId.fromValue(applicantInfo.getCrs()).getName(),
                    //收款信息
                    bankAccountInfo.getBankInfo().getBankName(),
                    bankAccountInfo.getAccountNo(),
                    //代理人信息
                    AccountManager.getRealName(),
                    CertificateType.fromValue(AccountManager.getCertiType()).getName(),
                    AccountManager.getCertiNo(),
                    mobilePhone,
                    DateUtils.formatNow("yyyy-MM-dd")
            );
            return template;
        }

        // showSignDialog still opens the dialog with this null form text.
        return null;
    }

    private String formatAmount(long amount) {
        // Amounts are divided by 100 to two decimals: 15050 becomes "150.50 元". Zero, or a
        // formatting error, gives "-".
        if (amount == 0) {
            return "-";
        }
        String amountStr = "-";
        try {
            amountStr = String.format("%.2f", (Double.valueOf(amount)) / 100) + " 元";
        } catch (Exception ex) {
        }
        return amountStr;
    }

    private void bindClaimInfo(ClaimInfo claimInfo) {
        // Each preview section is filled only when its bean is present.
        if (claimInfo == null) {
            return;
        }
        AccidentPersonInfo accidentPersonInfo = claimInfo.getAccidentPersonInfo();
        if (accidentPersonInfo != null) {
            accidentInfoView.setTitle(R.string.loss_title).setInfo(accidentPersonInfo.getPreviewInfo(claimInfo.getSearchType()));
        }

        AccidentInfo accidentInfo = claimInfo.getAccidentInfo();
        if (accidentInfo != null) {
            accidentInfoView.setTitle(R.string.loss_title).setInfo(accidentInfo.getPreviewInfo());
            // The description heading and text are hidden together when the description is empty.
            if (TextUtils.isEmpty(accidentInfo.getDesc())) {
                accidentDescTitle.setVisibility(View.GONE);
                accidentDescDetail.setVisibility(View.GONE);
            } else {
                accidentDescTitle.setVisibility(View.VISIBLE);
                accidentDescDetail.setVisibility(View.VISIBLE);
                accidentDescDetail.setText(accidentInfo.getDescStr());
            }
        }

        ApplicantInfo applicantInfo = claimInfo.getCurrentApplicant();
        if (applicantInfo != null) {
            applicationInfoView.setTitle(R.string.applicant_info).setInfo(applicantInfo.getPreviewInfo(false));
        }

        // Counter staff act without an agent, so the agent section is hidden; otherwise it shows
        // the logged-in account.
        if (AccountManager.isCounterStaff()) {
            //柜面无代理人
            agentInfoView.setVisibility(View.GONE);
        } else {
            agentInfoView.setVisibility(View.VISIBLE);
            agentInfoView.setTitle(R.string.sign_consignor_info).setInfo(AccountManager.getPreviewInfo());
        }
        BankAccountInfo bankAccountInfo = claimInfo.getBankAccountInfo();
        if (bankAccountInfo != null) {
            bankAccountInfoView.setTitle(R.string.receive_bank_account_info)
                    .setText(R.string.sign_bank_account_tips).setInfo(bankAccountInfo.getPreviewInfo());
        }

        //审核理赔显示门诊和住院信息，快速理赔隐藏
        if (claimInfo.isClaimAudits()) {
            outpatientLayout.setVisibility(View.VISIBLE);
            applicantPromiseLayout.setVisibility(View.VISIBLE);
            applicantPromiseText.setText(getString(R.string.sign_applicant_promise_content, DateUtils.formatNow("yyyy年MM月dd日")));
            //处理住院和门诊信息
            ArrayList<TreatmentInfo> treatmentInfos = new ArrayList<>();
            if (claimInfo.getOutpatientList() != null) {
                treatmentInfos.addAll(claimInfo.getOutpatientList());
            }
            if (claimInfo.getInHospitalList() != null) {
                treatmentInfos.addAll(claimInfo.getInHospitalList());
            }
            int outpatientCount = claimInfo.getOutpatientList() == null ? 0 : claimInfo.getOutpatientList().size();
            rvList.setLayoutManager(new LinearLayoutManager(getContext()));
            rvList.setAdapter(new SignAuditsAdapter(treatmentInfos, outpatientCount));
            DividerDecoration decoration = new DividerDecoration.Builder(getContext())
                    .setHeight(R.dimen.divider_10)
                    .setColorResource(R.color.default_bg_gray)
                    .setShowFirst(true)
                    .setShowLast(false)
                    .build();
            // Added each time this runs; initData calls it once.
            rvList.addItemDecoration(decoration);
        } else if (claimInfo.isClaimQuick()) {
            outpatientLayout.setVisibility(View.GONE);
            applicantPromiseLayout.setVisibility(View.GONE);
        }
    }

    private void setSignTime(String time) {
        // Fills the sign-time string resource with the given text; a blank text leaves the label
        // without a date.
        if (signTimeText != null) {
            signTimeText.setText(getString(R.string.sign_sign_time, time));
        }
    }

    private void showSignDialog(SignConfigParam param) {
        // Does nothing unless the helper, the claim, its applicant and the config are all present.
        // The applicant's identity is written into the config on every call.
        if (signatureHelper == null || claimInfo == null || claimInfo.getCurrentApplicant() == null || param == null) {
            return;
        }
        param.setTitleNamePre("申请人");
        param.setTitleName(claimInfo.getCurrentApplicant().getRealName());
        param.setSignRealName(claimInfo.getCurrentApplicant().getRealName());
        param.setCertiNo(claimInfo.getCurrentApplicant().getCertiNo());
        param.setCertiType(claimInfo.getCurrentApplicant().getCertiType());
        signatureHelper.showSignatureDialog(param, buildApplicationForm(), true);
    }

    private void showFailDialog(String title, String reason, int action) {
        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.submit_fail_title);
        }
        if (TextUtils.isEmpty(reason)) {
            reason = getString(R.string.submit_fail_reason);
        }
        CustomDialog dialog = new CustomDialog(getActivity());
        // Not cancelable, so the user must press confirm to close it. A blank title or reason
        // falls back to the default texts.
        dialog.setCancelableWithListener(false, null);
        dialog.setHeaderHtml(title);
        dialog.setBodyHtml(reason);
        dialog.setSingleButtonResWithListener(R.string.confirm, v -> {
            dialog.dismiss();
            // Action 6 locks the submit button. Action 7 goes to the schedule page and posts the
            // same submit_success tag as a successful submit.
            if (action == 6) {
                //提交失败，禁用提交按钮
                refreshSubmitState();
            } else if (action == 7) {
                //提交超时回到已报案页面
                Router.build("/quickclaim/schedule").navigation();
                EventBus.getInstance().postEmpty("submit_success");
            }
        }).show();
    }

}
