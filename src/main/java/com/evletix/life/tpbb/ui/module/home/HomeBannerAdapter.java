/*
 * Pager adapter for the home banner. Each page uses the banner item layout, and its image is
 * loaded from the item's image URL by the shared image loader.
 */
package com.evletix.life.tpbb.ui.module.home;

import android.content.Context;
import android.widget.ImageView;

import com.app.base.data.model.HomeBannerInfo;
import com.app.base.image.ImageLoaderHelper;
import com.evletix.life.tpbb.R;
import com.common.library.ui.adapter.RecyclePagerAdapter;

import java.util.ArrayList;

public class HomeBannerAdapter extends RecyclePagerAdapter<HomeBannerInfo,RecyclePagerAdapter.ViewHolder> {

    private Context mContext;

    public HomeBannerAdapter(Context context,ArrayList<HomeBannerInfo> output) {
        super(R.layout.layout_item_for_home_banner,output);
        mContext=context;

    }
    @Override
    protected void convert(ViewHolder helper, HomeBannerInfo item) {
        ImageView ivBorder = (ImageView) helper.getView(R.id.iv_banner);
        ImageLoaderHelper.getLoader().load(mContext, item.getImgUrl(), ivBorder);
    }

}
