/*
 * Renders product rows for the senior home list and shows a sign-type strip on the first product
 * only. The strip depends on the sign types passed to setSignTypes, which then rebinds just that
 * first row.
 */
package com.evletix.life.tpbb.ui.module.home.senior;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.app.base.data.model.HomeItemInfo;
import com.app.base.image.ImageLoaderHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evletix.life.tpbb.R;

import java.util.ArrayList;
import java.util.List;

public class HomeSeniorListAdapter extends BaseQuickAdapter {
    private Context context;

    /**
     * 签名方式
     * 1:纸质签名
     * 2:电子签名
     * 3:远程视频
     */
    private ArrayList<Integer> signTypes;
    
    public HomeSeniorListAdapter(Context context, @Nullable List<HomeItemInfo> data) {
        super(R.layout.layout_item_for_home_senior_list, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindListItem(helper, (HomeItemInfo) item);
    }

    protected void bindListItem(BaseViewHolder helper, HomeItemInfo item) {
        helper.setText(R.id.tv_name, item.getShortName());
        helper.setText(R.id.tv_desc, item.getDescription());
        ImageView iv_icon = helper.getView(R.id.iv_icon);
        ImageLoaderHelper.getLoader().load(context, item.getThumbnail(), iv_icon);

        // Layout positions include header views. With one header, the first product sits at layout
        // position 1, and 1 - 1 = 0 marks it as first.
        boolean isFirst = helper.getLayoutPosition() - getHeaderLayoutCount() == 0;
        helper.addOnClickListener(R.id.rl_header);
        // setGone(id, true) shows the view and false hides it, so this block appears only on the
        // first product.
        helper.setGone(R.id.rl_header, isFirst);
        helper.setGone(R.id.tv_mode, !item.isNormalMode());
        // The sign-type strip needs both the first row and a non-empty sign type list. Otherwise
        // the strip and its divider stay hidden.
        if (isFirst && signTypes != null && signTypes.size() > 0) {
            helper.setGone(R.id.ll_sign_type, true);
            helper.setGone(R.id.divider_sign_type, true);
            // 1:纸质签名
            helper.setGone(R.id.tv_sign_type_paper, signTypes.contains(1));
            // 2:电子签名
            helper.setGone(R.id.tv_sign_type_e, signTypes.contains(2));
            // 3:远程视频
            helper.setGone(R.id.tv_sign_type_remote, signTypes.contains(3));
        } else {
            helper.setGone(R.id.ll_sign_type, false);
            helper.setGone(R.id.divider_sign_type, false);
        }
    }

    /**
     * 设置签名方式
     *
     * @param signTypes 签名方式(1:纸质签名 2:电子签名 3:远程视频) 可包括其中任意几个
     */
    public void setSignTypes(ArrayList<Integer> signTypes) {
        this.signTypes = signTypes;
        // The first product's adapter position equals the header count (1 with one header), so
        // only that row is rebound.
        notifyItemChanged(getHeaderLayoutCount());
    }
}
