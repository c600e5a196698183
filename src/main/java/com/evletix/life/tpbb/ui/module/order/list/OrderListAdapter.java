/*
 * Binds each OrderListItemInfo to one order row: a reference number, product name, creation time,
 * formatted fee, a status label coloured from OrderStatus, the product logo and row dividers. The
 * number shown follows a priority order: policy code first, then apply code, then order number,
 * each with its own label string. The continue-to-pay block is shown, and its button registered
 * for child clicks, only for Created or PayFail orders; OrderListActivity handles that click.
 */
package com.evletix.life.tpbb.ui.module.order.list;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.base.account.DividerHelper;
import com.app.base.data.enums.OrderStatus;
import com.app.base.data.model.OrderListItemInfo;
import com.app.base.image.ImageLoaderHelper;
import com.app.base.ui.list.BaseQuickAdapterWithPos;
import com.app.base.ui.widgets.DividerLinearLayout;
import com.app.base.util.BitmapHelper;
import com.app.base.util.VisibilityHelper;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evletix.life.tpbb.R;

import java.util.List;

/**
 * Description:订单列表
 */
public class OrderListAdapter extends BaseQuickAdapterWithPos {

    /**
     * The activity supplies this context, and it is used for string and colour resources and for
     * the image loader.
     */
    private Context context;

    public OrderListAdapter(Context context, @Nullable List<OrderListItemInfo> data) {
        super(R.layout.layout_item_for_order_list, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item, int position) {
        // Every item is cast to OrderListItemInfo, so the data list must hold only that type.
        bindItem(helper, (OrderListItemInfo) item, position);
    }

    protected void bindItem(BaseViewHolder holder, OrderListItemInfo orderItem, int position) {
        // Example: with an empty policy code and apply code A1, the apply-code label is used; the
        // order number is shown only when both codes are empty.
        if (!TextUtils.isEmpty(orderItem.getPolicyCode())) {
            holder.setText(R.id.tv_order_number, context.getString(R.string.order_applicant_num2, orderItem.getPolicyCode()));
        } else {
            if (!TextUtils.isEmpty(orderItem.getApplyCode())) {
                holder.setText(R.id.tv_order_number, context.getString(R.string.order_applicant_num, orderItem.getApplyCode()));
            } else {
                if(!TextUtils.isEmpty(orderItem.getOrderNo())){
                    holder.setText(R.id.tv_order_number, context.getString(R.string.order_order_num, orderItem.getOrderNo()));
                }

            }
        }
        holder.setText(R.id.tv_order_name, orderItem.getProductName());
        holder.setText(R.id.tv_order_time, orderItem.getCreateTime());
        holder.setText(R.id.tv_order_price, BitmapHelper.formatPriceWithSymbol(orderItem.getFee()));
        // The status is mapped once for its label and colour, while the payable check below
        // compares the raw status values.
        OrderStatus orderStatus = OrderStatus.fromValue(orderItem.getStatus());
        TextView statusTv = holder.getView(R.id.tv_order_state);
        statusTv.setText(orderStatus.getName());
        statusTv.setTextColor(ContextCompat.getColor(context, orderStatus.getColorResId()));
        // Both branches set the visibility explicitly because row views are recycled, so a reused
        // payable row's block must be hidden again.
        if (orderItem.getStatus() == OrderStatus.Created.getValue() || orderItem.getStatus() == OrderStatus.PayFail.getValue()) {
            VisibilityHelper.setVisible(holder.getView(R.id.rl_continue_operate), true);
            // Registering the child click here is what sends tv_continue_to_pay taps to
            // OrderListActivity.onItemChildClick.
            holder.addOnClickListener(R.id.tv_continue_to_pay);
        } else {
            VisibilityHelper.setVisible(holder.getView(R.id.rl_continue_operate), false);
        }
        ImageView imageView = holder.getView(R.id.iv_order_icon);
        ImageLoaderHelper.getLoader().load(context, orderItem.getLogo(), imageView);
        // The dividers depend on this row's position, which the position-aware base adapter passes
        // in.
        DividerHelper.applyDividers(this, position, (DividerLinearLayout) holder.getView(R.id.divider_container), true, false);
    }
}
