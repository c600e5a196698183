/*
 * Lists hospital plans by plan code and highlights the row at the selected data index;
 * setSelectedPosition redraws every row so the old highlight clears.
 */
package com.evletix.life.tpbb.longinsurance.plan;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evletix.life.tpbb.longinsurance.R;
import com.evletix.life.tpbb.longinsurance.data.model.HospitalPlanInfo;

import java.util.List;

public class HospitalPlanTitleAdapter extends BaseQuickAdapter<HospitalPlanInfo, BaseViewHolder> {

    /**
     * Defaults to 0, so the first plan is highlighted before setSelectedPosition is called.
     */
    private int selectedPosition;

    public HospitalPlanTitleAdapter(@Nullable List<HospitalPlanInfo> data) {
        super(R.layout.layout_item_for_occupation_common, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HospitalPlanInfo item) {
        // Subtracting header rows turns the layout position into a data index; with one header,
        // the first plan sits at layout position 1 and maps to 0.
        int position = helper.getLayoutPosition() - getHeaderLayoutCount();
        TextView tvText = helper.getView(R.id.tv_text);
        tvText.setSelected(selectedPosition == position);
        tvText.setText(item.getPlanCode());
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }
}
