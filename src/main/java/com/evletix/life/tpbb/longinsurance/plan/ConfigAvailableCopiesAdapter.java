/*
 * Lists available copy counts as strings, each shown with a " 份" suffix, and highlights the row
 * equal to the value given to setSelectedCopies; that setter redraws every row so the previous
 * highlight clears.
 */
package com.evletix.life.tpbb.longinsurance.plan;

import android.text.TextUtils;
import android.widget.TextView;

import com.app.base.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ConfigAvailableCopiesAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private String selectedCopies;

    public ConfigAvailableCopiesAdapter(List<String> data) {
        super(R.layout.layout_item_for_dialog_list_center, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        TextView tvText = helper.getView(R.id.tv_text);
        // TextUtils.equals accepts nulls, so while no selection is set (null) no non-null item is
        // highlighted.
        tvText.setSelected(TextUtils.equals(selectedCopies, item));
        tvText.setText(item + " 份");
    }

    public void setSelectedCopies(String selectedCopies) {
        this.selectedCopies = selectedCopies;
        notifyDataSetChanged();
    }
}
