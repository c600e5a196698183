/*
 * Binds PushInfo messages to rows by item type. Types 1 and 2 share the pay layout and type 3 uses
 * its own layout. Any other type falls back to a default layout that shows only a notice to
 * upgrade.
 */
package com.evletix.life.tpbb.goodstart.msg.list;

import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.base.data.model.PushInfo;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evletix.life.tpbb.goodstart.R;

import java.util.List;

/**
 * 消息列表适配器
 */
public class GoodStartMsgListAdapter extends BaseMultiItemQuickAdapter<PushInfo, BaseViewHolder> {

    @Override
    protected View getItemView(int type, ViewGroup parent) {
        // 未注册的类型使用默认布局
        if (type == -404) {
            // This layout must contain tv_msg_content, because that is the only view the default
            // branch of convert sets.
            return LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_for_good_start_msg_list_default, parent, false);
        }
        return super.getItemView(type, parent);
    }

    public GoodStartMsgListAdapter(@Nullable List<PushInfo> data) {
        // The activity passes null, so the adapter starts empty.
        super(data);

        // 支付的
        addItemType(1, R.layout.layout_item_for_good_start_msg_list_pay);
        addItemType(2, R.layout.layout_item_for_good_start_msg_list_pay);
        // 金象送你
        addItemType(3, R.layout.layout_item_for_good_start_msg_list);

    }

    @Override
    protected void convert(BaseViewHolder helper, PushInfo item) {
        // Types 1, 2 and 3 bind the same three views, so each of their layouts must contain
        // tv_date, tv_msg_title and tv_msg_content.
        switch (item.getItemType()) {
            case 1:
            case 2:
                helper
                        .setText(R.id.tv_date, item.getCreateTime())
                        .setText(R.id.tv_msg_title, item.getTitle())
                        .setText(R.id.tv_msg_content, item.getContent());
                break;
            case 3:
                //金象送你
                helper
                        .setText(R.id.tv_date, item.getCreateTime())
                        .setText(R.id.tv_msg_title, item.getTitle())
                        .setText(R.id.tv_msg_content, item.getContent());
                break;

            default:
                helper.setText(R.id.tv_msg_content, "[您收到一条未知消息，请升级最新版本查看!]");
                break;
        }
    }
}
