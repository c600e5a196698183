/*
 * Edit form for an insured person's height, weight, recent weight change and, optionally, birth
 * weight. bindInfo copies a HealthBasicInfo into the rows and decides which optional rows show.
 * The user edits the rows and picks the kind of weight change from a list dialog, and
 * getHealthBasicInfo then builds a new HealthBasicInfo from whatever the rows hold.
 * weightChangeType carries the chosen change between the dialog, bindInfo and getHealthBasicInfo,
 * and it decides whether the section for the change amount and reason is visible.
 */
package com.evletix.life.tpbb.goodstart.declare.health;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.base.input.DecimalTextWatcher;
import com.app.base.account.InsuredInfoValidator;
import com.app.base.util.VisibilityHelper;
import com.app.base.ui.dialog.dialoglist.DialogList;
import com.app.base.ui.dialog.dialoglist.SimpleCenterDialogListAdapter;
import com.app.base.ui.widgets.ItemView;
import com.evletix.life.tpbb.goodstart.R;
import com.evletix.life.tpbb.goodstart.model.CommonChange;
import com.evletix.life.tpbb.goodstart.model.HealthBasicInfo;
import com.common.library.ui.widgets.recyclerview.decoration.DividerDecoration;

public class BasicInfoEditView extends LinearLayout implements View.OnClickListener {

    TextView tvTitle;

    ItemView heightItem;
    ItemView weightItem;
    ItemView weightChangeItem;

    LinearLayout weightDecContainer;
    ItemView weightDecItem;
    EditText weightDecReasonEdit;

    ItemView birthWeightItem;


    /**
     * Starts as UNKNOWN so that getHealthBasicInfo has a non-null type before bindInfo or the
     * dialog set one.
     */
    private CommonChange weightChangeType = CommonChange.UNKNOWN;

    public BasicInfoEditView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_health_basic_info, this, true);
        initViews();
    }

    public BasicInfoEditView(Context context) {
        this(context, null);
    }

    public BasicInfoEditView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    private void initViews() {
        tvTitle = findViewById(R.id.tv_title);

        heightItem = findViewById(R.id.widget_height);
        // Height accepts whole numbers only. The weight fields are limited by DecimalTextWatcher
        // instead.
        heightItem.getRightEditView().setInputType(InputType.TYPE_CLASS_NUMBER);
        weightItem = findViewById(R.id.widget_weight);
        weightItem.getRightEditView().addTextChangedListener(new DecimalTextWatcher(weightItem.getRightEditView(), 1));
        weightDecItem = findViewById(R.id.widget_weight_dec);
        weightDecItem.getRightEditView().addTextChangedListener(new DecimalTextWatcher(weightDecItem.getRightEditView(), 1));
        weightDecReasonEdit = findViewById(R.id.et_weight_dec_reason);
        weightDecContainer = findViewById(R.id.llayout_weight_dec_container);
        weightChangeItem = findViewById(R.id.widget_weight_change);
        // Clicks on the change row reach onClick below, which opens the choice dialog.
        weightChangeItem.setOnClickListener(this);

        birthWeightItem = findViewById(R.id.widget_birth_weight);
        birthWeightItem.getRightEditView().addTextChangedListener(new DecimalTextWatcher(birthWeightItem.getRightEditView(), 1));
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setTitle(@StringRes int resId) {
        tvTitle.setText(resId);
    }

    /**
     * The birth-weight row and its divider are shown or hidden together from needInputBirthWeight.
     * With null info only that toggle happens, and the other rows keep their previous text.
     */
    public void bindInfo(boolean needInputBirthWeight, HealthBasicInfo healthBasicInfo) {
        if (needInputBirthWeight) {
            VisibilityHelper.setVisible(birthWeightItem, true);
            VisibilityHelper.setVisible(findViewById(R.id.birth_weight_divider), true);
        } else {
            VisibilityHelper.setVisible(birthWeightItem, false);
            VisibilityHelper.setVisible(findViewById(R.id.birth_weight_divider), false);
        }
        if (healthBasicInfo != null) {
            heightItem.setRightText(healthBasicInfo.getHeight());
            weightItem.setRightText(healthBasicInfo.getWeight());
            // A null change type is treated as UNKNOWN, which leaves the row blank instead of
            // showing a description.
            weightChangeType = healthBasicInfo.getWeightChangeType();
            if(weightChangeType == null){
                weightChangeType = CommonChange.UNKNOWN;
            }
            if(weightChangeType != CommonChange.UNKNOWN) {
                weightChangeItem.setRightText(weightChangeType.getDisplayDesc());
            }else{
                weightChangeItem.setRightText("");
            }
            // Only DEC and INC open the amount and reason section. The same type picks the label
            // and hint: INC gets the increase wording and DEC the decrease wording.
            if (weightChangeType == CommonChange.DEC || weightChangeType == CommonChange.INC) {
                VisibilityHelper.setVisible(weightDecContainer, true);

                weightDecItem.setRightText(healthBasicInfo.getChangeWeight());
                weightDecItem.setLeftText(weightChangeType == CommonChange.INC ? "体重增加了" : "体重减少了");
                weightDecReasonEdit.setHint(weightChangeType == CommonChange.INC ? "请填写体重增加的原因" : "请填写体重减少的原因");
                weightDecReasonEdit.setText(healthBasicInfo.getChangeReason());
            } else {
                VisibilityHelper.setVisible(weightDecContainer, false);
            }

            // Birth weight is only loaded when its row is shown, but getHealthBasicInfo reads it
            // either way.
            if (needInputBirthWeight) {
                birthWeightItem.setRightText(healthBasicInfo.getBirthWeight());
            }
        }
    }

    /**
     * Reads every row whether it is visible or not, so a hidden section contributes whatever text
     * it still holds. The numeric fields go through trimTrailingDot, and the reason is trimmed and
     * stripped of control characters.
     */
    public HealthBasicInfo getHealthBasicInfo() {
        HealthBasicInfo healthBasicInfo = new HealthBasicInfo();

        healthBasicInfo.setHeight(trimTrailingDot(heightItem.getRightText()));
        healthBasicInfo.setWeight(trimTrailingDot(weightItem.getRightText()));
        healthBasicInfo.setWeightChangeType(weightChangeType);
        healthBasicInfo.setChangeWeight(trimTrailingDot(weightDecItem.getRightText()));
        healthBasicInfo.setChangeReason(InsuredInfoValidator.stripControlChars(weightDecReasonEdit.getText().toString().trim()));

        healthBasicInfo.setBirthWeight(trimTrailingDot(birthWeightItem.getRightText()));

        return healthBasicInfo;
    }

    /**
     * Drops one trailing dot left by an unfinished decimal: "65." becomes "65", "65.5" stays as it
     * is, and null or empty input comes back unchanged. Only the last character is checked, so
     * "65.." becomes "65.".
     */
    private String trimTrailingDot(String value) {
        if (!TextUtils.isEmpty(value)) {
            if (value.endsWith(".")) {
                return value.substring(0, value.length() - 1);
            }
        }
        return value;
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; the weight-change row is the only view that registers this
        // listener.
        switch (v.getId()) {
            case R.id.widget_weight_change:
                showWeightChangeDialog();
                break;
        }
    }

    /**
     * Lists CommonChange.getWeights in a dialog with a bottom cancel button. A pick stores the
     * type and shows its getText label. UNCHANGE hides and clears the section, DEC uses the
     * decrease wording, and every other choice opens the section with the increase wording.
     */
    private void showWeightChangeDialog() {
        DialogList<CommonChange> dialogList = new DialogList<CommonChange>(getContext());
        dialogList.setAdapter(new SimpleCenterDialogListAdapter<>(CommonChange.getWeights()));
        dialogList.setItemDecoration(new DividerDecoration.Builder(getContext()).setHeight(com.app.base.R.dimen.divider_1).setColorResource(com.app.base.R.color.default_bg_divider).build());
        dialogList.showBottomCancel();
        dialogList.setOnItemClickCallback(new DialogList.ItemClickCallback<CommonChange>() {
            @Override
            public void onItemClick(CommonChange commonChange, int position) {
                // Stored right away, so getHealthBasicInfo returns the new type even if nothing
                // else is edited.
                weightChangeType = commonChange;
                weightChangeItem.setRightText(commonChange.getText());
                if(commonChange != CommonChange.UNCHANGE){
                    VisibilityHelper.setVisible(weightDecContainer, true);
                    if(commonChange == CommonChange.DEC){
                        weightDecItem.setLeftText("体重减少了");
                        weightDecReasonEdit.setHint("请填写体重减少的原因");
                    }else{
                        weightDecItem.setLeftText("体重增加了");
                        weightDecReasonEdit.setHint("请填写体重增加的原因");
                    }
                }else{
                    // The amount and reason are cleared here so a later getHealthBasicInfo does not
                    // return values for a hidden section.
                    VisibilityHelper.setVisible(weightDecContainer, false);
                    weightDecItem.setRightText("");
                    weightDecReasonEdit.setText("");
                }
            }
        });
        dialogList.show();
    }
}
