/*
 * Binds each PreClaimInfo to a row by filling the pre-claim number, the accident victim and the
 * accident date through formatted string resources. It also registers the acceptance button so
 * that its taps reach the activity's onItemChildClick with the row position.
 */
package com.evletix.life.tpbb.quickclaim.pre.list;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Html;

import com.app.base.ui.list.BaseQuickAdapterWithPos;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evletix.life.tpbb.quickclaim.R;
import com.evletix.life.tpbb.quickclaim.data.bean.PreClaimInfo;

import java.util.List;

public class PreClaimToDoListAdapter extends BaseQuickAdapterWithPos<PreClaimInfo, BaseViewHolder> {
    private Context context;

    public PreClaimToDoListAdapter(Context context, @Nullable List<PreClaimInfo> data) {
        super(R.layout.layout_item_for_pre_claim_to_do_list, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, PreClaimInfo item, int position) {
        helper.setText(R.id.tv_number, context.getString(R.string.pre_claim_to_do_list_num, item.getPreclaimNo()));
        // The victim and date strings pass through Html.fromHtml, so any markup in those resources
        // is rendered as styled text rather than shown literally.
        helper.setText(R.id.tv_accident_victim, Html.fromHtml(context.getString(R.string.pre_claim_to_do_list_accident_victim, item.getAccidentRealName())));
        helper.setText(R.id.tv_time, Html.fromHtml(context.getString(R.string.pre_claim_to_do_list_time, item.getAccidentDate())));
        helper.addOnClickListener(R.id.tv_pre_acceptance);
    }
}
