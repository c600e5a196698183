/*
 * Shows a read-only summary of the current claim, collects the applicant's handwritten signature
 * and submits the claim. initData reads the claim from QuickClaimManager, fills the item rows,
 * creates the SignHelper and preloads the signature config. Tapping the signature area opens the
 * pad, loading the config first if it is missing. The signed bitmap arrives in onSignCallBack.
 * submitSignature then checks the signature, the attention checkbox and, when required, face
 * verification before it uploads the signature or applies. Results return through onSubmitResult,
 * whose codes lead to apply, resubmission, success navigation or failure dialogs.
 */
package com.evletix.life.tpbb.quickclaim.collect.sign;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.base.account.AccountManager;
import com.app.base.data.enums.CertificateType;
import com.app.base.data.enums.Gender;
import com.app.base.util.MaskUtils;
import com.app.base.ui.Router;
import com.app.base.ui.base.AppBaseActivity;
import com.app.base.ui.base.AppMVPFragment;
import com.app.base.ui.dialog.CustomDialog;
import com.app.base.ui.dialog.LoadingDialog;
import com.app.base.ui.widgets.ItemView;
import com.evletix.life.tpbb.quickclaim.R;
import com.evletix.life.tpbb.quickclaim.QuickClaimManager;
import com.evletix.life.tpbb.quickclaim.data.bean.AccidentInfo;
import com.evletix.life.tpbb.quickclaim.data.bean.AccidentPersonInfo;
import com.evletix.life.tpbb.quickclaim.data.bean.ApplicantInfo;
import com.evletix.life.tpbb.quickclaim.data.bean.BankAccountInfo;
import com.evletix.life.tpbb.quickclaim.data.bean.ClaimInfo;
import com.evletix.life.tpbb.quickclaim.data.bean.VerifyFaceInfo;
import com.common.library.event.EventBus;
import com.common.library.ui.mvp.MvpContract;
import com.common.library.utils.DateUtils;
import com.sdk.anysign.ConfigParam;
import com.sdk.anysign.SignHelper;

/**
 * description: 签名界面
 */
public class FragmentSign extends AppMVPFragment
        implements SignContract.View, EventBus.EventCallback, SignHelper.SignCallBack {

    /**
     * Set only when the upload result is code 1 and cleared by each new signature. A later submit
     * after a confirmed upload goes straight to apply, while a re-signed bitmap is uploaded again.
     */
    private boolean signatureConfirmed = false; // 是否已经确认签名

    // 出险信息
    private ItemView accidentTimeView;
    private ItemView accidentNatureView;
    private ItemView accidentResultView;
    private TextView accidentDescText;
    // 申请人信息

    private ItemView applicantNameView;
    private ItemView applicantCertiTypeView;
    private ItemView applicantCertiNumView;
    private ItemView applicantGenderView;
    private ItemView applicantTypeView;
    private ItemView applicantPhoneView;
    // 银行账户信息
    private ItemView bankHolderView;
    private ItemView bankNameView;
    private ItemView bankAccountNumView;
    // 代理人信息
    private ItemView agentNameView;
    private ItemView agentCertiNumView;
    private ItemView agentPhoneView;
    // 签名、时间
    private TextView applicantSignText;
    private ImageView applicantSignImage;
    private TextView signTimeText;
    //AnySign
    private ConfigParam configParam;
    /**
     * signHelper is created in initData and released in onDestroy; claimInfo is the shared claim
     * from QuickClaimManager, and both are nulled on destroy.
     */
    private SignHelper signHelper;
    private ClaimInfo claimInfo;
    // 签名图片
    private Bitmap signBitmap;
    //注意事项
    private CheckBox cbAttention;
    private TextView tvAttention;

    @Override
    protected MvpContract.Presenter createPresenter() {
        return newPresenter();
    }

    /**
     * Stores the claim under the key info in the arguments, while initData takes the claim from
     * QuickClaimManager.
     */
    public static FragmentSign newInstance(ClaimInfo claimInfo) {
        Bundle args = new Bundle();
        args.putParcelable("info", claimInfo);
        FragmentSign sign = new FragmentSign();
        sign.setArguments(args);
        return sign;
    }

    protected SignContract.Presenter<SignContract.View> newPresenter() {
        return new ApplySignPresenter(this);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.fragment_sign;
    }

    @Override
    protected void initView(View view) {
        isVisible = true;
        // accident info
        accidentTimeView = (ItemView) getView(view, R.id.view_accident_time);
        accidentNatureView = (ItemView) getView(view, R.id.view_accident_nature);
        accidentResultView = (ItemView) getView(view, R.id.view_accident_result);
        accidentDescText = (TextView) getView(view, R.id.tv_accident_desc_detail);
        // applicant info
        applicantNameView = (ItemView) getView(view, R.id.view_application_name);
        applicantCertiTypeView = (ItemView) getView(view, R.id.view_application_certi_type);
        applicantCertiNumView = (ItemView) getView(view, R.id.view_application_certi_num);
        applicantGenderView = (ItemView) getView(view, R.id.view_application_gender);
        applicantTypeView = (ItemView) getView(view, R.id.view_application_type);
        applicantPhoneView = (ItemView) getView(view, R.id.view_application_phone);
        // bank account info
        bankHolderView = (ItemView) getView(view, R.id.view_bank_account_holder);
        bankNameView = (ItemView) getView(view, R.id.view_bank_account_name);
        bankAccountNumView = (ItemView) getView(view, R.id.view_bank_account_num);
        // agent info
        agentNameView = (ItemView) getView(view, R.id.view_agent_name);
        agentCertiNumView = (ItemView) getView(view, R.id.view_agent_certi_num);
        agentPhoneView = (ItemView) getView(view, R.id.view_agent_phone);
        // sign
        applicantSignText = (TextView) getView(view, R.id.tv_applicant_sign);
        applicantSignImage = (ImageView) getView(view, R.id.iv_applicant_sign);

        signTimeText = (TextView) getView(view, R.id.tv_sign_time);
        cbAttention = (CheckBox) getView(view, R.id.cb_attention);
        tvAttention = (TextView) getView(view, R.id.tv_attention);
    }

    @Override
    protected void initListener(View view) {
        super.initListener(view);
        applicantSignText.setOnClickListener(this);
        applicantSignImage.setOnClickListener(this);
        tvAttention.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        setSignTime("");
        // bindClaimInfo returns early on null, while onConfigParamLoaded, formatData and
        // submitSignature need the claim to be non-null.
        claimInfo = QuickClaimManager.getInstance().getClaimInfo();
        bindClaimInfo(claimInfo);
        signHelper = new SignHelper(getActivity(), this);
        // 预先加载签名配置，不显示签名板
        ((SignContract.Presenter) getPresenter()).loadConfigParam(false);

        // The tag must match the one onEvent compares against, and the subscription is registered
        // against disposables.
        EventBus.getInstance().subscribe(this, disposables, "face_recognition_file_path");
    }

    @Override
    public void onDestroy() {
        // Recycles the signature bitmap only while it is still live and drops the reference; the
        // helper is released and dropped the same way.
        if (signBitmap != null && !signBitmap.isRecycled()) {
            signBitmap.recycle();
            signBitmap = null;
        }
        if (signHelper != null) {
            signHelper.release();
            signHelper = null;
        }
        claimInfo = null;
        configParam = null;
        super.onDestroy();
    }

    @Override
    public void onEvent(EventBus.Event message) {
        // Events arriving after the fragment is finished are ignored.
        if (isFinished()) return;
        // This tag re-runs the whole submission, so the face check is evaluated again against the
        // verify info the manager holds at that moment.
        if (message != null && TextUtils.equals(message.getTag(), "face_recognition_file_path")) {
            submitSignature();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Both signature views open the pad, and the attention text toggles the checkbox so that
        // its label is clickable too.
        if (id != R.id.iv_applicant_sign && id != R.id.tv_applicant_sign) {
            if (id == R.id.tv_attention) {
                //注意事项
                cbAttention.setChecked(!cbAttention.isChecked());
            }
        } else if (configParam == null) {
            //签名
            ((SignContract.Presenter) getPresenter()).loadConfigParam(true);
        } else {
            showSignDialog(configParam);
        }

    }

    /**
     * Public because the face-recognition event also calls it. The checks run in order and the
     * first failure stops the method: a live signature bitmap, the checked attention box, then
     * face verification.
     */
    public void submitSignature() {
        if (signBitmap == null || signBitmap.isRecycled()) {
            toast("请申请人签名!");
        } else if (!cbAttention.isChecked()) {
            toast(getString(R.string.sign_attention_tips));
        } else {
            //校验人脸识别
            if (configParam.isNeedVerifyFace() && claimInfo.getCurrentApplicant().getCertiType() == CertificateType.Identity.getValue()) {
                String certiNo = claimInfo.getCurrentApplicant().getCertiNo();
                VerifyFaceInfo info = QuickClaimManager.getInstance().getVerifyFaceInfo(certiNo);
                if (info == null) {
                    QuickClaimManager.getInstance().setCurrentCertiNo(certiNo);
                    //跳转人脸识别说明页面
                    Router.build("/quickclaim/recognition/face/notice").navigation();
                    return;
                } else {
                    if (!info.isVerifySuccess() && info.hasVerifyTimes()) {
                        //人脸识别未通过，但仍有验证次数，跳转人脸识别说明页面
                        QuickClaimManager.getInstance().setCurrentCertiNo(certiNo);
                        Router.build("/quickclaim/recognition/face/notice").navigation();
                        return;
                    }
                }
            }

            //提交理赔
            if (!signatureConfirmed) {
                String signature = signHelper.getSignature();
                if (!TextUtils.isEmpty(signature))
                    ((SignContract.Presenter) getPresenter()).uploadSignature(signature);
                else
                    toast("数据还未准备好，请稍后再试");
            } else {
                ((SignContract.Presenter) getPresenter()).apply();
            }
        }
    }

    /**
     * The cast requires the host to be a SignActivity, and nothing happens once the fragment is
     * finished.
     */
    private void exitSign() {
        if (!isFinished())
            ((SignActivity) getActivity()).closeSign();
    }


    @Override
    public LoadingDialog createLoadingDialog(String message) {
        // Delegates to the host activity and returns null when the activity is gone or finishing,
        // so callers get no dialog in that case.
        if (getActivity() != null && !getActivity().isFinishing())
            return ((AppBaseActivity) getActivity()).createLoadingDialog(message);
        return null;
    }

    @Override
    public void onConfigParamLoaded(ConfigParam paramSet, boolean isShowSignDialog) {
        // 保存签名配置，按需显示签名板
        this.configParam = paramSet;
        // Stamps the config with the claim's application number before any pad uses it, so
        // claimInfo must already be set.
        this.configParam.setBusinessId(claimInfo.getApplicationNo());
        if (isShowSignDialog)
            showSignDialog(configParam);
    }

    @Override
    public void onSubmitResult(int code, String message) {
        // 签名提交结果，进行提交理赔
        if (code == 1) {
            // Marks the upload as done so later submissions skip it, then applies at once.
            signatureConfirmed = true;
            ((SignContract.Presenter) getPresenter()).apply();
        } else if (code == 2) {
            // Code 2 only shows a toast, code 3 asks the presenter to resubmit by application
            // number, and codes outside 1 to 7 do nothing.
            toast("提交失败，请稍后重试！");
        } else if (code == 3) {
            ((SignContract.Presenter) getPresenter()).resubmit(claimInfo.getApplicationNo());
        } else if (code == 4) {
            // Codes 4, 6 and 7 open a failure dialog whose button action depends on the code.
            showFailDialog(null, getString(R.string.submit_fail_reason), code);
        } else if (code == 5) {
            // Code 5 opens the success page and posts submit_success for other subscribers.
            toast("提交理赔申请成功！");
            Router.build("/quickclaim/submit_success").navigation();
            EventBus.getInstance().postEmpty("submit_success");
        } else if (code == 6) {
            showFailDialog(null, message, code);
        } else if (code == 7) {
            showFailDialog("提示", getString(R.string.submit_fail_time_out_reason), code);
        }
    }

    // 签名回调
    @Override
    public void onSignCallBack(Bitmap bitmap) {
        // Frees the previous signature before the new one replaces it.
        if (signBitmap != null && !signBitmap.isRecycled()) {
            signBitmap.recycle();
            signBitmap = null;
        }

        signBitmap = bitmap;
        // A new signature invalidates any earlier upload, so the next submit uploads again.
        signatureConfirmed = false;
        applicantSignImage.setImageBitmap(signBitmap);
        applicantSignImage.setVisibility(View.VISIBLE);
        applicantSignText.setVisibility(View.GONE);
        setSignTime(DateUtils.formatNow("yyyy年MM月dd日"));
    }

    @Override
    public String formatData(String template) {
        // Fills the template by position with 20 values in a fixed order: injured person (3),
        // accident (5), applicant (5), bank (2), the AccountManager agent (4) and today's date.
        // The template's placeholders must follow that order. It passes full certificate and phone
        // numbers and expects each part of the claim to be non-null.
        AccidentInfo accidentInfo = claimInfo.getAccidentInfo();
        AccidentPersonInfo accidentPersonInfo = claimInfo.getAccidentPersonInfo();
        ApplicantInfo applicantInfo = claimInfo.getCurrentApplicant();
        BankAccountInfo accountInfo = claimInfo.getBankAccountInfo();
        return String.format(template,
                accidentPersonInfo.getRealName(),
                CertificateType.fromValue(accidentPersonInfo.getCertiType()).getName(),
                accidentPersonInfo.getCertiNo(),

                accidentInfo.getDate(),
                accidentInfo.getResultStr(),
                accidentInfo.getTypeStr(),
                accidentInfo.getTrafficStr(),
                accidentInfo.getDesc(),

                applicantInfo.getTypeDesc(),
                applicantInfo.getRealName(),
                CertificateType.fromValue(applicantInfo.getCertiType()).getName(),
                applicantInfo.getCertiNo(),
                applicantInfo.getPhone(),

                accountInfo.getBankInfo().getBankName(),
                accountInfo.getAccountNo(),

                AccountManager.getRealName(),
                CertificateType.fromValue(AccountManager.getCertiType()).getName(),
                AccountManager.getCertiNo(),
                AccountManager.getPhone(),

                DateUtils.formatNow("yyyy年MM月dd日")
        );
    }

    /**
     * Each section is skipped when its part of the claim is null, and row visibility is left to
     * setItemValue.
     */
    private void bindClaimInfo(ClaimInfo claimInfo) {
        if (claimInfo == null)
            return;
        AccidentInfo info = claimInfo.getAccidentInfo();
        if (info != null) {
            setItemValue(accidentTimeView, info.getDate());
            setItemValue(accidentNatureView, info.getTypeStr());
            setItemValue(accidentResultView, info.getResultStr());
            accidentDescText.setText(info.getDesc());
        }
        ApplicantInfo applicantInfo = claimInfo.getCurrentApplicant();
        if (applicantInfo != null) {
            setItemValue(applicantNameView, applicantInfo.getRealName());
            setItemValue(applicantCertiTypeView, CertificateType.fromValue(applicantInfo.getCertiType()).getName());
            // Certificate and phone numbers are masked for display only.
            setItemValue(applicantCertiNumView, MaskUtils.maskMiddle(applicantInfo.getCertiType(), applicantInfo.getCertiNo()));
            setItemValue(applicantGenderView, Gender.fromValue(applicantInfo.getGender()).getName());
            setItemValue(applicantTypeView, applicantInfo.getTypeDesc());
            setItemValue(applicantPhoneView, MaskUtils.maskPhone(applicantInfo.getPhone()));
        }
        BankAccountInfo bankInfo = claimInfo.getBankAccountInfo();
        if (bankInfo != null) {
            setItemValue(bankHolderView, bankInfo.getName());
            setItemValue(bankAccountNumView, bankInfo.getAccountNo());
            if (bankInfo.getBankInfo() != null)
                setItemValue(bankNameView, bankInfo.getBankInfo().getBankName());
        }
        // Agent rows come from AccountManager rather than the claim, so they are filled even when
        // claim sections are missing.
        setItemValue(agentNameView, AccountManager.getRealName());
        setItemValue(agentCertiNumView, AccountManager.getCertiNo());
        setItemValue(agentPhoneView, AccountManager.getPhone());
    }

    /**
     * Called with an empty string at start so the label appears without a date; onSignCallBack
     * later supplies today's date.
     */
    private void setSignTime(String time) {
        signTimeText.setText(getString(R.string.sign_sign_time, time));
    }

    private void setItemValue(ItemView view, CharSequence charSequence) {
        // Null or empty values hide the whole row instead of showing a blank value.
        if (TextUtils.isEmpty(charSequence)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setRightText(charSequence);
        }
    }

    private void showSignDialog(ConfigParam configParam) {
        // Does nothing before initData or after onDestroy, when the helper or the claim is null.
        if (signHelper == null || claimInfo == null) return;
        signHelper.showSignatureDialog(claimInfo.getCurrentApplicant().getRealName(),
                claimInfo.getCurrentApplicant().getCertiNo(),
                claimInfo.getCurrentApplicant().getCertiType(),
                configParam);
    }

    private void showFailDialog(String title, String content, final int code) {
        // A null or empty title or content falls back to the default failure strings; code 6
        // passes the message it received in onSubmitResult.
        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.submit_fail_title);
        }
        if (TextUtils.isEmpty(content)) {
            content = getString(R.string.submit_fail_reason);
        }
        final CustomDialog dialog = new CustomDialog(getActivity());
        // The dialog is not cancelable, so the user must press the button. Code 6 then closes the
        // sign screen, code 7 opens the schedule page and posts submit_success, and any other code
        // only dismisses.
        dialog.setCancelableWithListener(false, null);
        dialog.setHeaderHtml(title);
        dialog.setBodyHtml(content);
        dialog.setSingleButtonResWithListener(R.string.confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (code == 6) {
                    exitSign();
                } else if (code == 7) {
                    Router.build("/quickclaim/schedule").navigation();
                    EventBus.getInstance().postEmpty("submit_success");
                }
            }
        }).show();
    }
}
