/*
 * Dialog that lets the user choose how a policy's cover period is expressed: a number of years, up
 * to an age, or lifelong. For the first two choices the user also types a number. Radio changes
 * and setCoverYear both go through applyCoverYearType, which records the type in coverYearType and
 * shows or hides the number row. On confirm, the type and number are joined as "type_value" for
 * submission and turned into display text, and both go to the registered listener. setCoverYear
 * parses the same "type_value" form to restore an earlier choice.
 */
package com.evletix.life.tpbb.longinsurance.questionnaire.question;

import android.content.Context;
import android.support.annotation.IdRes;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioGroup;

import com.app.base.data.enums.CoverYearType;
import com.app.base.ui.dialog.base.BaseDialog;
import com.app.base.ui.widgets.ItemView;
import com.evletix.life.tpbb.longinsurance.R;
import com.common.library.utils.KeyboardUtils;
import com.common.library.utils.ToastUtils;

/**
 * @Description 问卷页面保险期限对话框
 */
public class DialogCoverYear extends BaseDialog implements RadioGroup.OnCheckedChangeListener {

    /**
     * Separator that is shown and hidden together with the number row.
     */
    private View divider;
    private CoverYearConfirmListener confirmListener;
    private RadioGroup radioGroup;
    private ItemView coverYearView;

    /**
     * Current CoverYearType value, read by show() and onClick to decide whether a number is
     * required.
     */
    private int coverYearType;

    public DialogCoverYear(Context context) {
        super(context);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.dialog_questionnaire_cover_year_layout;
    }

    @Override
    protected void initView() {
        // Sizing and placement fields inherited from BaseDialog, set before the views are looked
        // up.
        mWidthScale = 0.8f;
        gravity = Gravity.CENTER;
        radioGroup = (RadioGroup) getView(R.id.rg_cover_year_type);
        coverYearView = (ItemView) getView(R.id.view_cover_year);
        divider = getView(R.id.divider_cover_year);

        radioGroup.setOnCheckedChangeListener(this);
        getView(R.id.iv_cancel).setOnClickListener(this);
        getView(R.id.tv_confirm).setOnClickListener(this);
        // Limits entry to three characters and asks for a numeric keyboard, so the typed number
        // can reach at most 999.
        coverYearView.getRightEditView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        coverYearView.getRightEditView().setInputType(InputType.TYPE_CLASS_NUMBER);
        // The group has no check yet, so this check fires onCheckedChanged and coverYearType
        // starts as Yearly unless setCoverYear changes it later.
        radioGroup.check(R.id.rb_cover_year_type_year);
    }

    @Override
    public void show() {
        super.show();
        // The keyboard is toggled only when a number is expected, because the number row is hidden
        // for lifelong.
        if (coverYearType != CoverYearType.FullLife.getValue()) {
            KeyboardUtils.toggleSoftInput();
        }
    }

    /**
     * Cancel only dismisses. Confirm validates and notifies the listener; with no listener set, it
     * just dismisses.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_cancel) {
            dismiss();
        } else if (v.getId() == R.id.tv_confirm) {
            if (confirmListener != null) {
                String value = coverYearView.getRightText();
                String type = String.valueOf(coverYearType);

                // Years and to-age need a number, so empty input shows a toast and returns with
                // the dialog still open. Lifelong falls back to "0" so that Integer.valueOf below
                // always gets digits.
                if (coverYearType != CoverYearType.FullLife.getValue()) {
                    if (TextUtils.isEmpty(value)) {
                        ToastUtils.show("请输入保障期限");
                        return;
                    }
                } else if (TextUtils.isEmpty(value)) {
                    value = "0";
                }

                // Example: Yearly with input "20" gives the Yearly value followed by "_20".
                // Lifelong with the row cleared gives the FullLife value followed by "_0".
                String submitValue = type.concat("_").concat(value);
                String displayContent = CoverYearType.generateDisplayStr(coverYearType, Integer.valueOf(value));
                confirmListener.onConfirm(displayContent, submitValue);
            }
            dismiss();
        }
    }

    /**
     * Maps each radio button to its type with setChecked false, since the group already holds that
     * check. Lifelong also hides the keyboard because its input row disappears.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        if (checkedId == R.id.rb_cover_year_type_year) {
            applyCoverYearType(CoverYearType.Yearly.getValue(), false);
        } else if (checkedId == R.id.rb_cover_year_type_age) {
            applyCoverYearType(CoverYearType.ToAge.getValue(), false);
        } else if (checkedId == R.id.rb_cover_year_type_lifelong) {
            applyCoverYearType(CoverYearType.FullLife.getValue(), false);
            KeyboardUtils.hideSoftInput(getContext(), coverYearView.getRightEditView());
        }
    }

    /**
     * Null or empty input leaves the current state unchanged. The first part of the string selects
     * the type and the radio button; the second part fills the number row unless the type is
     * lifelong. For example, the ToAge value followed by "_60" checks the age button and shows 60.
     */
    public void setCoverYear(String coverYear) {
        if (TextUtils.isEmpty(coverYear)) {
            return;
        }

        String[] values = coverYear.split("_");
        int type = 0;
        if (values != null && values.length > 0) {
            if (!TextUtils.isEmpty(values[0])) {
                type = Integer.valueOf(values[0]);
                applyCoverYearType(type, true);
            }
        }

        if (values != null && values.length > 1 && type != CoverYearType.FullLife.getValue()) {
            coverYearView.setRightText(values[1]);
        }
    }

    /**
     * Stores the type first, then sets labels and visibility for it; a value matching no case
     * changes only coverYearType. With setChecked true, the radio check fires onCheckedChanged,
     * which calls back here with the same type and false.
     */
    private void applyCoverYearType(int type, boolean setChecked) {
        coverYearType = type;
        if (type == CoverYearType.Yearly.getValue()) {
            coverYearView.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            coverYearView.setLeftText(R.string.long_insurance_questionnaire_dialog_cover_year);
            coverYearView.setExtraText(R.string.unit_year);
            if (setChecked) {
                radioGroup.check(R.id.rb_cover_year_type_year);
            }
        } else if (type == CoverYearType.ToAge.getValue()) {
            coverYearView.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            coverYearView.setLeftText(R.string.long_insurance_questionnaire_dialog_cover_year_to);
            coverYearView.setExtraText(R.string.unit_age);
            if (setChecked) {
                radioGroup.check(R.id.rb_cover_year_type_age);
            }
        } else if (type == CoverYearType.FullLife.getValue()) {
            coverYearView.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            // Clearing the text makes a later lifelong confirm fall back to "0".
            coverYearView.setRightText(null);
            if (setChecked) {
                radioGroup.check(R.id.rb_cover_year_type_lifelong);
            }
        }
    }

    public void setConfirmListener(CoverYearConfirmListener listener) {
        this.confirmListener = listener;
    }

    /**
     * Receives the display text first and the "type_value" submission string second.
     */
    public interface CoverYearConfirmListener {

        void onConfirm(String content, String value);
    }

}
