/*
 * Drives the payment screen for one insurance order. It reads the order number and display options
 * from the launching intent, asks the presenter for a payment preview and fills the rows from it.
 * Tapping pay checks the launch order state and asks for confirmation. It then has the presenter
 * validate the bank account, and the answer picks one path: no verification, an in-app SMS code, a
 * reply-SMS confirmation or a bank web page. Results come back through the view callbacks and end
 * on the success page, a tip that returns to the order list, or an error dialog.
 */
package com.evletix.life.tpbb.longinsurance.pay;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.data.enums.EBankAuthMode;
import com.app.base.data.enums.OrderStatus;
import com.app.base.ui.Router;
import com.app.base.ui.base.AppMVPActivity;
import com.app.base.ui.dialog.CustomDialog;
import com.app.base.ui.dialog.DialogAuthenticationVerification;
import com.app.base.ui.dialog.DialogBankValidate;
import com.app.base.ui.widgets.ItemView;
import com.app.base.util.MoneyFormatter;
import com.evletix.life.tpbb.longinsurance.R;
import com.evletix.life.tpbb.longinsurance.data.model.BankAccountInfo;
import com.evletix.life.tpbb.longinsurance.data.model.BankValidateInfo;
import com.evletix.life.tpbb.longinsurance.data.model.PayPreviewInfo;
import com.evletix.life.tpbb.longinsurance.data.model.OrderSubmitState;
import com.common.library.event.EventBus;
import com.common.library.ui.mvp.MvpContract;
import com.common.library.utils.DensityUtils;
import com.common.library.utils.SpanUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * The activity is the listener for the SMS verification dialog, the pay and bank account view
 * callbacks and the event bus, so the presenter, the dialogs and the bank edit screen all report
 * back into this one instance.
 */
@Route(path = "/longinsurance/pay")
public class LongInsurancePayActivity extends AppMVPActivity implements DialogAuthenticationVerification.VerificationListener, PayContract.View2, EventBus.EventCallback{
    /**
     * Last preview from the server. It stays null until onPreviewLoaded gets a non-null value, and
     * while it is null the pay and modify buttons reload instead of acting. Every validation, code
     * request and payment call reads the bank account from it.
     */
    private PayPreviewInfo payPreviewInfo;
    /**
     * Read from the from extra, default 0; only the value 10 keeps back navigation from opening
     * the order list.
     */
    private int fromPage;
    /**
     * Read from the sign_type extra (default 1) and passed unchanged to bank account validation.
     */
    private int signType;
    /**
     * Set from the order_state extra and not changed by any pay result in this class, so the pay
     * button's state checks always use the launch value.
     */
    private int orderState = OrderStatus.Created.getValue();
    /**
     * Kept so that onVerifyCodeSent can hand the SMS serial number to the open dialog and
     * onDestroy can dismiss it.
     */
    private DialogAuthenticationVerification authDialog;

    /**
     * Separate factory so a subclass can return another PayContract presenter; createPresenter
     * returns its result.
     */
    protected PayContract.Presenter createPayPresenter() {
        return new PayPresenter(this);
    }

    @Override
    protected MvpContract.Presenter createPresenter() {
        return createPayPresenter();
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.long_insurance_activity_pay;
    }

    @Override
    protected void onBackClick() {
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Dismisses a verification dialog that is still showing before the activity is torn down.
        if (authDialog != null && authDialog.isShowing()) {
            authDialog.dismiss();
        }
        if (payPreviewInfo != null) {
            payPreviewInfo = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Unless the screen was opened with from 10, the order list is opened before this screen
        // finishes, so back leads there instead of to the previous screen.
        if (fromPage != 10) {
            Router.build("/longinsurance/order/list").navigation();
        }
        finish();
    }

    private ItemView viewApplyCode;
    private ItemView viewApplyPremium;
    private ItemView viewRealName;
    private ItemView viewPayType;
    private ItemView viewBankName;
    private ItemView viewBankAccount;
    private TextView tvModify;
    private TextView tvNext;

    @Override
    protected void initView() {
        super.initView();
        viewApplyCode = getView(R.id.view_pay_apply_code);
        viewApplyPremium = getView(R.id.view_pay_apply_premium);
        viewPayType = getView(R.id.view_pay_type);
        viewRealName = getView(R.id.view_pay_real_name);
        viewBankName = getView(R.id.view_pay_bank_name);
        viewBankAccount = getView(R.id.view_pay_bank_account);
        tvModify = getView(R.id.tv_pay_modify);
        tvNext = getView(R.id.tv_next);
        // The shared next button gets the pay-now label.
        tvNext.setText(R.string.pay_immediately);
    }

    @Override
    protected void initListener() {
        super.initListener();
        tvModify.setOnClickListener(this);
        tvNext.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        // Every launch option has a default: from 0, sign type 1, order state Created, underwrite
        // result 0, normal mode true.
        String orderNo = intent.getStringExtra("order_no");
        fromPage = intent.getIntExtra("from", 0);
        signType = intent.getIntExtra("sign_type", 1);
        orderState = intent.getIntExtra("order_state", OrderStatus.Created.getValue());
        int autoUnderwriteResult = intent.getIntExtra("auto_underwrite_result", 0);
        boolean isModeNormal = intent.getBooleanExtra("is_mode_normal", true);
        // Without an order number nothing can be loaded or paid. The screen shows a toast and
        // closes before the presenter gets an order number or the event subscription is made.
        if (TextUtils.isEmpty(orderNo)) {
            toast("订单异常，请稍后重试");
            finish();
            return;
        }
        ((PayContract.Presenter)getPresenter()).setOrderNo(orderNo);

        // Labels depend on the mode flag, and the underwrite result can disable pay and hide the
        // modify link before any preview arrives.
        setPayLabels(isModeNormal);
        setAutoUnderwriteResult(autoUnderwriteResult);
        autoRefresh();
        // Listens for the modify_bank_info event, tied to the activity's disposables, so onEvent
        // receives the account edited on the bank account screen.
        EventBus.getInstance().subscribe(this, disposables, "modify_bank_info");
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        super.onClick(v);
        int id = v.getId();
        // Pay acts only once a preview is cached, because every later step reads the bank account
        // from it; otherwise it just reloads.
        if (id == R.id.tv_next) {
            if (payPreviewInfo == null) {
                autoRefresh();
                return;
            }
            // Only Created and PayFail lead to the confirmation dialog. The paying, paid,
            // pre-order and unknown states show a tip whose confirm opens the order list.
            if (orderState == OrderStatus.NotCreated.getValue() || orderState == OrderStatus.PreCreated.getValue()) {
                showTipsDialog(getString(R.string.tips), getString(R.string.long_insurance_order_status_abnormal));
            } else if (orderState == OrderStatus.Created.getValue() || orderState == OrderStatus.PayFail.getValue()) {
                showPayConfirmDialog();
            } else if (orderState == OrderStatus.PayApplying.getValue()) {
                showTipsDialog(getString(R.string.tips), getString(R.string.long_insurance_state_paying));
            } else if (orderState == OrderStatus.PaySuccess.getValue()) {
                showTipsDialog(getString(R.string.tips), getString(R.string.long_insurance_order_status_success_not_again));
            } else {
                showTipsDialog(getString(R.string.tips), getString(R.string.long_insurance_order_status_abnormal));
            }
        } else if (id == R.id.tv_pay_modify) {
            // Modify also needs the preview, because it is passed to the bank account screen.
            if (payPreviewInfo == null) {
                autoRefresh();
                return;
            }
            showModifyBankDialog();
        }
    }

    @Override
    public void onRefresh() {
        ((PayContract.Presenter)getPresenter()).loadPayPreview();
    }

    @Override
    public void onPreviewLoaded(PayPreviewInfo payPreviewInfo) {
        // A null preview, which the presenter sends when loading fails, only ends the refresh and
        // keeps the earlier preview and rows.
        refreshComplete();
        if (payPreviewInfo != null) {
            this.payPreviewInfo = payPreviewInfo;
            viewApplyCode.setRightText(this.payPreviewInfo.getApplyCode());
            viewApplyPremium.setRightText(MoneyFormatter.formatYuan(this.payPreviewInfo.getFee()));
            viewRealName.setRightText(this.payPreviewInfo.getPayRealName());
            showPreviewInfo(this.payPreviewInfo);
        }
    }

    @Override
    public void onPayResult(int result, String message) {
        // Results 1 and 99 both open the success page with the preview's pay type. The presenter
        // sends 99 when a payment that is not real time is still pending, so those payments land
        // there too.
        if (result == 1) {
            Router.build("/longinsurance/pay/success").withInt("type", payPreviewInfo.getPayType()).navigation();
            finish();
        } else if (result == 99) {
            Router.build("/longinsurance/pay/success").withInt("type", payPreviewInfo.getPayType()).navigation();
            finish();
        } else if (result == 3) {
            showTipsDialog(getString(R.string.tips), getString(R.string.long_insurance_state_paying));
        } else {
            // A polling timeout is shown as still paying, not as failed, using the tip that
            // returns to the order list; any other message goes to the fail dialog.
            if (TextUtils.equals(message, PayContract.View2.PAY_TIME_OUT)) {
                showTipsDialog(getString(R.string.tips), getString(R.string.long_insurance_state_paying));
            } else {
                showPayFailDialog(message);
            }
        }
    }

    @Override
    public void onBankValidated(BankValidateInfo validateInfo) {
        // A null answer is ignored and leaves the user on the screen. When validation is needed,
        // the auth mode string picks the dialog; an unrecognised mode pays as if no validation
        // were needed.
        if (validateInfo == null) {
            return;
        }
        if (!validateInfo.isNeedValidate()) {
            payWithoutAuth();
        } else {
            if (TextUtils.equals(validateInfo.getAuthMode(), EBankAuthMode.SMS.getValue())) {
                showSmsAuthDialog();
            } else if (TextUtils.equals(validateInfo.getAuthMode(), EBankAuthMode.REPLY_SMS.getValue())) {
                showReplySmsValidate();
            } else if (TextUtils.equals(validateInfo.getAuthMode(), EBankAuthMode.JUMP.getValue())) {
                showJumpBankValidate(validateInfo.getBankUrl());
            } else {
                payWithoutAuth();
            }
        }
    }

    @Override
    public void onVerifyCodeSent(String phone, String authMode, String authSerialNo) {
        // For SMS, the serial number goes to the verification dialog only while it is showing. For
        // REPLY_SMS, an empty serial number does nothing; otherwise a toast appears and the user
        // is asked to confirm after replying to the message.
        if (TextUtils.equals(EBankAuthMode.SMS.getValue(), authMode)) {
            if (authDialog != null && authDialog.isShowing()) {
                authDialog.onCodeSent(authSerialNo);
            }
        } else if (TextUtils.equals(EBankAuthMode.REPLY_SMS.getValue(), authMode)) {
            if (!TextUtils.isEmpty(authSerialNo)) {
                toast(getString(R.string.default_send_msg_suss));
                showReplySmsConfirm(phone, authSerialNo);
            }
        }

    }

    @Override
    public void onBankCardVerified(boolean success, String message) {
        // A verified card leads to the same payment call as the no-verification path; a failure
        // shows the message in an error dialog and stays on the screen.
        if (success) {
            // 支付
            payWithoutAuth();
        } else {
            showErrorDialog("错误", message);
        }
    }

    @Override
    public void onSendCodeRequested(String phone) {
        // Called by the verification dialog to request a code for the phone it holds.
        confirmSmsAuth(phone, EBankAuthMode.SMS.getValue());
    }

    @Override
    public void onConfirmRequested(String phone, String sentCode, String code) {
        // The mode is always SMS here.
        payWithAuth(EBankAuthMode.SMS.getValue(), phone, sentCode, code);
    }

    private void showModifyBankDialog() {
        // Confirming opens the bank account screen with the preview and pageType 1; the edited
        // account comes back through the modify_bank_info event.
        CustomDialog dialog = new CustomDialog(this, false);
        dialog.setHeaderRes(R.string.long_insurance_modify_bank_account_tip);
        dialog.setPositiveButtonTextColor(getResources().getColor(R.color.default_color_emphasize));
        dialog.setPositiveButtonResWithListener(R.string.modify, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                dialog.dismiss();
                if (payPreviewInfo != null) {
                    Router.build("/longinsurance/bank_account/info")
                            .withParcelable("payPreview", payPreviewInfo)
                            .withInt("pageType", 1).navigation();
                }
            }
        });
        dialog.show();
    }

    private void showPayFailDialog(String message) {
        // An empty message falls back to the fail title, so the body is never blank.
        if (TextUtils.isEmpty(message)) {
            message = getString(R.string.pay_fail_title);
        }
        final CustomDialog dialog = new CustomDialog(this);
        dialog.setCancelableWithListener(false, null);
        dialog.setHeaderRes(R.string.pay_fail_title);
        dialog.setBodyHtml(message);
        dialog.setSingleButtonRes(R.string.confirm);
        dialog.show();
    }

    private void showTipsDialog(String title, String message) {
        final CustomDialog dialog = new CustomDialog(this);
        dialog.setCancelableWithListener(false, null);
        if (!TextUtils.isEmpty(title)) {
            dialog.setHeaderHtml(title);
        }
        dialog.setBodyHtml(message);
        dialog.setSingleButtonResWithListener(R.string.confirm, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                dialog.dismiss();
                // Confirming any tip leaves this screen for the order list.
                goToOrderList();
            }
        }).show();
    }

    private void showErrorDialog(String header, String message) {
        CustomDialog dialog = new CustomDialog(this);
        if (!TextUtils.isEmpty(header)) {
            dialog.setHeaderHtml(header);
        }
        dialog.setBodyHtml(message);
        dialog.setSingleButtonRes(R.string.confirm);
        dialog.show();
    }

    private void showSmsAuthDialog() {
        // A new dialog is made on each SMS validation and replaces the one held in authDialog; it
        // shows the holder phone from the preview.
        authDialog = new DialogAuthenticationVerification(this);
        authDialog.setPhone(payPreviewInfo.getHolderPhone());
        authDialog.setVerificationListener(this);
        authDialog.show();
    }

    private void showJumpBankValidate(final String bankUrl) {
        final DialogBankValidate dialog = new DialogBankValidate(this);
        dialog.showBankInfo(payPreviewInfo.getPayBankName(), payPreviewInfo.getPayBankAccount());
        dialog.show();
        // The listener is set after show. Submit opens the bank URL in the web activity and leaves
        // the dialog open; complete closes it and verifies the card in JUMP mode with no phone,
        // serial number or code.
        dialog.setValidateListener(new DialogBankValidate.ValidateListener() {
            @Override
            public void onSubmit(String result) {
                Router.build("/base/ui/web/activity").withString("url", bankUrl).navigation();
            }

            @Override
            public void onComplete() {
                dialog.dismiss();
                payWithAuth(EBankAuthMode.JUMP.getValue(), null, null, null);
            }
        });
    }

    private void showReplySmsValidate() {
        final DialogBankValidate dialog = new DialogBankValidate(this);
        dialog.showSmsVerify(payPreviewInfo.getPayBankName(), payPreviewInfo.getPayBankAccount(), payPreviewInfo.getHolderPhone());
        dialog.show();
        dialog.setValidateListener(new DialogBankValidate.ValidateListener() {
            @Override
            public void onSubmit(String result) {
                // The submitted text is used as the phone number in the REPLY_SMS code request;
                // onComplete does nothing on this path.
                dialog.dismiss();
                // 发送短信验证码
                confirmSmsAuth(result, EBankAuthMode.REPLY_SMS.getValue());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * The phone and the auth serial number come from onVerifyCodeSent. They go to verifyBankCard as
     * phoneNo and sequenceNo. The confirm button dismisses this dialog.
     */
    private void showReplySmsConfirm(String phone, String authSerialNo) {
        final CustomDialog dialog = new CustomDialog(this, false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setBodyHtmlRes(R.string.dialog_bank_validate_reply_sms_confirm_body);
        dialog.setNegativeButtonTextColor(ContextCompat.getColor(this, R.color.default_color_guide));
        dialog.setNegativeButtonRes(R.string.dialog_bank_validate_reply_sms_confirm_btn_1);
        dialog.setPositiveButtonTextColor(ContextCompat.getColor(this, R.color.default_color_guide));
        dialog.setPositiveButtonResWithListener(R.string.dialog_bank_validate_reply_sms_confirm_btn_2, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                dialog.dismiss();
                // 支付
                payWithAuth(EBankAuthMode.REPLY_SMS.getValue(), phone, authSerialNo, null);
            }
        });
        dialog.show();
    }

    private void showPayConfirmDialog() {
        final CustomDialog dialog = new CustomDialog(this, false);
        dialog.setCanceledOnTouchOutside(false);
        // The body text depends on whether the preview says payment is real time or batch.
        if (payPreviewInfo.isPayRealTime()) {
            dialog.setBodyHtmlRes(R.string.long_insurance_pay_confirm_body_real_time);
        } else {
            dialog.setBodyHtmlRes(R.string.long_insurance_pay_confirm_body_batch);
        }
        dialog.setNegativeButtonRes(R.string.cancel);
        dialog.setPositiveButtonTextColor(ContextCompat.getColor(this, R.color.default_color_guide));
        dialog.setPositiveButtonResWithListener(R.string.confirm, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                dialog.dismiss();
                doPay();
            }
        });
        dialog.show();
    }

    /**
     * Starts the pay chain; the answer arrives in onBankValidated.
     */
    private void doPay() {
        ((PayContract.Presenter)getPresenter()).validateBankAccount(signType, payPreviewInfo.toBankAccountInfo());
    }

    /**
     * Every verification path ends here; the outcome arrives in onBankCardVerified.
     */
    private void payWithAuth(String authMode, String phoneNo, String sequenceNo, String verifyCode) {
        ((PayContract.Presenter)getPresenter()).verifyBankCard(authMode, phoneNo, sequenceNo, verifyCode, payPreviewInfo.toBankAccountInfo());
    }

    private void confirmSmsAuth(String phone, String authMode) {
        ((PayContract.Presenter)getPresenter()).sendVerifyCode(phone, authMode, payPreviewInfo.toBankAccountInfo());
    }

    /**
     * Submits payment for the order with the preview's pay type, which decides whether the
     * presenter polls; the outcome arrives in onPayResult.
     */
    private void payWithoutAuth() {
        ((PayContract.Presenter)getPresenter()).queryPayStatus(payPreviewInfo.getPayType());
    }

    private void setPayLabels(boolean isModeNormal) {
        if (isModeNormal) {
            viewApplyCode.setLeftText(R.string.order_apply_code);
            viewApplyPremium.setLeftText(R.string.pay_first_premium);
        } else {
            viewApplyCode.setLeftText(R.string.order_pre_apply_code);
            viewApplyPremium.setLeftText(R.string.pay_pre_premium);
        }
    }

    private void setAutoUnderwriteResult(int result) {
        TextView tvPass = getView(R.id.tv_pass_tips);
        TextView tvNotPass = getView(R.id.tv_not_pass_tips);
        // Blocking results disable pay and hide modify. The two tips-to-pay results show a
        // two-line styled warning but allow pay. The three YUN_BAO results and any unlisted value
        // just enable both, and only PASS shows the pass tip.
        switch (result) {
            case OrderSubmitState.AUTO_UNDERWRITE_RESULT_PASS:
                tvPass.setVisibility(View.VISIBLE);
                tvNext.setEnabled(true);
                tvModify.setVisibility(View.VISIBLE);
                break;
            case OrderSubmitState.AUTO_UNDERWRITE_RESULT_NOT_PASS_BLOCK_WITH_TIPS:
                tvNotPass.setVisibility(View.VISIBLE);
                tvNext.setEnabled(false);
                tvModify.setVisibility(View.GONE);
                break;
            case OrderSubmitState.AUTO_UNDERWRITE_RESULT_NOT_PASS_TIPS_TO_PAY:
            case OrderSubmitState.AUTO_UNDERWRITE_RESULT_NOT_PASS_TIPS_TO_PAY2:
                // The first line is drawn at size 16, the second at size 14 with a 20dp leading
                // margin, both in the emphasis color.
                int color = ContextCompat.getColor(this, R.color.default_color_emphasize);
                tvNotPass.setVisibility(View.VISIBLE);
                tvNotPass.setText(new SpanUtils()
                        .appendLine(getString(R.string.pay_not_pass_tips_1))
                        .setForegroundColor(color)
                        .setFontSize(16, true)
                        .append(getString(R.string.pay_not_pass_tips_2))
                        .setForegroundColor(color)
                        .setFontSize(14, true)
                        .setLeadingMargin(DensityUtils.dp2px(20f), 0)
                        .create());
                tvNext.setEnabled(true);
                tvModify.setVisibility(View.VISIBLE);
                break;
            case OrderSubmitState.AUTO_UNDERWRITE_RESULT_NOT_PASS_TIPS_TO_ORDER_LIST:
                tvNotPass.setVisibility(View.VISIBLE);
                tvNotPass.setText(R.string.pay_not_pass_tips_3);
                tvNext.setEnabled(false);
                tvModify.setVisibility(View.GONE);
                break;
            case OrderSubmitState.AUTO_UNDERWRITE_RESULT_PASS_FOR_YUN_BAO_6:
            case OrderSubmitState.AUTO_UNDERWRITE_RESULT_PASS_FOR_YUN_BAO_7:
            case OrderSubmitState.AUTO_UNDERWRITE_RESULT_PASS_FOR_YUN_BAO_9:
                tvNext.setEnabled(true);
                tvModify.setVisibility(View.VISIBLE);
                break;
            default:
                tvNext.setEnabled(true);
                tvModify.setVisibility(View.VISIBLE);
                break;
        }
    }


    private void showPreviewInfo(PayPreviewInfo payPreviewInfo) {
        viewPayType.setRightText(payPreviewInfo.getPayTypeName());
        viewBankName.setRightText(payPreviewInfo.getPayBankName());
        // The limit is divided by 1,000,000 and turned into a double string: 5000000 gives 5.0 and
        // 2500000 gives 2.5, which is then placed in the hint.
        String format = payPreviewInfo.getPayBankLimit() / 1000000d + "";
        viewBankName.setExtraText(getString(R.string.bank_account_limit_hint, format));
        viewBankAccount.setRightText(payPreviewInfo.getPayBankAccount());
    }


    private void goToOrderList() {
        Router.build("/longinsurance/order/list").navigation();
        finish();
    }

    @Override
    public void onEvent(EventBus.Event event) {
        // Events that arrive after the activity has finished, null events and other tags are
        // ignored.
        if (isFinished()) {
            return;
        }

        if (event == null) {
            return;
        }

        if (TextUtils.equals(event.getTag(), "modify_bank_info")) {
            // A null account leaves the preview unchanged. Otherwise the bank fields and pay type
            // are copied into the cached preview, so later validation and payment use the edited
            // account, and the bank rows are redrawn.
            BankAccountInfo accountInfo = (BankAccountInfo) event.getContent();
            if (accountInfo == null) {
                return;
            }
            payPreviewInfo.setPayBankName(accountInfo.getBankName());
            payPreviewInfo.setPayBankCode(accountInfo.getBankCode());
            payPreviewInfo.setPayBankAccount(accountInfo.getBankAccount());
            payPreviewInfo.setPayBankLimit(accountInfo.getBankLimit());
            payPreviewInfo.setPayType(accountInfo.getPayType());
            showPreviewInfo(payPreviewInfo);
        }
    }
}
