/*
 * Extends the shared confirm-info list adapter and only recolors each row's right-hand text: the
 * main text color when ConfirmInfo.isSame() is true, the emphasis color otherwise.
 */
package com.evletix.life.tpbb.longinsurance.basic;

import android.support.v4.content.ContextCompat;

import com.app.base.data.model.ConfirmInfo;
import com.app.base.ui.dialog.confirm.DialogConfirmInfoAdapter;
import com.app.base.ui.widgets.ItemView;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evletix.life.tpbb.longinsurance.R;

import java.util.ArrayList;

/**
 * OCR 识别结果核对列表：与已录入信息不一致的行以强调色显示
 */
public class DialogOCRInfoAdapter extends DialogConfirmInfoAdapter {

    public DialogOCRInfoAdapter(ArrayList<ConfirmInfo> list) {
        super(list);
    }

    @Override
    protected void bindInfo(BaseViewHolder helper, ConfirmInfo info) {
        // super.bindInfo runs first, so the color set below is the last one applied to the row.
        super.bindInfo(helper, info);
        // The row id is resolved from the base library's resources, not this module's R.
        ItemView itemView = helper.getView(com.app.base.R.id.view_item);
        itemView.setRightTextColor(ContextCompat.getColor(itemView.getContext(),
                info.isSame() ? R.color.default_text_main : R.color.default_color_emphasize));
    }
}
