/*
 * Payment screen for one order. Order details come from Intent extras, and the screen closes at
 * once if any required value is missing. The product id picks the method: id 1 allows bank card
 * only, and any other id also offers WeChat, which starts selected. A bank-card payment is
 * confirmed in a dialog and sent through checkPayStatus. Its result comes back in showPayResult,
 * which shows success, opens SMS verification on code 10019, or shows a failure dialog. A WeChat
 * payment launches WeChat with the parameters the presenter returns, and the outcome arrives as a
 * "pay_event" that starts pollPayStatus.
 */
package com.evletix.life.tpbb.ui.module.product.pay;

import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.constants.AnalyticsUtil;
import com.app.base.data.enums.BankType;
import com.app.base.data.model.PurchaseResponseInfo;
import com.app.base.data.model.WXPay;
import com.app.base.data.model.event.PayEvent;
import com.app.base.share.WeChatHelper;
import com.app.base.ui.Router;
import com.app.base.ui.b.ClickableLinkSpan;
import com.app.base.ui.base.AppMVPActivity;
import com.app.base.ui.dialog.CustomDialog;
import com.app.base.ui.dialog.DialogAuthenticationVerification;
import com.app.base.ui.dialog.DialogSuccess;
import com.app.base.ui.widgets.ItemView;
import com.app.base.util.MoneyFormatter;
import com.app.base.util.PickerDialogHelper;
import com.evletix.life.tpbb.R;
import com.evletix.life.tpbb.a.ProtocolSpanUtils;
import com.common.library.event.EventBus;
import com.common.library.ui.mvp.MvpContract;
import com.common.library.utils.KeyboardUtils;
import com.common.library.utils.SpanUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@Route(path = "/ui/module/product/pay/pay")
public class PayActivity extends AppMVPActivity
        implements DialogAuthenticationVerification.VerificationListener, PayContract.PayViewContract, EventBus.EventCallback {

    /**
     * Package-visible because PayActivity_ViewBinding assigns these views directly.
     */
    @BindView(R.id.view_order_num)
    ItemView viewOrderNum; //保单号
    @BindView(R.id.view_insurance_name)
    ItemView viewInsuranceName; // 险种名称
    @BindView(R.id.view_pay_money)
    ItemView viewPayMoney; // 支付金额
    @BindView(R.id.rl_pay_type_wechat)
    View viewPayTypeWechat; // 微信方式
    @BindView(R.id.iv_pay_type_wechat_check)
    ImageView ivWechatCheck;  // 微信支付
    @BindView(R.id.iv_pay_type_bank_card_check)
    ImageView ivBankCardCheck; // 银行卡支付

    @BindView(R.id.ll_pay_type_bank_card_info)
    View viewBankCardInfo; // 银行卡支付方式

    @BindView(R.id.tv_cardholder)
    TextView tvCardHolder; // 持卡人
    @BindView(R.id.tv_bank_account)
    TextView tvBankAccount; // 银行开户行
    @BindView(R.id.et_bank_card_num)
    EditText etBankCardNum;
    @BindView(R.id.cb_attention)
    CheckBox cbAttention;

    /**
     * -1 when the extra is absent, which closes the screen in initData; 1 means bank card only and
     * a self policy.
     */
    private long productId;
    /**
     * A value of 10 keeps onBackPressed from opening the order list.
     */
    private int fromType;// 支付入口
    private PurchaseResponseInfo purchaseInfo;
    private PickerDialogHelper bankPicker;
    private String holderName;
    private String holderPhone; // 持卡人电话号
    /**
     * Must be nonzero. MoneyFormatter.formatYuan formats it for display.
     */
    private long price;
    private String title;
    /**
     * Set only by the bank picker; a bank-card payment is refused while this is null.
     */
    private BankType selectedBank = null; // 选中的银行

    /**
     * Created when a payment fails with code 10019; dismissed in onDestroy if it is still showing.
     */
    private DialogAuthenticationVerification authDialog; // 验证弹窗

    @Override
    protected MvpContract.Presenter createPresenter() {
        return buildPresenter();
    }

    /**
     * Kept apart from createPresenter so a subclass can supply another PayPresenterContract.
     */
    protected PayContract.PayPresenterContract buildPresenter() {
        return new PayPresenterImpl(this);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_pay;
    }

    @Override
    protected void initListener() {
        // The activity itself is the listener for all five views, so one switch in onClick handles
        // every tap.
        getView(R.id.rl_pay_type_bank_card).setOnClickListener(this);
        getView(R.id.ll_bank_account).setOnClickListener(this);
        getView(R.id.tv_pay).setOnClickListener(this);
        getView(R.id.ll_pay_attention).setOnClickListener(this);
        viewPayTypeWechat.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        productId = getIntent().getLongExtra("id", -1);
        fromType = getIntent().getIntExtra("from", 0);
        purchaseInfo = getIntent().getParcelableExtra("info");
        holderName = getIntent().getStringExtra("name");
        title = getIntent().getStringExtra("title");
        price = getIntent().getLongExtra("price", 0);
        holderPhone = getIntent().getStringExtra("phone_num");

        // Any missing value closes the screen after a toast. For example, a price of 0, an absent
        // id (-1) or an empty apply code is enough.
        if (productId == -1 || purchaseInfo == null || TextUtils.isEmpty(purchaseInfo.getOrderNo())
                || TextUtils.isEmpty(purchaseInfo.getApplyCode())
                || TextUtils.isEmpty(holderName)
                || TextUtils.isEmpty(title)
                || price == 0
                || TextUtils.isEmpty(holderPhone)) {
            toast(getString(R.string.pay_finish));
            finish();
            return;
        }

        TextView tvAttention = (TextView)getView(R.id.tv_attention);
        tvAttention.setMovementMethod(LinkMovementMethod.getInstance());
        // The agreement text carries two clickable spans: the first toggles the checkbox, the
        // second opens the agreement web page. LinkMovementMethod is needed for the spans to
        // receive clicks.
        tvAttention.setText(ProtocolSpanUtils.buildPayAttention(this, isSelfPolicy(), new ClickableLinkSpan.ClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                cbAttention.setChecked(!cbAttention.isChecked());
            }
        }, new ClickableLinkSpan.ClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                Router.build("/base/ui/web/activity")
                        .withString("url", "http://static.insurer.example/app/pay/h5/sqsm.html")
                        .withString("title", getString(R.string.pay_attention2))
                        .navigation();
            }
        }));

        int colorPrimary = ContextCompat.getColor(this, R.color.default_color_emphasize);
        viewOrderNum.setRightText(purchaseInfo.getOrderNo());
        viewInsuranceName.setRightText(title);
        tvCardHolder.setText(holderName);

        // The formatted amount is shown in the emphasis colour, followed by the currency unit in
        // the default colour.
        viewPayMoney.setRightText(new SpanUtils().append(MoneyFormatter.formatYuan(Long.valueOf(price)))
                .setForegroundColor(colorPrimary)
                .append("元")
                .create());

        // WeChat-capable products hide the bank-card form and preselect WeChat; product 1 hides
        // the WeChat row and preselects bank card.
        if (isWechatPay()) {
            viewPayTypeWechat.setVisibility(View.VISIBLE);
            viewBankCardInfo.setVisibility(View.GONE);
            ivBankCardCheck.setSelected(false);
            ivWechatCheck.setSelected(true);
        } else {
            viewPayTypeWechat.setVisibility(View.GONE);
            viewBankCardInfo.setVisibility(View.VISIBLE);
            ivBankCardCheck.setSelected(true);
            ivWechatCheck.setSelected(false);
        }

        // WeChat results come back only through this event, handled in onEvent.
        EventBus.getInstance().subscribe(this, disposables, "pay_event");
    }

    @Override
    protected void onDestroy() {
        // Releases the picker and dismisses a visible verification dialog before the window goes
        // away, so neither outlives the activity.
        if (bankPicker != null) {
            bankPicker.release();
        }

        if (authDialog != null && authDialog.isShowing()) {
            authDialog.dismiss();
        }

        super.onDestroy();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {
            case R.id.ll_bank_account:
                KeyboardUtils.hideSoftInput(this, etBankCardNum);
                showBankPicker();
                break;
            case R.id.tv_pay:
                // WeChat-capable products need either method selected; the bank-card-only product
                // needs the card option itself selected.
                if (isWechatPay()) {
                    if (!ivWechatCheck.isSelected() && !ivBankCardCheck.isSelected()) {
                        toast("请选择支付方式!");
                        return;
                    }
                } else {
                    if (!ivBankCardCheck.isSelected()) {
                        toast("请选择银行卡支付");
                        return;
                    }
                }

                // A bank-card payment needs a bank, a non-blank card number and the agreement
                // checked, in that order, before the confirm dialog appears.
                if (ivBankCardCheck.isSelected()) {// 银行卡
                    if (selectedBank == null) {
                        toast("请选择开户银行");
                        return;
                    }

                    if (TextUtils.isEmpty(etBankCardNum.getText().toString().trim())) {
                        toast(getString(R.string.pay_please_input_bank_card_num));
                        return;
                    }

                    if (!cbAttention.isChecked()) {
                        toast("请同意" + getString(R.string.pay_attention2));
                        return;
                    }

                    showConfirmDialog();
                } else if (ivWechatCheck.isSelected()) {// 微信
                    // 支付结果通过 pay_event 事件回调
                    ((PayContract.PayPresenterContract) getPresenter()).requestWxPay(purchaseInfo.getOrderNo());
                    AnalyticsUtil.trackEvent(this, "pay_wechat_" + productId);
                }

                break;
            case R.id.rl_pay_type_bank_card:
                // Choosing the card always shows the form and clears WeChat. A second tap
                // unselects the card while the form stays visible.
                viewBankCardInfo.setVisibility(View.VISIBLE); // 打开银行卡form
                ivWechatCheck.setSelected(false);
                ivBankCardCheck.setSelected(!ivBankCardCheck.isSelected());
                break;
            case R.id.rl_pay_type_wechat:
                // Choosing WeChat hides the card form and clears the card selection; a second tap
                // unselects WeChat.
                viewBankCardInfo.setVisibility(View.GONE);
                ivBankCardCheck.setSelected(false);
                ivWechatCheck.setSelected(!ivWechatCheck.isSelected());
                break;
            case R.id.ll_pay_attention:
                cbAttention.setChecked(!cbAttention.isChecked());
                break;
        }
    }

    @Override
    public void onVerificationSent(String code) {
        if (authDialog != null && authDialog.isShowing()) {
            authDialog.onCodeSent(code);
        }
    }

    @Override
    public void onSendCodeRequested(String phone) {
        // 获取手机验证码
        ((PayContract.PayPresenterContract) getPresenter()).requestVerificationCode(purchaseInfo.getOrderNo(), holderPhone, selectedBank.getCode(), etBankCardNum.getText().toString().trim());
    }

    @Override
    public void onConfirmRequested(String phone, String sentCode, String code) {
        // This is the same bank-card charge as from the confirm dialog, now carrying the phone,
        // the sent code's sequence number and the entered code.
        payByUnion(phone, sentCode, code);
    }

    @Override
    public void showPayResult(boolean result, String message, int code) {
        if (result == true && purchaseInfo != null && !TextUtils.isEmpty(purchaseInfo.getApplyCode())) {// 支付成功
            DialogSuccess dialog = new DialogSuccess(this);
            dialog.setText(R.string.pay_success);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCount(2);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    Router.build("/ui/module/product/pay/success")
                            .withParcelable("info", purchaseInfo)
                            .navigation();
                    EventBus.getInstance().postEmpty("pay_success");
                    finish();
                }
            });
            dialog.show();
        } else {// 支付失败
            if (code == 10019) {// 需要进行手机验证
                authDialog = new DialogAuthenticationVerification(this);
                authDialog.setPhone(holderPhone);
                authDialog.setVerificationListener(this);
                authDialog.show();
            } else {
                PayContract.PayPresenterContract p = (PayContract.PayPresenterContract) getPresenter();
                if (TextUtils.equals(message, "pay time out")) {
                    onBackPressed();
                } else {
                    showFailDialog(message);
                }
            }
        }
    }

    @Override
    public void showWxPay(WXPay wxPay) {
        // A null parameter object is ignored and WeChat is not launched.
        if (wxPay != null) {
            WeChatHelper.getInstance().payWithWeChat(wxPay);
        }
    }

    /**
     * Called when a subscribed event is received.
     *
     * @param event event
     */
    @Override
    public void onEvent(EventBus.Event event) {
        // Events after the activity has finished, or null events, are ignored.
        if (isFinished() || event == null) {
            return;
        }

        // On WeChat success the order status is polled through the presenter rather than trusted
        // directly. Cancel shows a fixed message, and an error falls back to the default fail
        // title.
        if (TextUtils.equals(event.getTag(), "pay_event")) {
            PayEvent payEvent = (PayEvent) event.getContent();
            if (payEvent.getType() == PayEvent.PAY_TYPE_SUCCESS) {
                PayContract.PayPresenterContract p = (PayContract.PayPresenterContract) getPresenter();
                p.pollPayStatus(purchaseInfo.getOrderNo(), 2);
            } else if (payEvent.getType() == PayEvent.PAY_TYPE_CANCEL) {
                showFailDialog("支付已取消");
            } else if (payEvent.getType() == PayEvent.PAY_TYPE_ERROR) {
                showFailDialog(null);
            }
        }
    }

    /**
     * Called twice in the verification flow: first from the confirm dialog with a null sequence
     * number and code, and again from the verification dialog with both filled in. Each call
     * records "pay_union_" plus the product id.
     */
    private void payByUnion(String phone, String sequenceNo, String code) {
        PayContract.PayPresenterContract p = (PayContract.PayPresenterContract) getPresenter();
        p.checkPayStatus(purchaseInfo.getOrderNo(), holderName, selectedBank.getCode(), etBankCardNum.getText().toString().trim(), phone, sequenceNo, code);
        AnalyticsUtil.trackEvent(this, "pay_union_" + productId);
    }

    private void showConfirmDialog() {
        CustomDialog dialog = new CustomDialog(this, false);
        dialog.setHeaderRes(R.string.pay_dialog_title);
        dialog.setPositiveButtonResWithListener(R.string.pay_dialog_btn_yes, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // The dialog is closed before the charge starts, so it cannot be confirmed twice
                // from the same dialog.
                if (dialog != null) {
                    dialog.dismiss();
                }
                payByUnion(holderPhone, null, null);
            }
        });
        dialog.show();
    }

    private void showFailDialog(String message) {
        // An empty or null message falls back to the fail title string, and the body is shown as
        // HTML.
        String msg = TextUtils.isEmpty(message) ? getString(R.string.pay_fail_title) : message;
        CustomDialog dialog = new CustomDialog(this);
        dialog.setCancelableWithListener(false, null);
        dialog.setHeaderRes(R.string.pay_fail_title);
        dialog.setBodyHtml(msg);
        dialog.setSingleButtonRes(R.string.confirm);
        dialog.show();
    }

    private void showBankPicker() {
        // The picker is created on first use and reused. A pick stores the bank in selectedBank
        // and shows its name.
        if (bankPicker == null) {
            bankPicker = new PickerDialogHelper();
        }

        bankPicker.showListPicker(this, BankType.getDefault(), new PickerDialogHelper.OnItemSelectListener<BankType>() {
            @Override
            public void onItemSelect(BankType item) {
                selectedBank = item;
                tvBankAccount.setText(item.getName());
            }
        });
    }

    /**
     * 判断是否是微信支付 true：微信支付 false：银行卡支付
     */
    private boolean isWechatPay() {
        // Only product 1 pays by bank card alone; every other id allows WeChat.
        return productId != 1L;
    }

    /**
     * Only product 1 counts as a self policy; 2, 3 and all other ids do not. The result chooses
     * the agreement text in initData.
     */
    private boolean isSelfPolicy() {
        if (productId == 1L) {
            return true;
        } else if (productId == 2L) {
            return false;
        } else if (productId == 3L) {
            return false;
        }

        return false;
    }

    @Override
    protected void onBackClick() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Unless the screen was opened with from = 10, leaving it opens the order list first.
        if (fromType != 10) {
            Router.build("/ui/module/order/list").navigation();
        }

        finish();
    }

}
