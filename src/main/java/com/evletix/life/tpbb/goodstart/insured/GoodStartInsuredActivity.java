/*
 * Collects, checks and saves the insured person's details for an order that arrives as the
 * "detail" intent extra. initData rejects an incomplete order. Otherwise it seeds a fresh
 * InsuredInfo from any saved insured and from the holder's kinship and the scheme's birthday and
 * gender. The set* helpers write each value into insuredInfo and its widget together, and the
 * dialogs, pickers and bus events all go through them. Tapping next runs the checks in a fixed
 * order: the first hard error stops with a toast, and soft issues are shown as warnings before
 * submitInsured sends the form to the presenter. onCheckResult then either asks about
 * holder/insured similarity or stores the insured, moves to the beneficiary screen and posts
 * "order_saved_insured".
 */
package com.evletix.life.tpbb.goodstart.insured;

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
import com.app.base.data.enums.IdentityType;
import com.app.base.data.enums.MaritalStatus;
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
import com.app.base.ui.dialog.confirm.DialogConfirm;
import com.app.base.ui.dialog.dialoglist.DialogList;
import com.app.base.ui.dialog.dialoglist.SimpleCenterDialogListAdapter;
import com.app.base.ui.widgets.ItemView;
import com.evletix.life.tpbb.goodstart.R;
import com.evletix.life.tpbb.goodstart.holder.DialogConfirmInfoAdapter;
import com.evletix.life.tpbb.goodstart.model.CheckInfo;
import com.evletix.life.tpbb.goodstart.model.GoodStartOrderDetailInfo;
import com.common.library.event.EventBus;
import com.common.library.ui.base.SimpleTextWatcher;
import com.common.library.ui.mvp.MvpContract;
import com.common.library.ui.widgets.recyclerview.decoration.DividerDecoration;
import com.common.library.utils.DateUtils;
import com.common.library.utils.KeyboardUtils;
import com.common.library.utils.idcard.IdCardUtils;
import com.common.library.utils.idcard.ValidationException;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Screen reached by route path; it is its own click listener, checked-change listener for both
 * radio groups, MVP view and bus listener.
 */
@Route(path = "/goodstart/insured")
public class GoodStartInsuredActivity extends AppMVPActivity implements RadioGroup.OnCheckedChangeListener, InsuredContract.View, EventBus.Listener {

    private EditText etName;
    private ItemView viewNation;
    private ItemView viewCertiType;
    private EditText etCertiNo;
    private ItemView viewBirthday;
    private RadioGroup rgGender;
    private ItemView viewCertiValidity;
    private RadioGroup rgSmoke;
    private ItemView viewMarried;
    private ItemView viewJob;
    private ItemView viewSameWithHolder;
    private ItemView viewAddress;
    private EditText etAddressTown;
    private EditText etAddressDetail;
    private EditText etPostcode;
    private EditText etPhone;
    /**
     * Order being edited, read from the "detail" extra. It is updated by bus events and carried to
     * the next screen once the insured is accepted.
     */
    private GoodStartOrderDetailInfo orderDetail;
    /**
     * Working copy of the insured. Every setter and validation step writes here, and submitInsured
     * reads only from this object, not from the widgets.
     */
    private InsuredInfo insuredInfo;

    /**
     * Index preselected when the certificate type list opens. It starts at the first entry and
     * follows fillInsured and later selections.
     */
    private int certiTypePosition = 0;
    /**
     * Index preselected in the validity list: -1 for none, 0 for the long-term entry and 1 for a
     * dated value (see getValidityPosition).
     */
    private int validityPosition = -1;
    /**
     * Index preselected in the marital list, -1 until a saved or chosen status gives one.
     */
    private int maritalPosition = -1;
    //-1:未判断 0:否 1:机构代码以104或127开头
    private int agentSpecialFlag = -1;
    /**
     * Sent as "ignoreSimilarity" in the save request. Pressing continue in the similarity dialog
     * sets it to true, and every new tap on next or any modify button sets it back to false.
     */
    private boolean ignoreSimilarity = false;

    /**
     * Created in initData only when the order passes its checks, so it stays null if the screen
     * finishes early.
     */
    private PickerDialogHelper pickerHelper;

    @Override
    protected MvpContract.Presenter createPresenter() {
        // newPresenter is protected, so a subclass can override it to supply another
        // InsuredContract.Presenter.
        return newPresenter();
    }

    protected InsuredContract.Presenter newPresenter() {
        return new GoodStartInsuredPresenter(this);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_good_start_insured;
    }

    @Override
    protected int getLeftText() {
        return R.string.pre;
    }

    @Override
    protected void onDestroy() {
        // pickerHelper is null when initData finished the activity before creating it, hence the
        // check before release.
        super.onDestroy();
        if (pickerHelper != null) {
            pickerHelper.release();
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
        // Only binds the widgets; their values are filled in later by initData through the set*
        // helpers.
        super.initView();

        etName = (EditText) getView(R.id.et_insured_name);
        viewNation = (ItemView) getView(R.id.view_insured_nation);
        viewCertiType = (ItemView) getView(R.id.view_insured_credentials_type);
        etCertiNo = (EditText) getView(R.id.et_insured_credentials_num);
        viewBirthday = (ItemView) getView(R.id.view_insured_birthday);
        rgGender = (RadioGroup) getView(R.id.rg_insured_gender);
        viewCertiValidity = (ItemView) getView(R.id.view_insured_credentials_validity);

        rgSmoke = (RadioGroup) getView(R.id.rg_insured_smoke);
        viewMarried = (ItemView) getView(R.id.view_insured_married);
        viewJob = (ItemView) getView(R.id.view_insured_job);

        viewSameWithHolder = (ItemView) getView(R.id.view_insured_same_with_holder);
        viewAddress = (ItemView) getView(R.id.view_insured_address);
        etAddressTown = (EditText) getView(R.id.et_insured_address_town);
        etAddressDetail = (EditText) getView(R.id.et_insured_address_detail);
        etPostcode = (EditText) getView(R.id.et_insured_postcode);
        etPhone = (EditText) getView(R.id.et_insured_phone);

        // The town row is shown only for agents for whom isAgentSpecial is true. The same flag
        // decides later, in the next handler, whether the town is validated and stored.
        if (isAgentSpecial()) {
            //显示乡镇组件
            getView(R.id.divider_address_town).setVisibility(View.VISIBLE);
            getView(R.id.rl_insured_address_town).setVisibility(View.VISIBLE);
            etAddressDetail.setHint(R.string.good_start_address_detail_hint);
        } else {
            //隐藏乡镇组件
            getView(R.id.divider_address_town).setVisibility(View.GONE);
            getView(R.id.rl_insured_address_town).setVisibility(View.GONE);
            etAddressDetail.setHint(R.string.insured_info_address_detail_hint);
        }
    }

    @Override
    protected void initListener() {
        // All clickable rows share this activity's onClick, which dispatches on view id.
        viewCertiType.setOnClickListener(this);
        rgGender.setOnCheckedChangeListener(this);
        viewCertiValidity.setOnClickListener(this);
        rgSmoke.setOnCheckedChangeListener(this);
        viewMarried.setOnClickListener(this);
        viewJob.setOnClickListener(this);
        viewSameWithHolder.setOnClickListener(this);
        viewAddress.setOnClickListener(this);
        getView(R.id.tv_next).setOnClickListener(this);

        etCertiNo.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Only a warning toast, shown once an ID-card number reaches 18 characters and
                // cannot be parsed. The text is left in place, and the hard check runs again on
                // next.
                if (insuredInfo.isIdCard() && IdCardUtils.parseIdCard(s.toString()) == null && !TextUtils.isEmpty(s) && s.toString().trim().length() == 18) {
                    toast("\u88ab\u4fdd\u9669\u4eba\u8bc1\u4ef6\u53f7\u4e0d\u7b26\u5408\u89c4\u5219");
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // The order must carry an order number, effective date, insured birthday, a gender other
        // than -1 and a holder; if any is missing the screen toasts and closes.
        orderDetail = getIntent().getParcelableExtra("detail");
        if (orderDetail == null || orderDetail.getScheme() == null || TextUtils.isEmpty(orderDetail.getScheme().getOrderNo())
                || TextUtils.isEmpty(orderDetail.getScheme().getEffectiveDate())
                || TextUtils.isEmpty(orderDetail.getScheme().getInsuredBirthday())
                || orderDetail.getScheme().getInsuredGender() == -1 || orderDetail.getHolder() == null) {
            toast("\u4fe1\u606f\u6709\u8bef");
            finish();
        } else {
            // Subscribes to the occupation result, the page-close signal and the three
            // sibling-screen save events handled in onEvent.
            EventBus.getDefault()
                    .register(this, disposables, "occupation_changed_insured", "order_need_to_save", "order_saved_beneficiary", "order_saved_health", "order_saved_financial");
            pickerHelper = new PickerDialogHelper();
            insuredInfo = new InsuredInfo();

            //使用默认国籍
            setNation(insuredInfo.getNation());

            // Saved insured data goes in first. Kinship, birthday and gender are then overwritten
            // from the holder and scheme, so those sources always win over saved values.
            fillInsured(orderDetail.getInsured());
            setKinship(orderDetail.getHolder().getKinship());
            setBirthday(orderDetail.getScheme().getInsuredBirthday());
            setGender(orderDetail.getScheme().getInsuredGender());
            // Runs after the scheme birthday is set, so birth-certificate and family-card types
            // get their computed expiry date.
            refreshValidityDate();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int id = v.getId();
        if (id == R.id.view_insured_credentials_type) {
            showCertiTypeDialog();
        } else if (id == R.id.view_insured_birthday) {
            showBirthdayPicker(true);
        } else if (id == R.id.view_insured_credentials_validity) {
            showValidityDialog();
        } else if (id == R.id.view_insured_married) {
            showMaritalDialog();
        } else if (id == R.id.view_insured_job) {
            Router.build("/goodstart/occupation/common")
                    .withString("type", "occupation_changed_insured")
                    .navigation();
        } else if (id == R.id.view_insured_same_with_holder) {
            // Toggles the copy; when switched off, all five values stay null and the area, code,
            // detail and post code are cleared. The town text remains, because setAddressDetail
            // skips an empty town.
            viewSameWithHolder.setSelected(!viewSameWithHolder.isSelected());
            String addrCode = null;
            String addrArea = null;
            String addrAreaAddition = null;
            String addrDetail = null;
            String postCode = null;
            if (viewSameWithHolder.isSelected()) {
                addrCode = orderDetail.getHolder().getAddrCode();
                addrArea = orderDetail.getHolder().getAddrArea();
                addrAreaAddition = orderDetail.getHolder().getAddrAreaAddition();
                addrDetail = orderDetail.getHolder().getAddrDetail();
                postCode = orderDetail.getHolder().getPostCode();
            }
            setAddress(addrArea, addrCode);
            setAddressDetail(addrAreaAddition, addrDetail);
            setPostCode(postCode);
        } else if (id == R.id.view_insured_address) {
            // Hides the soft keyboard before the area picker opens, using the name field as the
            // view handle.
            KeyboardUtils.hideSoftInput(this, etName);
            showAddressPicker();
        } else if (id == R.id.tv_next) {
            // Soft issues collect here and the user can confirm past them; hard failures return at
            // once with a toast.
            final List<String> warnings = new ArrayList<>();
            // Each new press of next starts without the similarity bypass; only the similarity
            // dialog's continue button turns it on.
            ignoreSimilarity = false;

            // The effective date with its time dropped. Every age check below is measured on this
            // day, not on today.
            final String formatDate = DateUtils.convertDatePattern(orderDetail.getScheme().getEffectiveDate(),
                    "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");

            String trim = null;
            try {
                // On failure the name is cleared and focused. On success the name is trimmed again
                // and upper-cased, so "ab c" is stored as "AB C".
                trim = InsuredInfoValidator.normalizeName(etName.getText().toString().trim(), insuredInfo.getCertiType(), IdentityType.Insured);
            } catch (ValidationException e) {
                etName.getText().clear();
                etName.requestFocus();
                toast(e.getMessage());
                return;
            }
            insuredInfo.setRealName(trim.trim().toUpperCase());

            try {
                // The number is checked in the same trimmed, upper-cased form that is stored just
                // below, so the checked value and the saved value match.
                InsuredInfoValidator.validateCertificateNo(insuredInfo.getCertiType(),
                        etCertiNo.getText().toString().trim().toUpperCase(),
                        formatDate, IdentityType.Insured);
            } catch (ValidationException e) {
                etCertiNo.getText().clear();
                etCertiNo.requestFocus();
                toast(e.getMessage());
                return;
            }
            insuredInfo.setCertiNo(etCertiNo.getText().toString().trim().toUpperCase());

            try {
                //校验证件信息与证件有效期
                InsuredInfoValidator.validatePersonDetails(insuredInfo.getCertiType(), insuredInfo.getCertiNo(), insuredInfo.getBirthday(), insuredInfo.getGender(), formatDate, IdentityType.Insured);
                InsuredInfoValidator.validateCertificateValidity(insuredInfo.getCertiType(), insuredInfo.getCertiValidTo(), insuredInfo.getBirthday(), DateUtils.formatNow("yyyy-MM-dd"), formatDate, IdentityType.Insured);
            } catch (ValidationException e) {
                toast(e.getMessage());
                return;
            }

            // -1 means neither smoke button is checked. Smoking is only a warning, and only when
            // the person is under 16 on the effective date; at 15 a "yes" adds a warning, at 16 it
            // does not.
            if (insuredInfo.getSmoking() == -1) {
                toast("\u8bf7\u9009\u62e9\u88ab\u4fdd\u9669\u4eba\u662f\u5426\u5438\u70df");
                return;
            } else {
                if (insuredInfo.getSmoking() == 1 && DateUtils.getYearsBetween(insuredInfo.getBirthday(), formatDate, "yyyy-MM-dd") < 16) {
                    warnings.add("\u88ab\u4fdd\u9669\u4eba\u5728\u751f\u6548\u65e5\u7684\u5e74\u9f84\u672a\u6ee116\u5468\u5c81\uff0c\u5374\u9009\u62e9\u4e86\u201c\u5438\u70df\u201d\uff0c\u8bf7\u786e\u8ba4\u3002");
                }
            }

            try {
                // Marital status is validated against age and gender on the effective date.
                InsuredInfoValidator.validateMaritalStatus(insuredInfo.getCertiType(), insuredInfo.getMarriage(), insuredInfo.getBirthday(), insuredInfo.getGender(), formatDate, IdentityType.Insured);
            } catch (ValidationException e) {
                toast(e.getMessage());
                return;
            }

            // Name and code are set together by setOccupation, and both must be present.
            if (TextUtils.isEmpty(insuredInfo.getOccupation()) || TextUtils.isEmpty(insuredInfo.getOccupationCode())) {
                toast("\u8bf7\u9009\u62e9\u88ab\u4fdd\u9669\u4eba\u804c\u4e1a");
                return;
            }

            try {
                // With the town row shown, area, town and detail are all validated and the town is
                // stored without control characters. Otherwise only area and detail are checked,
                // and addrAreaAddition keeps whatever value it already had.
                if (isAgentSpecial()) {
                    InsuredInfoValidator.validateAddress(insuredInfo.getAddrArea(),
                            etAddressTown.getText().toString().trim(),
                            etAddressDetail.getText().toString().trim(),
                            IdentityType.Insured);
                    //乡镇
                    insuredInfo.setAddrAreaAddition(InsuredInfoValidator.stripControlChars(etAddressTown.getText().toString().trim()));
                } else {
                    InsuredInfoValidator.validateAddressDetail(insuredInfo.getAddrArea(),
                            etAddressDetail.getText().toString().trim(),
                            IdentityType.Insured);
                }
            } catch (ValidationException e) {
                // Every address error focuses the detail field, whichever part failed.
                etAddressDetail.requestFocus();
                toast(e.getMessage());
                return;
            }
            //详细地址
            insuredInfo.setAddrDetail(InsuredInfoValidator.stripControlChars(etAddressDetail.getText().toString().trim()));

            try {
                InsuredInfoValidator.validatePostalCode(etPostcode.getText().toString().trim());
            } catch (ValidationException e) {
                etPostcode.getText().clear();
                etPostcode.requestFocus();
                toast(e.getMessage());
                return;
            }
            insuredInfo.setPostCode(etPostcode.getText().toString().trim());

            //18岁以上手机号必填
            if (DateUtils.getYearsBetween(insuredInfo.getBirthday(), formatDate, "yyyy-MM-dd") < 18 && TextUtils.isEmpty(etPhone.getText().toString().trim())) {
                insuredInfo.setPhone("");
            } else {
                try {
                    InsuredInfoValidator.validateMobile(etPhone.getText().toString().trim(), IdentityType.Insured);
                } catch (ValidationException e) {
                    etPhone.getText().clear();
                    etPhone.requestFocus();
                    toast(e.getMessage());
                    return;
                }
                // Compared after validation, so only a well-formed number can reach this check
                // against the holder's phone.
                if (TextUtils.equals(etPhone.getText().toString().trim(), orderDetail.getHolder().getPhone())) {
                    toast("\u88ab\u4fdd\u9669\u4eba\u624b\u673a\u53f7\u5fc5\u987b\u4e0e\u6295\u4fdd\u4eba\u624b\u673a\u53f7\u4e0d\u540c");
                    return;
                }
                insuredInfo.setPhone(etPhone.getText().toString().trim());
            }

            // The birthday picker can change the birthday and the radios can change the gender,
            // but both must still equal the values chosen in the scheme.
            if (!TextUtils.equals(insuredInfo.getBirthday(), orderDetail.getScheme().getInsuredBirthday())) {
                toast("\u88ab\u4fdd\u9669\u4eba\u51fa\u751f\u65e5\u671f\u4e0e\u4fdd\u969c\u65b9\u6848\u4e2d\u9009\u62e9\u7684\u4e0d\u4e00\u81f4");
                return;
            }

            if (insuredInfo.getGender() != orderDetail.getScheme().getInsuredGender()) {
                toast("\u88ab\u4fdd\u9669\u4eba\u6027\u522b\u4e0e\u4fdd\u969c\u65b9\u6848\u4e2d\u9009\u62e9\u7684\u4e0d\u4e00\u81f4");
                return;
            }

            //投、被保险人关系非本人时，证件号与姓名均须不同
            if (insuredInfo.getKinship() != RelationShip.Self.getValue()) {
                // The certificate number is compared before the name, so when both match only the
                // certificate message is shown.
                if (TextUtils.equals(orderDetail.getHolder().getCertiNo(), insuredInfo.getCertiNo())) {
                    toast("\u5173\u7cfb\u975e\u672c\u4eba\uff0c\u6295\u3001\u88ab\u4fdd\u9669\u4eba\u8bc1\u4ef6\u53f7\u5fc5\u987b\u4e0d\u540c\uff0c\u8bf7\u786e\u8ba4\u3002");
                    return;
                } else if (TextUtils.equals(orderDetail.getHolder().getRealName(), insuredInfo.getRealName())) {
                    toast("\u5173\u7cfb\u975e\u672c\u4eba\uff0c\u6295\u3001\u88ab\u4fdd\u9669\u4eba\u59d3\u540d\u5fc5\u987b\u4e0d\u540c\uff0c\u8bf7\u786e\u8ba4\u3002");
                    return;
                }
            }

            //验证投、被保险人关系
            try {
                InsuredInfoValidator.validateInsuredRelation(insuredInfo.getKinship(), insuredInfo.getCertiType(), insuredInfo.getBirthday(), orderDetail.getHolder().getBirthday(),
                        insuredInfo.getGender(), orderDetail.getHolder().getGender(), insuredInfo.getMarriage(), formatDate, IdentityType.Insured);
            } catch (ValidationException e) {
                // Error code 1 from the relation check is soft and becomes a warning; any other
                // code stops submission.
                if (e.getCode() == 1) {
                    warnings.add(e.getMessage());
                } else {
                    toast(e.getMessage());
                    return;
                }
            }

            // With warnings, the dialog decides whether to submit; with none, the form is sent at
            // once.
            if (warnings != null && !warnings.isEmpty()) {
                showWarnings(warnings);
            } else {
                submitInsured();
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Both radio groups share this listener and are told apart by the checked id. Male is 1,
        // female 0, smoker 1, non-smoker 0. A clear (-1) matches no branch and leaves the stored
        // value alone.
        if (checkedId == R.id.rb_insured_gender_male) {
            insuredInfo.setGender(1);
        } else if (checkedId == R.id.rb_insured_gender_female) {
            insuredInfo.setGender(0);
        } else if (checkedId == R.id.rb_insured_smoke_yes) {
            insuredInfo.setSmoking(1);
        } else if (checkedId == R.id.rb_insured_smoke_no) {
            insuredInfo.setSmoking(0);
        }
    }

    @Override
    public void onEvent(EventBus.Event event) {
        // Events that arrive after the activity has finished are ignored.
        if (!isFinished() && event != null) {
            if (TextUtils.equals(event.getTag(), "occupation_changed_insured")) {
                OccupationEvent content = (OccupationEvent) event.getContent();
                if (content != null) {
                    // The display text is built as "name3 (name1-name2)". setOccupation then
                    // replaces the closing bracket with ",code)", so for code C the row reads
                    // "name3 (name1-name2,C)".
                    setOccupation(content.getName3() + " (" + content.getName1() + "-" + content.getName2() + ")", content.getCode());
                }
            } else if (TextUtils.equals(event.getTag(), "order_need_to_save")) {
                //撤销该页
                finish();
            } else if (TextUtils.equals(event.getTag(), "order_saved_beneficiary")) {
                //同步受益人
                ArrayList content = (ArrayList) event.getContent();
                // The three sibling saves replace the matching list on orderDetail, so the order
                // passed forward from onCheckResult carries their latest data.
                if (orderDetail != null && content != null) {
                    orderDetail.setBeneficiaries(content);
                }
            } else if (TextUtils.equals(event.getTag(), "order_saved_health")) {
                //同步健告
                ArrayList content = (ArrayList) event.getContent();
                if (orderDetail != null && content != null) {
                    orderDetail.setHealthRepresents(content);
                }
            } else if (TextUtils.equals(event.getTag(), "order_saved_financial")) {
                //同步财告
                ArrayList content = (ArrayList) event.getContent();
                if (orderDetail != null && content != null) {
                    orderDetail.setFinanceRepresents(content);
                }
            }
        }
    }

    @Override
    public void onCheckResult(boolean status, CheckInfo checkInfo) {
        // A false status does nothing here.
        if (status) {
            if (checkInfo != null && checkInfo.isSimilar()) { //投被保险人相同或高相似
                showSimilarityDialog();
            } else {
                // The order takes the validated insured and is marked as saved at the insured step
                // before it is passed as the "detail" extra, the same key initData reads.
                orderDetail.setInsured(insuredInfo);
                orderDetail.setLastSavedEditStep(EditStatus.ToInsured.getValue());
                Router.build("/goodstart/beneficiary")
                        .withParcelable("detail", orderDetail)
                        .navigation();
                EventBus.getDefault()
                        .post("order_saved_insured", insuredInfo);
            }
        }
    }

    /**
     * Order matters: the type is set before the number, and refreshValidityDate runs after the
     * saved expiry is applied. For birth-certificate and family-card types, the saved expiry is
     * then replaced by the computed one and the row is locked.
     */
    private void fillInsured(InsuredInfo info) {
        if (info != null) {
            setKinship(info.getKinship());
            setRealName(info.getRealName());
            setNation(info.getNation());
            // The list position is worked out separately from the type, because the insured list
            // shown in the dialog is specific to long-term insurance.
            certiTypePosition = CertificateType.getPositionForLongInsuranceInsured(info.getCertiType());
            setCertiType(CertificateType.fromValue(info.getCertiType()));
            setCertiNo(info.getCertiNo());
            setBirthday(info.getBirthday());
            setGender(info.getGender());
            validityPosition = getValidityPosition(info.getCertiValidTo());
            setCertiValidTo(info.getCertiValidTo(), true);
            refreshValidityDate();
            setSmoking(info.getSmoking());
            maritalPosition = MaritalStatus.getPosition(info.getMarriage());
            setMarriage(MaritalStatus.fromValue(info.getMarriage()));
            setOccupation(info.getOccupation(), info.getOccupationCode());
            setAddress(info.getAddrArea(), info.getAddrCode());
            setAddressDetail(info.getAddrAreaAddition(), info.getAddrDetail());
            setPostCode(info.getPostCode());
            setPhone(info.getPhone());
        }
    }

    private void setKinship(int value) {
        insuredInfo.setKinship(value);
    }

    private void setRealName(String realName) {
        insuredInfo.setRealName(realName);
        etName.setText(insuredInfo.getRealName());
    }

    private void setNation(String nation) {
        // An empty value is skipped, so the default nation survives a saved insured with no
        // nation.
        if (!TextUtils.isEmpty(nation)) {
            insuredInfo.setNation(nation);
            viewNation.setRightText(insuredInfo.getNation());
        }
    }

    private void setCertiType(CertificateType certiType) {
        // A null or Unknown type is ignored, so both the stored type and the label keep their
        // earlier value.
        if (certiType != null && certiType.getValue() != CertificateType.Unknown.getValue()) {
            insuredInfo.setCertiType(certiType.getValue());
            viewCertiType.setRightText(certiType.getName());
        }
    }

    private void setCertiNo(String certiNo) {
        insuredInfo.setCertiNo(certiNo);
        etCertiNo.setText(insuredInfo.getCertiNo());
    }

    private void setBirthday(String birthday) {
        insuredInfo.setBirthday(birthday);
        viewBirthday.setRightText(insuredInfo.getBirthday());
    }

    private void setGender(int gender) {
        insuredInfo.setGender(gender);
        // Only 1 and 0 select a button; any other value, such as -1, clears the group.
        if (insuredInfo.getGender() == 1) {
            rgGender.check(R.id.rb_insured_gender_male);
        } else if (insuredInfo.getGender() == 0) {
            rgGender.check(R.id.rb_insured_gender_female);
        } else {
            rgGender.check(-1);
        }
    }

    private void refreshValidityDate() {
        // Nothing is computed until both a certificate type and a birthday are known.
        if (insuredInfo.getCertiType() == -1 || TextUtils.isEmpty(insuredInfo.getBirthday())) {
            return;
        }
        // Expiry is fixed at the day before the 18th birthday: born 15 March of year Y gives 14
        // March of Y+18. Born 1 January, day-of-year 0 rolls back to 31 December of Y+17. The row
        // is then disabled.
        if (insuredInfo.getCertiType() == CertificateType.FamilyCard.getValue()) {
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            calendar.setTime(DateUtils.parseDate(insuredInfo.getBirthday(), "yyyy-MM-dd"));
            calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + 18);
            calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - 1);
            setCertiValidTo(DateUtils.formatTimeMillis(calendar.getTimeInMillis(), "yyyy-MM-dd"), false);
        } else if (insuredInfo.getCertiType() == CertificateType.Birth.getValue()) {
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            calendar.setTime(DateUtils.parseDate(insuredInfo.getBirthday(), "yyyy-MM-dd"));
            calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + 5);
            calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - 1);
            setCertiValidTo(DateUtils.formatTimeMillis(calendar.getTimeInMillis(), "yyyy-MM-dd"), false);
        } else {
            // Other types re-enable the row but keep whatever expiry is stored.
            viewCertiValidity.setEnabled(true);
        }
    }

    private void setCertiValidTo(String certiValidTo, boolean clickable) {
        insuredInfo.setCertiValidTo(certiValidTo);
        // clickable decides whether the validity row stays enabled, so a computed expiry can lock
        // it.
        viewCertiValidity.setEnabled(clickable);
        viewCertiValidity.setRightText(insuredInfo.getCertiValidTo());
    }

    private int getValidityPosition(String certiValidTo) {
        int position = -1;
        // The long-term display string maps to index 0, any other non-empty date to 1, and empty
        // or null to -1.
        if (TextUtils.equals(CertificateValidity.Long.getShowStr(), certiValidTo)) {
            position = 0;
        } else if (!TextUtils.isEmpty(certiValidTo)) {
            position = 1;
        }
        return position;
    }

    private void setSmoking(int smoking) {
        insuredInfo.setSmoking(smoking);
        if (insuredInfo.getSmoking() == 1) {
            rgSmoke.check(R.id.rb_insured_smoke_yes);
        } else if (insuredInfo.getSmoking() == 0) {
            rgSmoke.check(R.id.rb_insured_smoke_no);
        } else {
            rgSmoke.check(-1);
        }
    }

    private void setMarriage(MaritalStatus marriage) {
        // A null or Unknown status is ignored, so the earlier status and label stay.
        if (marriage != null && marriage.getValue() != MaritalStatus.Unknown.getValue()) {
            insuredInfo.setMarriage(marriage.getValue());
            viewMarried.setRightText(marriage.getName());
        }
    }

    private void setOccupation(String name, String code) {
        insuredInfo.setOccupation(name);
        insuredInfo.setOccupationCode(code);
        String show = name;
        if (!TextUtils.isEmpty(name)) {
            // Drops the last character of the name and appends ",code)". This depends on the name
            // ending in the closing bracket built in onEvent. An empty name is shown as it is.
            show = name.substring(0, name.length() - 1) + "," + code + ")";
        }
        viewJob.setRightText(show);
    }

    private void setAddress(String address, String areaCode) {
        // The area text goes to the row while the area code is kept only in insuredInfo for
        // submission.
        insuredInfo.setAddrArea(address);
        insuredInfo.setAddrCode(areaCode);
        viewAddress.setRightText(insuredInfo.getAddrArea());
    }

    private void setAddressDetail(String town, String detail) {
        // An empty town changes neither the stored town nor the town field, while the detail is
        // always overwritten, even with null.
        if (!TextUtils.isEmpty(town)) {
            insuredInfo.setAddrAreaAddition(town);
            etAddressTown.setText(insuredInfo.getAddrAreaAddition());
        }
        insuredInfo.setAddrDetail(detail);
        etAddressDetail.setText(insuredInfo.getAddrDetail());
    }

    private void setPostCode(String postCode) {
        insuredInfo.setPostCode(postCode);
        etPostcode.setText(insuredInfo.getPostCode());
    }

    private void setPhone(String phone) {
        insuredInfo.setPhone(phone);
        etPhone.setText(insuredInfo.getPhone());
    }

    private void showCertiTypeDialog() {
        DialogList dialogList = new DialogList(this);
        dialogList.setAdapter(new SimpleCenterDialogListAdapter(CertificateType.getCertiTypeForLongInsuranceInsured()));
        dialogList.setItemDecoration(new DividerDecoration.Builder(this)
                .setHeight(com.app.base.R.dimen.divider_1)
                .setColorResource(com.app.base.R.color.default_bg_divider)
                .build());
        dialogList.showBottomCancel();
        // certiTypePosition is updated even when the same type is picked again.
        dialogList.selectPosition(certiTypePosition);
        dialogList.setOnItemClickCallback(new DialogList.ItemClickCallback() {
            @Override
            public void onItemClick(Object item, int position) {
                onCertiTypeSelected((CertificateType) item, position);
            }

            public void onCertiTypeSelected(CertificateType certiType, int position) {
                certiTypePosition = position;
                // Choosing a different type clears the typed number and recomputes expiry.
                // Re-picking the current type changes nothing else.
                if (insuredInfo.getCertiType() != certiType.getValue()) {
                    setCertiType(certiType);
                    etCertiNo.getText().clear();
                    refreshValidityDate();
                }
            }
        });
        dialogList.show();
    }

    private void showValidityDialog() {
        DialogList dialogList = new DialogList(this);
        dialogList.setAdapter(new SimpleCenterDialogListAdapter(CertificateValidity.getDefault()));
        dialogList.setItemDecoration(new DividerDecoration.Builder(this)
                .setHeight(com.app.base.R.dimen.divider_1)
                .setColorResource(com.app.base.R.color.default_bg_divider)
                .build());
        dialogList.showBottomCancel();
        dialogList.selectPosition(validityPosition);
        dialogList.setOnItemClickCallback(new DialogList.ItemClickCallback() {
            @Override
            public void onItemClick(Object item, int position) {
                onValiditySelected((CertificateValidity) item, position);
            }

            public void onValiditySelected(CertificateValidity validity, int position) {
                validityPosition = position;
                // Long-term stores its display string and keeps the row editable. Any other choice
                // opens the date picker to choose an expiry.
                if (validity.getValue() == CertificateValidity.Long.getValue()) {
                    setCertiValidTo(validity.getShowStr(), true);
                } else {
                    showBirthdayPicker(false);
                }
            }
        });
        dialogList.show();
    }

    private void showBirthdayPicker(final boolean isBirthday) {
        // Serves both the birthday and the expiry date. For the birthday it starts at the current
        // birthday and passes the product id as the limit; for expiry it starts today and passes
        // -1.
        pickerHelper.showTimePickerWithLimit(
                this, isBirthday ? insuredInfo.getBirthday() : DateUtils.formatNow("yyyy-MM-dd"),
                isBirthday ? insuredInfo.getProductId() : -1L,
                false, new PickerDialogHelper.OnDateSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        if (isBirthday) {
                            setBirthday(DateUtils.formatDate(date, "yyyy-MM-dd"));
                            //出生日期变更会影响有效期
                            refreshValidityDate();
                        } else {
                            setCertiValidTo(DateUtils.formatDate(date, "yyyy-MM-dd"), true);
                        }
                    }
                },
                null);
    }

    private void showMaritalDialog() {
        DialogList dialogList = new DialogList(this);
        dialogList.setAdapter(new SimpleCenterDialogListAdapter(MaritalStatus.getDefault()));
        dialogList.setItemDecoration(new DividerDecoration.Builder(this)
                .setHeight(com.app.base.R.dimen.divider_1)
                .setColorResource(com.app.base.R.color.default_bg_divider)
                .build());
        dialogList.showBottomCancel();
        // Starts on the saved status, or on no selection while maritalPosition is -1.
        dialogList.selectPosition(maritalPosition);
        dialogList.setOnItemClickCallback(new DialogList.ItemClickCallback() {
            @Override
            public void onItemClick(Object item, int position) {
                onMaritalSelected((MaritalStatus) item, position);
            }

            public void onMaritalSelected(MaritalStatus item, int position) {
                maritalPosition = position;
                setMarriage(item);
            }
        });
        dialogList.show();
    }

    private void showAddressPicker() {
        pickerHelper.showAreaPicker(this, new PickerDialogHelper.OnAreaSelectListener() {
            @Override
            public void onAreaSelect(ProvinceInfo province, CityInfo city, AreaInfo area) {
                // The row shows province, city and area names joined with no separator, and only
                // the area code is kept.
                String showString = province.getName() + city.getName() + area.getName();
                setAddress(showString, area.getCode());
            }
        });
    }

    private void showWarnings(List<String> warnings) {
        if (warnings != null && !warnings.isEmpty()) {
            final DialogConfirm dialog = new DialogConfirm(this);
            // Cannot be dismissed from outside, so one of the two buttons must be pressed.
            dialog.setCancelableWithListener(false, null);
            dialog.setTitleRes(R.string.please_insure_hint1);
            dialog.setItems(warnings);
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
                    // Continuing past warnings submits without the similarity bypass, so the
                    // similarity check still runs on the server reply.
                    ignoreSimilarity = false;
                    submitInsured();
                }
            }).show();
        }
    }

    private void showSimilarityDialog() {
        final DialogConfirm dialog = new DialogConfirm(this);
        dialog.setCancelableWithListener(false, null);
        dialog.setWidthScale(0.9f);
        dialog.setTitleRes(R.string.please_insure_hint2);
        // Lists the confirmation rows that insuredInfo builds for itself, so the user sees what is
        // about to be sent.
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
                // Only this path sets the bypass before resubmitting. Any later press of next or
                // modify turns it off again.
                ignoreSimilarity = true;
                submitInsured();
            }
        }).show();
    }

    /**
     * 当前用户机构代码是否以104或127开头
     */
    private boolean isAgentSpecial() {
        try {
            // The result is cached in agentSpecialFlag after the first call, and an invalid user
            // counts as not special. An exception returns false before the flag is set, so the
            // lookup runs again next time.
            if (agentSpecialFlag == -1) {
                UserInfo userInfo = AccountManager.getUserInfo();
                if (AccountManager.isValid(userInfo)) {
                    String agentOrganId = userInfo.getUser().getAgentOrganId();
                    if (!TextUtils.isEmpty(agentOrganId) && (agentOrganId.startsWith("104") || agentOrganId.startsWith("127"))) {
                        agentSpecialFlag = 1;
                    } else {
                        agentSpecialFlag = 0;
                    }
                } else {
                    agentSpecialFlag = 0;
                }
            }
            return agentSpecialFlag == 1;
        } catch (Exception e) {
            return false;
        }
    }

    private void submitInsured() {
        HashMap<String, Object> params = new HashMap<>();
        // ignoreSimilarity goes in as a Boolean, while certiType, gender, marriage, smoking and
        // kinship are sent as their decimal strings.
        params.put("ignoreSimilarity", ignoreSimilarity);
        params.put("realName", insuredInfo.getRealName());
        params.put("certiType", String.valueOf(insuredInfo.getCertiType()));
        params.put("certiNo", insuredInfo.getCertiNo());
        params.put("certiValidTo", insuredInfo.getCertiValidTo());
        params.put("birthday", insuredInfo.getBirthday());
        params.put("gender", String.valueOf(insuredInfo.getGender()));
        params.put("nation", insuredInfo.getNation());
        params.put("marriage", String.valueOf(insuredInfo.getMarriage()));
        params.put("smoking", String.valueOf(insuredInfo.getSmoking()));
        params.put("occupation", insuredInfo.getOccupation());
        params.put("occupationCode", insuredInfo.getOccupationCode());
        params.put("kinship", String.valueOf(insuredInfo.getKinship()));
        params.put("addrCode", insuredInfo.getAddrCode());
        params.put("addrArea", insuredInfo.getAddrArea());
        params.put("addrAreaAddition", insuredInfo.getAddrAreaAddition());
        params.put("addrDetail", insuredInfo.getAddrDetail());
        params.put("postCode", insuredInfo.getPostCode());
        params.put("phone", insuredInfo.getPhone());
        ((InsuredContract.Presenter) getPresenter()).saveInsured(orderDetail.getOrderNo(), params);
    }

}
