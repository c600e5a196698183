/*
 * Binds each selected result's name into a dialog row and exposes the row's delete button as a
 * child click for the activity's handler.
 */
package com.evletix.life.tpbb.quickclaim.collect.material.result;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evletix.life.tpbb.quickclaim.R;
import com.evletix.life.tpbb.quickclaim.data.bean.DiagnosticResultInfo;

import java.util.List;

public class DialogResultsAdapter extends BaseQuickAdapter<DiagnosticResultInfo, BaseViewHolder> {

    public DialogResultsAdapter(@Nullable List<DiagnosticResultInfo> data) {
        super(R.layout.layout_item_for_dialog_result_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DiagnosticResultInfo item) {
        bindDialogItem(helper, item);
    }

    protected void bindDialogItem(BaseViewHolder helper, DiagnosticResultInfo item) {
        helper.setText(R.id.tv_text, item.getAccidentName());

        // Registering tv_delete lets the OnItemChildClickListener in showSelectedDialog receive
        // delete taps along with the row's position.
        helper.addOnClickListener(R.id.tv_delete);
    }

}
