/*
 * Editable health form for height, weight, weight change type with its amount and reason, and
 * birth weight. setHealthBasicInfo fills the fields, and toggles the birth weight row and the
 * change container. The change type is picked from a bottom dialog and kept in weightChange, which
 * also drives the change container. getHealthBasicInfo reads every field back into a new
 * HealthBasicInfo, dropping a trailing dot from numbers and control characters from the reason.
 */
package com.evletix.life.tpbb.longinsurance.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.base.account.InsuredInfoValidator;
import com.app.base.input.DecimalTextWatcher;
import com.app.base.ui.dialog.dialoglist.DialogList;
import com.app.base.ui.dialog.dialoglist.SimpleCenterDialogListAdapter;
import com.app.base.ui.widgets.ItemView;
import com.app.base.util.VisibilityHelper;
import com.evletix.life.tpbb.longinsurance.R;
import com.evletix.life.tpbb.longinsurance.data.model.CommonChange;
import com.evletix.life.tpbb.longinsurance.data.model.HealthBasicInfo;
import com.common.library.ui.widgets.recyclerview.decoration.DividerDecoration;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class BasicInfoEditView extends LinearLayout implements View.OnClickListener {

    private EditText etWeightChangeReason;
    private ItemView widgetHeight, widgetWeight, widgetWeightChange, widgetWeightChangeType,
            widgetBirthWeight;
    private LinearLayout llayoutWeightChangeContainer;
    private TextView tvTitle;

    /**
     * Current change type; it starts as UNKNOWN, is set by setHealthBasicInfo or the dialog, and
     * is copied out by getHealthBasicInfo.
     */
    private CommonChange weightChange = CommonChange.UNKNOWN;

    public BasicInfoEditView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_health_basic_info_layout, this, true);
        initViews();
    }

    public BasicInfoEditView(Context context) {
        this(context, null);
    }

    public BasicInfoEditView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initViews() {
        tvTitle = findViewById(R.id.tv_title);
        widgetHeight = findViewById(R.id.widget_height);
        // Height accepts digits only, at most three, such as "175".
        widgetHeight.getRightEditView().setInputType(InputType.TYPE_CLASS_NUMBER);
        widgetHeight.getRightEditView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        widgetWeight = findViewById(R.id.widget_weight);
        // The length filter caps weight at five characters including any dot, such as "123.4".
        widgetWeight.getRightEditView().addTextChangedListener(new DecimalTextWatcher(widgetWeight.getRightEditView(), 1));
        widgetWeight.getRightEditView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
        widgetWeightChange = findViewById(R.id.widget_weight_dec);
        widgetWeightChange.getRightEditView().addTextChangedListener(new DecimalTextWatcher(widgetWeightChange.getRightEditView(), 1));
        // The change amount is capped at four characters, such as "12.5".
        widgetWeightChange.getRightEditView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        etWeightChangeReason = findViewById(R.id.et_weight_dec_reason);
        llayoutWeightChangeContainer = findViewById(R.id.llayout_weight_dec_container);
        widgetWeightChangeType = findViewById(R.id.widget_weight_change);
        // Only the change type row is clickable; its click opens the picker dialog through
        // onClick.
        widgetWeightChangeType.setOnClickListener(this);
        widgetBirthWeight = findViewById(R.id.widget_birth_weight);
        widgetBirthWeight.getRightEditView().addTextChangedListener(new DecimalTextWatcher(widgetBirthWeight.getRightEditView(), 1));
        // Birth weight is capped at three characters, such as "3.5".
        widgetBirthWeight.getRightEditView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setTitle(int res) {
        tvTitle.setText(res);
    }

    public void setHealthBasicInfo(boolean isHoldBeInsured, HealthBasicInfo info) {
        // Visibility is set before the null check, so the birth weight row and its divider follow
        // the flag even when info is null.
        if (isHoldBeInsured) {
            VisibilityHelper.setVisible(widgetBirthWeight, true);
            VisibilityHelper.setVisible(findViewById(R.id.birth_weight_divider), true);
        } else {
            VisibilityHelper.setVisible(widgetBirthWeight, false);
            VisibilityHelper.setVisible(findViewById(R.id.birth_weight_divider), false);
        }

        if (info == null) {
            return;
        }

        widgetHeight.setRightText(info.getHeight());

        widgetWeight.setRightText(info.getWeight());
        weightChange = info.getWeightChangeType();
        // A null type is normalised so later comparisons and getHealthBasicInfo never see null.
        if (weightChange == null) {
            weightChange = CommonChange.UNKNOWN;
        }
        // UNKNOWN shows as an empty value.
        if (weightChange != CommonChange.UNKNOWN) {
            widgetWeightChangeType.setRightText(weightChange.getDisplayDesc());
        } else {
            widgetWeightChangeType.setRightText("");
        }
        // Only INC and DEC show the amount and reason. Any other type hides the container but
        // leaves the fields' earlier text, which getHealthBasicInfo still reads.
        if (weightChange == CommonChange.DEC || weightChange == CommonChange.INC) {
            VisibilityHelper.setVisible(llayoutWeightChangeContainer, true);
            widgetWeightChange.setRightText(info.getChangeWeight());
            widgetWeightChange.setLeftText(weightChange == CommonChange.INC ? "体重增加了" : "体重减少了");
            etWeightChangeReason.setHint(weightChange == CommonChange.INC ? "请填写体重增加的原因" : "请填写体重减少的原因");
            etWeightChangeReason.setText(info.getChangeReason());
        } else {
            VisibilityHelper.setVisible(llayoutWeightChangeContainer, false);
        }

        // Birth weight is filled only when its row is shown.
        if (isHoldBeInsured) {
            widgetBirthWeight.setRightText(info.getBirthWeight());
        }
    }

    /**
     * Reads every field regardless of visibility, so hidden rows contribute whatever text they
     * hold.
     */
    public HealthBasicInfo getHealthBasicInfo() {
        HealthBasicInfo info = new HealthBasicInfo();
        info.setHeight(trimEndDot(widgetHeight.getRightText()));
        info.setWeight(trimEndDot(widgetWeight.getRightText()));

        info.setWeightChangeType(weightChange);
        info.setChangeWeight(trimEndDot(widgetWeightChange.getRightText()));
        info.setChangeReason(InsuredInfoValidator.stripControlChars(etWeightChangeReason.getText().
            toString().trim()));
        info.setBirthWeight(trimEndDot(widgetBirthWeight.getRightText()));
        return info;
    }

    /**
     * Removes one trailing dot, so "65." becomes "65" and "65" is unchanged. Null or empty text is
     * returned as is.
     */
    private String trimEndDot(String text) {
        if(!TextUtils.isEmpty(text) && text.endsWith(".")) {
            return text.substring(0, text.length() - 1);
        }
        return text;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (v.getId() == R.id.widget_weight_change) {
            showWeightChangeDialog();
            return;
        }
    }

    private void showWeightChangeDialog() {
        DialogList dialogList = new DialogList(getContext());
        SimpleCenterDialogListAdapter adapter =
            new SimpleCenterDialogListAdapter(CommonChange.getWeights());
        dialogList.setAdapter(adapter);
        dialogList.setItemDecoration(new DividerDecoration.Builder(getContext()).setHeight(com.app.base.R.dimen.divider_1)
            .setColorResource(com.app.base.R.color.default_bg_divider).build());
        dialogList.showBottomCancel();
        dialogList.setOnItemClickCallback(new DialogList.ItemClickCallback<CommonChange>() {
            @Override
            public void onItemClick(CommonChange data, int position) {
                weightChange = data;
                widgetWeightChangeType.setRightText(data.getText());
                // Any choice other than UNCHANGE shows the container. DEC gets the decrease label
                // and hint, and every other choice gets the increase wording.
                if (data != CommonChange.UNCHANGE) {
                    VisibilityHelper.setVisible(llayoutWeightChangeContainer, true);
                    if (data == CommonChange.DEC) {
                        widgetWeightChange.setLeftText("体重减少了");
                        etWeightChangeReason.setHint("请填写体重减少的原因");
                    } else {
                        widgetWeightChange.setLeftText("体重增加了");
                        etWeightChangeReason.setHint("请填写体重增加的原因");
                    }
                } else {
                    VisibilityHelper.setVisible(llayoutWeightChangeContainer, false);
                    // Choosing UNCHANGE clears the amount and reason so stale values are not
                    // returned by getHealthBasicInfo.
                    widgetWeightChange.setRightText("");
                    etWeightChangeReason.setText("");
                }
            }
        });
        dialogList.show();
    }
}
