/*
 * Lists charge-year options, labelling each row through ChargeYearType from its type and year, and
 * highlights the row whose year and year type both equal the pair last passed to selectChargeYear,
 * which redraws all rows.
 */
package com.evletix.life.tpbb.longinsurance.plan;

import android.widget.TextView;

import com.app.base.R;
import com.app.base.data.enums.ChargeYearType;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evletix.life.tpbb.longinsurance.data.model.SchemeConfigChargeYear;

import java.util.List;

public class ConfigChargeYearAdapter extends BaseQuickAdapter<SchemeConfigChargeYear, BaseViewHolder> {

    /**
     * Both start at -1, so nothing is highlighted until selectChargeYear is called, unless an item
     * itself carries -1 for both.
     */
    private int selectedChargeYear = -1;
    private int selectedChargeYearType = -1;

    public ConfigChargeYearAdapter(List<SchemeConfigChargeYear> data) {
        super(R.layout.layout_item_for_dialog_list_center, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SchemeConfigChargeYear item) {
        TextView tvText = helper.getView(R.id.tv_text);
        // Year and type must both match: two rows with year 20 but different year types are told
        // apart by type, so only one lights up.
        tvText.setSelected(selectedChargeYear == item.getChargeYear() && selectedChargeYearType == item.getChargeYearType());
        tvText.setText(ChargeYearType.generateDisplayStr(item.getChargeYearType(), item.getChargeYear()));
    }

    public void selectChargeYear(int value, int type) {
        this.selectedChargeYear = value;
        this.selectedChargeYearType = type;
        notifyDataSetChanged();
    }
}
