/*
 * Dialog for picking an additional insurance plan with a radio group. Checking either radio button
 * calls selectPlan, which hides the prompt, shows the detail area and writes the plan label into
 * the first two item rows; any other plan type shows the prompt and hides the details. Both header
 * buttons dismiss the dialog, and confirm first notifies the optional listener. initView binds the
 * views, so selectPlan can only run after it.
 */
package com.evletix.life.tpbb.longinsurance.plan;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.app.base.ui.dialog.base.BaseDialog;
import com.app.base.ui.widgets.ItemView;
import com.evletix.life.tpbb.longinsurance.R;
import com.evletix.life.tpbb.longinsurance.data.model.HospitalPlanInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

public class DialogAdditionalInsurancePlan extends BaseDialog implements RadioGroup.OnCheckedChangeListener {

    /**
     * Plan type values that selectPlan recognises; the radio buttons map onto these.
     */
    public static final int PLAN_TYPE_1 = 1;
    public static final int PLAN_TYPE_2 = 2;
    private RecyclerView rvList;
    private RadioGroup planRadioGroup;
    private TextView tipText;
    private View planDetailLayout;
    /**
     * Plan type last passed to selectPlan, stored before the view update.
     */
    private int planType;
    private ItemView itemPlan1;
    private ItemView itemPlan2;
    private ItemView itemPlan3;
    private ItemView itemPlan4;
    private int planIndex;

    public DialogAdditionalInsurancePlan(Context context) {
        super(context);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.dialog_additional_insurance_plan_layout;
    }

    @Override
    protected void initView() {
        mWidthScale = 1f;
        rvList = getView(R.id.rv_list);
        planRadioGroup = getView(R.id.rg_additional_insurance_plan);
        tipText = getView(R.id.tv_please_choose_additional_insurance);
        planDetailLayout = getView(R.id.ll_plan_detail);
        itemPlan1 = getView(R.id.view_plan_item_1);
        itemPlan2 = getView(R.id.view_plan_item_2);
        itemPlan3 = getView(R.id.view_plan_item_3);
        itemPlan4 = getView(R.id.view_plan_item_4);
        getView(R.id.tv_dialog_header_cancel).setOnClickListener(this);
        getView(R.id.tv_dialog_header_confirm).setOnClickListener(this);
        // Registering the dialog routes every check change to onCheckedChanged.
        planRadioGroup.setOnCheckedChangeListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // Every registered click ends in dismiss; only confirm reaches the listener, and only if
        // one was set.
        if (v.getId() == R.id.tv_dialog_header_confirm) {
            if (confirmListener != null) {
                // The listener receives null rather than a plan info object.
                confirmListener.onPlanConfirmed(null);
            }
        }
        dismiss();
    }

    @Override
    @SensorsDataInstrumented
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
        // Ids other than the two plan buttons, including -1 when the group is cleared, change
        // nothing.
        if (checkedId == R.id.rb_additional_insurance_plan_1) {
            selectPlan(PLAN_TYPE_1);
        } else if (checkedId == R.id.rb_additional_insurance_plan_2) {
            selectPlan(PLAN_TYPE_2);
        }
    }

    /**
     * Public so callers can preset the state: selectPlan(0), for example, falls to the default
     * branch, showing the prompt and hiding the details.
     */
    public void selectPlan(int planType) {
        this.planType = planType;
        switch (planType) {
            case PLAN_TYPE_1:
                // INVISIBLE keeps the prompt's layout space, so swapping it with the detail area
                // does not shift surrounding views.
                tipText.setVisibility(View.INVISIBLE);
                planDetailLayout.setVisibility(View.VISIBLE);
                itemPlan1.setRightText("计划1");
                itemPlan2.setRightText("计划1");
                break;
            case PLAN_TYPE_2:
                tipText.setVisibility(View.INVISIBLE);
                planDetailLayout.setVisibility(View.VISIBLE);
                itemPlan1.setRightText("计划2");
                itemPlan2.setRightText("计划2");
                break;
            default:
                tipText.setVisibility(View.VISIBLE);
                planDetailLayout.setVisibility(View.INVISIBLE);
                break;
        }
    }

    public void onPlanInfoChanged(ArrayList<HospitalPlanInfo> planInfos, HospitalPlanInfo currSelected) {

    }

    /**
     * Null until setConfirmListener is called; onClick checks it before use.
     */
    private OnPlanConfirmListener confirmListener;

    public void setConfirmListener(OnPlanConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public interface OnPlanConfirmListener {
        void onPlanConfirmed(HospitalPlanInfo selectedInfo);
    }
}
