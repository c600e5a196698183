/*
 * Screen for building an insurance plan: the insured's birthday and gender, a primary product with
 * its coverage amount and payment period, and an additional product with its premium. User input
 * becomes presenter calls, with amounts turned from yuan into cents, and the presenter fills the
 * rows back through the PlanView setters. If the intent's order already has a scheme, the
 * agreement box starts checked and no refresh is started; otherwise a refresh asks the presenter
 * to load data. Events from the later order pages write into the presenter's order object, and the
 * save-request event closes the screen.
 */
package com.evletix.life.tpbb.goodstart.plan;

import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.account.KeyboardHeightListener;
import com.app.base.data.enums.ChargeYearType;
import com.app.base.data.enums.CoverYearType;
import com.app.base.data.model.InsuredInfo;
import com.app.base.util.MoneyFormatter;
import com.app.base.util.PickerDialogHelper;
import com.common.library.utils.KeyboardUtils;
import com.app.base.validation.Result;
import com.app.base.ui.Router;
import com.app.base.ui.b.ClickableLinkSpan;
import com.app.base.ui.base.AppMVPActivity;
import com.app.base.ui.dialog.CustomDialogWithCancelIcon;
import com.app.base.ui.dialog.dialoglist.DialogList;
import com.app.base.ui.dialog.dialoglist.SimpleCenterDialogListAdapter;
import com.app.base.ui.widgets.DoubleChooseRadio;
import com.app.base.ui.widgets.ItemView;
import com.evletix.life.tpbb.goodstart.R;
import com.evletix.life.tpbb.goodstart.model.ChargeYear;
import com.evletix.life.tpbb.goodstart.model.GoodStartOrderDetailInfo;
import com.evletix.life.tpbb.goodstart.model.InsuranceProductInfo;
import com.evletix.life.tpbb.goodstart.model.InsuranceSchemeInfo;
import com.common.library.event.EventBus;
import com.common.library.ui.base.SimpleTextWatcher;
import com.common.library.ui.mvp.MvpContract;
import com.common.library.ui.widgets.recyclerview.decoration.DividerDecoration;
import com.common.library.utils.DateUtils;
import com.common.library.utils.SpanUtils;
import com.common.library.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Reached by router path; the caller may pass a parcelable order under the "detail" extra, and a
 * missing extra gives a null order.
 */
@Route(path = "/goodstart/plan")
public class GoodStartPlanActivity extends AppMVPActivity implements PickerDialogHelper.OnDateSelectListener,
        DoubleChooseRadio.OnCheckChangeListener, PlanContract.PlanView, EventBus.EventCallback {
    /**
     * Created in initData and released in onDestroy, so it is only usable between those two calls.
     */
    private PickerDialogHelper datePicker;
    /**
     * View fields are bound in initView by resource id; every handler below assumes initView has
     * already run.
     */
    ItemView birthdayItem;
    DoubleChooseRadio genderChoose;
    ItemView effectiveDateItem;
    ItemView product1NameItem;
    ItemView insuranceAmountItem;
    ItemView phaseItem;
    ItemView yearPremiumItem;
    ItemView coverYear1Item;
    ItemView product2NameItem;
    ItemView product2PremiumItem;
    ItemView coverYear2Item;
    ItemView totalPremiumItem;
    CheckBox agreeCheckBox;
    TextView tvAttention;
    TextView nextButton;

    /**
     * Started in initView and stopped in onDestroy; it recalculates the premium when the keyboard
     * closes after amount entry.
     */
    private KeyboardHeightListener keyboardListener;


    /**
     * Every getPresenter() cast in this class depends on the presenter made here implementing
     * PlanContract.Presenter.
     */
    protected PlanContract.Presenter createPresenter() {
        return new GoodStartPlanPresenter(this);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_good_start_plan;
    }

    @Override
    protected int getLeftText() {
        return R.string.return_btn;
    }

    @Override
    protected void initData() {
        // The six tags registered here are the only ones onEvent handles; a new tag must be added
        // in both places.
        super.initData();
        // 注册事件接收
        EventBus.getDefault().register(this, disposables, "order_need_to_save", "order_saved_holder",
                "order_saved_insured", "order_saved_beneficiary",
                "order_saved_health", "order_saved_financial");
        datePicker = new PickerDialogHelper();
        // Null when no "detail" extra was passed; the presenter gets the value either way, and
        // null takes the refresh branch below.
        GoodStartOrderDetailInfo order = getIntent().getParcelableExtra("detail");
        ((PlanContract.Presenter) getPresenter()).setOrderDetail(order);
        // 已有投保方案时默认勾选
        if (order != null && order.getScheme() != null) {
            agreeCheckBox.setChecked(true);
        } else {
            // No saved scheme yet, so a refresh is started and the plan data has to be loaded.
            autoRefresh();
        }
    }

    @Override
    public void onRefresh() {
        // Loading is handed to the presenter, whose results come back through the view setters.
        super.onRefresh();
        ((PlanContract.Presenter) getPresenter()).refreshData();
    }

    @Override
    protected void initView() {
        super.initView();
        birthdayItem = getView(R.id.widget_birthday);
        genderChoose = getView(R.id.rg_gender_choose);
        effectiveDateItem = getView(R.id.widget_effective_date);

        product1NameItem = getView(R.id.widget_1_product_name);
        insuranceAmountItem = getView(R.id.widget_1_insurance_amount);
        phaseItem = getView(R.id.widget_1_phase);
        yearPremiumItem = getView(R.id.widget_1_year_premium);
        coverYear1Item = getView(R.id.widget_1_cover_year);

        product2NameItem = getView(R.id.widget_2_product_name);
        product2PremiumItem = getView(R.id.widget_2_premium);
        coverYear2Item = getView(R.id.widget_2_cover_year);

        totalPremiumItem = getView(R.id.widget_total_premium);
        agreeCheckBox = getView(R.id.cb_agree);
        tvAttention = getView(R.id.tv_protocol_attention);
        // Must run after agreeCheckBox and tvAttention are bound, because the link spans toggle
        // the checkbox.
        setupAgreementText();
        nextButton = getView(R.id.tv_next);

        // Row clicks all go to onClick, which picks the action by view id; gender changes go to
        // onCheckChanged.
        birthdayItem.setOnClickListener(this);
        genderChoose.setCheckChangeListener(this);
        phaseItem.setOnClickListener(this);
        product1NameItem.setOnClickListener(this);
        product2NameItem.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        insuranceAmountItem.setOnClickListener(this);
        // Digits only, capped at 11 characters, so the yuan value times 100 stays well inside long
        // range.
        insuranceAmountItem.getRightEditView().setInputType(InputType.TYPE_CLASS_NUMBER);
        insuranceAmountItem.getRightEditView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        insuranceAmountItem.setRightTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The watcher can fire before a presenter exists, for example while rows are
                // filled programmatically; such changes are ignored.
                if (getPresenter() == null || s == null) {
                    return;
                }
                // The text is yuan and the presenter stores cents: "1500" becomes 150000. Empty
                // text clears the amount with null, and a parse failure leaves the presenter's
                // previous value in place.
                String amount = s.toString();
                if (TextUtils.isEmpty(amount)) {
                    ((PlanContract.Presenter) getPresenter()).setInsuredAmount(null);
                } else {
                    try {
                        double am = Double.parseDouble(amount);
                        ((PlanContract.Presenter) getPresenter()).setInsuredAmount((long) (am * 100));
                    } catch (Exception ignored) {
                    }
                }
            }
        });

        keyboardListener = new KeyboardHeightListener(this);
        keyboardListener.setListener(new KeyboardHeightListener.OnKeyboardChangeListener() {
            @Override
            public void onKeyboardChanged(boolean isShow, int height) {
                // The premium is recalculated only when the keyboard hides while the amount field
                // still has focus, so closing the keyboard elsewhere does not trigger it.
                if (!isShow && insuranceAmountItem.getRightEditView().isFocused()) {
                    ((PlanContract.Presenter) getPresenter()).calculatePremium();
                }
            }
        });
        keyboardListener.startListening();

        // Same input rules and yuan-to-cents conversion as the coverage amount, here for the
        // additional product's premium.
        product2PremiumItem.getRightEditView().setInputType(InputType.TYPE_CLASS_NUMBER);
        product2PremiumItem.getRightEditView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        product2PremiumItem.setRightTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (getPresenter() == null || s == null) {
                    return;
                }
                String amount = s.toString();
                if (TextUtils.isEmpty(amount)) {
                    ((PlanContract.Presenter) getPresenter()).setProduct2Premium(null);
                } else {
                    try {
                        double am = Double.parseDouble(amount);
                        ((PlanContract.Presenter) getPresenter()).setProduct2Premium((long) (am * 100));
                    } catch (Exception ignored) {
                    }
                }
            }
        });
    }

    /**
     * Builds a three-part agreement line: the leading "have read" text and the trailing clause
     * both toggle the checkbox, and only the middle part opens the tips page in the web activity,
     * tinted with the guide color. LinkMovementMethod is set first because click spans get no taps
     * without it.
     */
    private void setupAgreementText() {
        tvAttention.setMovementMethod(LinkMovementMethod.getInstance());
        ClickableLinkSpan.ClickListener spanClickListener = new ClickableLinkSpan.ClickListener() {
            @Override
            public void onClick(View view) {
                agreeCheckBox.setChecked(!agreeCheckBox.isChecked());
            }
        };
        SpannableStringBuilder ssb = new SpanUtils()
                .append(getString(R.string.have_read) + " ")
                .setClickSpan(new ClickableLinkSpan(spanClickListener))
                .append(getString(R.string.insure_tip_book))
                .setClickSpan(new ClickableLinkSpan(new ClickableLinkSpan.ClickListener() {
                    @Override
                    public void onClick(View view) {
                        Router.build("/base/ui/web/activity")
                                .withString("url", "http://static.insurer.example/open/web/index.html#/tips/3")
                                .withString("title", "投保提示书")
                                .navigation();
                    }
                }, ContextCompat.getColor(getApplicationContext(), R.color.default_color_guide)))
                .append("、产品条款、产品说明书、费率表、运营规则")
                .setClickSpan(new ClickableLinkSpan(spanClickListener))
                .create();
        tvAttention.setText(ssb);
    }

    /**
     * Birthday and amount clicks are always handled; every other id first passes the presenter's
     * canHandleClick gate.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.widget_birthday) {
            showBirthdayPicker();
        } else if (v.getId() == R.id.widget_1_insurance_amount) {
            // The amount field becomes editable only when the presenter's amount check passes;
            // otherwise the failure text is shown as a toast.
            Result result = ((PlanContract.Presenter) getPresenter()).validateAmount();
            if (result.isPassed()) {
                // 如果不是编辑状态那么设置为编辑状态，触发键盘输入
                if (!insuranceAmountItem.getRightEditView().isFocused()) {
                    insuranceAmountItem.setRightTextEditable(true);
                    KeyboardUtils.showSoftInput(insuranceAmountItem.getRightTextView());
                }
            } else {
                ToastUtils.show(result.getInvalidDesc());
            }
        } else {
            // When the presenter refuses clicks, the phase, product and next actions are all
            // ignored.
            if (!((PlanContract.Presenter) getPresenter()).canHandleClick()) {
                return;
            }

            if (v.getId() == R.id.widget_1_phase) {
                ((PlanContract.Presenter) getPresenter()).showChargeYearPicker();
            } else if (v.getId() == R.id.widget_1_product_name) {
                ((PlanContract.Presenter) getPresenter()).selectProduct(true);
            } else if (v.getId() == R.id.widget_2_product_name) {
                ((PlanContract.Presenter) getPresenter()).selectProduct(false);
            } else if (v.getId() == R.id.tv_next) {
                // Next runs validation first, then checks the agreement box, and only then asks
                // for confirmation before submitting.
                Result result = ((PlanContract.Presenter) getPresenter()).validateNext();
                if (result.isPassed()) {
                    if (agreeCheckBox.isChecked()) {
                        //生成投保方案
                        showSchemeConfirmDialog();
                    } else {
                        ToastUtils.show("请阅读投保提示书后勾选“我已阅读”");
                    }
                } else {
                    // A missing year premium is handled by recalculating it instead of showing the
                    // error text, so the user can press Next again.
                    if ("yearPremium".equals(result.getKey())) {
                        ((PlanContract.Presenter) getPresenter()).calculatePremium();
                    }else{
                        ToastUtils.show(result.getInvalidDesc());
                    }
                }
            }
        }
    }

    @Override
    public void onCheckChanged(RadioGroup group, int index) {
        // A negative index means nothing is selected and becomes a null gender. Index 0 maps to
        // gender 1 and index 1 maps to gender 0; setGender uses the reverse mapping, so the two
        // must change together.
        Integer id = index < 0 ? null : index;
        if (id == null) {
            ((PlanContract.Presenter) getPresenter()).onGenderChanged(null);
        } else if (id == 0) {
            ((PlanContract.Presenter) getPresenter()).onGenderChanged(1);
        } else if (id == 1) {
            ((PlanContract.Presenter) getPresenter()).onGenderChanged(0);
        }

    }

    /**
     * Called by datePicker with the chosen date, which goes straight to the presenter.
     */
    @Override
    public void onTimeSelect(Date date) {
        ((PlanContract.Presenter) getPresenter()).onBirthdayChanged(date);
    }

    @Override
    public void openWebPage(String title, String url) {
        // An empty url opens nothing.
        if (!TextUtils.isEmpty(url)) {
            Router.build("/base/ui/web/activity").withString("url", url).withString("title", title).navigation();
        }
    }

    // 选择出生年月
    private void showBirthdayPicker() {
        // The picker opens on the presenter's stored birthday, or on today when none is stored.
        // The earliest selectable date is 70 years before today and the latest is 28 days before
        // today.
        Calendar selected = Calendar.getInstance(), earliest = Calendar.getInstance(), latest = Calendar.getInstance();
        Date birthday = ((PlanContract.Presenter) getPresenter()).getBirthdayDate();
        if (birthday != null) selected.setTime(birthday);
        earliest.add(Calendar.YEAR, -70);
        latest.add(Calendar.DAY_OF_YEAR, -28);
        datePicker.showTimePicker(this, selected, earliest, latest, this, null);

    }

    /**
     * The scheme is submitted only from the dialog's confirm button; the dialog is dismissed
     * before the submit call.
     */
    private void showSchemeConfirmDialog() {
        CustomDialogWithCancelIcon dialog = new CustomDialogWithCancelIcon(this);
        dialog.setTitle("预约投保及指定生效日");
        dialog.setContentRes(R.string.scheme_plan_tip);
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ((PlanContract.Presenter) getPresenter()).submitScheme();
            }
        });
        dialog.show();
    }

    @Override
    public void showChargeYearList(List<ChargeYear> chargeYears) {
        // A null or empty list shows no dialog at all.
        if (chargeYears == null || chargeYears.isEmpty()) {
            return;
        }
        final DialogList dialogList = new DialogList<>(this);
        dialogList.setAdapter(new SimpleCenterDialogListAdapter(chargeYears));
        dialogList.setItemDecoration(new DividerDecoration.Builder(this).setHeight(com.app.base.R.dimen.divider_1)
                .setColorResource(com.app.base.R.color.default_bg_divider).build());
        dialogList.showBottomCancel();
        dialogList.setOnItemClickCallback(new DialogList.ItemClickCallback() {
            @Override
            public void onItemClick(Object item, int pos) {
                onChargeYearSelected((ChargeYear) item, pos);
            }

            // A charge year of 0 is sent as single payment and any other value as yearly, with the
            // year count alongside: 0 gives (Singly, 0) and 10 gives (Yearly, 10).
            public void onChargeYearSelected(ChargeYear chargeYear, int position) {
                ((PlanContract.Presenter) getPresenter()).onChargeYearChanged(
                        chargeYear.getChargeYear() == 0 ? ChargeYearType.Singly.getValue() : ChargeYearType.Yearly.getValue(),
                        chargeYear.getChargeYear());
            }
        });

        dialogList.show();
    }

    @Override
    public void setEffectiveDate(String effectiveDate) {
        effectiveDateItem.setRightText(effectiveDate);
    }

    @Override
    public void setPremium(Long premium) {
        // Cents become whole yuan by integer division, so 1250 shows "12"; null shows "0".
        product2PremiumItem.setRightText(premium == null ? "" + 0 : premium / 100 + "");
    }

    @Override
    public void setYearPremium(Long premium) {
        // Both premiums go through MoneyFormatter, but only the yearly premium gets the currency
        // unit appended.
        yearPremiumItem.setRightText(MoneyFormatter.formatYuan(premium) + getString(R.string.money_unit));
    }

    @Override
    public void setTotalPremium(Long premium) {
        totalPremiumItem.setRightText(MoneyFormatter.formatYuan(premium));
    }

    @Override
    public void setPhase(Integer chargeYearType, Integer chargeYear) {
        phaseItem.setRightText(ChargeYearType.generateDisplayStr(chargeYearType, chargeYear));
        // The arrow icon is hidden for single payment and shown for every other type.
        if (ChargeYearType.fromValue(chargeYearType) == ChargeYearType.Singly) {
            phaseItem.getRightIcon().setVisibility(View.GONE);
        } else {
            phaseItem.getRightIcon().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSchemeLoaded(InsuranceSchemeInfo scheme, int result, String msg) {
        // On success the effective date is converted from "yyyy-MM-dd HH:mm:ss" to a day-only
        // Chinese pattern, the rows are filled, and pull-to-refresh is disabled. A null scheme
        // shows msg instead. refreshComplete runs in both branches.
        if (scheme != null) {
            setEffectiveDate(DateUtils.convertDatePattern(scheme.getEffectiveDate(), "yyyy-MM-dd HH:mm:ss", "yyyy年M月d日"));
            setPrimaryProduct(scheme.getPrimaryProduct());
            setAdditionalProduct(scheme.getAdditionalProduct());
            setBirthday(scheme.getInsuredBirthday());
            setGender(scheme.getInsuredGender());
            refreshLayout.setEnabled(false);
        } else {
            ToastUtils.show(msg);
        }
        refreshComplete();
    }

    @Override
    public void setPrimaryProduct(InsuranceProductInfo productInfo) {
        // The product's payment type and years are pushed back into the presenter through
        // onChargeYearChanged. Coverage is cents shown as yuan, so 10000000 shows "100000", and a
        // coverage of 0 shows empty text.
        if (productInfo != null) {
            product1NameItem.setRightText(productInfo.getName());
            ((PlanContract.Presenter) getPresenter()).onChargeYearChanged(productInfo.getChargeYearType(), productInfo.getChargeYear());
            insuranceAmountItem.setRightText(productInfo.getCoverage() == 0 ? "" : productInfo.getCoverage() / 100 + "");
            coverYear1Item.setRightText(CoverYearType.generateDisplayStr(productInfo.getCoverYearType(),
                    productInfo.getCoverYear()));
            refreshLayout.setEnabled(false);
        } else {
            // A null product clears only the name and phase rows; the amount and cover-year rows
            // keep their old text.
            product1NameItem.setRightText("");
            phaseItem.setRightText("");
        }
    }

    @Override
    public void setAdditionalProduct(InsuranceProductInfo productInfo) {
        // A null product clears only the name; the cover-year and premium rows are left unchanged.
        if (productInfo != null) {
            product2NameItem.setRightText(productInfo.getName());
            coverYear2Item.setRightText(CoverYearType.generateDisplayStr(
                    productInfo.getCoverYearType(), productInfo.getCoverYear()));
            setPremium(productInfo.getPremium());
        } else {
            product2NameItem.setRightText("");
        }
    }

    @Override
    public void setBirthday(String birthday) {
        birthdayItem.setRightText(birthday);
    }

    @Override
    public void setGender(Integer gender) {
        // The reverse of onCheckChanged: gender 1 selects index 0, gender 0 selects index 1, and
        // null clears the choice. Any other value leaves the selection unchanged.
        if (gender == null) {
            genderChoose.setChecked(-1);
        } else if (gender == 1) {
            genderChoose.setChecked(0);
        } else if (gender == 0) {
            genderChoose.setChecked(1);
        }
    }

    @Override
    protected void onDestroy() {
        // The keyboard listener and picker are stopped before super.onDestroy so neither calls
        // back into a destroyed activity.
        keyboardListener.stopListening();
        datePicker.release();
        super.onDestroy();
    }

    @Override
    protected boolean hasRefresh() {
        // Enables the refresh layout that initData's refresh and onSchemeLoaded's
        // setEnabled(false) rely on.
        return true;
    }

    @Override
    public void onEvent(EventBus.Event event) {
        // Events that arrive after the screen has finished, or null events, are dropped.
        if (isFinished() || event == null) {
            return;
        }
        // A save request from elsewhere closes this screen.
        if (TextUtils.equals(event.getTag(), "order_need_to_save")) {
            finish();
        } else if (TextUtils.equals(event.getTag(), "order_saved_holder")) {
            // For the other tags, the content is cast by tag: InsuredInfo for holder and insured,
            // ArrayList for beneficiary, health and financial. It is stored on the presenter's
            // order only when both the order and the content are non-null.
            InsuredInfo insuredInfo = (InsuredInfo) event.getContent();
            if (((PlanContract.Presenter) getPresenter()).getGoodStartOrder() != null && insuredInfo != null) {
                ((PlanContract.Presenter) getPresenter()).getGoodStartOrder().setHolder(insuredInfo);
            }
        } else if (TextUtils.equals(event.getTag(), "order_saved_insured")) {
            InsuredInfo insuredInfo = (InsuredInfo) event.getContent();
            if (((PlanContract.Presenter) getPresenter()).getGoodStartOrder() != null && insuredInfo != null) {
                ((PlanContract.Presenter) getPresenter()).getGoodStartOrder().setInsured(insuredInfo);
            }
        } else if (TextUtils.equals(event.getTag(), "order_saved_beneficiary")) {
            ArrayList beneficiaries = (ArrayList) event.getContent();
            if (((PlanContract.Presenter) getPresenter()).getGoodStartOrder() != null && beneficiaries != null) {
                ((PlanContract.Presenter) getPresenter()).getGoodStartOrder().setBeneficiaries(beneficiaries);
            }
        } else if (TextUtils.equals(event.getTag(), "order_saved_health")) {
            ArrayList representInfos = (ArrayList) event.getContent();
            if (((PlanContract.Presenter) getPresenter()).getGoodStartOrder() != null && representInfos != null) {
                ((PlanContract.Presenter) getPresenter()).getGoodStartOrder().setHealthRepresents(representInfos);
            }
        } else if (TextUtils.equals(event.getTag(), "order_saved_financial")) {
            ArrayList representInfos = (ArrayList) event.getContent();
            if (((PlanContract.Presenter) getPresenter()).getGoodStartOrder() != null && representInfos != null) {
                ((PlanContract.Presenter) getPresenter()).getGoodStartOrder().setFinanceRepresents(representInfos);
            }
        }
    }
}
