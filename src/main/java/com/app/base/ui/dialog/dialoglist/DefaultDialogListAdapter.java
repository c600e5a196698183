/*
 * Single-choice string list for DialogList: the one selected layout position shows a check mark
 * and puts its text in the selected state.
 */
package com.app.base.ui.dialog.dialoglist;

import android.widget.TextView;

import com.app.base.R;
import com.app.base.util.VisibilityHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class DefaultDialogListAdapter extends BaseQuickAdapter<String, BaseViewHolder> implements SelectionListener {

    /**
     * -1 means no row is selected, because no layout position is negative.
     */
    private int selectedPosition = -1;

    public DefaultDialogListAdapter(List<String> list) {
        super(R.layout.layout_item_for_dialog_list_default, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder helper, String item) {
        boolean showCorrect = selectedPosition == helper.getLayoutPosition();
        VisibilityHelper.setVisible(helper.getView(R.id.iv_correct), showCorrect);

        TextView textView = helper.getView(R.id.tv_text);
        textView.setText(item);
        textView.setSelected(showCorrect);
    }

    @Override
    public void onSelected(int position) {
        selectedPosition = position;
        // Rebinds every row so the previously selected row loses its check mark. For example,
        // selecting 2 after 0 redraws both rows.
        notifyDataSetChanged();
    }
}
