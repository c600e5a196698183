/*
 * Lists the user's claim applications in one unpaged list that loads when the screen opens and
 * again on pull-to-refresh through the presenter. Each row's share button opens the poster screen
 * for that claim, but only when the row has a claim number.
 */
package com.evletix.life.tpbb.quickclaim.schedule;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.R;
import com.app.base.ui.Router;
import com.app.base.ui.list.AbsListActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.library.ui.mvp.MvpContract;
import com.evletix.life.tpbb.quickclaim.data.bean.SettlementInfo;
import com.common.library.ui.widgets.recyclerview.decoration.DividerDecoration;
import com.common.library.utils.DensityUtils;
import com.common.library.utils.SpanUtils;

import java.util.ArrayList;

@Route(path = "/quickclaim/schedule", extras = 16)
public class ScheduleListActivity extends AbsListActivity implements ScheduleListContract.View {

    @Override
    protected MvpContract.Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        return newAdapter();
    }

    /**
     * onRefresh casts getPresenter() to ScheduleListContract.Presenter, so any override must still
     * return that type.
     */
    protected ScheduleListContract.Presenter<ScheduleListContract.View> newPresenter() {
        return new ScheduleListPresenter(this);
    }

    /**
     * The adapter must stay a ScheduleListAdapter because onItemChildClick casts to it to read the
     * tapped SettlementInfo.
     */
    protected ScheduleListAdapter newAdapter() {
        return new ScheduleListAdapter(this, null);
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new DividerDecoration.Builder(this)
                .setHeight(R.dimen.divider_10)
                .setColorResource(R.color.default_bg_gray)
                .setShowTopDivider(true)
                .build();
    }

    @Override
    protected CharSequence getNoDataText() {
        return new SpanUtils()
                .append(getString(com.evletix.life.tpbb.quickclaim.R.string.schedule_list_no_data))
                .setForegroundColor(ContextCompat.getColor(this, com.evletix.life.tpbb.quickclaim.R.color.default_text_main))
                .setFontSize(18, true)
                .create();
    }

    @Override
    protected void initListener() {
        rvList.setBackgroundColor(getResources().getColor(com.evletix.life.tpbb.quickclaim.R.color.default_bg_gray));
        // A 30dp gap is converted to pixels and placed between the empty-state icon and its text.
        noDataTipView.setCompoundDrawablePadding(DensityUtils.dp2px(30.0F));
        noDataTipView.setCompoundDrawablesWithIntrinsicBounds(0, com.evletix.life.tpbb.quickclaim.R.mipmap.icon_order_no, 0, 0);
    }

    @Override
    protected void initData() {
        super.initData();
        // Starts the first load when the screen opens.
        autoRefresh();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        ((ScheduleListContract.Presenter) getPresenter()).fetchData();
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return false;
    }

    @Override
    protected boolean isItemClickEnabled() {
        return false;
    }

    @Override
    protected boolean isItemChildClickEnabled() {
        // Row taps are off, and only the share button, registered by the adapter for rows that
        // allow sharing, reaches onItemChildClick.
        return true;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter baseAdapter, View view, int position) {
        if (view.getId() == com.evletix.life.tpbb.quickclaim.R.id.tv_share) {
            SettlementInfo info = ((ScheduleListAdapter) adapter).getItem(position);
            // Rows identified only by an application number have an empty claim number, so tapping
            // share on them does nothing.
            if (!TextUtils.isEmpty(info.getClaimNo())) {
                String claimNo = info.getClaimNo();
                Router.build("/quickclaim/poster")
                        .withString("order_no", claimNo)
                        .navigation();
            }
        }
    }

    @Override
    public void showData(ArrayList<SettlementInfo> list, boolean isRefresh, boolean haveMore) {
        // A failed load arrives here as a null list with isRefresh set to false.
        onDataLoaded(list, isRefresh, haveMore);
    }
}
