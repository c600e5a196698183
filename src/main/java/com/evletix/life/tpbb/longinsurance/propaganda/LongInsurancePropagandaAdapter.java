/*
 * Binds each string of the list to one image row. The string is loaded through the app's shared
 * image loader into the row's picture view.
 */
package com.evletix.life.tpbb.longinsurance.propaganda;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.app.base.image.ImageLoaderHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evletix.life.tpbb.longinsurance.R;

import java.util.List;

public class LongInsurancePropagandaAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private Context mContext;

    public LongInsurancePropagandaAdapter(@Nullable List<String> data, Context context) {
        super(R.layout.long_insurance_layout_item_for_propaganda_list, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        bindImage(helper, item);
    }


    /**
     * Loads with the row's own context. The item string is passed unchanged as the image source,
     * so an empty or null string is left to the loader.
     */
    protected void bindImage(BaseViewHolder helper, String item) {
        ImageView ctv_holder_relation = helper.getView(R.id.iv_propaganda_pic);
        ImageLoaderHelper.getLoader().load(helper.itemView.getContext(), item, ctv_holder_relation);
    }
}
