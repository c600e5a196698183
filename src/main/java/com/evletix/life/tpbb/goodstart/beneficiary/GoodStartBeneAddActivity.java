/*
 * Collects one beneficiary for a good-start order and, once its checks pass, posts it on the event
 * bus under "beneficiary_add" and closes the screen. The order detail comes in as the "detail"
 * intent extra, and initData closes the screen unless the scheme's effective date, the holder and
 * the insured are all present. Every edit goes into a single BeneficiaryInfo that lives as long as
 * the screen; each picker dialog writes both that record and the matching ItemView text, and the
 * index fields remember which row to preselect next time. validate runs InsuredInfoValidator
 * checks in a fixed order and stops at the first hard error, while relationship conflicts with
 * code 1 are collected and shown in a confirm dialog before saving.
 */
package com.evletix.life.tpbb.goodstart.beneficiary;

import android.support.annotation.IdRes;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.account.InsuredInfoValidator;
import com.app.base.data.enums.CertificateType;
import com.app.base.data.enums.CertificateValidity;
import com.app.base.data.enums.IdentityType;
import com.app.base.data.enums.RelationShip;
import com.app.base.data.model.InsuredInfo;
import com.app.base.util.PickerDialogHelper;
import com.app.base.ui.base.AppMVPActivity;
import com.app.base.ui.dialog.confirm.DialogConfirm;
import com.app.base.ui.dialog.dialoglist.DialogList;
import com.app.base.ui.dialog.dialoglist.SimpleCenterDialogListAdapter;
import com.app.base.ui.widgets.ItemView;
import com.evletix.life.tpbb.goodstart.R;
import com.evletix.life.tpbb.goodstart.model.BeneficiaryInfo;
import com.evletix.life.tpbb.longinsurance.data.model.BeneficiaryOrderInfo;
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
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 新增受益人
 */
@Route(path = "/goodstart/beneficiary/add")
public class GoodStartBeneAddActivity extends AppMVPActivity implements RadioGroup.OnCheckedChangeListener, GoodStartBeneAddContract.View {

    private ItemView sameAsHolderView; // 与投保人相同
    private EditText nameInput; // 姓名
    private ItemView relationshipView; // 与被保人关系

    private ItemView credentialsTypeView; // 证件类型
    private EditText credentialsNumInput; // 证件号码

    private ItemView birthdayView; // 出生日期
    private RadioGroup genderGroup; // 性别
    private RadioButton maleButton; // 性别相关，男
    private RadioButton femaleButton; // 性别相关，女

    private ItemView validityView; // 证件有效期
    private ItemView orderView; // 受益顺序
    private EditText ratioInput; // 受益比例

    /**
     * Rows last picked in the certificate-type, validity and relationship dialogs, passed to
     * selectPosition so a reopened dialog highlights the previous choice; -1 means nothing picked
     * yet, and the same-as-holder reset returns these three to their starting values.
     */
    private int certiTypeIndex = 0;
    private int validityIndex = -1;
    private int relationIndex = -1;
    /**
     * Zero-based row in the order dialog; the stored sequence is always orderIndex + 1, so row 0
     * gives sequence 1, matching the default label set in initData.
     */
    private int orderIndex = 0;

    /**
     * Created in initData and released in onDestroy; it stays null when initData closes the screen
     * early, which is why onDestroy checks it.
     */
    private PickerDialogHelper datePicker;
    /**
     * Holder and insured from the order detail: the holder is the source for the same-as-holder
     * copy, and both are compared against the beneficiary at the end of validate.
     */
    private InsuredInfo holderInfo;
    private InsuredInfo insuredInfo;

    private GoodStartOrderDetailInfo orderDetail;
    /**
     * The one record that all listeners, dialogs and validate read and write; it is created in
     * initData after the order detail has been accepted.
     */
    private BeneficiaryInfo beneficiaryInfo;

    @Override
    protected MvpContract.Presenter createPresenter() {
        // Delegates to newPresenter, which builds the contract-typed presenter with this activity
        // as its view.
        return newPresenter();
    }

    protected GoodStartBeneAddContract.Presenter newPresenter() {
        return new GoodStartBeneAddPresenter(this);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_good_start_beneficiary_add;
    }

    /**
     * 返回按钮文字
     */
    @Override
    protected int getLeftText() {
        return R.string.return_btn;
    }

    @Override
    protected void initView() {
        // Binds every input once; initData and initListener use these fields, so the lookups have
        // to be done before those run.
        super.initView();

        sameAsHolderView = getView(R.id.view_beneficiary_same_with_holder);

        nameInput = getView(R.id.et_beneficiary_name);
        relationshipView = getView(R.id.view_relationship_with_applicant);

        credentialsTypeView = getView(R.id.view_beneficiary_credentials_type);
        credentialsNumInput = getView(R.id.et_beneficiary_credentials_num);

        birthdayView = getView(R.id.view_beneficiary_birthday);
        genderGroup = getView(R.id.rg_beneficiary_gender);
        maleButton = getView(R.id.rb_beneficiary_gender_male);
        femaleButton = getView(R.id.rb_beneficiary_gender_female);

        validityView = getView(R.id.view_beneficiary_credentials_validity);
        orderView = getView(R.id.view_beneficiary_order);
        ratioInput = getView(R.id.et_benneficiary_ratio);
    }

    @Override
    protected void initData() {
        super.initData();
        // Rejects the order unless it has a scheme with a non-empty effective date, an insured and
        // a holder; validate later reformats that effective date and compares against both parties
        // without null checks.
        orderDetail = getIntent().getParcelableExtra("detail");
        if (orderDetail == null || orderDetail.getScheme() == null || TextUtils.isEmpty(orderDetail.getScheme().getEffectiveDate())
                || orderDetail.getInsured() == null || orderDetail.getHolder() == null) {
            toast("信息有误");
            finish();
            return;
        }
        holderInfo = orderDetail.getHolder();
        insuredInfo = orderDetail.getInsured();

        datePicker = new PickerDialogHelper();
        beneficiaryInfo = new BeneficiaryInfo();

        // Hides the same-as-holder option and its divider when holder and insured share a
        // certificate number, since copying the holder would then give a beneficiary whose number
        // equals the insured's, which validate rejects.
        updateSameWithHolderVisibility(holderInfo.getCertiNo(), insuredInfo.getCertiNo());

        // Starts at sequence 1 so the record and the order row agree before the order dialog is
        // ever opened.
        beneficiaryInfo.setBeneSequence(orderIndex + 1);
        orderView.setRightText("受益顺序 1");
    }

    @Override
    protected void initListener() {
        // 与投保人相同
        sameAsHolderView.setOnClickListener(this);

        // 与被保人关系
        relationshipView.setOnClickListener(this);

        // 证件类型
        credentialsTypeView.setOnClickListener(this);

        // 出生日期
        birthdayView.setOnClickListener(this);

        // 性别
        genderGroup.setOnCheckedChangeListener(this);
        // Birthday and gender start locked; showCertiTypeDialog unlocks them only when a type
        // other than an ID card is chosen, because for ID cards the text watcher below derives
        // both from the number.
        birthdayView.setEnabled(false);
        maleButton.setEnabled(false);
        femaleButton.setEnabled(false);

        // Fires on typing and on every programmatic setText or clear of the number field,
        // including those in the same-as-holder branch, the type dialog and validate; it only acts
        // when the current type is an ID card.
        credentialsNumInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (beneficiaryInfo.isIdCard()) {
                    int gender = -1;
                    long birthday = 0;
                    IdCardInfo idInfo = IdCardUtils.parseIdCard(s.toString());
                    // A parse result fills gender and birth time; without one, birthday becomes
                    // null through formatBirthday(0) and gender becomes -1. The warning toast
                    // appears only when the trimmed text is 18 characters long, so partial input
                    // is cleared silently.
                    if (idInfo != null) {
                        gender = idInfo.getGender();
                        birthday = idInfo.getBirthTime();
                    } else {
                        if (!TextUtils.isEmpty(s) && s.toString().trim().length() == 18) {
                            toast("受益人身份证号不符合规则");
                        }
                    }

                    // 设置出生日期
                    beneficiaryInfo.setBirthday(formatBirthday(birthday));
                    // Shows the derived birthday, then recomputes validity because family-card and
                    // birth-certificate expiry depend on it.
                    birthdayView.setRightText(beneficiaryInfo.getBirthday());

                    // 更新证件有效期
                    updateCertiValidity();

                    // 设置性别
                    beneficiaryInfo.setGender(gender);
                    // Gender 1 checks male, 0 checks female, anything else clears the group; check
                    // also fires onCheckedChanged, which writes the same value back, and a cleared
                    // group leaves gender at -1.
                    if (gender == 1) {
                        genderGroup.check(R.id.rb_beneficiary_gender_male);
                    } else if (gender == 0) {
                        genderGroup.check(R.id.rb_beneficiary_gender_female);
                    } else {
                        genderGroup.check(-1);
                    }
                }
            }
        });

        // 证件有效期
        validityView.setOnClickListener(this);

        // 受益顺序
        orderView.setOnClickListener(this);

        // The next button runs validate, which saves only when every hard check passes.
        getView(R.id.tv_next).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.view_relationship_with_applicant) {// 与被保人关系
            showRelationDialog();
        } else if (id == R.id.view_beneficiary_credentials_type) {// 证件类型
            showCertiTypeDialog();
        } else if (id == R.id.view_beneficiary_birthday) {// 出生日期
            // Hides the keyboard opened from the name field, then opens the birthday picker with
            // today's date as its limit argument.
            KeyboardUtils.hideSoftInput(this, nameInput);
            showBirthdayPicker(DateUtils.formatNow("yyyy-MM-dd"));
        } else if (id == R.id.view_beneficiary_credentials_validity) {// 证件有效期
            showValidityDialog();
        } else if (id == R.id.view_beneficiary_order) {// 受益顺序
            showOrderDialog();
        } else if (id == R.id.view_beneficiary_same_with_holder) {// 与投保人相同
            // Toggles the selection and rebuilds the record from it: selected copies seven holder
            // fields and locks every identity input, while deselected clears those fields to null
            // or -1 and resets the three dialog indices. Order and share stay editable either way.
            sameAsHolderView.setSelected(!sameAsHolderView.isSelected());
            if (sameAsHolderView.isSelected()) {
                beneficiaryInfo.setRealName(holderInfo.getRealName());
                beneficiaryInfo.setKinship(holderInfo.getKinship());
                beneficiaryInfo.setCertiType(holderInfo.getCertiType());
                beneficiaryInfo.setCertiNo(holderInfo.getCertiNo());
                beneficiaryInfo.setBirthday(holderInfo.getBirthday());
                beneficiaryInfo.setGender(holderInfo.getGender());
                beneficiaryInfo.setCertiValidTo(holderInfo.getCertiValidTo());
                nameInput.setEnabled(false);
                relationshipView.setEnabled(false);
                credentialsTypeView.setEnabled(false);
                credentialsNumInput.setEnabled(false);
                birthdayView.setEnabled(false);
                genderGroup.setEnabled(false);
                maleButton.setEnabled(false);
                femaleButton.setEnabled(false);
                validityView.setEnabled(false);
            } else {
                beneficiaryInfo.setRealName(null);
                beneficiaryInfo.setKinship(-1);
                beneficiaryInfo.setCertiType(-1);
                beneficiaryInfo.setCertiNo(null);
                beneficiaryInfo.setBirthday(null);
                beneficiaryInfo.setGender(-1);
                beneficiaryInfo.setCertiValidTo(null);
                certiTypeIndex = 0;
                validityIndex = -1;
                relationIndex = -1;
                nameInput.setEnabled(true);
                relationshipView.setEnabled(true);
                credentialsTypeView.setEnabled(true);
                credentialsNumInput.setEnabled(true);
                birthdayView.setEnabled(true);
                genderGroup.setEnabled(true);
                validityView.setEnabled(true);
            }

            // Refreshes the inputs from the record; -1 kinship or type shows empty text instead of
            // an enum lookup.
            nameInput.setText(beneficiaryInfo.getRealName());
            relationshipView.setRightText(beneficiaryInfo.getKinship() != -1 ?
                    RelationShip.fromValue(beneficiaryInfo.getKinship()).getName() : "");
            credentialsTypeView.setRightText(beneficiaryInfo.getCertiType() != -1 ?
                    CertificateType.fromValue(beneficiaryInfo.getCertiType()).getName() : "");

            // This setText triggers the text watcher, so for an ID card the birthday and gender
            // shown below are the ones the watcher derived from the number, which overwrite the
            // copied holder values.
            credentialsNumInput.setText(beneficiaryInfo.getCertiNo());

            birthdayView.setRightText(beneficiaryInfo.getBirthday());
            if (beneficiaryInfo.getGender() == 1) {
                genderGroup.check(R.id.rb_beneficiary_gender_male);
            } else if (beneficiaryInfo.getGender() == 0) {
                genderGroup.check(R.id.rb_beneficiary_gender_female);
            } else {
                genderGroup.check(-1);
            }
            validityView.setRightText(beneficiaryInfo.getCertiValidTo());
        } else if (id == R.id.tv_next) {// 校验并保存
            validate();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Only the two gender buttons change the record; a cleared group (checkedId -1) leaves
        // gender as it was.
        if (checkedId == R.id.rb_beneficiary_gender_male) {// 性别男
            beneficiaryInfo.setGender(1);
        } else if (checkedId == R.id.rb_beneficiary_gender_female) {// 性别女
            beneficiaryInfo.setGender(0);
        }
    }

    private void updateSameWithHolderVisibility(String holderCertiNo, String insuredCertiNo) {
        // TextUtils.equals treats two null numbers as equal, so the option is also hidden when
        // neither party has a number.
        if (TextUtils.equals(holderCertiNo, insuredCertiNo)) {
            sameAsHolderView.setVisibility(View.GONE);
            getView(R.id.view_beneficiary_same_with_holder_line).setVisibility(View.GONE);
        } else {
            sameAsHolderView.setVisibility(View.VISIBLE);
            getView(R.id.view_beneficiary_same_with_holder_line).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Offers four fixed sequences; the picked row position maps to sequence position + 1, for
     * example the third row gives position 2 and sequence 3, and its label is copied to the order
     * view.
     */
    private void showOrderDialog() {
        final DialogList<BeneficiaryOrderInfo> dialogList = new DialogList<>(this);
        List<BeneficiaryOrderInfo> list = new ArrayList<>();
        list.add(new BeneficiaryOrderInfo(1, "受益顺序 1"));
        list.add(new BeneficiaryOrderInfo(2, "受益顺序 2"));
        list.add(new BeneficiaryOrderInfo(3, "受益顺序 3"));
        list.add(new BeneficiaryOrderInfo(4, "受益顺序 4"));
        dialogList.setAdapter(new SimpleCenterDialogListAdapter<>(list));
        dialogList.setItemDecoration(new DividerDecoration.Builder(this).setHeight(com.app.base.R.dimen.divider_1)
                .setColorResource(com.app.base.R.color.default_bg_divider).build());
        dialogList.showBottomCancel();
        dialogList.selectPosition(orderIndex);
        dialogList.setOnItemClickCallback(new DialogList.ItemClickCallback<BeneficiaryOrderInfo>() {

            @Override
            public void onItemClick(BeneficiaryOrderInfo beneficiaryOrderInfo, int position) {
                GoodStartBeneAddActivity.this.orderIndex = position;
                beneficiaryInfo.setBeneSequence(orderIndex + 1);
                orderView.setRightText(beneficiaryOrderInfo.getText());
            }
        });
        dialogList.show();
    }

    private void showCertiTypeDialog() {
        final DialogList<CertificateType> dialogList = new DialogList<>(this);
        // Builds a new dialog on each open from the certificate types allowed for long-insurance
        // insured persons; certiTypeIndex indexes that list.
        dialogList.setAdapter(new SimpleCenterDialogListAdapter<>(CertificateType.getCertiTypeForLongInsuranceInsured()));
        dialogList.setItemDecoration(new DividerDecoration.Builder(this).setHeight(com.app.base.R.dimen.divider_1)
                .setColorResource(com.app.base.R.color.default_bg_divider).build());
        dialogList.showBottomCancel();
        dialogList.selectPosition(certiTypeIndex);
        dialogList.setOnItemClickCallback(new DialogList.ItemClickCallback<CertificateType>() {
            @Override
            public void onItemClick(CertificateType certificateType, int position) {
                GoodStartBeneAddActivity.this.certiTypeIndex = position;
                // Reselecting the current type does nothing, so entered data survives; a real
                // change resets everything that depends on the type.
                if (beneficiaryInfo.getCertiType() != certificateType.getValue()) {
                    // The type is stored before the number is cleared, so the watcher fired by
                    // clear() already sees the new type.
                    beneficiaryInfo.setCertiType(certificateType.getValue());
                    credentialsTypeView.setRightText(certificateType.getName());

                    // 清空证件号码
                    beneficiaryInfo.setCertiNo(null);
                    credentialsNumInput.getText().clear();

                    // 清空出生日期
                    beneficiaryInfo.setBirthday(null);
                    birthdayView.setRightText(beneficiaryInfo.getBirthday());

                    // 清空性别
                    beneficiaryInfo.setGender(-1);
                    genderGroup.check(-1);

                    // 清空证件有效期，户口本和出生证明不可手动选择有效期
                    beneficiaryInfo.setCertiValidTo(null);
                    validityView.setRightText(beneficiaryInfo.getCertiValidTo());
                    // Family cards and birth certificates get a locked validity field because
                    // updateCertiValidity computes their expiry from the birthday; other types
                    // start empty but editable.
                    if (beneficiaryInfo.getCertiType() == CertificateType.FamilyCard.getValue()
                            || beneficiaryInfo.getCertiType() == CertificateType.Birth.getValue()) {
                        applyValidity(null, false);
                    } else {
                        applyValidity(null, true);
                    }

                    // Ties manual birthday and gender entry to the type: ID cards lock them
                    // because the watcher fills them, other types unlock both buttons and the
                    // birthday view.
                    if (beneficiaryInfo.isIdCard()) {// 身份证，不让手动输入出生日期和性别
                        birthdayView.setEnabled(false);
                        maleButton.setEnabled(false);
                        femaleButton.setEnabled(false);
                    } else {
                        birthdayView.setEnabled(true);
                        maleButton.setEnabled(true);
                        femaleButton.setEnabled(true);
                    }
                }

            }
        });
        dialogList.show();
    }

    /**
     * 与被保人关系
     */
    private void showRelationDialog() {
        final DialogList<RelationShip> dialogList = new DialogList<>(this);
        // The first entry of the default relationship list is removed before display, so
        // relationIndex counts rows in the trimmed list, not in the enum.
        List<RelationShip> relationShipList = RelationShip.getDefault();
        relationShipList.remove(0);
        dialogList.setAdapter(new SimpleCenterDialogListAdapter<>(relationShipList));
        dialogList.setItemDecoration(new DividerDecoration.Builder(this).setHeight(com.app.base.R.dimen.divider_1).setColorResource(com.app.base.R.color.default_bg_divider).build());
        dialogList.showBottomCancel();
        dialogList.selectPosition(relationIndex);
        dialogList.setOnItemClickCallback(new DialogList.ItemClickCallback<RelationShip>() {
            @Override
            public void onItemClick(RelationShip relationShip, int position) {
                GoodStartBeneAddActivity.this.relationIndex = position;
                beneficiaryInfo.setKinship(relationShip.getValue());
                relationshipView.setRightText(relationShip.getName());
            }
        });
        dialogList.show();
    }

    /**
     * 证件有效期
     */
    private void showValidityDialog() {
        final DialogList<CertificateValidity> dialogList = new DialogList<>(this);
        dialogList.setAdapter(new SimpleCenterDialogListAdapter<>(CertificateValidity.getDefault()));
        dialogList.setItemDecoration(new DividerDecoration.Builder(this).setHeight(com.app.base.R.dimen.divider_1).setColorResource(com.app.base.R.color.default_bg_divider).build());
        dialogList.showBottomCancel();
        dialogList.selectPosition(validityIndex);
        dialogList.setOnItemClickCallback(new DialogList.ItemClickCallback<CertificateValidity>() {
            @Override
            public void onItemClick(CertificateValidity validity, int position) {
                GoodStartBeneAddActivity.this.validityIndex = position;
                // The long-term choice stores its display string and keeps the field editable; any
                // other row opens a date picker. validityIndex is updated first, so cancelling
                // that picker still moves the preselected row.
                if (validity.getValue() == CertificateValidity.Long.getValue()) {
                    applyValidity(validity.getShowStr(), true);
                } else {
                    showValidityDatePicker();
                }
            }
        });
        dialogList.show();
    }

    private void showBirthdayPicker(String maxDate) {
        // A picked date is stored as yyyy-MM-dd and then drives updateCertiValidity, the same way
        // a birthday derived from an ID number does.
        datePicker.showTimePickerWithLimit(this, maxDate, 8, false, new PickerDialogHelper.OnDateSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                beneficiaryInfo.setBirthday(formatBirthday(date.getTime()));
                birthdayView.setRightText(beneficiaryInfo.getBirthday());

                // 出生日期变更后更新证件有效期
                updateCertiValidity();
            }
        }, null);
    }

    private void showValidityDatePicker() {
        // A picked expiry is formatted as yyyy-MM-dd and saved through applyValidity with the
        // field kept editable.
        datePicker.showTimePickerWithLimit(this, DateUtils.formatNow("yyyy-MM-dd"), -1, false, new PickerDialogHelper.OnDateSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                applyValidity(DateUtils.formatDate(date, "yyyy-MM-dd"), true);
            }
        }, null);
    }

    private void updateCertiValidity() {
        // Nothing can be derived without both a type and a birthday, so the current validity is
        // left untouched.
        if (beneficiaryInfo.getCertiType() == -1 || TextUtils.isEmpty(beneficiaryInfo.getBirthday())) {// 没有选择证件类型或者没有出生日期
            return;
        }
        // Family-card expiry is the day before the 18th birthday: the year is moved forward by 18,
        // then the day of year is reduced by one. For a birthday on the first day of a year, the
        // lenient Calendar turns day 0 into the last day of the previous year.
        if (beneficiaryInfo.getCertiType() == CertificateType.FamilyCard.getValue()) {// 户口本18周岁
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            calendar.setTime(DateUtils.parseDate(beneficiaryInfo.getBirthday(), "yyyy-MM-dd"));
            calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + 18);
            calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - 1);
            applyValidity(DateUtils.formatTimeMillis(calendar.getTimeInMillis(), "yyyy-MM-dd"), false);
        } else if (beneficiaryInfo.getCertiType() == CertificateType.Birth.getValue()) {// 出生证明5周岁
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            calendar.setTime(DateUtils.parseDate(beneficiaryInfo.getBirthday(), "yyyy-MM-dd"));
            calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + 5);
            calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - 1);
            applyValidity(DateUtils.formatTimeMillis(calendar.getTimeInMillis(), "yyyy-MM-dd"), false);
        } else if (!sameAsHolderView.isSelected()) {
            validityView.setEnabled(true);
        }
    }

    /**
     * Single place that updates the stored validity, the field's enabled state and its text
     * together, so the three cannot drift apart.
     */
    private void applyValidity(String validity, boolean enable) {
        beneficiaryInfo.setCertiValidTo(validity);
        validityView.setEnabled(enable);
        validityView.setRightText(beneficiaryInfo.getCertiValidTo());
    }

    private String formatBirthday(long time) {
        // Zero is the no-date value the watcher passes when parsing fails, and it becomes a null
        // birthday rather than a formatted epoch date.
        return time != 0 ? DateUtils.formatTimeMillis(time, "yyyy-MM-dd") : null;
    }

    private void validate() {
        ArrayList<String> warnings = new ArrayList<>();

        // The scheme's effective date is cut from date-and-time to date only, because every
        // validator call below takes it in yyyy-MM-dd form.
        final String effectiveDate = DateUtils.convertDatePattern(orderDetail.getScheme().getEffectiveDate(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");

        // 姓名
        String realName;
        try {
            // Name rules depend on the certificate type; a rejected name is cleared and focused so
            // the user retypes it, and the first failure ends validate.
            realName = InsuredInfoValidator.normalizeName(nameInput.getText().toString().trim(), beneficiaryInfo.getCertiType(),
                    IdentityType.Beneficiary);
        } catch (ValidationException e) {
            nameInput.getText().clear();
            nameInput.requestFocus();
            toast(e.getMessage());
            return;
        }
        // Stored trimmed and upper-cased; the comparisons with the insured and holder names below
        // use this normalized value.
        beneficiaryInfo.setRealName(realName.trim().toUpperCase());

        // 证件号码
        try {
            // The number is checked in trimmed, upper-cased form; a rejected number is cleared and
            // focused.
            InsuredInfoValidator.validateCertificateNo(beneficiaryInfo.getCertiType(), credentialsNumInput.getText().toString().trim().toUpperCase(),
                    effectiveDate, IdentityType.Beneficiary);
        } catch (ValidationException e) {
            credentialsNumInput.getText().clear();
            credentialsNumInput.requestFocus();
            toast(e.getMessage());
            return;
        }
        String certiNo = credentialsNumInput.getText().toString().trim().toUpperCase();
        beneficiaryInfo.setCertiNo(certiNo);
        // Writes the normalized number back to the field, which fires the watcher again, so for an
        // ID card birthday and gender are re-derived from exactly the number checked below.
        credentialsNumInput.setText(certiNo);

        // Person details and validity share one handler: a failure only shows a toast and keeps
        // every input as entered.
        try {
            InsuredInfoValidator
                    .validatePersonDetails(beneficiaryInfo.getCertiType(), beneficiaryInfo.getCertiNo(), beneficiaryInfo.getBirthday(),
                            beneficiaryInfo.getGender(),effectiveDate, IdentityType.Beneficiary);

            InsuredInfoValidator
                    .validateCertificateValidity(beneficiaryInfo.getCertiType(), beneficiaryInfo.getCertiValidTo(), beneficiaryInfo.getBirthday(),
                            DateUtils.formatNow("yyyy-MM-dd"), effectiveDate, IdentityType.Beneficiary);
        } catch (ValidationException e) {
            toast(e.getMessage());
            return;
        }

        // 校验与被保人关系
        try {
            InsuredInfoValidator.validateBeneficiary(beneficiaryInfo.getKinship(), insuredInfo.getBirthday(), beneficiaryInfo.getBirthday(),
                    insuredInfo.getGender(), beneficiaryInfo.getGender(), insuredInfo.getMarriage(), effectiveDate);
        } catch (ValidationException e) {// 可以忽略的冲突性提示
            // Code 1 marks a relationship conflict the user may accept, so it is only collected;
            // any other code is a hard stop.
            if (e.getCode() == 1) {
                warnings.add(e.getMessage());
            } else {
                toast(e.getMessage());
                return;
            }
        }
        // 受益比例
        int ratio;
        try {
            // Share rules depend on the benefit sequence; the parsed value is a whole percentage,
            // stored as a fraction, so 50 becomes 0.5.
            ratio = InsuredInfoValidator
                    .parseBeneficiaryShare(beneficiaryInfo.getBeneSequence(), ratioInput.getText().toString().trim());
        } catch (ValidationException e) {
            toast(e.getMessage());
            return;
        }
        beneficiaryInfo.setBeneProportion(ratio / 100f);

        // 受益人姓名与被保人相同，拦截
        if (TextUtils.equals(insuredInfo.getRealName(), beneficiaryInfo.getRealName())) {
            toast("受益人姓名不能与被保人姓名相同，请修改");
            return;
        }

        // 受益人证件号和被保人证件号相同，拦截
        if (TextUtils.equals(insuredInfo.getCertiNo(), beneficiaryInfo.getCertiNo())) {
            toast("受益人证件号不能与被保人证件号相同，请修改");
            return;
        }

        // 受益人证件号与投保人相同但姓名不同，拦截
        if (TextUtils.equals(holderInfo.getCertiNo(), beneficiaryInfo.getCertiNo()) && !TextUtils.equals(holderInfo.getRealName(),beneficiaryInfo.getRealName())) {
            toast("受益人证件号与投保人相同，但姓名信息不一致，请修改");
            return;
        }

        // warnings is never null here; any collected warning sends the user through the confirm
        // dialog, otherwise the record is saved at once.
        if (warnings != null && !warnings.isEmpty()) {
            showWarningDialog(warnings);
        } else {
            saveAndFinish();
        }

    }

    private void saveAndFinish() {
        // Publishes the record under "beneficiary_add" before closing, so a listener registered
        // for that key receives it.
        EventBus.getInstance().post("beneficiary_add", beneficiaryInfo);
        finish();
    }

    private void showWarningDialog(List<String> warningInfoList) {
        // Nothing to confirm means no dialog; validate only calls this with a non-empty list.
        if (warningInfoList == null || warningInfoList.isEmpty()) {
            return;
        }

        final DialogConfirm confirmDialog = new DialogConfirm(GoodStartBeneAddActivity.this);
        // The dialog cannot be dismissed by back or outside touch, so the user has to choose
        // between editing and continuing.
        confirmDialog.setCancelableWithListener(false, null);
        confirmDialog.setTitleRes(R.string.please_insure_hint1);
        confirmDialog.setItems(warningInfoList);

        confirmDialog
                .setNegativeTextRes(R.string.modify, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Modify only closes the dialog and leaves the inputs as they are for
                        // further edits.
                        confirmDialog.dismiss();
                    }
                });
        confirmDialog
                .setPositiveTextRes(R.string.go_on, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                        // Continue accepts the warnings and saves the already validated record.
                        saveAndFinish();
                    }
                })
                .show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The picker is only created when initData accepts the order, so it can still be null
        // here.
        if (datePicker != null) {
            datePicker.release();
        }
    }
}
