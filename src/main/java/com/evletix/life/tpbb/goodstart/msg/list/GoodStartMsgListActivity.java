/*
 * Shows the paged message list and triggers a refresh on start. Refresh and load-more each ask the
 * presenter for a page, passing true for a refresh and false for the next page. The presenter
 * answers through onMsgListLoaded, which hands the page to the base list and calls afterRefresh
 * only after a refresh. Tapping a type 3 message opens the gold elephant page, and other types do
 * nothing.
 */
package com.evletix.life.tpbb.goodstart.msg.list;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.data.model.PushInfo;
import com.app.base.ui.Router;
import com.app.base.ui.list.AbsListActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evletix.life.tpbb.goodstart.R;
import com.common.library.utils.DensityUtils;
import com.common.library.utils.SpanUtils;

import java.util.ArrayList;

/**
 * 消息列表
 */
@Route(path = "/goodstart/msg/list", extras = 16)
public class GoodStartMsgListActivity extends AbsListActivity implements GoodStartMsgListContract.MsgListView {

    @Override
    protected GoodStartMsgListContract.MsgListPresenter<GoodStartMsgListContract.MsgListView> createPresenter() {
        return new GoodStartMsgListPresenter(this);
    }

    @Override
    protected GoodStartMsgListAdapter createAdapter() {
        // The adapter starts with no data, and pages arrive later through onDataLoaded.
        return new GoodStartMsgListAdapter(null);
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        // Returning null means this class supplies no divider decoration for the list.
        return null;
    }

    @Override
    protected void initView() {
        super.initView();
        // Places the empty-list icon above the text, 30 dp away from it.
        noDataTipView.setCompoundDrawablePadding(DensityUtils.dp2px(30.0F));
        noDataTipView.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_order_no, 0, 0);
    }

    @Override
    protected void initData() {
        super.initData();
        autoRefresh();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        ((GoodStartMsgListContract.MsgListPresenter) getPresenter()).loadMsgList(true);
    }

    @Override
    public void onLoadMoreRequested() {
        super.onLoadMoreRequested();
        ((GoodStartMsgListContract.MsgListPresenter) getPresenter()).loadMsgList(false);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (adapter != null) {
            PushInfo info = ((GoodStartMsgListAdapter) adapter).getItem(position);
            if (info != null) {
                switch (info.getItemType()) {
                    // Only type 3 has a detail screen, so taps on types 1 and 2 and on unknown
                    // types are ignored.
                    case 3:
                        Router.build("/goodstart/msg/detail/elephant").navigation();
                        break;

                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void onMsgListLoaded(ArrayList<PushInfo> list, boolean isRefresh, boolean isEnd) {
        // A null list passes false as the second argument. The third argument is the inverse of
        // isEnd, so the last page passes false.
        onDataLoaded(list, list != null, !isEnd);
        if (isRefresh) {
            ((GoodStartMsgListContract.MsgListPresenter) getPresenter()).afterRefresh();
        }
    }

    @Override
    protected CharSequence getNoDataText() {
        return new SpanUtils()
                .append(getString(R.string.good_start_msg_list_no_data))
                .setForegroundColor(ContextCompat.getColor(this, R.color.default_text_main))
                .setFontSize(18, true)
                .create();

    }
}
