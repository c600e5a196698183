package com.evletix.life.tpbb.ui.module.home.msg.detail;

import android.support.annotation.Nullable;

import com.app.base.data.model.PushInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evletix.life.tpbb.R;
import com.common.library.utils.DateUtils;

import java.util.List;

public class MsgDetailAdapter extends BaseQuickAdapter {

    public MsgDetailAdapter(@Nullable List data) {
        super(R.layout.layout_item_for_msg_detail, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (PushInfo) item);
    }

    protected void bindItem(BaseViewHolder helper, PushInfo item) {
        helper.setText(R.id.tv_date, DateUtils.formatTimeMillis(item.getTime(), "yyyy-MM-dd HH:mm:ss"));
        helper.setText(R.id.tv_content, item.getContent());
    }
}
