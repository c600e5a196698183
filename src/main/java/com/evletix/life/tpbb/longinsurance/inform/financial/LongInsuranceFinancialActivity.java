/*
 * Collects the policyholder's and the insured's financial disclosures for a long-term insurance
 * order and submits them. The order detail arrives in the launching intent. initData checks it,
 * works out the insured's age from the birthday and the effective date, and decides which insured
 * sections to show. It then prefills the form from the order and builds the inform question list
 * for the RecyclerView. Tapping next runs the checks in a fixed order, copies each group that
 * passes into financialInfo, and asks the presenter to submit. The presenter reports back through
 * onSaveResult, which stores the answers on the order and routes on, while a close-all event on
 * EventBus finishes the screen.
 */
package com.evletix.life.tpbb.longinsurance.inform.financial;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.account.InsuredInfoValidator;
import com.app.base.account.KeyboardHeightListener;
import com.app.base.data.enums.EditStatus;
import com.app.base.data.enums.IdentityType;
import com.app.base.input.DecimalTextWatcher;
import com.app.base.ui.Router;
import com.app.base.ui.base.AppMVPActivity;
import com.app.base.ui.dialog.CustomDialog;
import com.app.base.ui.widgets.ItemView;
import com.app.base.util.VisibilityHelper;
import com.app.base.validation.Result;
import com.app.base.validation.Validators;
import com.evletix.life.tpbb.longinsurance.R;
import com.evletix.life.tpbb.longinsurance.data.model.FinancialInfo;
import com.evletix.life.tpbb.longinsurance.data.model.InformInfo;
import com.evletix.life.tpbb.longinsurance.data.model.InsuranceProductInfo;
import com.evletix.life.tpbb.longinsurance.data.model.LongInsuranceOrderDetailInfo;
import com.evletix.life.tpbb.longinsurance.data.model.Represent;
import com.evletix.life.tpbb.longinsurance.data.model.request.RepresentsRequestInfo;
import com.evletix.life.tpbb.longinsurance.inform.InformContract;
import com.evletix.life.tpbb.longinsurance.inform.InformPresenter;
import com.evletix.life.tpbb.longinsurance.inform.InformQuestionBuilder;
import com.common.library.event.EventBus;
import com.common.library.ui.mvp.MvpContract;
import com.common.library.utils.DateUtils;
import com.common.library.utils.GsonUtils;
import com.common.library.utils.idcard.ValidationException;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

/**
 * Acts as the view for the inform presenter, which calls onSaveResult after a submission. It is
 * also the EventBus callback for the close-all tag that initData subscribes to.
 */
@Route(path = "/longinsurance/inform/financial")
public class LongInsuranceFinancialActivity extends AppMVPActivity implements InformContract.InformView, EventBus.EventCallback {

    /**
     * Policyholder amount rows whose right-hand edit view holds the amount. initView limits them
     * to 11 characters for income and 8 for debt. They are reformatted to two decimals when the
     * keyboard closes.
     */
    private ItemView holderFixedIncome;
    private ItemView holderDebt;

    /**
     * Policyholder income source boxes. Only the seventh has a click listener, because it shows or
     * hides holderOtherIncome; boxes one to six are only read when next is tapped.
     */
    private CheckBox holderIncomeSource1;
    private CheckBox holderIncomeSource2;
    private CheckBox holderIncomeSource3;
    private CheckBox holderIncomeSource4;
    private CheckBox holderIncomeSource5;
    private CheckBox holderIncomeSource6;
    private CheckBox holderIncomeSource7;
    private EditText holderOtherIncome;

    /**
     * Container for the insured's income block. It is visible only when the holder is not the
     * insured and the insured is at least 16, and while it is hidden the next button skips the
     * insured income checks.
     */
    private View insuredFinancialLayout;
    private ItemView insuredFixedIncome;
    private ItemView insuredDebt;

    /**
     * Insured income source boxes, paired with insuredOtherIncome through the seventh box, as on
     * the holder side.
     */
    private CheckBox insuredIncomeSource1;
    private CheckBox insuredIncomeSource2;
    private CheckBox insuredIncomeSource3;
    private CheckBox insuredIncomeSource4;
    private CheckBox insuredIncomeSource5;
    private CheckBox insuredIncomeSource6;
    private CheckBox insuredIncomeSource7;
    private EditText insuredOtherIncome;

    /**
     * Medical insurance answers for the insured. Box one is kept apart from boxes two to four, and
     * box four reveals insuredOtherMedicalInsurance, which must hold text on submit while box four
     * is checked.
     */
    private CheckBox insuredMedicalInsurance1;
    private CheckBox insuredMedicalInsurance2;
    private CheckBox insuredMedicalInsurance3;
    private CheckBox insuredMedicalInsurance4;
    private EditText insuredOtherMedicalInsurance;

    /**
     * Shown only for insureds under 18. insuredFeeAll is limited to 7 characters and is checked as
     * the minor death benefit on submit.
     */
    private View insuredMinorLayout;
    private ItemView insuredFeeAll;

    private RecyclerView rvList;

    /**
     * Read from the "detail" intent extra in initData. On a successful save it receives the new
     * represents and edit step, and it is passed to the bank account page under the same key.
     */
    private LongInsuranceOrderDetailInfo orderDetail;
    /**
     * Built in initData. The same list instance goes to the adapter and is later read by the
     * validation chain and by both represents builders.
     */
    private ArrayList<InformInfo> informList;
    /**
     * Created in initData with only the two visibility flags set. The next button copies each
     * group into it as that group's checks pass, so after a failed check the groups copied earlier
     * stay set until the next attempt.
     */
    private FinancialInfo financialInfo;

    /**
     * Started at the end of initListener and stopped in onDestroy.
     */
    private KeyboardHeightListener keyboardHeightListener;

    /**
     * Delegates to createInformPresenter. The returned presenter must implement
     * InformPresenterContract, because submitInform casts getPresenter() to it.
     */
    @Override
    protected MvpContract.Presenter createPresenter() {
        return createInformPresenter();
    }

    /**
     * The layout supplies its own toolbar, which initView binds from custom_toolbar.
     */
    @Override
    protected boolean hasDefaultToolbar() {
        return false;
    }

    /**
     * Turns on the close-all icon, whose click is handled by onCloseAllClick.
     */
    @Override
    protected boolean hasCloseAllIcon() {
        return true;
    }

    @Override
    protected void onCloseAllClick(View v) {
        CustomDialog dialog = new CustomDialog(this, false);
        // A final copy, so the anonymous listener can dismiss the dialog.
        final CustomDialog finalDialog = dialog;
        dialog.setHeaderRes(R.string.close_all_title);
        dialog.setBodyRes(R.string.close_all_body);
        dialog.setPositiveButtonResWithListener(R.string.close_all_confirm_close_all, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                finalDialog.dismiss();
                // This activity subscribes to this tag in initData, so after confirming, its own
                // onEvent finishes it. Every other subscriber to the tag gets the same empty
                // event.
                EventBus.getInstance().postEmpty("order_need_to_save");
            }
        }).show();
    }

    /**
     * Returns a new InformPresenter bound to this view. Because the method is protected and
     * non-final, an override can supply another implementation of the contract.
     */
    protected InformContract.InformPresenterContract createInformPresenter() {
        return new InformPresenter(this);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.long_insurance_activity_financial_inform;
    }

    /**
     * Binds every view before initListener and initData use them. Each amount row also gets a
     * decimal text watcher and a length limit here.
     */
    @Override
    protected void initView() {
        super.initView();
        holderFixedIncome = getView(R.id.view_holder_fixed_income);
        holderDebt = getView(R.id.view_holder_debt);

        holderIncomeSource1 = getView(R.id.cb_holder_income_source_1);
        holderIncomeSource2 = getView(R.id.cb_holder_income_source_2);
        holderIncomeSource3 = getView(R.id.cb_holder_income_source_3);
        holderIncomeSource4 = getView(R.id.cb_holder_income_source_4);
        holderIncomeSource5 = getView(R.id.cb_holder_income_source_5);
        holderIncomeSource6 = getView(R.id.cb_holder_income_source_6);
        holderIncomeSource7 = getView(R.id.cb_holder_income_source_7);
        holderOtherIncome = getView(R.id.et_holder_income_source_other);

        insuredFinancialLayout = getView(R.id.ll_insured_financial);
        insuredFixedIncome = getView(R.id.view_insured_fixed_income);
        insuredDebt = getView(R.id.view_insured_debt);

        insuredIncomeSource1 = getView(R.id.cb_insured_income_source_1);
        insuredIncomeSource2 = getView(R.id.cb_insured_income_source_2);
        insuredIncomeSource3 = getView(R.id.cb_insured_income_source_3);
        insuredIncomeSource4 = getView(R.id.cb_insured_income_source_4);
        insuredIncomeSource5 = getView(R.id.cb_insured_income_source_5);
        insuredIncomeSource6 = getView(R.id.cb_insured_income_source_6);
        insuredIncomeSource7 = getView(R.id.cb_insured_income_source_7);
        insuredOtherIncome = getView(R.id.et_insured_income_source_other);

        insuredMedicalInsurance1 = getView(R.id.cb_insured_medical_insurance_1);
        insuredMedicalInsurance2 = getView(R.id.cb_insured_medical_insurance_2);
        insuredMedicalInsurance3 = getView(R.id.cb_insured_medical_insurance_3);
        insuredMedicalInsurance4 = getView(R.id.cb_insured_medical_insurance_4);
        insuredOtherMedicalInsurance = getView(R.id.et_insured_medical_insurance_other);

        insuredMinorLayout = getView(R.id.ll_insured_minor);
        insuredFeeAll = getView(R.id.view_insured_fee_all);

        // setFilters replaces any filters already on the edit view, so each amount field ends up
        // with only its length filter.
        holderFixedIncome.setRightTextChangedListener(new DecimalTextWatcher(holderFixedIncome.getRightEditView()));
        // 限制输入框长度
        holderFixedIncome.getRightEditView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        holderDebt.setRightTextChangedListener(new DecimalTextWatcher(holderDebt.getRightEditView()));
        holderDebt.getRightEditView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});

        // Same watcher and the same 11 and 8 character limits as the holder rows.
        insuredFixedIncome.setRightTextChangedListener(new DecimalTextWatcher(insuredFixedIncome.getRightEditView()));
        insuredFixedIncome.getRightEditView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        insuredDebt.setRightTextChangedListener(new DecimalTextWatcher(insuredDebt.getRightEditView()));
        insuredDebt.getRightEditView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});

        insuredFeeAll.setRightTextChangedListener(new DecimalTextWatcher(insuredFeeAll.getRightEditView()));
        // The minor fee allows 7 characters, fewer than either income field.
        insuredFeeAll.getRightEditView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});

        // toolbar is a base class field. It is assigned from the layout before initToolbar
        // configures it, since hasDefaultToolbar returns false.
        toolbar = getView(R.id.custom_toolbar);
        initToolbar(toolbar);

        // The list id comes from the base module's R class, so the layout must contain a view with
        // that shared id.
        rvList = getView(com.app.base.R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * Registers this activity as the click handler for the views that change other views and for
     * the next button. It then starts the keyboard tracking used to tidy the amounts.
     */
    @Override
    protected void initListener() {
        super.initListener();
        holderIncomeSource7.setOnClickListener(this);
        insuredIncomeSource7.setOnClickListener(this);
        insuredMedicalInsurance1.setOnClickListener(this);
        insuredMedicalInsurance2.setOnClickListener(this);
        insuredMedicalInsurance3.setOnClickListener(this);
        insuredMedicalInsurance4.setOnClickListener(this);
        getView(R.id.tv_next).setOnClickListener(this);

        // On close, amounts are reformatted; on open, a zero placeholder in the focused field is
        // cleared so the user types over an empty field.
        keyboardHeightListener = new KeyboardHeightListener(this);
        keyboardHeightListener.setListener(new KeyboardHeightListener.OnKeyboardChangeListener() {
            @Override
            public void onKeyboardChanged(boolean isShowing, int height) {
                // The local strings below shadow the fields of the same name, so the fields are
                // reached through LongInsuranceFinancialActivity.this. Fixed income is reformatted
                // only when it is not empty: 1234.5 becomes 1234.50.
                if (!isShowing) {
                    // keyboard close
                    String holderFixedIncome = LongInsuranceFinancialActivity.this.holderFixedIncome.getRightText().trim();
                    if (!TextUtils.isEmpty(holderFixedIncome)) {
                        LongInsuranceFinancialActivity.this.holderFixedIncome.setRightText(format(holderFixedIncome));
                    }
                    String holderDebt = LongInsuranceFinancialActivity.this.holderDebt.getRightText().trim();
                    // Debt is reformatted with no empty check, so an empty debt field shows 0.00
                    // once the keyboard closes.
                    LongInsuranceFinancialActivity.this.holderDebt.setRightText(format(holderDebt));
                    String insuredFixedIncome = LongInsuranceFinancialActivity.this.insuredFixedIncome.getRightText().trim();
                    if (!TextUtils.isEmpty(insuredFixedIncome)) {
                        LongInsuranceFinancialActivity.this.insuredFixedIncome.setRightText(format(insuredFixedIncome));
                    }
                    String insuredDebt = LongInsuranceFinancialActivity.this.insuredDebt.getRightText().trim();
                    LongInsuranceFinancialActivity.this.insuredDebt.setRightText(format(insuredDebt));
                    // The minor fee follows the fixed income rule and stays empty if it was left
                    // empty.
                    String insuredFeeAll = LongInsuranceFinancialActivity.this.insuredFeeAll.getRightText().trim();
                    if (!TextUtils.isEmpty(insuredFeeAll)) {
                        LongInsuranceFinancialActivity.this.insuredFeeAll.setRightText(format(insuredFeeAll));
                    }
                } else {
                    // keyboard open
                    if (holderDebt.getRightEditView().hasFocus()) {
                        // Only the focused debt or fee field is examined. Text that is empty,
                        // 0.00, negative or unparseable is cleared, while the fixed income fields
                        // are never cleared here.
                        String holderDebt = LongInsuranceFinancialActivity.this.holderDebt.getRightText().trim();
                        if (isEmptyOrZero(holderDebt)) {
                            LongInsuranceFinancialActivity.this.holderDebt.getRightEditView().getText().clear();
                        }
                    } else if (insuredDebt.getRightEditView().hasFocus()) {
                        String insuredDebt = LongInsuranceFinancialActivity.this.insuredDebt.getRightText().trim();
                        if (isEmptyOrZero(insuredDebt)) {
                            LongInsuranceFinancialActivity.this.insuredDebt.getRightEditView().getText().clear();
                        }
                    } else if (insuredFeeAll.getRightEditView().hasFocus()) {
                        String insuredFeeAll = LongInsuranceFinancialActivity.this.insuredFeeAll.getRightText().trim();
                        if (isEmptyOrZero(insuredFeeAll)) {
                            LongInsuranceFinancialActivity.this.insuredFeeAll.getRightEditView().getText().clear();
                        }
                    }
                }
            }
        });
        keyboardHeightListener.startListening();
    }

    /**
     * Runs after initView and initListener, so the views it fills already exist. onClick
     * dereferences orderDetail, financialInfo and informList, all of which are set here.
     */
    @Override
    protected void initData() {
        super.initData();
        this.orderDetail = getIntent().getParcelableExtra("detail");
        // Checks each order value that this screen dereferences later. If any is missing, the
        // screen shows a toast and finishes before it subscribes or builds anything.
        if (orderDetail == null
                || orderDetail.getScheme() == null
                || TextUtils.isEmpty(orderDetail.getOrderNo())
                || TextUtils.isEmpty(orderDetail.getScheme().getEffectiveDate())
                || orderDetail.getHolder() == null
                || orderDetail.getInsured() == null
                || TextUtils.isEmpty(orderDetail.getInsured().getBirthday())
                || orderDetail.getProductGeneralConfigDTO() == null) {
            toast("信息有误");
            finish();
            return;
        }
        // The subscription happens only after the check passes, so a screen that was rejected
        // never receives the close-all tag.
        EventBus.getInstance().subscribe(this, disposables, "order_need_to_save");
        // Whole years between the insured's birthday and the policy effective date, both in
        // yyyy-MM-dd form. The result drives both visibility flags and the question list.
        int insuredAge = DateUtils.getYearsBetween(orderDetail.getInsured().getBirthday(), orderDetail.getScheme().getEffectiveDate(), "yyyy-MM-dd");
        financialInfo = new FinancialInfo();
        // Example: with a holder who is not the insured, an insured aged 17 sees both insured
        // blocks. An insured aged 15 sees only the minor block, and one aged 18 or more whose
        // holder is self sees neither.
        financialInfo.setShowInsuredFinancial(shouldShowInsuredFinancial(insuredAge));
        financialInfo.setShowInsuredFeeAll(isMinorInsured(insuredAge));
        // Prefills from a separate object built from the order, not from the financialInfo field,
        // so that field holds only the flags until next is tapped.
        showFinancialInfo(orderDetail.toFinancialInfo());
        if (financialInfo.isShowInsuredFinancial()) {
            insuredFinancialLayout.setVisibility(View.VISIBLE);
        } else {
            insuredFinancialLayout.setVisibility(View.GONE);
        }
        if (financialInfo.isShowInsuredFeeAll()) {
            insuredMinorLayout.setVisibility(View.VISIBLE);
        } else {
            insuredMinorLayout.setVisibility(View.GONE);
        }
        // The questions depend on the insured's age and the product's insurance type. fillAnswers
        // then restores answers from the order's saved finance represents into the same list.
        informList = InformQuestionBuilder.buildOccupationQuestions(insuredAge, orderDetail.getProductGeneralConfigDTO().getInsuranceType());
        InformQuestionBuilder.fillAnswers(orderDetail.getFinanceRepresents(), informList);
        rvList.setAdapter(new LongInsuranceFinancialInformAdapter(informList));
        // When the scheme's isLegal() is true, each hospital-type product sets the medical
        // answers. If several products qualify, the last one's value wins.
        if (orderDetail.getScheme().isLegal()) {
            for (InsuranceProductInfo product : orderDetail.getScheme().getProducts()) {
                if (product.isComponentTypeHospital()) {
                    // 社保选项由产品决定，不可手动修改
                    insuredMedicalInsurance1.setEnabled(!(product.getHasSocialInsurance() == 1));
                    insuredMedicalInsurance3.setEnabled(false);
                    insuredMedicalInsurance3.setChecked(product.getHasSocialInsurance() == 1);
                }
            }
        }
    }

    /**
     * True only when the holder exists, is not the insured, and the insured is 16 or older.
     */
    private boolean shouldShowInsuredFinancial(int age) {
        return orderDetail != null
                && orderDetail.getHolder() != null
                && !orderDetail.getHolder().isSelf()
                && age >= 16;
    }

    /**
     * The comparison is strict, so an insured of exactly 18 gets no minor fee block.
     */
    private boolean isMinorInsured(int age) {
        return age < 18;
    }

    /**
     * Stops keyboard tracking before the base teardown. The null check covers a listener field
     * that was never assigned.
     */
    @Override
    protected void onDestroy() {
        if (keyboardHeightListener != null) {
            keyboardHeightListener.stopListening();
        }
        super.onDestroy();
    }

    /**
     * super.onClick handles any clicks the base class registered. The branches below act only on
     * the ids registered in initListener.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.cb_holder_income_source_7) {
            VisibilityHelper.setVisible(holderOtherIncome, holderIncomeSource7.isChecked());
            // Unchecking also clears the hidden text, so stale text is not stored as other income.
            if (!holderIncomeSource7.isChecked()) {
                holderOtherIncome.getText().clear();
            }
        } else if (id == R.id.cb_insured_income_source_7) {
            VisibilityHelper.setVisible(insuredOtherIncome, insuredIncomeSource7.isChecked());
            if (!insuredIncomeSource7.isChecked()) {
                insuredOtherIncome.getText().clear();
            }
        } else if (id == R.id.cb_insured_medical_insurance_1) {
            // Checking box one unchecks boxes two to four, and clears and hides the
            // other-insurance text. Unchecking box one changes nothing else.
            if (insuredMedicalInsurance1.isChecked()) {
                insuredMedicalInsurance2.setChecked(false);
                insuredMedicalInsurance3.setChecked(false);
                insuredMedicalInsurance4.setChecked(false);
                insuredOtherMedicalInsurance.getText().clear();
                VisibilityHelper.setVisible(insuredOtherMedicalInsurance, false);
            }
        } else if (id == R.id.cb_insured_medical_insurance_2
                || id == R.id.cb_insured_medical_insurance_3
                || id == R.id.cb_insured_medical_insurance_4) {
            // A click on box two, three or four can uncheck box one and toggles the
            // other-insurance field through updateMedicalInsurance.
            updateMedicalInsurance();
        } else if (id == R.id.tv_next) {
            // 校验收入
            try {
                // The checks run in this order: holder income, holder sources, insured income and
                // sources when shown, medical insurance, minor fee, then the questions. The first
                // failure shows a toast and returns.
                InsuredInfoValidator.validateIncome(holderFixedIncome.getRightText().trim(), holderDebt.getRightText().trim(), IdentityType.Holder);
            } catch (ValidationException e) {
                holderFixedIncome.getRightEditView().requestFocus();
                toast(e.getMessage());
                return;
            }
            // Amounts are stored through format, so an empty value is saved as 0.00.
            financialInfo.setHolderFixedIncome(format(holderFixedIncome.getRightText().trim()));
            financialInfo.setHolderDebt(format(holderDebt.getRightText().trim()));
            // 校验收入来源
            try {
                // The holder's occupation code is passed in with the boxes. Only error code 1
                // moves focus to the other-income field; any other code just shows the message.
                InsuredInfoValidator.validateIncomeSource(holderIncomeSource1.isChecked(), holderIncomeSource2.isChecked(),
                        holderIncomeSource3.isChecked(), holderIncomeSource4.isChecked(),
                        holderIncomeSource5.isChecked(), holderIncomeSource6.isChecked(),
                        holderIncomeSource7.isChecked(), holderOtherIncome.getText().toString().trim(),
                        orderDetail.getHolder().getOccupationCode(), IdentityType.Holder);
            } catch (ValidationException e) {
                toast(e.getMessage());
                if (e.getCode() == 1) {
                    holderOtherIncome.requestFocus();
                }
                return;
            }
            financialInfo.setHolderIncomeSource1(holderIncomeSource1.isChecked());
            financialInfo.setHolderIncomeSource2(holderIncomeSource2.isChecked());
            financialInfo.setHolderIncomeSource3(holderIncomeSource3.isChecked());
            financialInfo.setHolderIncomeSource4(holderIncomeSource4.isChecked());
            financialInfo.setHolderIncomeSource5(holderIncomeSource5.isChecked());
            financialInfo.setHolderIncomeSource6(holderIncomeSource6.isChecked());
            financialInfo.setHolderIncomeSource7(holderIncomeSource7.isChecked());
            // Control characters are stripped from the free text before it is stored.
            financialInfo.setHolderOtherIncomeDetail(InsuredInfoValidator.stripControlChars(holderOtherIncome.getText().toString().trim()));
            // Skipped when the insured block is hidden, so none of the insured income values are
            // copied into financialInfo.
            if (financialInfo.isShowInsuredFinancial()) {
                // 校验收入
                try {
                    InsuredInfoValidator.validateIncome(insuredFixedIncome.getRightText().trim(), insuredDebt.getRightText().trim(), IdentityType.Insured);
                } catch (ValidationException e) {
                    insuredFixedIncome.getRightEditView().requestFocus();
                    toast(e.getMessage());
                    return;
                }
                financialInfo.setInsuredFixedIncome(format(insuredFixedIncome.getRightText().trim()));
                financialInfo.setInsuredDebt(format(insuredDebt.getRightText().trim()));
                // 校验收入来源
                try {
                    InsuredInfoValidator.validateIncomeSource(insuredIncomeSource1.isChecked(), insuredIncomeSource2.isChecked(),
                            insuredIncomeSource3.isChecked(), insuredIncomeSource4.isChecked(),
                            insuredIncomeSource5.isChecked(), insuredIncomeSource6.isChecked(),
                            insuredIncomeSource7.isChecked(), insuredOtherIncome.getText().toString().trim(),
                            orderDetail.getInsured().getOccupationCode(), IdentityType.Insured);
                } catch (ValidationException e) {
                    toast(e.getMessage());
                    if (e.getCode() == 1) {
                        insuredOtherIncome.requestFocus();
                    }
                    return;
                }
                financialInfo.setInsuredIncomeSource1(insuredIncomeSource1.isChecked());
                financialInfo.setInsuredIncomeSource2(insuredIncomeSource2.isChecked());
                financialInfo.setInsuredIncomeSource3(insuredIncomeSource3.isChecked());
                financialInfo.setInsuredIncomeSource4(insuredIncomeSource4.isChecked());
                financialInfo.setInsuredIncomeSource5(insuredIncomeSource5.isChecked());
                financialInfo.setInsuredIncomeSource6(insuredIncomeSource6.isChecked());
                financialInfo.setInsuredIncomeSource7(insuredIncomeSource7.isChecked());
                financialInfo.setInsuredOtherIncomeDetail(InsuredInfoValidator.stripControlChars(insuredOtherIncome.getText().toString().trim()));
            }
            // 校验医疗保险
            if (!insuredMedicalInsurance1.isChecked() && !insuredMedicalInsurance2.isChecked()
                    && !insuredMedicalInsurance3.isChecked() && !insuredMedicalInsurance4.isChecked()) {
                // Reached when no medical box is checked. Box four with empty text fails in the
                // next branch, and neither failure moves focus.
                toast("\u8bf7\u9009\u62e9\u88ab\u4fdd\u4eba\u5df2\u62e5\u6709\u7684\u533b\u7597\u4fdd\u9669");
                return;
            } else if (insuredMedicalInsurance4.isChecked()
                    && TextUtils.isEmpty(insuredOtherMedicalInsurance.getText().toString().trim())) {
                toast("\u8bf7\u8f93\u5165\u5177\u4f53\u7684\u8d39\u7528\u8865\u507f\u578b\u533b\u7597\u4fdd\u9669");
                return;
            }
            financialInfo.setInsuredMedicalInsurance1(insuredMedicalInsurance1.isChecked());
            financialInfo.setInsuredMedicalInsurance2(insuredMedicalInsurance2.isChecked());
            financialInfo.setInsuredMedicalInsurance3(insuredMedicalInsurance3.isChecked());
            financialInfo.setInsuredMedicalInsurance4(insuredMedicalInsurance4.isChecked());
            financialInfo.setInsuredOtherMedicalInsurance(InsuredInfoValidator.stripControlChars(insuredOtherMedicalInsurance.getText().toString().trim()));
            // 校验未成年被保人金额
            if (financialInfo.isShowInsuredFeeAll()) {
                // Applies only to minors. Unlike the income fields, a rejected amount is cleared
                // as well as focused.
                try {
                    InsuredInfoValidator.validateMinorDeathBenefit(insuredFeeAll.getRightText().trim());
                } catch (ValidationException e) {
                    insuredFeeAll.getRightEditView().requestFocus();
                    insuredFeeAll.getRightEditView().getText().clear();
                    toast(e.getMessage());
                    return;
                }
                financialInfo.setInsuredFeeAll(format(insuredFeeAll.getRightText().trim()));
            }
            // 校验是否全部告知
            Validators.Chain chain = Validators.newChain();
            // Every question adds its validator to one chain, and a failure shows the chain's
            // invalid description.
            for (InformInfo informInfo : informList) {
                chain.and(informInfo.createValidator());
            }
            Result result = chain.validate();
            if (result.isPassed()) {
                // A question counts as yes only if it has a state and that state is true. All-no
                // answers are not blocked: showNoInsuredDialog submits once the user confirms.
                boolean allIsNo = true;
                for (InformInfo informInfo : informList) {
                    if (informInfo.isHasState() && informInfo.isState()) {
                        allIsNo = false;
                        break;
                    }
                }
                if (allIsNo) {
                    showNoInsuredDialog();
                    return;
                }
            } else {
                toast(result.getInvalidDesc());
                return;
            }
            // 提交告知信息
            submitInform();
        }
    }

    /**
     * Ignores null events and any event that arrives once the screen is finishing; the close-all
     * tag finishes it.
     */
    @Override
    public void onEvent(EventBus.Event event) {
        if (isFinished() || event == null) {
            return;
        }
        if (TextUtils.equals(event.getTag(), "order_need_to_save")) {
            finish();
        }
    }

    /**
     * Called by the presenter after submitInform; on failure the screen is left as it is. The
     * represents are rebuilt from the same financialInfo and informList that made the request
     * body.
     */
    @Override
    public void onSaveResult(boolean success) {
        if (success) {
            // 同步问卷结果到订单详情内
            ArrayList<Represent> represents =
                    InformQuestionBuilder.appendRepresents(
                            financialInfo.toRepresent(orderDetail.getHolder().isSelf()),
                            informList);
            orderDetail.setFinanceRepresents(represents);
            // Next, the updated order is routed to the bank account page and the represents are
            // posted under the saved-financial tag. This screen is not finished here.
            orderDetail.setLastSavedEditStep(EditStatus.ToFinancial.getValue());
            // 跳转到下一个页面
            Router.build("/longinsurance/bank_account/info")
                    .withParcelable("detail", orderDetail)
                    .navigation();
            // 通知财务告知已保存
            EventBus.getInstance().post("order_saved_financial", represents);
        }
    }

    /**
     * Copies a prefill object into the views; a null object leaves the form as laid out. Each
     * free-text field is shown only when its box is checked, but its text is set either way.
     */
    private void showFinancialInfo(FinancialInfo financialInfo) {
        if (financialInfo == null) {
            return;
        }
        // Every amount passes through format, so a missing value shows as 0.00 rather than empty.
        holderFixedIncome.setRightText(format(financialInfo.getHolderFixedIncome()));
        holderDebt.setRightText(format(financialInfo.getHolderDebt()));
        holderIncomeSource1.setChecked(financialInfo.isHolderIncomeSource1());
        holderIncomeSource2.setChecked(financialInfo.isHolderIncomeSource2());
        holderIncomeSource3.setChecked(financialInfo.isHolderIncomeSource3());
        holderIncomeSource4.setChecked(financialInfo.isHolderIncomeSource4());
        holderIncomeSource5.setChecked(financialInfo.isHolderIncomeSource5());
        holderIncomeSource6.setChecked(financialInfo.isHolderIncomeSource6());
        holderIncomeSource7.setChecked(financialInfo.isHolderIncomeSource7());
        VisibilityHelper.setVisible(holderOtherIncome, holderIncomeSource7.isChecked());
        holderOtherIncome.setText(financialInfo.getHolderOtherIncomeDetail());
        insuredFixedIncome.setRightText(format(financialInfo.getInsuredFixedIncome()));
        insuredDebt.setRightText(format(financialInfo.getInsuredDebt()));
        insuredIncomeSource1.setChecked(financialInfo.isInsuredIncomeSource1());
        insuredIncomeSource2.setChecked(financialInfo.isInsuredIncomeSource2());
        insuredIncomeSource3.setChecked(financialInfo.isInsuredIncomeSource3());
        insuredIncomeSource4.setChecked(financialInfo.isInsuredIncomeSource4());
        insuredIncomeSource5.setChecked(financialInfo.isInsuredIncomeSource5());
        insuredIncomeSource6.setChecked(financialInfo.isInsuredIncomeSource6());
        insuredIncomeSource7.setChecked(financialInfo.isInsuredIncomeSource7());
        VisibilityHelper.setVisible(insuredOtherIncome, insuredIncomeSource7.isChecked());
        insuredOtherIncome.setText(financialInfo.getInsuredOtherIncomeDetail());
        insuredMedicalInsurance1.setChecked(financialInfo.isInsuredMedicalInsurance1());
        insuredMedicalInsurance2.setChecked(financialInfo.isInsuredMedicalInsurance2());
        insuredMedicalInsurance3.setChecked(financialInfo.isInsuredMedicalInsurance3());
        insuredMedicalInsurance4.setChecked(financialInfo.isInsuredMedicalInsurance4());
        VisibilityHelper.setVisible(insuredOtherMedicalInsurance, insuredMedicalInsurance4.isChecked());
        insuredOtherMedicalInsurance.setText(financialInfo.getInsuredOtherMedicalInsurance());
        insuredFeeAll.setRightText(format(financialInfo.getInsuredFeeAll()));
    }

    /**
     * Empty or null text gives 0.00. Otherwise the text is parsed and printed with two decimals,
     * so 1234.5 becomes 1234.50 and 3 becomes 3.00. Text that is not a number throws
     * NumberFormatException.
     */
    private String format(String amount) {
        if (TextUtils.isEmpty(amount)) {
            return "0.00";
        } else {
            return String.format("%.2f", Double.valueOf(amount));
        }
    }

    /**
     * True for empty text, any value at or below zero, and text that fails to parse: 0.00, -5 and
     * abc all give true, while 12 gives false.
     */
    private boolean isEmptyOrZero(String amount) {
        boolean isZeroOrEmpty = TextUtils.isEmpty(amount);
        if (isZeroOrEmpty) {
            return true;
        }
        try {
            isZeroOrEmpty = Double.valueOf(amount) <= 0;
        } catch (Exception e) {
            isZeroOrEmpty = true;
        }
        return isZeroOrEmpty;
    }

    /**
     * Runs after a click on box two, three or four. If any of them is checked, box one is
     * unchecked. Box four alone decides whether the other-insurance text is shown, and hiding it
     * also clears it.
     */
    private void updateMedicalInsurance() {
        if (insuredMedicalInsurance2.isChecked()
                || insuredMedicalInsurance3.isChecked()
                || insuredMedicalInsurance4.isChecked()) {
            insuredMedicalInsurance1.setChecked(false);
        }
        VisibilityHelper.setVisible(insuredOtherMedicalInsurance, insuredMedicalInsurance4.isChecked());
        if (!insuredMedicalInsurance4.isChecked()) {
            insuredOtherMedicalInsurance.getText().clear();
        }
    }

    /**
     * Merges the financial represents, built knowing whether the holder is the insured, with the
     * question answers. It wraps them with the order number and passes the JSON body to the
     * presenter, which replies through onSaveResult.
     */
    private void submitInform() {
        ArrayList<Represent> represents =
                InformQuestionBuilder.appendRepresents(
                        financialInfo.toRepresent(orderDetail.getHolder().isSelf()),
                        informList);
        String body = GsonUtils.toJson(new RepresentsRequestInfo(orderDetail.getOrderNo(), represents));
        ((InformContract.InformPresenterContract) getPresenter()).submitInform(body);
    }

    /**
     * Shown when no question is answered yes. setCancelableWithListener(false, null) makes the
     * dialog non-cancelable, and its confirm button dismisses it and then submits.
     */
    private void showNoInsuredDialog() {
        CustomDialog dialog = new CustomDialog(this, false);
        final CustomDialog finalDialog = dialog;
        dialog.setCancelableWithListener(false, null);
        dialog.setHeaderRes(R.string.long_insurance_inform_all_no_dialog_title);
        dialog.setBodyRes(R.string.long_insurance_inform_all_no_dialog_content);
        dialog
                .setPositiveButtonResWithListener(R.string.confirm, new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        finalDialog.dismiss();
                        submitInform();
                    }
                })
                .show();
    }
}
