/*
 * Shows each key/value ConfirmInfo in an ItemView row, adding a spacer above the first row and a
 * spacer below the last.
 */
package com.app.base.ui.dialog.confirm;

import com.app.base.R;
import com.app.base.data.model.ConfirmInfo;
import com.app.base.ui.widgets.ItemView;
import com.app.base.util.VisibilityHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class DialogConfirmInfoAdapter extends BaseQuickAdapter<ConfirmInfo, BaseViewHolder> {

    public DialogConfirmInfoAdapter(List<ConfirmInfo> list) {
        super(R.layout.layout_item_for_dialog_confirm_info, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, ConfirmInfo item) {
        bindInfo(helper, item);
    }

    protected void bindInfo(BaseViewHolder helper, ConfirmInfo info) {
        // With one item both spacers show, because position 0 is also getItemCount() - 1. With
        // three items, row 0 gets the top spacer and row 2 the bottom spacer.
        VisibilityHelper.setVisible(helper.getView(R.id.space_top), helper.getLayoutPosition() == 0);
        VisibilityHelper.setVisible(helper.getView(R.id.space_bottom), helper.getLayoutPosition() == getItemCount() - 1);
        ItemView itemView = helper.getView(R.id.view_item);
        itemView.setLeftText(info.getKey());
        itemView.setRightText(info.getValue());
    }
}
