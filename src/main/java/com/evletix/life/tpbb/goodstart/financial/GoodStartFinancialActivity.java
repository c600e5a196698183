/*
 * Collects financial disclosures for the policy holder and, when the insured's age and relation
 * allow, for the insured, then hands them to the presenter to save. initData checks the order
 * detail passed in the intent and works out the insured's age from it. That age picks which
 * sections are visible, and the widgets are pre-filled from the order's earlier answers. The next
 * button validates each section in a fixed order and copies accepted values into financialInfo;
 * the first failure focuses a field, shows a toast and stops. When onFinancialSaved gets sync
 * true, the answers are written back into the order and the bank-account step opens.
 */
package com.evletix.life.tpbb.goodstart.financial;

import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.input.DecimalTextWatcher;
import com.app.base.account.KeyboardHeightListener;
import com.app.base.account.InsuredInfoValidator;
import com.app.base.data.enums.EditStatus;
import com.app.base.data.enums.IdentityType;
import com.app.base.util.VisibilityHelper;
import com.app.base.ui.Router;
import com.app.base.ui.base.AppMVPActivity;
import com.app.base.ui.widgets.ItemView;
import com.evletix.life.tpbb.goodstart.R;
import com.evletix.life.tpbb.goodstart.model.FinancialInfo;
import com.evletix.life.tpbb.goodstart.model.GoodStartOrderDetailInfo;
import com.evletix.life.tpbb.longinsurance.data.model.Represent;
import com.common.library.event.EventBus;
import com.common.library.ui.mvp.MvpContract;
import com.common.library.utils.GsonUtils;
import com.common.library.utils.DateUtils;
import com.common.library.utils.idcard.ValidationException;

import java.util.ArrayList;
import java.util.Locale;

@Route(path = "/goodstart/financial")
public class GoodStartFinancialActivity extends AppMVPActivity
        implements FinancialContract.View, EventBus.Listener {

    /**
     * Holder widgets: two amount rows, seven income-source check boxes and a free-text field that
     * only accepts input while the seventh box is checked.
     */
    private ItemView holderFixedIncomeItem;
    private ItemView holderDebtItem;
    private CheckBox holderIncomeSource1Check;
    private CheckBox holderIncomeSource2Check;
    private CheckBox holderIncomeSource3Check;
    private CheckBox holderIncomeSource4Check;
    private CheckBox holderIncomeSource5Check;
    private CheckBox holderIncomeSource6Check;
    private CheckBox holderIncomeSource7Check;
    private EditText holderIncomeSourceOtherEdit;

    /**
     * Container for the insured's financial rows; initData shows it only when
     * isInsuredFinancialShown is true, so these values are read and saved only in that case.
     */
    private View insuredFinancialLayout;
    private ItemView insuredFixedIncomeItem;
    private ItemView insuredDebtItem;
    private CheckBox insuredIncomeSource1Check;
    private CheckBox insuredIncomeSource2Check;
    private CheckBox insuredIncomeSource3Check;
    private CheckBox insuredIncomeSource4Check;
    private CheckBox insuredIncomeSource5Check;
    private CheckBox insuredIncomeSource6Check;
    private CheckBox insuredIncomeSource7Check;
    private EditText insuredIncomeSourceOtherEdit;

    /**
     * Container for the minor's fee-all row and the two optional detail notes, shown only when
     * isInsuredFeeAllShown is true.
     */
    private View insuredMinorLayout;
    private ItemView insuredFeeAllItem;
    private ImageView insuredOther1Icon;
    private EditText insuredOther1Edit;
    private ImageView insuredOther2Icon;
    private EditText insuredOther2Edit;

    /**
     * Order passed in by the previous step under the "detail" extra; it is updated and forwarded
     * to the next step after a successful save.
     */
    private GoodStartOrderDetailInfo orderDetail;
    /**
     * Holds the two visibility flags set in initData plus the values accepted on the next click;
     * it starts empty and is not the object used to pre-fill the form.
     */
    private FinancialInfo financialInfo;
    /**
     * Created in initListener and stopped in onDestroy, so the null check there covers a destroy
     * before listening began.
     */
    private KeyboardHeightListener keyboardHelper;


    /**
     * Builds the presenter that onClick later casts back to FinancialContract.Presenter to call
     * saveFinancialInfo.
     */
    protected FinancialContract.Presenter createPresenter() {
        return new FinancialPresenter(this);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_good_start_financial;
    }

    @Override
    protected int getLeftText() {
        return R.string.pre;
    }

    @Override
    protected void initView() {
        super.initView();

        // 投保人
        holderFixedIncomeItem = getView(R.id.view_holder_fixed_income);
        holderDebtItem = getView(R.id.view_holder_debt);
        holderIncomeSource1Check = getView(R.id.cb_holder_income_source_1);
        holderIncomeSource2Check = getView(R.id.cb_holder_income_source_2);
        holderIncomeSource3Check = getView(R.id.cb_holder_income_source_3);
        holderIncomeSource4Check = getView(R.id.cb_holder_income_source_4);
        holderIncomeSource5Check = getView(R.id.cb_holder_income_source_5);
        holderIncomeSource6Check = getView(R.id.cb_holder_income_source_6);
        holderIncomeSource7Check = getView(R.id.cb_holder_income_source_7);
        holderIncomeSourceOtherEdit = getView(R.id.et_holder_income_source_other);

        // 被保人
        insuredFinancialLayout = getView(R.id.ll_insured_financial);
        insuredFixedIncomeItem = getView(R.id.view_insured_fixed_income);
        insuredDebtItem = getView(R.id.view_insured_debt);
        insuredIncomeSource1Check = getView(R.id.cb_insured_income_source_1);
        insuredIncomeSource2Check = getView(R.id.cb_insured_income_source_2);
        insuredIncomeSource3Check = getView(R.id.cb_insured_income_source_3);
        insuredIncomeSource4Check = getView(R.id.cb_insured_income_source_4);
        insuredIncomeSource5Check = getView(R.id.cb_insured_income_source_5);
        insuredIncomeSource6Check = getView(R.id.cb_insured_income_source_6);
        insuredIncomeSource7Check = getView(R.id.cb_insured_income_source_7);
        insuredIncomeSourceOtherEdit = getView(R.id.et_insured_income_source_other);

        // 未成年
        insuredMinorLayout = getView(R.id.ll_insured_minor);
        insuredFeeAllItem = getView(R.id.view_insured_fee_all);
        insuredOther1Icon = getView(R.id.iv_insured_other_1);
        insuredOther1Edit = getView(R.id.et_insured_other_1);
        insuredOther2Icon = getView(R.id.iv_insured_other_2);
        insuredOther2Edit = getView(R.id.et_insured_other_2);

        // Each amount row gets its own DecimalTextWatcher bound to that row's edit view. A length
        // filter caps the characters typed: 11 for fixed income (for example "12345678.90"), 8 for
        // debt and 7 for fee-all. setFilters replaces any filters already on the view rather than
        // adding to them.
        holderFixedIncomeItem.setRightTextChangedListener(new DecimalTextWatcher(holderFixedIncomeItem.getRightEditView()));
        holderFixedIncomeItem.getRightEditView().setFilters(new InputFilter[] {new InputFilter.LengthFilter(11)});
        holderDebtItem.setRightTextChangedListener(
                new DecimalTextWatcher(holderDebtItem.getRightEditView()));
        holderDebtItem.getRightEditView().setFilters(new InputFilter[] {new InputFilter.LengthFilter(8)});

        insuredFixedIncomeItem.setRightTextChangedListener(
                new DecimalTextWatcher(insuredFixedIncomeItem.getRightEditView()));
        insuredFixedIncomeItem.getRightEditView().setFilters(new InputFilter[] {new InputFilter.LengthFilter(11)});
        insuredDebtItem.setRightTextChangedListener(
                new DecimalTextWatcher(insuredDebtItem.getRightEditView()));
        insuredDebtItem.getRightEditView().setFilters(new InputFilter[] {new InputFilter.LengthFilter(8)});

        insuredFeeAllItem.setRightTextChangedListener(
                new DecimalTextWatcher(insuredFeeAllItem.getRightEditView()));
        insuredFeeAllItem.getRightEditView().setFilters(new InputFilter[] {new InputFilter.LengthFilter(7)});
    }

    @Override
    protected void initListener() {
        super.initListener();

        // Only the seventh check boxes and the two note icons need click handling, because they
        // switch their text fields between editable and locked. The other check boxes are read
        // only when next is pressed.
        holderIncomeSource7Check.setOnClickListener(this);
        insuredIncomeSource7Check.setOnClickListener(this);
        insuredOther1Icon.setOnClickListener(this);
        insuredOther2Icon.setOnClickListener(this);
        getView(R.id.tv_next).setOnClickListener(this);

        keyboardHelper = new KeyboardHeightListener(this);
        // When the soft keyboard hides, every non-empty amount field is rewritten through format.
        // For example, "1200" becomes "1200.00" and "3.456" becomes "3.46". Empty fields are
        // skipped here, so they stay blank on screen instead of showing "0.00".
        keyboardHelper.setListener(new KeyboardHeightListener.OnKeyboardChangeListener() {
            @Override
            public void onKeyboardChanged(boolean isShow, int height) {
                if (!isShow) {
                    String holderFixedIncome = holderFixedIncomeItem.getRightText().trim();
                    if (!TextUtils.isEmpty(holderFixedIncome)) {
                        holderFixedIncomeItem.setRightText(format(holderFixedIncome));
                    }
                    String holderDebt = holderDebtItem.getRightText().trim();
                    if (!TextUtils.isEmpty(holderDebt)) {
                        holderDebtItem.setRightText(format(holderDebt));
                    }
                    String insuredFixedIncome = insuredFixedIncomeItem.getRightText().trim();
                    if (!TextUtils.isEmpty(insuredFixedIncome)) {
                        insuredFixedIncomeItem.setRightText(format(insuredFixedIncome));
                    }
                    String insuredDebt = insuredDebtItem.getRightText().trim();
                    if (!TextUtils.isEmpty(insuredDebt)) {
                        insuredDebtItem.setRightText(format(insuredDebt));
                    }
                    String insuredFeeAll = insuredFeeAllItem.getRightText().trim();
                    if (!TextUtils.isEmpty(insuredFeeAll)) {
                        insuredFeeAllItem.setRightText(format(insuredFeeAll));
                    }
                }
            }
        });
        keyboardHelper.startListening();
    }

    @Override
    protected void initData() {
        super.initData();

        // The form cannot work without an order number, dates, the insured's gender, a holder and
        // an insured. If any is missing, the screen shows a toast and closes at once, before any
        // section is set up.
        orderDetail = getIntent().getParcelableExtra("detail");
        if (orderDetail == null || orderDetail.getScheme() == null
                || TextUtils.isEmpty(orderDetail.getScheme().getOrderNo())
                || TextUtils.isEmpty(orderDetail.getScheme().getEffectiveDate())
                || TextUtils.isEmpty(orderDetail.getScheme().getInsuredBirthday())
                || orderDetail.getScheme().getInsuredGender() == -1
                || orderDetail.getHolder() == null
                || orderDetail.getInsured() == null) {

            toast("信息有误");
            finish();

        } else {
            // 注册关闭事件
            EventBus.getInstance().register(this, disposables, "order_need_to_save");

            // Despite its name, the variable holds the scheme's effective date reduced to
            // yyyy-MM-dd. The age is the number of years from the insured's own birthday to that
            // date, computed by DateUtils.
            String insuredBirthday = DateUtils.convertDatePattern(orderDetail.getScheme().getEffectiveDate(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
            int insuredAge = DateUtils.getYearsBetween(orderDetail.getInsured().getBirthday(), insuredBirthday, "yyyy-MM-dd");

            // Visibility is decided from the age. At 17, with an insured who is not the holder,
            // both extra sections show. At 15 only the minor section shows. At 18 or more only the
            // insured financial section shows, and only if the insured is not the holder.
            financialInfo = new FinancialInfo();
            financialInfo.setShowInsuredFinancial(isInsuredFinancialShown(insuredAge));
            financialInfo.setShowInsuredFeeAll(isInsuredFeeAllShown(insuredAge));

            // Widgets are filled from the order's stored answers, even for sections that are
            // hidden next. Their values are only read back on next when the matching flag is set.
            fillForm(orderDetail.toFinancialInfo());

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
        }
    }

    @Override
    protected void onDestroy() {
        // Listening stops before super.onDestroy so the keyboard callback no longer reaches the
        // widgets once the activity is gone.
        if (keyboardHelper != null) {
            keyboardHelper.stopListening();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();
        // Unchecking the seventh box locks its text field and wipes the typed detail, so a cleared
        // box never carries stale text into financialInfo.
        if (viewId == R.id.cb_holder_income_source_7) {
            setEditable(holderIncomeSourceOtherEdit, holderIncomeSource7Check.isChecked());
            if (!holderIncomeSource7Check.isChecked()) {
                holderIncomeSourceOtherEdit.getText().clear();
            }
        } else if (viewId == R.id.cb_insured_income_source_7) {
            setEditable(insuredIncomeSourceOtherEdit, insuredIncomeSource7Check.isChecked());
            if (!insuredIncomeSource7Check.isChecked()) {
                insuredIncomeSourceOtherEdit.getText().clear();
            }
        } else if (viewId == R.id.iv_insured_other_1) {
            // The note icons act as toggles through their selected state rather than a check box.
            // Selecting one unlocks its field; deselecting locks it and clears the text.
            insuredOther1Icon.setSelected(!insuredOther1Icon.isSelected());
            setEditable(insuredOther1Edit, insuredOther1Icon.isSelected());
            if (!insuredOther1Icon.isSelected()) {
                insuredOther1Edit.getText().clear();
            }
        } else if (viewId == R.id.iv_insured_other_2) {
            insuredOther2Icon.setSelected(!insuredOther2Icon.isSelected());
            setEditable(insuredOther2Edit, insuredOther2Icon.isSelected());
            if (!insuredOther2Icon.isSelected()) {
                insuredOther2Edit.getText().clear();
            }
        } else if (viewId == R.id.tv_next) {
            // 投保人信息录入
            try {
                // Holder amounts are checked first. If validation fails, focus goes to the
                // fixed-income row and the exception message is shown. Values are stored only
                // after validation passes, formatted to two decimals, with empty text saved as
                // "0.00".
                InsuredInfoValidator.validateIncome(
                        holderFixedIncomeItem.getRightText().trim(),
                        holderDebtItem.getRightText().trim(),
                        IdentityType.Holder);

            } catch (ValidationException e) {
                holderFixedIncomeItem.getRightEditView().requestFocus();
                toast(e.getMessage());
                return;
            }

            financialInfo.setHolderFixedIncome(format(holderFixedIncomeItem.getRightText().trim()));
            financialInfo.setHolderDebt(format(holderDebtItem.getRightText().trim()));

            try {
                // The holder's occupation code is passed along with the seven boxes and the detail
                // text. A failure with code 1 points at the free-text field, so only that case
                // moves focus there; other codes only show the toast.
                InsuredInfoValidator.validateIncomeSource(holderIncomeSource1Check.isChecked(),
                        holderIncomeSource2Check.isChecked(),
                        holderIncomeSource3Check.isChecked(),
                        holderIncomeSource4Check.isChecked(),
                        holderIncomeSource5Check.isChecked(),
                        holderIncomeSource6Check.isChecked(),
                        holderIncomeSource7Check.isChecked(),
                        holderIncomeSourceOtherEdit.getText().toString().trim(),
                        orderDetail.getHolder().getOccupationCode(),
                        IdentityType.Holder);
            } catch (ValidationException e) {
                toast(e.getMessage());
                if (e.getCode() == 1) {
                    holderIncomeSourceOtherEdit.requestFocus();
                }
                return;
            }

            financialInfo.setHolderIncomeSource1(holderIncomeSource1Check.isChecked());
            financialInfo.setHolderIncomeSource2(holderIncomeSource2Check.isChecked());
            financialInfo.setHolderIncomeSource3(holderIncomeSource3Check.isChecked());
            financialInfo.setHolderIncomeSource4(holderIncomeSource4Check.isChecked());
            financialInfo.setHolderIncomeSource5(holderIncomeSource5Check.isChecked());
            financialInfo.setHolderIncomeSource6(holderIncomeSource6Check.isChecked());
            financialInfo.setHolderIncomeSource7(holderIncomeSource7Check.isChecked());
            // Control characters are stripped from the detail text before it is stored; the text
            // itself was already checked by validateIncomeSource above.
            financialInfo.setHolderOtherIncomeDetail(InsuredInfoValidator.stripControlChars(holderIncomeSourceOtherEdit.getText().toString().trim()));

            // 被保人信息录入
            if (financialInfo.isShowInsuredFinancial()) {
                try {
                    InsuredInfoValidator.validateIncome(
                            insuredFixedIncomeItem.getRightText().trim(),
                            insuredDebtItem.getRightText().trim(),
                            IdentityType.Insured);

                } catch (ValidationException e) {
                    insuredFixedIncomeItem.getRightEditView().requestFocus();
                    toast(e.getMessage());
                    return;
                }

                financialInfo.setInsuredFixedIncome(format(insuredFixedIncomeItem.getRightText().trim()));
                financialInfo.setInsuredDebt(format(insuredDebtItem.getRightText().trim()));

                try {
                    InsuredInfoValidator.validateIncomeSource(insuredIncomeSource1Check.isChecked(),
                            insuredIncomeSource2Check.isChecked(),
                            insuredIncomeSource3Check.isChecked(),
                            insuredIncomeSource4Check.isChecked(),
                            insuredIncomeSource5Check.isChecked(),
                            insuredIncomeSource6Check.isChecked(),
                            insuredIncomeSource7Check.isChecked(),
                            insuredIncomeSourceOtherEdit.getText().toString().trim(),
                            orderDetail.getInsured().getOccupationCode(),
                            IdentityType.Insured);
                } catch (ValidationException e) {
                    toast(e.getMessage());
                    if (e.getCode() == 1) {
                        insuredIncomeSourceOtherEdit.requestFocus();
                    }
                    return;
                }

                financialInfo.setInsuredIncomeSource1(insuredIncomeSource1Check.isChecked());
                financialInfo.setInsuredIncomeSource2(insuredIncomeSource2Check.isChecked());
                financialInfo.setInsuredIncomeSource3(insuredIncomeSource3Check.isChecked());
                financialInfo.setInsuredIncomeSource4(insuredIncomeSource4Check.isChecked());
                financialInfo.setInsuredIncomeSource5(insuredIncomeSource5Check.isChecked());
                financialInfo.setInsuredIncomeSource6(insuredIncomeSource6Check.isChecked());
                financialInfo.setInsuredIncomeSource7(insuredIncomeSource7Check.isChecked());
                financialInfo.setInsuredOtherIncomeDetail(InsuredInfoValidator.stripControlChars(insuredIncomeSourceOtherEdit.getText().toString().trim()));
            }

            if (financialInfo.isShowInsuredFeeAll()) {
                try {
                    // If the minor's fee-all amount fails validation, the field is cleared as well
                    // as focused, unlike the income rows, which keep their text.
                    InsuredInfoValidator.validateMinorDeathBenefit(insuredFeeAllItem.getRightText().trim());
                } catch (ValidationException e) {
                    insuredFeeAllItem.getRightEditView().requestFocus();
                    insuredFeeAllItem.getRightEditView().getText().clear();
                    toast(e.getMessage());
                    return;
                }

                financialInfo.setInsuredFeeAll(format(insuredFeeAllItem.getRightText().trim()));
            }

            // The two note checks run whenever an icon is selected, whether or not the minor
            // section is visible. A selected note with blank text stops the save with a toast.
            if (insuredOther1Icon.isSelected() && TextUtils.isEmpty(insuredOther1Edit.getText().toString().trim())) {
                insuredOther1Edit.requestFocus();
                toast("请填写详细告知，不超过133个字");
                return;
            }

            // The note flags and texts are stored even when unselected; in that case the text is
            // empty, since deselecting cleared it.
            financialInfo.setOther1(insuredOther1Icon.isSelected());
            financialInfo.setOther1Detail(InsuredInfoValidator.stripControlChars(insuredOther1Edit.getText().toString().trim()));

            if (insuredOther2Icon.isSelected() && TextUtils.isEmpty(insuredOther2Edit.getText().toString().trim())) {
                insuredOther2Edit.requestFocus();
                toast("请填写详细告知，不超过133个字");
                return;
            }

            financialInfo.setOther2(insuredOther2Icon.isSelected());
            financialInfo.setOther2Detail(InsuredInfoValidator.stripControlChars(insuredOther2Edit.getText().toString().trim()));

            // The accepted answers are turned into representation entries, serialised to JSON and
            // sent with the order number. The result comes back through onFinancialSaved.
            String request = GsonUtils.toJson(financialInfo.toRepresent());
            ((FinancialContract.Presenter) getPresenter()).saveFinancialInfo(orderDetail.getOrderNo(), request);
        }
    }

    @Override
    public void onEvent(EventBus.Event event) {
        // 收到“订单需保存”事件时关闭页面
        if (!isFinished() && event != null && TextUtils.equals(event.getTag(), "order_need_to_save")) {
            finish();
        }
    }

    @Override
    public void onFinancialSaved(boolean sync) {
        if (sync) {
            ArrayList<Represent> represent = financialInfo.toRepresent();
            orderDetail.setFinanceRepresents(represent);
            orderDetail.setLastSavedEditStep(EditStatus.ToFinancial.getValue());

            Router.build("/goodstart/bankAccount/bankAccount_info").withParcelable("detail", orderDetail).navigation();
            EventBus.getInstance().post("order_saved_financial", represent);
        }
    }

    /**
     * A null form leaves every widget at its layout default. The seventh boxes and note icons set
     * editability before their text is filled, so loaded detail text appears in a field that is
     * already locked or unlocked. Only fee-all goes through format here, so a missing value shows
     * as "0.00"; the income amounts are shown exactly as stored.
     */
    private void fillForm(FinancialInfo form) {
        if (form != null) {
            holderFixedIncomeItem.setRightText(form.getHolderFixedIncome());
            holderDebtItem.setRightText(form.getHolderDebt());
            holderIncomeSource1Check.setChecked(form.isHolderIncomeSource1());
            holderIncomeSource2Check.setChecked(form.isHolderIncomeSource2());
            holderIncomeSource3Check.setChecked(form.isHolderIncomeSource3());
            holderIncomeSource4Check.setChecked(form.isHolderIncomeSource4());
            holderIncomeSource5Check.setChecked(form.isHolderIncomeSource5());
            holderIncomeSource6Check.setChecked(form.isHolderIncomeSource6());
            holderIncomeSource7Check.setChecked(form.isHolderIncomeSource7());

            setEditable(holderIncomeSourceOtherEdit, holderIncomeSource7Check.isChecked());
            holderIncomeSourceOtherEdit.setText(form.getHolderOtherIncomeDetail());

            insuredFixedIncomeItem.setRightText(form.getInsuredFixedIncome());
            insuredDebtItem.setRightText(form.getInsuredDebt());
            insuredIncomeSource1Check.setChecked(form.isInsuredIncomeSource1());
            insuredIncomeSource2Check.setChecked(form.isInsuredIncomeSource2());
            insuredIncomeSource3Check.setChecked(form.isInsuredIncomeSource3());
            insuredIncomeSource4Check.setChecked(form.isInsuredIncomeSource4());
            insuredIncomeSource5Check.setChecked(form.isInsuredIncomeSource5());
            insuredIncomeSource6Check.setChecked(form.isInsuredIncomeSource6());
            insuredIncomeSource7Check.setChecked(form.isInsuredIncomeSource7());

            setEditable(insuredIncomeSourceOtherEdit, insuredIncomeSource7Check.isChecked());
            insuredIncomeSourceOtherEdit.setText(form.getInsuredOtherIncomeDetail());
            insuredFeeAllItem.setRightText(format(form.getInsuredFeeAll()));
            insuredOther1Icon.setSelected(form.isOther1());
            setEditable(insuredOther1Edit, insuredOther1Icon.isSelected());
            insuredOther1Edit.setText(form.getOther1Detail());
            insuredOther2Icon.setSelected(form.isOther2());
            setEditable(insuredOther2Edit, insuredOther2Icon.isSelected());
            insuredOther2Edit.setText(form.getOther2Detail());
        }
    }

    private boolean isInsuredFinancialShown(int insuredAge) {
        // The insured section is shown only for an insured who is not the holder and is at least
        // 16. The null checks repeat initData's guard so the method also holds if called on its
        // own.
        return orderDetail != null && orderDetail.getInsured() != null && !orderDetail.getInsured().isSelf() && insuredAge >= 16;
    }

    private boolean isInsuredFeeAllShown(int insuredAge) {
        return insuredAge < 18;
    }

    /**
     * Empty input becomes "0.00". Anything else is parsed with Double.valueOf and printed with two
     * decimals, so it must be numeric text. Locale.US keeps a dot as the decimal separator
     * whatever the device language.
     */
    private String format(String value) {
        return TextUtils.isEmpty(value) ? "0.00" : String.format(Locale.US, "%.2f", Double.valueOf(value));
    }

    /**
     * All three flags switch together: locking clears focusability and disables the field, so it
     * can neither take touch focus nor accept typing.
     */
    private static void setEditable(EditText edit, boolean editable) {
        edit.setFocusableInTouchMode(editable);
        edit.setFocusable(editable);
        edit.setEnabled(editable);
    }
}
