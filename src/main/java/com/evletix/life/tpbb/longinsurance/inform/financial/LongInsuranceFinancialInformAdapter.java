/*
 * Binds financial disclosure questions into a shared row layout and tints each row by its selected
 * flag. The adapter registers itself as the check listener on every InformItemView, so any checked
 * change rebinds the whole list and refreshes every visible background. An InformExplainWatcher is
 * stored in each row view's tag, so a recycled view keeps its watcher and only the position it
 * writes to is updated.
 */
package com.evletix.life.tpbb.longinsurance.inform.financial;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.widget.CompoundButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evletix.life.tpbb.longinsurance.R;
import com.evletix.life.tpbb.longinsurance.data.model.InformInfo;
import com.evletix.life.tpbb.longinsurance.inform.InformExplainWatcher;
import com.evletix.life.tpbb.longinsurance.widget.InformItemView;
import com.common.library.utils.AppContext;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 财务告知列表 Adapter
 */

public class LongInsuranceFinancialInformAdapter extends BaseQuickAdapter<InformInfo, BaseViewHolder> implements CompoundButton.OnCheckedChangeListener {
    public LongInsuranceFinancialInformAdapter(@Nullable List<InformInfo> data) {
        super(R.layout.layout_item_for_inform_financial, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, InformInfo item) {
        bindItem(helper, item);
    }

    /**
     * 条目绑定
     */
    protected void bindItem(BaseViewHolder helper, InformInfo item) {
        InformItemView informItemView = helper.getView(R.id.view_item_financial);
        informItemView.setCheckedChangeListener(this);

        InformExplainWatcher watcher;
        // Subtracts header rows so the index addresses the data list, not the layout; with one
        // header, layout position 3 gives realpos 2.
        int realpos = helper.getLayoutPosition() - getHeaderLayoutCount();

        // A recycled view already holds a watcher from an earlier bind, and it is reused rather
        // than stacking a second one on the same view.
        if (informItemView.getTag(R.id.tag_watcher) != null && informItemView.getTag(R.id.tag_watcher) instanceof InformExplainWatcher) {
            watcher = (InformExplainWatcher) informItemView.getTag(R.id.tag_watcher);
            // The watcher must be repointed before the view is refilled, or later edits would go
            // to the item this view showed before.
            watcher.setPosition(realpos);

            //他的view 已经绑定了自己的watcher 了，这时更新这个view即可
            informItemView.setInformInfo(item, null, realpos);

        } else {
            watcher = new InformExplainWatcher(realpos, this);
            // The watcher is kept in the tag so the next bind of this view takes the reuse branch
            // above.
            informItemView.setTag(R.id.tag_watcher, watcher);

            informItemView.setInformInfo(item, watcher, realpos);
        }

        //更新 item 选中背景
        if (item.isSelected()) {
            // Row backgrounds are recomputed on every bind, which is why the check listener below
            // rebinds everything.
            helper.getView(R.id.ll_inform_financial_item_root).setBackgroundColor(ContextCompat.getColor(AppContext.getContext(), R.color.default_bg_white));
        } else {
            helper.getView(R.id.ll_inform_financial_item_root).setBackgroundColor(ContextCompat.getColor(AppContext.getContext(), R.color.default_bg_white_second));
        }
    }

    //告知 check 事件
    @Override
    @SensorsDataInstrumented
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
        // A full rebind re-runs bindItem for every visible row, so any row whose selected flag
        // changed also gets its background updated.
        notifyDataSetChanged();
    }
}
