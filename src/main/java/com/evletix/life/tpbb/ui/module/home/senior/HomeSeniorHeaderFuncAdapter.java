/*
 * Renders each shortcut tile in the home header grid as a label with its icon drawn above the
 * text.
 */
package com.evletix.life.tpbb.ui.module.home.senior;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.app.base.data.model.HomeHeaderFuncItem;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evletix.life.tpbb.R;

import java.util.List;

public class HomeSeniorHeaderFuncAdapter extends BaseQuickAdapter {
    
    public HomeSeniorHeaderFuncAdapter(@Nullable List data) {
        super(R.layout.layout_item_for_home_senior_header_func_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindFuncItem(helper, (HomeHeaderFuncItem) item);
    }

    protected void bindFuncItem(BaseViewHolder helper, HomeHeaderFuncItem item) {
        TextView tvName = helper.getView(R.id.tv_name);
        tvName.setText(item.getName());
        // The icon resource goes in the top slot of the compound drawables, placing it above the
        // name.
        tvName.setCompoundDrawablesWithIntrinsicBounds(0, item.getIconId(), 0, 0);
    }
}
