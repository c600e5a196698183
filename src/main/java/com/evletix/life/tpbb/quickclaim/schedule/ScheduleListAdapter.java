/*
 * Binds each SettlementInfo to a row showing its number, apply date, applicant, victim and a
 * status label coloured by ClaimStatus. It also shows and wires the share area only for rows that
 * allow sharing.
 */
package com.evletix.life.tpbb.quickclaim.schedule;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.TextView;

import com.app.base.data.enums.ClaimStatus;
import com.app.base.ui.list.BaseQuickAdapterWithPos;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evletix.life.tpbb.quickclaim.R;
import com.evletix.life.tpbb.quickclaim.data.bean.SettlementInfo;

import java.util.List;

public class ScheduleListAdapter extends BaseQuickAdapterWithPos<SettlementInfo, BaseViewHolder> {
    private Context context;

    public ScheduleListAdapter(Context context, @Nullable List<SettlementInfo> data) {
        super(R.layout.layout_item_for_schedule_list, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, SettlementInfo item, int position) {
        // The row is labelled by claim number when one exists and by application number otherwise.
        // For example, an item with an empty claim number gets the schedule_apply_num title and
        // shows getApplicationNo().
        if (!TextUtils.isEmpty(item.getClaimNo())) {
            helper.setText(R.id.tv_number_title, R.string.schedule_list_num);
            helper.setText(R.id.tv_number, item.getClaimNo());
        } else {
            helper.setText(R.id.tv_number_title, R.string.schedule_apply_num);
            helper.setText(R.id.tv_number, item.getApplicationNo());
        }
        helper.setText(R.id.tv_time, context.getString(R.string.schedule_list_time, item.getApplyDate()));
        helper.setText(R.id.tv_name, context.getString(R.string.schedule_list_name, item.getApplicant()));
        helper.setText(R.id.tv_accident_victim, context.getString(R.string.schedule_list_accident_victim, item.getAccidentRealName()));
        TextView tv_state=helper.getView(R.id.tv_state);
        tv_state.setText(item.getStatusName());
        // The label text comes straight from the server's status name, but its colour comes from
        // mapping the status value through ClaimStatus.fromValue.
        tv_state.setTextColor(ContextCompat.getColor(context, ClaimStatus.fromValue(item.getStatus()).getColorResId()));
        // setGone here takes a visibility flag, so true shows the share area. The click listener
        // is added only in this branch.
        if (item.isShowShare()) {
            helper.addOnClickListener(R.id.tv_share);
            helper.setGone(R.id.ll_share,true);
        } else {
                // The area must be hidden explicitly because view holders are recycled, and a
                // reused row would otherwise keep a share area from an earlier item.
                helper.setGone(R.id.ll_share,false);

        }
    }
}
