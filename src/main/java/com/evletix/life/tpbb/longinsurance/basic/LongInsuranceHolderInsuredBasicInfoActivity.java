/*
 * Drives the long-insurance entry screen for the policy holder and the insured person, binding
 * form views to a BasicContract presenter that holds field state and validation. Text watchers,
 * dialogs and pickers pass edits through private setters that first report the value to the
 * presenter and then update the view. When the order status equals RelationShip.Self, holder
 * changes made with hasOtherPerson true are copied into the insured fields. ID-card OCR results
 * are compared with the current entries and applied after the user confirms. An EventBus
 * subscription keeps the presenter's order detail in step with the other order tags, and the
 * ChongQing agent organ gets a locked-down holder section.
 */
package com.evletix.life.tpbb.longinsurance.basic;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.RadioGroup;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.account.AccountManager;
import com.app.base.data.enums.CertificateType;
import com.app.base.data.enums.EAgentOrgan;
import com.app.base.data.enums.Gender;
import com.app.base.data.enums.ImageInfoType;
import com.app.base.data.enums.RelationShip;
import com.app.base.data.model.ConfirmInfo;
import com.app.base.data.model.InsuredInfo;
import com.app.base.data.model.event.OccupationEvent;
import com.app.base.ui.Router;
import com.app.base.ui.base.AppMVPActivity;
import com.app.base.ui.dialog.CustomDialog;
import com.app.base.ui.dialog.confirm.DialogConfirm;
import com.app.base.ui.dialog.confirm.DialogConfirmInfoAdapter;
import com.app.base.ui.dialog.dialoglist.DialogList;
import com.app.base.ui.dialog.dialoglist.SimpleCenterDialogListAdapter;
import com.app.base.ui.widgets.CustomToolbar;
import com.app.base.ui.widgets.DoubleChooseRadio;
import com.app.base.ui.widgets.ItemView;
import com.app.base.util.PickerDialogHelper;
import com.evletix.life.tpbb.longinsurance.R;
import com.evletix.life.tpbb.longinsurance.data.file.ImageUtils;
import com.evletix.life.tpbb.longinsurance.data.model.InsuranceSchemeInfo;
import com.evletix.life.tpbb.longinsurance.data.model.LongInsuranceOrderDetailInfo;
import com.evletix.life.tpbb.longinsurance.data.model.request.HolderInsuredBasicRequestInfo;
import com.common.library.event.EventBus;
import com.common.library.ui.base.MaskTransformationMethod;
import com.common.library.ui.base.SimpleTextWatcher;
import com.common.library.ui.mvp.MvpContract;
import com.common.library.ui.widgets.recyclerview.decoration.DividerDecoration;
import com.common.library.utils.DateUtils;
import com.common.library.utils.FileUtils;
import com.common.library.utils.KeyboardUtils;
import com.common.library.utils.idcard.IdCardInfo;
import com.common.library.utils.idcard.IdCardUtils;
import com.common.library.utils.idcard.ValidationException;
import com.kernal.OCRHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

/**
 * 长险投保录入之投保人、被保人页面
 */
@Route(path = "/longinsurance/holder_insured_basic")
public class LongInsuranceHolderInsuredBasicInfoActivity extends AppMVPActivity implements DoubleChooseRadio.OnCheckChangeListener, BasicContract.BasicView, EventBus.EventCallback {

    /**
     * Request codes passed to OCRHelper.startOCR; onActivityResult compares them to decide whether
     * a scan fills the holder or the insured fields.
     */
    private static final int REQUEST_OCR_HOLDER = 1;
    private static final int REQUEST_OCR_INSURED = 2;

    /**
     * holderGenderView shows the holder gender as text and is made visible only for ChongQing,
     * where the row holding holderGenderRadio is hidden.
     */
    private ItemView holderNameView, holderCertiTypeView, holderCertiNoView, holderBirthdayView, holderGenderView, holderOccupationView;
    private ItemView relationshipView, insuredNameView, insuredCertiTypeView, insuredCertiNoView, insuredBirthdayView, insuredOccupationView;
    /**
     * Two-option gender radios; checked position 0 means male, 1 female and -1 neither, matching
     * both setGender and onCheckChanged.
     */
    private DoubleChooseRadio holderGenderRadio, insuredGenderRadio;
    /**
     * Insured OCR entry; applyRelationship hides it while the relationship is Self, because the
     * insured values then come from the holder.
     */
    private View ocrInsuredView;

    /**
     * Positions preselected in the relationship and certificate-type dialogs; -1 means no item is
     * preselected, as before any relationship is loaded or after the insured leaves Self.
     */
    private int relationPosition = -1, holderCertiPosition = 0, insuredCertiPosition = 0;
    /**
     * Created lazily on the first birthday pick and released in onDestroy.
     */
    private PickerDialogHelper datePicker;
    /**
     * Set in initData from the account's agent organ; read by the holder certificate watcher and
     * by the certificate-type dialog.
     */
    private boolean isChongQing;

    @Override
    protected MvpContract.Presenter createPresenter() {
        // createBasicPresenter is protected and can be overridden, so a subclass can supply a
        // different BasicPresenter while the base class still receives it here.
        return createBasicPresenter();
    }

    @Override
    protected void onCloseAllClick(View v) {
        // Without an order number the screen closes at once; otherwise confirming the dialog posts
        // "order_need_to_save", a tag this activity subscribes to in initData and answers in
        // onEvent with finish().
        if (TextUtils.isEmpty(((BasicContract.BasicPresenter) getPresenter()).getOrderNo())) {
            finish();
        } else {
            CustomDialog dialog = new CustomDialog(this, false);
            dialog.setHeaderRes(R.string.close_all_title);
            dialog.setBodyRes(R.string.close_all_body);
            dialog.setPositiveButtonResWithListener(
                    R.string.close_all_confirm_close_all,
                    v1 -> {
                        // The dialog is dismissed before posting, because the posted event leads
                        // to finish() on this activity.
                        dialog.dismiss();
                        EventBus.getInstance().postEmpty("order_need_to_save");
                    }
            ).show();
        }

    }

    protected BasicContract.BasicPresenter createBasicPresenter() {
        return new HolderInsuredBasicPresenter(this);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.long_insurance_activity_holder_insured_basic_info;
    }

    @Override
    protected void initToolbar(CustomToolbar toolbar) {
        super.initToolbar(toolbar);
        // Only the ChongQing agent organ gets the right-hand toolbar button, whose click is
        // handled in onRightTextClick.
        if (toolbar != null && AccountManager.isAgentOrgan(EAgentOrgan.ChongQing.getCode())) {
            toolbar.getRightTitle().setText(R.string.long_insurance_questionnaire_result_ok_header_right_btn);
            toolbar.getRightTitle().setTextColor(ContextCompat.getColor(this, R.color.default_color_guide));
            toolbar.getRightTitle().setBackgroundResource(R.drawable.bg_circle_radius_with_guide_color);
            toolbar.getRightTitle().setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onRightTextClick(View v) {
        super.onRightTextClick(v);
        // Opens the questionnaire signing route for the current order; "from" is passed as 6, and
        // the order number can be empty when the presenter has none.
        Router.build("/longinsurance/questionnaire/sign")
                .withInt("from", 6)
                .withString("order_no", ((BasicContract.BasicPresenter) getPresenter()).getOrderNo())
                .navigation();
    }

    @Override
    protected void onDestroy() {
        // datePicker exists only after showBirthdayPicker has run, hence the null check.
        if (datePicker != null) {
            datePicker.release();
        }
        super.onDestroy();
    }

    @Override
    protected void initView() {
        super.initView();
        holderNameView = (ItemView) getView(R.id.view_holder_name);
        holderCertiTypeView = (ItemView) getView(R.id.view_holder_certi_type);
        holderCertiNoView = (ItemView) getView(R.id.view_holder_certi_no);
        holderBirthdayView = (ItemView) getView(R.id.view_holder_birthday);
        holderGenderView = (ItemView) getView(R.id.view_holder_gender);
        holderGenderRadio = (DoubleChooseRadio) getView(R.id.rg_holder_gender);
        holderOccupationView = (ItemView) getView(R.id.view_holder_occupation);
        relationshipView = (ItemView) getView(R.id.view_relationship_with_insured);
        insuredNameView = (ItemView) getView(R.id.view_insured_name);
        insuredCertiTypeView = (ItemView) getView(R.id.view_insured_certi_type);
        insuredCertiNoView = (ItemView) getView(R.id.view_insured_certi_no);
        insuredBirthdayView = (ItemView) getView(R.id.view_insured_birthday);
        insuredGenderRadio = (DoubleChooseRadio) getView(R.id.rg_insured_gender);
        insuredOccupationView = (ItemView) getView(R.id.view_insured_occupation);
        ocrInsuredView = getView(R.id.tv_ocr_for_insured_info);
        holderNameView.setRightTextSingleLine();
        // Names are capped at 26 characters and certificate numbers at 18, the length at which the
        // watchers report a number that fails to parse.
        holderNameView.getRightEditView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(26)});
        holderCertiNoView.setRightTextSingleLine();
        holderCertiNoView.getRightEditView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
        // The numeric input type asks for a number keypad, while the key listener below accepts
        // ASCII letters and digits so numbers containing letters can still be entered.
        holderCertiNoView.getRightEditView().setInputType(InputType.TYPE_CLASS_NUMBER);
        holderCertiNoView.getRightEditView().setKeyListener(DigitsKeyListener.getInstance("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"));
        // A transformation method only changes how the number is displayed, not the stored text;
        // refreshCertiNoMask later replaces or removes it by certificate type.
        holderCertiNoView.getRightEditView().setTransformationMethod(new MaskTransformationMethod());
        insuredNameView.setRightTextSingleLine();
        insuredNameView.getRightEditView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(26)});
        insuredCertiNoView.setRightTextSingleLine();
        insuredCertiNoView.getRightEditView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
        insuredCertiNoView.getRightEditView().setInputType(InputType.TYPE_CLASS_NUMBER);
        insuredCertiNoView.getRightEditView().setKeyListener(DigitsKeyListener.getInstance("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"));
        insuredCertiNoView.getRightEditView().setTransformationMethod(new MaskTransformationMethod());
    }

    @Override
    protected void initListener() {
        // The holder certificate type row gets a listener but onClick ignores its id;
        // holderGenderRadio is disabled, so the holder gender changes only through setGender.
        holderCertiTypeView.setOnClickListener(this);
        holderOccupationView.setOnClickListener(this);
        relationshipView.setOnClickListener(this);
        insuredCertiTypeView.setOnClickListener(this);
        insuredBirthdayView.setOnClickListener(this);
        insuredGenderRadio.setCheckChangeListener(this);
        insuredOccupationView.setOnClickListener(this);
        holderGenderRadio.setEnabled(false);
        getView(R.id.tv_ocr_for_holder_info).setOnClickListener(this);
        ocrInsuredView.setOnClickListener(this);
        getView(R.id.tv_next).setOnClickListener(this);

        // Every name edit is reported to the presenter; under Self the trimmed name is also
        // written into the insured name field.
        holderNameView.getRightEditView().addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                ((BasicContract.BasicPresenter) getPresenter()).showTextError(true, s.toString().trim());
                if (((BasicContract.BasicPresenter) getPresenter()).getOrderStatus() == RelationShip.Self.getValue()) {
                    setPersonName(false, s.toString().trim(), true);
                }
            }
        });
        holderCertiNoView.getRightEditView().addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // For ChongQing, or when isConfirmEnabled(true) is false, the number is not
                // parsed: the upper-cased text only goes to the presenter and birthday and gender
                // stay untouched.
                if (isChongQing || !((BasicContract.BasicPresenter) getPresenter()).isConfirmEnabled(true)) {
                    ((BasicContract.BasicPresenter) getPresenter()).showHintText(true, s.toString().trim().toUpperCase());
                } else {
                    // Time 0 and Unknown gender are the fallbacks written into birthday and gender
                    // when the number does not parse or belongs to someone under 18.
                    long time = 0;
                    int gender = Gender.Unknown.getValue();
                    final IdCardInfo info = IdCardUtils.parseIdCard(s.toString());
                    if (info != null) {
                        // Example: a valid ID whose age computes to 17 raises the toast, sends a
                        // null hint, and leaves time 0 and gender Unknown for the two setters
                        // below.
                        if (info.getAge() < 18) {
                            toast("投保人必须满18周岁!");
                            ((BasicContract.BasicPresenter) getPresenter()).showHintText(true, null);
                        } else {
                            time = info.getBirthTime();
                            gender = info.getGender();
                            ((BasicContract.BasicPresenter) getPresenter()).showHintText(true, s.toString().trim().toUpperCase());
                        }
                    } else {
                        ((BasicContract.BasicPresenter) getPresenter()).showHintText(true, null);
                        // The rule-violation toast waits for a full 18-character entry, so partial
                        // typing does not trigger it.
                        if (!TextUtils.isEmpty(s) && s.toString().trim().length() == 18) {
                            toast("投保人证件号码不符合规则");
                        }
                    }
                    // hasOtherPerson true lets setBirthday and setGender copy the derived values
                    // into the insured fields under Self.
                    setBirthday(true, DateUtils.formatTimeMillis(time, "yyyy-MM-dd"), true);
                    setGender(true, gender, true);
                }
                // The number is copied with setCertiNo on the insured side; the insured watcher
                // does nothing while the status is Self, so the copy is not parsed a second time.
                if (((BasicContract.BasicPresenter) getPresenter()).getOrderStatus() == RelationShip.Self.getValue()) {
                    setCertiNo(false, s.toString().trim().toUpperCase(), true);
                }
            }
        });
        insuredNameView.getRightEditView().addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                ((BasicContract.BasicPresenter) getPresenter()).showTextError(false, s.toString().trim());
            }
        });
        insuredCertiNoView.getRightEditView().addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Under Self the insured fields only receive holder values, so the insured number
                // is not parsed here.
                if (((BasicContract.BasicPresenter) getPresenter()).getOrderStatus() != RelationShip.Self.getValue()) {
                    if (!((BasicContract.BasicPresenter) getPresenter()).isConfirmEnabled(false)) {
                        ((BasicContract.BasicPresenter) getPresenter()).showHintText(false, s.toString().trim().toUpperCase());
                    } else {
                        // Same derivation as the holder watcher, except there is no 18-year
                        // minimum and no ChongQing bypass for the insured.
                        long time = 0;
                        int gender = Gender.Unknown.getValue();
                        final IdCardInfo info = IdCardUtils.parseIdCard(s.toString());
                        if (info != null) {
                            time = info.getBirthTime();
                            gender = info.getGender();
                            ((BasicContract.BasicPresenter) getPresenter()).showHintText(false, s.toString().trim().toUpperCase());
                        } else {
                            if (!TextUtils.isEmpty(s) && s.toString().trim().length() == 18) {
                                toast("被保险人证件号不符合规则");
                            }
                            ((BasicContract.BasicPresenter) getPresenter()).showHintText(false, null);
                        }
                        setBirthday(false, DateUtils.formatTimeMillis(time, "yyyy-MM-dd"), true);
                        setGender(false, gender, true);
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        final Intent intent = getIntent();
        // -1 marks a missing id extra; the screen needs either that id or a "detail" parcelable
        // and finishes with an error toast when both are absent.
        final long id = intent.getLongExtra("id", -1);
        final LongInsuranceOrderDetailInfo info = intent.getParcelableExtra("detail");
        if (info == null && id == -1) {
            toast(getString(R.string.default_data_error));
            finish();
            return;
        }
        isChongQing = AccountManager.isAgentOrgan(EAgentOrgan.ChongQing.getCode());
        // For ChongQing the holder name is made non-editable, the icons of the certificate type
        // and birthday rows are hidden, and gender appears as text instead of the radio row.
        if (isChongQing) {
            holderNameView.setRightTextEditable(false);
            getView(R.id.rl_holder_gender).setVisibility(View.GONE);
            holderGenderView.setVisibility(View.VISIBLE);
            holderCertiTypeView.setRightIconVisibility(View.GONE);
            holderBirthdayView.setRightIconVisibility(View.GONE);
        }
        ((BasicContract.BasicPresenter) getPresenter()).showOrderDetail(info, id);

        // The order_saved_* tags update the presenter's order detail, "order_need_to_save" closes
        // this screen, and the two occupation tags carry choices from the occupation route opened
        // in onClick.
        EventBus.getInstance().subscribe2(
                this, disposables,
                "order_saved_plan",
                "order_saved_holder",
                "order_saved_insured",
                "order_saved_beneficiary",
                "order_saved_health",
                "order_saved_financial",
                "order_need_to_save",
                "occupation_changed_holder",
                "occupation_changed_insured"
        );
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        final int id = view.getId();
        // 投保人证件类型点击不作处理
        if (id != R.id.view_holder_certi_type) {
            if (id == R.id.view_holder_birthday) {
                showBirthdayPicker(true);
            } else if (id == R.id.view_relationship_with_insured) {
                showRelationDialog();
            } else if (id == R.id.view_insured_certi_type) {
                showCertiTypeDialog(false);
            } else if (id == R.id.view_insured_birthday) {
                showBirthdayPicker(false);
            } else if (id == R.id.tv_next) {
                ((BasicContract.BasicPresenter) getPresenter()).refreshConfirmInfo(true);
            } else if (id == R.id.tv_ocr_for_holder_info) {
                // The request code tells onActivityResult which person the scan belongs to; the
                // third argument 2 is passed through unchanged.
                OCRHelper.startOCR(this, REQUEST_OCR_HOLDER, 2);
            } else if (id == R.id.tv_ocr_for_insured_info) {
                OCRHelper.startOCR(this, REQUEST_OCR_INSURED, 2);
            } else if (id == R.id.view_holder_occupation) {
                // The "type" extra equals the tag that onEvent handles for the holder occupation;
                // the insured branch below uses the insured tag the same way.
                Router.build("/base/occupation/common")
                        .withString("type", "occupation_changed_holder")
                        .navigation();
            } else if (id == R.id.view_insured_occupation) {
                Router.build("/base/occupation/common")
                        .withString("type", "occupation_changed_insured")
                        .navigation();
            }
        }
    }

    @Override
    public void onCheckChanged(RadioGroup group, int checkedId) {
        // Any gender tap hides the soft keyboard first.
        KeyboardUtils.hideSoftInput(this, holderNameView.getRightEditView());
        // Radio positions map back to Gender values: 0 male, 1 female, anything else Unknown, the
        // inverse of the mapping in setGender.
        if (group.getId() == R.id.rg_holder_gender) {
            if (checkedId == 0) {
                ((BasicContract.BasicPresenter) getPresenter()).setCountVisibility(true, Gender.Male.getValue());
            } else if (checkedId == 1) {
                ((BasicContract.BasicPresenter) getPresenter()).setCountVisibility(true, Gender.FeMale.getValue());
            } else {
                ((BasicContract.BasicPresenter) getPresenter()).setCountVisibility(true, Gender.Unknown.getValue());
            }
        } else if (group.getId() == R.id.rg_insured_gender) {
            if (checkedId == 0) {
                ((BasicContract.BasicPresenter) getPresenter()).setCountVisibility(false, Gender.Male.getValue());
            } else if (checkedId == 1) {
                ((BasicContract.BasicPresenter) getPresenter()).setCountVisibility(false, Gender.FeMale.getValue());
            } else {
                ((BasicContract.BasicPresenter) getPresenter()).setCountVisibility(false, Gender.Unknown.getValue());
            }
        }
    }

    @Override
    public void onEvent(EventBus.Event event) {
        // Events arriving after the screen has finished are dropped, as are null events.
        if (isFinished() || event == null) {
            return;
        }
        if (TextUtils.equals(event.getTag(), "order_saved_plan")) {
            final InsuranceSchemeInfo scheme = (InsuranceSchemeInfo) event.getContent();
            // Each order_saved_* branch writes into the presenter's order detail only when that
            // detail exists.
            if (((BasicContract.BasicPresenter) getPresenter()).getOrderDetail() != null && scheme != null) {
                ((BasicContract.BasicPresenter) getPresenter()).getOrderDetail().setScheme(scheme);
            }
        } else if (TextUtils.equals(event.getTag(), "order_saved_holder")) {
            final InsuredInfo holder = (InsuredInfo) event.getContent();
            if (((BasicContract.BasicPresenter) getPresenter()).getOrderDetail() != null) {
                // A null holder keeps the stored holder, but the holder's existing-info entry is
                // cleared in both cases.
                if (holder != null) {
                    ((BasicContract.BasicPresenter) getPresenter()).getOrderDetail().setHolder(holder);
                }
                ((BasicContract.BasicPresenter) getPresenter()).getOrderDetail().setHolderExistInfo(null);
            }
        } else if (TextUtils.equals(event.getTag(), "order_saved_insured")) {
            final InsuredInfo insured = (InsuredInfo) event.getContent();
            // Unlike the holder branch, the insured content is stored even when it is null.
            if (((BasicContract.BasicPresenter) getPresenter()).getOrderDetail() != null) {
                ((BasicContract.BasicPresenter) getPresenter()).getOrderDetail().setInsured(insured);
                ((BasicContract.BasicPresenter) getPresenter()).getOrderDetail().setInsuredExistInfo(null);
            }
        } else if (TextUtils.equals(event.getTag(), "order_saved_beneficiary")) {
            final ArrayList beneficiaries = (ArrayList) event.getContent();
            if (((BasicContract.BasicPresenter) getPresenter()).getOrderDetail() != null && beneficiaries != null) {
                ((BasicContract.BasicPresenter) getPresenter()).getOrderDetail().setBeneficiaries(beneficiaries);
            }
        } else if (TextUtils.equals(event.getTag(), "order_saved_health")) {
            final ArrayList healthNoticeInfos = (ArrayList) event.getContent();
            if (((BasicContract.BasicPresenter) getPresenter()).getOrderDetail() != null && healthNoticeInfos != null) {
                ((BasicContract.BasicPresenter) getPresenter()).getOrderDetail().setHealthRepresents(healthNoticeInfos);
            }
        } else if (TextUtils.equals(event.getTag(), "order_saved_financial")) {
            ArrayList financeInfos = (ArrayList) event.getContent();
            if (((BasicContract.BasicPresenter) getPresenter()).getOrderDetail() != null && financeInfos != null) {
                ((BasicContract.BasicPresenter) getPresenter()).getOrderDetail().setFinanceRepresents(financeInfos);
            }
        } else if (TextUtils.equals(event.getTag(), "order_need_to_save")) {
            finish();
        } else if (TextUtils.equals(event.getTag(), "occupation_changed_holder")) {
            OccupationEvent occupationEvent = (OccupationEvent) event.getContent();
            if (occupationEvent == null) {
                return;
            }
            // Builds the label as "name3 (name1-name2)"; setOccupation then replaces the closing
            // parenthesis to append the code.
            setOccupation(true, occupationEvent.getName3() + " (" + occupationEvent.getName1() + "-" + occupationEvent.getName2() + ")", occupationEvent.getCode(), true);
        } else if (TextUtils.equals(event.getTag(), "occupation_changed_insured")) {
            OccupationEvent occupationEvent = (OccupationEvent) event.getContent();
            if (occupationEvent == null) {
                return;
            }
            setOccupation(false, occupationEvent.getName3() + " (" + occupationEvent.getName1() + "-" + occupationEvent.getName2() + ")", occupationEvent.getCode(), true);
        }
    }

    @Override
    public void submitInsuredInfo(HolderInsuredBasicRequestInfo submitInfo, String error) {
        // Loaded data is applied with hasOtherPerson false, so nothing is copied between people
        // and an Unknown certificate type leaves the type field as it is.
        if (TextUtils.isEmpty(error) && submitInfo != null) {
            if (submitInfo.getHolderInfo() != null) {
                setPersonName(true, submitInfo.getHolderInfo().getRealName(), false);
                // The dialog position is stored before setCertiType so the certificate list later
                // preselects the loaded type.
                holderCertiPosition = CertificateType.getPositionForLongInsuranceHolder(submitInfo.getHolderInfo().getCertiType());
                setCertiType(true, submitInfo.getHolderInfo().getCertiType(), false);
                // An empty holder number is not written, so the field keeps whatever it already
                // holds.
                if (!TextUtils.isEmpty(submitInfo.getHolderInfo().getCertiNo())) {
                    setCertiNo(true, submitInfo.getHolderInfo().getCertiNo(), false);
                }
                setBirthday(true, submitInfo.getHolderInfo().getBirthday(), false);
                setGender(true, submitInfo.getHolderInfo().getGender(), false);
                setOccupation(true, submitInfo.getHolderInfo().getOccupation(), submitInfo.getHolderInfo().getOccupationCode(), false);
                // The relationship comes from the holder's kinship; applying it sets the enabled
                // state of the insured inputs and the visibility of the insured OCR entry.
                relationPosition = RelationShip.getPosition(submitInfo.getHolderInfo().getKinship());
                applyRelationship(RelationShip.fromValue(submitInfo.getHolderInfo().getKinship()));
            }
            if (submitInfo.getInsuredInfo() != null) {
                setPersonName(false, submitInfo.getInsuredInfo().getRealName(), false);
                insuredCertiPosition = CertificateType.getPositionForLongInsuranceInsured(submitInfo.getInsuredInfo().getCertiType());
                setCertiType(false, submitInfo.getInsuredInfo().getCertiType(), false);
                setCertiNo(false, submitInfo.getInsuredInfo().getCertiNo(), false);
                setBirthday(false, submitInfo.getInsuredInfo().getBirthday(), false);
                setGender(false, submitInfo.getInsuredInfo().getGender(), false);
                setOccupation(false, submitInfo.getInsuredInfo().getOccupation(), submitInfo.getInsuredInfo().getOccupationCode(), false);
            }
        } else {
            toast(error);
        }
        // Both masks are refreshed on success and on error, using the certificate types the
        // presenter then holds.
        refreshCertiNoMask(true);
        refreshCertiNoMask(false);
    }

    @Override
    public void showErrorList(ArrayList<String> errorList) {
        if (errorList == null || errorList.isEmpty()) {
            return;
        }
        // Continuing from this error list calls refreshConfirmInfo(false), the same call that ends
        // an accepted validation dialog.
        final DialogConfirm confirmDialog = new DialogConfirm(this);
        confirmDialog.setCancelableWithListener(false, null);
        confirmDialog.setTitleHintRes(R.string.please_insure_hint1);
        confirmDialog.setItems(errorList);
        confirmDialog.setNegativeTextRes(R.string.modify);
        confirmDialog.setPositiveTextRes(R.string.go_on, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                ((BasicContract.BasicPresenter) getPresenter()).refreshConfirmInfo(false);
            }
        }).show();
    }

    @Override
    public void showValidationResult(boolean forHolder, boolean first, boolean next) {
        String title;
        // Under Self one dialog covers both people, so its title names holder and insured
        // together.
        if (((BasicContract.BasicPresenter) getPresenter()).getOrderStatus() == RelationShip.Self.getValue()) {
            title = "投(被)保人";
        } else {
            title = forHolder ? "投保人" : "被保人";
        }
        final DialogConfirm confirmDialog = new DialogConfirm(this);
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.setCancelable(false);
        confirmDialog.setWidthScale(0.9F);
        confirmDialog.setTitleHint(getString(R.string.please_insure_hint3, title));
        // The dialog body lists the presenter's confirm entries for the chosen person.
        confirmDialog.setAdapter(new DialogConfirmInfoAdapter(((BasicContract.BasicPresenter) getPresenter()).getConfirmInfos(forHolder)));
        confirmDialog.setNegativeTextRes(R.string.modify, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Modify turns the person's confirm flag off; on an insured dialog shown with
                // first set, the holder flag is turned off as well.
                confirmDialog.dismiss();
                ((BasicContract.BasicPresenter) getPresenter()).setButtonEnabled(forHolder, false);
                if (!forHolder && first) {
                    ((BasicContract.BasicPresenter) getPresenter()).setButtonEnabled(true, false);
                }
            }
        });
        confirmDialog.setPositiveTextRes(R.string.go_on, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                ((BasicContract.BasicPresenter) getPresenter()).setButtonEnabled(forHolder, true);
                // Example: forHolder and next true, continue on the holder dialog opens the
                // insured dialog with forHolder false; continuing there calls
                // refreshConfirmInfo(false).
                if (forHolder && next) {
                    showValidationResult(false, first, next);
                } else {
                    ((BasicContract.BasicPresenter) getPresenter()).refreshConfirmInfo(false);
                }
            }
        }).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A canceled result shows the OCR cancel tip whatever the request code.
        if (resultCode == Activity.RESULT_CANCELED) {
            toast(getString(R.string.ocr_cancel_tip));
        } else if (data != null && resultCode == Activity.RESULT_OK) {
            String str = data.getStringExtra("recogResult");
            if (requestCode == REQUEST_OCR_HOLDER || requestCode == REQUEST_OCR_INSURED) {
                // 获取分析之后的结果
                try {
                    // Number and name are pulled from the OCR text by their labels; a
                    // ValidationException raised while parsing is shown as a toast, and a null
                    // parse result shows no dialog.
                    final String certiNo = OCRHelper.parse("公民身份号码:", str);
                    final String name = OCRHelper.parse("姓名:", str);
                    final IdCardInfo info = IdCardUtils.parseIdCard(certiNo);
                    if (info != null) {
                        // REQUEST_OCR_HOLDER fills the holder, REQUEST_OCR_INSURED the insured.
                        final boolean isHolder = requestCode == REQUEST_OCR_HOLDER;
                        // 核对身份证上的姓名
                        final boolean isNameSame = TextUtils.isEmpty(((BasicContract.BasicPresenter) getPresenter()).getTitleText(isHolder))
                                || TextUtils.equals(((BasicContract.BasicPresenter) getPresenter()).getTitleText(isHolder), name);
                        final ConfirmInfo personInfo = new ConfirmInfo("姓名", name, isNameSame);
                        // 核对身份证上的性别
                        final boolean isGenderSame = ((BasicContract.BasicPresenter) getPresenter()).getButtonColor(isHolder) == Gender.Unknown.getValue()
                                || ((BasicContract.BasicPresenter) getPresenter()).getButtonColor(isHolder) == info.getGender();
                        final ConfirmInfo genderInfo = new ConfirmInfo("性别", Gender.fromValue(info.getGender()).getName(), isGenderSame);
                        // 核对身份证上的出生日期
                        final String birthday = DateUtils.formatTimeMillis(info.getBirthTime(), "yyyy-MM-dd");
                        final boolean isBirthdaySame = TextUtils.isEmpty(((BasicContract.BasicPresenter) getPresenter()).getButtonText(isHolder))
                                || TextUtils.equals(((BasicContract.BasicPresenter) getPresenter()).getButtonText(isHolder), birthday);
                        final ConfirmInfo birthdayInfo = new ConfirmInfo("出生日期", birthday, isBirthdaySame);
                        // 核对输入的身份证号
                        final boolean isCertiNoSame = isHolder ? (TextUtils.isEmpty(holderCertiNoView.getRightText())
                                || TextUtils.equals(holderCertiNoView.getRightText(), certiNo))
                                : (TextUtils.isEmpty(insuredCertiNoView.getRightText())
                                || TextUtils.equals(insuredCertiNoView.getRightText(), certiNo));
                        final ConfirmInfo certiNoInfo = new ConfirmInfo("身份证号", certiNo, isCertiNoSame);
                        // Each check counts as matching when the form value is still empty or
                        // equals the scan; example: empty name and birthday but a female gender on
                        // an ID read as male gives isSame false with only the gender entry false.
                        final boolean isSame = isNameSame && isGenderSame && isBirthdaySame && isCertiNoSame;
                        final ArrayList<ConfirmInfo> confirms = new ArrayList<>(4);
                        confirms.add(personInfo);
                        confirms.add(genderInfo);
                        confirms.add(birthdayInfo);
                        confirms.add(certiNoInfo);

                        // The "path" extra is the captured image, copied into the order's images
                        // only if the user continues.
                        showOcrConfirmDialog(isHolder, isSame, confirms, name, certiNo, data.getStringExtra("path"));
                    }
                } catch (ValidationException e) {
                    toast(e.getMessage());
                }
            }
        }
    }

    private void applyRelationship(RelationShip value) {
        // Null or Unknown leaves the relationship view and insured inputs unchanged.
        if (value == null || value.getValue() == RelationShip.Unknown.getValue()) {
            return;
        }
        ((BasicContract.BasicPresenter) getPresenter()).scrollToItem(value.getValue());
        relationshipView.setRightText(value.getName());
        // Self disables every insured input and hides the insured OCR entry, since those values
        // then mirror the holder.
        final boolean editable = value.getValue() != RelationShip.Self.getValue();
        insuredNameView.setEnabled(editable);
        insuredCertiTypeView.setEnabled(editable);
        insuredCertiNoView.setEnabled(editable);
        insuredBirthdayView.setEnabled(editable);
        insuredGenderRadio.setEnabled(editable);
        insuredOccupationView.setEnabled(editable);
        if (value.getValue() == RelationShip.Self.getValue()) {
            ocrInsuredView.setVisibility(View.GONE);
        } else {
            ocrInsuredView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reports the name to the presenter, then writes the view; under Self the insured copy comes
     * from the holder name watcher, not from this method.
     */
    private void setPersonName(boolean isHolder, String name, boolean hasOtherPerson) {
        ((BasicContract.BasicPresenter) getPresenter()).showTextError(isHolder, name);

        if (isHolder) {
            holderNameView.setRightText(name);
        } else {
            insuredNameView.setRightText(name);
        }
    }

    private void setCertiType(boolean isHolder, int type, boolean hasOtherPerson) {
        final CertificateType certiType = CertificateType.fromValue(type);
        // Without hasOtherPerson, as for loaded data, an Unknown type returns early; with it,
        // Unknown clears the type text through a null name.
        if (!hasOtherPerson && certiType.getValue() == CertificateType.Unknown.getValue()) {
            return;
        }
        String name = certiType.getName();
        if (certiType.getValue() == CertificateType.Unknown.getValue()) {
            name = null;
        }
        ((BasicContract.BasicPresenter) getPresenter()).setItemVisibility(isHolder, type);
        if (isHolder) {
            holderCertiTypeView.setRightText(name);
        } else {
            insuredCertiTypeView.setRightText(name);
        }
        // For the insured, birthday and gender input is enabled only while isConfirmEnabled(false)
        // is false; this method never toggles the holder side.
        if (!isHolder) {
            setPersonInputEnabled(isHolder, !((BasicContract.BasicPresenter) getPresenter()).isConfirmEnabled(isHolder));
        }
        // Under Self a holder change recurses once with isHolder false, which stops the recursion.
        if (isHolder && hasOtherPerson && ((BasicContract.BasicPresenter) getPresenter()).getOrderStatus() == RelationShip.Self.getValue()) {
            setCertiType(false, type, hasOtherPerson);
        }
    }

    private void setCertiNo(boolean isHolder, String certiNo, boolean hasOtherPerson) {
        ((BasicContract.BasicPresenter) getPresenter()).showHintText(isHolder, certiNo);
        if (isHolder) {
            holderCertiNoView.setRightText(certiNo);
        } else {
            insuredCertiNoView.setRightText(certiNo);
        }
    }

    private void setBirthday(boolean isHolder, String birthday, boolean hasOtherPerson) {
        ((BasicContract.BasicPresenter) getPresenter()).showWarning(isHolder, birthday);
        if (isHolder) {
            holderBirthdayView.setRightText(birthday);
        } else {
            insuredBirthdayView.setRightText(birthday);
        }
        // Under Self a holder change recurses once with isHolder false, so the insured birthday
        // follows the holder.
        if (isHolder && hasOtherPerson && ((BasicContract.BasicPresenter) getPresenter()).getOrderStatus() == RelationShip.Self.getValue()) {
            setBirthday(false, birthday, hasOtherPerson);
        }
    }

    private void setGender(boolean isHolder, int gender, boolean hasOtherPerson) {
        ((BasicContract.BasicPresenter) getPresenter()).setCountVisibility(isHolder, gender);
        final int position;
        // Gender values map to radio positions 0 and 1; any other value, Unknown included, becomes
        // -1 so neither option is checked.
        if (gender == Gender.Male.getValue()) {
            position = 0;
        } else if (gender == Gender.FeMale.getValue()) {
            position = 1;
        } else {
            position = -1;
        }
        if (isHolder) {
            // 填充数据
            holderGenderView.setRightText(Gender.fromValue(gender).getName());
            holderGenderRadio.setChecked(position);
        } else {
            insuredGenderRadio.setChecked(position);
        }
        if (isHolder && hasOtherPerson && ((BasicContract.BasicPresenter) getPresenter()).getOrderStatus() == RelationShip.Self.getValue()) {
            setGender(false, gender, hasOtherPerson);
        }
    }

    private void setOccupation(boolean isHolder, String occupation, String occupationCode, boolean hasOtherPerson) {
        ((BasicContract.BasicPresenter) getPresenter()).showNameInfo(isHolder, occupation, occupationCode);

        String occupationInfo = occupation;
        if (!TextUtils.isEmpty(occupation)) {
            // Example: "Clerk (Office-Admin)" with code "A01" becomes "Clerk (Office-Admin,A01)",
            // the last character being replaced by a comma, the code and a new parenthesis; empty
            // or null occupations are written as they are.
            occupationInfo = occupation.substring(0, occupation.length() - 1) + "," + occupationCode + ")";
        }

        if (isHolder) {
            holderOccupationView.setRightText(occupationInfo);
        } else {
            insuredOccupationView.setRightText(occupationInfo);
        }
        if (isHolder && hasOtherPerson && ((BasicContract.BasicPresenter) getPresenter()).getOrderStatus() == RelationShip.Self.getValue()) {
            setOccupation(false, occupation, occupationCode, hasOtherPerson);
        }
    }

    private void refreshCertiNoMask(boolean isHolder) {
        MaskTransformationMethod method;
        // 港澳台居住证明需要传 null
        if (((BasicContract.BasicPresenter) getPresenter()).getTitleColor(isHolder) != CertificateType.HKMTWResidencePermit.getValue()) {
            method = new MaskTransformationMethod();
        } else {
            method = null;
        }
        if (isHolder) {
            holderCertiNoView.getRightEditView().setTransformationMethod(method);
        } else {
            insuredCertiNoView.getRightEditView().setTransformationMethod(method);
        }
    }

    /**
     * Lists the holder or insured certificate types and preselects the stored position for that
     * person.
     */
    private void showCertiTypeDialog(boolean isHolder) {
        final DialogList<CertificateType> listDialog = new DialogList<>(this);
        listDialog.setAdapter(new SimpleCenterDialogListAdapter<>(isHolder ? CertificateType.getCertiTypeForLongInsuranceHolder() : CertificateType.getCertiTypeForLongInsuranceInsured()));
        listDialog.setItemDecoration(new DividerDecoration.Builder(this).setHeight(R.dimen.divider_1)
                .setColorResource(R.color.default_bg_divider).build());
        listDialog.showBottomCancel();
        listDialog.selectPosition(isHolder ? holderCertiPosition : insuredCertiPosition);
        listDialog.setOnItemClickCallback(new DialogList.ItemClickCallback<CertificateType>() {
            @Override
            public void onItemClick(CertificateType item, int position) {
                onCertiTypeSelected(item, position);
            }

            void onCertiTypeSelected(CertificateType certiType, int position) {
                if (isHolder) {
                    // The position is saved even when the type does not change, so the next dialog
                    // preselects it.
                    holderCertiPosition = position;
                } else {
                    insuredCertiPosition = position;
                }
                // Picking the type already held changes nothing else.
                if (((BasicContract.BasicPresenter) getPresenter()).getTitleColor(isHolder) == certiType.getValue()) {
                    return;
                }
                // A ChongQing holder keeps birthday and gender; in every other case both are
                // cleared along with the number.
                if (!isChongQing || !isHolder) {
                    // 首先清理生日和性别
                    setBirthday(isHolder, null, true);
                    setGender(isHolder, Gender.Unknown.getValue(), true);
                }
                // 紧接着清理证件号码
                setCertiNo(isHolder, null, true);
                // 然后修改证件类型
                setCertiType(isHolder, certiType.getValue(), true);
                // 需要重新指定类型为身份证时，需要输入屏蔽的号码，所以需要重新指定 TransformationMethod。
                refreshCertiNoMask(isHolder);
            }
        });
        listDialog.show();
    }

    private void showRelationDialog() {
        DialogList<RelationShip> listDialog = new DialogList<>(this);
        listDialog.setAdapter(new SimpleCenterDialogListAdapter<>(RelationShip.getDefault()));
        listDialog.setItemDecoration(new DividerDecoration.Builder(this).setHeight(com.app.base.R.dimen.divider_1)
                .setColorResource(com.app.base.R.color.default_bg_divider).build());
        listDialog.showBottomCancel();
        // Preselects the last chosen or loaded relationship; -1 selects nothing.
        listDialog.selectPosition(relationPosition);
        listDialog.setOnItemClickCallback(new DialogList.ItemClickCallback<RelationShip>() {
            @Override
            public void onItemClick(RelationShip item, int position) {
                onRelationSelected(item, position);
            }

            void onRelationSelected(RelationShip relationship, int position) {
                relationPosition = position;
                // 在重新设置之前，保存一份原始数据
                int status = ((BasicContract.BasicPresenter) getPresenter()).getOrderStatus();
                // The branches below compare the status read before applyRelationship with the
                // newly chosen relationship.
                applyRelationship(relationship);
                // Leaving Self clears every insured field, with position -1 so no certificate type
                // is preselected.
                if (status == RelationShip.Self.getValue() && relationship.getValue() != RelationShip.Self.getValue()) {
                    setPersonName(false, null, true);
                    // 证件类型为未知时位置为 -1
                    insuredCertiPosition = -1;
                    setCertiType(false, CertificateType.Unknown.getValue(), true);
                    setCertiNo(false, null, true);
                    setBirthday(false, null, true);
                    setGender(false, Gender.Unknown.getValue(), true);
                    setOccupation(false, null, null, true);

                    // 刷新被保人屏蔽模式
                    refreshCertiNoMask(false);
                } else if (relationship.getValue() == RelationShip.Self.getValue()) {
                    // Switching to Self copies the holder's current name, certificate type,
                    // number, birthday, gender and occupation from the presenter into the insured
                    // side.
                    setPersonName(false, ((BasicContract.BasicPresenter) getPresenter()).getTitleText(true), true);
                    // 重新设置上【当前】指定的证件类型
                    insuredCertiPosition = CertificateType.getPositionForLongInsuranceInsured(((BasicContract.BasicPresenter) getPresenter()).getTitleColor(true));
                    setCertiType(false, ((BasicContract.BasicPresenter) getPresenter()).getTitleColor(true), true);
                    setCertiNo(false, ((BasicContract.BasicPresenter) getPresenter()).getSubtitleText(true), true);
                    setBirthday(false, ((BasicContract.BasicPresenter) getPresenter()).getButtonText(true), true);
                    setGender(false, ((BasicContract.BasicPresenter) getPresenter()).getButtonColor(true), true);
                    setOccupation(false, ((BasicContract.BasicPresenter) getPresenter()).getHintText(true), ((BasicContract.BasicPresenter) getPresenter()).getTipText(true), true);

                    // 刷新被保人屏蔽模式
                    refreshCertiNoMask(false);
                } else {
                    // Between two non-Self relationships the insured values stay; only birthday
                    // and gender input is enabled or disabled again.
                    setPersonInputEnabled(false, !((BasicContract.BasicPresenter) getPresenter()).isConfirmEnabled(false));
                }
            }
        });
        listDialog.show();
    }

    private void showBirthdayPicker(boolean isHolder) {
        if (datePicker == null) {
            datePicker = new PickerDialogHelper();
        }
        // The current birthday text seeds the picker; 999L and the trailing null are passed
        // through unchanged.
        datePicker.showTimePickerFromDate(
                this,
                ((BasicContract.BasicPresenter) getPresenter()).getButtonText(isHolder),
                999L,
                new PickerDialogHelper.OnDateSelectListener() {
                    @Override
                    public void onTimeSelect(Date seleDate) {
                        // hasOtherPerson true, so under Self a holder date is copied to the
                        // insured.
                        setBirthday(isHolder, DateUtils.formatDate(seleDate, "yyyy-MM-dd"), true);
                    }
                },
                null
        );
    }

    private void showOcrConfirmDialog(boolean isHolder, boolean isSame, ArrayList<ConfirmInfo> confirms, String name, String certiNo, String filePath) {
        final DialogConfirm confirmDialog = new DialogConfirm(this);
        // Title, hint and hint colour show whether all four checks matched; the negative label
        // reads retake when they matched and re-modify when not.
        if (isSame) {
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
        confirmDialog.setWidthScale(0.9F);
        confirmDialog.setAdapter(new DialogOCRInfoAdapter(confirms));
        confirmDialog.setNegativeTextRes(isSame ? R.string.re_take : R.string.re_modify);
        confirmDialog.setPositiveTextRes(R.string.go_on, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();

                // Continuing writes the name, the Identity certificate type with its list
                // position, and the number, all with hasOtherPerson true, then copies the scan
                // image.
                setPersonName(isHolder, name, true);
                // 证件类型设为身份证
                if (isHolder) {
                    holderCertiPosition = CertificateType.getPositionForLongInsuranceHolder(CertificateType.Identity.getValue());
                } else {
                    insuredCertiPosition = CertificateType.getPositionForLongInsuranceInsured(CertificateType.Identity.getValue());
                }
                setCertiType(isHolder, CertificateType.Identity.getValue(), true);
                setCertiNo(isHolder, certiNo, true);
                // 监听器会生效
                saveIdentityImage(certiNo, filePath);
            }
        }).show();
    }

    /**
     * Toggles only the birthday and gender input of one person.
     */
    private void setPersonInputEnabled(boolean isHolder, boolean editable) {
        if (isHolder) {
            holderBirthdayView.setEnabled(editable);
            holderGenderRadio.setEnabled(editable);
        } else {
            insuredBirthdayView.setEnabled(editable);
            insuredGenderRadio.setEnabled(editable);
        }
    }

    private void saveIdentityImage(String certiNo, String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        final File file = new File(filePath);
        // Missing or zero-length captures are not copied.
        if (!file.exists() || file.length() == 0) {
            return;
        }
        // The destination is built from order number, certificate number and the front identity
        // image type; an existing file is deleted first so the copy replaces it.
        final String destPath = ImageUtils.buildImagePath(((BasicContract.BasicPresenter) getPresenter()).getOrderNo(), certiNo, ImageInfoType.Identity_front.getType());
        if (new File(destPath).exists()) {
            FileUtils.deleteFile(destPath);
        }
        FileUtils.copyFile(filePath, destPath);
    }

    @Override
    protected boolean hasCloseAllIcon() {
        return true;
    }
}
