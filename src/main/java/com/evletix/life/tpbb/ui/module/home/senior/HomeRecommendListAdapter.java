/*
 * Binds each HomeItemInfo to the recommend-list row layout: convert hands every row to
 * bindRecommendItem, which shows the recommend header block on the first data row only and fills
 * in the name, description, formatted price and thumbnail.
 */
package com.evletix.life.tpbb.ui.module.home.senior;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.app.base.data.model.HomeItemInfo;
import com.app.base.image.ImageLoaderHelper;
import com.app.base.util.BitmapHelper;
import com.app.base.util.VisibilityHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evletix.life.tpbb.R;

import java.util.List;

public class HomeRecommendListAdapter extends BaseQuickAdapter<HomeItemInfo, BaseViewHolder> {
    private Context context;

    public HomeRecommendListAdapter(Context context, @Nullable List<HomeItemInfo> data) {
        super(R.layout.layout_item_for_home_recommend_list, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeItemInfo item) {
        bindRecommendItem(helper, item);
    }

    // Only the first data item shows the recommend header
    protected void bindRecommendItem(BaseViewHolder helper, HomeItemInfo item) {
        // Subtracting the header view count turns the adapter position into a data index; for
        // example, with one header view the first data row has layout position 1 and therefore
        // index 0, so only that row shows the recommend block.
        int position = (helper.getLayoutPosition() - getHeaderLayoutCount());
        // Both branches set the visibility, so a recycled row that once showed the block is hidden
        // again.
        if (position == 0) {
            VisibilityHelper.setVisible(helper.getView(R.id.rl_recommend), true);
        } else {
            VisibilityHelper.setVisible(helper.getView(R.id.rl_recommend), false);
        }

        helper.setText(R.id.tv_name, item.getName());
        helper.setText(R.id.tv_dec, item.getDescription());
        helper.setText(R.id.tv_price, BitmapHelper.formatPriceWithSymbol(item.getReferencePrice()));

        ImageView ivIcon = helper.getView(R.id.iv_icon);

        // The thumbnail loads through the shared image loader, using the context given to the
        // constructor.
        ImageLoaderHelper.getLoader().load(context, item.getThumbnail(), ivIcon);
    }

}
