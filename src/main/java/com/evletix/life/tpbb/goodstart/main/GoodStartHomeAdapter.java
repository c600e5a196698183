/*
 * Feeds the banner pager. Each item is a drawable resource id, which convert sets on the page's
 * iv_pic image.
 */
package com.evletix.life.tpbb.goodstart.main;

import android.widget.ImageView;

import com.evletix.life.tpbb.goodstart.R;
import com.common.library.ui.adapter.RecyclePagerAdapter;

import java.util.ArrayList;

public class GoodStartHomeAdapter extends RecyclePagerAdapter<Integer, RecyclePagerAdapter.ViewHolder> {

    public GoodStartHomeAdapter(ArrayList<Integer> data) {
        super(R.layout.layout_item_for_good_start_home , data);
    }

    @Override
    protected void convert(RecyclePagerAdapter.ViewHolder holder, Integer resId) {
        ImageView imageView = holder.getView(R.id.iv_pic);
        imageView.setImageResource(resId);
    }
}
