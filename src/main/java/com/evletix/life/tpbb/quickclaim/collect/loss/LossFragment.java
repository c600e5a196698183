/*
 * Collects the loss details for a quick claim: the affected person by certificate number or by
 * name and birthday, the accident date, type and outcome, and the invoice band. Every edit is
 * pushed straight into the presenter. Radio groups go through onCheckedChanged, the outcome boxes
 * through refreshInvoiceVisibility, and text fields through watchers. Submission goes through next
 * to the presenter, and showApplicants then may show a notice, picks an applicant, stores it with
 * the accident info in QuickClaimManager and routes to payment. One PickerDialogHelper is created
 * by whichever picker opens first and is released in onDestroyView.
 */
package com.evletix.life.tpbb.quickclaim.collect.loss;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.app.base.data.enums.AccidentResult;
import com.app.base.data.enums.CertificateType;
import com.app.base.data.enums.Gender;
import com.app.base.data.enums.InvoiceType;
import com.app.base.ui.Router;
import com.app.base.ui.base.AppBaseActivity;
import com.app.base.ui.base.AppMVPFragment;
import com.app.base.ui.dialog.CustomDialog;
import com.app.base.ui.dialog.LoadingDialog;
import com.app.base.ui.widgets.ItemView;
import com.app.base.util.PickerDialogHelper;
import com.app.base.util.VisibilityHelper;
import com.common.library.appinfo.Logger;
import com.common.library.ui.base.MaskTransformationMethod;
import com.common.library.ui.base.SimpleTextWatcher;
import com.common.library.ui.mvp.MvpContract;
import com.common.library.utils.DateUtils;
import com.common.library.utils.KeyboardUtils;
import com.common.library.utils.idcard.ValidationException;
import com.evletix.life.tpbb.quickclaim.util.ImageFiles;
import com.evletix.life.tpbb.quickclaim.QuickClaimManager;
import com.evletix.life.tpbb.quickclaim.R;
import com.evletix.life.tpbb.quickclaim.collect.view.ApplicantsDialog;
import com.evletix.life.tpbb.quickclaim.data.bean.AccidentInfo;
import com.evletix.life.tpbb.quickclaim.data.bean.ApplicantInfo;
import com.evletix.life.tpbb.quickclaim.data.bean.ClaimInfo;
import com.contrarywind.interfaces.IPickerViewData;
import com.kernal.OCRHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class LossFragment extends AppMVPFragment implements RadioGroup.OnCheckedChangeListener, LossContract.View2 {
    private ItemView viewCertiType;
    private ItemView certiNumItem;
    private View ocrButton;
    private ItemView nameItem, birthdayItem;
    private RadioGroup genderGroup, accidentTypeGroup, trafficGroup, invoiceAmountGroup;
    private CheckBox inHospitalCheck, outpatientCheck, criticalIllnessCheck, deathCheck, disabilityCheck;
    private RelativeLayout invoiceContainer;
    private LinearLayout trafficContainer;
    private View trafficDivider, invoiceDivider;
    private ItemView accidentDateItem;
    private EditText descEdit;
    private PickerDialogHelper picker;
    /**
     * The value 1 shows the certificate-number search block and any other value shows the name
     * search block; it stays 1 when no argument is given.
     */
    private int searchType = 1;

    @Override
    protected MvpContract.Presenter createPresenter() {
        return buildPresenter();
    }

    /**
     * The type goes into the arguments that initViews reads into searchType; OrderSearchAdapter
     * passes 2 for name search and 1 for certificate search.
     */
    public static LossFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        LossFragment fragment = new LossFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.fragment_loss_info;
    }

    /**
     * It is protected so a subclass can supply another presenter; createPresenter delegates here.
     */
    protected LossContract.Presenter buildPresenter() {
        return new LossPresenter(this);
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        isVisible = true;
        Bundle args = getArguments();
        // A missing bundle or key leaves searchType at 1.
        if (args!=null) {searchType = args.getInt("type", 1);}
        if (searchType == 1) {
            getView(view, R.id.ll_search_by_certi).setVisibility(View.VISIBLE);
            getView(view, R.id.ll_search_by_name).setVisibility(View.GONE);
        } else {
            getView(view, R.id.ll_search_by_certi).setVisibility(View.GONE);
            getView(view, R.id.ll_search_by_name).setVisibility(View.VISIBLE);
        }

        viewCertiType = getView(view, R.id.view_certi_type);
        certiNumItem = getView(view, R.id.view_certi_num);
        ocrButton = getView(view, R.id.iv_id_ocr);
        nameItem = getView(view, R.id.view_name);
        birthdayItem = getView(view, R.id.view_birthday);
        genderGroup = getView(view, R.id.rg_accident_gender);
        accidentTypeGroup = getView(view, R.id.rg_accident_type);
        trafficGroup = getView(view, R.id.rg_accident_traffic);
        invoiceAmountGroup = getView(view, R.id.rg_invoice_amount);
        inHospitalCheck = getView(view, R.id.rb_in_hospital);
        outpatientCheck = getView(view, R.id.rb_outpatient);
        criticalIllnessCheck = getView(view, R.id.rb_critical_illness);
        deathCheck = getView(view, R.id.rb_die);
        disabilityCheck = getView(view, R.id.rb_handicap);
        trafficContainer = getView(view, R.id.ll_is_traffic_container);
        trafficDivider = getView(view, R.id.divider_traffic);
        invoiceContainer = getView(view, R.id.rl_invoice_container);
        invoiceDivider = getView(view, R.id.divider_invoice);
        accidentDateItem = getView(view, R.id.iv_accident_date);
        descEdit = getView(view, R.id.et_accident_desc);

        nameItem.getRightEditView().setInputType(EditorInfo.TYPE_CLASS_TEXT);
        // The certificate number takes letters as well as digits, because passports are accepted.
        // The transformation shows typed letters upper-case.
        certiNumItem.getRightEditView().setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        certiNumItem.getRightEditView().setTransformationMethod(new MaskTransformationMethod());
    }

    @Override
    protected void bindListeners(View view) {
        super.bindListeners(view);
        // All four groups share this fragment's onCheckedChanged, which tells them apart by object
        // identity.
        genderGroup.setOnCheckedChangeListener(this);
        accidentTypeGroup.setOnCheckedChangeListener(this);
        trafficGroup.setOnCheckedChangeListener(this);
        invoiceAmountGroup.setOnCheckedChangeListener(this);

        // Every outcome box recomputes invoice visibility and resends the whole outcome list, not
        // only the box that changed.
        inHospitalCheck.setOnCheckedChangeListener(checkedListener);
        outpatientCheck.setOnCheckedChangeListener(checkedListener);
        criticalIllnessCheck.setOnCheckedChangeListener(checkedListener);
        deathCheck.setOnCheckedChangeListener(checkedListener);
        disabilityCheck.setOnCheckedChangeListener(checkedListener);

        // These clicks reach onClick below, which branches on the view id.
        ocrButton.setOnClickListener(this);
        accidentDateItem.setOnClickListener(this);
        viewCertiType.setOnClickListener(this);
        birthdayItem.setOnClickListener(this);

        descEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each watcher drops the change when no presenter is attached.
                if (getPresenter() != null)
                    ((LossContract.Presenter) getPresenter()).setDesc(s.toString());
            }
        });

        certiNumItem.getRightEditView().addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (getPresenter() != null)
                    ((LossContract.Presenter) getPresenter()).setCertiNum(s.toString());
            }
        });
        nameItem.getRightEditView().addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (getPresenter() != null)
                    ((LossContract.Presenter) getPresenter()).setName(s.toString());
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // The claim held by QuickClaimManager must exist before this screen; without it the host
        // activity is closed and nothing else is set up.
        ClaimInfo info = QuickClaimManager.getInstance().getClaimInfo();
        if (info == null) {
            toast(getString(R.string.data_exception));
            getActivity().finish();
            return;
        }
        fillAccidentInfo(info.getAccidentInfo());
        // This runs even when no box was restored, so the presenter always gets an outcome list
        // and invoice flag at start; with nothing checked the list is empty and the flag is false.
        refreshInvoiceVisibility();
        // The form defaults to the identity card; applyCertiType returns early if the presenter
        // already holds that type.
        applyCertiType(CertificateType.Identity);
    }

    /**
     * Restores saved accident info into the widgets. The date label has no listener, so the date
     * is also sent to the presenter here by hand; null info leaves the form untouched.
     */
    private void fillAccidentInfo(AccidentInfo info) {
        if (info == null)
            return;
        String date = info.getDate();
        if (!TextUtils.isEmpty(date)) {
            accidentDateItem.setRightText(date);
            ((LossContract.Presenter) getPresenter()).setDate(date);
        }
        int type = info.getAccidentType();
        // The type 2 means illness and 1 means accident; any other value clears the group.
        if (type == 2) {
            accidentTypeGroup.check(R.id.rb_illness);
        } else if (type == 1) {
            accidentTypeGroup.check(R.id.rb_accident);
            int traffic = info.getTraffic();
            // Traffic is applied after the type because selecting a type clears the traffic group
            // in onCheckedChanged. The value -1 skips it, 1 selects yes and any other value, for
            // example 0, selects no.
            if (traffic != -1) {
                trafficGroup.check(traffic == 1 ? R.id.rb_yes : R.id.rb_no);
            }
        } else {
            accidentTypeGroup.clearCheck();
        }
        // If the watcher is already attached, setting the text also forwards the description to
        // the presenter.
        descEdit.setText(info.getDesc());
        int[] results = info.getResult();
        if (results != null && results.length > 0) {
            // Each stored value checks its matching box, and values that match no AccidentResult
            // are ignored.
            for (int result : results) {
                if (result == AccidentResult.InHospital.getValue()) {
                    inHospitalCheck.setChecked(true);
                }
                if (result == AccidentResult.Outpatient.getValue()) {
                    outpatientCheck.setChecked(true);
                }
                if (result == AccidentResult.SevereDisease.getValue()) {
                    criticalIllnessCheck.setChecked(true);
                }
                if (result == AccidentResult.Death.getValue()) {
                    deathCheck.setChecked(true);
                }
                if (result == AccidentResult.Disability.getValue()) {
                    disabilityCheck.setChecked(true);
                }
            }
        }
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.view_certi_type) {
            KeyboardUtils.hideKeyboard(getContext(), descEdit);
            showCertiTypePicker();
        } else if (id == R.id.iv_accident_date) {
            KeyboardUtils.hideKeyboard(getContext(), descEdit);
            showDatePicker();
        } else if (id == R.id.view_birthday) {
            KeyboardUtils.hideKeyboard(getContext(), descEdit);
            showBirthdayPicker();
        } else if (id == R.id.iv_id_ocr) {
            // The request code follows the presenter's current certificate type, and other types
            // start nothing. The same code comes back in onActivityResult to choose the label used
            // for parsing.
            if (((LossContract.Presenter) getPresenter()).getCertiType() == CertificateType.Identity.getValue()) {
                OCRHelper.startOCR(this, OCRHelper.OCR_REQUEST_CODE_ID, 2);
            } else if (((LossContract.Presenter) getPresenter()).getCertiType() == CertificateType.Passport.getValue()) {
                OCRHelper.startOCR(this, OCRHelper.OCR_REQUEST_CODE_PASSPORT, 13);
            } else if (((LossContract.Presenter) getPresenter()).getCertiType() == CertificateType.HKMPassport.getValue()) {
                OCRHelper.startOCR(this, OCRHelper.OCR_REQUEST_CODE_HKMPASSPORT, 22);
            } else if (((LossContract.Presenter) getPresenter()).getCertiType() == CertificateType.TWPassport.getValue()) {
                OCRHelper.startOCR(this, OCRHelper.OCR_REQUEST_CODE_TWPASSPORT, 11);
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
        if (getPresenter() == null)
            return;
        if (group == accidentTypeGroup) {
            // Any change of accident type clears the traffic answer. That fires this method again
            // for trafficGroup and sends -1 before the new type is sent.
            trafficGroup.clearCheck();
            if (checkedId == R.id.rb_accident) {
                VisibilityHelper.setVisible(trafficContainer, true);
                VisibilityHelper.setVisible(trafficDivider, true);
                ((LossContract.Presenter) getPresenter()).setAccidentType(1);
            } else if (checkedId == R.id.rb_illness) {
                VisibilityHelper.setVisible(trafficContainer, false);
                VisibilityHelper.setVisible(trafficDivider, false);
                ((LossContract.Presenter) getPresenter()).setAccidentType(2);
            } else {
                ((LossContract.Presenter) getPresenter()).setAccidentType(-1);
            }
        } else if (group == trafficGroup) {
            if (checkedId == R.id.rb_yes) {
                ((LossContract.Presenter) getPresenter()).setTraffic(1);
            } else if (checkedId == R.id.rb_no) {
                ((LossContract.Presenter) getPresenter()).setTraffic(0);
            } else {
                ((LossContract.Presenter) getPresenter()).setTraffic(-1);
            }
        } else if (group == invoiceAmountGroup) {
            // Each button maps to an InvoiceType code. Clearing the group, as
            // refreshInvoiceVisibility does when it hides the block, sends the UNKNOWN code.
            if (checkedId == R.id.rb_between_5k_and_10k) {
                ((LossContract.Presenter) getPresenter()).setInvoiceAmount(InvoiceType.BETWEEN_5K_AND_10K.getCode());
            } else if (checkedId == R.id.rb_above_10k) {
                ((LossContract.Presenter) getPresenter()).setInvoiceAmount(InvoiceType.ABOVE_10K.getCode());
            } else if (checkedId == R.id.rb_less_than_5k) {
                ((LossContract.Presenter) getPresenter()).setInvoiceAmount(InvoiceType.BELOW_5K.getCode());
            } else {
                ((LossContract.Presenter) getPresenter()).setInvoiceAmount(InvoiceType.UNKNOWN.getCode());
            }
        } else if (group == genderGroup) {
            // Male and female map to Gender values, and a cleared group sends Gender.Unknown.
            if (checkedId == R.id.rb_male) {
                ((LossContract.Presenter) getPresenter()).setGender(Gender.Male.getValue());
            } else if (checkedId == R.id.rb_female) {
                ((LossContract.Presenter) getPresenter()).setGender(Gender.FeMale.getValue());
            } else {
                ((LossContract.Presenter) getPresenter()).setGender(Gender.Unknown.getValue());
            }
        }
    }

    /**
     * Builds the outcome list in the fixed order in-hospital, outpatient, severe disease, death,
     * disability, whatever order the boxes were ticked in. The list is empty when no box is
     * checked.
     */
    private ArrayList<Integer> collectAccidentResults() {
        ArrayList<Integer> accidentResults = new ArrayList<>();
        if (inHospitalCheck.isChecked()) {
            accidentResults.add(AccidentResult.InHospital.getValue());
        }
        if (outpatientCheck.isChecked()) {
            accidentResults.add(AccidentResult.Outpatient.getValue());
        }
        if (criticalIllnessCheck.isChecked()) {
            accidentResults.add(AccidentResult.SevereDisease.getValue());
        }
        if (deathCheck.isChecked()) {
            accidentResults.add(AccidentResult.Death.getValue());
        }
        if (disabilityCheck.isChecked()) {
            accidentResults.add(AccidentResult.Disability.getValue());
        }
        return accidentResults;
    }

    private CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        @SensorsDataInstrumented
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            refreshInvoiceVisibility();
        }
    };

    /**
     * The invoice block shows only when in-hospital or outpatient is checked and none of
     * disability, death or critical illness is. For example, in-hospital alone shows it,
     * in-hospital plus death hides it, and nothing checked hides it.
     */
    private void refreshInvoiceVisibility() {
        boolean showInvoice = true;
        if (disabilityCheck.isChecked() || deathCheck.isChecked() || criticalIllnessCheck.isChecked()) {
            showInvoice = false;
        } else if (!inHospitalCheck.isChecked() && !outpatientCheck.isChecked()) {
            showInvoice = false;
        }
        VisibilityHelper.setVisible(invoiceContainer, showInvoice);
        VisibilityHelper.setVisible(invoiceDivider, showInvoice);
        // Clearing the hidden choice makes onCheckedChanged reset the presenter's invoice code to
        // UNKNOWN.
        if (!showInvoice) {
            invoiceAmountGroup.clearCheck();
        }
        // The full list goes together with the flag, so the presenter gets outcome and invoice
        // visibility in one call.
        if (getPresenter() != null) {
            ((LossContract.Presenter) getPresenter()).setAccidentResults(collectAccidentResults(), showInvoice);
        }
    }

    private void showDatePicker() {
        // Today is both the preselected date and the upper bound, and startDate moves the lower
        // bound back 100 years.
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        startDate.add(Calendar.YEAR, -100);
        if (picker == null) {
            picker = new PickerDialogHelper();
        }
        // the current date is both the preselected date and the upper limit
        picker.showTimePicker(getActivity(), selectedDate, startDate, selectedDate, new PickerDialogHelper.OnDateSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // The same yyyy-MM-dd string goes to the label and to the presenter.
                String dateStr = DateUtils.formatDate(date, "yyyy-MM-dd");
                accidentDateItem.setRightText(dateStr);
                if (getPresenter() != null) {
                    ((LossContract.Presenter) getPresenter()).setDate(dateStr);
                }
            }
        }, null);
    }

    private void showBirthdayPicker() {
        if (picker == null) {
            picker = new PickerDialogHelper();
        }
        // Opens at the presenter's current birthday. After a choice the label is read back from
        // the presenter, not from the picked date.
        picker.showTimePickerWithLimit(getActivity(), ((LossContract.Presenter) getPresenter()).getBirthday(), -2L, false, new PickerDialogHelper.OnDateSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                ((LossContract.Presenter) getPresenter()).setBirthday(DateUtils.formatDate(date, "yyyy-MM-dd"));
                birthdayItem.setRightText(((LossContract.Presenter) getPresenter()).getBirthday());
            }
        }, null);
    }

    /**
     * The form state already lives in the presenter because each edit was forwarded as it
     * happened, so submission needs no gathering here.
     */
    public void next() {
        ((LossContract.Presenter) getPresenter()).submitNext();
    }

    @Override
    public LoadingDialog createLoadingDialog(String msg) {
        // The host activity must be an AppBaseActivity, or this cast throws.
        return ((AppBaseActivity) getActivity()).createLoadingDialog(msg);
    }

    @Override
    public void showApplicants(boolean existCredit, List<ApplicantInfo> applicants, AccidentInfo accidentInfo) {
        // With existCredit the notice is shown first, and the applicant step follows only from its
        // button.
        if (existCredit) {
            showCertifyDialog(applicants, accidentInfo);
        } else {
            goToPayment(applicants, accidentInfo);
        }
    }

    /**
     * The dialog is not cancelable, so its single button is the only way forward. The button
     * dismisses the dialog and continues to goToPayment with the same arguments.
     */
    private void showCertifyDialog(List<ApplicantInfo> applicants, AccidentInfo accidentInfo) {
        CustomDialog dialog = new CustomDialog(getContext());
        dialog.setBodyHtml("\u60a8\u7533\u8bf7\u7684\u6848\u4ef6\uff0c\u9700\u63d0\u4f9b\u6295\u4fdd\u4eba/\u88ab\u4fdd\u9669\u4eba/\u53d7\u76ca\u4eba\u7684\u8eab\u4efd\u53ca\u5173\u7cfb\u8bc1\u660e\uff0c\u5e76\u586b\u5199\u300a\u5ba2\u6237\u8eab\u4efd\u57fa\u672c\u4fe1\u606f\u767b\u8bb0\u8868\u300b");
        dialog.setSingleButtonWithListener("\u6211\u5df2\u77e5\u6653", new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    dialog.dismiss();
                    goToPayment(applicants, accidentInfo);
                }
            });
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Accident info is stored in QuickClaimManager before the applicant is selected, and then the
     * payment route opens.
     */
    private void goToPayment(final List<ApplicantInfo> applicants, final AccidentInfo accidentInfo) {
        if (applicants != null && !applicants.isEmpty()) {
            // With exactly one applicant, index 0 is taken without asking; with more, the dialog
            // reports the chosen index.
            if (applicants.size() == 1) {
                QuickClaimManager.getInstance().setAccidentInfo(accidentInfo);
                QuickClaimManager.getInstance().selectApplicant(applicants, 0);
                Router.build("/quickclaim/collect/payment").navigation();
            } else {
                new ApplicantsDialog(getContext(), applicants, new ApplicantsDialog.OnConfirmListener() {
                    @Override
                    public void onClick(int index, ApplicantInfo applicant) {
                        QuickClaimManager.getInstance().setAccidentInfo(accidentInfo);
                        QuickClaimManager.getInstance().selectApplicant(applicants, index);
                        Router.build("/quickclaim/collect/payment").navigation();
                    }
                }).show();
            }
        } else {
            // A null or empty list only shows a toast and stays on this screen.
            toast(getString(R.string.no_applicants_desc));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (picker != null) {
            // The picker is released only if some picker was opened.
            picker.release();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled scan shows a toast and returns before any parsing.
        if (resultCode == Activity.RESULT_CANCELED) {
            toast("已取消自动识别，请手动输入...");
            return;
        }
        // Any other result code, or OK without data, is ignored.
        if (data != null && resultCode == Activity.RESULT_OK) {
            String recogResult = data.getStringExtra("recogResult");
            Logger.e(recogResult);
            String idCard = null;
            // The request code selects the label string passed with the recognised text to
            // OCRHelper.parse. An unknown code leaves the label null, so nothing is parsed.
            switch (requestCode) {
                case OCRHelper.OCR_REQUEST_CODE_ID:
                    idCard = "公民身份号码:";
                    break;
                case OCRHelper.OCR_REQUEST_CODE_PASSPORT:
                    idCard = "护照号码:";
                    break;
                case OCRHelper.OCR_REQUEST_CODE_HKMPASSPORT:
                    idCard = "证件号码:";
                    break;
                case OCRHelper.OCR_REQUEST_CODE_TWPASSPORT:
                    idCard = "证件号码MRZ:";
                    break;
                default:
                    break;
            }
            if (!TextUtils.isEmpty(idCard)) {
                try {
                    String certiNum = OCRHelper.parse(idCard, recogResult);
                    // The parsed number replaces the certificate field.
                    certiNumItem.setRightText(certiNum);
                    // 复制证件原图
                    if (requestCode == OCRHelper.OCR_REQUEST_CODE_ID) {
                        // Only identity-card scans copy the image, and the copy is keyed by the
                        // parsed number.
                        String imgPath = data.getStringExtra("path");
                        ImageFiles.copyCachedImageAsync(imgPath, certiNum);
                    }
                } catch (ValidationException e) {
                    // A failed parse shows the validation message and leaves the field unchanged.
                    toast(e.getMessage());
                }
            }
        }
    }


    @Override
    public int getSearchType() {
        return searchType;
    }

    @Override
    public void clearCertiNum() {
        // Clearing goes through the attached watcher, so the presenter also receives an empty
        // number.
        certiNumItem.getRightEditView().getText().clear();
        certiNumItem.getRightEditView().requestFocus();
    }

    /**
     * 证件类型选择
     */
    private void showCertiTypePicker() {
        if (picker == null) {
            picker = new PickerDialogHelper();
        }
        // Only the types returned by getCertiTypeForQuickClaim are offered.
        picker.showListPicker(getActivity(), CertificateType.getCertiTypeForQuickClaim(), new PickerDialogHelper.OnItemSelectListener() {
            @Override
            public void onItemSelect(IPickerViewData data) {
                selectCertiType((CertificateType) data);
            }
        });
    }

    private void selectCertiType(final CertificateType type) {
        applyCertiType(type);
    }

    private void applyCertiType(final CertificateType cType) {
        // Choosing the current type again does nothing, so a typed number is kept.
        if (((LossContract.Presenter) getPresenter()).getCertiType() == cType.getValue()) {
            return;
        }
        ((LossContract.Presenter) getPresenter()).setCertiType(cType.getValue());
        viewCertiType.setRightText(cType.getName());
        // OCR is offered for the identity card, passport and the two other passport types.
        // INVISIBLE keeps the button's layout space, unlike GONE.
        if (((LossContract.Presenter) getPresenter()).getCertiType() == CertificateType.Identity.getValue()
                || ((LossContract.Presenter) getPresenter()).getCertiType() == CertificateType.Passport.getValue()
                || ((LossContract.Presenter) getPresenter()).getCertiType() == CertificateType.HKMPassport.getValue()
                || ((LossContract.Presenter) getPresenter()).getCertiType() == CertificateType.TWPassport.getValue()) {
            ocrButton.setVisibility(View.VISIBLE);
        } else {
            ocrButton.setVisibility(View.INVISIBLE);
        }
        // A real type change empties the number, and through the watcher this also resets it in
        // the presenter.
        certiNumItem.getRightEditView().getText().clear();
    }
}
