/*
 * A questionnaire widget for one answer option: a checkbox and a title bound to a
 * QuestionnaireInfo.Answer. Toggling the box writes the new state into the answer, clears the
 * values of its extras on uncheck, and reports the change with the position given at binding. When
 * a bound answer is checked and has extras, one row per extra is built. Money and year extras
 * become editable inputs, and cover-year extras open a picker dialog that writes back into the
 * extra. setInformInfo must be called before interaction; until then, toggling changes only the
 * checkbox.
 */
package com.evletix.life.tpbb.longinsurance.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.base.ui.widgets.ItemView;
import com.evletix.life.tpbb.longinsurance.R;
import com.evletix.life.tpbb.longinsurance.data.model.questionnaire.QuestionnaireInfo;
import com.evletix.life.tpbb.longinsurance.questionnaire.question.DecimalInputWatcher;
import com.evletix.life.tpbb.longinsurance.questionnaire.question.DialogCoverYear;
import com.common.library.utils.KeyboardUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

public class QuestionnaireItemView extends ConstraintLayout {
    private CheckBox cbState;//选中状态
    private TextView tvTitle;//标题
    private LinearLayout llItemExtras;//ItemView布局
    private QuestionnaireInfo.Answer mAnswerInfo;
    /**
     * The position passed to setInformInfo, echoed back in onCheckedChanged so one listener can
     * serve many items.
     */
    private int mPosition;
    private OnCheckedChangeListener checkedChangeListener;

    public QuestionnaireItemView(Context context) {
        this(context, null);
    }

    public QuestionnaireItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuestionnaireItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_questionnaire_item_layout, this, true);
        initViews();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        cbState.setEnabled(enabled);
        llItemExtras.setEnabled(enabled);
        // Each row layout contains both an input and a date ItemView, so both are looked up and
        // whichever exists is updated.
        for (int i = 0; i < llItemExtras.getChildCount(); i++) {
            View row = llItemExtras.getChildAt(i);
            View input = row.findViewById(R.id.item_view_input);
            if (input != null) {
                input.setEnabled(enabled);
            }
            View date = row.findViewById(R.id.item_view_date);
            if (date != null) {
                date.setEnabled(enabled);
            }
        }
    }

    private void initViews() {
        cbState = getView(R.id.cb_state);
        tvTitle = getView(R.id.tv_title);
        llItemExtras = getView(R.id.ll_item_extras);

        cbState.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
                // setInformInfo sets the box to the model's own value; this equality guard keeps
                // that binding from writing back or notifying the listener. The extra rows are not
                // rebuilt here, so they change only when setInformInfo is called again.
                if (mAnswerInfo != null && mAnswerInfo.isChecked() != isChecked) {
                    mAnswerInfo.setChecked(isChecked);
                    // Unchecking erases each checked extra's value, so a re-checked answer starts
                    // with empty inputs.
                    if (!mAnswerInfo.isChecked() && mAnswerInfo.hasExtra()) {
                        for (QuestionnaireInfo.Extra extra : mAnswerInfo.getCheckedExtras()) {
                            extra.setValue(null);
                        }
                    }
                    if (checkedChangeListener != null) {
                        checkedChangeListener.onCheckedChanged(isChecked, mPosition);
                    }
                }
            }
        });

        tvTitle.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                /**
                 * 点击标题时切换选中状态
                 */
                if (isEnabled()) {
                    cbState.setChecked(!cbState.isChecked());
                }
            }
        });
    }


    public void setCheckedChangeListener(OnCheckedChangeListener checkedChangeListener) {
        this.checkedChangeListener = checkedChangeListener;
    }

    /**
     * A null answer hides the whole item and returns, after storing the null, so later checkbox
     * changes no longer write anywhere.
     */
    public void setInformInfo(QuestionnaireInfo.Answer answer, int pos) {
        mAnswerInfo = answer;
        mPosition = pos;
        if (mAnswerInfo == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        cbState.setChecked(mAnswerInfo.isChecked());
        tvTitle.setText(mAnswerInfo.getText());
        if (mAnswerInfo.isChecked() && mAnswerInfo.hasExtra()) {
            llItemExtras.setVisibility(VISIBLE);
            addItemViews(mAnswerInfo.getCheckedExtras());
        } else {
            llItemExtras.setVisibility(GONE);
        }
    }

    /**
     * 添加 ItemView
     */
    private void addItemViews(ArrayList<QuestionnaireInfo.Extra> extras) {
        // Old rows are removed first, so binding again does not duplicate them.
        llItemExtras.removeAllViews();
        if (extras == null || extras.isEmpty()) {
            return;
        }
        for (final QuestionnaireInfo.Extra extra : extras) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_item_view_with_bottom_divider_no_margin, llItemExtras, false);
            ItemView itemView = null;
            // Only the input or date ItemView that matches the extra type is configured. An extra
            // of any other type still adds its inflated row, left unconfigured.
            if (extra.getType() == QuestionnaireInfo.Extra.TYPE_INPUT_MONEY || extra.getType() == QuestionnaireInfo.Extra.TYPE_INPUT_YEAR) {
                itemView = view.findViewById(R.id.item_view_input);
                itemView.setRightTextEditable(true);
                if (extra.getType() == QuestionnaireInfo.Extra.TYPE_INPUT_MONEY) {
                    // Money input is limited to 15 characters, and the stored value is shown
                    // divided by 100, so "12345" displays as "123.45". Year input is limited to 3
                    // characters and shown as stored.
                    itemView.getRightEditView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
                    itemView.setRightText(format(extra.getValue()));
                } else {
                    itemView.getRightEditView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
                    itemView.setRightText(extra.getValue());
                }
                itemView.getRightEditView().addTextChangedListener(new DecimalInputWatcher(itemView.getRightEditView(), extra));

            } else if (extra.getType() == QuestionnaireInfo.Extra.TYPE_COVER_YEAR) {
                itemView = view.findViewById(R.id.item_view_date);
                // A final copy is needed so the click listener below can hand this row to
                // showCoverYear.
                final ItemView dateItem = itemView;
                itemView.setRightTextEditable(false);
                itemView.setRightText(extra.getValue());
                itemView.setRightIcon(R.drawable.icon_arrow_grey);
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        if (isEnabled()) {
                            showCoverYear(dateItem, extra);
                        }
                    }
                });
            }
            if (itemView != null) {
                itemView.setVisibility(VISIBLE);
                // New rows take the item's current enabled state; setEnabled updates them later.
                itemView.setEnabled(isEnabled());
                itemView.setLeftText(extra.getKey());
                itemView.setRightTextHint(extra.getHint());
                itemView.setExtraText(extra.getExtra());
            }
            llItemExtras.addView(view);
        }

    }

    /**
     * The dialog opens with the extra's combined value. Confirming stores both the selected value
     * and the combined value in the extra and refreshes the row's text. Touching outside does not
     * close it, and dismissing it hides the keyboard, using the title view.
     */
    private void showCoverYear(final ItemView itemView, final QuestionnaireInfo.Extra extra) {
        DialogCoverYear tips = new DialogCoverYear(getContext());
        tips.setCanceledOnTouchOutside(false);
        tips.setCoverYear(extra.getValueCombine());
        tips.setConfirmListener(new DialogCoverYear.CoverYearConfirmListener() {
            @Override
            public void onConfirm(String selectedYearST, String yearCombine) {
                extra.setValue(selectedYearST);
                extra.setValueCombine(yearCombine);
                itemView.setRightText(extra.getValue());
            }
        });
        tips.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                KeyboardUtils.hideKeyboard(getContext(), tvTitle);
            }
        });
        tips.show();
    }


    /**
     * 数值除以100并保留两位小数
     *
     * @param value
     * @return
     */
    private String format(String value) {
        // Empty input and "-1" both give an empty string, and so does any value that fails to
        // parse, because of the catch. For example, "250" gives "2.50".
        if (!TextUtils.isEmpty(value) && !"-1".equals(value)) {
            try {
                return String.format("%.2f", Double.valueOf(value) / 100);
            } catch (Exception e) {
                return "";
            }
        }
        return "";
    }

    /**
     * The result is cast to whatever view type the caller's variable expects.
     */
    protected <E extends View> E getView(int id) {
        try {
            return findViewById(id);
        } catch (ClassCastException ex) {
            throw ex;
        }
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(boolean isChecked, int pos);
    }
}
