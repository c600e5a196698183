/*
 * Shows the payment screen for one order and starts payment through a presenter. initData reads
 * the order number, source and state from the intent, starts a refresh that loads the pay preview,
 * and subscribes to "modify_bank_info" events. showPayPreview stores the preview and fills the
 * rows. The next button then checks orderState before calling pay. The presenter reports back
 * through onPayResult and onLeftAmount, and bank edits from events update previewInfo and the rows
 * in place. Leaving the page runs through onBackPressed or onPaySucceed, which may open the order
 * list and then finish.
 */
package com.evletix.life.tpbb.goodstart.pay;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.data.enums.OrderStatus;
import com.common.library.utils.EmptyUtils;
import com.app.base.util.MoneyFormatter;
import com.app.base.ui.Router;
import com.app.base.ui.base.AppMVPActivity;
import com.app.base.ui.dialog.CustomDialog;
import com.app.base.ui.widgets.ItemView;
import com.evletix.life.tpbb.goodstart.R;
import com.evletix.life.tpbb.goodstart.model.BankAccountInfo;
import com.evletix.life.tpbb.goodstart.model.LeftAmountInfo;
import com.evletix.life.tpbb.goodstart.model.PayPreviewInfo;
import com.common.library.event.EventBus;
import com.common.library.ui.mvp.MvpContract;
import com.common.library.utils.AppContext;

/**
 * 支付页面
 */

@Route(path = "/goodstart/pay")
public class GoodStartPayActivity extends AppMVPActivity
        implements GoodStartPayContract.PayView, EventBus.EventListener {
    private ItemView applyCodeItem;
    private ItemView premiumItem;
    private ItemView payTypeItem;
    private ItemView payNameItem;
    private ItemView payBankItem;
    private ItemView payAccountItem;
    private TextView modifyTextView;

    /**
     * Set only by showPayPreview when it gets a non-null preview. Both click paths skip their
     * action while this is still null.
     */
    private PayPreviewInfo previewInfo;

    private String orderNo;
    /**
     * Defaults to 0 when the extra is missing. Only the value 10 stops onBackPressed from opening
     * the order list.
     */
    private int from;
    /**
     * Without an "order_state" extra the state stays Created, so the next button goes straight to
     * pay.
     */
    private int orderState = OrderStatus.Created.getValue();
    /**
     * A failure message equal to this text is shown as "still paying" instead of as a failure.
     */
    public String timeoutMessage = "pay time out";

    /**
     * The presenter gets this view for its callbacks. Every later getPresenter() call casts back
     * to PayPresenter.
     */
    protected GoodStartPayContract.PayPresenter createPresenter() {
        return new GoodStartPayPresenter(this);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_good_start_pay;
    }

    @Override
    protected void initView() {
        super.initView();
        applyCodeItem = (ItemView) getView(R.id.itemview_pay_preapply_code);
        premiumItem = (ItemView) getView(R.id.itemview_pay_preapply_premium);
        payTypeItem = (ItemView) getView(R.id.itemview_pay_type);
        payNameItem = (ItemView) getView(R.id.itemview_pay_name);
        payBankItem = (ItemView) getView(R.id.itemview_pay_bank);
        payAccountItem = (ItemView) getView(R.id.itemview_pay_account);
        modifyTextView = (TextView) getView(R.id.pay_tv_modify);
    }

    @Override
    protected void initListener() {
        super.initListener();
        modifyTextView.setOnClickListener(this);
        getView(R.id.tv_next).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // orderNo is read before autoRefresh because onRefresh passes it to loadPayPreview.
        orderNo = getIntent().getStringExtra("order_no");
        from = getIntent().getIntExtra("from", 0);
        orderState = getIntent().getIntExtra("order_state"
                , OrderStatus.Created.getValue());

        autoRefresh();
        // The subscription is bound to this activity's disposables. Only the "modify_bank_info"
        // tag is requested, and onEvent checks the tag again.
        EventBus.getInstance().register(this, disposables,
                "modify_bank_info");
    }

    @Override
    public void onRefresh() {
        ((GoodStartPayContract.PayPresenter) getPresenter()).loadPayPreview(orderNo);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        // Only Created and PayFail start a payment. Every other state shows a hint whose confirm
        // button leaves the page. For example, PayApplying shows the "paying" hint and then calls
        // onBackPressed.
        if (id == R.id.tv_next) {
            if (orderState == OrderStatus.NotCreated.getValue() ||
                    orderState == OrderStatus.PreCreated.getValue()) {
                showHintDialog("订单状态异常，请返回订单列表重试");
            } else if (orderState == OrderStatus.Created.getValue() ||
                    orderState == OrderStatus.PayFail.getValue()) {

                //--调用支付接口;
                if (previewInfo != null) {
                    ((GoodStartPayContract.PayPresenter) getPresenter()).pay(previewInfo.getOrderNo(),
                            previewInfo.getPayRealName(), previewInfo.getPayBankCode(), previewInfo.getPayBankAccount());
                }

            } else if (orderState == OrderStatus.PayApplying.getValue()) {
                showHintDialog("订单正在支付中，请返回订单列表下拉刷新支付结果");
            } else if (orderState == OrderStatus.PaySuccess.getValue()) {
                showHintDialog("订单已支付成功，请勿重复支付，请返回订单列表下拉刷新支付结果");
            } else {
                showHintDialog("订单状态异常，请返回订单列表重试");
            }
        } else if (id == R.id.pay_tv_modify) {
            // Changing the account opens the bank-account page with the current preview and
            // pageType 1. The rows here change only when a "modify_bank_info" event reaches
            // onEvent.
            CustomDialog dialog = new CustomDialog(this, false);
            dialog.setHeaderHtml("修改收款账号后需要重新完成短信验证，请确认是否修改");
            dialog.setTitleHintColor(getResources().getColor(R.color.default_color_emphasize));
            dialog.setPositiveButtonResWithListener(R.string.modify, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    if (previewInfo != null) {
                        Router.build("/goodstart/bankAccount/bankAccount_info")
                                .withParcelable("payPreview", previewInfo)
                                .withInt("pageType",1).navigation();
                    }
                }
            });
            dialog.show();
        }
    }


    @Override
    public void showPayPreview(PayPreviewInfo previewInfo) {
        if (previewInfo != null) {
            this.previewInfo = previewInfo;

            //申请编号
            applyCodeItem.setRightText(this.previewInfo.getApplyCode());

            //首期保险费
            String premium = MoneyFormatter.formatYuan(this.previewInfo.getFee());
            // The formatted yuan amount is inserted into the resource string. Html.fromHtml
            // renders any markup in that resource.
            String premiumText = String.format(getResources().getString(R.string.good_start_preapply_premium), premium);
            premiumItem.setRightText(Html.fromHtml(premiumText));

            //支付方式
            payTypeItem.setRightText("实时扣款");

            //持卡人姓名
            payNameItem.setRightText(this.previewInfo.getPayRealName());

            //收款银行
            payBankItem.setRightText(this.previewInfo.getPayBankName());

            // The stored limit is divided by 1000000.00 before display; for example, 5000000
            // becomes "5.0". String.valueOf of a double always prints at least one decimal digit.
            String strLimit = String.valueOf(this.previewInfo.getPayBankLimit()/1000000.00);
            payBankItem.setExtraText(AppContext.getContext()
                    .getString(R.string.bank_limit,strLimit));


            //收款账号
            payAccountItem.setRightText(this.previewInfo.getPayBankAccount());
        }
    }

    @Override
    public void onPayResult(int code, String message) {
        final CustomDialog dialog;
        // Code 1 is success and 3 is processing. Every other code, including an unknown one, takes
        // the failure branch.
        switch (code) {
            case 1:
                // The success dialog cannot be cancelled, so its confirm button, which calls
                // onPaySucceed, is the only way forward.
                dialog = new CustomDialog(this);
                dialog.setCancelableWithListener(false, null);
                dialog.setHeaderRes(R.string.pay_success);
                dialog.setSingleButtonResWithListener(R.string.confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        onPaySucceed();

                    }
                }).show();
                break;
            case 3:  //支付处理中
                showHintDialog("订单正在支付中，请返回订单列表下拉刷新支付结果");
                break;
            default: {
                // The failure event is posted before either dialog, so it is sent even when the
                // message matches timeoutMessage.
                EventBus.getInstance().post("order_pay_fail");
                if (TextUtils.equals(message, timeoutMessage)) {
                    showHintDialog("订单正在支付中，请返回订单列表下拉刷新支付结果");
                } else {
                    showPayFailDialog(message);
                }
                break;
            }
        }
    }


    @Override
    public void onLeftAmount(LeftAmountInfo info) {
        // A positive left amount is passed to the presenter before paying. A null or zero amount,
        // or a null info, skips that step, and pay is still issued.
        if (info != null) {
            if (info.getLeftAmount() != null && info.getLeftAmount() > 0) {
                Long amount = info.getLeftAmount();
                ((GoodStartPayContract.PayPresenter) getPresenter()).setLeftAmount(amount);
            }
        }

        ((GoodStartPayContract.PayPresenter) getPresenter()).pay(previewInfo.getOrderNo(),
                previewInfo.getPayRealName(), previewInfo.getPayBankCode(),previewInfo.getPayBankAccount());
    }


    private void showPayFailDialog(String message) {
        // An empty or null message falls back to the title text so the body is never blank.
        if (TextUtils.isEmpty(message)) {
            message = getString(R.string.pay_fail_title);
        }
        final CustomDialog dialog = new CustomDialog(this);
        dialog.setCancelableWithListener(false, null);
        dialog.setHeaderRes(R.string.pay_fail_title);
        dialog.setBodyText(message);
        dialog.setSingleButtonResWithListener(R.string.confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Confirming any hint leaves like the back key (order list, then finish); only a real success
     * posts order_pay_succeed.
     */
    private void showHintDialog(String message) {
        final CustomDialog dialog = new CustomDialog(this);
        // Because the dialog cannot be cancelled, the confirm button is the only way to close it.
        dialog.setCancelableWithListener(false, null);
        dialog.setHeaderHtml("提示");
        dialog.setBodyText(message);
        dialog.setSingleButtonResWithListener(R.string.confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onBackPressed();
            }
        }).show();
    }

    @Override
    protected void onBackClick() {
        // The toolbar back button uses the same exit logic as the system back key.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // When from is 10 the page only finishes. Any other source opens the order list first.
        if (from != 10) {
            Router.build("/goodstart/order/list")
                    .navigation();
        }
        finish();
    }

    @Override
    public void onEvent(EventBus.Event event) {
        // Events that arrive after the page has finished, or null events, are ignored.
        if (!isFinished() && event != null) {
            if (TextUtils.equals(event.getTag(), "modify_bank_info")) {
                // The bank fields are copied into previewInfo so the next pay call uses the new
                // bank code and account. Only the bank and account rows are redrawn; the holder
                // name stays as loaded.
                BankAccountInfo info = (BankAccountInfo) event.getContent();
                if (info != null) {
                    previewInfo.setPayBankName(info.getBankName());
                    previewInfo.setPayBankCode(info.getBankCode());
                    previewInfo.setPayBankAccount(info.getBankAccount());
                    previewInfo.setPayBankLimit(info.getBankLimit());

                    payBankItem.setRightText(previewInfo.getPayBankName());

                    // Uses the same limit formula as showPayPreview, so both places display the
                    // limit the same way.
                    String strLimit = String.valueOf(previewInfo.getPayBankLimit()/1000000.00);
                    payBankItem.setExtraText(AppContext.getContext()
                            .getString(R.string.bank_limit,strLimit));

                    payAccountItem.setRightText(previewInfo.getPayBankAccount());
                }
            }
        }
    }


    /**
     * Unlike onBackPressed, this always opens the order list whatever the value of from. It then
     * posts "order_pay_succeed" and closes the page.
     */
    private void onPaySucceed() {
        Router.build("/goodstart/order/list")
                .navigation();
        EventBus.getInstance().post("order_pay_succeed");
        finish();
    }
}
