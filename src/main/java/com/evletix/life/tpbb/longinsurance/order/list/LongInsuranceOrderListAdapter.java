/*
 * Binds one long-insurance order to a list row: text fields, a status label and colour, and the
 * set of action controls that are shown and made clickable. convert delegates to the protected
 * bindOrderItem so subclasses can override the binding. Clicks registered with addOnClickListener
 * are delivered to the adapter's child-click listener, which the host sets. Because rows are
 * recycled, the state icon and edit label are reset before the status branches run, and each
 * branch sets the visibility of every action view it covers.
 */
package com.evletix.life.tpbb.longinsurance.order.list;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.base.account.DividerHelper;
import com.app.base.data.enums.EPayMode;
import com.app.base.data.enums.OrderStatus;
import com.app.base.image.ImageLoaderHelper;
import com.app.base.ui.list.BaseQuickAdapterWithPos;
import com.app.base.util.BitmapHelper;
import com.app.base.util.VisibilityHelper;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evletix.life.tpbb.longinsurance.R;
import com.evletix.life.tpbb.longinsurance.data.model.LongInsuranceOrderListItemInfo;

import java.util.List;

public class LongInsuranceOrderListAdapter extends BaseQuickAdapterWithPos<LongInsuranceOrderListItemInfo, BaseViewHolder> {

    /**
     * Used to resolve format strings and colours and to load the logo.
     */
    private Context context;

    public LongInsuranceOrderListAdapter(Context context, @Nullable List<LongInsuranceOrderListItemInfo> data) {
        super(R.layout.layout_item_for_long_insurance_order_list, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, LongInsuranceOrderListItemInfo item, int pos) {
        bindOrderItem(helper, item, pos);
    }

    /**
     * Order matters: the state label is set before the action branches, because the PayApplying
     * batch case overwrites it later.
     */
    protected void bindOrderItem(BaseViewHolder helper, LongInsuranceOrderListItemInfo item, int pos) {
        helper.setText(R.id.tv_order_name, item.getProductName());
        helper.setText(R.id.tv_order_price, BitmapHelper.formatPriceWithSymbol(item.getFee()));
        helper.setText(R.id.tv_order_time, item.getCreateTime());
        // setGone shows the view when the flag is true and hides it otherwise, so the sign-type
        // tag appears only for paper-signed orders.
        helper.setGone(R.id.tv_sign_type, item.isSignPaper());
        helper.setGone(R.id.iv_prize, item.isHasWinning());
        helper.addOnClickListener(R.id.iv_prize);
        helper.addOnClickListener(R.id.tv_order_number);
        helper.addOnLongClickListener(R.id.tv_order_number);

        // A non-empty apply code takes precedence over the order number; normal mode formats it
        // with the apply-code string, otherwise with the pre-apply-code string.
        if (!TextUtils.isEmpty(item.getApplyCode())) {
            helper.setText(R.id.tv_order_number, context.getString(item.isNormalMode() ?
                            R.string.good_start_order_list_order_applycode : R.string.good_start_order_list_order_preapplycode
                    , (item.getApplyCode())));
        } else {
            helper.setText(R.id.tv_order_number, context.getString(R.string.good_start_order_list_order_no, item.getOrderNo()));
        }

        // Empty or null names are shown as "-" so the label never ends with a blank value.
        String holderName = item.getHolderName();
        if (TextUtils.isEmpty(holderName)) {
            holderName = "-";
        }
        helper.setText(R.id.tv_order_holder_name, context.getString(R.string.good_start_order_list_holder, holderName));

        String insuredName = item.getInsuredName();
        if (TextUtils.isEmpty(insuredName)) {
            insuredName = "-";
        }

        helper.setText(R.id.tv_order_insured_name, context.getString(R.string.good_start_order_list_insured, insuredName));

        // The text colour comes from the mapped status first; the undo case below replaces it with
        // the withdrawn colour.
        OrderStatus status = OrderStatus.fromValue(item.getStatus());
        TextView stateView = helper.getView(R.id.tv_order_state);
        stateView.setTextColor(ContextCompat.getColor(context, status.getColorResId()));
        // Label priority is need-to-be-saved, then undo, then contract-rule failure, then the
        // plain status name; need-to-be-saved shows the PreCreated name but keeps the real status
        // colour.
        if (item.isNeedToBeSaved()) {
            stateView.setText(OrderStatus.PreCreated.getName());
        } else {
            if (item.isUndo()) {
                stateView.setText(R.string.good_start_order_undo);
                stateView.setTextColor(ContextCompat.getColor(context, OrderStatus.CoreSystemWithdraw.getColorResId()));
            } else if (item.isNotPassForContractRules()) {
                stateView.setText(R.string.good_start_order_not_pass_for_contract_rules);
            } else {
                stateView.setText(status.getName());
            }
        }
        // Clears any left icon left over from a recycled row; only the undo and PayFail branches
        // put one back.
        stateView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        // Resets the edit label each bind, because the editable branch changes it to "modify".
        helper.setText(R.id.tv_edit, R.string.good_start_order_list_edit);

        // A frozen order hides every action regardless of status; the recording block below also
        // stays hidden for it.
        if (item.isFrozen()) {
            VisibilityHelper.setVisible(helper.getView(R.id.rl_operate), false);
            VisibilityHelper.setVisible(helper.getView(R.id.tv_delete), false);
            VisibilityHelper.setVisible(helper.getView(R.id.tv_edit), false);
            VisibilityHelper.setVisible(helper.getView(R.id.tv_submit), false);
            VisibilityHelper.setVisible(helper.getView(R.id.tv_pay), false);
        } else {
            // Saved-draft, PreCreated and SubmitFail orders can be deleted, modified and submitted
            // but not paid.
            if (item.isNeedToBeSaved() || (item.getStatus() == OrderStatus.PreCreated.getValue()) || (item.getStatus() == OrderStatus.SubmitFail.getValue())) {
                helper.addOnClickListener(R.id.tv_delete);
                helper.addOnClickListener(R.id.tv_edit);
                helper.addOnClickListener(R.id.tv_submit);
                helper.setText(R.id.tv_edit, R.string.modify);
                VisibilityHelper.setVisible(helper.getView(R.id.rl_operate), true);
                VisibilityHelper.setVisible(helper.getView(R.id.tv_delete), true);
                VisibilityHelper.setVisible(helper.getView(R.id.tv_edit), true);
                VisibilityHelper.setVisible(helper.getView(R.id.tv_submit), true);
                VisibilityHelper.setVisible(helper.getView(R.id.tv_pay), false);
            } else if (item.getStatus() == OrderStatus.NotCreated.getValue()) {
                helper.addOnClickListener(R.id.tv_delete);
                helper.addOnClickListener(R.id.tv_edit);
                VisibilityHelper.setVisible(helper.getView(R.id.rl_operate), true);
                VisibilityHelper.setVisible(helper.getView(R.id.tv_delete), true);
                VisibilityHelper.setVisible(helper.getView(R.id.tv_edit), true);
                VisibilityHelper.setVisible(helper.getView(R.id.tv_submit), false);
                VisibilityHelper.setVisible(helper.getView(R.id.tv_pay), false);
            } else if (item.isUndo()) {
                helper.addOnClickListener(R.id.tv_order_state);
                stateView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_about_red, 0, 0, 0);
                VisibilityHelper.setVisible(helper.getView(R.id.rl_operate), false);
                VisibilityHelper.setVisible(helper.getView(R.id.tv_delete), false);
                VisibilityHelper.setVisible(helper.getView(R.id.tv_edit), false);
                VisibilityHelper.setVisible(helper.getView(R.id.tv_submit), false);
                VisibilityHelper.setVisible(helper.getView(R.id.tv_pay), false);
            } else if (item.isNotPassForContractRules()) {
                VisibilityHelper.setVisible(helper.getView(R.id.rl_operate), false);
                VisibilityHelper.setVisible(helper.getView(R.id.tv_delete), false);
                VisibilityHelper.setVisible(helper.getView(R.id.tv_edit), false);
                VisibilityHelper.setVisible(helper.getView(R.id.tv_submit), false);
                VisibilityHelper.setVisible(helper.getView(R.id.tv_pay), false);
            } else if (item.getStatus() == OrderStatus.Created.getValue()) {
                helper.addOnClickListener(R.id.tv_pay);
                VisibilityHelper.setVisible(helper.getView(R.id.rl_operate), true);
                VisibilityHelper.setVisible(helper.getView(R.id.tv_delete), false);
                VisibilityHelper.setVisible(helper.getView(R.id.tv_edit), false);
                VisibilityHelper.setVisible(helper.getView(R.id.tv_submit), false);
                VisibilityHelper.setVisible(helper.getView(R.id.tv_pay), true);
            } else if (item.getStatus() == OrderStatus.PayFail.getValue()) {
                helper.addOnClickListener(R.id.tv_pay);
                helper.addOnClickListener(R.id.tv_order_state);
                stateView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_about_red, 0, 0, 0);
                VisibilityHelper.setVisible(helper.getView(R.id.rl_operate), true);
                VisibilityHelper.setVisible(helper.getView(R.id.tv_delete), false);
                VisibilityHelper.setVisible(helper.getView(R.id.tv_edit), false);
                VisibilityHelper.setVisible(helper.getView(R.id.tv_submit), false);
                VisibilityHelper.setVisible(helper.getView(R.id.tv_pay), true);
            } else {
                // Any remaining status hides the actions; a PayApplying order paid in batch mode
                // gets its own label instead of the status name.
                if (item.getStatus() == OrderStatus.PayApplying.getValue() && item.getPayType() == EPayMode.Batch.getValue()) {
                    stateView.setText(R.string.long_insurance_order_status_batch);
                }
                VisibilityHelper.setVisible(helper.getView(R.id.rl_operate), false);
                VisibilityHelper.setVisible(helper.getView(R.id.tv_delete), false);
                VisibilityHelper.setVisible(helper.getView(R.id.tv_edit), false);
                VisibilityHelper.setVisible(helper.getView(R.id.tv_submit), false);
                VisibilityHelper.setVisible(helper.getView(R.id.tv_pay), false);
            }
        }

        // The listener is registered on every row, but a tap can only happen when the view is
        // visible.
        helper.addOnClickListener(R.id.tv_need_recording);
        // If recording is needed and the order is neither frozen nor failing contract rules, the
        // operate bar is forced visible even when a status branch hid it; for example, an undone
        // order needing recording shows a bar holding only this button.
        if (item.isFrozen() || (!item.isHolderNeedRecording()) || item.isNotPassForContractRules()) {
            VisibilityHelper.setVisible(helper.getView(R.id.tv_need_recording), false);
        } else {
            VisibilityHelper.setVisible(helper.getView(R.id.rl_operate), true);
            VisibilityHelper.setVisible(helper.getView(R.id.tv_need_recording), true);
        }

        ImageView orderIconView = helper.getView(R.id.iv_order_icon);
        ImageLoaderHelper.getLoader().load(context, item.getLogo(),
                orderIconView, R.mipmap.icon_order_no, R.mipmap.icon_order_no);
        DividerHelper.applyDividers(this, pos, helper.getView(R.id.divider_container), true, true);
    }
}
