/*
 * Collects and checks the insured person's details for a long-term insurance order, then submits
 * them and moves on to the beneficiary step. initData reads the order detail passed in the intent,
 * shows or hides optional sections based on the product config, and fills the form from any saved
 * insured record. Every setter writes to the shared insuredInfo model and mirrors the value into
 * its view. Pressing Next runs blocking checks in a fixed order and collects soft warnings for a
 * confirm dialog. Submission goes through the presenter, and showResult either shows the
 * similarity dialog or saves and navigates.
 */
package com.evletix.life.tpbb.longinsurance.insured;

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
import com.common.library.ui.base.SimpleTextWatcher;
import com.common.library.ui.base.MaskTransformationMethod;
import com.common.library.ui.mvp.MvpContract;
import com.common.library.ui.widgets.recyclerview.decoration.DividerDecoration;
import com.common.library.utils.DateUtils;
import com.common.library.utils.KeyboardUtils;
import com.common.library.utils.idcard.IdCardUtils;
import com.common.library.utils.idcard.ValidationException;
import com.evletix.life.tpbb.longinsurance.R;
import com.evletix.life.tpbb.longinsurance.data.model.CheckInfo;
import com.evletix.life.tpbb.longinsurance.data.model.LongInsuranceOrderDetailInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Listens for radio-group changes for the smoking answer and for EventBus events. The EventBus
 * events carry occupation picks and the saved results of later order steps back into this screen.
 */
@Route(path = "/longinsurance/insured")
public class LongInsuranceInsuredActivity extends AppMVPActivity implements RadioGroup.OnCheckedChangeListener, InsuredContract.InsuredView, EventBus.EventCallback {
    /**
     * Order being edited, taken from the "detail" intent extra. initData finishes the screen
     * unless it has a scheme, order number, effective date and holder, so later code reads those
     * without null checks.
     */
    private LongInsuranceOrderDetailInfo orderDetail;
    /**
     * Working copy of the insured data. It is created fresh in initData before any setter runs,
     * because every setter writes into it first and then reads it back for display.
     */
    private InsuredInfo insuredInfo;

    private EditText nameEdit;
    private ItemView certiTypeView;
    private EditText certiNoEdit;
    private ItemView birthdayView;
    private ItemView genderView;
    private ItemView certiValidityView;
    private RadioGroup smokeGroup;
    private ItemView maritalView;
    private ItemView jobView;
    private ItemView taxResidentIdView;
    private ItemView addressView;
    private EditText addressDetailEdit;
    private EditText postCodeEdit;
    private EditText phoneEdit;
    private ItemView sameWithHolderView;
    private ItemView nationView;
    private ItemView addressTownView;

    private ItemView companyNameView;
    private ItemView companyAddressView;
    private ItemView companyAddressTownView;
    private EditText companyAddressDetailEdit;

    /**
     * Position last picked in the certificate-type list. It is passed to selectPosition so the
     * dialog reopens on the current choice.
     */
    private int certiTypeIndex = 0;
    /**
     * 0 when validity is the long-term option, 1 when it is a specific date, and -1 when it is
     * unset. The value comes from getCertiValidityIndex or the last pick in the list.
     */
    private int certiValidityIndex = -1;
    private int maritalIndex = -1;
    private int taxResidentIndex = -1;

    /**
     * One helper serves both the validity date picker and the address area picker, and onDestroy
     * releases it.
     */
    private PickerDialogHelper datePicker;

    /**
     * Sent with every submit. Only the similar-info dialog's continue button sets it to true, and
     * each Next press resets it first.
     */
    private boolean ignoreSimilarity = false;//用户选择继续时忽略相似信息校验

    @Override
    protected MvpContract.Presenter createPresenter() {
        return createInsuredPresenter();
    }

    @Override
    protected boolean hasCloseAllIcon() {
        return true;
    }

    @Override
    protected void onCloseAllClick(View v) {
        // Not cancelable. Closing happens only through the confirm button, which posts the save
        // event.
        CustomDialog dialog = new CustomDialog(this, false);
        dialog.setHeaderRes(R.string.close_all_title);
        dialog.setBodyHtmlRes(R.string.close_all_body);
        dialog.setPositiveButtonResWithListener(R.string.close_all_confirm_close_all, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // This screen subscribes to this tag itself, so onEvent finishes it when the event
                // arrives.
                EventBus.getInstance().postEmpty("order_need_to_save");
            }
        }).show();
    }

    /**
     * Kept as a separate protected factory so a subclass can supply another presenter while
     * createPresenter stays fixed.
     */
    protected InsuredContract.InsuredPresenter createInsuredPresenter() {
        return new InsuredPresenter<>(this);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.long_insurance_activity_insured;
    }

    @Override
    protected void onDestroy() {
        // After the base teardown, the picker helper is released and both model references are
        // dropped.
        super.onDestroy();
        if (datePicker != null) {
            datePicker.release();
        }
        if (insuredInfo != null) {
            insuredInfo = null;
        }
        if (orderDetail != null) {
            orderDetail = null;
        }
    }

    @Override
    protected void initView() {
        super.initView();

        nameEdit = getView(R.id.et_insured_name);
        nationView = getView(R.id.view_insured_nation);
        certiTypeView = getView(R.id.view_insured_credentials_type);
        certiNoEdit = getView(R.id.et_insured_credentials_num);
        birthdayView = getView(R.id.view_insured_birthday);
        genderView = getView(R.id.view_insured_gender);
        certiValidityView = getView(R.id.view_insured_credentials_validity);
        smokeGroup = getView(R.id.rg_insured_smoke);
        maritalView = getView(R.id.view_insured_married);
        jobView = getView(R.id.view_insured_job);
        taxResidentIdView = getView(R.id.view_insured_tax_resident_id);
        sameWithHolderView = getView(R.id.view_insured_same_with_holder);
        addressView = getView(R.id.view_insured_address);
        addressTownView = getView(R.id.view_insured_address_town);
        addressDetailEdit = getView(R.id.et_insured_address_detail);
        postCodeEdit = getView(R.id.et_insured_postcode);
        phoneEdit = getView(R.id.et_insured_phone);

        companyNameView = getView(R.id.view_insured_company_name);
        companyAddressView = getView(R.id.view_insured_company_address);
        companyAddressTownView = getView(R.id.view_insured_company_address_town);
        companyAddressDetailEdit = getView(R.id.et_insured_company_address_detail);

        // Shows the certificate number masked while the underlying text stays unchanged for
        // validation.
        certiNoEdit.setTransformationMethod(new MaskTransformationMethod());
        // Caps the town fields at 50 characters and the company name at 30.
        addressTownView.getRightEditView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        companyNameView.getRightEditView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
        companyAddressTownView.getRightEditView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
    }

    @Override
    protected void initListener() {
        // Each row routes to this activity's onClick, which dispatches by view id.
        certiTypeView.setOnClickListener(this);
        certiValidityView.setOnClickListener(this);
        smokeGroup.setOnCheckedChangeListener(this);
        maritalView.setOnClickListener(this);
        jobView.setOnClickListener(this);
        taxResidentIdView.setOnClickListener(this);
        sameWithHolderView.setOnClickListener(this);
        addressView.setOnClickListener(this);
        companyAddressView.setOnClickListener(this);
        getView(R.id.tv_next).setOnClickListener(this);
        // Warns as soon as an ID-card number reaches 18 characters but cannot be parsed. It only
        // shows a toast and blocks nothing; the real check happens on Next. Clearing or filling
        // the field programmatically also fires it.
        certiNoEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Other certificate types use different number formats, so only ID cards are
                // parsed here.
                if (insuredInfo.isIdCard()) {
                    //18位证件号无法解析时，弹toast
                    if (null == IdCardUtils.parseIdCard(s.toString()) && !TextUtils.isEmpty(s) && s.toString().trim().length() == 18) {
                        toast("被保险人证件号不符合规则");
                    }
                }
            }
        });

    }

    @Override
    protected void initData() {
        super.initData();

        orderDetail = getIntent().getParcelableExtra("detail");
        // Without these fields the validators and navigation below would have no effective date,
        // order number or holder to compare against, so the screen closes with an error instead.
        if (orderDetail == null || orderDetail.getScheme() == null || TextUtils.isEmpty(orderDetail.getOrderNo())
                || TextUtils.isEmpty(orderDetail.getScheme().getEffectiveDate()) || orderDetail.getHolder() == null) {
            toast(getString(R.string.default_data_error));
            finish();
            return;
        }

        // The tax-resident row and its divider are hidden unless the product needs CRS. The
        // matching check on Next is skipped under the same condition.
        if (isNeedCRS()) {
            getView(R.id.divider_tax_resident_id).setVisibility(View.VISIBLE);
            taxResidentIdView.setVisibility(View.VISIBLE);
        }
        // When towns are collected, the separate town row appears and the detail field gets the
        // shorter hint. Otherwise the detail field must hold the full street address.
        if (isNeedCollectTown()) {
            getView(R.id.divider_address_town).setVisibility(View.VISIBLE);
            addressTownView.setVisibility(View.VISIBLE);
            addressDetailEdit.setHint(R.string.address_detail_hint);
        } else {
            addressDetailEdit.setHint(R.string.insured_info_address_detail_hint);
        }

        // The company block appears only when the product asks for the insured's job info. Its
        // town row follows the same town flag as the home address.
        if (isNeedCollectJobInfo()) {
            getView(R.id.ll_insured_company_info).setVisibility(View.VISIBLE);
            if (isNeedCollectTown()) {
                getView(R.id.divider_insured_company_address_town).setVisibility(View.VISIBLE);
                companyAddressTownView.setVisibility(View.VISIBLE);
                companyAddressDetailEdit.setHint(R.string.address_detail_hint);
            } else {
                companyAddressDetailEdit.setHint(R.string.insured_info_address_detail_hint);
            }
        }

        // Tags are matched one by one in onEvent. The subscription is added to disposables so it
        // is tied to this activity's lifecycle.
        EventBus.getInstance().subscribe2(this, disposables,
                "occupation_changed_insured",
                "order_need_to_save",
                "order_saved_beneficiary",
                "order_saved_health",
                "order_saved_financial");

        datePicker = new PickerDialogHelper();
        // Must exist before fillInsuredInfo and the setters below, all of which dereference it.
        insuredInfo = new InsuredInfo();
        // Applies the model's default nation to the view when it is non-empty, before any saved
        // data overrides it.
        setNation(insuredInfo.getNation());
        // Passing false copies identity fields as well. A null saved insured makes this a no-op.
        fillInsuredInfo(orderDetail.getInsured(), false);
        // Kinship always comes from the holder's record, overwriting whatever the saved insured
        // carried.
        setKinship(orderDetail.getHolder().getKinship());

        // When the server flagged an existing record, the user may pull its non-identity fields
        // into the form via the dialog.
        if (orderDetail.getInsured() != null && orderDetail.getInsured().isCheckExist()) {
            showExistInfoDialog(orderDetail.getInsuredExistInfo());
        }

        // Name, certificate type and number, and occupation are read-only here. They can only come
        // from the saved order data or from the occupation event.
        nameEdit.setEnabled(false);
        certiTypeView.setEnabled(false);
        certiNoEdit.setEnabled(false);
        jobView.setEnabled(false);
        // The nation derived from the certificate number replaces the one loaded from saved data.
        if (orderDetail.getInsured() != null) {
            setNation(ENation.getNationFromCertiNo(orderDetail.getInsured().getCertiNo()).getName());
        }

        // Age is measured at the policy effective date, not today. Under 18 the phone becomes
        // optional, and the Next check applies the same rule.
        if (DateUtils.getYearsBetween(insuredInfo.getBirthday(), orderDetail.getScheme().getEffectiveDate(), "yyyy-MM-dd") < 18) {
            phoneEdit.setHint(R.string.good_start_insured_phone_hint_under_18);
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own views first, and then the ids below are dispatched.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.view_insured_credentials_type) {
            showCertiTypeDialog();
        } else if (id == R.id.view_insured_credentials_validity) {
            showCertiValidityDialog();
        } else if (id == R.id.view_insured_married) {
            showMaritalStatusDialog();
        } else if (id == R.id.view_insured_job) {
            // The tag passed as "type" is the one onEvent listens for. The picked occupation comes
            // back as an occupation_changed_insured event rather than through an activity result.
            Router.build("/base/occupation/common").withString("type", "occupation_changed_insured").navigation();
        } else if (id == R.id.view_insured_tax_resident_id) {
            KeyboardUtils.hideSoftInput(this, nameEdit);
            showTaxResidentDialog();
        } else if (id == R.id.view_insured_same_with_holder) {
            // Toggles copying the holder's address. When it is turned off, nulls are passed, which
            // clear area, code, detail and postcode. The town text stays, because setAddress
            // ignores an empty town.
            sameWithHolderView.setSelected(!sameWithHolderView.isSelected());
            String addressName = null;
            String addressCode = null;
            String addressDetail = null;
            String postCode = null;
            String addressTown = null;
            if (sameWithHolderView.isSelected()) {
                addressName = orderDetail.getHolder().getAddrArea();
                addressCode = orderDetail.getHolder().getAddrCode();
                addressTown = orderDetail.getHolder().getAddrAreaAddition();
                addressDetail = orderDetail.getHolder().getAddrDetail();
                postCode = orderDetail.getHolder().getPostCode();
            }
            setAddrArea(addressName, addressCode);
            setAddress(addressTown, addressDetail);
            setPostCode(postCode);
        } else if (id == R.id.view_insured_address) {
            KeyboardUtils.hideSoftInput(this, nameEdit);
            showAddressPicker(false);
        } else if (id == R.id.view_insured_company_address) {
            KeyboardUtils.hideSoftInput(this, nameEdit);
            showAddressPicker(true);
        } else if (id == R.id.tv_next) {
            // Soft warnings gathered here do not stop submission. They are shown together for
            // confirmation once every blocking check has passed.
            ArrayList<String> hints = new ArrayList<>();
            // Reset so that a continue chosen in an earlier similar-info dialog does not carry
            // over to a new submission.
            ignoreSimilarity = false;
            // Every age-based rule below measures age at this effective date.
            String effectiveDate = orderDetail.getScheme().getEffectiveDate();

            // 实名验证
            String name;
            try {
                // The normalized name returned by the validator is stored, not the raw text. On
                // failure the field is cleared and focused.
                name = InsuredInfoValidator.normalizeName(nameEdit.getText().toString().trim(), insuredInfo.getCertiType(), IdentityType.Insured);
            } catch (ValidationException e) {
                nameEdit.getText().clear();
                nameEdit.requestFocus();
                toast(e.getMessage());
                return;
            }
            insuredInfo.setRealName(name);

            // 证件号合法性验证
            try {
                // The number is trimmed and upper-cased before both validation and storage, so
                // lowercase letters are saved in the same form that was checked.
                InsuredInfoValidator.validateCertificateNo(insuredInfo.getCertiType(),
                        certiNoEdit.getText().toString().trim().toUpperCase(), effectiveDate, IdentityType.Insured);
            } catch (ValidationException e) {
                certiNoEdit.getText().clear();
                certiNoEdit.requestFocus();
                toast(e.getMessage());
                return;
            }
            insuredInfo.setCertiNo(certiNoEdit.getText().toString().trim().toUpperCase());

            // 国籍校验
            try {
                InsuredInfoValidator.validateNationality(insuredInfo.getCertiType(),
                        certiNoEdit.getText().toString().trim().toUpperCase(), insuredInfo.getNation(), IdentityType.Insured);
            } catch (ValidationException e) {
                toast(e.getMessage());
                return;
            }

            // 年龄、性别和证件号合法性验证
            try {
                // Checks that birthday and gender agree with the certificate number and with age
                // limits at the effective date.
                InsuredInfoValidator.validatePersonDetails(insuredInfo.getCertiType(), insuredInfo.getCertiNo(),
                        insuredInfo.getBirthday(), insuredInfo.getGender(), effectiveDate, IdentityType.Insured);
            } catch (ValidationException e) {
                toast(e.getMessage());
                return;
            }

            // 证件有效期验证
            try {
                // Uses both today's date and the effective date, so a certificate that is valid
                // now but expires before the policy starts can be caught.
                InsuredInfoValidator.validateCertificateValidity(insuredInfo.getCertiType(),
                        insuredInfo.getCertiValidTo(), insuredInfo.getBirthday(),
                        DateUtils.formatNow("yyyy-MM-dd"), effectiveDate, IdentityType.Insured);
            } catch (ValidationException e) {
                toast(e.getMessage());
                return;
            }

            // -1 means no radio button is chosen. A smoker under 16 at the effective date is only
            // a warning, added to hints.
            if (insuredInfo.getSmoking() == -1) {
                toast("请选择被保险人是否吸烟");
                return;
            } else if (insuredInfo.getSmoking() == 1 && DateUtils.getYearsBetween(insuredInfo.getBirthday(), effectiveDate, "yyyy-MM-dd") < 16) {
                hints.add("被保险人在生效日的年龄未满16周岁，却选择了“吸烟”，请确认。");
            }

            // Marital status is checked against certificate type, age and gender at the effective
            // date.
            try {
                InsuredInfoValidator.validateMaritalStatus(insuredInfo.getCertiType(), insuredInfo.getMarriage(),
                        insuredInfo.getBirthday(), insuredInfo.getGender(), effectiveDate, IdentityType.Insured);
            } catch (ValidationException e) {
                toast(e.getMessage());
                return;
            }

            // Name and code both come from the occupation event, so either missing means nothing
            // was picked.
            if (TextUtils.isEmpty(insuredInfo.getOccupation()) || TextUtils.isEmpty(insuredInfo.getOccupationCode())) {
                toast("请选择被保险人职业");
                return;
            }

            // Runs only when the CRS row is visible.
            if (isNeedCRS()) {
                try {
                    InsuredInfoValidator.validateTaxResidentId(insuredInfo.getCrs());
                } catch (ValidationException e) {
                    toast(e.getMessage());
                    return;
                }
            }

            // 住址验证
            try {
                // In town mode, area, town and detail are checked together and the stripped town
                // is stored. Otherwise only area and detail are checked. Either failure focuses
                // the detail field.
                if (isNeedCollectTown()) {
                    InsuredInfoValidator.validateAddress(insuredInfo.getAddrArea(),
                            addressTownView.getRightText().toString().trim(),
                            addressDetailEdit.getText().toString().trim(), IdentityType.Insured);
                    insuredInfo.setAddrAreaAddition(InsuredInfoValidator.stripControlChars(addressTownView.getRightText().toString().trim()));
                } else {
                    InsuredInfoValidator.validateAddressDetail(insuredInfo.getAddrArea(),
                            addressDetailEdit.getText().toString().trim(), IdentityType.Insured);
                }
            } catch (ValidationException e) {
                addressDetailEdit.requestFocus();
                toast(e.getMessage());
                return;
            }
            // Stored in both modes after control characters are stripped.
            insuredInfo.setAddrDetail(InsuredInfoValidator.stripControlChars(addressDetailEdit.getText().toString().trim()));

            // Applies the same town-dependent address rules to the company address. The name check
            // uses the untrimmed text, so whitespace alone passes it.
            if (isNeedCollectJobInfo()) {
                if (TextUtils.isEmpty(companyNameView.getRightText())) {
                    toast("请输入被保人单位名称");
                    return;
                }
                insuredInfo.setJobCompany(InsuredInfoValidator.stripControlChars(companyNameView.getRightText().toString().trim()));
                try {
                    if (isNeedCollectTown()) {
                        InsuredInfoValidator.validateAddress(insuredInfo.getJobAddrArea(),
                                companyAddressTownView.getRightText().toString().trim(),
                                companyAddressDetailEdit.getText().toString().trim(), IdentityType.Insured);
                        insuredInfo.setJobAddrAreaAddition(InsuredInfoValidator.stripControlChars(companyAddressTownView.getRightText().toString().trim()));
                    } else {
                        InsuredInfoValidator.validateAddressDetail(insuredInfo.getJobAddrArea(),
                                companyAddressDetailEdit.getText().toString().trim(), IdentityType.Insured);
                    }
                } catch (ValidationException e) {
                    companyAddressDetailEdit.requestFocus();
                    toast(e.getMessage());
                    return;
                }
                insuredInfo.setJobAddrDetail(InsuredInfoValidator.stripControlChars(companyAddressDetailEdit.getText().toString().trim()));
            }

            // 邮编验证
            try {
                // An invalid postcode is cleared and focused. Only a valid one is saved into the
                // model.
                InsuredInfoValidator.validatePostalCode(postCodeEdit.getText().toString().trim());
            } catch (ValidationException e) {
                postCodeEdit.getText().clear();
                postCodeEdit.requestFocus();
                toast(e.getMessage());
                return;
            }
            insuredInfo.setPostCode(postCodeEdit.getText().toString().trim());

            // 手机号验证
            if (DateUtils.getYearsBetween(insuredInfo.getBirthday(), effectiveDate, "yyyy-MM-dd") < 18 && TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
                // Under 18 at the effective date with an empty field, an empty phone is saved and
                // the mobile format check is skipped.
                insuredInfo.setPhone("");
            } else {
                try {
                    // Must be a valid mobile number and must differ from the holder's phone. Only
                    // then is it stored.
                    InsuredInfoValidator.validateMobile(phoneEdit.getText().toString().trim(), IdentityType.Insured);
                } catch (ValidationException e) {
                    phoneEdit.getText().clear();
                    phoneEdit.requestFocus();
                    toast(e.getMessage());
                    return;
                }

                if (TextUtils.equals(phoneEdit.getText().toString().trim(), orderDetail.getHolder().getPhone())) {
                    toast("被保险人手机号必须与投保人手机号不同");
                    return;
                }
                insuredInfo.setPhone(phoneEdit.getText().toString().trim());
            }

            // When the insured is not the holder, sharing the holder's certificate number or name
            // blocks submission. The number is checked first.
            if (insuredInfo.getKinship() != RelationShip.Self.getValue()) {
                if (TextUtils.equals(orderDetail.getHolder().getCertiNo(), insuredInfo.getCertiNo())) {
                    toast("关系非本人，投、被保险人证件号必须不同，请确认。");
                    return;
                } else if (TextUtils.equals(orderDetail.getHolder().getRealName(), insuredInfo.getRealName())) {
                    toast("关系非本人，投、被保险人姓名必须不同，请确认。");
                    return;
                }
            }

            // 投、被保人关系验证
            try {
                // Checks kinship against both parties' birthdays, genders, marital status and the
                // effective date.
                InsuredInfoValidator.validateInsuredRelation(insuredInfo.getKinship(), insuredInfo.getCertiType(),
                        insuredInfo.getBirthday(), orderDetail.getHolder().getBirthday(),
                        insuredInfo.getGender(), orderDetail.getHolder().getGender(),
                        insuredInfo.getMarriage(), effectiveDate, IdentityType.Insured);
            } catch (ValidationException e) {
                // Code 1 marks a soft warning that goes into hints. Any other code blocks
                // submission.
                if (e.getCode() == 1) {
                    hints.add(e.getMessage());
                } else {
                    toast(e.getMessage());
                    return;
                }
            }
            // No warnings means the form is submitted directly. Otherwise the user must confirm
            // them in the hint dialog first.
            if (hints.isEmpty()) {
                submitInsuredInfo();
            } else {
                showInsureHintDialog(hints);
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Maps the two buttons to 1 and 0. Any other id, such as a cleared check, leaves the
        // stored value unchanged.
        if (checkedId == R.id.rb_insured_smoke_yes) {
            insuredInfo.setSmoking(1);
        } else if (checkedId == R.id.rb_insured_smoke_no) {
            insuredInfo.setSmoking(0);
        }
    }

    @Override
    public void onEvent(EventBus.Event event) {
        // Events can arrive after the screen is closing, and these are ignored.
        if (isFinished() || event == null) {
            return;
        }

        if (TextUtils.equals(event.getTag(), "occupation_changed_insured")) {
            // Shown as "name3 (name1-name2)". setOccupation later rewrites the trailing
            // parenthesis to include the code.
            OccupationEvent occupationEvent = (OccupationEvent) event.getContent();
            if (occupationEvent == null) {
                return;
            }
            setOccupation(occupationEvent.getName3() + " (" + occupationEvent.getName1() + "-" + occupationEvent.getName2() + ")",
                    occupationEvent.getCode());
        } else if (TextUtils.equals(event.getTag(), "order_need_to_save")) {
            // Posted by the close-all dialog, which makes this screen close itself.
            finish();
        } else if (TextUtils.equals(event.getTag(), "order_saved_beneficiary")) {
            // The later steps post their saved lists here, so the order detail held by this screen
            // stays current if the user returns and moves forward again. Null content is ignored.
            ArrayList beneficiaries = (ArrayList) event.getContent();
            if (orderDetail != null && beneficiaries != null) {
                orderDetail.setBeneficiaries(beneficiaries);
            }
        } else if (TextUtils.equals(event.getTag(), "order_saved_health")) {
            ArrayList healthRepresents = (ArrayList) event.getContent();
            if (orderDetail != null && healthRepresents != null) {
                orderDetail.setHealthRepresents(healthRepresents);
            }
        } else if (TextUtils.equals(event.getTag(), "order_saved_financial")) {
            ArrayList financeRepresents = (ArrayList) event.getContent();
            if (orderDetail != null && financeRepresents != null) {
                orderDetail.setFinanceRepresents(financeRepresents);
            }
        }
    }

    @Override
    public void showResult(boolean succeed, int page, CheckInfo checkInfo) {
        // Only a successful result for page 2 is handled here. Failures and other pages do nothing
        // in this method.
        if (succeed && page == 2) {
            if (checkInfo != null && checkInfo.isSimilar()) {//进行被保险人信息相似校验
                showSimilarInfoDialog();
            } else {
                // Stores the validated model on the order, records the step reached and clears the
                // existing-record hint so it does not show again. The updated order is then
                // carried to the beneficiary screen.
                orderDetail.setInsured(insuredInfo);
                orderDetail.setLastSavedEditStep(EditStatus.ToInsured.getValue());
                orderDetail.setInsuredExistInfo(null);
                Router.build("/longinsurance/beneficiary")
                        .withParcelable("detail", orderDetail)
                        .navigation();
                // Broadcasts the saved insured so listeners on other screens can update their
                // copy.
                EventBus.getInstance().post("order_saved_insured", insuredInfo);
            }
        }
    }

    /**
     * Copies a saved insured record into the form through the setters. When isExistInfo is true,
     * only the non-identity fields are taken, and the address detail lines are copied only when
     * towns are not collected. A null record changes nothing.
     */
    private void fillInsuredInfo(InsuredInfo info, boolean isExistInfo) {
        if (info == null) {
            return;
        }

        // Empty nations are skipped by setNation, so the current nation stays in that case.
        setNation(info.getNation());
        if (!isExistInfo) {
            setKinship(info.getKinship());
            setRealName(info.getRealName());
            certiTypeIndex = CertificateType.getPositionForLongInsuranceInsured(info.getCertiType());
            setCertiType(CertificateType.fromValue(info.getCertiType()));
            setCertiNo(info.getCertiNo());
            setBirthday(info.getBirthday());
            setGender(info.getGender());
            setOccupation(info.getOccupation(), info.getOccupationCode());
            setAddress(info.getAddrAreaAddition(), info.getAddrDetail());
            setJobAddress(info.getJobAddrAreaAddition(), info.getJobAddrDetail());
        } else {
            // In town mode the existing record's address lines are left out, and the user has to
            // enter town and detail again.
            if (!isNeedCollectTown()) {
                setAddress(info.getAddrAreaAddition(), info.getAddrDetail());
            }

            if (isNeedCollectJobInfo() && !isNeedCollectTown()) {
                setJobAddress(info.getJobAddrAreaAddition(), info.getJobAddrDetail());
            }
        }

        // The saved validity is applied first, with the row enabled. updateCertiValidity then
        // overrides it for household-register and birth certificates and disables the row.
        certiValidityIndex = getCertiValidityIndex(info.getCertiValidTo());
        setCertiValidTo(info.getCertiValidTo(), true);
        updateCertiValidity();
        setSmoking(info.getSmoking());
        // The list position and the stored value are both derived from the saved marriage code. An
        // unknown code leaves the model untouched.
        maritalIndex = MaritalStatus.getPosition(info.getMarriage());
        setMaritalStatus(MaritalStatus.fromValue(info.getMarriage()));
        setAddrArea(info.getAddrArea(), info.getAddrCode());
        setPostCode(info.getPostCode());
        setPhone(info.getPhone());
        setJobCompany(info.getJobCompany());
        setJobAddrArea(info.getJobAddrArea(), info.getJobAddrCode());
        // Same pattern for the tax-resident choice: the list position and model value come from
        // the saved code, and an unknown code is skipped.
        taxResidentIndex = TaxResidentId.getPosition(info.getCrs());
        setTaxResidentId(TaxResidentId.fromValue(info.getCrs()));
    }

    /**
     * Kinship has no view on this screen. It lives only in the model and is used by the Next
     * checks and the submit map.
     */
    private void setKinship(int kinship) {
        insuredInfo.setKinship(kinship);
    }

    private void setRealName(String realName) {
        insuredInfo.setRealName(realName);
        nameEdit.setText(insuredInfo.getRealName());
    }

    /**
     * An empty nation is ignored, so a blank value never wipes an earlier one.
     */
    private void setNation(String nation) {
        if (!TextUtils.isEmpty(nation)) {
            insuredInfo.setNation(nation);
            nationView.setRightText(insuredInfo.getNation());
        }
    }

    private void setCertiType(CertificateType type) {
        // Unknown or null types are ignored, so the previous type and its label stay.
        if (type == null || type.getValue() == CertificateType.Unknown.getValue()) {
            return;
        }
        insuredInfo.setCertiType(type.getValue());
        certiTypeView.setRightText(type.getName());
    }

    private void setCertiNo(String certiNo) {
        insuredInfo.setCertiNo(certiNo);
        certiNoEdit.setText(insuredInfo.getCertiNo());
    }

    private void setBirthday(String birthday) {
        insuredInfo.setBirthday(birthday);
        birthdayView.setRightText(insuredInfo.getBirthday());
    }

    private void setGender(int gender) {
        insuredInfo.setGender(gender);
        genderView.setRightText(Gender.fromValue(insuredInfo.getGender()).getName());
    }

    private void updateCertiValidity() {
        // Needs both a certificate type and a birthday, because the fixed expiries below are
        // counted from the birthday.
        if (insuredInfo.getCertiType() == CertificateType.Unknown.getValue() || TextUtils.isEmpty(insuredInfo.getBirthday())) {
            return;
        }

        if (insuredInfo.getCertiType() == CertificateType.FamilyCard.getValue()) {//户口本，有效期到16周岁
            // Expiry is the day before the 16th birthday. For example, birth year Y on day-of-year
            // D gives year Y+16, day D−1. The row is then disabled so the user cannot change it.
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            calendar.setTime(DateUtils.parseDate(insuredInfo.getBirthday(), "yyyy-MM-dd"));
            // Only the year moves first. The day-of-year step below then moves back one day.
            calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + 16);
            calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - 1);
            setCertiValidTo(DateUtils.formatTimeMillis(calendar.getTimeInMillis(), "yyyy-MM-dd"), false);
        } else if (insuredInfo.getCertiType() == CertificateType.Birth.getValue()) {//出生证，有效期到5周岁
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            calendar.setTime(DateUtils.parseDate(insuredInfo.getBirthday(), "yyyy-MM-dd"));
            calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + 5);
            calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - 1);
            setCertiValidTo(DateUtils.formatTimeMillis(calendar.getTimeInMillis(), "yyyy-MM-dd"), false);
        } else {
            // Other certificate types let the user choose validity, so the row is re-enabled after
            // switching away from a type with a fixed expiry.
            certiValidityView.setEnabled(true);
        }
    }

    /**
     * The enabled flag decides whether the user may reopen the validity dialog for this value.
     */
    private void setCertiValidTo(String certiValidTo, boolean enabled) {
        insuredInfo.setCertiValidTo(certiValidTo);
        certiValidityView.setEnabled(enabled);
        certiValidityView.setRightText(insuredInfo.getCertiValidTo());
    }

    /**
     * Returns 0 for the long-term display string, 1 for any other non-empty date and -1 when
     * nothing is set.
     */
    private int getCertiValidityIndex(String certiValidTo) {
        return TextUtils.equals(CertificateValidity.Long.getShowStr(), certiValidTo)
                ? 0 : !TextUtils.isEmpty(certiValidTo) ? 1 : -1;
    }

    /**
     * 1 checks the yes button and 0 checks no. Any other value clears the group.
     */
    private void setSmoking(int smoking) {
        insuredInfo.setSmoking(smoking);
        if (insuredInfo.getSmoking() == 1) {
            smokeGroup.check(R.id.rb_insured_smoke_yes);
        } else if (insuredInfo.getSmoking() == 0) {
            smokeGroup.check(R.id.rb_insured_smoke_no);
        } else {
            // RadioGroup.check(-1) clears the selection, which fires onCheckedChanged with -1, and
            // that leaves the model as set above.
            smokeGroup.check(-1);
        }
    }

    private void setMaritalStatus(MaritalStatus status) {
        if (status == null || status.getValue() == MaritalStatus.Unknown.getValue()) {
            return;
        }
        insuredInfo.setMarriage(status.getValue());
        maritalView.setRightText(status.getName());
    }

    /**
     * Stores name and code separately, and displays them combined by dropping the name's last
     * character and appending ",code)". For example, "A (B-C)" with code "7" displays "A (B-C,7)".
     * A null or empty name is displayed as is.
     */
    private void setOccupation(String name, String code) {
        insuredInfo.setOccupation(name);
        insuredInfo.setOccupationCode(code);
        String occupation = name;
        if (!TextUtils.isEmpty(name)) {
            occupation = name.substring(0, name.length() - 1) + "," + code + ")";
        }
        jobView.setRightText(occupation);
    }

    /**
     * The name is shown on the row, while the code is kept only in the model for submission.
     */
    private void setAddrArea(String name, String code) {
        insuredInfo.setAddrArea(name);
        insuredInfo.setAddrCode(code);
        addressView.setRightText(insuredInfo.getAddrArea());
    }

    /**
     * An empty town never overwrites a stored town, but the detail is always replaced, even with
     * null.
     */
    private void setAddress(String town, String detail) {
        if (!TextUtils.isEmpty(town)) {
            insuredInfo.setAddrAreaAddition(town);
            addressTownView.setRightText(insuredInfo.getAddrAreaAddition());
        }
        insuredInfo.setAddrDetail(detail);
        addressDetailEdit.setText(insuredInfo.getAddrDetail());
    }

    private void setJobCompany(String company) {
        insuredInfo.setJobCompany(company);
        companyNameView.setRightText(insuredInfo.getJobCompany());
    }

    private void setJobAddrArea(String jobAddrArea, String jobAddrCode) {
        insuredInfo.setJobAddrArea(jobAddrArea);
        insuredInfo.setJobAddrCode(jobAddrCode);
        companyAddressView.setRightText(insuredInfo.getJobAddrArea());
    }

    /**
     * Same rules as setAddress, applied to the company address fields.
     */
    private void setJobAddress(String jobAddrTown, String jobAddrDetail) {
        if (!TextUtils.isEmpty(jobAddrTown)) {
            insuredInfo.setJobAddrAreaAddition(jobAddrTown);
            companyAddressTownView.setRightText(insuredInfo.getJobAddrAreaAddition());
        }
        insuredInfo.setJobAddrDetail(jobAddrDetail);
        companyAddressDetailEdit.setText(insuredInfo.getJobAddrDetail());
    }

    private void setPostCode(String postCode) {
        insuredInfo.setPostCode(postCode);
        postCodeEdit.setText(insuredInfo.getPostCode());
    }

    private void setPhone(String phone) {
        insuredInfo.setPhone(phone);
        phoneEdit.setText(insuredInfo.getPhone());
    }

    /**
     * Unknown or null choices are ignored, so a prior valid selection is kept.
     */
    private void setTaxResidentId(TaxResidentId crs) {
        if (crs == null || TextUtils.equals(crs.getValue(), TaxResidentId.Unknown.getValue())) {
            return;
        }
        insuredInfo.setCrs(crs.getValue());
        taxResidentIdView.setRightText(crs.getName());
    }

    /**
     * Offers only the certificate types allowed for this product's insured and preselects
     * certiTypeIndex.
     */
    private void showCertiTypeDialog() {
        DialogList<CertificateType> dialogList = new DialogList<>(this);
        dialogList.setAdapter(new SimpleCenterDialogListAdapter<>(CertificateType.getCertiTypeForLongInsuranceInsured()));
        dialogList.setItemDecoration(new DividerDecoration.Builder(this).setHeight(com.app.base.R.dimen.divider_1).setColorResource(com.app.base.R.color.default_bg_divider).build());
        dialogList.showBottomCancel();
        dialogList.selectPosition(certiTypeIndex);
        dialogList.setOnItemClickCallback(new DialogList.ItemClickCallback<CertificateType>() {
            @Override
            public void onItemClick(CertificateType type, int position) {
                // The position is recorded even when the same type is picked again. The form
                // changes only when the type actually differs.
                certiTypeIndex = position;
                if (insuredInfo.getCertiType() != type.getValue()) {
                    setCertiType(type);
                    // Clearing the old number avoids validating it against the new type. Validity
                    // is then recomputed, because some types have a fixed expiry.
                    certiNoEdit.getText().clear();
                    updateCertiValidity();
                }
            }
        });
        dialogList.show();
    }

    private void showCertiValidityDialog() {
        DialogList<CertificateValidity> dialogList = new DialogList<>(this);
        dialogList.setAdapter(new SimpleCenterDialogListAdapter<>(CertificateValidity.getDefault()));
        dialogList.setItemDecoration(new DividerDecoration.Builder(this).setHeight(com.app.base.R.dimen.divider_1).setColorResource(com.app.base.R.color.default_bg_divider).build());
        dialogList.showBottomCancel();
        dialogList.selectPosition(certiValidityIndex);
        dialogList.setOnItemClickCallback(new DialogList.ItemClickCallback<CertificateValidity>() {
            @Override
            public void onItemClick(CertificateValidity validity, int position) {
                certiValidityIndex = position;
                // The long-term option stores its display string directly. Any other option opens
                // a date picker for the expiry.
                if (validity.getValue() == CertificateValidity.Long.getValue()) {
                    setCertiValidTo(validity.getShowStr(), true);
                } else {
                    showCertiValidityPicker();
                }
            }
        });
        dialogList.show();
    }

    private void showCertiValidityPicker() {
        String certiValidTo = insuredInfo.getCertiValidTo();
        // The picker opens on the current expiry, or on today when none is set. The picked date is
        // stored as yyyy-MM-dd with the row enabled.
        String date = TextUtils.isEmpty(certiValidTo) ? DateUtils.formatNow("yyyy-MM-dd") : certiValidTo;
        datePicker.showTimePickerWithLimit(this, date, -1L, false, new PickerDialogHelper.OnDateSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                setCertiValidTo(DateUtils.formatDate(date, "yyyy-MM-dd"), true);
            }
        }, null);
    }

    private void showMaritalStatusDialog() {
        DialogList<MaritalStatus> dialogList = new DialogList<>(this);
        dialogList.setAdapter(new SimpleCenterDialogListAdapter<>(MaritalStatus.getDefault()));
        dialogList.setItemDecoration(new DividerDecoration.Builder(this).setHeight(com.app.base.R.dimen.divider_1).setColorResource(com.app.base.R.color.default_bg_divider).build());
        dialogList.showBottomCancel();
        dialogList.selectPosition(maritalIndex);
        dialogList.setOnItemClickCallback(new DialogList.ItemClickCallback<MaritalStatus>() {
            @Override
            public void onItemClick(MaritalStatus status, int position) {
                maritalIndex = position;
                setMaritalStatus(status);
            }
        });
        dialogList.show();
    }

    /**
     * The same picker fills either the home or the company area. The displayed name joins
     * province, city and area, and only the area code is stored.
     */
    private void showAddressPicker(boolean isCompany) {
        datePicker.showAreaPickerReset(this, new PickerDialogHelper.OnAreaSelectListener() {
            @Override
            public void onAreaSelect(ProvinceInfo provinceInfo, CityInfo cityInfo, AreaInfo areaInfo) {
                String name = provinceInfo.getName() + cityInfo.getName() + areaInfo.getName();
                if (isCompany) {
                    setJobAddrArea(name, areaInfo.getCode());
                } else {
                    setAddrArea(name, areaInfo.getCode());
                }
            }
        }, true);
    }

    /**
     * Lists every soft warning together. An empty or null list shows nothing.
     */
    private void showInsureHintDialog(List<String> hints) {
        if (hints == null || hints.isEmpty()) {
            return;
        }

        DialogConfirm dialog = new DialogConfirm(this);
        // Blocks dismissal by back press, so the user must choose modify or continue.
        dialog.setCancelableWithListener(false, null);
        dialog.setTitleHintRes(R.string.please_insure_hint1);
        dialog.setItems(hints);
        dialog.setNegativeTextRes(R.string.modify, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Choosing modify just closes the dialog so the user can edit. The flag stays
                // false.
                ignoreSimilarity = false;
            }
        });
        // Continue accepts every warning; the server's similarity check still runs.
        dialog.setPositiveTextRes(R.string.go_on, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ignoreSimilarity = false;
                submitInsuredInfo();
            }
        }).show();
    }

    /**
     * Shown when the server reports similar existing data. It lists the model's confirm info and
     * cannot be dismissed except by its buttons.
     */
    private void showSimilarInfoDialog() {
        DialogConfirm dialog = new DialogConfirm(this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setWidthScale(0.9f);
        dialog.setTitleHintRes(R.string.please_insure_hint2);
        dialog.setAdapter(new DialogConfirmInfoAdapter(insuredInfo.getConfirmInfo()));
        dialog.setNegativeTextRes(R.string.modify, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ignoreSimilarity = false;
            }
        });
        dialog.setPositiveTextRes(R.string.go_on, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Continue resubmits with the flag set to true, so the next request carries
                // ignoreSimilarity=true.
                ignoreSimilarity = true;
                submitInsuredInfo();
            }
        }).show();
    }

    /**
     * Same list-dialog pattern as the others. The selection updates taxResidentIndex and the
     * model.
     */
    private void showTaxResidentDialog() {
        DialogList<TaxResidentId> dialog = new DialogList<>(this);
        dialog.setAdapter(new SimpleCenterDialogListAdapter<>(TaxResidentId.getDefault()));
        dialog.setItemDecoration(new DividerDecoration.Builder(this).setHeight(R.dimen.divider_1).setColorResource(R.color.default_bg_divider).build());
        dialog.showBottomCancel();
        dialog.selectPosition(taxResidentIndex);
        dialog.setOnItemClickCallback(new DialogList.ItemClickCallback<TaxResidentId>() {
            @Override
            public void onItemClick(TaxResidentId taxResidentId, int position) {
                taxResidentIndex = position;
                setTaxResidentId(taxResidentId);
            }
        });
        dialog.show();
    }

    //展示已存在信息提示弹窗
    private void showExistInfoDialog(final InsuredInfo insuredInfo) {
        // The parameter shadows the field of the same name. Inside this method it is the existing
        // record, while fillInsuredInfo still writes into the field.
        if (insuredInfo == null) {
            return;
        }

        DialogConfirm dialog = new DialogConfirm(this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setWidthScale(0.9f);
        dialog.setTitleRes(R.string.exist_info_title);
        dialog.setTitleHintResId(R.string.exist_info_title_hint);
        dialog.setAdapter(new DialogConfirmInfoAdapter(insuredInfo.getExistInfo()));
        dialog.setNegativeTextRes(R.string.cancel);
        dialog.setPositiveTextRes(R.string.confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Only on confirm are the record's non-identity fields merged into the form.
                // Cancel leaves the form as loaded.
                fillInsuredInfo(insuredInfo, true);
            }
        }).show();
    }

    /**
     * Each of these three flags is false when the order or its product config is missing.
     */
    private boolean isNeedCollectTown() {
        return orderDetail != null && orderDetail.getProductGeneralConfigDTO() != null
                && orderDetail.getProductGeneralConfigDTO().isNeedCollectTown();
    }

    private boolean isNeedCRS() {
        return orderDetail != null && orderDetail.getProductGeneralConfigDTO() != null
                && orderDetail.getProductGeneralConfigDTO().isNeedCRS();
    }

    private boolean isNeedCollectJobInfo() {
        return orderDetail != null && orderDetail.getProductGeneralConfigDTO() != null
                && orderDetail.getProductGeneralConfigDTO().isNeedCollectInsuredJobInfo();
    }

    /**
     * Flattens the model into the request map. Integer fields are sent as strings, while
     * ignoreSimilarity stays a Boolean in the outer params.
     */
    private void submitInsuredInfo() {
        HashMap<String, Object> insuredInfoMap = new HashMap<>();
        insuredInfoMap.put("addrArea", insuredInfo.getAddrArea());
        insuredInfoMap.put("addrAreaAddition", insuredInfo.getAddrAreaAddition());
        insuredInfoMap.put("addrCode", insuredInfo.getAddrCode());
        insuredInfoMap.put("addrDetail", insuredInfo.getAddrDetail());
        insuredInfoMap.put("birthday", insuredInfo.getBirthday());
        insuredInfoMap.put("certiNo", insuredInfo.getCertiNo());
        insuredInfoMap.put("certiType", String.valueOf(insuredInfo.getCertiType()));
        insuredInfoMap.put("certiValidTo", insuredInfo.getCertiValidTo());
        insuredInfoMap.put("crs", insuredInfo.getCrs());
        insuredInfoMap.put("gender", String.valueOf(insuredInfo.getGender()));
        insuredInfoMap.put("kinship", String.valueOf(insuredInfo.getKinship()));
        insuredInfoMap.put("marriage", String.valueOf(insuredInfo.getMarriage()));
        insuredInfoMap.put("nation", insuredInfo.getNation());
        insuredInfoMap.put("occupation", insuredInfo.getOccupation());
        insuredInfoMap.put("occupationCode", insuredInfo.getOccupationCode());
        insuredInfoMap.put("phone", insuredInfo.getPhone());
        insuredInfoMap.put("postCode", insuredInfo.getPostCode());
        insuredInfoMap.put("realName", insuredInfo.getRealName());
        insuredInfoMap.put("smoking", String.valueOf(insuredInfo.getSmoking()));
        insuredInfoMap.put("jobCompany", insuredInfo.getJobCompany());
        insuredInfoMap.put("jobAddrArea", insuredInfo.getJobAddrArea());
        insuredInfoMap.put("jobAddrAreaAddition", insuredInfo.getJobAddrAreaAddition());
        insuredInfoMap.put("jobAddrCode", insuredInfo.getJobAddrCode());
        insuredInfoMap.put("jobAddrDetail", insuredInfo.getJobAddrDetail());

        // Outer request body: the similarity flag, the order number and the nested insured map. It
        // is handed to the presenter, and a page-2 result comes back through showResult.
        HashMap<String, Object> params = new HashMap<>();
        params.put("ignoreSimilarity", ignoreSimilarity);
        params.put("orderNo", orderDetail.getOrderNo());
        params.put("insuredInfo", insuredInfoMap);

        ((InsuredContract.InsuredPresenter) getPresenter()).submit(params);
    }
}
