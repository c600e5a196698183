/*
 * A list adapter for the occupation levels that shows each entry's code followed by its name and
 * marks one row, held in selectedPosition, with a check icon and the selected text state.
 */
package com.evletix.life.tpbb.goodstart.occupation.all;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.app.base.util.VisibilityHelper;
import com.app.base.ui.list.BaseQuickAdapterWithPos;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evletix.life.tpbb.goodstart.R;
import com.evletix.life.tpbb.goodstart.model.IOccupation;

import java.util.List;

public class GoodStartOccupationAllAdapter<T extends IOccupation> extends BaseQuickAdapterWithPos<T, BaseViewHolder> {

    /**
     * -1 marks no row, matching the activity's unchosen indexes.
     */
    private int selectedPosition = -1;

    public GoodStartOccupationAllAdapter(@Nullable List<T> data) {
        super(R.layout.layout_item_for_occupation_all, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final T item, final int position) {
        // Compares with the holder's layout position, not with the position parameter.
        boolean selected = selectedPosition == helper.getLayoutPosition();
        VisibilityHelper.setVisible(helper.getView(R.id.iv_correct), selected);
        TextView textView = helper.getView(R.id.tv_text);
        // Code and name are joined with no separator.
        textView.setText(item.getOccupationCode() + item.getOccupationName());
        textView.setSelected(selected);
    }

    /**
     * Redraws the whole list so the previously marked row is also cleared.
     */
    public void setSelectedPosition(final int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }
}
