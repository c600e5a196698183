/*
 * A list adapter that shows each preset occupation's getText() value in a single text view per
 * row.
 */
package com.evletix.life.tpbb.goodstart.occupation.common;

import android.support.annotation.Nullable;

import com.app.base.data.enums.OccupationCommon;
import com.app.base.ui.list.BaseQuickAdapterWithPos;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evletix.life.tpbb.goodstart.R;

import java.util.List;

public class GoodStartOccupationCommonAdapter extends BaseQuickAdapterWithPos<OccupationCommon, BaseViewHolder> {

    public GoodStartOccupationCommonAdapter(@Nullable List<OccupationCommon> data) {
        super(R.layout.layout_item_for_occupation_common, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OccupationCommon item, int position) {
        helper.setText(R.id.tv_text, item.getText());
    }
}
