/*
 * Draws each member of the link chain as a row with dashed connectors. The top line is hidden on
 * the first row and the bottom line on the last. The last two rows get a tag and a faint tinted
 * background, chosen only by their position relative to the end of the list.
 */
package com.evletix.life.tpbb.ui.module.my.team.circle;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.base.account.DividerHelper;
import com.app.base.data.model.TeamMemberInfo;
import com.app.base.image.ImageLoaderHelper;
import com.app.base.ui.list.BaseQuickAdapterWithPos;
import com.app.base.util.VisibilityHelper;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evletix.life.tpbb.R;
import com.common.library.utils.AppContext;

public class CircleAdapter extends BaseQuickAdapterWithPos {
    private int orangeColor = Color.parseColor("#F6A623");
    /**
     * Resolved from the app context once, when the adapter is created.
     */
    private int guideColor = ContextCompat.getColor(AppContext.getContext(), R.color.default_color_guide);

    public CircleAdapter() {
        super(R.layout.layout_item_circle);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item, int pos) {
        bindItem(helper, ((TeamMemberInfo) item), pos);
    }

    protected void bindItem(BaseViewHolder helper, TeamMemberInfo item, int index) {
        helper.setVisible(R.id.dash_line_top, index != 0);
        // With fewer than two items, size minus 2 is negative, so no row counts as second to last.
        boolean isSecondToLast = DividerHelper.isEqual(getData().size() - 2, index);
        boolean isLast = DividerHelper.isLastItem(this, index);

        // INVISIBLE rather than GONE keeps the line's space on the last row.
        VisibilityHelper.setVisibility(helper.getView(R.id.dash_line_bottom), isLast ? View.INVISIBLE : View.VISIBLE);

        TextView tv = helper.getView(R.id.tv_relation);
        VisibilityHelper.setVisible(tv, isSecondToLast || isLast);

        // Example with three items: row 1 is second to last and gets the orange maybe-known tag,
        // row 2 is last and gets the team-member tag, and row 0 stays white with its tag hidden.
        if (isSecondToLast && !isLast) {
            tv.setBackgroundResource(R.drawable.bg_maybe_know);
            tv.setTextColor(orangeColor);
            tv.setText(R.string.maybe_known_guy);
            // Alpha 30 out of 255 gives a faint wash of the tag colour behind the row.
            helper.setBackgroundColor(
                    R.id.circle_container,
                    Color.argb(30, Color.red(orangeColor), Color.green(orangeColor), Color.blue(orangeColor))
            );
        } else if (isLast) {
            tv.setBackgroundResource(R.drawable.bg_team_member);
            tv.setTextColor(guideColor);
            tv.setText(R.string.my_team_member);

            helper.setBackgroundColor(
                    R.id.circle_container,
                    Color.argb(30, Color.red(guideColor), Color.green(guideColor), Color.blue(guideColor))
            );
        } else {
            helper.setBackgroundColor(R.id.circle_container, Color.WHITE);
        }

        // Unlike TeamAdapter there is no null check here, so the item must be non-null. This
        // loader call passes no fallback images.
        if (TextUtils.isEmpty(item.getHeadImageUrl())) {
            helper.setImageResource(R.id.iv_avatar, R.drawable.default_avatar_cir);
        } else {
            ImageLoaderHelper.getLoader().load(
                    AppContext.getContext(),
                    item.getHeadImageUrl(),
                    (ImageView) helper.getView(R.id.iv_avatar)
            );
        }

        helper.setText(R.id.tv_nick, item.getNickName());

        // A missing real name is shown as "--".
        helper.setText(
                R.id.tv_name,
                AppContext.getContext().getString(R.string.name_label) + "："
                        + (item.getRealName() == null ? "--" : item.getRealName())
        );
    }
}
