/*
 * Screen where the user enters a pre-claim case number and a certificate type and number. Text
 * watchers push every edit into the presenter. The type picker and document OCR scanning also fill
 * the fields. `next()` asks the presenter to validate and submit. The presenter's reply comes back
 * through `showApplicants`; `dispatchApplicants` then stores the chosen applicant in
 * `QuickClaimManager` and routes to the payment step. The screen needs claim info in
 * `QuickClaimManager` and closes itself when it is missing.
 */
package com.evletix.life.tpbb.quickclaim.pre.claim;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;

import com.app.base.data.enums.CertificateType;
import com.app.base.ui.Router;
import com.app.base.ui.base.AppBaseActivity;
import com.app.base.ui.base.AppMVPFragment;
import com.app.base.ui.dialog.LoadingDialog;
import com.app.base.ui.widgets.ItemView;
import com.app.base.util.PickerDialogHelper;
import com.evletix.life.tpbb.quickclaim.QuickClaimManager;
import com.evletix.life.tpbb.quickclaim.R;
import com.evletix.life.tpbb.quickclaim.collect.view.ApplicantsDialog;
import com.evletix.life.tpbb.quickclaim.data.bean.ApplicantInfo;
import com.evletix.life.tpbb.quickclaim.data.bean.PreClaimInfo;
import com.evletix.life.tpbb.quickclaim.util.ImageFiles;
import com.common.library.appinfo.Logger;
import com.common.library.ui.base.MaskTransformationMethod;
import com.common.library.ui.base.SimpleTextWatcher;
import com.common.library.ui.mvp.MvpContract;
import com.common.library.utils.KeyboardUtils;
import com.common.library.utils.idcard.ValidationException;
import com.contrarywind.interfaces.IPickerViewData;
import com.kernal.OCRHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class PreClaimFragment extends AppMVPFragment implements PreClaimContract.View2 {
    private View ocrButton;
    private ItemView preClaimNoView;
    private ItemView viewCertiType;
    private ItemView certiNoView;
    private PickerDialogHelper certiTypePicker;

    public static PreClaimFragment newInstance() {
        return new PreClaimFragment();
    }

    @Override
    protected MvpContract.Presenter createPresenter() {
        return buildPresenter();
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.fragment_pre_claim_layout;
    }

    /**
     * Every presenter call in this class casts to `PreClaimContract.Presenter`, so an override
     * must return that type.
     */
    protected PreClaimContract.Presenter buildPresenter() {
        return new PreClaimPresenter(this);
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        isVisible = true;
        preClaimNoView = (ItemView) getView(view, R.id.view_pre_claim_no);
        viewCertiType = (ItemView) getView(view, R.id.view_certi_type);
        certiNoView = (ItemView) getView(view, R.id.view_certi_num);
        ocrButton = getView(view, R.id.iv_id_ocr);

        // The visible-password variation keeps a plain text keyboard without word suggestions for
        // both number fields.
        preClaimNoView.getRightEditView().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        certiNoView.getRightEditView().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

        // The transformation changes only what is displayed. Watchers still receive the real
        // characters.
        certiNoView.getRightEditView().setTransformationMethod(new MaskTransformationMethod());
    }

    @Override
    protected void bindListeners(View view) {
        super.bindListeners(view);

        // Both clicks are dispatched by id in `onClick`.
        ocrButton.setOnClickListener(this);
        viewCertiType.setOnClickListener(this);

        // Each change sends the whole current text, so the presenter always holds the field's
        // latest content.
        preClaimNoView.getRightEditView().addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (getPresenter() != null) {
                    ((PreClaimContract.Presenter) getPresenter()).setPreClaimNo(s.toString());
                }
            }
        });

        // The presenter upper-cases this value as it is stored.
        certiNoView.getRightEditView().addTextChangedListener(new SimpleTextWatcher() {
             @Override
             public void onTextChanged(CharSequence s, int start, int before, int count) {
                 if (getPresenter() != null) {
                     ((PreClaimContract.Presenter) getPresenter()).setCertiNo(s.toString());
                 }
             }
         });
    }

    @Override
    protected void initData() {
        super.initData();
        // The presenter later writes into `getClaimInfo()` without checking it, so this screen
        // depends on the guard to stop early.
        if (QuickClaimManager.getInstance().getClaimInfo() == null) {
            // 出毛病了！！！
            toast(getString(R.string.data_exception));
            getActivity().finish();
            return;
        }

        // When the activity was started with an "info" extra, the case number is prefilled and
        // locked against editing.
        PreClaimInfo preClaimInfo = getActivity().getIntent().getParcelableExtra("info");
        if (preClaimInfo != null) {
            preClaimNoView.setRightText(preClaimInfo.getPreclaimNo());
            preClaimNoView.setRightTextEditable(false);
        }

        // The presenter starts at `Unknown`, so this call normally passes the change check in
        // `updateCertiType`. That sets the label, shows the OCR button and clears the number
        // field.
        updateCertiType(CertificateType.Identity);
    }

    /**
     * Called by the host activity. All checks happen in the presenter.
     */
    public void next() {
        ((PreClaimContract.Presenter) getPresenter()).submitPreClaim();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.view_certi_type) {
            // The keyboard is hidden first so it does not cover the picker.
            KeyboardUtils.hideSoftInput(getContext(), preClaimNoView.getRightEditView());
            showCertiTypePicker();
        } else if (id == R.id.iv_id_ocr) {
            PreClaimContract.Presenter presenter = (PreClaimContract.Presenter) getPresenter();
            // Each OCR-capable type has its own request code, which `onActivityResult` uses to
            // pick the parse prefix. Any other type does nothing here, and for those types the
            // button is hidden anyway.
            if (presenter.getCertiType() == CertificateType.Identity.getValue()) {
                OCRHelper.startOCR(PreClaimFragment.this, OCRHelper.OCR_REQUEST_CODE_ID, 2);
            } else if (presenter.getCertiType() == CertificateType.Passport.getValue()) {
                OCRHelper.startOCR(PreClaimFragment.this, OCRHelper.OCR_REQUEST_CODE_PASSPORT, 13);
            } else if (presenter.getCertiType() == CertificateType.HKMPassport.getValue()) {
                OCRHelper.startOCR(PreClaimFragment.this, OCRHelper.OCR_REQUEST_CODE_HKMPASSPORT, 22);
            } else if (presenter.getCertiType() == CertificateType.TWPassport.getValue()) {
                OCRHelper.startOCR(PreClaimFragment.this, OCRHelper.OCR_REQUEST_CODE_TWPASSPORT, 11);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 处理身份证扫描
        if (resultCode == Activity.RESULT_CANCELED) {
            toast("已取消自动识别，请手动输入...");
            return;
        }
        if (data == null || resultCode != Activity.RESULT_OK) {
            return;
        }

        // `recogResult` holds the raw recognition text. The switch picks a label prefix per
        // request code, and unknown codes leave it null so nothing is parsed.
        String result = data.getStringExtra("recogResult");
        Logger.e(result);
        String prefix = null;
        switch (requestCode) {
            case OCRHelper.OCR_REQUEST_CODE_ID:
                prefix = "公民身份号码:";
                break;
            case OCRHelper.OCR_REQUEST_CODE_PASSPORT:
                prefix = "护照号码:";
                break;
            case OCRHelper.OCR_REQUEST_CODE_HKMPASSPORT:
                prefix = "证件号码:";
                break;
            case OCRHelper.OCR_REQUEST_CODE_TWPASSPORT:
                prefix = "证件号码MRZ:";
                break;
            default:
                break;
        }

        if (!TextUtils.isEmpty(prefix)) {
            try {
                // A `ValidationException` from parsing is shown as a toast, and the field is left
                // unchanged.
                String certiNo = OCRHelper.parse(prefix, result);
                setCertiNo(certiNo);

                // Only ID card scans copy the cached scan image at "path", keyed by the parsed
                // number, off the UI thread.
                if (requestCode == OCRHelper.OCR_REQUEST_CODE_ID) {
                    ImageFiles.copyCachedImageAsync(data.getStringExtra("path"), certiNo);
                }
            } catch (ValidationException e) {
                toast(e.getMessage());
            }
        }
    }

    @Override
    public LoadingDialog createLoadingDialog(String message) {
        // Assumes the host activity is an `AppBaseActivity`.
        return ((AppBaseActivity) getActivity()).createLoadingDialog(message);
    }

    @Override
    public void showApplicants(List<ApplicantInfo> applicants) {
        dispatchApplicants(applicants);
    }

    @Override
    public void clearCertiNoInput() {
        // Clearing the editable fires the text watcher, so the presenter's number is reset as
        // well.
        certiNoView.getRightEditView().getText().clear();
        certiNoView.getRightEditView().requestFocus();
    }

    private void updateCertiType(CertificateType type) {
        PreClaimContract.Presenter presenter = (PreClaimContract.Presenter) getPresenter();
        // Nothing happens when the same type is chosen again, so the entered number is kept. A
        // real change stores the new value, updates the label and toggles OCR. It then clears the
        // number, since a number typed for the old type no longer fits. `INVISIBLE` keeps the
        // button's layout space.
        if (presenter.getCertiType() != type.getValue()) {
            presenter.setCertiType(type.getValue());
            viewCertiType.setRightText(type.getName());

            if (presenter.getCertiType() == CertificateType.Identity.getValue()
                    || presenter.getCertiType() == CertificateType.Passport.getValue()
                    || presenter.getCertiType() == CertificateType.HKMPassport.getValue()
                    || presenter.getCertiType() == CertificateType.TWPassport.getValue()
                    ) {
                ocrButton.setVisibility(View.VISIBLE);
            } else {
                ocrButton.setVisibility(View.INVISIBLE);
            }
            clearCertiNoInput();
        }
    }

    private void setCertiNo(String certiNo) {
        certiNoView.setRightText(certiNo);
    }

    /**
     * 展示证件类型
     */
    private void showCertiTypePicker() {
        // The picker helper is created on first use and reused afterwards.
        if (certiTypePicker == null) {
            certiTypePicker = new PickerDialogHelper();
        }
        // The list comes from `getCertiTypeForQuickClaim`, and each picked item is cast back to
        // `CertificateType`.
        certiTypePicker.showListPicker(getActivity(), CertificateType.getCertiTypeForQuickClaim(), new PickerDialogHelper.OnItemSelectListener() {
            @Override
            public void onItemSelect(IPickerViewData item) {
                onSelected((CertificateType) item);
            }

            public void onSelected(CertificateType item) {
                updateCertiType(item);
            }
        });
    }

    /**
     * 分发领款人
     */
    private void dispatchApplicants(List<ApplicantInfo> applicants) {
        // A null or empty list shows a toast and stays on the screen. Exactly one applicant is
        // selected as index 0 without asking. Two or more open a dialog. Both paths that pick an
        // applicant then route to the payment step.
        if (applicants == null || applicants.isEmpty()) {
            toast(getString(R.string.no_applicants_desc));
        } else if (applicants.size() == 1) {
            QuickClaimManager.getInstance().selectApplicant(applicants, 0);
            Router.build("/quickclaim/collect/payment").navigation();
        } else {
            new ApplicantsDialog(getContext(), applicants, new ApplicantsDialog.OnConfirmListener() {
                @Override
                public void onClick(int index, ApplicantInfo info) {
                    QuickClaimManager.getInstance().selectApplicant(applicants, index);
                    Router.build("/quickclaim/collect/payment").navigation();
                }
            }).show();
        }
    }
}
