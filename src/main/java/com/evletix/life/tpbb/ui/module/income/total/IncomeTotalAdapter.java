/*
 * Renders each month of income as a layout_income_for_total row showing the reformatted month and
 * the amount in yuan. The activity supplies the rows through setNewData or addData.
 */
package com.evletix.life.tpbb.ui.module.income.total;

import android.support.annotation.Nullable;

import com.app.base.data.model.IncomeMonthInfo;
import com.app.base.util.MoneyFormatter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evletix.life.tpbb.R;
import com.common.library.utils.DateUtils;

import java.util.List;

public class IncomeTotalAdapter extends BaseQuickAdapter<IncomeMonthInfo, BaseViewHolder> {

    public IncomeTotalAdapter(@Nullable List<IncomeMonthInfo> data) {
        super(R.layout.layout_income_for_total, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, IncomeMonthInfo item) {
        bindMonthItem(helper, item);
    }

    /**
     * A null item leaves the row's views unchanged. The pay time is expected as yyyy-MM and is
     * rewritten into the Chinese year-month pattern for tv_date.
     */
    protected void bindMonthItem(BaseViewHolder helper, IncomeMonthInfo item) {
        if (item == null) return;

        helper.setText(R.id.tv_date, DateUtils.convertDatePattern(item.getPayTime(),
                "yyyy-MM", "yyyy年MM月"));
        helper.setText(R.id.tv_income, MoneyFormatter.formatYuan(item.getIncome()));
    }
}
