/*
 * Shows a plain string in each confirm-dialog row, optionally with the same drawable beside every
 * row.
 */
package com.app.base.ui.dialog.confirm;

import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import com.app.base.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class DefaultDialogConfirmAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * -1 means no icon is set, so the icon view keeps whatever its layout gives it.
     */
    private int iconRes = -1;

    public DefaultDialogConfirmAdapter(List<String> list) {
        this(list, -1);
    }

    public DefaultDialogConfirmAdapter(List<String> list, @DrawableRes int iconRes) {
        super(R.layout.layout_item_for_dialog_confirm_default, list);
        this.iconRes = iconRes;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder helper, String item) {
        // One drawable is used for every row; rows cannot have different icons.
        if (iconRes != -1) {
            ((ImageView) helper.getView(R.id.iv_icon)).setImageResource(iconRes);
        }
        helper.setText(R.id.tv_text, item);
    }
}
