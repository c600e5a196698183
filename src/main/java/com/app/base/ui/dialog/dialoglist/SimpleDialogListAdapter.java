/*
 * Single-choice list of TextProvider items in the default row layout. The selected layout position
 * shows the check icon and puts its text in the selected state.
 */
package com.app.base.ui.dialog.dialoglist;

import android.widget.TextView;

import com.app.base.R;
import com.app.base.util.VisibilityHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SimpleDialogListAdapter<T extends TextProvider> extends BaseQuickAdapter<T, BaseViewHolder> implements SelectionListener {

    /**
     * -1 leaves every row unchecked; passing -1 to onSelected returns to this state.
     */
    private int selectedPosition = -1;

    public SimpleDialogListAdapter(List<T> list) {
        super(R.layout.layout_item_for_dialog_list_default, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, T item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder helper, T item) {
        boolean showCorrect = selectedPosition == helper.getLayoutPosition();
        VisibilityHelper.setVisible(helper.getView(R.id.iv_correct), showCorrect);

        TextView textView = helper.getView(R.id.tv_text);
        textView.setText(item.getText());
        textView.setSelected(showCorrect);
    }

    @Override
    public void onSelected(int position) {
        selectedPosition = position;
        // Rebinds all rows so the old check disappears; only this one position is tracked.
        notifyDataSetChanged();
    }
}
