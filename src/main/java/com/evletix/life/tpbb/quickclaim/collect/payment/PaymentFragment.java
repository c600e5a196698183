/*
 * Renders and edits the payment step of a claim. initData fills the views from the current
 * applicant held by QuickClaimManager and seeds the presenter with the same values. After that,
 * every tap opens a dialog, a picker, the bank OCR scan or the occupation screen, and each result
 * goes through a small setter that updates both the row and the presenter. Text watchers stream
 * the card number, phone and address detail to the presenter, which answers through the view
 * methods. The three index fields remember the last row chosen in each list dialog, and
 * pickerHelper is created on first use and released in onDestroy.
 */
package com.evletix.life.tpbb.quickclaim.collect.payment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.app.base.data.enums.CertificateType;
import com.app.base.data.enums.CertificateValidity;
import com.app.base.data.enums.Gender;
import com.app.base.data.enums.RelationShip;
import com.app.base.data.enums.TaxResidentId;
import com.app.base.data.model.AreaInfo;
import com.app.base.data.model.CityInfo;
import com.app.base.data.model.OccupationInfo;
import com.app.base.data.model.ProvinceInfo;
import com.app.base.data.model.event.OccupationEvent;
import com.app.base.ui.Router;
import com.app.base.ui.base.AppBaseActivity;
import com.app.base.ui.base.AppMVPFragment;
import com.app.base.ui.dialog.CustomDialog;
import com.app.base.ui.dialog.LoadingDialog;
import com.app.base.ui.dialog.confirm.DialogConfirm;
import com.app.base.ui.dialog.confirm.DialogConfirmInfoAdapter;
import com.app.base.ui.dialog.dialoglist.DialogList;
import com.app.base.ui.dialog.dialoglist.EditInputDialog;
import com.app.base.ui.dialog.dialoglist.SimpleCenterDialogListAdapter;
import com.app.base.ui.widgets.ItemView;
import com.app.base.util.MaskUtils;
import com.app.base.util.PickerDialogHelper;
import com.evletix.life.tpbb.quickclaim.QuickClaimManager;
import com.evletix.life.tpbb.quickclaim.R;
import com.evletix.life.tpbb.quickclaim.data.bean.ApplicantInfo;
import com.evletix.life.tpbb.quickclaim.data.bean.BankAccountInfo;
import com.evletix.life.tpbb.quickclaim.data.bean.BankInfo;
import com.evletix.life.tpbb.quickclaim.data.bean.ClaimInfo;
import com.evletix.life.tpbb.quickclaim.util.ImageFiles;
import com.common.library.event.EventBus;
import com.common.library.ui.base.SimpleTextWatcher;
import com.common.library.ui.mvp.MvpContract;
import com.common.library.ui.widgets.recyclerview.decoration.DividerDecoration;
import com.common.library.utils.DateUtils;
import com.common.library.utils.KeyboardUtils;
import com.contrarywind.interfaces.IPickerViewData;
import com.kernal.OCRHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Payment step of the claim. It shows the current applicant's details and passes each edit to the
 * presenter. It also listens on EventBus for the occupation chosen on another screen.
 */
public class PaymentFragment extends AppMVPFragment implements PaymentContract.PaymentView, EventBus.EventCallback {
    private ItemView nameView;
    private ItemView nationView;
    private ItemView occupationView;
    private View addressContainerView;
    private ItemView addressView;
    private EditText addressDetailEdit;
    private ItemView certTypeView;
    private ItemView certNoView;
    private ItemView certiValidityView;
    private ItemView genderView;
    private View kindshipDivider;
    private ItemView kindshipView;
    private ItemView relationView;
    private ItemView viewPhone;
    private ItemView taxResidentIdView;
    private ItemView bankCardHolderView;
    private ItemView receiveBankView;
    private ItemView bankAccountView;

    /**
     * -1 means no row has been picked yet and is passed straight to selectPosition; only a click
     * in the relation dialog changes it.
     */
    private int relationIndex = -1;
    /**
     * Seeded in initData from the stored tax residency value so the dialog reopens on that row.
     */
    private int taxResidentIndex = -1;
    /**
     * Set only by a click in the validity dialog, and set even when the follow-up date picker is
     * then dismissed.
     */
    private int certiValidityIndex = -1;
    /**
     * Created lazily by getPickerHelper and shared by the bank, date and address pickers.
     */
    private PickerDialogHelper pickerHelper;

    @Override
    protected MvpContract.Presenter createPresenter() {
        return newPresenter();
    }

    public static PaymentFragment newInstance() {
        return new PaymentFragment();
    }

    protected PaymentContract.PaymentPresenter newPresenter() {
        return new PaymentPresenter(this);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.fragment_pay_info;
    }

    @Override
    public void onDestroy() {
        if (pickerHelper != null) {
            pickerHelper.release();
        }
        super.onDestroy();
    }

    @Override
    protected void initViews(View view) {
        isVisible = true;
        super.initViews(view);
        nameView = getView(view, R.id.iv_name);
        nationView = getView(view, R.id.view_nation);
        occupationView = getView(view, R.id.view_occupation);

        addressContainerView = getView(view, R.id.ll_address_container);
        addressView = getView(view, R.id.view_address);
        addressDetailEdit = getView(view, R.id.et_address_detail);

        certTypeView = getView(view, R.id.iv_cert_type);
        certNoView = getView(view, R.id.iv_cert_no);
        certiValidityView = getView(view, R.id.view_certi_validity);
        genderView = getView(view, R.id.iv_gender);

        kindshipDivider = getView(view, R.id.divider_kindship);
        kindshipView = getView(view, R.id.view_kindship);
        relationView = getView(view, R.id.iv_relation);
        viewPhone = getView(view, R.id.iv_phone);
        taxResidentIdView = getView(view, R.id.view_tax_resident_id);
        bankCardHolderView = getView(view, R.id.iv_bank_card_holder);

        receiveBankView = getView(view, R.id.iv_receive_bank);
        bankAccountView = getView(view, R.id.iv_bank_account);

        // The phone row accepts phone-keypad input and at most 11 characters.
        viewPhone.getRightTextView().setInputType(InputType.TYPE_CLASS_PHONE);
        viewPhone.getRightTextView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
    }

    @Override
    protected void initListeners(View view) {
        super.initListeners(view);

        receiveBankView.setOnClickListener(this);
        bankAccountView.setOnClickListener(this);
        viewPhone.setOnClickListener(this);
        taxResidentIdView.setOnClickListener(this);
        certiValidityView.setOnClickListener(this);
        occupationView.setOnClickListener(this);
        addressView.setOnClickListener(this);

        // Tapping the bank container starts the bank card OCR scan; its result arrives in
        // onActivityResult.
        getView(view, R.id.rl_bank_container).setOnClickListener(this);
        // Every change of the account text goes to the presenter; the null check skips changes
        // that arrive while no presenter exists.
        bankAccountView.getRightTextView().addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (getPresenter() != null) {
                    ((PaymentContract.PaymentPresenter) getPresenter()).onCardNumberChanged(s.toString());
                }
            }
        });
        viewPhone.getRightTextView().addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (getPresenter() != null) {
                    ((PaymentContract.PaymentPresenter) getPresenter()).onPhoneChanged(s.toString());
                }
            }
        });

        // clear the masked phone number when the user starts editing it
        viewPhone.getRightTextView().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only text that contains '*', such as the masked value set in initData, is
                // cleared, so a number the user already typed in full survives a later focus
                // change.
                if(hasFocus && viewPhone.getRightEditView().getText().toString().trim().contains("*")) {
                    viewPhone.setRightText("");
                }
            }
        });

        addressDetailEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (getPresenter() != null) {
                    ((PaymentContract.PaymentPresenter)getPresenter()).onAddressDetailChanged(s.toString());
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        ClaimInfo claimInfo = QuickClaimManager.getInstance().getClaimInfo();
        // Without a current applicant there is nothing to show, so the step warns and closes its
        // activity.
        if (claimInfo == null || claimInfo.getCurrentApplicant() == null) {
            toast(getString(R.string.error_unknown));
            getActivity().finish();
            return;
        }

        ApplicantInfo applicant = claimInfo.getCurrentApplicant();
        nameView.setRightText(applicant.getRealName());

        nationView.setRightText(applicant.getNation());

        ((PaymentContract.PaymentPresenter) getPresenter()).loadOccupation(applicant.getOccupationName(), applicant.getJobCode());

        // The occupation row is not filled here; the stored name and job code go to the presenter
        // instead.
        addressView.setRightText(applicant.getAddrArea());
        addressDetailEdit.setText(applicant.getAddrDetail());

        CertificateType certificateType = CertificateType.fromValue(applicant.getCertiType());
        certTypeView.setRightText(certificateType.getText());
        // The certificate number is shown masked according to its certificate type.
        certNoView.setRightText(MaskUtils.maskMiddle(applicant.getCertiType(), applicant.getCertiNo()));

        // Besides filling the row, this pushes the stored expiry to the presenter.
        setCertiValidity(applicant.getCertiValidTo(), applicant.getCertiValidToShowName());

        Gender gender = Gender.fromValue(applicant.getGender());
        genderView.setRightText(gender.getName());

        relationView.setRightText(applicant.getTypeDesc());
        // An unknown kinship makes the row pickable; a known one is sent to the presenter.
        setRelationship(RelationShip.fromValue(applicant.getKinship()));

        // The row shows only the masked number, while the presenter is handed the raw stored phone
        // a few lines below.
        viewPhone.setRightText(MaskUtils.maskPhone(applicant.getPhone()));
        // Stored so the tax residency dialog opens with the current value selected; an Unknown
        // value is not pushed to the presenter or the row.
        taxResidentIndex = TaxResidentId.getPosition(applicant.getCrs());
        setTaxResident(TaxResidentId.fromValue(applicant.getCrs()));

        ((PaymentContract.PaymentPresenter) getPresenter()).onPhoneChanged(applicant.getPhone());

        bankCardHolderView.setRightText(applicant.getRealName());

        // A saved account is restored through setBankInfo, which also reports the bank to the
        // presenter; with no saved account both bank rows stay as the layout left them.
        BankAccountInfo accountInfo = QuickClaimManager.getInstance().getClaimInfo().getBankAccountInfo();
        if (accountInfo != null) {
            setBankInfo(accountInfo.getBankInfo());
            bankAccountView.setRightText(accountInfo.getAccountNo());
        }

        // The tag matches the type passed to the occupation screen in onClick, so the chosen
        // occupation comes back through onEvent.
        EventBus.getInstance().subscribe(this, disposables, "occupation_changed_application");
        boolean claimCustomerInfoNeeded = claimInfo.isClaimCustomerInfoNeeded();
        ((PaymentContract.PaymentPresenter) getPresenter()).setClaimCustomerInfoNeeded(claimCustomerInfoNeeded);
        // The address and kinship rows are only made visible here; when the flag is false they
        // keep their layout visibility.
        if (claimCustomerInfoNeeded) {
            addressContainerView.setVisibility(View.VISIBLE);
            kindshipDivider.setVisibility(View.VISIBLE);
            kindshipView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Comparing ids in an if-else chain means each click runs at most one branch.
        if (v.getId() == R.id.iv_receive_bank) {
            ((PaymentContract.PaymentPresenter) getPresenter()).requestBankList(null, true);
        } else if (v.getId() == R.id.rl_bank_container) {
            OCRHelper.startOCRForBank(this, OCRHelper.OCR_REQUEST_BANK);
        } else if (v.getId() == R.id.iv_bank_account) {
            showBankAccountDialog();
        } else if (v.getId() == R.id.iv_phone) {
            showPhoneDialog();
        } else if (v.getId() == R.id.view_tax_resident_id) {
            KeyboardUtils.hideSoftInput(getActivity(), addressDetailEdit);
            showTaxResidentDialog();
        } else if (v.getId() == R.id.view_certi_validity) {
            KeyboardUtils.hideSoftInput(getActivity(), addressDetailEdit);
            showCertiValidityDialog();
        } else if (v.getId() == R.id.view_occupation) {
            // The occupation result comes back as an EventBus event with this tag, not through
            // onActivityResult.
            Router.build("/base/occupation/common").withString("type", "occupation_changed_application").navigation();
        } else if (v.getId() == R.id.view_address) {
            KeyboardUtils.hideSoftInput(getActivity(), addressDetailEdit);
            showAddressPicker();
        } else if (v.getId() == R.id.view_kindship) {
            KeyboardUtils.hideSoftInput(getActivity(), addressDetailEdit);
            showRelationDialog();
        }
    }

    @Override
    public void showBankList(List<BankInfo> bankInfoList) {
        // A null or empty list produces only a toast, and no picker opens.
        if (bankInfoList == null || bankInfoList.isEmpty()) {
            toast(getString(R.string.data_exception));
            return;
        }
        getPickerHelper().showListPickerReset(getActivity(), bankInfoList, new PickerDialogHelper.OnItemSelectListener() {
                    @Override
                    public void onItemSelect(IPickerViewData item) {
                        onBankSelected((BankInfo) item);
                    }

                    public void onBankSelected(BankInfo bankInfo) {
                        setBankInfo(bankInfo);
                    }
                },
                true);
    }

    @Override
    public void setBankInfo(BankInfo bankInfo) {
        // A null bank is ignored, which leaves the previous bank in both the row and the
        // presenter.
        if (bankInfo != null) {
            ((PaymentContract.PaymentPresenter) getPresenter()).selectBank(bankInfo);
            receiveBankView.setRightText(bankInfo.getBankName());
        }
    }

    @Override
    public void setOccupation(String info) {
        occupationView.setRightText(info);
    }

    @Override
    public void showCrsDialog() {
        // A one-button information dialog with no action bound to its button.
        CustomDialog dialog = new CustomDialog(getActivity());
        dialog.setHeaderRes(R.string.dialog_crs_title);
        dialog.setSingleButtonRes(R.string.confirm);
        dialog.show();
    }

    /**
     * Entry point for the activity's next action; the presenter decides what follows validation.
     */
    public void next() {
        ((PaymentContract.PaymentPresenter) getPresenter()).validate();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK with null data, or any result code other than OK and CANCELED, does nothing.
        if (requestCode == OCRHelper.OCR_REQUEST_BANK) {
            if (resultCode == Activity.RESULT_CANCELED) {
                toast(getString(R.string.ocr_cancel_tip));
            } else if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    String accountNumber = data.getStringExtra("cardNum");
                    if (!TextUtils.isEmpty(accountNumber)) {
                        // Spaces are stripped, so a scanned "6222 0000 1111 2222" becomes
                        // "6222000011112222" before it is compared, shown and reported.
                        accountNumber = accountNumber.replace(" ", "");
                        String lastRecognized = bankAccountView.getRightText();
                        // drop the image saved for a previously recognized, different card number
                        if (!TextUtils.isEmpty(lastRecognized) && !lastRecognized.equals(accountNumber)) {
                            QuickClaimManager.getInstance().removeImageByPath(ImageFiles.getImagePath(lastRecognized));
                        }
                        bankAccountView.setRightText(accountNumber);
                        ((PaymentContract.PaymentPresenter) getPresenter()).onCardNumberScanned(accountNumber);

                        String bankCode = data.getStringExtra("bankCode");
                        // With a bank code the presenter looks up the bank without the manual
                        // picker; without one the user is asked to choose the bank.
                        if (!TextUtils.isEmpty(bankCode)) {
                            ((PaymentContract.PaymentPresenter) getPresenter()).requestBankList(bankCode, false);
                        } else {
                            toast(getString(R.string.please_bank_name));
                        }

                        String path = data.getStringExtra("path");
                        ImageFiles.copyCachedImageAsync(path, accountNumber);
                    } else {
                        toast(getString(R.string.ocr_failed_tip));
                    }
                }
            }
        }
    }

    @Override
    public LoadingDialog createLoadingDialog(String msg) {
        AppBaseActivity activity = (AppBaseActivity) getActivity();
        return activity.createLoadingDialog(msg);
    }

    @Override
    public void onEvent(EventBus.Event event) {
        // Events that arrive after the fragment has finished, or null events, are dropped.
        if (isFinished() || event == null) {
            return;
        }

        if (TextUtils.equals(event.getTag(), "occupation_changed_application")) {
            OccupationEvent occupationEvent = (OccupationEvent) event.getContent();
            // A null payload is ignored. Otherwise the label is built as name3 (name1-name2,code);
            // for example, names "Teacher", "Education" and "School" with code "A01" give "Teacher
            // (Education-School,A01)".
            if (occupationEvent == null) {
                return;
            }

            ((PaymentContract.PaymentPresenter) getPresenter()).loadOccupation(occupationEvent.getName3() + " (" + occupationEvent.getName1()
                    + "-" + occupationEvent.getName2() + "," + occupationEvent.getCode() + ")", occupationEvent.getCode());
        }
    }

    private void setTaxResident(TaxResidentId taxResidentId) {
        // Null and Unknown are ignored, so choosing Unknown in the dialog updates the index but
        // leaves the presenter and the row unchanged.
        if (taxResidentId == null || TextUtils.equals(taxResidentId.getValue(), TaxResidentId.Unknown.getValue())) {
            return;
        }
        ((PaymentContract.PaymentPresenter) getPresenter()).onTaxResidentChanged(taxResidentId.getValue());
        taxResidentIdView.setRightText(taxResidentId.getName());
    }

    /**
     * There is no null check; the value goes to the presenter as it is, and the display text can
     * differ from it, as it does for the Long option.
     */
    private void setCertiValidity(String validTo, String showName) {
        ((PaymentContract.PaymentPresenter) getPresenter()).onCertiValidToChanged(validTo);
        certiValidityView.setRightText(showName);
    }

    /**
     * The presenter gets the area code, while the row shows the joined province, city and area
     * names.
     */
    private void setAddress(String areaInfo, String areaCode) {
        ((PaymentContract.PaymentPresenter) getPresenter()).updateAddress(areaInfo, areaCode);
        addressView.setRightText(areaInfo);
    }

    /**
     * The click listener is only attached here, so the kinship row becomes pickable only when the
     * initial kinship is unknown, and it stays pickable after a choice.
     */
    private void setRelationship(RelationShip relationShip) {
        if (relationShip == null || relationShip.getValue() == RelationShip.Unknown.getValue()) {
            // unknown kinship: let the user pick it
            kindshipView.setOnClickListener(this);
            kindshipView.setRightIcon(R.drawable.icon_arrow_grey);
            kindshipView.setRightIconVisibility(View.VISIBLE);
            kindshipView.setRightTextColorResId(R.color.default_text_main);
        } else {
            ((PaymentContract.PaymentPresenter) getPresenter()).onRelationshipChanged(relationShip.getValue());
            kindshipView.setRightText(relationShip.getName());
        }
    }

    /**
     * Lazy creation means onDestroy only releases a helper that was actually used.
     */
    private PickerDialogHelper getPickerHelper() {
        if (pickerHelper == null) {
            pickerHelper = new PickerDialogHelper();
        }
        return pickerHelper;
    }

    /**
     * The dialog starts with the current account number; on confirm, spaces are removed before the
     * number is shown, and on mismatch the account text is left unchanged.
     */
    private void showBankAccountDialog() {
        KeyboardUtils.closeSoftInput();
        final EditInputDialog dialog = new EditInputDialog(getActivity(), 2);
        dialog.setInitialText(bankAccountView.getRightText());
        dialog.show();
        dialog.setListener(new EditInputDialog.InputListener() {
            @Override
            public void onConfirm(String text) {
                dialog.cancel();
                bankAccountView.setRightText(text.replace(" ", ""));
            }

            @Override
            public void onMismatch() {
                dialog.cancel();
                toast(getString(R.string.bank_card_diff_tip));
            }
        });
    }

    /**
     * Unlike the account dialog, this one starts empty and runs in confirm-only mode.
     */
    private void showPhoneDialog() {
        KeyboardUtils.closeSoftInput();
        final EditInputDialog dialog = new EditInputDialog(getActivity(), 1);
        dialog.setConfirmOnly(true);
        dialog.show();
        dialog.setListener(new EditInputDialog.InputListener() {
            @Override
            public void onConfirm(String text) {
                dialog.cancel();
                // Writing the row lets the phone text watcher report the new number to the
                // presenter.
                viewPhone.setRightText(text.replace(" ", ""));

            }

            @Override
            public void onMismatch() {
                dialog.cancel();
                toast(getString(R.string.phone_diff_tip));
            }
        });
    }

    private void showTaxResidentDialog() {
        KeyboardUtils.hideActivitySoftInput(getActivity());
        DialogList dialogList = new DialogList(getActivity());
        // Rows come from TaxResidentId.getDefault, and taxResidentIndex preselects the remembered
        // row.
        SimpleCenterDialogListAdapter adapter = new SimpleCenterDialogListAdapter(TaxResidentId.getDefault());
        dialogList.setAdapter(adapter);
        dialogList.setItemDecoration(new DividerDecoration.Builder(getActivity())
                .setHeight(R.dimen.divider_1)
                .setColorResource(R.color.default_bg_divider)
                .build());
        dialogList.showBottomCancel();
        dialogList.selectPosition(taxResidentIndex);
        dialogList.setOnItemClickCallback(new DialogList.ItemClickCallback<TaxResidentId>() {
            @Override
            public void onItemClick(TaxResidentId taxResidentId, int position) {
                selectTaxResident(taxResidentId, position);
            }

            // The index is stored before setTaxResident runs, so it follows the click even when
            // the chosen value is ignored.
            public void selectTaxResident(TaxResidentId taxResidentId, int position) {
                taxResidentIndex = position;
                setTaxResident(taxResidentId);
            }
        });
        dialogList.show();
    }

    private void showCertiValidityDialog() {
        DialogList dialogList = new DialogList(getActivity());
        SimpleCenterDialogListAdapter adapter = new SimpleCenterDialogListAdapter(CertificateValidity.getDefault());
        dialogList.setAdapter(adapter);
        dialogList.setItemDecoration(new DividerDecoration.Builder(getActivity())
                .setHeight(com.app.base.R.dimen.divider_1)
                .setColorResource(com.app.base.R.color.default_bg_divider)
                .build());
        dialogList.showBottomCancel();
        dialogList.selectPosition(certiValidityIndex);
        dialogList.setOnItemClickCallback(new DialogList.ItemClickCallback<CertificateValidity>() {
            @Override
            public void onItemClick(CertificateValidity certificateValidity, int position) {
                selectCertiValidity(certificateValidity, position);
            }

            public void selectCertiValidity(CertificateValidity certificateValidity, int position) {
                certiValidityIndex = position;
                // The Long option stores its show string as the expiry and its name as the text.
                // Any other option opens the date picker, and if that picker is dismissed the
                // expiry stays as it was.
                if (certificateValidity.getValue() == CertificateValidity.Long.getValue()) {
                    setCertiValidity(certificateValidity.getShowStr(), certificateValidity.getName());
                } else {
                    showDatePicker();
                }
            }
        });
        dialogList.show();
    }

    private void showDatePicker() {
        String certiValidTo = ((PaymentContract.PaymentPresenter) getPresenter()).getApplicant().getCertiValidTo();
        // The picker starts at the stored expiry, or at today's date in yyyy-MM-dd when none is
        // stored.
        String startDate = TextUtils.isEmpty(certiValidTo) ? DateUtils.formatNow("yyyy-MM-dd") : certiValidTo;
        getPickerHelper().showTimePickerFromDate(getActivity(), startDate, -1L, new PickerDialogHelper.OnDateSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        // The same yyyy-MM-dd string is used both as the stored expiry and as the
                        // displayed text.
                        String dateStr = DateUtils.formatDate(date, "yyyy-MM-dd");
                        setCertiValidity(dateStr, dateStr);
                    }
                },
                null);
    }

    private void showAddressPicker() {
        getPickerHelper().showAreaPickerReset(getActivity(),
                new PickerDialogHelper.OnAreaSelectListener() {
                    @Override
                    public void onAreaSelect(ProvinceInfo provinceInfo, CityInfo cityInfo, AreaInfo areaInfo) {
                        // The names are joined without a separator, and only the code of the
                        // innermost area is kept.
                        String areaText = provinceInfo.getName() + cityInfo.getName() + areaInfo.getName();
                        setAddress(areaText, areaInfo.getCode());
                    }
                }, true);
    }

    private void showRelationDialog() {
        DialogList dialogList = new DialogList<>(getContext());
        SimpleCenterDialogListAdapter adapter = new SimpleCenterDialogListAdapter(RelationShip.getClaimList());
        dialogList.setAdapter(adapter);
        dialogList.setItemDecoration(new DividerDecoration.Builder(getContext())
                .setHeight(com.app.base.R.dimen.divider_1)
                .setColorResource(com.app.base.R.color.default_bg_divider)
                .build());
        dialogList.showBottomCancel();
        // The picker reopens on the last row chosen, or on no row while relationIndex is still -1.
        dialogList.selectPosition(relationIndex);
        dialogList.setOnItemClickCallback(new DialogList.ItemClickCallback<RelationShip>() {
            @Override
            public void onItemClick(RelationShip relationship, int position) {
                selectRelation(relationship, position);
            }

            public void selectRelation(RelationShip relationship, int position) {
                relationIndex = position;
                setRelationship(relationship);
            }
        });
        dialogList.show();
    }

    @Override
    public void showConfirmInfoDialog() {
        DialogConfirm dialogConfirm = new DialogConfirm(getContext());
        // The dialog cannot be dismissed by tapping outside it or pressing back, so the user must
        // pick one of its two buttons.
        dialogConfirm.setCanceledOnTouchOutside(false);
        dialogConfirm.setCancelable(false);
        dialogConfirm.setWidthScale(0.9f);
        dialogConfirm.setAdapter(new DialogConfirmInfoAdapter(((PaymentContract.PaymentPresenter) getPresenter()).getApplicant().getConfirmInfo()));
        dialogConfirm.setNegativeTextRes(R.string.cancel);
        // Confirm closes the dialog before telling the presenter, and the presenter then decides
        // the next action.
        dialogConfirm.setPositiveTextRes(R.string.confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogConfirm.dismiss();
                ((PaymentContract.PaymentPresenter) getPresenter()).onConfirmed();
            }
        }).show();
    }

    @Override
    public void showInfoMismatchDialog(boolean appOccDiffCusOcc, boolean appCerValidToDiffCusCertValidTo) {
        // With no differing field, no dialog is shown.
        if (!appOccDiffCusOcc && !appCerValidToDiffCusCertValidTo) {
            return;
        }

        // The default is overwritten by the chain below: both flags give the combined message, and
        // a single flag gives its own message.
        int messageResId = R.string.customer_info_dialog_not_same_for_jobcode;

        if (appOccDiffCusOcc && appCerValidToDiffCusCertValidTo) {
            messageResId = R.string.customer_info_dialog_not_same_for_jobcode_and_certivalid;
        } else if (appOccDiffCusOcc) {
            messageResId = R.string.customer_info_dialog_not_same_for_jobcode;
        } else if (appCerValidToDiffCusCertValidTo) {
            messageResId = R.string.customer_info_dialog_not_same_for_certivalid;
        }

        DialogConfirm dialogConfirm = new DialogConfirm(getContext(), true);
        dialogConfirm.setTitleRes(R.string.customer_info_dialog_not_same_title);
        dialogConfirm.setTitleHintResId(messageResId);
        dialogConfirm.setTitleHintColor(ContextCompat.getColor(getContext(), R.color.default_color_emphasize));
        dialogConfirm.setCanceledOnTouchOutside(false);
        dialogConfirm.setCancelable(false);
        dialogConfirm.setWidthScale(0.9f);
        // The single button only closes the dialog, so the dialog informs the user and does not
        // block the flow.
        dialogConfirm.setSingleTextRes(R.string.confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogConfirm.dismiss();
            }
        }).show();
    }

    /**
     * Loaded occupations go straight back to the presenter as the selection.
     */
    @Override
    public void onOccupationsLoaded(ArrayList<OccupationInfo> occupations) {
        ((PaymentContract.PaymentPresenter) getPresenter()).onOccupationsSelected(occupations);
    }
}
