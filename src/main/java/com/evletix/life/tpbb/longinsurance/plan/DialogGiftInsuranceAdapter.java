/*
 * Binds each gift insurance tip to one row, putting the product name in the title view and the
 * description in the text view.
 */
package com.evletix.life.tpbb.longinsurance.plan;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evletix.life.tpbb.longinsurance.R;
import com.evletix.life.tpbb.longinsurance.data.model.GiftInsuranceTips;

import java.util.List;

public class DialogGiftInsuranceAdapter extends BaseQuickAdapter<GiftInsuranceTips, BaseViewHolder> {

    public DialogGiftInsuranceAdapter(List<GiftInsuranceTips> data) {
        super(R.layout.layout_item_for_dialog_gift_insurance, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GiftInsuranceTips item) {
        helper.setText(R.id.tv_title, item.getProductName());
        helper.setText(R.id.tv_text, item.getDesc());
    }
}
