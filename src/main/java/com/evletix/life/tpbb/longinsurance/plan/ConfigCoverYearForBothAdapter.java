/*
 * Lists cover-year options from combined charge/cover-year configs, labelling each row through
 * CoverYearType from its cover type and cover year, and highlights the row matching the pair last
 * passed to selectCoverYear, which redraws all rows.
 */
package com.evletix.life.tpbb.longinsurance.plan;

import android.widget.TextView;

import com.app.base.R;
import com.app.base.data.enums.CoverYearType;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evletix.life.tpbb.longinsurance.data.model.SchemeConfigBothChargeYearAndCoverYear;

import java.util.List;

public class ConfigCoverYearForBothAdapter extends BaseQuickAdapter<SchemeConfigBothChargeYearAndCoverYear, BaseViewHolder> {

    /**
     * Both start at -1, so no row is highlighted until selectCoverYear is called, unless an item
     * itself carries -1 for both.
     */
    private int selectedCoverYear = -1;
    private int selectedCoverYearType = -1;

    public ConfigCoverYearForBothAdapter(List<SchemeConfigBothChargeYearAndCoverYear> data) {
        super(R.layout.layout_item_for_dialog_list_center, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SchemeConfigBothChargeYearAndCoverYear item) {
        TextView tvText = helper.getView(R.id.tv_text);
        // Only cover year and cover year type are compared; an item's charge-year fields play no
        // part in the highlight.
        tvText.setSelected(selectedCoverYear == item.getCoverYear() && selectedCoverYearType == item.getCoverYearType());
        tvText.setText(CoverYearType.generateDisplayStr(item.getCoverYearType(), item.getCoverYear()));
    }

    public void selectCoverYear(int value, int type) {
        this.selectedCoverYear = value;
        this.selectedCoverYearType = type;
        notifyDataSetChanged();
    }
}
