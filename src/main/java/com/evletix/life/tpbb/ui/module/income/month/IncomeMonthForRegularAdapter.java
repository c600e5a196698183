/*
 * Binds each IncomeInfo row into the regular-account layout: product icon, name, income amount,
 * pay time, policy holder, and the order number with its status text and colour, then the row's
 * dividers. convert only forwards to bindItem, which is protected so a subclass can change the
 * binding. For a null item nothing is rebound, so a recycled view keeps the previous row's
 * contents.
 */
package com.evletix.life.tpbb.ui.module.income.month;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.ImageView;

import com.app.base.account.DividerHelper;
import com.app.base.data.enums.OrderStatus;
import com.app.base.data.model.IncomeInfo;
import com.app.base.image.ImageLoaderHelper;
import com.app.base.ui.list.BaseQuickAdapterWithPos;
import com.app.base.ui.widgets.DividerLinearLayout;
import com.app.base.ui.widgets.ItemView;
import com.app.base.util.MoneyFormatter;
import com.app.base.util.VisibilityHelper;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evletix.life.tpbb.R;
import com.common.library.utils.AppContext;
import com.common.library.utils.DateUtils;

import java.util.List;

public class IncomeMonthForRegularAdapter extends BaseQuickAdapterWithPos<IncomeInfo, BaseViewHolder> {
    public IncomeMonthForRegularAdapter(@Nullable List<IncomeInfo> data) {
        super(R.layout.layout_income_for_regular, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, IncomeInfo item, int position) {
        bindItem(helper, item, position);
    }

    protected void bindItem(BaseViewHolder helper, IncomeInfo item, int position) {
        if (item != null) {
            // No load starts for an empty logo, and the image view is cleared instead.
            if (!TextUtils.isEmpty(item.getLogo()))
                ImageLoaderHelper.getLoader().load(AppContext.getContext(), item.getLogo(), (ImageView) helper.getView(R.id.iv_product_icon));
            else
                ((ImageView) helper.getView(R.id.iv_product_icon)).setImageDrawable(null);
            // The income label is hidden on every bind in this layout.
            VisibilityHelper.setVisible(helper.getView(R.id.tv_income_label), false);
            helper.setText(R.id.tv_product_name, item.getProductName());
            // Regular rows show getDsharerIncome as the income; the senior adapter shows getAmount
            // in this place instead.
            helper.setText(R.id.tv_income, MoneyFormatter.formatYuan(item.getDsharerIncome()));
            helper.setText(R.id.tv_order_time, DateUtils.convertDatePattern(item.getPayTime(), "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm"));
            helper.setText(R.id.tv_policy_holder, AppContext.getContext().getString(R.string.policy_holder) + ": " + item.getRealName());
            ItemView orderNoItemView = (ItemView) helper.getView(R.id.item_order_no);
            orderNoItemView.setLeftText(item.getDisplayNo());
            // The status name and its reward colour resource both come from the same OrderStatus
            // value of the item's status.
            orderNoItemView.setRightText(OrderStatus.fromValue(item.getStatus()).getName());
            orderNoItemView.setRightTextColor(ContextCompat.getColor(AppContext.getContext(), OrderStatus.fromValue(item.getStatus()).getRewardColorRes()));

            DividerLinearLayout itemDivider = (DividerLinearLayout) helper.getView(R.id.divider_container);
            // DividerHelper gets the adapter and the position to decide which dividers this row
            // shows.
            DividerHelper.applyDividers(this, position, itemDivider, false, false);
        }
    }
}
