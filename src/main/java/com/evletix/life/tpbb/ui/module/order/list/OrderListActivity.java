/*
 * Shows the user's orders as a paged list by connecting the base list screen to OrderListPresenter
 * and OrderListAdapter. Pull-to-refresh calls loadOrders(true), which restarts paging. Load-more
 * calls loadOrders(false), which fetches the next page. The presenter sends each result back
 * through showOrders, and showOrders hands it to the base class's onDataLoaded. Tapping a row
 * opens the order detail route, and tapping its continue-to-pay button opens the payment route
 * with data taken from that row. A pay_success event from the EventBus triggers an automatic
 * refresh.
 */
package com.evletix.life.tpbb.ui.module.order.list;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.data.model.OrderListItemInfo;
import com.app.base.data.model.PurchaseResponseInfo;
import com.app.base.ui.Router;
import com.app.base.ui.list.AbsListActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evletix.life.tpbb.R;
import com.common.library.event.EventBus;
import com.common.library.ui.mvp.MvpContract;
import com.common.library.utils.DensityUtils;
import com.common.library.utils.SpanUtils;

import java.util.ArrayList;

/**
 * Description:订单列表
 */
@Route(path = "/ui/module/order/list", extras = 16)
public class OrderListActivity extends AbsListActivity
        implements BaseQuickAdapter.OnItemChildClickListener, OrderListContract.View2, EventBus.EventCallback {

    /**
     * Delegates to newPresenter, so the typed View2 presenter can still be returned as the generic
     * MvpContract presenter the base class expects.
     */
    @Override
    protected MvpContract.Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        return newAdapter();
    }

    protected OrderListContract.Presenter<OrderListContract.View2> newPresenter() {
        // The presenter gets this activity as its view, and its results come back through
        // showOrders.
        return new OrderListPresenter(this);
    }

    protected OrderListAdapter newAdapter() {
        // The adapter starts with a null list, and rows arrive later through onDataLoaded.
        return new OrderListAdapter(this, null);
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        // No item decoration is supplied here, because separators are drawn inside each row by the
        // adapter's DividerHelper call.
        return null;
    }

    @Override
    protected void initListener() {
        // Puts the empty-order icon above the no-data text with 30dp of padding; the zero resource
        // ids mean no drawable on the left, right or bottom sides.
        noDataTipView.setCompoundDrawablePadding(DensityUtils.dp2px(30.0F));
        noDataTipView.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_order_no, 0, 0);
    }

    @Override
    protected boolean isItemChildClickEnabled() {
        // Enables child-view clicks, which is how the continue-to-pay button the adapter registers
        // reaches onItemChildClick.
        return true;
    }

    @Override
    protected void initData() {
        super.initData();
        // Listens only for the pay_success tag; the subscription is held in disposables together
        // with the screen's other subscriptions.
        EventBus.getInstance().subscribe(this, disposables, "pay_success");
        autoRefresh();
    }

    @Override
    public void onRefresh() {
        // replace=true makes the presenter reset its page state before requesting, so the list
        // restarts from the first page.
        super.onRefresh();
        ((OrderListContract.Presenter) getPresenter()).loadOrders(true);
    }

    /**
     * replace=false keeps the presenter's page state, which the last successful load advanced, so
     * the following page is requested.
     */
    @Override
    public void onLoadMoreRequested() {
        ((OrderListContract.Presenter) getPresenter()).loadOrders(false);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The row's order number becomes the detail screen's id, and from=1 is sent alongside it.
        if (this.adapter != null) {
            Router.build("/ui/module/order/detail")
                    .withString("id", ((OrderListItemInfo) ((OrderListAdapter) this.adapter).getItem(position)).getOrderNo())
                    .withInt("from", 1)
                    .navigation();
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Only the continue-to-pay button is handled, and the adapter registers it only for
        // Created or PayFail orders.
        if (view.getId() == R.id.tv_continue_to_pay) {
            OrderListItemInfo orderItem = (OrderListItemInfo) ((OrderListAdapter) this.adapter).getItem(position);
            // A PurchaseResponseInfo is rebuilt from the row's order number and apply code so the
            // payment screen receives the existing order's identifiers as its info parcel.
            PurchaseResponseInfo lastTimePurchaseInfo = new PurchaseResponseInfo();
            lastTimePurchaseInfo.setOrderNo(orderItem.getOrderNo());
            lastTimePurchaseInfo.setApplyCode(orderItem.getApplyCode());
            // 继续支付
            Router.build("/ui/module/product/pay/pay")
                    .withLong("id", orderItem.getProductId())
                    .withParcelable("info", lastTimePurchaseInfo)
                    .withString("name", orderItem.getRealName())
                    .withString("title", orderItem.getProductName())
                    .withLong("price", orderItem.getFee())
                    .withInt("from", 10)
                    .withString("phone_num", orderItem.getPhone())
                    .navigation();
        }
    }

    @Override
    public void showOrders(ArrayList<OrderListItemInfo> orders, boolean success, boolean hasMore) {
        // On failure the presenter passes null orders with success=false; hasMore tells the base
        // list whether further pages may be requested.
        onDataLoaded(orders, success, hasMore);
    }

    @Override
    public void onEvent(EventBus.Event event) {
        // The tag match is null-safe, and any other event tag is ignored.
        if (event != null && TextUtils.equals(event.getTag(), "pay_success")) {
            autoRefresh();
        }
    }

    @Override
    protected CharSequence getNoDataText() {
        // Builds a two-part empty-state text: a title line in the main text colour at size 18,
        // then a description in the third text colour at size 14 with a 25dp line height.
        return new SpanUtils()
                .appendLine(getString(R.string.order_list_no_data))
                .setForegroundColor(ContextCompat.getColor(this, R.color.default_text_main))
                .setFontSize(18, true)
                .append(getString(R.string.order_list_no_data_des))
                .setForegroundColor(ContextCompat.getColor(this, R.color.default_text_third))
                .setFontSize(14, true)
                .setLineHeight(DensityUtils.dp2px(25.0F), 0)
                .create();
    }

}
