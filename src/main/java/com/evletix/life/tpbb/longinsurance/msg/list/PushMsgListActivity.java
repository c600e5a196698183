/*
 * Shows the push message list with pull-to-refresh and load-more from the base list screen, and
 * hands data work to PushListPresenter. A refresh goes to the network only when the presenter
 * allows it. Otherwise it replays the cached list after a one-second delay. After network data
 * arrives, the activity calls clearPushMessages. Tapping a type 3 item opens the gold elephant
 * detail route.
 */
package com.evletix.life.tpbb.longinsurance.msg.list;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.data.model.PushInfo;
import com.app.base.ui.Router;
import com.app.base.ui.list.AbsListActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evletix.life.tpbb.longinsurance.R;
import com.common.library.ui.mvp.MvpContract;
import com.common.library.utils.DensityUtils;
import com.common.library.utils.SpanUtils;

import java.util.ArrayList;

@Route(path = "/push/msg/list", extras = 16)
public class PushMsgListActivity extends AbsListActivity implements PushListContract.View {


    @Override
    protected MvpContract.Presenter createPresenter() {
        return createListPresenter();
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        return createListAdapter();
    }

    /**
     * Subclasses can override these two factory methods to supply another presenter or adapter.
     * The adapter starts with no data.
     */
    protected PushListContract.Presenter<PushListContract.View> createListPresenter() {
        return new PushListPresenter(this);
    }

    protected PushMsgListAdapter createListAdapter() {
        return new PushMsgListAdapter(null);
    }

    @Override
    protected void initListener() {
        super.initListener();
        noDataTipView.setCompoundDrawablePadding(DensityUtils.dp2px(30.0F));
        // The empty-state view shows its icon above the text, with 30 dp between them.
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
        // The presenter is cast on each call because getPresenter returns the base type.
        // createListPresenter builds a PushListContract.Presenter, so the cast holds unless a
        // subclass returns something else.
        if (((PushListContract.Presenter) getPresenter()).canRefresh()) {
            ((PushListContract.Presenter) getPresenter()).loadPushList(true);
        } else {
            // The cached path runs 1000 ms later through a post on refreshLayout, so it executes
            // on the main thread.
            refreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((PushListContract.Presenter) getPresenter()).refreshFromCache();
                }
            }, 1000);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Load-more keeps the current page position by passing false.
        super.onLoadMoreRequested();
        ((PushListContract.Presenter) getPresenter()).loadPushList(false);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Only type 3 does anything on tap; it opens the route that PushGoldElephantActivity
        // registers. Type 1 breaks out explicitly, and every other type falls through unhandled.
        if (null != this.adapter) {
            PushInfo obj = ((PushMsgListAdapter)this.adapter).getItem(position);
            if (null != obj) {
                // 根据该资讯类型前往相应页面
                switch (obj.getItemType()) {
                    case 1:
                        break;
                    case 3:
                        Router.build("/push/msg/detail/elephant").navigation();
                        break;
                }
            }
        }
    }

    @Override
    public void showList(ArrayList<PushInfo> data, boolean hasData, boolean hasMore, boolean first) {
        // Both flags must be true before clearing. Cached data and failures pass first as false,
        // so only network loads trigger clearPushMessages.
        onDataLoaded(data, hasData, hasMore);
        if (hasData && first) {
            ((PushListContract.Presenter) getPresenter()).clearPushMessages();
        }
    }


    @Override
    protected CharSequence getNoDataText() {
        return new SpanUtils().append(getString(R.string.good_start_msg_list_no_data))
                .setForegroundColor(ContextCompat.getColor(this, R.color.default_text_main))
                .setFontSize(18, true)
                .create();
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return null;
    }
}
