/*
 * Renders a dialog list of ConfirmInfo key/value pairs, one ItemView row per item with the key on
 * the left and the value on the right.
 */
package com.evletix.life.tpbb.goodstart.holder;

import com.app.base.data.model.ConfirmInfo;
import com.app.base.util.VisibilityHelper;
import com.app.base.ui.widgets.ItemView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evletix.life.tpbb.goodstart.R;

import java.util.List;

public class DialogConfirmInfoAdapter extends BaseQuickAdapter<ConfirmInfo, BaseViewHolder> {


    public DialogConfirmInfoAdapter(List<ConfirmInfo> confirmInfos) {
        super(R.layout.layout_item_for_dialog_confirm_info , confirmInfos);
    }

    @Override
    protected void convert(BaseViewHolder helper, ConfirmInfo item) {

        // Spacers pad only the list's ends. With three items, position 0 shows the top space and
        // position 2 the bottom one. A single item shows both.
        VisibilityHelper.setVisible(helper.getView(R.id.space_top) , helper.getLayoutPosition() == 0);
        VisibilityHelper.setVisible(helper.getView(R.id.space_bottom) , helper.getLayoutPosition() == getItemCount() - 1);

        ItemView itemView = helper.getView(R.id.view_item);
        itemView.setLeftText(item.getKey());
        itemView.setRightText(item.getValue());
    }
}
