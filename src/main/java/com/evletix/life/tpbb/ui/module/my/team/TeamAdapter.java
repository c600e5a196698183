/*
 * Binds one team member per row of layout_item_team: nickname, labelled real name and registration
 * time, order count, avatar and list dividers.
 */
package com.evletix.life.tpbb.ui.module.my.team;

import android.text.TextUtils;
import android.widget.ImageView;

import com.app.base.account.DividerHelper;
import com.app.base.data.model.TeamMemberInfo;
import com.app.base.image.ImageLoaderHelper;
import com.app.base.ui.list.BaseQuickAdapterWithPos;
import com.app.base.ui.widgets.DividerLinearLayout;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evletix.life.tpbb.R;
import com.common.library.utils.AppContext;
import com.common.library.utils.ToastUtils;

public class TeamAdapter extends BaseQuickAdapterWithPos {
    public TeamAdapter() {
        super(R.layout.layout_item_team);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item, int pos) {
        // Data items must be TeamMemberInfo; any other type throws ClassCastException here.
        bindItem(helper, ((TeamMemberInfo) item), pos);
    }

    protected void bindItem(BaseViewHolder helper, final TeamMemberInfo item, int index) {
        // A null item leaves the row's views untouched and only shows a data-exception toast.
        if (item != null) {
            // 昵称
            helper.setText(
                    R.id.tv_nick,
                    item.getNickName()
            );

            // 真实姓名
            helper.setText(
                    R.id.tv_name,
                    AppContext.getContext().getString(R.string.name_label) + "：" + item.getRealName()
            );

            // 注册时间
            helper.setText(
                    R.id.tv_reg_time,
                    AppContext.getContext().getString(R.string.reg_time) + "：" + item.getRegisterTime()
            );

            // 保单数量
            helper.setText(
                    R.id.tv_num_of_pkg,
                    String.valueOf(item.getReferrerOrderCount())
            );

            // With no avatar URL the default rectangular avatar is set directly; otherwise the
            // same default drawable is handed to the loader for both of its fallback images, so
            // the row still shows it if loading cannot complete.
            if (TextUtils.isEmpty(item.getHeadImageUrl())) {
                helper.setImageResource(R.id.iv_avatar, R.drawable.default_avatar_rec);
            } else {
                ImageLoaderHelper.getLoader().load(
                        AppContext.getContext(),
                        item.getHeadImageUrl(),
                        (ImageView) helper.getView(R.id.iv_avatar),
                        R.drawable.default_avatar_rec,
                        R.drawable.default_avatar_rec
                );
            }

            // The row index is passed so DividerHelper can place dividers by the row's position in
            // the adapter.
            DividerHelper.applyDividers(
                    this,
                    index,
                    ((DividerLinearLayout) helper.getView(R.id.divider_container)),
                    true,
                    true
            );
        } else {
            ToastUtils.show(R.string.data_exception);
        }
    }
}
