/*
 * Multi-choice list of TextProvider items. Each tap toggles the tapped item in selectedItems, and
 * a row shows its check when its item is in that list. DialogList reads the list through
 * getSelectedItems when the header confirm is pressed, and can preload it through setData.
 */
package com.app.base.ui.dialog.dialoglist;

import android.widget.TextView;

import com.app.base.R;
import com.app.base.util.VisibilityHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SimpleMultiDialogListAdapter<T extends TextProvider> extends BaseQuickAdapter<T, BaseViewHolder> implements SelectableListView<T> {

    /**
     * Holds items rather than positions, matched with equals, so equal items in the list are
     * checked and unchecked together. Field initializers run after the super constructor, so
     * getData() already returns the list here.
     */
    private ArrayList<T> selectedItems = new ArrayList<>(getData().size());

    public SimpleMultiDialogListAdapter(List<T> list) {
        super(R.layout.layout_item_for_dialog_list_default, list);
    }

    protected void bindItem(BaseViewHolder helper, T item) {
        boolean showCorrect = selectedItems.contains(item);
        VisibilityHelper.setVisible(helper.getView(R.id.iv_correct), showCorrect);

        TextView textView = helper.getView(R.id.tv_text);
        textView.setText(item.getText());
        textView.setSelected(showCorrect);
    }

    @Override
    protected void convert(BaseViewHolder helper, T item) {
        bindItem(helper, item);
    }

    @Override
    public void onSelected(int position) {
        T item = getItem(position);

        if (selectedItems.contains(item)) {
            // remove(Object) drops the first element equal to the item.
            selectedItems.remove(item);
        } else {
            selectedItems.add(item);
        }

        notifyDataSetChanged();
    }

    @Override
    public void setData(List<T> items) {
        // Replaces the selection, not the rows shown; a null or empty list clears every check.
        selectedItems.clear();
        if (items != null && !items.isEmpty()) {
            selectedItems.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public List<T> getSelectedItems() {
        return getSelectedItemList();
    }

    public ArrayList<T> getSelectedItemList() {
        // Returns the live internal list, so a caller's changes alter what the rows show after the
        // next rebind.
        return selectedItems;
    }
}
