/*
 * Binds each IncomeInfo row into the senior layout, which breaks the reward into parts. The
 * pre-tax reward comes from getAmount. A "-" withhold row appears only when getDsharerIncome is
 * positive, and a "+" extra row only when getExtraAmount is positive. The three parts reuse the
 * same child ids (tv_income, tv_income_label, tv_plus_minus_label) in different containers, so
 * each lookup is scoped to its container. Each row also registers the share-path click that
 * IncomeMonthActivity.onItemChildClick handles.
 */
package com.evletix.life.tpbb.ui.module.income.month;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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

public class IncomeMonthForSeniorAdapter extends BaseQuickAdapterWithPos<IncomeInfo, BaseViewHolder> {
    public IncomeMonthForSeniorAdapter(@Nullable List<IncomeInfo> data) {
        super(R.layout.layout_income_for_senior, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, IncomeInfo item, int position) {
        bindItem(helper, item, position);
    }

    protected void bindItem(BaseViewHolder helper, IncomeInfo item, int position) {
        if (item != null) {
            // An empty logo starts no load and clears the icon, as in the regular adapter.
            if (!TextUtils.isEmpty(item.getLogo()))
                ImageLoaderHelper.getLoader().load(AppContext.getContext(), item.getLogo(), (ImageView) helper.getView(R.id.iv_product_icon));
            else
                ((ImageView) helper.getView(R.id.iv_product_icon)).setImageDrawable(null);
            helper.setText(R.id.tv_product_name, item.getProductName());
            helper.setText(R.id.tv_order_time, DateUtils.convertDatePattern(item.getPayTime(), "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm"));
            helper.setText(R.id.tv_policy_holder, AppContext.getContext().getString(R.string.policy_holder) + ": " + item.getRealName());

            ViewGroup rewardLayout = helper.getView(R.id.layout_reward);
            // The lookup is scoped to layout_reward because the same ids repeat in the withhold
            // and extra containers.
            TextView tv_income = rewardLayout.findViewById(R.id.tv_income);
            tv_income.setText(MoneyFormatter.formatYuan(item.getAmount()));
            TextView tv_income_label = rewardLayout.findViewById(R.id.tv_income_label);
            // This label is a fixed string literal, while the other two labels come from
            // resources.
            tv_income_label.setText("\u7a0e\u524d\u5956\u52b1");

            ViewGroup withholdLayout = helper.getView(R.id.layout_withhold);
            // Visibility is set on every bind in both directions, so a recycled row cannot keep
            // another row's state. For example, a dsharerIncome of 0 hides the row and leaves its
            // texts untouched, while 12.5 shows it with "-" and the formatted amount.
            VisibilityHelper.setVisible(withholdLayout, item.getDsharerIncome() > 0);
            if (item.getDsharerIncome() > 0) {
                // The tv_income variable is reused for each TextView in turn; after this block it
                // no longer points at the reward amount.
                tv_income = withholdLayout.findViewById(R.id.tv_income_label);
                tv_income.setText(R.string.withhold);
                tv_income = withholdLayout.findViewById(R.id.tv_plus_minus_label);
                tv_income.setText("-");
                tv_income = withholdLayout.findViewById(R.id.tv_income);
                tv_income.setText(MoneyFormatter.formatYuan(item.getDsharerIncome()));
            }

            ViewGroup extraIncome = helper.getView(R.id.layout_extra_amount);
            // This follows the same rule as the withhold row: zero or a negative value hides it,
            // and a positive one shows "+" and the amount.
            VisibilityHelper.setVisible(extraIncome, item.getExtraAmount() > 0);
            if (item.getExtraAmount() > 0) {
                tv_income = extraIncome.findViewById(R.id.tv_income_label);
                tv_income.setText(R.string.double_twelbe_reward);
                tv_income = extraIncome.findViewById(R.id.tv_plus_minus_label);
                tv_income.setText("+");
                tv_income = extraIncome.findViewById(R.id.tv_income);
                tv_income.setText(MoneyFormatter.formatYuan(item.getExtraAmount()));
            }

            ItemView orderNoItemView = helper.getView(R.id.item_order_no);
            orderNoItemView.setLeftText(item.getDisplayNo());
            orderNoItemView.setRightText(OrderStatus.fromValue(item.getStatus()).getName());
            orderNoItemView.setRightTextColor(ContextCompat.getColor(AppContext.getContext(), OrderStatus.fromValue(item.getStatus()).getRewardColorRes()));

            // The click on this child reaches the activity's onItemChildClick with the row
            // position, which happens only because isItemChildClickEnabled returns true there.
            helper.addOnClickListener(R.id.ll_look_up_share_path);
            DividerLinearLayout itemDivider = (DividerLinearLayout) helper.getView(R.id.divider_container);
            DividerHelper.applyDividers(this, position, itemDivider, false, false);


        }
    }
}
