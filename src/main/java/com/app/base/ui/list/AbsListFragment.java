/*
 * Fragment version of the list screen: one RecyclerView with a BaseQuickAdapter, an optional
 * SwipeRefreshLayout, paged load-more, and empty and error views. initViews builds everything in a
 * fixed order from the hook methods. Loaded results come back through onDataLoaded, which fills
 * the adapter, picks the visible view, updates load-more and always ends the refresh. Unlike the
 * activity version, pull-to-refresh and load-more are off by default. The fragment also owns
 * refreshLayout, registers itself as its listener and defines autoRefresh itself.
 */
package com.app.base.ui.list;

import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.app.base.R;
import com.app.base.util.VisibilityHelper;
import com.app.base.ui.base.AppMVPFragment;
import com.app.base.ui.widgets.ErrorView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.library.ui.mvp.MvpContract;
import com.common.library.ui.widgets.recyclerview.decoration.DividerDecoration;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 抽象的列表页面
 */
public abstract class AbsListFragment<E extends BaseQuickAdapter, P extends MvpContract.Presenter> extends AppMVPFragment<P>
        implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemChildLongClickListener,
        BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Optional: every use is null-checked, so a layout without refresh_layout simply has no
     * pull-to-refresh.
     */
    protected SwipeRefreshLayout refreshLayout;

    protected RecyclerView rvList;
    protected FrameLayout topContainer;
    protected FrameLayout bottomContainer;
    protected E adapter;

    protected ErrorView errorView;
    protected View noDataView;
    protected TextView noDataTipView;

    @Override
    protected int getContentViewResId() {
        return R.layout.base_layout_for_abs_list_fragment;
    }

    @Override
    protected void initViews(View mRoot) {
        super.initViews(mRoot);

        refreshLayout = getView(mRoot, R.id.refresh_layout);
        if (refreshLayout != null) {
            if (hasRefresh()) {
                refreshLayout.setOnRefreshListener(this);
            } else {
                // With hasRefresh false the widget is disabled, so pulling does nothing.
                refreshLayout.setEnabled(false);
            }
            setupRefreshColors();
        }

        topContainer = getView(mRoot, R.id.fl_top_container);
        bottomContainer = getView(mRoot, R.id.fl_bottom_container);

        // Header and footer layouts are inflated only for resource ids above 0, and only when the
        // matching container exists.
        if (getTopLayoutRes() > 0 && topContainer != null) {
            topContainer.setVisibility(View.VISIBLE);
            View.inflate(getContext(), getTopLayoutRes(), topContainer);
        }
        if (getBottomLayoutRes() > 0 && bottomContainer != null) {
            bottomContainer.setVisibility(View.VISIBLE);
            View.inflate(getContext(), getBottomLayoutRes(), bottomContainer);
        }

        rvList = getView(mRoot, R.id.rv_list);
        rvList.setLayoutManager(createLayoutManager());
        RecyclerView.ItemDecoration itemDecoration = createItemDecoration();
        if (itemDecoration != null) {
            rvList.addItemDecoration(itemDecoration);
        }

        adapter = createAdapter();
        if (adapter != null) {
            // Listeners are attached only for enabled flags; by default only item clicks are on.
            if (isItemClickEnabled()) {
                adapter.setOnItemClickListener(this);
            }

            if (isItemChildClickEnabled()) {
                adapter.setOnItemChildClickListener(this);
            }

            if (isItemChildLongClickEnabled()) {
                adapter.setOnItemChildLongClickListener(this);
            }

            if (isLoadMoreEnabled()) {
                adapter.setOnLoadMoreListener(this, rvList);
            } else {
                adapter.setEnableLoadMore(false);
            }
            rvList.setAdapter(adapter);
        }

        errorView = getView(mRoot, R.id.error_view);
        noDataView = getView(mRoot, R.id.ll_no_data);
        noDataTipView = getView(mRoot, R.id.tv_no_data_tip);

        // errorView and noDataTipView are used without null checks, so the layout must contain
        // error_view and tv_no_data_tip.
        if (!hasRefresh()) {
            VisibilityHelper.setVisible(errorView.refreshView, false);
        }
        errorView.setOnRefreshListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // Retry from the error view starts a refresh through autoRefresh.
                autoRefresh();
            }
        });
        errorView.errorTip.setText(getErrorText());

        noDataTipView.setText(getNoDataText());
        showList();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
        return false;
    }

    @Override
    public void onLoadMoreRequested() {

    }

    @Override
    public void onRefresh() {
        // Called by SwipeRefreshLayout on a pull and by autoRefresh; it switches load-more off so
        // that no page request runs during the refresh.
        if (isLoadMoreEnabled() && adapter != null) {
            adapter.setEnableLoadMore(false);
        }
    }

    protected void setupRefreshColors() {
        if (hasRefresh() && refreshLayout != null) {
            refreshLayout.setColorSchemeColors(getRefreshColors());
        }
    }

    protected boolean isRefreshing() {
        return refreshLayout != null && refreshLayout.isRefreshing();
    }

    protected void autoRefresh() {
        // Returns early while a refresh is running, so repeated retries do not start a second one.
        // SwipeRefreshLayout.setRefreshing(true) only shows the spinner without notifying the
        // listener, so onRefresh is called directly.
        if (isRefreshing()) {
            return;
        }
        setRefreshing(true);
        onRefresh();
    }

    protected void setRefreshing(boolean isRefreshing) {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(isRefreshing);
        }
    }

    /**
     * Enabling also registers the listener again, because initViews registers it only when
     * hasRefresh is true.
     */
    protected void setRefreshEnable(boolean enable) {
        if (refreshLayout != null) {
            refreshLayout.setEnabled(enable);
            if (enable) {
                refreshLayout.setOnRefreshListener(this);
            }
        }
    }

    /**
     * Stops the spinner and, when hasRefresh allows it, re-enables the widget in case
     * setRefreshEnable(false) turned it off.
     */
    protected void refreshComplete() {
        setRefreshing(false);
        if (hasRefresh() && refreshLayout != null) {
            refreshLayout.setEnabled(true);
        }
    }

    /**
     * 配置下拉加载更多
     */
    protected boolean hasRefresh() {
        // Defaults to false here; overriding it to true enables pull-to-refresh and the error
        // view's retry control.
        return false;
    }

    protected boolean isLoadMoreEnabled() {
        return false;
    }

    /**
     * 配置item点击事件
     */
    protected boolean isItemClickEnabled() {
        return true;
    }

    protected boolean isItemChildClickEnabled() {
        return false;
    }

    protected boolean isItemChildLongClickEnabled() {
        return false;
    }

    /**
     * 配置刷新动画颜色
     */
    protected int[] getRefreshColors() {
        return new int[]{ContextCompat.getColor(getContext(), R.color.default_refresh_color)};
    }

    /**
     * Used only by onDataLoaded to decide whether to hide the end-of-list footer.
     */
    protected int getPageSize() {
        return 5;
    }

    /**
     * May return null, in which case initViews attaches nothing, but onDataLoaded uses the adapter
     * directly.
     */
    protected abstract E createAdapter();

    /**
     * 配置列表类型
     */
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    protected RecyclerView.ItemDecoration createItemDecoration() {
        // An override may return null to draw no dividers; this default uses a different colour
        // from the activity version.
        return new DividerDecoration.Builder(getContext())
                .setHeight(R.dimen.divider_1)
                .setLeftPadding(R.dimen.base_margin)
                .setColorResource(R.color.default_bg_divider)
                .build();
    }

    /**
     * Return a layout id above 0 to inflate a header into the top container.
     */
    protected int getTopLayoutRes() {
        return 0;
    }

    protected int getBottomLayoutRes() {
        return 0;
    }

    protected CharSequence getNoDataText() {
        return getString(R.string.no_data_tip);
    }

    protected String getErrorText() {
        return getString(R.string.error_tip);
    }

    /**
     * Each show method leaves exactly one of the empty, list and error views visible.
     */
    protected void showNoData() {
        VisibilityHelper.setVisible(noDataView, true);
        VisibilityHelper.setVisible(rvList, false);
        VisibilityHelper.setVisible(errorView, false);
    }

    protected void showError() {
        VisibilityHelper.setVisible(noDataView, false);
        VisibilityHelper.setVisible(rvList, false);
        VisibilityHelper.setVisible(errorView, true);
    }

    protected void showList() {
        VisibilityHelper.setVisible(noDataView, false);
        VisibilityHelper.setVisible(rvList, true);
        VisibilityHelper.setVisible(errorView, false);
    }

    /**
     * isSuccess tells whether the request worked and hasMore whether further pages exist.
     */
    protected void onDataLoaded(List<?> list, boolean isSuccess, boolean hasMore) {
        if (isSuccess) {
            // Only a running refresh replaces the data. Any other successful load is appended,
            // including the first load when pull-to-refresh is off.
            if (isRefreshing()) {
                adapter.setNewData(list);
            } else {
                adapter.addData(list);
                adapter.notifyDataSetChanged();
            }
            // The check uses the merged total, so an empty page after existing items keeps the
            // list visible.
            if (adapter.getData().size() == 0) {
                showNoData();
            } else {
                showList();
            }
            if (isLoadMoreEnabled()) {
                adapter.loadMoreComplete();
                if (!hasMore) {
                    // Example with a page size of 5: when hasMore is false, 4 items in total
                    // give loadMoreEnd(true) and 10 give loadMoreEnd(false).
                    adapter.loadMoreEnd(adapter.getData().size() < getPageSize());
                }
            }
        } else {
            // On failure load-more is switched back on first, undoing onRefresh, whether or not a
            // refresh was running.
            if (isLoadMoreEnabled()) {
                adapter.setEnableLoadMore(true);
            }
            // A failed page request marks the footer as failed, and a failure with no items shows
            // the error view; otherwise the current items stay.
            if (adapter.isLoading()) {
                adapter.loadMoreFail();
            } else if (adapter.getData().size() == 0) {
                showError();
            }
        }
        // Runs on every path, so the spinner always stops.
        refreshComplete();

    }

}
