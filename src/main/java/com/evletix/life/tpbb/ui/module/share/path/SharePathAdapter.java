/*
 * Binds one forwarding step per row: dashed connector lines above and below, the avatar, a state
 * label, the share channel, the nickname, the real name and the share time. The first row hides
 * its top line and the last row hides its bottom line, so the dashes join the rows into one chain.
 */
package com.evletix.life.tpbb.ui.module.share.path;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.app.base.account.DividerHelper;
import com.app.base.data.model.SharePathInfo;
import com.app.base.image.ImageLoaderHelper;
import com.app.base.ui.list.BaseQuickAdapterWithPos;
import com.app.base.util.VisibilityHelper;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evletix.life.tpbb.R;
import com.common.library.utils.AppContext;

/**
 * <pre>
 *  @description 转发路径适配器
 * </pre>
 */

public class SharePathAdapter extends BaseQuickAdapterWithPos<SharePathInfo, BaseViewHolder> {

    public SharePathAdapter() {
        super(R.layout.layout_item_share_path);
    }

    @Override
    protected void convert(BaseViewHolder helper, SharePathInfo item, int position) {

        // 绘制虚线
        boolean isFirst = DividerHelper.isFirstItem(position);
        VisibilityHelper.setVisibility(helper.getView(R.id.dash_line_top), isFirst ? View.INVISIBLE : View.VISIBLE);

        boolean isLast = DividerHelper.isLastItem(this, position);
        VisibilityHelper.setVisibility(helper.getView(R.id.dash_line_bottom), isLast ? View.INVISIBLE : View.VISIBLE);

        // 头像
        if (TextUtils.isEmpty(item.getHeadImageUrl())) {
            helper.setImageResource(R.id.iv_avatar, R.drawable.default_avatar_cir);
        } else {
            ImageLoaderHelper.getLoader().load(AppContext.getContext(), item.getHeadImageUrl(), (ImageView) helper.getView(R.id.iv_avatar));
        }

        // 投保人/最后转发人
        VisibilityHelper.setVisibility(helper.getView(R.id.tv_state), (item.isHolder() || item.isBonusLink()) ? View.VISIBLE : View.INVISIBLE);
        if (item.isHolder()) {
            helper.setText(R.id.tv_state, "\u3000" + AppContext.getContext().getString(R.string.insure) + "\u3000");
        } else {
            helper.setText(R.id.tv_state, AppContext.getContext().getString(R.string.last_share_person));
        }

        // 转发渠道
        helper.setText(R.id.tv_share_channel, getShareChannelText(item.getTo()));

        // 昵称
        helper.setText(R.id.tv_nick, item.getNickName());

        // 姓名
        helper.setText(R.id.tv_name, Html.fromHtml(AppContext.getContext().getString(R.string.name_with_format, TextUtils.isEmpty(item.getRealName()) ? "----" : item.getRealName())));

        // 日期
        helper.setText(R.id.tv_date, item.getShareTime());
    }

    /**
     * Maps the share target to a label: "app-message" gives send-to-friend and "timeline" gives
     * send-to-timeline. Any other value, including null, gives four ideographic spaces.
     */
    private String getShareChannelText(String to) {

        if ("app-message".equals(to)) {
            return AppContext.getContext().getString(R.string.send_to_friend);
        } else if ("timeline".equals(to)) {
            return AppContext.getContext().getString(R.string.send_to_timeline);
        } else {
            return "\u3000\u3000\u3000\u3000";
        }
    }

}
