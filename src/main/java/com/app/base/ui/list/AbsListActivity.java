/*
 * Base screen that shows one RecyclerView fed by a BaseQuickAdapter, with pull-to-refresh, paged
 * load-more, an empty view and an error view. Subclasses supply the adapter and may override the
 * hook methods that setContentView and initView read while building the screen: flags, layout
 * manager, divider, header and footer layouts, and texts. Loaded results come back through
 * onDataLoaded. It replaces or appends data, picks which of the list, empty and error views is
 * visible, updates the adapter's load-more state and always ends the refresh. onRefresh switches
 * load-more off while a refresh runs.
 */
package com.app.base.ui.list;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.app.base.R;
import com.app.base.util.VisibilityHelper;
import com.app.base.ui.base.AppMVPActivity;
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
public abstract class AbsListActivity<E extends BaseQuickAdapter, P extends MvpContract.Presenter> extends AppMVPActivity<P>
        implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemChildLongClickListener,
        BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener {


    protected RecyclerView rvList;
    protected FrameLayout topContainer;
    protected FrameLayout bottomContainer;
    /**
     * Created by createAdapter in initView; onDataLoaded uses it without a null check.
     */
    protected E adapter;

    protected ErrorView errorView;
    protected View noDataView;
    protected TextView noDataTipView;

    @Override
    protected int getContentViewResId() {
        return R.layout.base_layout_for_abs_list;
    }

    /** Header and footer go in with the content, before ButterKnife binds views inside them. */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The containers are looked up in the layout just set, so a layout without them simply
        // gets no header or footer.
        topContainer = getView(R.id.fl_top_container);
        bottomContainer = getView(R.id.fl_bottom_container);

        // A resource id of 0, which getTopLayoutRes and getBottomLayoutRes return by default,
        // leaves the container untouched.
        if (getTopLayoutRes() > 0 && topContainer != null) {
            topContainer.setVisibility(View.VISIBLE);
            View.inflate(this, getTopLayoutRes(), topContainer);
        }
        if (getBottomLayoutRes() > 0 && bottomContainer != null) {
            bottomContainer.setVisibility(View.VISIBLE);
            View.inflate(this, getBottomLayoutRes(), bottomContainer);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // setupRefreshColors null-checks refreshLayout, so it only colours the spinner when that
        // widget exists.
        setupRefreshColors();

        rvList = getView(R.id.rv_list);
        rvList.setLayoutManager(createLayoutManager());
        RecyclerView.ItemDecoration itemDecoration = createItemDecoration();
        if (itemDecoration != null) {
            rvList.addItemDecoration(itemDecoration);
        }

        // Listeners are attached only for the flags that are on. By default item clicks and
        // load-more are on, and child clicks and long clicks are off.
        adapter = createAdapter();
        if (adapter != null) {
            if (isItemClickEnabled()) {
                adapter.setOnItemClickListener(this);
            }

            if (isItemChildClickEnabled()) {
                adapter.setOnItemChildClickListener(this);
            }

            if (isItemChildLongClickEnabled()) {
                adapter.setOnItemChildLongClickListener(this);
            }

            // With load-more on, the adapter calls onLoadMoreRequested as the list nears its end;
            // otherwise load-more is switched off in the adapter.
            if (isLoadMoreEnabled()) {
                adapter.setOnLoadMoreListener(this, rvList);
            } else {
                adapter.setEnableLoadMore(false);
            }
            rvList.setAdapter(adapter);
        }

        errorView = getView(R.id.error_view);
        noDataView = getView(R.id.ll_no_data);
        noDataTipView = getView(R.id.tv_no_data_tip);

        // Without pull-to-refresh the error view's retry control is hidden, though its listener is
        // still set below.
        if (!hasRefresh() && errorView != null) {
            VisibilityHelper.setVisible(errorView.refreshView, false);
        }
        if (errorView != null) {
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
        }
        if (noDataTipView != null) {
            noDataTipView.setText(getNoDataText());
        }
        // The list view is shown first; onDataLoaded later switches to the empty or error view as
        // needed.
        showList();
    }

    protected void setupRefreshColors() {
        // Needs both hasRefresh and a refreshLayout; AbsListActivityForCommonRefresh overrides
        // this method to set up its own refresh widget instead.
        if (hasRefresh() && refreshLayout != null) {
            refreshLayout.setColorSchemeColors(getRefreshColors());
        }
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
        // Load-more is switched off so that no page request runs while the refresh is in flight.
        if (isLoadMoreEnabled() && adapter != null) {
            adapter.setEnableLoadMore(false);
        }
    }

    protected boolean isRefreshing() {
        return refreshLayout != null && refreshLayout.isRefreshing();
    }

    @Override
    protected void refreshComplete() {
        // Stops the spinner and, when hasRefresh allows it, turns pull-to-refresh back on, undoing
        // any earlier setRefreshEnabled(false).
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
            if (hasRefresh()) {
                refreshLayout.setEnabled(true);
            }
        }
    }
    protected void setRefreshEnabled(boolean enable) {
        if (refreshLayout != null) {
            refreshLayout.setEnabled(enable);
        }
    }

    /**
     * 配置下拉加载更多
     */
    @Override
    protected boolean hasRefresh() {
        // Defaults to true here, whereas AbsListFragment defaults to false.
        return true;
    }

    protected boolean isLoadMoreEnabled() {
        return true;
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
        return new int[]{ContextCompat.getColor(this, R.color.default_refresh_color)};
    }

    /**
     * Used only by onDataLoaded to decide whether the end-of-list footer is hidden.
     */
    protected int getPageSize() {
        return 5;
    }

    /**
     * May return null, in which case initView attaches nothing, but onDataLoaded still needs an
     * adapter.
     */
    protected abstract E createAdapter();

    /**
     * 配置列表类型
     */
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(this);
    }

    protected RecyclerView.ItemDecoration createItemDecoration() {
        // An override may return null to draw no dividers, because initView checks for null.
        return new DividerDecoration.Builder(this)
                .setHeight(R.dimen.divider_1)
                .setLeftPadding(R.dimen.base_margin)
                .setColorResource(R.color.default_bg_gray)
                .build();
    }

    /**
     * Return a layout resource id above 0 to inflate a header into the top container.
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
     * Each of the three show methods leaves exactly one of the empty, list and error views
     * visible.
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
            // New data replaces the list when pull-to-refresh is off or a refresh is running;
            // otherwise it is appended as the next page. With hasRefresh false, every successful
            // load replaces the list.
            if (!hasRefresh() || (hasRefresh() && isRefreshing())) {
                if (adapter.getData() != null) {
                    adapter.getData().clear();
                }
                adapter.setNewData(list);
            } else {
                adapter.addData(list);
                adapter.notifyDataSetChanged();
            }
            // The check uses the merged total, so an empty page appended after 8 items keeps the
            // list visible.
            if (adapter.getData().size() == 0) {
                showNoData();
            } else {
                showList();
            }
            if (isLoadMoreEnabled()) {
                // loadMoreComplete ends the current load-more cycle before loadMoreEnd may mark
                // the last page.
                adapter.loadMoreComplete();
                // Example with a page size of 5: when hasMore is false, a total of 3 items
                // gives loadMoreEnd(true) and 12 items give loadMoreEnd(false).
                if (!hasMore) {
                    adapter.loadMoreEnd(adapter.getData().size() < getPageSize());
                }
            }
        } else {
            // A failed page request marks the footer as failed and keeps the loaded items. A
            // failed load with no items switches to the error view. A failed refresh over existing
            // items leaves them visible.
            if (adapter.isLoading()) {
                adapter.loadMoreFail();
            } else if (adapter.getData().size() == 0) {
                showError();
            }
            // Load more was turned off by onRefresh, so a failed refresh turns it back on.
            if (isLoadMoreEnabled() && isRefreshing()) {
                adapter.setEnableLoadMore(true);
            }
        }
        // Runs on every path, success or failure, so the refresh indicator always stops.
        refreshComplete();

    }

}
