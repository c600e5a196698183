/*
 * List adapter for home products, used with a header view. The type field picks which row elements
 * show: the recommend badge on the first data row, and the price line.
 */
package com.evletix.life.tpbb.ui.module.home;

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

public class HomeListAdapter extends BaseQuickAdapter<HomeItemInfo, BaseViewHolder> {

    private Context context;
    /**
     * Defaults to 0 until setType is called. In that state the badge is still shown and prices are
     * visible, because only TYPE_NO_RECOMMEND and TYPE_NO_PRICE change the output.
     */
    private int type;
    // 常规小图样式，第一个产品展示推荐
    public static final int TYPE_DEFAULT = 1;
    // 常规小图样式，不展示推荐
    public static final int TYPE_NO_RECOMMEND = 2;
    // 不展示价格的样式
    public static final int TYPE_NO_PRICE = 3;

    public HomeListAdapter(Context context, @Nullable List<HomeItemInfo> data) {
        super(R.layout.layout_item_for_home_list, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeItemInfo item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder helper, HomeItemInfo item) {
        // 第一个产品展示推荐
        int position = helper.getLayoutPosition() - getHeaderLayoutCount();
        // Both branches set visibility explicitly, because rows are recycled and a reused view
        // would otherwise keep the old badge state.
        if (type != TYPE_NO_RECOMMEND && position == 0) {
            VisibilityHelper.setVisible(helper.getView(R.id.rl_recommend), true);
        } else {
            VisibilityHelper.setVisible(helper.getView(R.id.rl_recommend), false);
        }
        helper.setText(R.id.tv_name, item.getName());
        // 不展示价格
        if (type == TYPE_NO_PRICE) {
            VisibilityHelper.setVisible(helper.getView(R.id.tv_price_begin), false);
            VisibilityHelper.setVisible(helper.getView(R.id.tv_price), false);
        } else {
            VisibilityHelper.setVisible(helper.getView(R.id.tv_price_begin), true);
            VisibilityHelper.setVisible(helper.getView(R.id.tv_price), true);
            helper.setText(R.id.tv_price, BitmapHelper.formatPriceWithSymbol(item.getReferencePrice()));
        }
        ImageView ivPic = helper.getView(R.id.iv_pic);
        ImageLoaderHelper.getLoader().load(context, item.getThumbnail(), ivPic);
    }

    public void setType(int type) {
        this.type = type;
    }
}
