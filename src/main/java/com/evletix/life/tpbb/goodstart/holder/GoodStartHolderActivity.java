/*
 * Collects and validates the policyholder's details for an insurance order before passing the
 * order on to the next step. initData reads the order from the launching intent and pre-fills the
 * form from any previously saved holder through the setters, which write into the working
 * InsuredInfo and the matching view together. The next button runs a fixed chain of checks that
 * stops at the first failure; submitHolder then sends the collected values through the presenter.
 * onSaveResult decides between a similarity confirmation, a chained save of the same person as
 * insured, or navigation to the insured or beneficiary screen. The event bus keeps the shared
 * order detail in step with the other order screens.
 */
package com.evletix.life.tpbb.goodstart.holder;

import android.support.annotation.IdRes;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.account.InsuredInfoValidator;
import com.app.base.account.AccountManager;
import com.app.base.data.enums.CertificateType;
import com.app.base.data.enums.CertificateValidity;
import com.app.base.data.enums.EditStatus;
import com.app.base.data.enums.Gender;
import com.app.base.data.enums.IdentityType;
import com.app.base.data.enums.MaritalStatus;
import com.app.base.data.enums.NoticeType;
import com.app.base.data.enums.RelationShip;
import com.app.base.data.model.AreaInfo;
import com.app.base.data.model.CityInfo;
import com.app.base.data.model.InsuredInfo;
import com.app.base.data.model.ProvinceInfo;
import com.app.base.data.model.UserInfo;
import com.app.base.data.model.event.OccupationEvent;
import com.app.base.util.PickerDialogHelper;
import com.app.base.ui.Router;
import com.app.base.ui.base.AppMVPActivity;
import com.app.base.ui.dialog.CustomDialog;
import com.app.base.ui.dialog.confirm.DialogConfirm;
import com.app.base.ui.dialog.dialoglist.DialogList;
import com.app.base.ui.dialog.dialoglist.SimpleCenterDialogListAdapter;
import com.app.base.ui.widgets.ItemView;
import com.evletix.life.tpbb.goodstart.R;
import com.evletix.life.tpbb.goodstart.model.CheckInfo;
import com.evletix.life.tpbb.goodstart.model.GoodStartOrderDetailInfo;
import com.common.library.event.EventBus;
import com.common.library.ui.base.SimpleTextWatcher;
import com.common.library.ui.mvp.MvpContract;
import com.common.library.ui.widgets.recyclerview.decoration.DividerDecoration;
import com.common.library.utils.DateUtils;
import com.common.library.utils.KeyboardUtils;
import com.common.library.utils.idcard.IdCardInfo;
import com.common.library.utils.idcard.IdCardUtils;
import com.common.library.utils.idcard.ValidationException;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Handles its own row clicks and smoking radio changes, and listens on the event bus for
 * occupation picks and for saves made on other order screens.
 */
@Route(path = "/goodstart/holder")
public class GoodStartHolderActivity extends AppMVPActivity
        implements RadioGroup.OnCheckedChangeListener, GoodStartHolderContract.View2, EventBus.EventListener {

    /**
     * Order passed in under the intent extra "detail". It is updated as saves complete here or are
     * reported by other screens, and forwarded as a parcelable on each navigation.
     */
    private GoodStartOrderDetailInfo orderDetail;
    /**
     * Shared helper behind the certificate validity date picker and the area picker; released in
     * onDestroy.
     */
    private PickerDialogHelper picker;
    /**
     * Working copy of the holder being edited. Every setter and validation step writes into it,
     * and submitHolder reads only from it, not from the views.
     */
    private InsuredInfo insured;

    private int pageStep = 0;
    /**
     * Last list position picked in each selection dialog, so that dialog reopens with that row
     * selected; -1 until a choice is made or pre-filled.
     */
    private int relationshipPosition = -1;
    private int validityPosition = -1;
    private int maritalPosition = -1;
    private int renewalNoticePosition = -1;
    private int annalNoticePosition = -1;
    private ItemView relationshipView;
    private EditText nameEdit;
    private ItemView nationView;
    private ItemView certiTypeView;
    private EditText certiNoEdit;
    private ItemView birthdayView;
    private ItemView genderView;
    private ItemView validityView;
    private RadioGroup smokingGroup;
    private ItemView maritalView;
    private ItemView jobView;
    private ItemView addressView;
    private EditText townEdit;
    private EditText addressDetailEdit;
    private EditText postCodeEdit;
    private EditText phoneEdit;
    private ItemView renewalNoticeView;
    private ItemView annalNoticeView;
    private EditText emailEdit;
    /**
     * Cached result of isSpecialChannel: -1 not yet computed, 0 not special, 1 special.
     */
    private int channelFlag = -1;
    /**
     * Sent as "ignoreSimilarity" in each save request. Only the similarity dialog's continue
     * button and the self-insured chain in onSaveResult set it to true; each successful save
     * result resets it.
     */
    private boolean ignoreSimilarity = false;


    protected GoodStartHolderContract.Presenter createPresenter() {
        return new GoodStartHolderPresenter(this);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_good_start_holder;
    }

    @Override
    protected int getLeftText() {
        return R.string.pre;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The picker helper is created only in initData, which can return early, so it may still
        // be null here.
        if (picker != null) picker.release();
        if (insured != null) insured = null;
        if (orderDetail != null) orderDetail = null;
    }

    @Override
    protected void initView() {
        super.initView();
        relationshipView = (ItemView) getView(R.id.view_relationship_with_insured);
        nameEdit = (EditText) getView(R.id.et_holder_name);
        nationView = (ItemView) getView(R.id.view_holder_nation);
        certiTypeView = (ItemView) getView(R.id.view_holder_credentials_type);
        certiNoEdit = (EditText) getView(R.id.et_holder_credentials_num);
        birthdayView = (ItemView) getView(R.id.view_holder_birthday);
        genderView = (ItemView) getView(R.id.view_holder_gender);
        validityView = (ItemView) getView(R.id.view_holder_credentials_validity);
        smokingGroup = (RadioGroup) getView(R.id.rg_holder_smoke);
        maritalView = (ItemView) getView(R.id.view_holder_married);
        jobView = (ItemView) getView(R.id.view_holder_job);
        addressView = (ItemView) getView(R.id.view_holder_address);
        townEdit = (EditText) getView(R.id.et_holder_address_town);
        addressDetailEdit = (EditText) getView(R.id.et_holder_address_detail);
        postCodeEdit = (EditText) getView(R.id.et_holder_postcode);
        phoneEdit = (EditText) getView(R.id.et_holder_phone);
        renewalNoticeView = (ItemView) getView(R.id.view_holder_renewal_succeed);
        annalNoticeView = (ItemView) getView(R.id.view_holder_invalid);
        emailEdit = (EditText) getView(R.id.et_holder_email);

        // Users of the special channel get an extra town field, checked and saved separately in
        // the next-button handler, and a different hint on the detail field.
        if (isSpecialChannel()) {
            getView(R.id.divider_address_town).setVisibility(View.VISIBLE);
            getView(R.id.rl_holder_address_town).setVisibility(View.VISIBLE);
            addressDetailEdit.setHint(R.string.good_start_address_detail_hint);
        } else {
            getView(R.id.divider_address_town).setVisibility(View.GONE);
            getView(R.id.rl_holder_address_town).setVisibility(View.GONE);
            addressDetailEdit.setHint(R.string.insured_info_address_detail_hint);
        }
    }

    @Override
    protected void initListener() {
        relationshipView.setOnClickListener(this);
        validityView.setOnClickListener(this);
        smokingGroup.setOnCheckedChangeListener(this);
        maritalView.setOnClickListener(this);
        jobView.setOnClickListener(this);
        addressView.setOnClickListener(this);
        renewalNoticeView.setOnClickListener(this);
        annalNoticeView.setOnClickListener(this);
        getView(R.id.tv_next).setOnClickListener(this);
        // For ID-card certificates, birthday and gender are derived from the number as it is typed
        // instead of being entered by hand.
        certiNoEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (insured.isIdCard()) {
                    long birthday = 0L;
                    int gender = -1;
                    IdCardInfo cardInfo = IdCardUtils.parseIdCard(s.toString());
                    if (cardInfo != null) {
                        // An under-18 holder is rejected here as well, so the birthday and gender
                        // keep their reset values (0 millis and -1).
                        if (cardInfo.getAge() < 18) {
                            toast("投保人必须满18周岁!");
                        } else {
                            birthday = cardInfo.getBirthTime();
                            gender = cardInfo.getGender();
                        }
                    } else if (!TextUtils.isEmpty(s) && s.toString().trim().length() == 18)
                        toast("投保人身份证号不符合规则");

                    // Runs on every change, so any text that does not parse to an adult's ID card
                    // resets birthday and gender; a partly typed number clears them until it is
                    // complete.
                    setBirthday(DateUtils.formatTimeMillis(birthday, "yyyy-MM-dd"));
                    setGender(gender);
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // The order must carry a number, a scheme, an effective date and the insured's birthday
        // and gender; the next button and the self-insured check rely on these without re-checking
        // them.
        orderDetail = getIntent().getParcelableExtra("detail");
        if (orderDetail == null || orderDetail.getScheme() == null ||
                TextUtils.isEmpty(orderDetail.getOrderNo()) || TextUtils.isEmpty(orderDetail.getScheme().getEffectiveDate()) ||
                TextUtils.isEmpty(orderDetail.getScheme().getInsuredBirthday())
                || orderDetail.getScheme().getInsuredGender() == -1) {
            toast("信息有误");
            finish();
            return;
        }

        // The tags cover the occupation picked for the holder, a request to close this screen, and
        // data saved on the later order steps.
        EventBus.instance().register(this, disposables, "occupation_changed_holder", "order_need_to_save",
                "order_saved_insured", "order_saved_beneficiary", "order_saved_health", "order_saved_financial");
        picker = new PickerDialogHelper();

        insured = new InsuredInfo();
        // A fresh InsuredInfo's own nation is shown first; setNation ignores an empty value, so a
        // saved holder's nation can override it later.
        setNation(insured.getNation());

        // Does nothing when the order has no saved holder, which leaves the form empty apart from
        // the nation.
        fillFromInsured(orderDetail.getHolder());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int vId = v.getId();
        if (vId == R.id.view_relationship_with_insured) {
            showRelationshipDialog();
        } else if (vId == R.id.view_holder_credentials_validity) {
            showValidityDialog();
        } else if (vId == R.id.view_holder_married) {
            showMaritalDialog();
        } else if (vId == R.id.view_holder_job) {
            // The "type" extra is the event tag used to return the chosen occupation, which
            // onEvent matches.
            Router.build("/goodstart/occupation/common").withString("type", "occupation_changed_holder").navigation();
        } else if (vId == R.id.view_holder_address) {
            // Closes the soft keyboard so it does not cover the area picker.
            KeyboardUtils.hideKeyboard(this, nameEdit);
            showAreaPicker();
        } else if (vId == R.id.view_holder_renewal_succeed) {
            showNoticeDialog(true);
        } else if (vId == R.id.view_holder_invalid) {
            showNoticeDialog(false);
        } else if (vId == R.id.tv_next) {
            // Checks run in a fixed order and stop at the first failure with a toast. Each passed
            // value is written into insured, so later steps read the values already stored.
            if (insured.getKinship() == -1) {
                toast("请选择投保人是被保人的(关系)");
                return;
            }

            // The scheme stores the effective date with a time part; the validators here are given
            // date-only strings.
            String effectiveDate = DateUtils.convertDatePattern(orderDetail.getScheme().getEffectiveDate(),
                    "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");

            // 1. 验证姓名
            String temp;
            try {
                // The validator gets the certificate type and holder role as well as the name; the
                // normalized result is stored trimmed and upper-cased.
                temp = InsuredInfoValidator.normalizeName(nameEdit.getText().toString().trim(),
                        insured.getCertiType(), IdentityType.Holder);
            } catch (ValidationException e) {
                nameEdit.getText().clear();
                nameEdit.requestFocus();
                toast(e.getMessage());
                return;
            }
            // Upper-casing keeps Latin names consistent; the certificate number below is
            // upper-cased the same way, so a trailing lowercase 'x' is checked and stored as 'X'.
            insured.setRealName(temp.trim().toUpperCase());

            // 2. 验证证件号码
            try {
                // The field is cleared and focused when this fails, so the user retypes it from
                // scratch.
                InsuredInfoValidator.validateCertificateNo(insured.getCertiType(),
                        certiNoEdit.getText().toString().trim().toUpperCase(), effectiveDate,
                        IdentityType.Holder);
            } catch (ValidationException e) {
                certiNoEdit.getText().clear();
                certiNoEdit.requestFocus();
                toast(e.getMessage());
                return;
            }
            // Stored only after validation passes, so the person-details check below sees the
            // number that was accepted.
            insured.setCertiNo(certiNoEdit.getText().toString().trim().toUpperCase());

            // 3. 验证出生日期、性别、证件有效期
            try {
                // Birthday and gender come from insured, set by the ID-card watcher or pre-fill,
                // not from any field read here. The certificate validity is checked against both
                // today and the effective date.
                InsuredInfoValidator.validatePersonDetails(insured.getCertiType(), insured.getCertiNo(),
                        insured.getBirthday(), insured.getGender(), effectiveDate, IdentityType.Holder);
                InsuredInfoValidator.validateCertificateValidity(insured.getCertiType(), insured.getCertiValidTo(),
                        insured.getBirthday(), DateUtils.formatNow("yyyy-MM-dd"), effectiveDate,
                        IdentityType.Holder);
            } catch (ValidationException e) {
                toast(e.getMessage());
                return;
            }

            // 4. 验证是否抽烟
            if (insured.getSmoking() == -1) {
                // Smoking is only set through the radio group listener, so it stays -1 until one
                // of the two buttons is checked.
                toast("请选择投保人是否吸烟");
                return;
            }

            // 5. 投保人、被保人关系为配偶时，验证婚姻状况
            if (insured.getKinship() == RelationShip.Spouse.getValue()) {
                // A spouse relationship uses its own marital check, which also receives the
                // kinship value; any other relationship gets the general marital status check.
                try {
                    InsuredInfoValidator.validateSpouseMarital(insured.getKinship(), insured.getCertiType(), insured.getMarriage(),
                            insured.getBirthday(), insured.getGender(), effectiveDate, IdentityType.Holder);
                } catch (ValidationException e) {
                    toast(e.getMessage());
                    return;
                }
            } else {
                try {
                    InsuredInfoValidator.validateMaritalStatus(insured.getCertiType(), insured.getMarriage(),
                            insured.getBirthday(), insured.getGender(), effectiveDate, IdentityType.Holder);
                } catch (ValidationException e) {
                    toast(e.getMessage());
                    return;
                }
            }

            // 6. 验证职业
            if (TextUtils.isEmpty(insured.getOccupationCode()) ||
                    TextUtils.isEmpty(insured.getOccupation())) {
                // Both the code and the display name must be set; setOccupation stores them
                // together from the occupation event or pre-fill.
                toast("请选择投保人职业");
                return;
            }

            // 7. 验证通信地址
            try {
                // 特殊渠道的特殊校验
                if (isSpecialChannel()) {
                    // For the special channel the area, town and detail are checked together, and
                    // the town text is saved as the area addition with control characters removed.
                    InsuredInfoValidator.validateAddress(insured.getAddrArea(), townEdit.getText().toString().trim(),
                            addressDetailEdit.getText().toString().trim(), IdentityType.Holder);
                    insured.setAddrAreaAddition(
                            InsuredInfoValidator.stripControlChars(townEdit.getText().toString().trim()));
                } else {
                    InsuredInfoValidator.validateAddressDetail(insured.getAddrArea(), addressDetailEdit.getText().toString().trim(),
                            IdentityType.Holder);
                }
            } catch (ValidationException e) {
                // Focus goes to the detail field for both address paths, even when the town field
                // caused the failure.
                addressDetailEdit.requestFocus();
                toast(e.getMessage());
                return;
            }
            // The detail is stored only after the address check passes, with control characters
            // removed.
            insured.setAddrDetail(InsuredInfoValidator.stripControlChars(addressDetailEdit.getText().toString().trim()));

            // 8. 验证邮编
            try {
                // Each of the following field checks clears and focuses its field on failure
                // before showing the validator's message.
                InsuredInfoValidator.validatePostalCode(postCodeEdit.getText().toString().trim());
            } catch (ValidationException e) {
                postCodeEdit.getText().clear();
                postCodeEdit.requestFocus();
                toast(e.getMessage());
                return;
            }
            insured.setPostCode(postCodeEdit.getText().toString().trim());

            // 9. 验证手机号
            try {
                InsuredInfoValidator.validateMobile(phoneEdit.getText().toString().trim(), IdentityType.Holder);
            } catch (ValidationException e) {
                phoneEdit.getText().clear();
                phoneEdit.requestFocus();
                toast(e.getMessage());
                return;
            }
            insured.setPhone(phoneEdit.getText().toString().trim());

            // 10. 验证续期转账成功通知方式
            if (insured.getRenewalTransferNotifyMethod() == -1) {
                toast("请选择续期转账成功通知书发送方式");
                return;
            }

            // 11. 验证保单年度报告及失效通知方式
            if (insured.getAnnalReportAndInvalidationNotifyMethod() == -1) {
                toast("请选择保单年度报告及失效通知书发送方式");
                return;
            }

            // 12. 验证e-mail
            if ((insured.getRenewalTransferNotifyMethod() == NoticeType.Email.getValue() ||
                    insured.getAnnalReportAndInvalidationNotifyMethod() == NoticeType.Email.getValue()) &&
                    TextUtils.isEmpty(emailEdit.getText().toString().trim())) {
                // E-mail becomes required when either notice method is set to E-mail; the format
                // check below runs after this in both cases.
                toast("服务方式选择E-mail，则E-mail必填");
                return;
            }

            try {
                // The e-mail text is passed to validateEmail even when no notice method uses
                // E-mail.
                InsuredInfoValidator.validateEmail(emailEdit.getText().toString().trim());
            } catch (ValidationException e) {
                emailEdit.getText().clear();
                emailEdit.requestFocus();
                toast(e.getMessage());
                return;
            }
            insured.setEmail(emailEdit.getText().toString().trim());

            // 13. 投保人为被保人本人时，验证【生日/性别】是否与保障方案一致
            if (insured.isSelf()) {
                // When the holder is the insured, birthday and gender must match the scheme
                // exactly, because the same person is later saved as the insured without being
                // entered again.
                if (!TextUtils.equals(insured.getBirthday(), orderDetail.getScheme().getInsuredBirthday())) {
                    toast("出生日期与保障方案中选择的不一致");
                    return;
                }
                if (insured.getGender() != orderDetail.getScheme().getInsuredGender()) {
                    toast("性别与保障方案中选择的不一致");
                    return;
                }
            }

            //14. 如果年龄大于等于60周岁，弹出录音说明
            if (DateUtils.getYearsBetween(insured.getBirthday(), effectiveDate,
                    "yyyy-MM-dd") >= (60)) {
                // A holder aged 60 or over on the effective date first sees the recording notice,
                // whose confirm button performs the same full save as the branch below.
                showRecordingDialog();
            } else {
                // A full request sends the notice methods and e-mail as well and goes through
                // saveHolder.
                submitHolder(true);
            }
        }

    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Any other id, such as the -1 sent when the group is cleared, leaves the stored smoking
        // value unchanged.
        if (checkedId == R.id.rb_holder_smoke_yes) {
            insured.setSmoking(1);
        } else if (checkedId == R.id.rb_holder_smoke_no) {
            insured.setSmoking(0);
        }
    }

    @Override
    public void onEvent(EventBus.Event event) {
        // Events can arrive after the screen has finished; they are dropped instead of touching
        // released state.
        if (isFinished() || event == null) return;

        if (TextUtils.equals(event.getTag(), "occupation_changed_holder")) {
            // The stored occupation name has the form "name3 (name1-name2)"; setOccupation adds
            // the code only to the text shown.
            OccupationEvent content = (OccupationEvent) event.getContent();
            if (content != null)
                setOccupation(content.getName3() + " (" + content.getName1() + "-"
                        + content.getName2() + ")", content.getCode());
        } else if (TextUtils.equals(event.getTag(), "order_need_to_save")) {
            // Another screen asked for the order to be saved, and this one closes.
            finish();
        } else if (TextUtils.equals(event.getTag(), "order_saved_insured")) {
            // Updates from later steps are copied into the order so a later navigation from here
            // carries them forward.
            InsuredInfo content = (InsuredInfo) event.getContent();
            if (orderDetail != null && content != null) {
                orderDetail.setInsured(content);
            }
        } else if (TextUtils.equals(event.getTag(), "order_saved_beneficiary")) {
            ArrayList content = (ArrayList) event.getContent();
            if (orderDetail != null && content != null) {
                orderDetail.setBeneficiaries(content);
            }
        } else if (TextUtils.equals(event.getTag(), "order_saved_health")) {
            ArrayList content = (ArrayList) event.getContent();
            if (orderDetail != null && content != null) {
                orderDetail.setHealthRepresents(content);
            }
        } else if (TextUtils.equals(event.getTag(), "order_saved_financial")) {
            ArrayList content = (ArrayList) event.getContent();
            if (orderDetail != null && content != null) {
                orderDetail.setFinanceRepresents(content);
            }
        }
    }

    @Override
    public void onSaveResult(boolean isSuccess, int type, CheckInfo checkInfo) {
        // Failed saves do nothing here; any error is left to the presenter.
        if (!isSuccess) return;

        // Reset first so the next request checks similarity again unless a branch below or the
        // similarity dialog sets the flag.
        ignoreSimilarity = false;

        switch (type) {
            case 1: {
                // A similar existing person triggers the confirmation dialog; continuing repeats
                // the full holder save with ignoreSimilarity set.
                if (checkInfo != null && checkInfo.isSimilar()) {
                    showSimilarityDialog(true);
                } else {
                    // The saved holder is recorded in the order, and the last saved step becomes
                    // the holder step.
                    orderDetail.setHolder(insured);
                    orderDetail.setLastSavedEditStep(EditStatus.ToHolder.getValue());

                    // When the holder is the insured, the same data is saved again as the insured
                    // with similarity ignored, and the result comes back here. Otherwise the
                    // insured screen is opened and other screens get the saved holder.
                    if (insured.isSelf()) {
                        ignoreSimilarity = true;
                        submitHolder(false);
                    } else {
                        Router.build("/goodstart/insured").withParcelable("detail", orderDetail).navigation();
                        EventBus.instance().post("order_saved_holder", insured);
                    }
                }
                break;
            }
            // Mirrors case 1 for the insured save: a similarity match reopens the dialog, which
            // resubmits through saveAsInsured, and otherwise the order moves on to the beneficiary
            // screen.
            case 2: {
                if (checkInfo != null && checkInfo.isSimilar()) {
                    showSimilarityDialog(false);
                } else {
                    orderDetail.setInsured(insured);
                    orderDetail.setLastSavedEditStep(EditStatus.ToInsured.getValue());
                    Router.build("/goodstart/beneficiary").withParcelable("detail", orderDetail).navigation();
                    EventBus.instance().post("order_saved_insured", insured);
                }
                break;
            }
            // Navigates without any similarity check; self-insured holders go on to the
            // beneficiary screen and others to the insured screen.
            case 3: {
                if (insured.isSelf()) {
                    orderDetail.setLastSavedEditStep(EditStatus.ToInsured.getValue());
                    Router.build("/goodstart/beneficiary").withParcelable("detail", orderDetail).navigation();
                    EventBus.instance().post("order_saved_insured", insured);
                } else {
                    orderDetail.setLastSavedEditStep(EditStatus.ToHolder.getValue());
                    Router.build("/goodstart/insured").withParcelable("detail", orderDetail).navigation();
                    EventBus.instance().post("order_saved_holder", insured);
                }
                break;
            }
        }
    }

    /**
     * Each list position is looked up from the saved value before the matching setter runs, so the
     * dialogs open with the saved choice selected.
     */
    private void fillFromInsured(InsuredInfo insuredInfo) {
        if (insuredInfo == null) return;
        // RelationShip.fromValue may return Unknown; setRelationship then leaves kinship and the
        // row text unchanged.
        relationshipPosition = RelationShip.getPosition(insuredInfo.getKinship());
        setRelationship(RelationShip.fromValue(insuredInfo.getKinship()));
        setRealName(insuredInfo.getRealName());
        setNation(insuredInfo.getNation());
        setCertiType(insuredInfo.getCertiType());
        setBirthday(insuredInfo.getBirthday());
        setGender(insuredInfo.getGender());
        setCertiNo(insuredInfo.getCertiNo());
        setCertiValidTo(insuredInfo.getCertiValidTo());
        setSmoking(insuredInfo.getSmoking());
        maritalPosition = MaritalStatus.getPosition(insuredInfo.getMarriage());
        setMarital(MaritalStatus.fromValue(insuredInfo.getMarriage()));
        setOccupation(insuredInfo.getOccupation(), insuredInfo.getOccupationCode());
        setAddress(insuredInfo.getAddrArea(), insuredInfo.getAddrCode());
        setAddressDetail(insuredInfo.getAddrAreaAddition(), insuredInfo.getAddrDetail());
        setPostCode(insuredInfo.getPostCode());
        setPhone(insuredInfo.getPhone());
        renewalNoticePosition = NoticeType.getPosition(insuredInfo.getRenewalTransferNotifyMethod());
        setRenewalNotify(NoticeType.fromValue(insuredInfo.getRenewalTransferNotifyMethod()));
        annalNoticePosition = NoticeType.getPosition(insuredInfo.getAnnalReportAndInvalidationNotifyMethod());
        setAnnalNotify(NoticeType.fromValue(insuredInfo.getAnnalReportAndInvalidationNotifyMethod()));
        setEmail(insuredInfo.getEmail());
    }

    /**
     * Null or Unknown values are ignored, so an unset relationship is still caught by the kinship
     * check in the next-button handler.
     */
    private void setRelationship(RelationShip relationship) {
        if (relationship != null && relationship.getValue() != RelationShip.Unknown.getValue()) {
            insured.setKinship(relationship.getValue());
            relationshipView.setRightText(relationship.getName());
        }
    }

    private void setRealName(String realName) {
        insured.setRealName(realName);
        nameEdit.setText(insured.getRealName());
    }

    private void setNation(String nation) {
        if (TextUtils.isEmpty(nation)) return;
        insured.setNation(nation);
        nationView.setRightText(insured.getNation());
    }

    private void setCertiType(int certiType) {
        if (certiType == -1) return;
        insured.setCertiType(certiType);
        // Only the certificate type name is shown; the type is never edited on this screen, only
        // pre-filled.
        certiTypeView.setRightText(CertificateType.fromValue(insured.getCertiType()).getName());
    }

    private void setCertiNo(String certiNo) {
        insured.setCertiNo(certiNo);
        certiNoEdit.setText(insured.getCertiNo());
    }

    private void setBirthday(String birthday) {
        insured.setBirthday(birthday);
        birthdayView.setRightText(insured.getBirthday());
    }

    /**
     * The gender row is only a display; values come from the ID-card watcher or pre-fill.
     */
    private void setGender(int gender) {
        insured.setGender(gender);
        genderView.setRightText(Gender.fromValue(insured.getGender()).getName());
    }

    private void setCertiValidTo(String certiValidTo) {
        insured.setCertiValidTo(certiValidTo);
        validityView.setRightText(insured.getCertiValidTo());
    }

    /**
     * Only checks the radio button; the stored smoking value is written by onCheckedChanged when
     * the group reports the change. Any value other than 0 or 1 clears the group.
     */
    private void setSmoking(int smoking) {
        if (smoking == 1) smokingGroup.check(R.id.rb_holder_smoke_yes);
        else if (smoking == 0) smokingGroup.check(R.id.rb_holder_smoke_no);
        else smokingGroup.check(-1);
    }

    private void setMarital(MaritalStatus maritalStatus) {
        if (maritalStatus == null || maritalStatus.getValue() == MaritalStatus.Unknown.getValue())
            return;
        insured.setMarriage(maritalStatus.getValue());
        maritalView.setRightText(maritalStatus.getName());
    }

    /**
     * The name and code are stored unchanged; only the displayed text is altered.
     */
    private void setOccupation(String occupationName, String occupationCode) {
        insured.setOccupation(occupationName);
        insured.setOccupationCode(occupationCode);

        // 展示时在末尾括号内追加职业代码
        if (!TextUtils.isEmpty(occupationName)) {
            // The last character is treated as the closing parenthesis. For example "Teacher
            // (Edu-School)" with code "0101" is shown as "Teacher (Edu-School,0101)".
            occupationName = occupationName.substring(0, occupationName.length() - 1) +
                    "," + occupationCode + ")";
        }
        jobView.setRightText(occupationName);
    }

    private void setAddress(String address, String addrCode) {
        insured.setAddrArea(address);
        insured.setAddrCode(addrCode);
        addressView.setRightText(insured.getAddrArea());
    }

    /**
     * The town is only filled when a non-empty value is saved, while the detail is always set,
     * even to null.
     */
    private void setAddressDetail(String addrAreaAddition, String addrDetail) {
        if (!TextUtils.isEmpty(addrAreaAddition)) {
            insured.setAddrAreaAddition(addrAreaAddition);
            townEdit.setText(insured.getAddrAreaAddition());
        }

        insured.setAddrDetail(addrDetail);
        addressDetailEdit.setText(insured.getAddrDetail());
    }

    private void setPostCode(String postCode) {
        insured.setPostCode(postCode);
        postCodeEdit.setText(insured.getPostCode());
    }

    private void setPhone(String phone) {
        insured.setPhone(phone);
        phoneEdit.setText(insured.getPhone());
    }

    /**
     * Null or Unknown values leave both the stored method and the row text unchanged;
     * setAnnalNotify below follows the same rule.
     */
    private void setRenewalNotify(NoticeType noticeType) {
        if (noticeType == null || noticeType.getValue() == NoticeType.Unknown.getValue()) return;
        insured.setRenewalTransferNotifyMethod(noticeType.getValue());
        renewalNoticeView.setRightText(noticeType.getName());
    }

    private void setAnnalNotify(NoticeType noticeType) {
        if (noticeType == null || noticeType.getValue() == NoticeType.Unknown.getValue()) return;
        insured.setAnnalReportAndInvalidationNotifyMethod(noticeType.getValue());
        annalNoticeView.setRightText(noticeType.getName());
    }

    private void setEmail(String email) {
        if (TextUtils.isEmpty(email)) return;
        insured.setEmail(email);
        emailEdit.setText(insured.getEmail());
    }

    private void showRelationshipDialog() {
        DialogList<RelationShip> dialog = new DialogList<>(this);
        // Each list dialog follows the same pattern: adapter from the enum's default list, a
        // 1-unit divider, a cancel button, and the remembered position preselected.
        dialog.setAdapter(new SimpleCenterDialogListAdapter<>(RelationShip.getDefault()));
        dialog.setItemDecoration(new DividerDecoration.Builder(this)
                .setHeight(com.app.base.R.dimen.divider_1)
                .setColorResource(com.app.base.R.color.default_bg_divider)
                .build());
        dialog.showBottomCancel();
        // The saved position is written only when a row is clicked, so cancelling keeps the
        // earlier choice.
        dialog.selectPosition(relationshipPosition);
        dialog.setOnItemClickCallback(new DialogList.ItemClickCallback<RelationShip>() {
            @Override
            public void onItemClick(RelationShip relationShip, int position) {
                relationshipPosition = position;
                setRelationship(relationShip);
            }
        });
        dialog.show();
    }

    private void showValidityDialog() {
        DialogList<CertificateValidity> dialog = new DialogList<>(this);
        dialog.setAdapter(new SimpleCenterDialogListAdapter<>(CertificateValidity.getDefault()));
        dialog.setItemDecoration(new DividerDecoration.Builder(this)
                .setHeight(com.app.base.R.dimen.divider_1)
                .setColorResource(com.app.base.R.color.default_bg_divider)
                .build());
        dialog.showBottomCancel();
        dialog.selectPosition(validityPosition);
        dialog.setOnItemClickCallback(new DialogList.ItemClickCallback<CertificateValidity>() {
            @Override
            public void onItemClick(CertificateValidity certificateValidity, int position) {
                validityPosition = position;
                // The long-term option stores its display string as the validity; any other option
                // opens the date picker for a concrete end date.
                if (certificateValidity.getValue() == CertificateValidity.Long.getValue()) {
                    setCertiValidTo(certificateValidity.getShowStr());
                } else {
                    showValidityPicker();
                }
            }
        });

        dialog.show();
    }

    private void showValidityPicker() {
        // The picker starts from today's date. validityPosition is already updated, even if no
        // date is then chosen.
        picker.showTimePickerWithLimit(this, DateUtils.formatNow("yyyy-MM-dd"), -1L,
                false, new PickerDialogHelper.OnDateSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        setCertiValidTo(DateUtils.formatDate(date, "yyyy-MM-dd"));
                    }
                }, null);
    }

    private void showMaritalDialog() {
        DialogList<MaritalStatus> dialog = new DialogList<>(this);
        dialog.setAdapter(new SimpleCenterDialogListAdapter<>(MaritalStatus.getDefault()));
        dialog.setItemDecoration(new DividerDecoration.Builder(this)
                .setHeight(com.app.base.R.dimen.divider_1)
                .setColorResource(com.app.base.R.color.default_bg_divider)
                .build());
        dialog.showBottomCancel();
        dialog.selectPosition(maritalPosition);
        dialog.setOnItemClickCallback(new DialogList.ItemClickCallback<MaritalStatus>() {
            @Override
            public void onItemClick(MaritalStatus maritalStatus, int position) {
                maritalPosition = position;
                setMarital(maritalStatus);
            }
        });

        dialog.show();
    }

    private void showAreaPicker() {
        // Runs only after the keyboard is hidden in onClick.
        picker.showAreaPicker(this, new PickerDialogHelper.OnAreaSelectListener() {
            @Override
            public void onAreaSelect(ProvinceInfo provinceInfo, CityInfo cityInfo, AreaInfo areaInfo) {
                // Province, city and area names are joined with no separator; only the area's code
                // is kept as the address code.
                String address = provinceInfo.getName() + cityInfo.getName() + areaInfo.getName();
                setAddress(address, areaInfo.getCode());
            }
        });

    }

    /**
     * One dialog serves both notice rows: isRenewal picks the option list, the remembered position
     * and which setter receives the choice.
     */
    private void showNoticeDialog(final boolean isRenewal) {
        DialogList<NoticeType> dialog = new DialogList<>(this);
        dialog.setAdapter(new SimpleCenterDialogListAdapter<>(isRenewal ? NoticeType.getRenewal() :
                NoticeType.getInvalid()));
        dialog.setItemDecoration(new DividerDecoration.Builder(this)
                .setHeight(com.app.base.R.dimen.divider_1)
                .setColorResource(com.app.base.R.color.default_bg_divider)
                .build());
        dialog.showBottomCancel();
        // Renewal and annual-report choices keep separate positions, so each row reopens on its
        // own last pick.
        dialog.selectPosition(isRenewal ? renewalNoticePosition : annalNoticePosition);
        dialog.setOnItemClickCallback(new DialogList.ItemClickCallback<NoticeType>() {
            @Override
            public void onItemClick(NoticeType noticeType, int position) {
                if (isRenewal) {
                    renewalNoticePosition = position;
                    setRenewalNotify(noticeType);
                } else {
                    annalNoticePosition = position;
                    setAnnalNotify(noticeType);
                }
            }
        });

        dialog.show();
    }

    private void showSimilarityDialog(final boolean proceed) {
        final DialogConfirm dialog = new DialogConfirm(this);
        // The dialog cannot be dismissed without a choice: modify leaves the form for editing, and
        // continue resubmits.
        dialog.setCancelableWithListener(false, null);
        dialog.setWidthScale(0.9f);
        dialog.setTitleHintRes(R.string.please_insure_hint2);
        dialog.setAdapter(new DialogConfirmInfoAdapter(insured.getConfirmInfo()));
        dialog.setNegativeTextRes(R.string.modify, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                ignoreSimilarity = false;
            }
        });
        dialog.setPositiveTextRes(R.string.go_on, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                ignoreSimilarity = true;
                // Resubmits the same way as the request that found the match: true goes through
                // saveHolder and false through saveAsInsured.
                submitHolder(proceed);
            }
        }).show();
    }

    // 判断是否是特殊渠道的登录用户
    private boolean isSpecialChannel() {
        try {
            // Computed once and cached for the life of the screen; a user with no valid account
            // info counts as not special.
            if (channelFlag == -1) {
                UserInfo userInfo = AccountManager.getUserInfo();
                if (AccountManager.isValid(userInfo)) {
                    String id = userInfo.getUser().getAgentOrganId();
                    // Only agent organization ids starting with "104" or "127" count as special;
                    // an empty id does not.
                    if (TextUtils.isEmpty(id) || !(id.startsWith("104") || id.startsWith("127")))
                        channelFlag = 0;
                    else channelFlag = 1;
                } else {
                    channelFlag = 0;
                }
            }

            return channelFlag == 1;
        } catch (Exception e) {
            // Any exception gives false without caching a result, so the next call tries again.
            return false;
        }
    }

    // 年龄大于等于60周岁，录音说明
    private void showRecordingDialog() {
        // Shows the recording notice; its only button dismisses it and goes on with the full
        // holder save.
        final CustomDialog recordingDialog = new CustomDialog(this, false);
        recordingDialog.setBodyRes(R.string.good_start_need_recording_desc);
        recordingDialog.setPositiveButtonResWithListener(R.string.confirm, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (recordingDialog != null) recordingDialog.dismiss();
                // The same full save as holders under 60 get directly.
                submitHolder(true);
            }
        });
        recordingDialog.show();
    }

    /**
     * Builds the request from insured alone; numeric codes are sent as strings and
     * ignoreSimilarity as a boolean.
     */
    private void submitHolder(boolean needFullRequest) {
        HashMap<String, Object> params = new HashMap<>();
        // Included in both request forms, so the similarity dialog and the self-insured chain
        // control whether the server skips the check.
        params.put("ignoreSimilarity", ignoreSimilarity);
        params.put("realName", insured.getRealName());
        params.put("certiType", String.valueOf(insured.getCertiType()));
        params.put("certiNo", insured.getCertiNo());
        params.put("certiValidTo", insured.getCertiValidTo());
        params.put("birthday", insured.getBirthday());
        params.put("gender", String.valueOf(insured.getGender()));
        params.put("nation", insured.getNation());
        params.put("marriage", String.valueOf(insured.getMarriage()));
        params.put("smoking", String.valueOf(insured.getSmoking()));
        params.put("occupation", insured.getOccupation());
        params.put("occupationCode", insured.getOccupationCode());
        params.put("kinship", String.valueOf(insured.getKinship()));
        params.put("addrCode", insured.getAddrCode());
        params.put("addrArea", insured.getAddrArea());
        params.put("addrAreaAddition", insured.getAddrAreaAddition());
        params.put("addrDetail", insured.getAddrDetail());
        params.put("postCode", insured.getPostCode());
        params.put("phone", insured.getPhone());

        // Only the full holder request carries e-mail and notice methods; the save-as-insured
        // request sends the shared personal fields alone.
        if (needFullRequest) {
            params.put("email", insured.getEmail());
            params.put("renewalTransferNotifyMethod", String.valueOf(insured.getRenewalTransferNotifyMethod()));
            params.put("annalReportAndInvalidationNotifyMethod", String.valueOf(insured.getAnnalReportAndInvalidationNotifyMethod()));

            ((GoodStartHolderContract.Presenter) getPresenter()).saveHolder(orderDetail.getOrderNo(), params);
        } else {
            ((GoodStartHolderContract.Presenter) getPresenter()).saveAsInsured(orderDetail.getOrderNo(), params);
        }

    }

}
