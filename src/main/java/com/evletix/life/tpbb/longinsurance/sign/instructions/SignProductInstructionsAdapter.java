/*
 * Binds each SignProductInstructionsInfo to a row that shows the product name and a read or unread
 * label. convert passes the work to the protected bindProductItem, which a subclass can override.
 */
package com.evletix.life.tpbb.longinsurance.sign.instructions;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evletix.life.tpbb.longinsurance.R;
import com.evletix.life.tpbb.longinsurance.data.model.SignProductInstructionsInfo;

import java.util.List;

/**
 * @describe 电子签名-签署产品说明界面-数据适配器
 */
public class SignProductInstructionsAdapter extends BaseQuickAdapter<SignProductInstructionsInfo, BaseViewHolder> {

    public SignProductInstructionsAdapter(@Nullable List<SignProductInstructionsInfo> data) {
        // Each row uses a single layout; the list may start as null and be filled later.
        super(R.layout.long_insurance_layout_item_for_sign_product_instructions, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SignProductInstructionsInfo item) {
        bindProductItem(helper, item);
    }

    protected void bindProductItem(BaseViewHolder helper, SignProductInstructionsInfo item) {
        helper.setText(R.id.tv_product_name, item.getProductName());
        TextView tvStatus = helper.getView(R.id.tv_product_status);
        // The selected state follows isRead along with the text, so state-dependent styling in the
        // row layout can react. The activity redraws a row after flipping the flag.
        tvStatus.setSelected(item.isRead());
        if (item.isRead()) {
            tvStatus.setText(R.string.long_insurance_sign_product_instructions_read);
        } else {
            tvStatus.setText(R.string.long_insurance_sign_product_instructions_unread);
        }
    }
}
