package com.evletix.life.tpbb.ui.module.home.msg.list;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.app.base.account.PushEventCounter;
import com.app.base.data.model.MsgListItemInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evletix.life.tpbb.R;

import java.util.List;

public class MsgListAdapter extends BaseQuickAdapter {

    public MsgListAdapter(@Nullable List data) {
        super(R.layout.layout_item_for_msg_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (MsgListItemInfo) item);
    }

    protected void bindItem(BaseViewHolder helper, MsgListItemInfo info) {
        helper.setText(R.id.tv_title, info.getTitle());
        helper.setText(R.id.tv_des, info.getDes());
        helper.setText(R.id.tv_time, info.getTime());

        ImageView iconIv = (ImageView) helper.getView(R.id.iv_msg_icon);
        ImageView redDotIv = (ImageView) helper.getView(R.id.iv_red_dot);

        if (info.getType() == 9999) {
            iconIv.setImageResource(R.mipmap.icon_message);
            redDotIv.setVisibility(PushEventCounter.getInstance().hasActive() ? View.VISIBLE : View.GONE);
        } else if (info.getType() == 9998) {
            iconIv.setImageResource(R.mipmap.icon_income);
            redDotIv.setVisibility(PushEventCounter.getInstance().hasPending() ? View.VISIBLE : View.GONE);
        }
    }
}
