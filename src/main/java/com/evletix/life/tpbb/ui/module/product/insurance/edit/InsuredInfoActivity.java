/*
 * Drives the policy-application form where the user enters holder and insured person details, a
 * phone code and protocol consent before ordering an insurance product. One InsuredAllInfo model
 * is the shared state: the text watchers, pickers, dialogs and radio listeners write into it,
 * requestPremium reads it to ask the presenter for a price, and the Next button checks it field by
 * field. Submission runs in stages: local validation, then presenter.verifyMsgCode, then
 * onVerifyCodeResult calls checkInsuredInfo, and showCheckInfo routes the filled model to the
 * preview screen. A presenter callback can also prefill the holder from the latest order, and an
 * "order_success" event closes the screen.
 */
package com.evletix.life.tpbb.ui.module.product.insurance.edit;

import android.support.annotation.IdRes;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.account.InsuredInfoValidator;
import com.app.base.data.enums.CertificateType;
import com.app.base.data.enums.Gender;
import com.app.base.data.enums.IdentityType;
import com.app.base.data.enums.RelationShip;
import com.app.base.data.model.AreaInfo;
import com.app.base.data.model.CityInfo;
import com.app.base.data.model.InsuredAllInfo;
import com.app.base.data.model.OrderCheckInfo;
import com.app.base.data.model.OrderLatestInfo;
import com.app.base.data.model.ProvinceInfo;
import com.app.base.ui.Router;
import com.app.base.ui.b.ClickableLinkSpan;
import com.app.base.ui.base.AppMVPActivity;
import com.app.base.ui.dialog.CustomDialog;
import com.app.base.ui.dialog.dialoglist.DialogList;
import com.app.base.ui.dialog.dialoglist.SimpleCenterDialogListAdapter;
import com.app.base.ui.widgets.CountDownTextView;
import com.app.base.ui.widgets.ItemView;
import com.app.base.util.BitmapHelper;
import com.app.base.util.PickerDialogHelper;
import com.evletix.life.tpbb.R;
import com.evletix.life.tpbb.a.ProtocolSpanUtils;
import com.common.library.event.EventBus;
import com.common.library.ui.base.SimpleTextWatcher;
import com.common.library.ui.mvp.MvpContract;
import com.common.library.ui.widgets.recyclerview.decoration.DividerDecoration;
import com.common.library.utils.DateUtils;
import com.common.library.utils.KeyboardUtils;
import com.common.library.utils.idcard.IdCardInfo;
import com.common.library.utils.idcard.IdCardUtils;
import com.common.library.utils.idcard.ValidationException;

import java.util.Calendar;
import java.util.Date;

/**
 * desc   : 投保信息
 */
@Route(path = "/ui/module/product/insurance/edit")
public class InsuredInfoActivity extends AppMVPActivity<InsuredInfoContract.Presenter>
        implements InsuredInfoContract.View2, RadioGroup.OnCheckedChangeListener, EventBus.EventCallback {

    /**
     * ItemView rows open pickers or dialogs when clicked, and their right-hand text shows the
     * value held in insuredInfo.
     */
    @BindView(R.id.view_applicant_credentials_type)
    ItemView viewApplicantCredentialsType;
    @BindView(R.id.view_applicant_birthday)
    ItemView viewApplicantBirthday;
    @BindView(R.id.rg_applicant_sex)
    RadioGroup rgApplicantSex;
    @BindView(R.id.rb_applicant_sex_male)
    RadioButton rbApplicantMale;
    @BindView(R.id.rb_applicant_sex_female)
    RadioButton rbApplicantFeMale;
    @BindView(R.id.view_applicant_address)
    ItemView viewApplicantAddress;

    /**
     * The insured person's rows mirror the holder's, plus the relationship row whose choice
     * decides if the insured section is shown at all.
     */
    @BindView(R.id.view_recognizee_credentials_type)
    ItemView viewRecognizeeCredentialsType;
    @BindView(R.id.view_recognizee_birthday)
    ItemView viewRecognizeeBirthday;
    @BindView(R.id.view_relationship_with_applicant)
    ItemView viewRelationShipWithApplicant;
    @BindView(R.id.rb_recognizee_sex_male)
    RadioButton rbRecognizeeMale;
    @BindView(R.id.rb_recognizee_sex_female)
    RadioButton rbRecognizeeFeMale;
    @BindView(R.id.rg_recognizee_sex)
    RadioGroup rgRecognizeeSex;
    /**
     * Its buttons map to social-security values 1 and 0 in onCheckedChanged, and -1 is the unset
     * value that submission rejects.
     */
    @BindView(R.id.rg_recognizee_social_security)
    RadioGroup rgRecognizeeSocialSecurity;

    @BindView(R.id.et_applicant_name)
    EditText etApplicantName;
    @BindView(R.id.et_applicant_credentials_num)
    EditText etApplicantCredentialsNum;
    @BindView(R.id.et_applicant_postcode)
    EditText etApplicantPostCode;
    @BindView(R.id.et_applicant_email)
    EditText etApplicantEmail;
    @BindView(R.id.et_applicant_address_detail)
    EditText etApplicantAddressDetail;

    @BindView(R.id.et_recognizee_name)
    EditText etRecognizeeName;
    @BindView(R.id.et_recognizee_credentials_num)
    EditText etRecognizeeCredentialsNum;

    @BindView(R.id.et_phone_num)
    EditText etPhoneNum;
    @BindView(R.id.et_verification_code)
    EditText etVerificationCode;
    @BindView(R.id.tv_attention)
    TextView tvAttention;
    @BindView(R.id.cb_attention)
    CheckBox cbAttention;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    /**
     * A countdown button whose countdown flag also acts as a lock against sending a second code
     * request while one is pending or counting.
     */
    @BindView(R.id.tv_send_verification_code)
    CountDownTextView tvSendMsgCode;
    /**
     * Hidden when the relationship is self, because submission then copies the holder's data into
     * the insured fields.
     */
    @BindView(R.id.ll_recognizee_other_info)
    View viewRecognizeeOtherInfo;
    /**
     * Shown or hidden once in initData, depending on whether the product asks about social
     * security.
     */
    @BindView(R.id.rl_recognizee_social_security)
    View viewSocialSecurity;

    // 底部弹窗
    private int holderCertiIndex = 0;
    /**
     * Positions of the last chosen certificate types in the holder and insured type dialogs, used
     * to preselect that row when the dialog opens again; relationIndex starts at -1 until a
     * relationship is picked.
     */
    private int insuredCertiIndex = 0;
    private int relationIndex = -1;

    /**
     * Single source of form state, written by every listener and parcelled to the preview screen;
     * stays null if initData finishes early for missing extras.
     */
    private InsuredAllInfo insuredInfo;
    /**
     * Created in initData and released in onDestroy; it also supplies the product-specific age
     * limits used at submission.
     */
    private PickerDialogHelper pickerHelper;

    @Override
    protected InsuredInfoContract.Presenter createPresenter() {
        // Delegates to newPresenter so a subclass can swap in another presenter by overriding that
        // method alone.
        return newPresenter();
    }

    protected InsuredInfoContract.Presenter newPresenter() {
        return new InsuredInfoPresenter(this);

    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_insured_info;
    }

    /**
     * Wires every clickable row and radio group to this activity, then installs watchers that
     * derive birthday and gender from ID-card numbers.
     */
    @Override
    protected void initListener() {

        // 投保人
        viewApplicantCredentialsType.setOnClickListener(this);
        viewApplicantBirthday.setOnClickListener(this);
        viewApplicantAddress.setOnClickListener(this);
        // 被保人
        viewRecognizeeCredentialsType.setOnClickListener(this);
        viewRecognizeeBirthday.setOnClickListener(this);
        viewRelationShipWithApplicant.setOnClickListener(this);
        rgApplicantSex.setOnCheckedChangeListener(this);
        rgRecognizeeSex.setOnCheckedChangeListener(this);
        rgRecognizeeSocialSecurity.setOnCheckedChangeListener(this);

        tvSendMsgCode.setOnClickListener(this);
        getView(R.id.tv_next).setOnClickListener(this);
        getView(R.id.ll_attention).setOnClickListener(this);

        // 投保人和被保人默认不能设置
        viewApplicantBirthday.setEnabled(false);
        viewRecognizeeBirthday.setEnabled(false);
        rbApplicantMale.setEnabled(false);
        rbApplicantFeMale.setEnabled(false);
        rbRecognizeeMale.setEnabled(false);
        rbRecognizeeFeMale.setEnabled(false);

        // 投保人证件信息输入
        etApplicantCredentialsNum.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Runs only while the holder's type is an ID card; a parsed adult number fills
                // birthday and gender, an under-18 number shows a toast and leaves birthday 0 and
                // gender -1, and an invalid full-length number also resets both to those defaults.
                if (insuredInfo.isHolderIdCard()) {
                    long birthTime = 0;
                    int gender = -1;
                    IdCardInfo cardInfo = IdCardUtils.parseIdCard(editable.toString());
                    if (cardInfo != null) {
                        if (cardInfo.getAge() >= 18) {
                            birthTime = cardInfo.getBirthTime();
                            gender = cardInfo.getGender();
                        } else {
                            toast("投保人必须满18周岁!");
                        }
                    } else {
                        if (!TextUtils.isEmpty(editable)) {
                            // 不完整的不提示
                            if (editable.toString().trim().length() == 18) {
                                toast("投保人身份证号不符合规则");
                            }
                        }
                    }
                    // Written on every change, so editing a valid number into an invalid one
                    // clears the derived birthday and gender instead of keeping stale values.
                    insuredInfo.setHolderBirthday(birthTime);
                    viewApplicantBirthday.setRightText(insuredInfo.getBirthday(insuredInfo.getHolderBirthday()));
                    insuredInfo.setHolderGender(gender);
                    // Checking a button fires onCheckedChanged when the selection changes, which
                    // stores the gender again and requests a new premium; check(-1) clears the
                    // group and falls into that method's default branch.
                    if (insuredInfo.getHolderGender() == Gender.Male.getValue()) {
                        rgApplicantSex.check(R.id.rb_applicant_sex_male);
                    } else if (insuredInfo.getHolderGender() == Gender.FeMale.getValue()) {
                        rgApplicantSex.check(R.id.rb_applicant_sex_female);
                    } else {
                        rgApplicantSex.check(-1);
                    }
                }
            }
        });

        // 被保人证件信息输入
        etRecognizeeCredentialsNum.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Same parse as the holder's watcher but with no age limit here; the insured's age
                // is checked against product limits only when Next is pressed.
                if (insuredInfo.isInsuredIdCard()) {
                    long birthTime = 0;
                    int gender = -1;
                    IdCardInfo cardInfo = IdCardUtils.parseIdCard(editable.toString());
                    if (cardInfo != null) {
                        birthTime = cardInfo.getBirthTime();
                        gender = cardInfo.getGender();
                    } else {
                        if (!TextUtils.isEmpty(editable)) {
                            // 不完整的不提示
                            if (editable.toString().trim().length() == 18) {
                                toast("被保险人证件号不符合规则");
                            }
                        }
                    }
                    // Birthday is stored before requestPremium so the price request sees the new
                    // date; the radio check below then triggers a second request through
                    // onCheckedChanged when the selected gender changes.
                    insuredInfo.setInsuredBirthday(birthTime);
                    viewRecognizeeBirthday.setRightText(insuredInfo.getBirthday(insuredInfo.getInsuredBirthday()));
                    // 重新请求保费
                    requestPremium();
                    // 默认选择被保人性别
                    insuredInfo.setInsuredGender(gender);
                    if (insuredInfo.getInsuredGender() == Gender.Male.getValue()) {
                        rgRecognizeeSex.check(R.id.rb_recognizee_sex_male);
                    } else if (insuredInfo.getInsuredGender() == Gender.FeMale.getValue()) {
                        rgRecognizeeSex.check(R.id.rb_recognizee_sex_female);
                    } else {
                        rgRecognizeeSex.check(-1);
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        long id = getIntent().getLongExtra("id", -1);
        String productName = getIntent().getStringExtra("name");
        if (id == -1 || TextUtils.isEmpty(productName)) {
            finish();
            return;
        } else {
            insuredInfo = new InsuredAllInfo();
            insuredInfo.setProductId(id);
            insuredInfo.setProductName(productName);
        }
        // LinkMovementMethod is needed for the clickable spans in the consent text to receive
        // taps.
        tvAttention.setMovementMethod(LinkMovementMethod.getInstance());
        // The first span toggles the consent box, and the other three open the web screen with a
        // URL built from the current product id.
        tvAttention.setText(ProtocolSpanUtils.buildInsuredInfoAttention(this,
                new ClickableLinkSpan.ClickListener() {
                    @Override
                    public void onClick(View v) {
                        cbAttention.setChecked(!cbAttention.isChecked());
                    }
                },
                new ClickableLinkSpan.ClickListener() {
                    @Override
                    public void onClick(View v) {
                        Router.build("/base/ui/web/activity")
                                .withString("url", ProtocolSpanUtils.getInsuranceApplyNoticeUrl(insuredInfo.getProductId()))
                                .withString("title", getString(R.string.insured_info_attention2_protocol_title))
                                .navigation();
                    }
                },
                new ClickableLinkSpan.ClickListener() {
                    @Override
                    public void onClick(View v) {
                        Router.build("/base/ui/web/activity")
                                .withString("url", ProtocolSpanUtils.getInsuranceTermsUrl(insuredInfo.getProductId()))
                                .withString("title", getString(R.string.insured_info_attention4_protocol_title))
                                .navigation();
                    }
                },
                new ClickableLinkSpan.ClickListener() {
                    @Override
                    public void onClick(View v) {
                        Router.build("/base/ui/web/activity")
                                .withString("url", ProtocolSpanUtils.getLiabilityUrl(insuredInfo.getProductId()))
                                .withString("title", getString(R.string.insured_info_attention5_protocol_title))
                                .navigation();
                    }
                }
        ));
        // 监听订单成功
        EventBus.getInstance().subscribe(this, disposables, "order_success");

        // 新农合
        if (insuredInfo.isShowSocialSecurity()) {
            viewSocialSecurity.setVisibility(View.VISIBLE);
        } else {
            viewSocialSecurity.setVisibility(View.GONE);
        }
        pickerHelper = new PickerDialogHelper();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_attention:
                cbAttention.setChecked(!cbAttention.isChecked());
                break;
            case R.id.tv_next:
                // Formatted once so every validator in this pass compares against the same current
                // date string.
                String currentDate = DateUtils.formatNow("yyyy-MM-dd");
                // 投保人
                // 姓名
                String name;
                // Each step stops at the first ValidationException, shows its message and usually
                // clears and focuses the offending field; values are stored only after they pass,
                // and later checks read them back from insuredInfo.
                try {
                    name = InsuredInfoValidator.normalizeName(etApplicantName.getText().toString().trim(),
                            insuredInfo.getHolderCredentialsType(), IdentityType.Holder);
                } catch (ValidationException e) {
                    etApplicantName.getText().clear();
                    etApplicantName.requestFocus();
                    toast(e.getMessage());
                    return;
                }
                insuredInfo.setHolderName(name);
                // 证件号码
                try {
                    InsuredInfoValidator.validateCertificateNo(insuredInfo.getHolderCredentialsType(),
                            etApplicantCredentialsNum.getText().toString().trim(), currentDate, IdentityType.Holder);
                } catch (ValidationException e) {
                    etApplicantCredentialsNum.getText().clear();
                    etApplicantCredentialsNum.requestFocus();
                    toast(e.getMessage());
                    return;
                }
                // Stored upper-cased, so letters in the number are kept as capitals;
                // validatePersonDetails below reads this stored value, so the order of these two
                // steps matters.
                insuredInfo.setHolderCredentialsNum(etApplicantCredentialsNum.getText().toString().trim().toUpperCase());
                // 出生日期和性别合法性
                try {
                    // For ID cards the birthday and gender were derived by the watcher, so this
                    // catches a number whose derived data is missing or inconsistent; no field is
                    // cleared since the user may need to fix a picker instead.
                    InsuredInfoValidator.validatePersonDetails(insuredInfo.getHolderCredentialsType(),
                            insuredInfo.getHolderCredentialsNum(), insuredInfo.getBirthday(insuredInfo.getHolderBirthday()),
                            insuredInfo.getHolderGender(), currentDate, IdentityType.Holder);
                } catch (ValidationException e) {
                    toast(e.getMessage());
                    return;
                }
                // 地址详细信息
                try {
                    // Validated against the area chosen in the picker plus the typed detail, but
                    // the stored detail has control characters removed after validation.
                    InsuredInfoValidator.validateAddressDetail(insuredInfo.getHolderAddr(),
                            etApplicantAddressDetail.getText().toString().trim(), IdentityType.Holder);
                } catch (ValidationException e) {
                    etApplicantAddressDetail.requestFocus();
                    toast(e.getMessage());
                    return;
                }
                insuredInfo.setHolderAddrDetail(InsuredInfoValidator.stripControlChars(etApplicantAddressDetail.getText().toString().trim()));
                // 邮政编码
                try {
                    InsuredInfoValidator.validatePostalCode(etApplicantPostCode.getText().toString().trim());
                } catch (ValidationException e) {
                    etApplicantPostCode.requestFocus();
                    etApplicantPostCode.getText().clear();
                    toast(e.getMessage());
                    return;
                }
                insuredInfo.setHolderPostCode(etApplicantPostCode.getText().toString().trim());
                // 电子邮箱
                try {
                    InsuredInfoValidator.validateEmail(etApplicantEmail.getText().toString().trim());
                } catch (ValidationException e) {
                    etApplicantEmail.getText().clear();
                    etApplicantEmail.requestFocus();
                    toast(e.getMessage());
                    return;
                }
                insuredInfo.setHolderEmail(etApplicantEmail.getText().toString().trim());

                // 被保险人 关系 (本人时证件信息与投保人一致)
                if (insuredInfo.getInsuredRelationShip() == -1) {
                    toast("请选择被保人和投保人的关系!");
                    return;
                }
                // For self the insured fields are copied from holder values that have already been
                // validated, and the hidden insured inputs are ignored.
                if (insuredInfo.isSelf()) {
                    insuredInfo.setInsuredName(insuredInfo.getHolderName());
                    insuredInfo.setInsuredCredentialsType(insuredInfo.getHolderCredentialsType());
                    insuredInfo.setInsuredCredentialsNum(insuredInfo.getHolderCredentialsNum());
                    insuredInfo.setInsuredBirthday(insuredInfo.getHolderBirthday());
                    insuredInfo.setInsuredGender(insuredInfo.getHolderGender());
                } else {
                    // 姓名
                    String insuredName;
                    try {
                        insuredName = InsuredInfoValidator.normalizeName(etRecognizeeName.getText().toString().trim(),
                                insuredInfo.getInsuredCredentialsType(), IdentityType.Insured);
                    } catch (ValidationException e) {
                        etRecognizeeName.getText().clear();
                        etRecognizeeName.requestFocus();
                        toast(e.getMessage());
                        return;
                    }
                    insuredInfo.setInsuredName(insuredName);
                    // 证件号码
                    try {
                        InsuredInfoValidator.validateCertificateNo(insuredInfo.getInsuredCredentialsType(),
                                etRecognizeeCredentialsNum.getText().toString().trim(), currentDate, IdentityType.Insured);
                    } catch (ValidationException e) {
                        etRecognizeeCredentialsNum.getText().clear();
                        etRecognizeeCredentialsNum.requestFocus();
                        toast(e.getMessage());
                        return;
                    }
                    insuredInfo.setInsuredCredentialsNum(etRecognizeeCredentialsNum.getText().toString().trim().toUpperCase());
                    // 出生日期和性别合法性
                    try {
                        InsuredInfoValidator.validatePersonDetails(insuredInfo.getInsuredCredentialsType(),
                                insuredInfo.getInsuredCredentialsNum(), insuredInfo.getBirthday(insuredInfo.getInsuredBirthday()),
                                insuredInfo.getInsuredGender(), currentDate, IdentityType.Insured);
                    } catch (ValidationException e) {
                        toast(e.getMessage());
                        return;
                    }
                }

                // 投保人与被保人关系
                try {
                    // Runs in both branches once holder and insured data are final, comparing
                    // types, birthdays and genders of the two people.
                    InsuredInfoValidator.validateRelationship(insuredInfo.getInsuredRelationShip(),
                            insuredInfo.getHolderCredentialsType(), insuredInfo.getInsuredCredentialsType(),
                            insuredInfo.getBirthday(insuredInfo.getHolderBirthday()),
                            insuredInfo.getBirthday(insuredInfo.getInsuredBirthday()),
                            insuredInfo.getHolderGender(), insuredInfo.getInsuredGender(), currentDate);
                } catch (ValidationException e) {
                    toast(e.getMessage());
                    return;
                }

                // maxDay is the upper age in years and minDay the lower age in days: the insured
                // passes if birthday plus minDay days is not after now and the full years from
                // getDaysUntilNow are at most maxDay.
                int maxDay = pickerHelper.getMaxYears(insuredInfo.getProductId());
                // Limits are looked up per product id from the picker helper, the same source the
                // birthday picker uses for its range.
                int minDay = pickerHelper.getMinYears(insuredInfo.getProductId());
                Calendar calendar = Calendar.getInstance();
                calendar.clear();
                calendar.setTime(DateUtils.normalizeDate(insuredInfo.getInsuredBirthday(), "yyyy-MM-dd"));
                calendar.add(Calendar.DAY_OF_YEAR, minDay);
                // Example: with minDay 30, an insured born 20 days ago gives birthday plus 30 days
                // still in the future, so compareTo is positive and the check fails.
                boolean isCurrentGreater = calendar.compareTo(Calendar.getInstance()) <= 0;
                boolean isGreater18 = DateUtils.getDaysUntilNow(insuredInfo.getInsuredBirthday()) <= maxDay;
                // Both limits must hold; the toast string receives maxDay and minDay as its two
                // arguments.
                if (!(isCurrentGreater && isGreater18)) {
                    toast(getString(R.string.insured_info_recognizee_age_error_tips, maxDay, minDay));
                    return;
                }

                // 被保险人 社保
                if (insuredInfo.isShowSocialSecurity() && insuredInfo.getInsuredSocialSecurity() == -1) {
                    toast("请选择被保人是否有社保(含新农合)!");
                    return;
                }

                // 手机号
                try {
                    // Checked again at submit with the holder identity, even if the code was
                    // already sent for this number.
                    InsuredInfoValidator.validateMobile(etPhoneNum.getText().toString().trim(), IdentityType.Holder);
                } catch (ValidationException e) {
                    etPhoneNum.getText().clear();
                    etPhoneNum.requestFocus();
                    toast(e.getMessage());
                    return;
                }
                insuredInfo.setHolderPhoneNum(etPhoneNum.getText().toString().trim());

                // 验证码
                if (TextUtils.isEmpty(etVerificationCode.getText())) {
                    etVerificationCode.requestFocus();
                    toast("请获取验证码");
                    return;
                }
                // Saved trimmed into the model, and verifyMsgCode reads it back from there.
                insuredInfo.setCode(etVerificationCode.getText().toString().trim());
                if (!cbAttention.isChecked()) {
                    toast("您还未同意《投保须知》、《保险条款》和《责任免除》!");
                    return;
                }

                // A null or zero price means fetchPremium never got a result for the current
                // inputs; for products other than 1 and 3 the tip is an empty string.
                if (insuredInfo.getPrice() == null || insuredInfo.getPrice() == 0) {
                    toast(getProductTip(insuredInfo.getProductId()));
                    return;
                }

                // 验证短信验证码
                getPresenter().verifyMsgCode(insuredInfo.getCode());
                break;
            case R.id.view_applicant_credentials_type:
                showCertiTypeDialog(true);
                break;
            case R.id.view_applicant_birthday:
                // The soft keyboard is hidden first so it does not cover the picker dialog.
                KeyboardUtils.hideSoftInput(this, etApplicantAddressDetail);
                showBirthdayPicker(true);
                break;
            case R.id.view_applicant_address:
                KeyboardUtils.hideSoftInput(this, etApplicantAddressDetail);
                pickerHelper.showAreaPicker(this, new PickerDialogHelper.OnAreaSelectListener() {
                    @Override
                    public void onAreaSelect(ProvinceInfo provinceInfo, CityInfo cityInfo, AreaInfo areaInfo) {
                        // The shown address joins the three level names, while the stored code
                        // comes from the area level and the tip check below uses the province
                        // code.
                        String address = provinceInfo.getName() + cityInfo.getName() + areaInfo.getName();
                        String addressCode = provinceInfo.getCode();
                        viewApplicantAddress.setRightText(address);
                        insuredInfo.setHolderAddr(address);
                        insuredInfo.setHolderAddrAreaCode(areaInfo.getCode());

                        // These two province codes trigger an extra confirmation dialog after the
                        // address is set.
                        if (TextUtils.equals(addressCode, "540000") || TextUtils.equals(addressCode, "640000")) {
                            showProvinceTipDialog();
                        }
                    }
                });
                break;
            case R.id.view_recognizee_credentials_type:
                showCertiTypeDialog(false);
                break;
            case R.id.view_recognizee_birthday:
                KeyboardUtils.hideSoftInput(this, etApplicantAddressDetail);
                showBirthdayPicker(false);

                break;
            case R.id.view_relationship_with_applicant:
                showRelationDialog();
                break;
            case R.id.tv_send_verification_code:
                // Ignores taps while a request is pending or the countdown runs; the validator
                // gets no identity type here and its message is replaced by a fixed toast.
                if (tvSendMsgCode.isCountDowning()) return;
                try {
                    InsuredInfoValidator.validateMobile(etPhoneNum.getText().toString().trim(), null);
                } catch (ValidationException e) {
                    etPhoneNum.getText().clear();
                    etPhoneNum.requestFocus();
                    toast("手机号错误，请重新输入!");
                    return;
                }
                // The flag is set before the request so a fast second tap is blocked until
                // onSendMsgCodeResult clears it.
                tvSendMsgCode.setCountDowning(true);
                getPresenter().sendMsgCode(etPhoneNum.getText().toString().trim());
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        switch (checkedId) {
            case R.id.rb_applicant_sex_male:
                insuredInfo.setHolderGender(Gender.Male.getValue());
                requestPremium();
                break;
            case R.id.rb_applicant_sex_female:
                insuredInfo.setHolderGender(Gender.FeMale.getValue());
                requestPremium();
                break;
            case R.id.rb_recognizee_sex_male:
                insuredInfo.setInsuredGender(Gender.Male.getValue());
                requestPremium();
                break;
            case R.id.rb_recognizee_sex_female:
                insuredInfo.setInsuredGender(Gender.FeMale.getValue());
                requestPremium();
                break;
            case R.id.rb_recognizee_social_security_have:
                insuredInfo.setInsuredSocialSecurity(1);
                requestPremium();
                break;
            case R.id.rb_recognizee_social_security_not_have:
                insuredInfo.setInsuredSocialSecurity(0);
                requestPremium();
                break;
            default:
                break;
        }
    }

    @Override
    public void onSendMsgCodeResult(boolean success) {
        // The flag is cleared on either outcome, but the countdown starts only on success, so
        // after a failure the user can tap again at once.
        tvSendMsgCode.setCountDowning(false);
        if (success) {
            toast(getString(R.string.default_send_msg_suss));
            tvSendMsgCode.start();
        }
    }

    @Override
    public void onVerifyCodeResult(boolean success) {
        // The result can arrive after the screen has closed, so it is dropped then.
        if (isFinished()) return;
        if (success) {
            // 校验投保信息
            getPresenter().checkInsuredInfo(insuredInfo);
        } else {
            toast(getString(R.string.insured_info_sms_verify_error));
        }
    }

    @Override
    public void showLatestOrder(OrderLatestInfo info) {
        // Fills the model from the latest order and then the views; the certificate type is stored
        // before the number is set, so the holder watcher judges the new number by that type.
        if (info == null || isFinished()) return;
        if (insuredInfo == null) insuredInfo = new InsuredAllInfo();
        insuredInfo.setHolderName(info.getRealName());
        insuredInfo.setHolderCredentialsType(info.getCertiType());
        insuredInfo.setHolderCredentialsNum(info.getCertiNo());
        insuredInfo.setHolderBirthday(DateUtils.parseDate(info.getBirthday(), "yyyy-MM-dd").getTime());
        insuredInfo.setHolderGender(info.getGender());
        insuredInfo.setHolderEmail(info.getEmail());
        insuredInfo.setHolderPostCode(info.getPostCode());
        insuredInfo.setHolderPhoneNum(info.getPhone());
        insuredInfo.setHolderAddrAreaCode(info.getAddrCode());
        insuredInfo.setHolderAddr(info.getAddrArea());
        insuredInfo.setHolderAddrDetail(info.getAddrDetail());
        // 投保人
        etApplicantName.setText(info.getRealName());
        viewApplicantCredentialsType.setRightText(CertificateType.fromValue(info.getCertiType()).getName());
        // For an ID-card type this setText fires the watcher, which overwrites the birthday and
        // gender just stored with values parsed from the number, or 0 and -1 if parsing fails.
        etApplicantCredentialsNum.setText(info.getCertiNo());
        etApplicantEmail.setText(info.getEmail());
        etApplicantPostCode.setText(info.getPostCode());
        etPhoneNum.setText(info.getPhone());
        viewApplicantAddress.setRightText(info.getAddrArea());
        etApplicantAddressDetail.setText(info.getAddrDetail());
        // For identity and family-card types the birthday row and gender buttons are not filled
        // from the order here; other types show the stored birthday and gender directly.
        if (info.getCertiType() != CertificateType.Identity.getValue() && info.getCertiType() != CertificateType.FamilyCard.getValue()) {
            viewApplicantBirthday.setRightText(info.getBirthday());
            if (insuredInfo.getHolderGender() == Gender.Male.getValue()) {
                rgApplicantSex.check(R.id.rb_applicant_sex_male);
            } else if (insuredInfo.getHolderGender() == Gender.FeMale.getValue()) {
                rgApplicantSex.check(R.id.rb_applicant_sex_female);
            } else {
                rgApplicantSex.check(-1);
            }
        }
        // Only identity and passport map to a dialog position; other types leave holderCertiIndex
        // as it was.
        if (info.getCertiType() == CertificateType.Identity.getValue()) {
            holderCertiIndex = 0;
        } else if (info.getCertiType() == CertificateType.Passport.getValue()) {
            holderCertiIndex = 1;
        }
    }

    @Override
    public void showCheckInfo(OrderCheckInfo info) {
        if (info == null) return;
        insuredInfo.setOrderCheckInfo(info);
        Router.build("/ui/module/product/insurance/preview")
                .withParcelable("info", insuredInfo)
                .navigation();
        if (tvSendMsgCode != null) tvSendMsgCode.stop();
    }

    @Override
    public void showPremium(Long premium) {
        tvPrice.setText(BitmapHelper.formatPriceWithSymbol(premium));
        if (insuredInfo != null) {
            insuredInfo.setPrice(premium);
        }
    }

    /**
     * For self the holder's birthday and gender drive the price, but social security always comes
     * from the insured field.
     */
    private void requestPremium() {
        if (insuredInfo != null) {
            if (insuredInfo.isSelf()) {
                fetchPremium(insuredInfo.getBirthday(insuredInfo.getHolderBirthday()),
                        insuredInfo.getInsuredSocialSecurity(), insuredInfo.getHolderGender());
            } else {
                fetchPremium(insuredInfo.getBirthday(insuredInfo.getInsuredBirthday()),
                        insuredInfo.getInsuredSocialSecurity(), insuredInfo.getInsuredGender());
            }
        }
    }

    private void fetchPremium(String birthday, int socialSecurity, int gender) {
        // Example: a product showing social security, with socialSecurity 1 and gender -1, sends a
        // request with gender -1; the same inputs on a product without that row clear the price
        // instead.
        if (TextUtils.isEmpty(birthday) || (socialSecurity == -1 && gender == -1)) {
            showPremium(null);
        } else {
            if (insuredInfo.isShowSocialSecurity() && socialSecurity != -1) {
                getPresenter().requestPremium(insuredInfo.getProductId(), birthday, socialSecurity, gender);
            } else if (!insuredInfo.isShowSocialSecurity() && gender != -1) {
                getPresenter().requestPremium(insuredInfo.getProductId(), birthday, socialSecurity, gender);
            } else {
                showPremium(null);
            }
        }
    }

    /**
     * Offers the product's certificate types for holder or insured and preselects the last chosen
     * position; choosing the current type only updates that position.
     */
    private void showCertiTypeDialog(final boolean isHolder) {
        DialogList dialogList = new DialogList<CertificateType>(this);
        SimpleCenterDialogListAdapter adapter = new SimpleCenterDialogListAdapter(
                isHolder ? CertificateType.getCertiTypeForShortInsuranceHolder(insuredInfo.getProductId()) : CertificateType.getCertiTypeForShortInsuranceInsured(insuredInfo.getProductId())
        );
        dialogList.setAdapter(adapter);
        dialogList.setItemDecoration(new DividerDecoration.Builder(this).setHeight(R.dimen.divider_1)
                .setColorResource(R.color.default_bg_divider)
                .build());
        dialogList.showBottomCancel();
        dialogList.selectPosition(isHolder ? holderCertiIndex : insuredCertiIndex);
        dialogList.setOnItemClickCallback(new DialogList.ItemClickCallback<CertificateType>() {
            @Override
            public void onItemClick(CertificateType item, int position) {
                if (isHolder) {
                    holderCertiIndex = position;
                    if (insuredInfo.getHolderCredentialsType() != item.getValue()) {
                        // The type is stored before the number is cleared, so the watcher, if it
                        // fires on the clear, treats the now empty text under the new type.
                        insuredInfo.setHolderCredentialsType(item.getValue());
                        viewApplicantCredentialsType.setRightText(item.getName());
                        etApplicantCredentialsNum.getText().clear();
                        // 重置性别
                        insuredInfo.setHolderBirthday(0);
                        viewApplicantBirthday.setRightText(insuredInfo.getBirthday(insuredInfo.getHolderBirthday()));
                        insuredInfo.setHolderGender(-1);
                        rgApplicantSex.check(-1);

                        // ID cards supply birthday and gender through the watcher, so manual
                        // pickers are enabled only for other types.
                        if (insuredInfo.isHolderIdCard()) {
                            // 身份证件时,性别和年龄禁止选择
                            viewApplicantBirthday.setEnabled(false);
                            rbApplicantMale.setEnabled(false);
                            rbApplicantFeMale.setEnabled(false);
                        } else {
                            viewApplicantBirthday.setEnabled(true);
                            rbApplicantMale.setEnabled(true);
                            rbApplicantFeMale.setEnabled(true);
                        }
                    }
                } else {
                    insuredCertiIndex = position;
                    if (insuredInfo.getInsuredCredentialsType() != item.getValue()) {
                        insuredInfo.setInsuredCredentialsType(item.getValue());
                        viewRecognizeeCredentialsType.setRightText(item.getName());
                        etRecognizeeCredentialsNum.getText().clear();
                        // 重置性别
                        insuredInfo.setInsuredBirthday(0);
                        viewRecognizeeBirthday.setRightText(insuredInfo.getBirthday(insuredInfo.getInsuredBirthday()));
                        // The premium is requested with the reset birthday, which makes
                        // fetchPremium clear the price when getBirthday returns empty for 0.
                        requestPremium();
                        insuredInfo.setInsuredGender(-1);
                        rgRecognizeeSex.check(-1);

                        if (insuredInfo.isInsuredIdCard()) {
                            // 身份证件时,性别和年龄禁止选择
                            viewRecognizeeBirthday.setEnabled(false);
                            rbRecognizeeMale.setEnabled(false);
                            rbRecognizeeFeMale.setEnabled(false);
                        } else {
                            viewRecognizeeBirthday.setEnabled(true);
                            rbRecognizeeMale.setEnabled(true);
                            rbRecognizeeFeMale.setEnabled(true);
                        }

                    }
                }
            }
        });
        dialogList.show();
    }


    /**
     * Choosing a relationship stores it, shows or hides the insured section based on isSelf, and
     * re-prices because self switches the premium inputs to the holder's values.
     */
    private void showRelationDialog() {
        DialogList dialogList = new DialogList<RelationShip>(this);
        SimpleCenterDialogListAdapter adapter = new SimpleCenterDialogListAdapter(RelationShip.getDefault());
        dialogList.setAdapter(adapter);
        dialogList.setItemDecoration(new DividerDecoration.Builder(this).setHeight(R.dimen.divider_1)
                .setColorResource(R.color.default_bg_divider)
                .build());
        dialogList.showBottomCancel();
        dialogList.selectPosition(relationIndex);
        dialogList.setOnItemClickCallback(new DialogList.ItemClickCallback<RelationShip>() {
            @Override
            public void onItemClick(RelationShip item, int position) {
                relationIndex = position;
                // 更新选择
                insuredInfo.setInsuredRelationShip(item.getValue());
                viewRelationShipWithApplicant.setRightText(item.getName());
                if (insuredInfo.isSelf()) {
                    viewRecognizeeOtherInfo.setVisibility(View.GONE);
                } else {
                    viewRecognizeeOtherInfo.setVisibility(View.VISIBLE);
                }
                requestPremium();
            }
        });
        dialogList.show();
    }

    /**
     * Opens a date picker starting at the current birthday of the chosen person, with limits
     * derived from the product id and the holder flag; a picked date is stored and triggers a
     * premium request.
     */
    private void showBirthdayPicker(final boolean isHolder) {
        pickerHelper.showTimePickerWithLimit(this,
                insuredInfo.getBirthday(isHolder ? insuredInfo.getHolderBirthday() : insuredInfo.getInsuredBirthday()),
                insuredInfo.getProductId(), isHolder, new PickerDialogHelper.OnDateSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        if (isHolder) {
                            insuredInfo.setHolderBirthday(date.getTime());
                            viewApplicantBirthday.setRightText(insuredInfo.getBirthday(insuredInfo.getHolderBirthday()));
                        } else {
                            insuredInfo.setInsuredBirthday(date.getTime());
                            viewRecognizeeBirthday.setRightText(insuredInfo.getBirthday(insuredInfo.getInsuredBirthday()));
                        }
                        requestPremium();
                    }
                }, null
        );
    }

    // 显示提示
    private void showProvinceTipDialog() {
        // A one-button dialog whose confirm button only dismisses it; it does not undo the chosen
        // address.
        final CustomDialog dialog = new CustomDialog(this, true);
        dialog.setHeaderRes(R.string.insured_info_dialog_province_tips);
        dialog.setPositiveButtonResWithListener(R.string.confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onEvent(EventBus.Event event) {
        // 监听订单成功事件
        if (event != null && TextUtils.equals(event.getTag(), "order_success")) {
            finish();
        }
    }

    /**
     * Message shown when no price is known: product 1 asks for birthday and social security,
     * product 3 for birthday and gender, and any other id yields an empty string.
     */
    private String getProductTip(long productId) {
        if (productId == 1) {
            return "请正确选择被保人出生日期和被保人是否有社保，并保持网络畅通，以便计算保费价格！";
        } else if (productId == 3) {
            return "请正确选择被保人出生日期和被保人的性别，并保持网络畅通，以便计算保费价格！";
        } else {
            return "";
        }
    }

    @Override
    protected void onDestroy() {
        // Both members are null-checked because initData may have finished early before
        // pickerHelper was created.
        super.onDestroy();
        if (tvSendMsgCode != null) {
            tvSendMsgCode.stop();
        }
        if (pickerHelper != null) {
            pickerHelper.release();
        }
    }


}
