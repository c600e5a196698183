/*
 * Android screen where the policy holder's details for a long-term insurance order are entered and
 * checked before the flow moves on. It takes the order from the "detail" intent extra. It copies
 * the stored holder into a working InsuredInfo through loadHolderInfo and the set* helpers, each
 * of which writes the model and its view together, and list dialogs and pickers fill in the other
 * fields. Tapping next runs a fixed chain of validations, and submitHolderInfo then packs
 * holderInfo into a request map for the presenter. showResult handles the presenter's reply by
 * confirming a similarity, asking for a recording, or routing to the insured or beneficiary
 * screen. EventBus tags keep the shared order object in step with the other screens of the flow.
 */
package com.evletix.life.tpbb.longinsurance.holder;

import android.support.annotation.IdRes;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.account.InsuredInfoValidator;
import com.app.base.data.enums.CertificateType;
import com.app.base.data.enums.CertificateValidity;
import com.app.base.data.enums.ENation;
import com.app.base.data.enums.EditStatus;
import com.app.base.data.enums.Gender;
import com.app.base.data.enums.IdentityType;
import com.app.base.data.enums.MaritalStatus;
import com.app.base.data.enums.NoticeType;
import com.app.base.data.enums.RelationShip;
import com.app.base.data.enums.TaxResidentId;
import com.app.base.data.model.AreaInfo;
import com.app.base.data.model.CityInfo;
import com.app.base.data.model.InsuredInfo;
import com.app.base.data.model.ProvinceInfo;
import com.app.base.data.model.event.OccupationEvent;
import com.app.base.ui.Router;
import com.app.base.ui.base.AppMVPActivity;
import com.app.base.ui.dialog.CustomDialog;
import com.app.base.ui.dialog.confirm.DialogConfirm;
import com.app.base.ui.dialog.confirm.DialogConfirmInfoAdapter;
import com.app.base.ui.dialog.dialoglist.DialogList;
import com.app.base.ui.dialog.dialoglist.SimpleCenterDialogListAdapter;
import com.app.base.ui.widgets.ItemView;
import com.app.base.util.PickerDialogHelper;
import com.common.library.event.EventBus;
import com.common.library.ui.base.MaskTransformationMethod;
import com.common.library.ui.base.SimpleTextWatcher;
import com.common.library.ui.mvp.MvpContract;
import com.common.library.utils.DateUtils;
import com.common.library.utils.KeyboardUtils;
import com.common.library.utils.idcard.IdCardInfo;
import com.common.library.utils.idcard.IdCardUtils;
import com.common.library.utils.idcard.ValidationException;
import com.evletix.life.tpbb.longinsurance.R;
import com.evletix.life.tpbb.longinsurance.data.model.CheckInfo;
import com.evletix.life.tpbb.longinsurance.data.model.LongInsuranceOrderDetailInfo;
import com.common.library.ui.widgets.recyclerview.decoration.DividerDecoration;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * The router opens this screen by this path, and callers must put the order in the "detail"
 * parcelable extra or initData closes the screen.
 */
@Route(path = "/longinsurance/holder")
public class LongInsuranceHolderActivity extends AppMVPActivity implements RadioGroup.OnCheckedChangeListener, HolderContract.HolderView, EventBus.EventCallback {

    /**
     * The order being edited, read in initData. It is updated in place as steps are saved and
     * handed to the next screen as a parcelable, so later screens see this screen's changes.
     */
    private LongInsuranceOrderDetailInfo orderDetail;

    /**
     * Each *Position field keeps the index last picked in one list dialog so that reopening the
     * dialog preselects that row. -1 means no row is preselected. loadHolderInfo sets them from
     * stored values through each enum's getPosition.
     */
    private int kinshipPosition = -1;
    private int nationPosition = -1;
    private int credentialsValidityPosition = -1;
    private int maritalPosition = -1;
    private int renewalNoticePosition = -1;
    private int invalidNoticePosition = -1;
    private int taxResidentPosition = -1;

    /**
     * Working copy of the holder. Every set* helper writes here first and then copies the value to
     * its view. Validation in onClick reads several values from here, and submitHolderInfo reads
     * only from here.
     */
    private InsuredInfo holderInfo;
    private PickerDialogHelper pickerHelper;
    /**
     * Sent as "ignoreSimilarity" with every save or submit. It is false on a first attempt and
     * reset to false when the server reports a similarity. It becomes true after the user confirms
     * the similarity dialog, and also for the self-insured submit in saveHolderAndNext.
     */
    private boolean ignoreSimilarity = false;
    /**
     * Relationship value as of the last load or save. The next button compares against it, and a
     * change clears the insured already saved on the order.
     */
    private int previousKinship = 0;


    // views
    private ItemView relationshipView;

    private EditText holderNameEdit;
    private ItemView nationView;
    private ItemView credentialsTypeView;
    private EditText credentialsNumEdit;
    private ItemView birthdayView;
    private ItemView genderView;
    private ItemView credentialsValidityView;
    private RadioGroup smokeGroup;
    private ItemView maritalView;
    private ItemView jobView;
    private ItemView taxResidentView;
    private ItemView addressView;
    private ItemView addressTownView;
    private EditText addressDetailEdit;
    private EditText postCodeEdit;
    private EditText phoneEdit;

    private ItemView companyNameView;
    private ItemView companyAddressView;
    private ItemView companyAddressTownView;
    private EditText companyAddressDetailEdit;

    private ItemView renewalNoticeView;
    private ItemView invalidNoticeView;
    private EditText emailEdit;

    @Override
    protected MvpContract.Presenter createPresenter() {
        return buildHolderPresenter();
    }

    protected HolderContract.HolderPresenterContract buildHolderPresenter() {
        return new HolderPresenter(this);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.long_insurance_activity_holder;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pickerHelper != null) {
            pickerHelper.release();
        }

        if (holderInfo != null) {
            holderInfo = null;
        }

        if (orderDetail != null) {
            orderDetail = null;
        }
    }

    @Override
    protected void initView() {
        // Looks up every view once so the rest of the class can use the fields directly. The
        // visibility of the optional sections is decided later, in initData.
        super.initView();

        relationshipView = getView(R.id.view_relationship_with_insured);

        holderNameEdit = getView(R.id.et_holder_name);
        nationView = getView(R.id.view_holder_nation);
        credentialsTypeView = getView(R.id.view_holder_credentials_type);
        credentialsNumEdit = getView(R.id.et_holder_credentials_num);
        birthdayView = getView(R.id.view_holder_birthday);
        genderView = getView(R.id.view_holder_gender);
        credentialsValidityView = getView(R.id.view_holder_credentials_validity);
        smokeGroup = getView(R.id.rg_holder_smoke);
        maritalView = getView(R.id.view_holder_married);
        jobView = getView(R.id.view_holder_job);
        taxResidentView = getView(R.id.view_holder_tax_resident_id);
        addressView = getView(R.id.view_holder_address);
        addressTownView = getView(R.id.view_holder_address_town);
        addressDetailEdit = getView(R.id.et_holder_address_detail);
        postCodeEdit = getView(R.id.et_holder_postcode);
        phoneEdit = getView(R.id.et_holder_phone);

        companyNameView = getView(R.id.view_holder_company_name);
        companyAddressView = getView(R.id.view_holder_company_address);
        companyAddressTownView = getView(R.id.view_holder_company_address_town);
        companyAddressDetailEdit = getView(R.id.et_holder_company_address_detail);

        renewalNoticeView = getView(R.id.view_holder_renewal_succeed);
        invalidNoticeView = getView(R.id.view_holder_invalid);
        emailEdit = getView(R.id.et_holder_email);

        // The certificate number is shown masked through MaskTransformationMethod, while the
        // stored text stays unmasked.
        credentialsNumEdit.setTransformationMethod(new MaskTransformationMethod());
        // Caps company name input at 30 characters and both town inputs at 50, through the
        // right-hand edit field of each ItemView.
        companyNameView.getRightEditView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
        addressTownView.getRightEditView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        companyAddressTownView.getRightEditView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
    }

    @Override
    protected void initListener() {
        nationView.setOnClickListener(this);
        relationshipView.setOnClickListener(this);
        credentialsValidityView.setOnClickListener(this);
        smokeGroup.setOnCheckedChangeListener(this);
        maritalView.setOnClickListener(this);
        jobView.setOnClickListener(this);
        taxResidentView.setOnClickListener(this);
        addressView.setOnClickListener(this);

        renewalNoticeView.setOnClickListener(this);
        invalidNoticeView.setOnClickListener(this);
        companyAddressView.setOnClickListener(this);

        getView(R.id.tv_next).setOnClickListener(this);
        // Derives birthday and gender from a resident ID number whenever the certificate type is
        // an ID card. On each edit the number is parsed. If it parses and the age is 18 or more,
        // the parsed birth time and gender are used. If the age is under 18, a toast warns and
        // both fall back to the defaults of 0 millis and Unknown. If the number does not parse and
        // the trimmed text is exactly 18 characters, a rule-violation toast shows, and shorter
        // input resets silently. setCertiNo calls setText, which also runs this watcher.
        credentialsNumEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (holderInfo.isIdCard()) {
                    long birthDate = 0;
                    int gender = Gender.Unknown.getValue();
                    IdCardInfo idCardInfo = IdCardUtils.parseIdCard(editable.toString());
                    if (idCardInfo != null) {
                        if (idCardInfo.getAge() < 18) {
                            toast("投保人必须满18周岁!");
                        } else {
                            birthDate = idCardInfo.getBirthTime();
                            gender = idCardInfo.getGender();
                        }
                    } else if (!TextUtils.isEmpty(editable) && editable.toString().trim().length() == 18) {
                        toast("投保人证件号码不符合规则");
                    }
                    setBirthday(DateUtils.formatTimeMillis(birthDate, "yyyy-MM-dd"));
                    setGender(gender);
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        orderDetail = getIntent().getParcelableExtra("detail");
        // An order with no scheme, no order number or no effective date cannot be validated or
        // submitted. The screen shows an error toast and finishes, and it never creates holderInfo
        // or pickerHelper.
        if (orderDetail != null && orderDetail.getScheme() != null && !TextUtils.isEmpty(orderDetail.getOrderNo()) && !TextUtils.isEmpty(orderDetail.getScheme().getEffectiveDate())) {
            // Each optional block is revealed only when its product flag is set. The address hint
            // changes with whether a separate town field is collected.
            if (needCRS()) {
                getView(R.id.divider_tax_resident_id).setVisibility(View.VISIBLE);
                taxResidentView.setVisibility(View.VISIBLE);
            }
            if (needCollectTown()) {
                getView(R.id.divider_address_town).setVisibility(View.VISIBLE);
                addressTownView.setVisibility(View.VISIBLE);
                addressDetailEdit.setHint(R.string.address_detail_hint);
            } else {
                addressDetailEdit.setHint(R.string.insured_info_address_detail_hint);
            }

            // The company block reuses the town flag, so the company address gets a town field
            // under the same rule as the home address.
            if (needCollectJobInfo()) {
                getView(R.id.ll_holder_company_info).setVisibility(View.VISIBLE);
                if (needCollectTown()) {
                    getView(R.id.divider_holder_company_address_town).setVisibility(View.VISIBLE);
                    companyAddressTownView.setVisibility(View.VISIBLE);
                    companyAddressDetailEdit.setHint(R.string.address_detail_hint);
                } else {
                    companyAddressDetailEdit.setHint(R.string.insured_info_address_detail_hint);
                }
            }

            // Listens for the occupation picker result, the close-all request, and the other
            // steps' saved data. The subscription is registered with the activity's disposables
            // collection.
            EventBus.getInstance().subscribe(this,
                    disposables,
                    "occupation_changed_holder",
                    "order_need_to_save",
                    "order_saved_insured",
                    "order_saved_beneficiary",
                    "order_saved_health",
                    "order_saved_financial");

            // Both objects are created only after the order passes the check above, and later code
            // uses them without null checks.
            pickerHelper = new PickerDialogHelper();
            holderInfo = new InsuredInfo();
            // Shows the default nation of a fresh InsuredInfo so that the nation row has text even
            // when the order has no holder yet.
            setNation(holderInfo.getNation());

            // Copies the order's notification settings onto the holder before loading, so the two
            // notice methods are filled from the order.
            if (orderDetail.getHolder() != null && orderDetail.getNotify() != null) {
                orderDetail.getHolder().setNotifyInfo(orderDetail.getNotify());
            }

            // Passing false loads every field, including identity and notice fields. The same
            // method with true is used for the history dialog.
            loadHolderInfo(orderDetail.getHolder(), false);

            // Applied after loading because the masking depends on the certificate type that
            // loadHolderInfo has just set.
            updateNameMask();

            // When the stored holder is marked as having an existing record, the user is offered
            // to fill the form from the order's holder history data.
            if (orderDetail.getHolder() != null && orderDetail.getHolder().isCheckExist()) {
                showExistInfoDialog(orderDetail.getHolderExistInfo());
            }

            // Relationship, name, nation, certificate, birthday, gender and job cannot be changed
            // on this screen. Their values come only from the loaded order or from the history
            // dialog.
            relationshipView.setEnabled(false);
            holderNameEdit.setEnabled(false);
            nationView.setEnabled(false);
            credentialsTypeView.setEnabled(false);
            credentialsNumEdit.setEnabled(false);
            birthdayView.setEnabled(false);
            genderView.setEnabled(false);
            jobView.setEnabled(false);


            // The nation is derived again from the certificate number and replaces the nation that
            // was loaded.
            if (orderDetail.getHolder() != null) {
                setNation(ENation.getNationFromCertiNo(orderDetail.getHolder().getCertiNo()).getName());
            }


        } else {
            toast(getString(R.string.default_data_error));
            finish();
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.view_relationship_with_insured) {
            showKinshipDialog();
        } else if (id == R.id.view_holder_nation) {
            // nation follows the certificate number and is not picked here
        } else if (id == R.id.view_holder_credentials_type) {
            toast("证件类型");
        } else if (id == R.id.view_holder_credentials_validity) {
            showCredentialsValidityDialog();
        } else if (id == R.id.view_holder_married) {
            showMaritalDialog();
        } else if (id == R.id.view_holder_job) {
            // Opens the shared occupation picker and passes this screen's event tag. The choice
            // comes back through onEvent as an OccupationEvent.
            Router.build("/base/occupation/common")
                    .withString("type", "occupation_changed_holder")
                    .navigation();
        } else if (id == R.id.view_holder_tax_resident_id) {
            // The soft keyboard is hidden before the tax-resident list and the area pickers open,
            // so the keyboard does not cover them.
            KeyboardUtils.hideSoftInput(this, holderNameEdit);
            showTaxResidentDialog();
        } else if (id == R.id.view_holder_address) {
            KeyboardUtils.hideSoftInput(this, holderNameEdit);
            showAddressPicker(false);
        } else if (id == R.id.view_holder_company_address) {
            KeyboardUtils.hideSoftInput(this, holderNameEdit);
            showAddressPicker(true);
        } else if (id == R.id.view_holder_renewal_succeed) {
            showNoticeDialog(true);
        } else if (id == R.id.view_holder_invalid) {
            showNoticeDialog(false);
        } else if (id == R.id.tv_next) {
            if (holderInfo.getKinship() == RelationShip.Unknown.getValue()) {
                toast("请选择投保人是被保人的(关系)");
                return;
            }

            // The effective date is passed to each age-dependent check, so those checks measure
            // age on that date rather than on today.
            String effectiveDate = orderDetail.getScheme().getEffectiveDate();
            try {
                String realName = InsuredInfoValidator.normalizeName(
                        holderNameEdit.getText().toString().trim(),
                        holderInfo.getCertiType(),
                        IdentityType.Holder
                );
                holderInfo.setRealName(realName);
            } catch (ValidationException e) {
                holderNameEdit.getText().clear();
                holderNameEdit.requestFocus();
                toast(e.getMessage());
                return;
            }

            // The number is trimmed and upper-cased before it is validated and again when it is
            // stored, so a lower-case check letter is saved in upper case.
            try {
                InsuredInfoValidator.validateCertificateNo(
                        holderInfo.getCertiType(),
                        credentialsNumEdit.getText().toString().trim().toUpperCase(),
                        effectiveDate,
                        IdentityType.Holder
                );
                holderInfo.setCertiNo(credentialsNumEdit.getText().toString().trim().toUpperCase());
            } catch (ValidationException e) {
                credentialsNumEdit.getText().clear();
                credentialsNumEdit.requestFocus();
                toast(e.getMessage());
                return;
            }

            try {
                InsuredInfoValidator.validateNationality(
                        holderInfo.getCertiType(),
                        credentialsNumEdit.getText().toString().trim().toUpperCase(),
                        holderInfo.getNation(),
                        IdentityType.Holder
                );
            } catch (ValidationException e) {
                toast(e.getMessage());
                return;
            }

            // This check reads the certiNo stored by the previous step, together with the birthday
            // and gender that the ID watcher or the loaded data put into holderInfo.
            try {
                InsuredInfoValidator.validatePersonDetails(
                        holderInfo.getCertiType(),
                        holderInfo.getCertiNo(),
                        holderInfo.getBirthday(),
                        holderInfo.getGender(),
                        effectiveDate,
                        IdentityType.Holder
                );
            } catch (ValidationException e) {
                toast(e.getMessage());
                return;
            }

            // Certificate validity is checked against both today's date and the effective date,
            // together with the birthday.
            try {
                InsuredInfoValidator.validateCertificateValidity(
                        holderInfo.getCertiType(),
                        holderInfo.getCertiValidTo(),
                        holderInfo.getBirthday(),
                        DateUtils.formatNow("yyyy-MM-dd"),
                        effectiveDate,
                        IdentityType.Holder
                );
            } catch (ValidationException e) {
                toast(e.getMessage());
                return;
            }

            // -1 means no smoking choice was made, because only the radio listener sets 1 or 0.
            if (holderInfo.getSmoking() == -1) {
                toast("请选择投保人是否吸烟");
                return;
            }

            // A spouse relationship goes through a marital check that also receives the kinship.
            // Any other relationship uses the general marital check.
            if (holderInfo.getKinship() == RelationShip.Spouse.getValue()) {
                try {
                    InsuredInfoValidator.validateSpouseMarital(
                            holderInfo.getKinship(),
                            holderInfo.getCertiType(),
                            holderInfo.getMarriage(),
                            holderInfo.getBirthday(),
                            holderInfo.getGender(),
                            effectiveDate,
                            IdentityType.Holder
                    );
                } catch (ValidationException e) {
                    toast(e.getMessage());
                    return;
                }
            } else {
                try {
                    InsuredInfoValidator.validateMaritalStatus(
                            holderInfo.getCertiType(),
                            holderInfo.getMarriage(),
                            holderInfo.getBirthday(),
                            holderInfo.getGender(),
                            effectiveDate,
                            IdentityType.Holder
                    );
                } catch (ValidationException e) {
                    toast(e.getMessage());
                    return;
                }
            }

            // Occupation needs both a name and a code, and both are set together by setOccupation.
            if (TextUtils.isEmpty(holderInfo.getOccupationCode()) || TextUtils.isEmpty(holderInfo.getOccupation())) {
                toast("请选择投保人职业");
                return;
            }

            // Tax residency is only required when the product shows that row.
            if (needCRS()) {
                try {
                    InsuredInfoValidator.validateTaxResidentId(holderInfo.getCrs());
                } catch (ValidationException e) {
                    toast(e.getMessage());
                    return;
                }
            }

            // When towns are collected, the area, town and detail are validated together and the
            // town is stored. Otherwise only the area and detail are checked. Either way a failure
            // moves focus to the detail field, even if the town was the problem.
            try {
                if (needCollectTown()) {
                    InsuredInfoValidator.validateAddress(
                            holderInfo.getAddrArea(),
                            addressTownView.getRightText().toString().trim(),
                            addressDetailEdit.getText().toString().trim(),
                            IdentityType.Holder
                    );
                    holderInfo.setAddrAreaAddition(InsuredInfoValidator.stripControlChars(addressTownView.getRightText().toString().trim()));
                } else {
                    InsuredInfoValidator.validateAddressDetail(
                            holderInfo.getAddrArea(),
                            addressDetailEdit.getText().toString().trim(),
                            IdentityType.Holder
                    );
                }
            } catch (ValidationException e) {
                addressDetailEdit.requestFocus();
                toast(e.getMessage());
                return;
            }
            holderInfo.setAddrDetail(InsuredInfoValidator.stripControlChars(addressDetailEdit.getText().toString().trim()));

            // Company data is required only when the block is shown. The name must be non-empty,
            // and then the company address follows the same town rule as the home address.
            if (needCollectJobInfo()) {
                if (TextUtils.isEmpty(companyNameView.getRightText())) {
                    toast("请输入投保人单位名称");
                    return;
                } else {
                    holderInfo.setJobCompany(InsuredInfoValidator.stripControlChars(companyNameView.getRightText().toString().trim()));

                    try {
                        if (needCollectTown()) {
                            InsuredInfoValidator.validateAddress(
                                    holderInfo.getJobAddrArea(),
                                    companyAddressTownView.getRightText().toString().trim(),
                                    companyAddressDetailEdit.getText().toString().trim(),
                                    IdentityType.Holder
                            );
                            holderInfo.setJobAddrAreaAddition(InsuredInfoValidator.stripControlChars(companyAddressTownView.getRightText().toString().trim()));
                        } else {
                            InsuredInfoValidator.validateAddressDetail(
                                    holderInfo.getJobAddrArea(),
                                    companyAddressDetailEdit.getText().toString().trim(),
                                    IdentityType.Holder
                            );
                        }
                    } catch (ValidationException e) {
                        companyAddressDetailEdit.requestFocus();
                        toast(e.getMessage());
                        return;
                    }
                    holderInfo.setJobAddrDetail(InsuredInfoValidator.stripControlChars(companyAddressDetailEdit.getText().toString().trim()));
                }
            }

            try {
                InsuredInfoValidator.validatePostalCode(postCodeEdit.getText().toString().trim());
            } catch (ValidationException e) {
                postCodeEdit.getText().clear();
                postCodeEdit.requestFocus();
                toast(e.getMessage());
                return;
            }
            holderInfo.setPostCode(postCodeEdit.getText().toString().trim());

            try {
                InsuredInfoValidator.validateMobile(phoneEdit.getText().toString().trim(), IdentityType.Holder);
            } catch (ValidationException e) {
                phoneEdit.getText().clear();
                phoneEdit.requestFocus();
                toast(e.getMessage());
                return;
            }
            holderInfo.setPhone(phoneEdit.getText().toString().trim());

            // Both notice methods must be chosen. Unknown is the value a holder has when no method
            // was ever picked.
            if (holderInfo.getRenewalTransferNotifyMethod() == NoticeType.Unknown.getValue()) {
                toast("请选择续期转账成功通知书发送方式");
                return;
            }

            if (holderInfo.getAnnalReportAndInvalidationNotifyMethod() == NoticeType.Unknown.getValue()) {
                toast("请选择保单年度报告及失效通知书发送方式");
                return;
            }

            // E-mail becomes required if either notice is sent by e-mail. The address is then
            // validated whatever was entered and stored after it passes.
            if ((holderInfo.getRenewalTransferNotifyMethod() == NoticeType.Email.getValue() || holderInfo.getAnnalReportAndInvalidationNotifyMethod() == NoticeType.Email.getValue())
                    && TextUtils.isEmpty(emailEdit.getText().toString().trim())) {
                toast("服务方式选择E-mail，则E-mail必填");
                return;
            }

            try {
                InsuredInfoValidator.validateEmail(emailEdit.getText().toString().trim());
            } catch (ValidationException e) {
                emailEdit.requestFocus();
                toast(e.getMessage());
                return;
            }
            holderInfo.setEmail(emailEdit.getText().toString().trim());

            // If the relationship has changed since the last load or save, the saved insured no
            // longer matches. It is cleared on the order, and a null is posted so that other
            // screens clear their copy too.
            if (holderInfo.getKinship() != previousKinship) {
                orderDetail.setInsured(null);
                EventBus.getInstance().post("order_saved_insured", null);
            }

            // The first attempt always asks the server to check similarity. Passing true routes it
            // to the holder save.
            ignoreSimilarity = false;
            submitHolderInfo(true);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        if (checkedId == R.id.rb_holder_smoke_yes) {
            holderInfo.setSmoking(1);
        } else if (checkedId == R.id.rb_holder_smoke_no) {
            holderInfo.setSmoking(0);
        }
    }

    @Override
    public void onEvent(EventBus.Event event) {
        if (isFinished() || event == null) {
            return;
        }
        if (TextUtils.equals(event.getTag(), "occupation_changed_holder")) {
            OccupationEvent occupation = (OccupationEvent) event.getContent();
            if (occupation == null) {
                return;
            }
            // Builds the label "name3 (name1-name2)". setOccupation then swaps the closing bracket
            // for the code. For example, names A, B, C and code X1 are stored as "A (B-C)" and
            // shown as "A (B-C,X1)".
            setOccupation(occupation.getName3() + " (" + occupation.getName1() + "-" + occupation.getName2() + ")", occupation.getCode());
        } else if (TextUtils.equals(event.getTag(), "order_need_to_save")) {
            // Close-all was confirmed on some screen, and this one simply finishes.
            finish();
        } else if (TextUtils.equals(event.getTag(), "order_saved_insured")) {
            // Mirrors the insured saved by another screen, which may be null when it was cleared.
            // Only a non-null insured drops the insured history data.
            InsuredInfo needToSave = (InsuredInfo) event.getContent();
            if (orderDetail != null) {
                orderDetail.setInsured(needToSave);
                if (needToSave != null) {
                    orderDetail.setInsuredExistInfo(null);
                }
            }
        } else if (TextUtils.equals(event.getTag(), "order_saved_beneficiary")) {
            // List payloads replace the order's copy only when non-null, so a null post keeps the
            // existing beneficiaries, health or financial answers.
            ArrayList needToSave = (ArrayList) event.getContent();
            if (orderDetail != null && needToSave != null) {
                orderDetail.setBeneficiaries(needToSave);
            }
        } else if (TextUtils.equals(event.getTag(), "order_saved_health")) {
            ArrayList needToSave = (ArrayList) event.getContent();
            if (orderDetail != null && needToSave != null) {
                orderDetail.setHealthRepresents(needToSave);
            }
        } else if (TextUtils.equals(event.getTag(), "order_saved_financial")) {
            ArrayList needToSave = (ArrayList) event.getContent();
            if (orderDetail != null && needToSave != null) {
                orderDetail.setFinanceRepresents(needToSave);
            }
        }
    }

    @Override
    public void showResult(boolean success, int type, CheckInfo checkInfo) {
        if (!success) {
            return;
        }
        switch (type) {
            case 1:
                // A similarity result stops the flow until the user confirms. The flag is reset so
                // that a later resubmit without confirmation is checked again.
                if (checkInfo != null && checkInfo.isSimilar()) {
                    ignoreSimilarity = false;
                    showSimilarityConfirm(true);
                    return;
                }
                // When the server asks for a recording, the user must acknowledge the recording
                // dialog before the holder is saved and the flow moves on.
                if (checkInfo != null && checkInfo.isNeedVideo()) {
                    showRecordingDialog();
                } else {
                    saveHolderAndNext();
                }
                break;

            case 2:
                if (checkInfo != null && checkInfo.isSimilar()) {
                    ignoreSimilarity = false;
                    showSimilarityConfirm(false);
                    return;
                }
                // The holder is also the insured, so the holder data is stored as the insured. The
                // step becomes ToInsured, the insured history is dropped, the user moves to the
                // beneficiary screen, and other screens are told about the new insured.
                orderDetail.setInsured(holderInfo);
                orderDetail.setLastSavedEditStep(EditStatus.ToInsured.getValue());
                orderDetail.setInsuredExistInfo(null);
                Router.build("/longinsurance/beneficiary")
                        .withParcelable("detail", orderDetail)
                        .navigation();
                EventBus.getInstance().post("order_saved_insured", holderInfo);
                break;

            default:
                break;
        }
    }

    /**
     * Fills the form from a holder. With hasProductLoaded false, the initial load, every field is
     * set. With true, from the history dialog, the locked identity, occupation and notice fields
     * keep their current values, and address details are replaced only when towns are not
     * collected. The fields after the branch are always replaced, and a null holder changes
     * nothing.
     */
    private void loadHolderInfo(InsuredInfo holder, boolean hasProductLoaded) {
        if (holder == null) {
            return;
        }

        // Loading resets the baseline for relationship-change detection, including the load from
        // the history dialog.
        previousKinship = holder.getKinship();
        kinshipPosition = RelationShip.getPosition(holder.getKinship());
        setKinship(RelationShip.fromValue(holder.getKinship()));

        nationPosition = ENation.getPosition(holder.getNation());
        setNation(holder.getNation());

        if (!hasProductLoaded) {
            setRealName(holder.getRealName());

            setCertiType(holder.getCertiType());
            setBirthday(holder.getBirthday());
            setGender(holder.getGender());
            setCertiNo(holder.getCertiNo());

            setOccupation(holder.getOccupation(), holder.getOccupationCode());
            setAddressDetail(holder.getAddrAreaAddition(), holder.getAddrDetail());
            setCompanyAddressDetail(holder.getJobAddrAreaAddition(), holder.getJobAddrDetail());

            renewalNoticePosition = NoticeType.getPosition(holder.getRenewalTransferNotifyMethod());
            setRenewalNotify(NoticeType.fromValue(holder.getRenewalTransferNotifyMethod()));
            invalidNoticePosition = NoticeType.getPosition(holder.getAnnalReportAndInvalidationNotifyMethod());
            setInvalidNotify(NoticeType.fromValue(holder.getAnnalReportAndInvalidationNotifyMethod()));
        } else {
            if (!needCollectTown()) {
                setAddressDetail(holder.getAddrAreaAddition(), holder.getAddrDetail());
            }
            if (needCollectJobInfo() && !needCollectTown()) {
                setCompanyAddressDetail(holder.getJobAddrAreaAddition(), holder.getJobAddrDetail());
            }
        }

        setCertiValidTo(holder.getCertiValidTo());
        setSmoking(holder.getSmoking());
        maritalPosition = MaritalStatus.getPosition(holder.getMarriage());
        setMarital(MaritalStatus.fromValue(holder.getMarriage()));
        setAddress(holder.getAddrArea(), holder.getAddrCode());
        setPostCode(holder.getPostCode());
        setPhone(holder.getPhone());
        setJobCompany(holder.getJobCompany());
        setCompanyAddress(holder.getJobAddrArea(), holder.getJobAddrCode());
        setEmail(holder.getEmail());
        taxResidentPosition = TaxResidentId.getPosition(holder.getCrs());
        setTaxResident(TaxResidentId.fromValue(holder.getCrs()));
    }

    /**
     * A null or Unknown relationship is skipped so that it never clears a choice already shown.
     * The same rule holds in setMarital, setRenewalNotify, setInvalidNotify and setTaxResident.
     */
    private void setKinship(RelationShip kinship) {
        if (kinship == null || kinship.getValue() == RelationShip.Unknown.getValue()) {
            return;
        }

        holderInfo.setKinship(kinship.getValue());
        relationshipView.setRightText(kinship.getName());
    }

    private void setRealName(String name) {
        holderInfo.setRealName(name);
        holderNameEdit.setText(holderInfo.getRealName());
    }

    /**
     * An empty nation is skipped, which keeps the default nation shown by initData.
     */
    private void setNation(String nation) {
        if (TextUtils.isEmpty(nation)) {
            return;
        }
        holderInfo.setNation(nation);
        nationView.setRightText(holderInfo.getNation());
    }

    /**
     * Unknown stores the type but blanks the label, because Unknown has no name to show.
     */
    private void setCertiType(int certiType) {
        holderInfo.setCertiType(certiType);
        if (certiType != CertificateType.Unknown.getValue()) {
            credentialsTypeView.setRightText(CertificateType.fromValue(holderInfo.getCertiType()).getName());
        } else {
            credentialsTypeView.setRightText(null);
        }
    }

    /**
     * setText here also runs the ID-card watcher. For ID cards this overwrites the birthday and
     * gender set just before it in loadHolderInfo with values parsed from the number.
     */
    private void setCertiNo(String certiNo) {
        holderInfo.setCertiNo(certiNo);
        credentialsNumEdit.setText(holderInfo.getCertiNo());
    }

    private void setBirthday(String birthday) {
        holderInfo.setBirthday(birthday);
        birthdayView.setRightText(holderInfo.getBirthday());
    }

    private void setGender(int gender) {
        holderInfo.setGender(gender);
        genderView.setRightText(Gender.fromValue(holderInfo.getGender()).getName());
    }

    private void setCertiValidTo(String validTo) {
        holderInfo.setCertiValidTo(validTo);
        credentialsValidityView.setRightText(holderInfo.getCertiValidTo());
    }

    /**
     * Only drives the radio group, and the model is updated through onCheckedChanged. Values other
     * than 1 and 0 clear the selection.
     */
    private void setSmoking(int smoking) {
        if (smoking == 1) {
            smokeGroup.check(R.id.rb_holder_smoke_yes);
        } else if (smoking == 0) {
            smokeGroup.check(R.id.rb_holder_smoke_no);
        } else {
            smokeGroup.check(-1);
        }
    }

    private void setMarital(MaritalStatus marital) {
        if (marital == null || marital.getValue() == MaritalStatus.Unknown.getValue()) {
            return;
        }

        holderInfo.setMarriage(marital.getValue());
        maritalView.setRightText(marital.getName());
    }

    /**
     * Stores the raw name and code, then shows a label made by dropping the name's last character
     * and appending "," + code + ")". An empty or null name is shown as it is.
     */
    private void setOccupation(String occupation, String occupationCode) {
        holderInfo.setOccupation(occupation);
        holderInfo.setOccupationCode(occupationCode);

        occupation = TextUtils.isEmpty(occupation) ? occupation : occupation.substring(0, occupation.length() - 1) + "," + occupationCode + ")";
        jobView.setRightText(occupation);
    }

    private void setAddress(String address, String addressCode) {
        holderInfo.setAddrArea(address);
        holderInfo.setAddrCode(addressCode);
        addressView.setRightText(holderInfo.getAddrArea());
    }

    /**
     * The town is written only when non-empty, so an existing town survives a load without one.
     * The detail is always replaced, even with null.
     */
    private void setAddressDetail(String addressTown, String addressDetail) {
        if (!TextUtils.isEmpty(addressTown)) {
            holderInfo.setAddrAreaAddition(addressTown);
            addressTownView.setRightText(holderInfo.getAddrAreaAddition());
        }

        holderInfo.setAddrDetail(addressDetail);
        addressDetailEdit.setText(holderInfo.getAddrDetail());
    }

    private void setJobCompany(String company) {
        holderInfo.setJobCompany(company);
        companyNameView.setRightText(holderInfo.getJobCompany());
    }

    private void setCompanyAddress(String address, String addressCode) {
        holderInfo.setJobAddrArea(address);
        holderInfo.setJobAddrCode(addressCode);
        companyAddressView.setRightText(holderInfo.getJobAddrArea());
    }

    /**
     * Uses the same rule as setAddressDetail, applied to the company town and detail.
     */
    private void setCompanyAddressDetail(String addressTown, String addressDetail) {
        if (!TextUtils.isEmpty(addressTown)) {
            holderInfo.setJobAddrAreaAddition(addressTown);
            companyAddressTownView.setRightText(holderInfo.getJobAddrAreaAddition());
        }

        holderInfo.setJobAddrDetail(addressDetail);
        companyAddressDetailEdit.setText(holderInfo.getJobAddrDetail());
    }

    private void setPostCode(String code) {
        holderInfo.setPostCode(code);
        postCodeEdit.setText(holderInfo.getPostCode());
    }

    private void setPhone(String phone) {
        holderInfo.setPhone(phone);
        phoneEdit.setText(holderInfo.getPhone());
    }

    private void setRenewalNotify(NoticeType type) {
        if (type == null || type.getValue() == NoticeType.Unknown.getValue()) {
            return;
        }

        holderInfo.setRenewalTransferNotifyMethod(type.getValue());
        renewalNoticeView.setRightText(type.getName());
    }

    private void setInvalidNotify(NoticeType type) {
        if (type == null || type.getValue() == NoticeType.Unknown.getValue()) {
            return;
        }

        holderInfo.setAnnalReportAndInvalidationNotifyMethod(type.getValue());
        invalidNoticeView.setRightText(type.getName());
    }

    /**
     * An empty e-mail is skipped, so the field keeps any text already in it.
     */
    private void setEmail(String email) {
        if (TextUtils.isEmpty(email)) {
            return;
        }
        holderInfo.setEmail(email);
        emailEdit.setText(holderInfo.getEmail());
    }

    /**
     * TaxResidentId values are strings, so Unknown is detected with TextUtils.equals rather than
     * ==.
     */
    private void setTaxResident(TaxResidentId taxResident) {
        if (taxResident == null || TextUtils.equals(taxResident.getValue(), TaxResidentId.Unknown.getValue())) {
            return;
        }
        holderInfo.setCrs(taxResident.getValue());
        taxResidentView.setRightText(taxResident.getName());
    }

    /**
     * The name is shown unmasked only for the HKMTW residence permit type. Every other type,
     * Unknown included, masks it.
     */
    private void updateNameMask() {
        if (holderInfo.getCertiType() == CertificateType.HKMTWResidencePermit.getValue()) {
            holderNameEdit.setTransformationMethod(null);
        } else {
            holderNameEdit.setTransformationMethod(new MaskTransformationMethod());
        }
    }

    /**
     * All list dialogs follow the same pattern: build the list from the enum's default values,
     * preselect the saved index, and on tap record the index and then apply the value. A choice of
     * Unknown is recorded as an index but ignored by setKinship.
     */
    private void showKinshipDialog() {
        final DialogList list = new DialogList(this);
        list.setAdapter(new SimpleCenterDialogListAdapter<>(RelationShip.getDefault()));
        list.setItemDecoration(new DividerDecoration.Builder(this)
                .setHeight(com.app.base.R.dimen.divider_1)
                .setColorResource(com.app.base.R.color.default_bg_divider)
                .build());
        list.showBottomCancel();
        list.selectPosition(kinshipPosition);
        list.setOnItemClickCallback(new DialogList.ItemClickCallback<RelationShip>() {
            @Override
            public void onItemClick(RelationShip data, int index) {
                kinshipPosition = index;
                setKinship(data);
            }
        });
        list.show();
    }

    /**
     * Picking a different nation resets the certificate type: Identity for China, HKMTW residence
     * permit for the other Chinese regions, Unknown otherwise. It also clears the number, birthday
     * and gender and reapplies the name mask. Picking the same nation only updates the index.
     */
    private void showNationDialog() {
        final DialogList list = new DialogList(this);
        list.setAdapter(new SimpleCenterDialogListAdapter<>(ENation.getDefault()));
        list.setItemDecoration(new DividerDecoration.Builder(this)
                .setHeight(com.app.base.R.dimen.divider_1)
                .setColorResource(com.app.base.R.color.default_bg_divider)
                .build());
        list.showBottomCancel();
        list.selectPosition(nationPosition);
        list.setOnItemClickCallback(new DialogList.ItemClickCallback<ENation>() {
            @Override
            public void onItemClick(ENation data, int index) {
                nationPosition = index;
                if (TextUtils.equals(data.getName(), holderInfo.getNation())) {
                    return;
                }
                setNation(data.getName());

                if (data.isChina()) {
                    setCertiType(CertificateType.Identity.getValue());
                } else if (data.isChinaOther()) {
                    setCertiType(CertificateType.HKMTWResidencePermit.getValue());
                } else {
                    setCertiType(CertificateType.Unknown.getValue());
                }

                credentialsNumEdit.getText().clear();
                setBirthday(null);
                setGender(Gender.Unknown.getValue());
                updateNameMask();
            }
        });
        list.show();
    }

    /**
     * The Long choice stores its display text as the valid-to value, and any other choice opens a
     * date picker for the exact date.
     */
    private void showCredentialsValidityDialog() {
        final DialogList list = new DialogList(this);
        list.setAdapter(new SimpleCenterDialogListAdapter<>(CertificateValidity.getDefault()));
        list.setItemDecoration(new DividerDecoration.Builder(this)
                .setHeight(com.app.base.R.dimen.divider_1)
                .setColorResource(com.app.base.R.color.default_bg_divider)
                .build());
        list.showBottomCancel();
        list.selectPosition(credentialsValidityPosition);
        list.setOnItemClickCallback(new DialogList.ItemClickCallback<CertificateValidity>() {
            @Override
            public void onItemClick(CertificateValidity data, int index) {
                credentialsValidityPosition = index;
                if (data.getValue() == CertificateValidity.Long.getValue()) {
                    setCertiValidTo(data.getShowStr());
                } else {
                    showValidityDatePicker();
                }
            }
        });
        list.show();
    }

    /**
     * The picker starts from the current valid-to date or, when none is set, today. The chosen
     * date is stored as yyyy-MM-dd.
     */
    private void showValidityDatePicker() {
        String certiValidTo = holderInfo.getCertiValidTo();
        certiValidTo = TextUtils.isEmpty(certiValidTo) ? DateUtils.formatNow("yyyy-MM-dd") : certiValidTo;
        pickerHelper.showTimePickerFromDate(
                this,
                certiValidTo,
                -1,
                new PickerDialogHelper.OnDateSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        setCertiValidTo(DateUtils.formatDate(date, "yyyy-MM-dd"));
                    }
                },
                null
        );
    }

    private void showMaritalDialog() {
        final DialogList list = new DialogList(this);
        list.setAdapter(new SimpleCenterDialogListAdapter<>(MaritalStatus.getDefault()));
        list.setItemDecoration(new DividerDecoration.Builder(this)
                .setHeight(com.app.base.R.dimen.divider_1)
                .setColorResource(com.app.base.R.color.default_bg_divider)
                .build());
        list.showBottomCancel();
        list.selectPosition(maritalPosition);
        list.setOnItemClickCallback(new DialogList.ItemClickCallback<MaritalStatus>() {
            @Override
            public void onItemClick(MaritalStatus data, int index) {
                maritalPosition = index;
                setMarital(data);
            }
        });
        list.show();
    }

    /**
     * The stored area is the province, city and area names joined with no separator, and the code
     * comes from the area. The flag decides whether the home or the company address receives them.
     */
    private void showAddressPicker(final boolean companyAddress) {
        pickerHelper.showAreaPickerReset(
                this,
                new PickerDialogHelper.OnAreaSelectListener() {
                    @Override
                    public void onAreaSelect(ProvinceInfo province, CityInfo city, AreaInfo area) {
                        String address = province.getName() + city.getName() + area.getName();
                        if (companyAddress) {
                            setCompanyAddress(address, area.getCode());
                        } else {
                            setAddress(address, area.getCode());
                        }
                    }
                },
                true
        );
    }

    /**
     * One method serves both notices. The flag picks the list of options, the saved index and the
     * setter, so the two positions never mix.
     */
    private void showNoticeDialog(final boolean renewal) {
        final DialogList list = new DialogList(this);
        list.setAdapter(new SimpleCenterDialogListAdapter<>(renewal ? NoticeType.getRenewal() : NoticeType.getInvalid()));
        list.setItemDecoration(new DividerDecoration.Builder(this)
                .setHeight(com.app.base.R.dimen.divider_1)
                .setColorResource(com.app.base.R.color.default_bg_divider)
                .build());
        list.showBottomCancel();
        list.selectPosition(renewal ? renewalNoticePosition : invalidNoticePosition);
        list.setOnItemClickCallback(new DialogList.ItemClickCallback<NoticeType>() {
            @Override
            public void onItemClick(NoticeType data, int index) {
                if (renewal) {
                    renewalNoticePosition = index;
                    setRenewalNotify(data);
                } else {
                    invalidNoticePosition = index;
                    setInvalidNotify(data);
                }
            }
        });
        list.show();
    }

    /**
     * Shows the holder history data in a dialog that cannot be dismissed by touching outside or
     * pressing back. Confirming reloads the form from it in the partial mode.
     */
    private void showExistInfoDialog(final InsuredInfo insuredInfo) {
        if (insuredInfo == null) {
            return;
        }

        //历史信息的弹框
        final DialogConfirm confirm = new DialogConfirm(this);
        confirm.setCanceledOnTouchOutside(false);
        confirm.setCancelable(false);
        confirm.setWidthScale(0.9f);
        confirm.setTitleRes(R.string.exist_info_title);
        confirm.setTitleHintResId(R.string.exist_info_title_hint);
        confirm.setAdapter(new DialogConfirmInfoAdapter(insuredInfo.getExistInfo()));
        confirm.setNegativeTextRes(R.string.cancel);
        confirm.setPositiveTextRes(R.string.confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm.dismiss();
                loadHolderInfo(insuredInfo, true);
            }
        }).show();
    }

    /**
     * Shows the holder's confirm info after a similarity hit. Continuing sets ignoreSimilarity and
     * resubmits through the same path, holder save or insured submit, that reported the
     * similarity.
     */
    private void showSimilarityConfirm(final boolean holderSubmit) {
        final DialogConfirm confirm = new DialogConfirm(this);
        confirm.setCanceledOnTouchOutside(false);
        confirm.setCancelable(false);
        confirm.setWidthScale(0.9f);
        confirm.setTitleHintRes(R.string.please_insure_hint2);
        confirm.setAdapter(new DialogConfirmInfoAdapter(holderInfo.getConfirmInfo()));
        confirm.setNegativeTextRes(R.string.modify);
        confirm.setPositiveTextRes(R.string.go_on, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm.dismiss();
                ignoreSimilarity = true;
                submitHolderInfo(holderSubmit);
            }
        }).show();
    }

    /**
     * Confirming only dismisses the dialog and then continues to saveHolderAndNext.
     */
    private void showRecordingDialog() {
        final CustomDialog dialog = new CustomDialog(this, true);
        dialog.setHeaderRes(R.string.long_insurance_need_recording_desc);
        dialog.setSingleButtonResWithListener(R.string.confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                saveHolderAndNext();
            }
        });
        dialog.show();
    }

    /**
     * Same list pattern as the other dialogs, but it uses this module's divider resources rather
     * than the base module's.
     */
    private void showTaxResidentDialog() {
        final DialogList list = new DialogList(this);
        list.setAdapter(new SimpleCenterDialogListAdapter<>(TaxResidentId.getDefault()));
        list.setItemDecoration(new DividerDecoration.Builder(this)
                .setHeight(R.dimen.divider_1)
                .setColorResource(R.color.default_bg_divider)
                .build());
        list.showBottomCancel();
        list.selectPosition(taxResidentPosition);
        list.setOnItemClickCallback(new DialogList.ItemClickCallback<TaxResidentId>() {
            @Override
            public void onItemClick(TaxResidentId data, int index) {
                taxResidentPosition = index;
                setTaxResident(data);
            }
        });
        list.show();
    }

    /**
     * Commits the holder to the order at step ToHolder, resets the relationship baseline and drops
     * the holder history. A self-insured holder is submitted at once as the insured with the
     * similarity check skipped, and its type-2 reply moves on to the beneficiary screen. Otherwise
     * the user goes to the insured screen. The saved holder is posted in both cases.
     */
    private void saveHolderAndNext() {
        previousKinship = holderInfo.getKinship();
        orderDetail.setHolder(holderInfo);
        orderDetail.setNotify(holderInfo.getNotifyInfo());
        orderDetail.setLastSavedEditStep(EditStatus.ToHolder.getValue());
        orderDetail.setHolderExistInfo(null);
        if (holderInfo.isSelf()) {
            // holder is also the insured, so submit the same data as the insured
            ignoreSimilarity = true;
            submitHolderInfo(false);
        } else {
            Router.build("/longinsurance/insured")
                    .withParcelable("detail", orderDetail)
                    .navigation();
        }
        EventBus.getInstance().post("order_saved_holder", holderInfo);
    }

    /**
     * Flattens holderInfo into a map. Enum-like ints are sent as strings, but smoking is sent as
     * an integer. The holder path adds the e-mail and the notification info and calls save. The
     * insured path sends the same fields under "insuredInfo" without them and calls submit.
     */
    private void submitHolderInfo(boolean holderSubmit) {
        HashMap<String, Object> insuredMap = new HashMap<>();

        insuredMap.put("addrArea", holderInfo.getAddrArea());
        insuredMap.put("addrAreaAddition", holderInfo.getAddrAreaAddition());
        insuredMap.put("addrCode", holderInfo.getAddrCode());
        insuredMap.put("addrDetail", holderInfo.getAddrDetail());
        insuredMap.put("birthday", holderInfo.getBirthday());
        insuredMap.put("certiNo", holderInfo.getCertiNo());
        insuredMap.put("certiType", String.valueOf(holderInfo.getCertiType()));
        insuredMap.put("certiValidTo", holderInfo.getCertiValidTo());
        insuredMap.put("crs", holderInfo.getCrs());
        insuredMap.put("gender", String.valueOf(holderInfo.getGender()));
        insuredMap.put("kinship", String.valueOf(holderInfo.getKinship()));
        insuredMap.put("marriage", String.valueOf(holderInfo.getMarriage()));
        insuredMap.put("nation", holderInfo.getNation());
        insuredMap.put("occupation", holderInfo.getOccupation());
        insuredMap.put("occupationCode", holderInfo.getOccupationCode());
        insuredMap.put("phone", holderInfo.getPhone());
        insuredMap.put("postCode", holderInfo.getPostCode());
        insuredMap.put("realName", holderInfo.getRealName());
        insuredMap.put("smoking", holderInfo.getSmoking());

        insuredMap.put("jobCompany", holderInfo.getJobCompany());
        insuredMap.put("jobAddrArea", holderInfo.getJobAddrArea());
        insuredMap.put("jobAddrAreaAddition", holderInfo.getJobAddrAreaAddition());
        insuredMap.put("jobAddrCode", holderInfo.getJobAddrCode());
        insuredMap.put("jobAddrDetail", holderInfo.getJobAddrDetail());

        HashMap<String, Object> parameterMap = new HashMap<>();
        parameterMap.put("ignoreSimilarity", ignoreSimilarity);
        parameterMap.put("orderNo", orderDetail.getOrderNo());
        if (holderSubmit) {
            insuredMap.put("email", holderInfo.getEmail());

            parameterMap.put("notifyInfo", holderInfo.getNotifyInfo());
            parameterMap.put("holderInfo", insuredMap);

            ((HolderContract.HolderPresenterContract) getPresenter()).save(parameterMap);
        } else {
            parameterMap.put("insuredInfo", insuredMap);
            ((HolderContract.HolderPresenterContract) getPresenter()).submit(parameterMap);
        }
    }

    @Override
    protected void onCloseAllClick(View view) {
        final CustomDialog dialog = new CustomDialog(this, false);
        dialog.setHeaderRes(R.string.close_all_title);
        dialog.setBodyHtmlRes(R.string.close_all_body);
        dialog.setPositiveButtonResWithListener(R.string.close_all_confirm_close_all, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                EventBus.getInstance().postEmpty("order_need_to_save");

            }
        })
                .show();
    }

    /**
     * Each product flag reads as false when the order or its general config is missing, which
     * hides the optional section.
     */
    private boolean needCollectTown() {
        return orderDetail != null && orderDetail.getProductGeneralConfigDTO() != null && orderDetail.getProductGeneralConfigDTO().isNeedCollectTown();
    }

    private boolean needCRS() {
        return orderDetail != null && orderDetail.getProductGeneralConfigDTO() != null && orderDetail.getProductGeneralConfigDTO().isNeedCRS();
    }

    private boolean needCollectJobInfo() {
        return orderDetail != null && orderDetail.getProductGeneralConfigDTO() != null && orderDetail.getProductGeneralConfigDTO().isNeedCollectJobInfo();
    }

    @Override
    protected boolean hasCloseAllIcon() {
        return true;
    }
}
