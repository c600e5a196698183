/*
 * Binds PushInfo items to rows, choosing the layout and title colour by item type. Types 1, 2, 4
 * and 5 share the pay layout, and type 3 uses the plain list layout. Any other type falls back to
 * a default layout and fixed row text. Each row shows the creation time, and known types also show
 * a title and content.
 */
package com.evletix.life.tpbb.longinsurance.msg.list;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.base.data.model.PushInfo;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evletix.life.tpbb.longinsurance.R;

import java.util.List;

public class PushMsgListAdapter extends BaseMultiItemQuickAdapter<PushInfo, BaseViewHolder> {

    public PushMsgListAdapter(@Nullable List<PushInfo> data) {
        super(data);
        // Each registered type has a matching case in bindPushInfo. Every layout used by types 1
        // to 5 must contain tv_date, tv_msg_title and tv_msg_content, since binding writes to all
        // three.
        addItemType(1, R.layout.long_insurance_layout_item_for_push_msg_list_pay);
        addItemType(2, R.layout.long_insurance_layout_item_for_push_msg_list_pay);
        addItemType(3, R.layout.long_insurance_layout_item_for_push_msg_list);
        addItemType(4, R.layout.long_insurance_layout_item_for_push_msg_list_pay);
        addItemType(5, R.layout.long_insurance_layout_item_for_push_msg_list_pay);
    }

    @Override
    protected View getItemView(int layoutResId, ViewGroup parent) {
        // 未注册的类型使用默认布局
        if (layoutResId == -404) {
            // The library passes -404 as the layout id when a view type has no addItemType entry.
            // The default layout is inflated without attaching it to the parent, which leaves the
            // RecyclerView to add it.
            return LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.long_insurance_layout_item_for_push_msg_list_default, parent, false);
        }
        return super.getItemView(layoutResId, parent);
    }

    @Override
    protected void convert(BaseViewHolder helper, PushInfo item) {
        // All binding goes through bindPushInfo so that a subclass can override it.
        bindPushInfo(helper, item);
    }

    protected void bindPushInfo(BaseViewHolder helper, PushInfo info) {
        // Types 1, 4 and 5 colour the title with default_color_guide, and types 2 and 3 use
        // default_color_emphasize. Apart from colour, the five cases set the same three texts.
        switch (info.getItemType()) {
            case 1:
                helper.setTextColor(R.id.tv_msg_title, ContextCompat.getColor(helper.itemView.getContext(),
                        R.color.default_color_guide)).
                        setText(R.id.tv_date, info.getCreateTime()).
                        setText(R.id.tv_msg_title, info.getTitle()).
                        setText(R.id.tv_msg_content, info.getContent());
                break;
                case 2:
                    helper.setTextColor(R.id.tv_msg_title, ContextCompat.getColor(helper.itemView.getContext(),
                            R.color.default_color_emphasize)).
                            setText(R.id.tv_date, info.getCreateTime()).
                            setText(R.id.tv_msg_title, info.getTitle()).
                            setText(R.id.tv_msg_content, info.getContent());
                break;
            case 3:
                helper.setTextColor(R.id.tv_msg_title, ContextCompat.getColor(helper.itemView.getContext(),
                        R.color.default_color_emphasize)).
                        setText(R.id.tv_date, info.getCreateTime()).
                        setText(R.id.tv_msg_title, info.getTitle()).
                        setText(R.id.tv_msg_content, info.getContent());
                break;
            case 4:
                helper.setTextColor(R.id.tv_msg_title, ContextCompat.getColor(helper.itemView.getContext(),
                        R.color.default_color_guide)).
                        setText(R.id.tv_date, info.getCreateTime()).
                        setText(R.id.tv_msg_title, info.getTitle()).
                        setText(R.id.tv_msg_content, info.getContent());
                break;
            case 5:
                helper.setTextColor(R.id.tv_msg_title, ContextCompat.getColor(helper.itemView.getContext(),
                        R.color.default_color_guide)).
                        setText(R.id.tv_date, info.getCreateTime()).
                        setText(R.id.tv_msg_title, info.getTitle()).
                        setText(R.id.tv_msg_content, info.getContent());
                break;
            default:
                // Unknown types never set a title or title colour, so the default layout needs
                // only tv_date and tv_msg_content. The content shows a fixed Chinese notice asking
                // the user to upgrade to view the message.
                helper.setText(R.id.tv_date, info.getCreateTime()).
                        setText(R.id.tv_msg_content, "[您收到一条未知消息，请升级最新版本查看!]");
                break;
        }
    }

}
