/*
 * Shows a pull-to-refresh list of products and opens a product's detail web page when a row is
 * tapped. initView wires the RecyclerView, HomeListAdapter and refresh layout. initData subscribes
 * to login and logout events and starts the first load. Each load asks ProductListPresenter for
 * REFRESH_TYPE data. The presenter answers through showProducts and then onComplete, which stop
 * the spinner and re-enable the pull gesture.
 */
package com.evletix.life.tpbb.ui.module.product.list;

import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.account.AccountManager;
import com.app.base.constants.AnalyticsUtil;
import com.app.base.data.model.HomeItemInfo;
import com.app.base.ui.Router;
import com.app.base.ui.base.AppMVPFragment;
import com.app.base.util.LayoutHelper;
import com.app.base.util.VisibilityHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evletix.life.tpbb.R;
import com.evletix.life.tpbb.ui.module.home.HomeListAdapter;
import com.common.library.event.EventBus;
import com.common.library.ui.mvp.MvpContract;
import com.common.library.ui.widgets.recyclerview.decoration.DividerDecoration;
import com.common.library.utils.BarUtils;

import java.util.ArrayList;

/**
 * Registered under this path so other screens can open the list by path through ARouter.
 */
@Route(path = "/ui/module/product/list")
public class FragmentProducts extends AppMVPFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener, ProductListContract.View2, EventBus.EventCallback {

    /**
     * Package-visible rather than private because FragmentProducts_ViewBinding assigns these
     * fields directly.
     */
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.rv_list)
    RecyclerView rvList;

    /**
     * Created in initView; onItemClick still checks it for null before use.
     */
    private HomeListAdapter adapter;

    /**
     * Kept as one instance so showProducts can remove it before adding it again, leaving at most
     * one divider decoration on the list.
     */
    private DividerDecoration itemDecoration;

    @Override
    protected MvpContract.Presenter createPresenter() {
        return buildPresenter();
    }

    /**
     * Kept apart from createPresenter so a subclass can supply another presenter for the same
     * contract.
     */
    protected ProductListContract.Presenter<ProductListContract.View2> buildPresenter() {
        return new ProductListPresenter(this);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        isVisible = true;
        rvList.setLayoutManager(new LinearLayoutManager(getContext()));
        itemDecoration = new DividerDecoration.Builder(getContext()).setHeight(R.dimen.divider_10)
                .setColorResource(R.color.default_bg_gray).build();
        adapter = new HomeListAdapter(getContext(), null);
        adapter.setType(2);
        adapter.setOnItemClickListener(this);
        // With load-more switched off, the adapter does not ask for further pages, and each
        // refresh replaces the list.
        adapter.setEnableLoadMore(false);
        // Binding the adapter to the RecyclerView lets the empty view set later in showProducts
        // appear inside the list.
        adapter.bindToRecyclerView(rvList);
        rvList.setAdapter(adapter);

        refreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.default_refresh_color));
        refreshLayout.setOnRefreshListener(this);

        // From KitKat on, the placeholder view is shown at the status bar's height, so it reserves
        // that much space above the content.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View placeHolder = getView(view, R.id.view_placeholder);
            VisibilityHelper.setVisible(placeHolder, true);
            LayoutHelper.setViewHeight(placeHolder, BarUtils.getStatusBarHeight(getActivity()));
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // The subscription is registered with disposables together with the fragment's other
        // subscriptions; onEvent receives only these two tags.
        EventBus.getInstance().subscribe(this, disposables, "login_success", "logout");
        // The spinner is switched on by hand because setRefreshing(true) does not call onRefresh;
        // refresh() then starts the request.
        refreshLayout.setRefreshing(true);
        refresh();
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.fragment_products;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if(this.adapter != null) {
            HomeItemInfo item = this.adapter.getItem(position);
            if (item != null) {
                Router.build("/ui/module/product/detail_web")
                        .withLong("id", item.getId())
                        .withString("name", item.getName())
                        .withString("url", item.getUrl())
                        .navigation();
                AnalyticsUtil.trackEvent(getActivity(), "product_list_" + item.getId());
            }
        }
    }

    @Override
    public void onRefresh() {
        refresh();
    }

    @Override
    public void onComplete() {
        refreshLayout.setRefreshing(false);
        refreshLayout.setEnabled(true);
    }

    @Override
    public void showProducts(ArrayList<HomeItemInfo> data, int refreshAction) {
        if (refreshAction == ProductListContract.View2.REFRESH_TYPE) {
            if (data != null && data.size() > 0) {
                // Removing first keeps repeated refreshes from stacking a second copy of the same
                // decoration.
                rvList.removeItemDecoration(itemDecoration);
                rvList.addItemDecoration(itemDecoration);
            } else {
                // 显示无数据视图
                if (adapter.getEmptyView() == null) {
                    adapter.setEmptyView(R.layout.layout_no_data_for_products);
                }
            }
            adapter.setNewData(data);
            refreshLayout.setRefreshing(false);
        } else {
            if (data != null) {
                adapter.addData(data);
            }
            // A short page ends paging: 12 rows is under 20, so the footer is ended and hidden. 20
            // rows, or null data, only marks the current load complete.
            if (data != null&&data.size() < 20) {
                adapter.loadMoreEnd(true);
            } else {
                adapter.loadMoreComplete();
            }
            refreshLayout.setEnabled(true);
        }
    }

    @Override
    public void onLoadMoreRequested() {
    }

    /**
     * Called when a subscribed event is received.
     *
     * @param event event
     */
    @Override
    public void onEvent(EventBus.Event event) {
        // Events that arrive after the fragment has finished, or null events, are ignored.
        if (isFinished() || event == null) {
            return;
        }

        // Both login and logout reload the list, but only when AccountManager reports neither
        // isContinueCounter nor isSenior.
        if ((TextUtils.equals("login_success", event.getTag())
                || TextUtils.equals("logout", event.getTag()))
                && !AccountManager.isContinueCounter() && !AccountManager.isSenior()) {
            refresh();
        }
    }

    /**
     * Always REFRESH_TYPE, so the presenter resets its page counter to 1 and the view replaces the
     * whole list.
     */
    private void refresh() {
        ((ProductListContract.Presenter) getPresenter()).loadProducts(ProductListContract.View2.REFRESH_TYPE);
    }

}
