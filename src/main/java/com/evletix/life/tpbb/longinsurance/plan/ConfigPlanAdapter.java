/*
 * Lists plan options by plan code; the row whose code equals the code given to the constructor
 * shows the check mark and selected text style. The selection is fixed when the adapter is built,
 * as it has no setter.
 */
package com.evletix.life.tpbb.longinsurance.plan;

import android.text.TextUtils;
import android.widget.TextView;

import com.app.base.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evletix.life.tpbb.longinsurance.data.model.SchemeConfigPlan;

import java.util.List;

public class ConfigPlanAdapter extends BaseQuickAdapter<SchemeConfigPlan, BaseViewHolder> {

    private String selectedPlanCode;

    public ConfigPlanAdapter(String selectedPlanCode, List<SchemeConfigPlan> data) {
        super(R.layout.layout_item_for_dialog_list_default, data);
        this.selectedPlanCode = selectedPlanCode;
    }

    @Override
    protected void convert(BaseViewHolder helper, SchemeConfigPlan config) {
        // A null selected code matches no non-null plan code, so no row is checked.
        boolean isSelected = TextUtils.equals(selectedPlanCode, config.getPlanCode());
        helper.setVisible(R.id.iv_correct, isSelected);

        TextView tvText = helper.getView(R.id.tv_text);
        tvText.setText(config.getPlanCode());
        tvText.setSelected(isSelected);
    }

}
