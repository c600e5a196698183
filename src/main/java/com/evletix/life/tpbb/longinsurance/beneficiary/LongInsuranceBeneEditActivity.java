/*
 * Adds a new beneficiary to a long-term insurance order or edits an existing one; the "tag_event"
 * intent extra picks the mode. initView binds the views and closes the screen for any other tag.
 * initData reads the order detail and, in edit mode, the passed beneficiary with its groupId and
 * childId, then fills the form through set* helpers that write the shared BeneficiaryInfo model
 * and its view together. Picker dialogs, the ID-number watcher, the same-as-holder toggle and scan
 * results all change that one model and keep birthday, gender and validity in step. On submit,
 * validate runs InsuredInfoValidator checks in a fixed order and posts the model on the event bus
 * under the action tag; deleting posts it under "beneficiary_del".
 */
package com.evletix.life.tpbb.longinsurance.beneficiary;

import android.content.Intent;
import android.support.annotation.IdRes;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.account.InsuredInfoValidator;
import com.app.base.data.enums.CertificateType;
import com.app.base.data.enums.CertificateValidity;
import com.app.base.data.enums.ENation;
import com.app.base.data.enums.Gender;
import com.app.base.data.enums.IdentityType;
import com.app.base.data.enums.ImageInfoType;
import com.app.base.data.enums.RelationShip;
import com.app.base.data.model.ConfirmInfo;
import com.app.base.data.model.InsuredInfo;
import com.app.base.ui.base.AppBaseActivity;
import com.app.base.ui.dialog.CustomDialog;
import com.app.base.ui.dialog.confirm.DialogConfirm;
import com.app.base.ui.dialog.dialoglist.DialogList;
import com.app.base.ui.dialog.dialoglist.SimpleCenterDialogListAdapter;
import com.app.base.ui.widgets.ItemView;
import com.app.base.util.PickerDialogHelper;
import com.evletix.life.tpbb.longinsurance.R;
import com.evletix.life.tpbb.longinsurance.basic.DialogOCRInfoAdapter;
import com.evletix.life.tpbb.longinsurance.data.file.ImageUtils;
import com.evletix.life.tpbb.longinsurance.data.model.BeneficiaryInfo;
import com.evletix.life.tpbb.longinsurance.data.model.BeneficiaryInfoEvent;
import com.evletix.life.tpbb.longinsurance.data.model.BeneficiaryOrderInfo;
import com.evletix.life.tpbb.longinsurance.data.model.LongInsuranceOrderDetailInfo;
import com.common.library.event.EventBus;
import com.common.library.ui.base.MaskTransformationMethod;
import com.common.library.ui.base.SimpleTextWatcher;
import com.common.library.ui.widgets.recyclerview.decoration.DividerDecoration;
import com.common.library.utils.DateUtils;
import com.common.library.utils.FileUtils;
import com.common.library.utils.KeyboardUtils;
import com.common.library.utils.ToastUtils;
import com.common.library.utils.idcard.IdCardInfo;
import com.common.library.utils.idcard.IdCardUtils;
import com.common.library.utils.idcard.ValidationException;
import com.kernal.OCRHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Callers must pass "tag_event" set to "beneficiary_edit" or "beneficiary_add" and a "detail"
 * order; edit mode also reads "info", "groupId" and "childId".
 */
@Route(path = "/longinsurance/beneficiary/edit")
public class LongInsuranceBeneEditActivity extends AppBaseActivity implements RadioGroup.OnCheckedChangeListener {
    private EditText nameEdit;
    /**
     * Form rows whose right-hand text shows the matching BeneficiaryInfo field. sameWithHolderView
     * also holds the copy-from-holder toggle in its selected state.
     */
    private ItemView relationshipView, nationView, certiTypeView, birthdayView, validityView, orderView, ratioView, sameWithHolderView;
    private RadioGroup genderGroup;
    private RadioButton maleRadio, femaleRadio;
    private EditText certiNoEdit;
    private View ocrView;
    /**
     * Both come from the order detail. They are the source for the holder copy and the targets of
     * the duplicate checks at the end of validate.
     */
    private InsuredInfo holderInfo, insuredInfo;
    /**
     * Working model of the form. Each set* helper stores its value here first and then shows what
     * the model returns.
     */
    private BeneficiaryInfo beneficiaryInfo;
    private LongInsuranceOrderDetailInfo orderDetailInfo;
    private PickerDialogHelper datePicker;
    /**
     * Chooses add or edit mode and is also the event-bus key that submitBeneficiary posts under.
     */
    private String actionTag;
    /**
     * groupId and childId are read only in edit mode and sent back unchanged with edit and delete
     * events. Each *Position field keeps the last picked row of a list dialog so it opens
     * preselected, and -1 means none. orderPosition is zero-based, one less than the bene
     * sequence.
     */
    private int groupId, childId, nationPosition = -1, certiTypePosition = 0, validityPosition = -1, relationPosition = -1, orderPosition = -1;

    @Override
    protected int getContentViewResId() {
        return R.layout.long_insurance_activity_beneficiary_edit;
    }

    @Override
    protected int getLeftText() {
        return R.string.return_btn;
    }

    @Override
    protected void onDestroy() {
        // The picker exists only when initData accepted the order, hence the null check.
        if (datePicker != null) {
            datePicker.release();
        }
        if (holderInfo != null) {
            holderInfo = null;
        }
        if (insuredInfo != null) {
            insuredInfo = null;
        }

        if (beneficiaryInfo != null) {
            beneficiaryInfo = null;
        }

        if (orderDetailInfo != null) {
            orderDetailInfo = null;
        }
        super.onDestroy();
    }

    @Override
    protected void initView() {
        super.initView();
        actionTag = getIntent().getStringExtra("tag_event");
        // Any tag other than the add or edit tag shows a toast and closes the screen before any
        // view is bound.
        if (!isEditMode() && !isAddMode()) {
            toast(getString(R.string.default_data_error));
            finish();
            return;
        }
        ocrView = getView(R.id.tv_bene_ocr);
        sameWithHolderView = getView(R.id.view_beneficiary_same_with_holder);
        nameEdit = getView(R.id.et_beneficiary_name);
        relationshipView = getView(R.id.view_relationship_with_applicant);
        nationView = getView(R.id.view_beneficiary_nation);
        certiTypeView = getView(R.id.view_beneficiary_credentials_type);
        certiNoEdit = getView(R.id.et_beneficiary_credentials_num);
        birthdayView = getView(R.id.view_beneficiary_birthday);
        genderGroup = getView(R.id.rg_beneficiary_gender);
        maleRadio = getView(R.id.rb_beneficiary_gender_male);
        femaleRadio = getView(R.id.rb_beneficiary_gender_female);
        validityView = getView(R.id.view_beneficiary_credentials_validity);
        orderView = getView(R.id.view_beneficiary_order);
        ratioView = getView(R.id.view_beneficiary_ratio);
        // The ID number is shown masked.
        certiNoEdit.setTransformationMethod(new MaskTransformationMethod());
        // Share input takes digits only, at most three characters (so up to 999 can be typed). The
        // real range check is left to parseBeneficiaryShare in validate.
        ratioView.getRightEditView().setInputType(InputType.TYPE_CLASS_NUMBER);
        ratioView.getRightEditView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});

        // In edit mode the submit button reads "confirm" and the delete button is shown.
        if (isEditMode()) {
            ((TextView) getView(R.id.tv_next)).setText(R.string.confirm);
            getView(R.id.tv_bene_delete).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initListener() {
        // One onClick dispatcher handles every row. Gender changes arrive through onCheckedChanged
        // instead.
        sameWithHolderView.setOnClickListener(this);
        relationshipView.setOnClickListener(this);
        nationView.setOnClickListener(this);
        certiTypeView.setOnClickListener(this);
        birthdayView.setOnClickListener(this);
        genderGroup.setOnCheckedChangeListener(this);
        validityView.setOnClickListener(this);
        orderView.setOnClickListener(this);
        ocrView.setOnClickListener(this);
        getView(R.id.tv_bene_delete).setOnClickListener(this);
        getView(R.id.tv_next).setOnClickListener(this);
        certiNoEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Birthday and gender are derived from the number only for ID-card types. Other
                // types leave those fields to the user.
                if (beneficiaryInfo.isIdCard()) {
                    // Defaults used when the number does not parse: zero time and unknown gender.
                    // So a partial or bad number resets birthday and gender.
                    long birthTime = 0;
                    int gender = Gender.Unknown.getValue();
                    IdCardInfo idCardInfo = IdCardUtils.parseIdCard(editable.toString());
                    if (idCardInfo != null) {
                        birthTime = idCardInfo.getBirthTime();
                        gender = idCardInfo.getGender();
                    } else {
                        // The toast fires only once the trimmed text is 18 characters long, so
                        // typing a partial number stays quiet.
                        if (!TextUtils.isEmpty(editable) && editable.toString().trim().length() == 18) {
                            toast("受益人证件号码不符合规则");
                        }
                    }
                    // Birthday is stored before the validity refresh, because
                    // updateValidityFromBirthday reads it from the model.
                    setBirthday(DateUtils.formatTimeMillis(birthTime, "yyyy-MM-dd"));
                    updateValidityFromBirthday();
                    setGender(gender);
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        orderDetailInfo = getIntent().getParcelableExtra("detail");
        // Order number, scheme effective date, insured and holder must all be present. validate,
        // the duplicate checks and saveIdentityImage rely on them; without them the screen toasts
        // and closes.
        if (orderDetailInfo != null && !TextUtils.isEmpty(orderDetailInfo.getOrderNo()) &&
                orderDetailInfo.getScheme() != null && !TextUtils.isEmpty(orderDetailInfo.getScheme().getEffectiveDate()) &&
                orderDetailInfo.getInsured() != null && orderDetailInfo.getHolder() != null) {
            holderInfo = orderDetailInfo.getHolder();
            insuredInfo = orderDetailInfo.getInsured();
            datePicker = new PickerDialogHelper();
            // Hides the copy-from-holder row when holder and insured share an ID number.
            checkSameWithHolder(holderInfo.getCertiNo(), insuredInfo.getCertiNo());
            if (isEditMode()) {
                beneficiaryInfo = getIntent().getParcelableExtra("info");
                groupId = getIntent().getIntExtra("groupId", 0);
                childId = getIntent().getIntExtra("childId", 0);
                // Edit mode needs the passed beneficiary. The beneficiaries list is only
                // null-checked here and is not read further.
                if (beneficiaryInfo == null || orderDetailInfo.getBeneficiaries() == null) {
                    toast("信息有误");
                    finish();
                    return;
                }
                // Sequence is one-based and the order dialog is zero-based, so sequence 2
                // preselects row 1.
                orderPosition = beneficiaryInfo.getBeneSequence() - 1;
                setRealName(beneficiaryInfo.getRealName());
                setKinship(beneficiaryInfo.getKinship());
                setNation(beneficiaryInfo.getNation());
                setCertiType(beneficiaryInfo.getCertiType());
                setCertiNo(beneficiaryInfo.getCertiNo());
                setBirthday(beneficiaryInfo.getBirthday());
                setGender(beneficiaryInfo.getGender());
                // Validity starts out editable. The updateValidityFromBirthday call below locks it
                // again for family-card and birth types.
                setCertiValidTo(beneficiaryInfo.getCertiValidTo(), true);
                setBeneSequence(beneficiaryInfo.getBeneSequence());
                ratioView.setRightText(String.valueOf(beneficiaryInfo.getBeneProportion()));
                // Restores the toggle when the saved beneficiary is an identity-type copy of the
                // holder, with the same number and name. performClick runs the onClick branch,
                // which flips the toggle from off to on and copies holder data over the fields
                // just filled.
                if (sameWithHolderView.getVisibility() == View.VISIBLE &&
                        beneficiaryInfo.getCertiType() == CertificateType.Identity.getValue() &&
                        TextUtils.equals(holderInfo.getCertiNo(), beneficiaryInfo.getCertiNo()) &&
                        TextUtils.equals(holderInfo.getRealName(), beneficiaryInfo.getRealName())) {
                    sameWithHolderView.performClick();
                }
                updateValidityFromBirthday();
            } else {
                // Add mode starts from a fresh model with its default nation and certificate type,
                // and sequence 1.
                beneficiaryInfo = new BeneficiaryInfo();
                orderPosition = 0;
                setNation(beneficiaryInfo.getNation());
                setCertiType(beneficiaryInfo.getCertiType());
                setBeneSequence(orderPosition + 1);
            }
            nationPosition = ENation.getPosition(beneficiaryInfo.getNation());
            // ID-card types lock birthday and gender, because the number watcher fills them in.
            setIdFieldsEnabled(!beneficiaryInfo.isIdCard());
            updateNameTransformation();
        } else {
            toast("信息有误");
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_bene_ocr) {
            // onActivityResult matches this request code, 10000, to read the scan result.
            OCRHelper.startOCR(LongInsuranceBeneEditActivity.this, 10000, 2);
        } else if (id == R.id.tv_bene_delete) {
            showDeleteDialog();
        } else if (id == R.id.view_relationship_with_applicant) {
            showRelationDialog();
        } else if (id == R.id.view_beneficiary_nation) {
            // The nation cannot be picked here.
        } else if (id == R.id.view_beneficiary_credentials_type) {
            showCertiTypeDialog();
        } else if (id == R.id.view_beneficiary_birthday) {
            // Hides the keyboard so it does not cover the date picker.
            KeyboardUtils.hideKeyboard(this, nameEdit);
            showBirthdayPicker();
        } else if (id == R.id.view_beneficiary_credentials_validity) {
            showValidityDialog();
        } else if (id == R.id.view_beneficiary_order) {
            showOrderDialog();
        } else if (id == R.id.view_beneficiary_same_with_holder) {
            // The selected state is flipped first, and everything below reads it as the new state.
            // Holder values are loaded, then replaced by blanks and defaults when the toggle was
            // just turned off.
            sameWithHolderView.setSelected(!sameWithHolderView.isSelected());
            String realName = holderInfo.getRealName();
            int kinship = holderInfo.getKinship();
            String nation = holderInfo.getNation();
            int certiType = holderInfo.getCertiType();
            String certiNo = holderInfo.getCertiNo();
            String birthday = holderInfo.getBirthday();
            int gender = holderInfo.getGender();
            String certiValidTo = holderInfo.getCertiValidTo();
            if (!sameWithHolderView.isSelected()) {
                kinship = RelationShip.Unknown.getValue();
                nation = ENation.China.getName();
                certiType = CertificateType.Unknown.getValue();
                gender = Gender.Unknown.getValue();
                // Preselections are cleared so the dialogs open with nothing chosen. orderPosition
                // is kept because the order is not copied from the holder.
                nationPosition = -1;
                certiTypePosition = -1;
                validityPosition = -1;
                relationPosition = -1;
                // The scan entry is offered only while the fields can be typed in.
                ocrView.setVisibility(View.VISIBLE);
                realName = certiNo = birthday = certiValidTo = null;
            } else {
                ocrView.setVisibility(View.GONE);
            }
            // While copying from the holder, the copied fields are locked.
            boolean enabled = !sameWithHolderView.isSelected();
            nameEdit.setEnabled(enabled);
            relationshipView.setEnabled(enabled);
            nationView.setEnabled(enabled);
            certiTypeView.setEnabled(enabled);
            certiNoEdit.setEnabled(enabled);
            birthdayView.setEnabled(enabled);
            genderGroup.setEnabled(enabled);
            validityView.setEnabled(enabled);

            // The name goes into the model directly too, because setRealName only writes the edit
            // text.
            beneficiaryInfo.setRealName(realName);
            setRealName(realName);
            setKinship(kinship);
            setNation(nation);
            setCertiType(certiType);
            setCertiNo(certiNo);
            setBirthday(birthday);
            setGender(gender);
            // Validity is editable only when not copying. The refresh right after may still lock
            // it for family-card and birth types.
            setCertiValidTo(certiValidTo, enabled);
            updateValidityFromBirthday();
            updateNameTransformation();
        } else if (id == R.id.tv_next) {
            // The throttle stops a double tap from running validate, and so the event post, twice.
            if (!antiShakeUtils.isThrottled()) {
                validate();
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Only the male and female ids change the model. check(-1) from setGender matches neither,
        // so the model keeps what setGender stored.
        if (checkedId == R.id.rb_beneficiary_gender_male) {
            beneficiaryInfo.setGender(Gender.Male.getValue());
        } else if (checkedId == R.id.rb_beneficiary_gender_female) {
            beneficiaryInfo.setGender(Gender.FeMale.getValue());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result shows the cancel tip whatever the request code was.
        if (resultCode == RESULT_CANCELED) {
            toast(getString(R.string.ocr_cancel_tip));
        } else if (data != null && resultCode == RESULT_OK) {
            // Only request 10000 is handled. The number and name are pulled from the recognition
            // text by their labels.
            String recogResult = data.getStringExtra("recogResult");
            if (requestCode == 10000) {
                // A ValidationException raised anywhere in this block is shown as a toast. A null
                // parse result shows nothing.
                try {
                    //公民身份号码
                    String number = OCRHelper.parse("公民身份号码:", recogResult);
                    //姓名
                    String name = OCRHelper.parse("姓名:", recogResult);
                    IdCardInfo idCardInfo = IdCardUtils.parseIdCard(number);
                    if (idCardInfo != null) {
                        //姓名是否一致
                        boolean nameEq = TextUtils.isEmpty(nameEdit.getText()) || TextUtils.equals(nameEdit.getText(), name) ? true : false;
                        ConfirmInfo nameInfo = new ConfirmInfo("姓名", name, nameEq);
                        //性别是否一致
                        boolean genderEq = beneficiaryInfo.getGender() == Gender.Unknown.getValue() || beneficiaryInfo.getGender() == idCardInfo.getGender() ? true : false;
                        nameEq = nameEq && genderEq ? true : false;
                        ConfirmInfo genderInfo = new ConfirmInfo("性别", Gender.fromValue(idCardInfo.getGender()).getName(), genderEq);
                        //生日
                        String birthday = DateUtils.formatTimeMillis(idCardInfo.getBirthTime(), "yyyy-MM-dd");
                        boolean birthdayEq = TextUtils.isEmpty(beneficiaryInfo.getBirthday()) || TextUtils.equals(beneficiaryInfo.getBirthday(), birthday) ? true : false;
                        nameEq = nameEq && birthdayEq ? true : false;
                        ConfirmInfo birthInfo = new ConfirmInfo("出生日期", birthday, birthdayEq);
                        //证件号码
                        boolean certiNoEq = TextUtils.isEmpty(certiNoEdit.getText()) || TextUtils.equals(certiNoEdit.getText(), number) ? true : false;
                        nameEq = nameEq && certiNoEq ? true : false;
                        ConfirmInfo certiNoInfo = new ConfirmInfo("身份证号", number, certiNoEq);

                        // Rows in display order: name, gender, birth date, ID number.
                        ArrayList<ConfirmInfo> dataList = new ArrayList<>(4);
                        dataList.add(nameInfo);
                        dataList.add(genderInfo);
                        dataList.add(birthInfo);
                        dataList.add(certiNoInfo);

                        // The "path" extra is the scanned image, copied only if the user
                        // continues.
                        showOcrConfirmDialog(nameEq, dataList, name, number, data.getStringExtra("path"));
                    }
                } catch (ValidationException e) {
                    toast(e.getMessage());
                }
            }
        }
    }

    /**
     * When holder and insured have equal ID numbers (TextUtils.equals also treats two nulls as
     * equal), the copy row and its divider line are hidden; otherwise both are shown.
     */
    private void checkSameWithHolder(String holderCertiNo, String insuredCertiNo) {
        //投保人证件号和被保人证件号相同默认隐藏投保人相同按钮
        if (TextUtils.equals(holderCertiNo, insuredCertiNo)) {
            sameWithHolderView.setVisibility(View.GONE);
            getView(R.id.view_beneficiary_same_with_holder_line).setVisibility(View.GONE);
        } else {
            sameWithHolderView.setVisibility(View.VISIBLE);
            getView(R.id.view_beneficiary_same_with_holder_line).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Names are shown plainly for the HKMTWResidencePermit type and masked for every other type.
     */
    private void updateNameTransformation() {
        if (beneficiaryInfo.getCertiType() == CertificateType.HKMTWResidencePermit.getValue()) {
            nameEdit.setTransformationMethod(null);
        } else {
            nameEdit.setTransformationMethod(new MaskTransformationMethod());
        }
    }

    /**
     * Writes only the edit text. The model's name is set by validate or by the holder toggle.
     */
    private void setRealName(String realName) {
        nameEdit.setText(realName);
    }

    /**
     * Unknown kinship shows empty text instead of a relation name.
     */
    private void setKinship(int kinship) {
        beneficiaryInfo.setKinship(kinship);
        relationshipView.setRightText(beneficiaryInfo.getKinship() != RelationShip.Unknown.getValue() ? RelationShip.fromValue(beneficiaryInfo.getKinship()).getName() : "");
    }

    private void setNation(String nation) {
        beneficiaryInfo.setNation(nation);
        nationView.setRightText(beneficiaryInfo.getNation());
    }

    /**
     * Unknown type clears the row text.
     */
    private void setCertiType(int certiType) {
        beneficiaryInfo.setCertiType(certiType);
        if (certiType != CertificateType.Unknown.getValue()) {
            certiTypeView.setRightText(CertificateType.fromValue(beneficiaryInfo.getCertiType()).getName());
        } else {
            certiTypeView.setRightText(null);
        }
    }

    /**
     * setText fires the number watcher, so for ID-card types birthday and gender are derived
     * again. Passing null clears them.
     */
    private void setCertiNo(String certiNo) {
        beneficiaryInfo.setCertiNo(certiNo);
        certiNoEdit.setText(beneficiaryInfo.getCertiNo());
    }

    /**
     * Unknown gender clears both radio buttons through check(-1).
     */
    private void setGender(int gender) {
        beneficiaryInfo.setGender(gender);
        if (gender == Gender.Male.getValue()) {
            genderGroup.check(R.id.rb_beneficiary_gender_male);
        } else if (gender == Gender.FeMale.getValue()) {
            genderGroup.check(R.id.rb_beneficiary_gender_female);
        } else {
            genderGroup.check(-1);
        }
    }

    private void setBirthday(String birthday) {
        beneficiaryInfo.setBirthday(birthday);
        birthdayView.setRightText(beneficiaryInfo.getBirthday());
    }

    /**
     * Touches only the birthday and gender controls. Callers pass false for ID-card types, whose
     * number supplies these values.
     */
    private void setIdFieldsEnabled(boolean enabled) {
        birthdayView.setEnabled(enabled);
        maleRadio.setEnabled(enabled);
        femaleRadio.setEnabled(enabled);
    }

    /**
     * Runs only when both type and birthday are known. Family-card and birth types get a fixed end
     * date and a locked row. Other types just reopen the row, unless the holder copy is on.
     */
    private void updateValidityFromBirthday() {
        if (beneficiaryInfo.getCertiType() != CertificateType.Unknown.getValue() &&
                !TextUtils.isEmpty(beneficiaryInfo.getBirthday())) {
            if (beneficiaryInfo.getCertiType() == CertificateType.FamilyCard.getValue()) {
                Calendar calendar = Calendar.getInstance();
                calendar.clear();
                calendar.setTime(DateUtils.parseDate(beneficiaryInfo.getBirthday(), "yyyy-MM-dd"));
                // Worked example: birthday 2010-03-15 moves to 2026-03-15 (day 74 of the year).
                // Setting day 73 then gives 2026-03-14, the day before the 16th birthday.
                calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + 16);
                calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - 1);
                setCertiValidTo(DateUtils.formatTimeMillis(calendar.getTimeInMillis(), "yyyy-MM-dd"), false);
            } else if (beneficiaryInfo.getCertiType() == CertificateType.Birth.getValue()) {
                Calendar calendar = Calendar.getInstance();
                calendar.clear();
                calendar.setTime(DateUtils.parseDate(beneficiaryInfo.getBirthday(), "yyyy-MM-dd"));
                // Same rule over five years: birthday 2010-03-15 gives 2015-03-14.
                calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + 5);
                calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - 1);
                setCertiValidTo(DateUtils.formatTimeMillis(calendar.getTimeInMillis(), "yyyy-MM-dd"), false);
            } else {
                if (!sameWithHolderView.isSelected()) {
                    validityView.setEnabled(true);
                }
            }
        }
    }

    /**
     * Stores the date and sets whether the row can be tapped.
     */
    private void setCertiValidTo(String certiValidTo, boolean enabled) {
        beneficiaryInfo.setCertiValidTo(certiValidTo);
        validityView.setEnabled(enabled);
        validityView.setRightText(beneficiaryInfo.getCertiValidTo());
    }

    /**
     * The row text is a fixed label followed by the one-based number.
     */
    private void setBeneSequence(int beneSequence) {
        beneficiaryInfo.setBeneSequence(beneSequence);
        orderView.setRightText("受益顺序 " + beneficiaryInfo.getBeneSequence());
    }

    private void showOrderDialog() {
        // Four fixed orders. The picked row index is stored, and the sequence is that index plus
        // one.
        ArrayList<BeneficiaryOrderInfo> dataList = new ArrayList<>(4);
        dataList.add(new BeneficiaryOrderInfo(1, "受益顺序 1"));
        dataList.add(new BeneficiaryOrderInfo(2, "受益顺序 2"));
        dataList.add(new BeneficiaryOrderInfo(3, "受益顺序 3"));
        dataList.add(new BeneficiaryOrderInfo(4, "受益顺序 4"));

        DialogList<BeneficiaryOrderInfo> dialog = new DialogList<>(this);
        dialog.setAdapter(new SimpleCenterDialogListAdapter<>(dataList));
        dialog.setItemDecoration(new DividerDecoration.Builder(this).setHeight(R.dimen.divider_1).setColorResource(R.color.default_bg_divider).build());
        dialog.showBottomCancel();
        dialog.selectPosition(orderPosition);
        dialog.setOnItemClickCallback(new DialogList.ItemClickCallback<BeneficiaryOrderInfo>() {
            @Override
            public void onItemClick(BeneficiaryOrderInfo o, int position) {
                orderPosition = position;
                setBeneSequence(position + 1);
            }
        });
        dialog.show();
    }

    /**
     * Picking a different nation sets a fitting certificate type and wipes number, birthday and
     * gender. Picking the current nation only moves the preselection.
     */
    private void showNationDialog() {
        DialogList<ENation> dialog = new DialogList<>(this);
        dialog.setAdapter(new SimpleCenterDialogListAdapter<>(ENation.getDefault()));
        dialog.setItemDecoration(new DividerDecoration.Builder(this).setHeight(com.app.base.R.dimen.divider_1).setColorResource(com.app.base.R.color.default_bg_divider).build());
        dialog.showBottomCancel();
        dialog.selectPosition(nationPosition);
        dialog.setOnItemClickCallback(new DialogList.ItemClickCallback<ENation>() {
            @Override
            public void onItemClick(ENation o, int position) {
                nationPosition = position;
                if (!TextUtils.equals(o.getName(), beneficiaryInfo.getNation())) {
                    setNation(o.getName());
                    if (o.isChina()) {
                        setCertiType(CertificateType.Identity.getValue());
                        certiTypeView.setEnabled(true);
                    } else if (o.isChinaOther()) {
                        // For isChinaOther nations the type is fixed to HKMTWResidencePermit and
                        // the row is locked.
                        setCertiType(CertificateType.HKMTWResidencePermit.getValue());
                        certiTypeView.setEnabled(false);
                    } else {
                        setCertiType(CertificateType.Unknown.getValue());
                        certiTypeView.setEnabled(true);
                    }
                    certiTypePosition = CertificateType.getPositionForLongInsuranceInsured(beneficiaryInfo.getCertiType());
                    setCertiNo(null);
                    setBirthday(null);
                    setGender(Gender.Unknown.getValue());
                    updateNameTransformation();
                }
            }
        });
        dialog.show();
    }

    private void showCertiTypeDialog() {
        // A new type wipes number, birthday, gender and validity. Family-card and birth types keep
        // validity locked until a birthday fills it in.
        DialogList<CertificateType> dialog = new DialogList<>(this);
        dialog.setAdapter(new SimpleCenterDialogListAdapter<>(CertificateType.getCertiTypeForLongInsuranceInsured()));
        dialog.setItemDecoration(new DividerDecoration.Builder(this).setHeight(R.dimen.divider_1).setColorResource(R.color.default_bg_divider).build());
        dialog.showBottomCancel();
        dialog.selectPosition(certiTypePosition);
        dialog.setOnItemClickCallback(new DialogList.ItemClickCallback<CertificateType>() {
            @Override
            public void onItemClick(CertificateType o, int position) {
                certiTypePosition = position;
                if (beneficiaryInfo.getCertiType() != o.getValue()) {
                    setCertiType(o.getValue());
                    setCertiNo(null);
                    setBirthday(null);
                    setGender(Gender.Unknown.getValue());
                    if (beneficiaryInfo.getCertiType() == CertificateType.FamilyCard.getValue() || beneficiaryInfo.getCertiType() == CertificateType.Birth.getValue()) {
                        setCertiValidTo(null, false);
                    } else {
                        setCertiValidTo(null, true);
                    }
                    // ID-card types lock birthday and gender again, since the watcher fills them
                    // from the number.
                    setIdFieldsEnabled(!beneficiaryInfo.isIdCard());
                }
            }
        });
        dialog.show();
    }

    private void showRelationDialog() {
        DialogList<RelationShip> dialog = new DialogList<>(this);
        dialog.setAdapter(new SimpleCenterDialogListAdapter<>(RelationShip.getBeneficiaryList()));
        dialog.setItemDecoration(new DividerDecoration.Builder(this).setHeight(R.dimen.divider_1).setColorResource(R.color.default_bg_divider).build());
        dialog.showBottomCancel();
        dialog.selectPosition(relationPosition);
        dialog.setOnItemClickCallback(new DialogList.ItemClickCallback<RelationShip>() {
            @Override
            public void onItemClick(RelationShip o, int position) {
                relationPosition = position;
                setKinship(o.getValue());
            }
        });
        dialog.show();
    }

    private void showValidityDialog() {
        DialogList<CertificateValidity> dialog = new DialogList<>(this);
        dialog.setAdapter(new SimpleCenterDialogListAdapter<>(CertificateValidity.getDefault()));
        dialog.setItemDecoration(new DividerDecoration.Builder(this).setHeight(R.dimen.divider_1).setColorResource(R.color.default_bg_divider).build());
        dialog.showBottomCancel();
        dialog.selectPosition(validityPosition);
        dialog.setOnItemClickCallback(new DialogList.ItemClickCallback<CertificateValidity>() {
            @Override
            public void onItemClick(CertificateValidity o, int position) {
                validityPosition = position;
                // The Long option stores its display string as the validity date. Any other option
                // opens a date picker.
                if (o.getValue() == CertificateValidity.Long.getValue()) {
                    setCertiValidTo(o.getShowStr(), true);
                } else {
                    showValidityPicker();
                }
            }
        });
        dialog.show();
    }

    private void showBirthdayPicker() {
        // Opens at the current birthday, or today if none is set. A pick also refreshes the
        // derived validity.
        String selectedData = beneficiaryInfo.getBirthday();
        if (TextUtils.isEmpty(selectedData)) {
            selectedData = DateUtils.formatNow("yyyy-MM-dd");
        }
        datePicker.showTimePickerFromDate(this, selectedData, 8L, new PickerDialogHelper.OnDateSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                setBirthday(DateUtils.formatDate(date, "yyyy-MM-dd"));
                updateValidityFromBirthday();
            }
        }, null);
    }

    private void showValidityPicker() {
        // Opens at the stored validity, or today if none is set. The picked date leaves the row
        // editable.
        String selectedData = beneficiaryInfo.getCertiValidTo();
        if (TextUtils.isEmpty(selectedData)) {
            selectedData = DateUtils.formatNow("yyyy-MM-dd");
        }
        datePicker.showTimePickerFromDate(this, selectedData, -1L, new PickerDialogHelper.OnDateSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                setCertiValidTo(DateUtils.formatDate(date, "yyyy-MM-dd"), true);
            }
        }, null);
    }

    private void showDeleteDialog() {
        final CustomDialog deleteDialog = new CustomDialog(this, false);
        deleteDialog.setBodyHtml("删除此受益人信息？").setPositiveButtonTextColor(getResources().getColor(R.color.default_color_emphasize)).
                setPositiveButtonResWithListener(R.string.delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Posts the beneficiary with its groupId and childId under
                        // "beneficiary_del", then closes. Nothing is sent back by intent.
                        BeneficiaryInfoEvent beneficiaryInfoEvent = new BeneficiaryInfoEvent(beneficiaryInfo, groupId, childId);
                        EventBus.getInstance().post("beneficiary_del", beneficiaryInfoEvent);
                        deleteDialog.dismiss();
                        finish();
                    }
                });
        deleteDialog.show();
    }

    private void showInsureWarning(ArrayList<String> warningList) {
        // A non-cancelable list of soft warnings; "go on" submits anyway. Nothing is shown for an
        // empty or null list.
        if (warningList != null && !warningList.isEmpty()) {
            final DialogConfirm confirmDialog = new DialogConfirm(this);
            confirmDialog.setCancelableWithListener(false, null);
            confirmDialog.setTitleHintRes(R.string.please_insure_hint1);
            confirmDialog.setItems(warningList);
            confirmDialog.setNegativeTextRes(R.string.modify);
            confirmDialog.setPositiveTextRes(R.string.go_on, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                    submitBeneficiary();
                }
            }).show();
        }
    }

    /**
     * The title and hint color depend on whether every scanned field matched.
     */
    private void showOcrConfirmDialog(boolean equal, ArrayList<ConfirmInfo> dataList, final String realName, final String certiNo, final String imagePath) {
        final DialogConfirm confirmDialog = new DialogConfirm(this);
        if (equal) {
            confirmDialog.setTitleRes(R.string.dialog_ocr_title_same);
            confirmDialog.setTitleHintRes(R.string.dialog_ocr_title_same_hint);
            confirmDialog.setTitleHintColor(ContextCompat.getColor(this, R.color.default_text_third));
        } else {
            confirmDialog.setTitleRes(R.string.dialog_ocr_title_not_same);
            confirmDialog.setTitleHintRes(R.string.dialog_ocr_title_not_same_hint);
            confirmDialog.setTitleHintColor(ContextCompat.getColor(this, R.color.default_color_emphasize));
        }
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.setCancelable(false);
        confirmDialog.setWidthScale(0.9f);
        confirmDialog.setAdapter(new DialogOCRInfoAdapter(dataList));
        confirmDialog.setNegativeTextRes(equal ? R.string.re_take : R.string.re_modify);
        // Continuing copies the scan into the form. The type is set before the number, so the
        // watcher checks the number under the identity type.
        confirmDialog.setPositiveTextRes(R.string.go_on, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();

                setRealName(realName);
                // Preselects the identity row in the type dialog.
                certiTypePosition = CertificateType.getPositionForLongInsuranceInsured(CertificateType.Identity.getValue());
                setCertiType(CertificateType.Identity.getValue());
                setCertiNo(certiNo);
                saveIdentityImage(certiNo, imagePath);
            }
        }).show();
    }

    private void validate() {
        // Checks run in a fixed order and stop at the first hard error: name, number, nationality,
        // person details, relation to insured, validity, share, then duplicates. Only
        // validateBeneficiary's code 1 is kept as a warning.
        ArrayList<String> warningMessages = new ArrayList<>();

        String effectiveDate = orderDetailInfo.getScheme().getEffectiveDate();

        String realName;
        try {
            realName = InsuredInfoValidator.normalizeName(
                    nameEdit.getText().toString().trim(),
                    beneficiaryInfo.getCertiType(),
                    IdentityType.Beneficiary);
        } catch (ValidationException e) {
            // A bad name is cleared and focused so the user types it again. The number check below
            // does the same.
            nameEdit.getText().clear();
            nameEdit.requestFocus();
            toast(e.getMessage());
            return;
        }
        beneficiaryInfo.setRealName(realName);

        try {
            InsuredInfoValidator.validateCertificateNo(
                    beneficiaryInfo.getCertiType(),
                    certiNoEdit.getText().toString().trim().toUpperCase(),
                    effectiveDate ,
                    IdentityType.Beneficiary);
        } catch(ValidationException e) {
            certiNoEdit.getText().clear();
            certiNoEdit.requestFocus();
            toast(e.getMessage());
            return;
        }
        // Stored trimmed and upper-cased, the same form the check used. The checks below read it
        // from the model.
        beneficiaryInfo.setCertiNo(certiNoEdit.getText().toString().trim().toUpperCase());

        try {
            // This check uses the edit text in the same trimmed, upper-cased form, which equals
            // the stored number.
            InsuredInfoValidator.validateNationality(
                    beneficiaryInfo.getCertiType(),
                    certiNoEdit.getText().toString().trim().toUpperCase(),
                    beneficiaryInfo.getNation(),
                    IdentityType.Beneficiary);
        } catch(ValidationException e) {
            toast(e.getMessage());
            return;
        }

        try {
            InsuredInfoValidator.validatePersonDetails(
                    beneficiaryInfo.getCertiType(),
                    beneficiaryInfo.getCertiNo(),
                    beneficiaryInfo.getBirthday(),
                    beneficiaryInfo.getGender(),
                    effectiveDate ,
                    IdentityType.Beneficiary);
        } catch(ValidationException e) {
            toast(e.getMessage());
            return;
        }

        try {
            // Compares the beneficiary with the insured by kinship, birthdays, genders and
            // marriage as of the effective date.
            InsuredInfoValidator.validateBeneficiary(
                    beneficiaryInfo.getKinship(),
                    insuredInfo.getBirthday(),
                    beneficiaryInfo.getBirthday(),
                    insuredInfo.getGender(),
                    beneficiaryInfo.getGender(),
                    insuredInfo.getMarriage(),
                    effectiveDate);
        } catch (ValidationException e) {
            // Code 1 is only a warning that the user may confirm
            if (e.getCode() != 1) {
                toast(e.getMessage());
                return;
            } else {
                warningMessages.add(e.getMessage());
            }
        }

        try {
            InsuredInfoValidator.validateCertificateValidity(
                    beneficiaryInfo.getCertiType(),
                    beneficiaryInfo.getCertiValidTo(),
                    beneficiaryInfo.getBirthday() ,
                    DateUtils.formatNow("yyyy-MM-dd"),
                    effectiveDate,
                    IdentityType.Beneficiary);
        } catch (ValidationException e) {
            toast(e.getMessage());
            return;
        }

        int proportion;
        try {
            // The allowed share can depend on the sequence. The parsed value replaces the stored
            // proportion only on success.
            proportion = InsuredInfoValidator.parseBeneficiaryShare(
                    beneficiaryInfo.getBeneSequence(),
                    ratioView.getRightText());
        } catch(ValidationException e) {
            toast(e.getMessage());
            return;
        }
        beneficiaryInfo.setBeneProportion(proportion);

        // A beneficiary may not share the insured's name or number, and may share the holder's
        // number only with the holder's name.
        if (TextUtils.equals(insuredInfo.getRealName(), beneficiaryInfo.getRealName())) {
            toast("受益人姓名不能与被保人姓名相同，请修改");
        } else if (TextUtils.equals(insuredInfo.getCertiNo(), beneficiaryInfo.getCertiNo())) {
            toast("受益人证件号不能与被保人证件号相同，请修改");
        } else if (TextUtils.equals(holderInfo.getCertiNo(), beneficiaryInfo.getCertiNo()) && !TextUtils.equals(holderInfo.getRealName(), beneficiaryInfo.getRealName())) {
            toast("受益人证件号与投保人相同，但姓名信息不一致，请修改");
        } else {
            // With no warnings it submits at once; otherwise the user confirms the warnings first.
            if (warningMessages.isEmpty()) {
                submitBeneficiary();
            } else {
                showInsureWarning(warningMessages);
            }
        }
    }

    private void toast(CharSequence text) {
        // Empty messages are dropped, so an exception with no message shows nothing.
        if (!TextUtils.isEmpty(text)) {
            ToastUtils.show(text);
        }
    }

    private boolean isEditMode() {
        return TextUtils.equals(actionTag, "beneficiary_edit");
    }

    private boolean isAddMode() {
        return TextUtils.equals(actionTag, "beneficiary_add");
    }

    /**
     * Copies the scanned image to a path built from order number, ID number and the front-image
     * type, first deleting any file already there. A missing or empty source file is skipped.
     */
    private void saveIdentityImage(String certiNo, String imagePath) {
        if (!TextUtils.isEmpty(imagePath)) {
            File file = new File(imagePath);
            if (file.exists()) {
                if (file.length() == 0) {
                    return;
                } else {
                    String newFile = ImageUtils.buildImagePath(orderDetailInfo.getOrderNo(), certiNo, ImageInfoType.Identity_front.getType());
                    if (new File(newFile).exists()) {
                        FileUtils.deleteFile(newFile);
                    }
                    FileUtils.copyFile(imagePath, newFile);
                }
            }
        }
    }

    private void submitBeneficiary() {
        // Edit posts a BeneficiaryInfoEvent carrying groupId and childId; add posts the bare
        // model. Both use actionTag as the key and then close the screen.
        if (isEditMode()) {
            BeneficiaryInfoEvent beneficiaryInfoEvent = new BeneficiaryInfoEvent(beneficiaryInfo, groupId, childId);
            EventBus.getInstance().post(actionTag, beneficiaryInfoEvent);
        } else {
            EventBus.getInstance().post(actionTag, beneficiaryInfo);
        }
        finish();
    }
}
