/*
 * Full-width dialog listing plan rows in a vertical RecyclerView separated by thin gray dividers.
 * The caller supplies the rows through withAdapter, which needs the list bound by initView.
 * Tapping the plan-detail text notifies the optional listener and the dialog then dismisses.
 */
package com.evletix.life.tpbb.longinsurance.plan;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.app.base.ui.dialog.base.BaseDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evletix.life.tpbb.longinsurance.R;
import com.common.library.ui.widgets.recyclerview.decoration.DividerDecoration;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class DialogAssurancePlan extends BaseDialog {

    private RecyclerView rvList;
    private OnPlanDetailClickListener detailListener;

    public DialogAssurancePlan(Context context) {
        super(context);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.dialog_assurance_plan_layout;
    }

    @Override
    protected void initView() {
        mWidthScale = 1f;
        rvList = getView(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(getContext()));
        // Adds a divider of height divider_1 in the gray background color between rows.
        rvList.addItemDecoration(new DividerDecoration.Builder(getContext())
                .setHeight(R.dimen.divider_1).setColorResource(R.color.default_bg_gray).build());
        getView(R.id.tv_plan_detail).setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // Only the plan-detail view is registered with this handler, so the callback always comes
        // just before dismiss.
        if (v.getId() == R.id.tv_plan_detail) {
            if (detailListener != null) {
                detailListener.onClick();
            }
        }
        dismiss();
    }

    /**
     * Returns the dialog for chaining; it relies on rvList already being bound by initView.
     */
    public DialogAssurancePlan withAdapter(BaseQuickAdapter adapter) {
        rvList.setAdapter(adapter);
        return this;
    }

    public void setDetailListener(OnPlanDetailClickListener detailListener) {
        this.detailListener = detailListener;
    }

    public interface OnPlanDetailClickListener {
        void onClick();
    }
}
