/*
 * Edits one beneficiary of the order passed in the intent and sends the result out over the event
 * bus rather than returning it. initData pulls the order detail, its holder and insured, and the
 * beneficiary at groupId/childId, then fills the form. After that, every dialog, picker, radio and
 * text watcher writes into the one shared beneficiaryInfo object and mirrors it into the matching
 * view. For an ID-card type the number field drives birthday, gender and, through
 * updateValidityDate, the validity date. The next button runs validate, which checks fields in a
 * fixed order and then posts "beneficiary_edit" either at once or after a warning dialog; delete
 * posts "beneficiary_del".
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
import com.app.base.ui.dialog.CustomDialog;
import com.app.base.ui.dialog.confirm.DialogConfirm;
import com.app.base.ui.dialog.dialoglist.DialogList;
import com.app.base.ui.dialog.dialoglist.SimpleCenterDialogListAdapter;
import com.app.base.ui.widgets.ItemView;
import com.evletix.life.tpbb.goodstart.R;
import com.evletix.life.tpbb.goodstart.model.BeneficiaryInfo;
import com.evletix.life.tpbb.goodstart.model.BeneficiaryInfoEvent;
import com.evletix.life.tpbb.longinsurance.data.model.BeneficiaryOrderInfo;
import com.evletix.life.tpbb.goodstart.model.GoodStartOrderDetailInfo;
import com.common.library.event.EventBus;
import com.common.library.ui.base.SimpleTextWatcher;
import com.common.library.ui.mvp.BasePresenter;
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
 * 受益人信息编辑
 */
@Route(path = "/goodstart/beneficiary/edit")
public class GoodStartBeneEditActivity extends AppMVPActivity implements RadioGroup.OnCheckedChangeListener, BeneficiaryEditContract.EditView {

    /**
     * Form views bound in initView; initData and every listener read them, so they must be bound
     * before either runs.
     */
    private ItemView sameWithHolderItem;
    private EditText nameEdit;
    private ItemView relationshipItem;
    private ItemView credentialsTypeItem;
    private EditText credentialsNumEdit;
    private ItemView birthdayItem;
    private RadioGroup genderGroup;
    private RadioButton maleRadio;
    private RadioButton femaleRadio;
    private ItemView credentialsValidityItem;
    private ItemView orderItem;
    private EditText ratioEdit;
    //订单信息
    private GoodStartOrderDetailInfo orderDetail;
    /**
     * Position of the beneficiary in the order's nested beneficiary list, outer index then inner
     * index; both default to 0 when missing from the intent and go back unchanged in every posted
     * event.
     */
    private int groupId;
    private int childId;
    //被保人
    private InsuredInfo insured;
    //投保人
    private InsuredInfo holder;
    /**
     * The single model all handlers edit; not null once initData gets past its lookup, since a
     * failed lookup falls back to a blank instance.
     */
    private BeneficiaryInfo beneficiaryInfo;
    private PickerDialogHelper datePicker;

    /**
     * Positions last picked in the certificate type, validity, relationship and sequence dialogs,
     * passed to selectPosition when each dialog reopens. They are not derived from the loaded
     * beneficiary, so an existing entry opens its dialogs at these starting values (type 0, the
     * rest -1).
     */
    private int certTypeIndex = 0;
    private int validityIndex = -1;
    private int relationIndex = -1;
    private int orderIndex = -1;


    /**
     * Builds the presenter for the base MVP activity around this view.
     */
    protected BeneficiaryEditContract.EditPresenter createPresenter() {
        return new BeneficiaryEditPresenter(this);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_good_start_beneficiary_edit;
    }

    @Override
    protected int getLeftText() {
        return R.string.return_btn;
    }

    /**
     * Only looks up views here; listeners and the initial locking of birthday and gender are set
     * up in initListener.
     */
    @Override
    protected void initView() {
        super.initView();
        sameWithHolderItem = (ItemView) getView(R.id.view_beneficiary_same_with_holder);
        nameEdit = (EditText) getView(R.id.et_beneficiary_name);
        relationshipItem = (ItemView) getView(R.id.view_relationship_with_applicant);
        credentialsTypeItem = (ItemView) getView(R.id.view_beneficiary_credentials_type);
        credentialsNumEdit = (EditText) getView(R.id.et_beneficiary_credentials_num);
        birthdayItem = (ItemView) getView(R.id.view_beneficiary_birthday);
        genderGroup = (RadioGroup) getView(R.id.rg_beneficiary_gender);
        maleRadio = (RadioButton) getView(R.id.rb_beneficiary_gender_male);
        femaleRadio = (RadioButton) getView(R.id.rb_beneficiary_gender_female);
        credentialsValidityItem = (ItemView) getView(R.id.view_beneficiary_credentials_validity);
        orderItem = (ItemView) getView(R.id.view_beneficiary_order);
        ratioEdit = (EditText) getView(R.id.et_benneficiary_ratio);
    }

    @Override
    protected void initData() {
        super.initData();
        orderDetail = getIntent().getParcelableExtra("detail");
        groupId = getIntent().getIntExtra("groupId", 0);
        childId = getIntent().getIntExtra("childId", 0);
        // Each of these is dereferenced later (effective date in validate, holder and insured
        // throughout), so any missing piece closes the screen with a toast instead of crashing
        // later.
        if (orderDetail == null
                || orderDetail.getBeneficiaries() == null
                || orderDetail.getScheme() == null
                || TextUtils.isEmpty(orderDetail.getScheme().getEffectiveDate())
                || orderDetail.getInsured() == null
                || orderDetail.getHolder() == null) {
            toast("信息有误");
            finish();
            return;
        }
        holder = orderDetail.getHolder();
        insured = orderDetail.getInsured();
        // An out-of-range group or child index, or a null inner list, throws here; the exception
        // is swallowed and the null check below turns the result into an empty form.
        try {
            beneficiaryInfo = orderDetail.getBeneficiaries().get(groupId).get(childId);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (beneficiaryInfo == null) {
            beneficiaryInfo = new BeneficiaryInfo();
        }
        //日期选择器
        datePicker = new PickerDialogHelper();
        // Hides the same-with-holder option when holder and insured share a certificate number.
        updateSameWithHolderVisibility(holder.getCertiNo(), insured.getCertiNo());
        //加载受益人信息
        if (beneficiaryInfo != null) {
            nameEdit.setText(beneficiaryInfo.getRealName());
            // Only non-empty names replace the item text, so a blank value leaves whatever the
            // layout already shows.
            setRightTextIfNotEmpty(relationshipItem, RelationShip.fromValue(beneficiaryInfo.getKinship()).getName());
            setRightTextIfNotEmpty(credentialsTypeItem, CertificateType.fromValue(beneficiaryInfo.getCertiType()).getName());
            credentialsNumEdit.setText(beneficiaryInfo.getCertiNo());
            setRightTextIfNotEmpty(birthdayItem, beneficiaryInfo.getBirthday());
            // Gender is coded 1 for male, 0 for female and anything else as unset, which check(-1)
            // renders as no selection.
            if (beneficiaryInfo.getGender() == 1) {
                genderGroup.check(R.id.rb_beneficiary_gender_male);
            } else if (beneficiaryInfo.getGender() == 0) {
                genderGroup.check(R.id.rb_beneficiary_gender_female);
            } else {
                genderGroup.check(-1);
            }
            setRightTextIfNotEmpty(credentialsValidityItem, beneficiaryInfo.getCertiValidTo());
            // -1 is the unset certificate type; initListener locks birthday and gender, and for a
            // set type other than an ID card they are unlocked here so the user can enter them by
            // hand.
            if (beneficiaryInfo.getCertiType() != -1 && !beneficiaryInfo.isIdCard()) {
                // 非身份证时，生日、性别可手动修改
                birthdayItem.setEnabled(true);
                maleRadio.setEnabled(true);
                femaleRadio.setEnabled(true);
            }
            // This text is never empty, so the stored sequence number is always shown, whatever
            // its value.
            setRightTextIfNotEmpty(orderItem, "受益顺序 " + beneficiaryInfo.getBeneSequence());
            // The stored proportion is a fraction and the field shows a whole percent: 0.5 shows
            // as "50". It is rounded, so 0.53, which is 52.999996 in float, shows as "53".
            ratioEdit.setText(Math.round(beneficiaryInfo.getBeneProportion() * 100.0F) + "");
            // performClick acts only through the click listener registered in initListener; when
            // it fires, onClick toggles the item on and copies every holder field in, as a user
            // tap would.
            if (beneficiaryInfo.getCertiType() == CertificateType.Identity.getValue()
                    && TextUtils.equals(orderDetail.getHolder().getCertiNo(), beneficiaryInfo.getCertiNo())) {
                // 身份证+与投保人证件一致时，进行勾选
                sameWithHolderItem.performClick();
            }
        }
    }

    @Override
    protected void initListener() {
        // Every click target routes to this activity's onClick, which dispatches on the view id.
        sameWithHolderItem.setOnClickListener(this);
        relationshipItem.setOnClickListener(this);
        credentialsTypeItem.setOnClickListener(this);
        birthdayItem.setOnClickListener(this);
        genderGroup.setOnCheckedChangeListener(this);
        credentialsValidityItem.setOnClickListener(this);
        orderItem.setOnClickListener(this);
        getView(R.id.tv_next).setOnClickListener(this);
        getView(R.id.tv_beneficiary_del).setOnClickListener(this);
        // 生日、性别禁用
        birthdayItem.setEnabled(false);
        maleRadio.setEnabled(false);
        femaleRadio.setEnabled(false);

        //监听身份证号码输入，友好提示
        credentialsNumEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (beneficiaryInfo.isIdCard()) {
                    long birthday = 0L;
                    int gender = -1;
                    // When parsing fails, birthday stays 0 and gender -1, so formatBirthday gives
                    // null and both fields are cleared. The toast appears only when a trimmed
                    // 18-character value still fails, so partial input such as 17 characters
                    // clears silently.
                    IdCardInfo identity = IdCardUtils.parseIdCard(s.toString());
                    if (identity != null) {
                        birthday = identity.getBirthTime();
                        gender = identity.getGender();
                    } else if (!TextUtils.isEmpty(s) && s.toString().trim().length() == 18) {
                        toast("受益人身份证号不符合规则");
                    }
                    beneficiaryInfo.setBirthday(formatBirthday(birthday));
                    birthdayItem.setRightText(beneficiaryInfo.getBirthday());
                    // Must follow the birthday update, because for the FamilyCard and Birth types
                    // the validity date is computed from the stored birthday.
                    updateValidityDate();
                    beneficiaryInfo.setGender(gender);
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
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.view_relationship_with_applicant) {
            showRelationDialog();
        } else if (id == R.id.view_beneficiary_credentials_type) {
            showCertTypeDialog();
        } else if (id == R.id.view_beneficiary_birthday) {
            KeyboardUtils.hideKeyboard(this, nameEdit);
            // The birthday picker opens on today's date rather than on the stored birthday.
            showBirthdayPicker(DateUtils.formatNow("yyyy-MM-dd"));
        } else if (id == R.id.view_beneficiary_credentials_validity) {
            showValidityDialog();
        } else if (id == R.id.view_beneficiary_order) {
            showOrderDialog();
        } else if (id == R.id.tv_beneficiary_del) {
            showDeleteDialog();
        } else if (id == R.id.view_beneficiary_same_with_holder) {
            // Selecting copies the holder's name, relationship, certificate data, birthday, gender
            // and validity, and locks those inputs; deselecting resets the same fields to null or
            // -1 and unlocks them. Sequence and ratio are left alone either way.
            sameWithHolderItem.setSelected(!sameWithHolderItem.isSelected());
            if (sameWithHolderItem.isSelected()) {
                beneficiaryInfo.setRealName(holder.getRealName());
                beneficiaryInfo.setKinship(holder.getKinship());
                beneficiaryInfo.setCertiType(holder.getCertiType());
                beneficiaryInfo.setCertiNo(holder.getCertiNo());
                beneficiaryInfo.setBirthday(holder.getBirthday());
                beneficiaryInfo.setGender(holder.getGender());
                beneficiaryInfo.setCertiValidTo(holder.getCertiValidTo());
                nameEdit.setEnabled(false);
                relationshipItem.setEnabled(false);
                credentialsTypeItem.setEnabled(false);
                credentialsNumEdit.setEnabled(false);
                birthdayItem.setEnabled(false);
                genderGroup.setEnabled(false);
                maleRadio.setEnabled(false);
                femaleRadio.setEnabled(false);
                credentialsValidityItem.setEnabled(false);
            } else {
                beneficiaryInfo.setRealName(null);
                beneficiaryInfo.setKinship(-1);
                beneficiaryInfo.setCertiType(-1);
                beneficiaryInfo.setCertiNo(null);
                beneficiaryInfo.setBirthday(null);
                beneficiaryInfo.setGender(-1);
                beneficiaryInfo.setCertiValidTo(null);
                // Dialog positions go back to their starting values; orderIndex is kept because
                // the sequence is not cleared.
                certTypeIndex = 0;
                validityIndex = -1;
                relationIndex = -1;
                nameEdit.setEnabled(true);
                relationshipItem.setEnabled(true);
                credentialsTypeItem.setEnabled(true);
                credentialsNumEdit.setEnabled(true);
                birthdayItem.setEnabled(true);
                genderGroup.setEnabled(true);
                credentialsValidityItem.setEnabled(true);
            }
            // Re-renders from the model. Setting the number text fires the watcher, which for an
            // ID card re-derives birthday and gender from the number before the lines below
            // display them.
            nameEdit.setText(beneficiaryInfo.getRealName());
            // An unset value of -1 renders as blank instead of being looked up with fromValue.
            relationshipItem.setRightText(beneficiaryInfo.getKinship() != -1
                    ? RelationShip.fromValue(beneficiaryInfo.getKinship()).getName() : "");
            credentialsTypeItem.setRightText(beneficiaryInfo.getCertiType() != -1
                    ? CertificateType.fromValue(beneficiaryInfo.getCertiType()).getName() : "");
            credentialsNumEdit.setText(beneficiaryInfo.getCertiNo());
            birthdayItem.setRightText(beneficiaryInfo.getBirthday());
            if (beneficiaryInfo.getGender() == 1) {
                genderGroup.check(R.id.rb_beneficiary_gender_male);
            } else if (beneficiaryInfo.getGender() == 0) {
                genderGroup.check(R.id.rb_beneficiary_gender_female);
            } else {
                genderGroup.check(-1);
            }
            credentialsValidityItem.setRightText(beneficiaryInfo.getCertiValidTo());
        } else if (id == R.id.tv_next) {
            validate();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        if (checkedId == R.id.rb_beneficiary_gender_male) {
            beneficiaryInfo.setGender(1);
        } else if (checkedId == R.id.rb_beneficiary_gender_female) {
            beneficiaryInfo.setGender(0);
        }
    }

    /**
     * 投保人与被保人证件号相同时，隐藏与投保人相同的view
     */
    private void updateSameWithHolderVisibility(String holderCertNo, String insuredCertNo) {
        // TextUtils.equals treats two nulls as equal, so when both numbers are missing the option
        // and its divider line are hidden too.
        if (TextUtils.equals(holderCertNo, insuredCertNo)) {
            sameWithHolderItem.setVisibility(View.GONE);
            getView(R.id.view_beneficiary_same_with_holder_line).setVisibility(View.GONE);
        } else {
            sameWithHolderItem.setVisibility(View.VISIBLE);
            getView(R.id.view_beneficiary_same_with_holder_line).setVisibility(View.VISIBLE);
        }
    }

    /**
     * 确保 ItemView 右边有值时将其设置
     */
    private void setRightTextIfNotEmpty(ItemView itemView, CharSequence text) {
        // Null or empty text leaves the item's current right text untouched.
        if (!TextUtils.isEmpty(text)) {
            itemView.setRightText(text);
        }
    }

    private void showOrderDialog() {
        DialogList<BeneficiaryOrderInfo> dialog = new DialogList<>(this);
        // Four fixed sequences. Row position 0 maps to sequence 1, so picking the third row stores
        // 3 and shows "受益顺序 3".
        List<BeneficiaryOrderInfo> list = new ArrayList<>();
        list.add(new BeneficiaryOrderInfo(1, "受益顺序 1"));
        list.add(new BeneficiaryOrderInfo(2, "受益顺序 2"));
        list.add(new BeneficiaryOrderInfo(3, "受益顺序 3"));
        list.add(new BeneficiaryOrderInfo(4, "受益顺序 4"));
        dialog.setAdapter(new SimpleCenterDialogListAdapter(list));
        dialog.setItemDecoration(new DividerDecoration.Builder(this).setHeight(com.app.base.R.dimen.divider_1).setColorResource(com.app.base.R.color.default_bg_divider).build());
        dialog.showBottomCancel();
        dialog.selectPosition(orderIndex);
        dialog.setOnItemClickCallback(new DialogList.ItemClickCallback<BeneficiaryOrderInfo>() {
            @Override
            public void onItemClick(BeneficiaryOrderInfo o2, int position) {
                selectOrder(o2, position);
            }

            private void selectOrder(BeneficiaryOrderInfo o2, int position) {
                orderIndex = position;
                beneficiaryInfo.setBeneSequence(position + 1);
                orderItem.setRightText(o2.getText());
            }
        });
        dialog.show();
    }

    /**
     * 显示可选证件/身份证件类型
     */
    private void showCertTypeDialog() {
        DialogList<CertificateType> dialog = new DialogList<>(this);
        dialog.setAdapter(new SimpleCenterDialogListAdapter(CertificateType.getCertiTypeForLongInsuranceInsured()));
        dialog.setItemDecoration(new DividerDecoration.Builder(this).setHeight(com.app.base.R.dimen.divider_1).setColorResource(com.app.base.R.color.default_bg_divider).build());
        dialog.showBottomCancel();
        dialog.selectPosition(certTypeIndex);
        dialog.setOnItemClickCallback(new DialogList.ItemClickCallback<CertificateType>() {
            @Override
            public void onItemClick(CertificateType type, int position) {
                selectCertType(type, position);
            }

            // Picking the type already stored only moves the index. A different type wipes number,
            // birthday, gender and validity, since those were entered for the old type.
            private void selectCertType(CertificateType type, int position) {
                certTypeIndex = position;
                if (beneficiaryInfo.getCertiType() != type.getValue()) {
                    beneficiaryInfo.setCertiType(type.getValue());
                    credentialsTypeItem.setRightText(type.getName());
                    beneficiaryInfo.setCertiNo(null);
                    // Clearing fires the watcher with the new type already stored, so an ID-card
                    // choice also resets birthday and gender from the now-empty number.
                    credentialsNumEdit.getText().clear();
                    beneficiaryInfo.setBirthday(null);
                    birthdayItem.setRightText(beneficiaryInfo.getBirthday());
                    beneficiaryInfo.setGender(-1);
                    genderGroup.check(-1);
                    beneficiaryInfo.setCertiValidTo(null);
                    credentialsValidityItem.setRightText(beneficiaryInfo.getCertiValidTo());
                    // For FamilyCard and Birth the validity item is locked and left empty until
                    // updateValidityDate computes it from a birthday; other types make it
                    // editable.
                    if (beneficiaryInfo.getCertiType() == CertificateType.FamilyCard.getValue() || beneficiaryInfo.getCertiType() == CertificateType.Birth.getValue()) {
                        // 户口本、出生证明的有效期不可手动选择
                        setValidTo(null, false);
                    } else {
                        setValidTo(null, true);
                    }
                    if (beneficiaryInfo.isIdCard()) {
                        // 身份证时，生日、性别自动获取
                        birthdayItem.setEnabled(false);
                        maleRadio.setEnabled(false);
                        femaleRadio.setEnabled(false);
                    } else {
                        birthdayItem.setEnabled(true);
                        maleRadio.setEnabled(true);
                        femaleRadio.setEnabled(true);
                    }
                }
            }
        });
        dialog.show();
    }

    /**
     * 显示可选与投保人关系列表
     */
    private void showRelationDialog() {
        DialogList<RelationShip> dialog = new DialogList<>(this);
        dialog.setAdapter(new SimpleCenterDialogListAdapter(RelationShip.getDefault()));
        dialog.setItemDecoration(new DividerDecoration.Builder(this).setHeight(com.app.base.R.dimen.divider_1).setColorResource(com.app.base.R.color.default_bg_divider).build());
        dialog.showBottomCancel();
        dialog.selectPosition(relationIndex);
        dialog.setOnItemClickCallback(new DialogList.ItemClickCallback<RelationShip>() {
            @Override
            public void onItemClick(RelationShip o2, int position) {
                selectRelation(o2, position);
            }

            // Stores the enum value as the kinship and shows the enum's name.
            private void selectRelation(RelationShip relationShip, int position) {
                relationIndex = position;
                relationshipItem.setRightText(relationShip.getName());
                beneficiaryInfo.setKinship(relationShip.getValue());
            }
        });
        dialog.show();
    }

    private void showValidityDialog() {
        DialogList<CertificateValidity> dialog = new DialogList<>(this);
        dialog.setAdapter(new SimpleCenterDialogListAdapter(CertificateValidity.getDefault()));
        dialog.setItemDecoration(new DividerDecoration.Builder(this).setHeight(com.app.base.R.dimen.divider_1).setColorResource(com.app.base.R.color.default_bg_divider).build());
        dialog.showBottomCancel();
        dialog.selectPosition(validityIndex);
        dialog.setOnItemClickCallback(new DialogList.ItemClickCallback<CertificateValidity>() {
            @Override
            public void onItemClick(CertificateValidity o2, int position) {
                selectValidity(o2, position);
            }

            // The Long choice stores its display string directly as the validity. Any other choice
            // opens a date picker, and validityIndex is kept even if that picker is closed without
            // a date.
            private void selectValidity(CertificateValidity validity, int position) {
                validityIndex = position;
                if (validity.getValue() == CertificateValidity.Long.getValue()) {
                    setValidTo(validity.getShowStr(), true);
                } else {
                    showValidityDatePicker();
                }
            }
        });
        dialog.show();
    }

    private void showBirthdayPicker(String defaultDate) {
        // Defaults to the date passed in. After a pick, the birthday is stored as yyyy-MM-dd and
        // the validity is recomputed for types whose validity follows the birthday.
        datePicker.showTimePickerWithLimit(this, defaultDate, 8L, false, new PickerDialogHelper.OnDateSelectListener() {

            @Override
            public void onTimeSelect(Date date) {
                beneficiaryInfo.setBirthday(formatBirthday(date.getTime()));
                birthdayItem.setRightText(beneficiaryInfo.getBirthday());
                updateValidityDate();
            }
        }, null);
    }

    private void showValidityDatePicker() {
        // Starts at today and stores the picked day as yyyy-MM-dd, keeping the validity item
        // editable.
        datePicker.showTimePickerWithLimit(this, DateUtils.formatNow("yyyy-MM-dd"), -1L, false,
                new PickerDialogHelper.OnDateSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        setValidTo(DateUtils.formatDate(date, "yyyy-MM-dd"), true);
                    }
                }, null);
    }

    /**
     * 设置证件有效期至
     *
     * @param validTo    有效期至
     * @param modifiable 是否可修改
     */
    private void setValidTo(String validTo, boolean modifiable) {
        // Stores the value first and then renders it from the model, so the item always shows what
        // would be submitted; null clears both.
        beneficiaryInfo.setCertiValidTo(validTo);
        credentialsValidityItem.setEnabled(modifiable);
        credentialsValidityItem.setRightText(beneficiaryInfo.getCertiValidTo());
    }

    /**
     * 根据证件类型、生日，更新证件有效期
     */
    private void updateValidityDate() {
        // Does nothing until both a type and a birthday exist. FamilyCard and Birth get a
        // computed, locked date; any other type only has its item unlocked (unless
        // same-with-holder is selected), and the stored validity is not changed.
        if (beneficiaryInfo.getCertiType() != -1
                && !TextUtils.isEmpty(beneficiaryInfo.getBirthday())) {
            if (beneficiaryInfo.getCertiType() == CertificateType.FamilyCard.getValue()) {
                //户口本 有效期至=受益人生日+18年-1日
                Calendar calendar = Calendar.getInstance();
                // Year Y, day D becomes year Y+18, day D-1. Calendar is lenient, so for a birthday
                // on January 1 the day-of-year value 0 rolls back to December 31 of year Y+17.
                calendar.clear();
                calendar.setTime(DateUtils.parseDate(beneficiaryInfo.getBirthday(), "yyyy-MM-dd"));
                calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + 18);
                calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - 1);
                setValidTo(DateUtils.formatTimeMillis(calendar.getTimeInMillis(), "yyyy-MM-dd"), false);
            } else if (beneficiaryInfo.getCertiType() == CertificateType.Birth.getValue()) {
                //出生证明 有效期至=受益人生日+5年-1日
                Calendar calendar = Calendar.getInstance();
                calendar.clear();
                calendar.setTime(DateUtils.parseDate(beneficiaryInfo.getBirthday(), "yyyy-MM-dd"));
                // Same steps with five years: year Y, day D becomes year Y+5, day D-1, with the
                // same rollback for January 1.
                calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + 5);
                calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - 1);
                setValidTo(DateUtils.formatTimeMillis(calendar.getTimeInMillis(), "yyyy-MM-dd"), false);
            } else if (!sameWithHolderItem.isSelected()) {
                //非户口本、出生证明，且未选择与投保人相同时，支持手动设置
                credentialsValidityItem.setEnabled(true);
            }
        }
    }

    /**
     * 删除受益人信息
     */
    private void showDeleteDialog() {
        CustomDialog dialog = new CustomDialog(this, false);
        dialog.setTitleHint("删除此受益人信息？")
                .setBodyTextColor(getResources().getColor(R.color.default_color_emphasize))
                .setPositiveButtonResWithListener(R.string.delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The event carries the beneficiary along with the same groupId and
                        // childId this screen was opened with, and the screen closes right after
                        // posting.
                        BeneficiaryInfoEvent info = new BeneficiaryInfoEvent(beneficiaryInfo, groupId, childId);
                        EventBus.getInstance().post("beneficiary_del", info);
                        dialog.dismiss();
                        finish();
                    }
                });
        dialog.show();
    }

    /**
     * 返回yyyy-MM-dd格式的字符串，如果没有则返回null
     */
    private String formatBirthday(long birthday) {
        // 0 stands for no date, which is what the watcher passes when the number does not parse,
        // so 0 maps to null and the birthday item is blanked.
        return birthday != 0L ? DateUtils.formatTimeMillis(birthday, "yyyy-MM-dd") : null;
    }

    /**
     * 表单校验
     */
    private void validate() {
        // Collects soft messages from validateBeneficiary only; every other failing check stops
        // validation with a toast.
        ArrayList<String> warnings = new ArrayList<>();
        // The scheme's effective date carries a time part, which is dropped so each validator gets
        // a plain yyyy-MM-dd string.
        String effectiveDay = DateUtils.convertDatePattern(orderDetail.getScheme().getEffectiveDate(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
        String name;
        try {
            name = InsuredInfoValidator
                    .normalizeName(nameEdit.getText().toString().trim(),
                            beneficiaryInfo.getCertiType(), IdentityType.Beneficiary);
        } catch (ValidationException exception) {
            // On a bad name the field is wiped and focused, and none of the later checks run.
            nameEdit.getText().clear();
            nameEdit.requestFocus();
            toast(exception.getMessage());
            return;
        }
        // The name is stored uppercased, so the duplicate checks below compare the uppercased form
        // against the insured and holder names.
        beneficiaryInfo.setRealName(name.trim().toUpperCase());
        try {
            // The number is trimmed and uppercased both here and when stored, so lowercase letters
            // are checked and saved as capitals.
            InsuredInfoValidator
                    .validateCertificateNo(beneficiaryInfo.getCertiType(),
                            credentialsNumEdit.getText().toString().trim().toUpperCase(),
                            effectiveDay, IdentityType.Beneficiary);
        } catch (ValidationException exception) {
            credentialsNumEdit.getText().clear();
            credentialsNumEdit.requestFocus();
            toast(exception.getMessage());
            return;
        }
        beneficiaryInfo.setCertiNo(credentialsNumEdit.getText().toString().trim().toUpperCase());
        try {
            // Checks the number against the stored birthday and gender. A failure only toasts and
            // leaves the fields as typed.
            InsuredInfoValidator
                    .validatePersonDetails(beneficiaryInfo.getCertiType(),
                            beneficiaryInfo.getCertiNo(), beneficiaryInfo.getBirthday(),
                            beneficiaryInfo.getGender(),
                            effectiveDay, IdentityType.Beneficiary);
        } catch (ValidationException exception) {
            toast(exception.getMessage());
            return;
        }
        try {
            InsuredInfoValidator
                    .validateBeneficiary(beneficiaryInfo.getKinship(),
                            insured.getBirthday(), beneficiaryInfo.getBirthday(),
                            insured.getGender(), beneficiaryInfo.getGender(),
                            insured.getMarriage(), effectiveDay);
        } catch (ValidationException exception) {
            // Code 1 marks a warning to show later in the confirm dialog; any other code blocks
            // submission.
            if (exception.getCode() == 1) {
                //提醒
                warnings.add(exception.getMessage());
            } else {
                toast(exception.getMessage());
                return;
            }
        }
        try {
            InsuredInfoValidator
                    .validateCertificateValidity(beneficiaryInfo.getCertiType(),
                            beneficiaryInfo.getCertiValidTo(), beneficiaryInfo.getBirthday(),
                            DateUtils.formatNow("yyyy-MM-dd"),
                            effectiveDay, IdentityType.Beneficiary);
            int order = beneficiaryInfo.getBeneSequence();
            // The parser takes the sequence and the share text and returns a whole percent, which
            // is stored as a fraction: 50 becomes 0.5, which initData turns back into "50".
            int rate = InsuredInfoValidator.parseBeneficiaryShare(order, ratioEdit.getText().toString().trim());
            beneficiaryInfo.setBeneProportion(rate / 100f);
        } catch (ValidationException exception) {
            toast(exception.getMessage());
            return;
        }
        //重复判断
        if (TextUtils.equals(insured.getRealName(), beneficiaryInfo.getRealName())) {
            // These duplicate checks run only after every validator has passed; each match toasts
            // and stops without submitting.
            toast("受益人姓名不能与被保人姓名相同，请修改");
        } else if (TextUtils.equals(insured.getCertiNo(), beneficiaryInfo.getCertiNo())) {
            toast("受益人证件号不能与被保人证件号相同，请修改");
        } else if (TextUtils.equals(holder.getCertiNo(), beneficiaryInfo.getCertiNo())
                && !TextUtils.equals(holder.getRealName(), beneficiaryInfo.getRealName())
                ) {
            // A number equal to the holder's passes only with the holder's exact name, compared
            // after the uppercasing above.
            toast("受益人证件号与投保人相同，但姓名信息不一致，请修改");
        } else if (warnings == null || warnings.isEmpty()) {
            //提交信息
            submitBeneficiary();
        } else {
            // Warnings present: the user must confirm before anything is posted.
            showWarningDialog(warnings);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // initData can finish before the picker is created, so it may still be null here.
        if (datePicker != null) {
            datePicker.release();
        }
    }

    private void submitBeneficiary() {
        // Posts the edited model with its original indexes and closes; nothing is written back
        // into orderDetail on this screen.
        BeneficiaryInfoEvent info = new BeneficiaryInfoEvent(beneficiaryInfo, groupId, childId);
        EventBus.getInstance().post("beneficiary_edit", info);
        finish();
    }

    /**
     * 展示提醒对话框
     */
    private void showWarningDialog(ArrayList<String> list) {
        // An empty list shows no dialog and submits nothing.
        if (list == null || list.isEmpty()) {
            return;
        }
        DialogConfirm dialog = new DialogConfirm(this);
        dialog.setTitleHintRes(R.string.please_insure_hint1);
        dialog.setItems(list);
        // Modify only closes the dialog and leaves the form open for edits; go on submits despite
        // the warnings.
        dialog.setNegativeTextRes(R.string.modify, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveTextRes(R.string.go_on, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                submitBeneficiary();
            }
        }).show();
    }

}
