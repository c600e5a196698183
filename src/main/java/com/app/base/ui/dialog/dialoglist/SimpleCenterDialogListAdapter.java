/*
 * Single-choice list of TextProvider items in the centred row layout. The selected row is marked
 * only through its text view's selected state, with no check icon.
 */
package com.app.base.ui.dialog.dialoglist;

import android.widget.TextView;

import com.app.base.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SimpleCenterDialogListAdapter<T extends TextProvider> extends BaseQuickAdapter<T, BaseViewHolder> implements SelectionListener {

    /**
     * -1 leaves every row unselected until onSelected is called.
     */
    private int selectedPosition = -1;

    public SimpleCenterDialogListAdapter(List<T> list) {
        super(R.layout.layout_item_for_dialog_list_center, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, T item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder helper, T item) {
        TextView textView = helper.getView(R.id.tv_text);
        textView.setText(item.getText());
        textView.setSelected(selectedPosition == helper.getLayoutPosition());
    }

    @Override
    public void onSelected(int position) {
        selectedPosition = position;
        // Redraws every row so that only the new position appears selected.
        notifyDataSetChanged();
    }
}
