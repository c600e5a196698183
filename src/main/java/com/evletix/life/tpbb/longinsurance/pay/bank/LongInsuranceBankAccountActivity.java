/*
 * Collects the payment method, paying bank and account number for an insurance order, either while
 * filling in a new order (pageType other than 1) or while changing the bank details of an existing
 * one (pageType 1). Every UI setter writes into the single mBankAccount model. In new-order mode
 * that model is the same object as the order detail's bank account. Picking a pay type loads the
 * banks for that type through the presenter. Submission runs validate, then the limit check, then
 * checkAccountAndSubmit and submitBankAccount. The presenter's validation result picks an
 * authentication route before submitRequest saves or modifies the account, and a saved account
 * ends at the preview page.
 */
package com.evletix.life.tpbb.longinsurance.pay.bank;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.account.InsuredInfoValidator;
import com.app.base.data.enums.EBankAuthMode;
import com.app.base.data.enums.EPayMode;
import com.app.base.data.enums.EditStatus;
import com.app.base.data.model.ConfirmInfo;
import com.app.base.ui.Router;
import com.app.base.ui.b.ClickableLinkSpan;
import com.app.base.ui.base.AppMVPActivity;
import com.app.base.ui.dialog.CustomDialog;
import com.app.base.ui.dialog.DialogAuthenticationVerification;
import com.app.base.ui.dialog.DialogBankValidate;
import com.app.base.ui.dialog.confirm.DialogConfirm;
import com.app.base.ui.dialog.confirm.DialogConfirmInfoAdapter;
import com.app.base.ui.dialog.dialoglist.DialogList;
import com.app.base.ui.dialog.dialoglist.EditInputDialog;
import com.app.base.ui.dialog.dialoglist.SimpleCenterDialogListAdapter;
import com.app.base.ui.widgets.CountDownTextView;
import com.app.base.ui.widgets.ItemView;
import com.app.base.util.BitmapHelper;
import com.app.base.util.PickerDialogHelper;
import com.evletix.life.tpbb.longinsurance.R;
import com.evletix.life.tpbb.longinsurance.data.file.AttentionSpanBuilder;
import com.evletix.life.tpbb.longinsurance.data.model.BankAccountInfo;
import com.evletix.life.tpbb.longinsurance.data.model.BankValidateInfo;
import com.evletix.life.tpbb.longinsurance.data.model.InsuranceProductInfo;
import com.evletix.life.tpbb.longinsurance.data.model.LongInsuranceBankInfo;
import com.evletix.life.tpbb.longinsurance.data.model.LongInsuranceOrderDetailInfo;
import com.evletix.life.tpbb.longinsurance.data.model.PayPreviewInfo;
import com.evletix.life.tpbb.longinsurance.data.model.PayTypeInfo;
import com.evletix.life.tpbb.longinsurance.data.model.SaveBankAccountResponse;
import com.common.library.event.EventBus;
import com.common.library.ui.base.SimpleTextWatcher;
import com.common.library.ui.mvp.MvpContract;
import com.common.library.ui.widgets.recyclerview.decoration.DividerDecoration;
import com.common.library.utils.KeyboardUtils;
import com.common.library.utils.idcard.ValidationException;
import com.kernal.OCRHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the presenter's view and as the listener for the SMS verification dialog and the account
 * input dialog, so presenter results and dialog events all arrive as callbacks on this activity.
 */
@Route(path = "/longinsurance/bank_account/info")
public class LongInsuranceBankAccountActivity extends AppMVPActivity
        implements DialogAuthenticationVerification.VerificationListener, EditInputDialog.InputListener,
        BankCardContract.BankCardView {

    /**
     * Form rows that show the model's values; setters below always update the model first and then
     * the row.
     */
    private ItemView viewPayType;
    private ItemView viewRealName;
    private ItemView viewBankName;
    private ItemView viewBankAccount;
    private ItemView viewPhone;
    /**
     * SMS code box used only in modify mode; submitBankAccount and submitRequest both refuse to
     * continue while it is empty.
     */
    private EditText etMsgCode;
    /**
     * Its countdown flag blocks repeated send taps until onSmsCodeVerified clears it.
     */
    private CountDownTextView tvSendMsgCode;
    private LinearLayout phoneLayout;

    private TextView tvLimitQuery;
    private CheckBox cbAttention;
    private TextView tvAttention;

    /**
     * Set only in new-order mode; it stays null in modify mode, which makes isESignAllowed false
     * there.
     */
    private LongInsuranceOrderDetailInfo orderDetail;
    /**
     * Pay types are fetched on the first tap of the pay type row and then reused for later taps.
     */
    private ArrayList<PayTypeInfo> payTypes;
    /**
     * Banks for the current pay type; the list is cleared when the pay type changes so the next
     * bank pick reloads it.
     */
    private ArrayList<LongInsuranceBankInfo> bankList;

    //选项/输入对话框
    private EditInputDialog accountInputDialog;

    /**
     * Value 1 selects modify mode (see isModifyMode); it is read from the intent in initData
     * before anything checks the mode.
     */
    private int pageType = 0;

    /**
     * Created on the first bank picker display and released in onDestroy.
     */
    private PickerDialogHelper bankListHelper;
    /**
     * Shared form model; in new-order mode later edits reach the order through this same object,
     * and onDestroy sets it to null.
     */
    private BankAccountInfo mBankAccount;
    /**
     * 是否手动点击付款银行
     */
    private boolean bankNameClicked;

    /**
     * Row to preselect in the pay type dialog; -1 means none, and it is updated from the saved pay
     * type and on each selection.
     */
    private int payTypePosition = -1;

    @Override
    protected MvpContract.Presenter createPresenter() {
        // Goes through newPresenter so the presenter type can be overridden in one place.
        return newPresenter();
    }

    @Override
    protected boolean hasCloseAllIcon() {
        return true;
    }

    @Override
    protected void onCloseAllClick(View view) {
        // Before leaving, posts the "order_need_to_save" event so listeners can store the order,
        // then finishes this screen.
        final CustomDialog dialog = new CustomDialog(this, false);
        dialog.setHeaderRes(R.string.close_all_title);
        dialog.setBodyHtmlRes(R.string.close_all_body);
        dialog.setPositiveButtonResWithListener(R.string.close_all_confirm_close_all, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                EventBus.getInstance().postEmpty("order_need_to_save");
                finish();
            }
        }).show();
    }

    protected BankCardContract.BankCardPresenter newPresenter() {
        return new BankCardPresenterImpl(this);
    }

    /**
     * 1 for the paper-sign and confirm buttons, 2 for e-sign; it is passed to the presenter and
     * stored on the order in goToPreview.
     */
    private int signType;
    /**
     * Order total compared with the bank limit in validate; a value of 0 or less skips the limit
     * check.
     */
    private long premium;
    /**
     * Holder phone, used for the SMS code in modify mode and for the bank verification dialogs.
     */
    private String phone;

    /**
     * Kept so onVerifyCodeSent can hand the sequence number to the open dialog and onDestroy can
     * dismiss it.
     */
    private DialogAuthenticationVerification authDialog;

    @Override
    protected int getContentViewResId() {
        return R.layout.long_insurance_activity_bank_account_info;
    }

    @Override
    protected void initView() {
        super.initView();
        viewPayType = (ItemView) getView(R.id.view_pay_type);
        viewRealName = (ItemView) getView(R.id.view_real_name);
        viewBankName = (ItemView) getView(R.id.view_bank_name);
        viewBankAccount = (ItemView) getView(R.id.view_bank_account);
        viewPhone = (ItemView) getView(R.id.view_phone);
        etMsgCode = (EditText) getView(R.id.et_msg_code);
        tvSendMsgCode = (CountDownTextView) getView(R.id.tv_send_verification_code);
        phoneLayout = (LinearLayout) getView(R.id.ll_phone);

        tvLimitQuery = (TextView) getView(R.id.tv_limit_query);
        cbAttention = (CheckBox) getView(R.id.cb_agree);
        tvAttention = (TextView) getView(R.id.tv_protocol_attention);

        // Account field accepts digits only, at most 21 characters.
        viewBankAccount.getRightEditView().setInputType(InputType.TYPE_CLASS_NUMBER);
        viewBankAccount.getRightEditView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(21)});

        // Without LinkMovementMethod the clickable spans in the statement text would not receive
        // taps.
        tvAttention.setMovementMethod(LinkMovementMethod.getInstance());
        tvAttention.setText(AttentionSpanBuilder.buildInsuredAttention(this,
                new ClickableLinkSpan.ClickListener() {
                    @Override
                    public void onClick(View view) {
                        // First link toggles the agreement box, so tapping the text works like
                        // tapping the box.
                        cbAttention.setChecked(!cbAttention.isChecked());
                    }
                },
                new ClickableLinkSpan.ClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Second link opens the statement page in the shared web activity.
                        Router.build("/base/ui/web/activity")
                                .withString("url", "http://img.insurer.example/app/open/web/index.html#/detail")
                                .withString("title", getString(R.string.pay_attention2)).navigation();
                    }
                }));
    }

    @Override
    protected void initListener() {
        super.initListener();
        viewPayType.setOnClickListener(this);
        viewBankName.setOnClickListener(this);

        tvLimitQuery.setOnClickListener(this);
        tvSendMsgCode.setOnClickListener(this);

        getView(R.id.tv_ocr_bank).setOnClickListener(this);

        getView(R.id.tv_sign_paper).setOnClickListener(this);
        getView(R.id.tv_sign_e).setOnClickListener(this);
        getView(R.id.tv_next).setOnClickListener(this);

        // Keeps the model in step with typing, with spaces removed; for example "6222 0201" is
        // stored as "62220201". The null check covers edits after onDestroy has cleared the model.
        viewBankAccount.getRightEditView().addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (mBankAccount != null) {
                    String bankCard = s.toString().replace(" ", "");
                    mBankAccount.setBankAccount(bankCard);
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // Must be read first, because isModifyMode and everything after it depend on it.
        pageType = getIntent().getIntExtra("pageType", 0);
        String realName;
        if (isModifyMode()) { /*修改模式*/
            // Modify mode builds a blank model from the preview data, shows the single confirm
            // button and the phone/SMS row, and hides the e-sign bar and close-all icon.
            PayPreviewInfo info = getIntent().getParcelableExtra("payPreview");
            if (info == null) {
                toast("信息有误");
                finish();
                return;
            }
            setCenterTitle(getString(R.string.good_start_modify_bank_title));
            getView(R.id.ll_bank_account_bottom_e_sign).setVisibility(View.GONE);
            getView(R.id.rl_common_next).setVisibility(View.VISIBLE);
            ((TextView) getView(R.id.tv_next)).setText(R.string.confirm);
            toolbar.getCloseAll().setVisibility(View.GONE);

            mBankAccount = new BankAccountInfo();
            realName = info.getPayRealName();
            premium = info.getFee();
            phone = info.getHolderPhone();
            ((BankCardContract.BankCardPresenter) getPresenter()).setOrderNo(info.getOrderNo());
            phoneLayout.setVisibility(View.VISIBLE);
            viewPhone.setRightText(phone);
        } else {
            orderDetail = getIntent().getParcelableExtra("detail");
            // Any missing holder, scheme or order number, or a scheme that fails isLegal, ends the
            // screen before any field is used.
            if (orderDetail == null
                    || orderDetail.getHolder() == null
                    || orderDetail.getScheme() == null
                    || TextUtils.isEmpty(orderDetail.getOrderNo())
                    || !orderDetail.getScheme().isLegal()) {
                toast("信息有误");
                finish();
                return;
            }

            getView(R.id.rl_common_next).setVisibility(View.GONE);
            getView(R.id.ll_bank_account_bottom_e_sign).setVisibility(View.VISIBLE);

            // The e-sign button is put in the selected state when e-sign is not allowed for the
            // product; tapping it then only explains why.
            if (!isESignAllowed()) {
                getView(R.id.tv_sign_e).setSelected(true);
            } else {
                getView(R.id.tv_sign_e).setSelected(false);
            }

            mBankAccount = orderDetail.getBankAccount();
            realName = orderDetail.getHolder().getRealName();
            phone = orderDetail.getHolder().getPhone();
            premium = orderDetail.getScheme().getTotalFee();
            ((BankCardContract.BankCardPresenter) getPresenter()).setOrderNo(orderDetail.getOrderNo());
        }

        // Restores saved values: bank name and limit, account number, pay type position, and a
        // checked agreement box when a bank code was already stored.
        if (mBankAccount != null) {
            setBankNameAndLimit(mBankAccount.getBankName(), mBankAccount.getBankLimit());
            setBankAccount(mBankAccount.getBankAccount());
            payTypePosition = EPayMode.getPosition(mBankAccount.getPayType());
            if (!TextUtils.isEmpty(mBankAccount.getBankCode())) {
                cbAttention.setChecked(true);
            }
        } else {
            // Only new-order mode reaches this branch, because modify mode has already created the
            // model; attaching it keeps the order and this screen on the same object.
            mBankAccount = new BankAccountInfo();
            orderDetail.setBankAccount(mBankAccount);
        }
        // Runs in both modes so the pay type row and real name always reflect the model, even when
        // they are empty.
        setPayTypeInfo(mBankAccount.getPayType(), mBankAccount.getPayTypeName());
        setRealName(realName);
    }

    private void setRealName(String realName) {
        mBankAccount.setRealName(realName);
        viewRealName.setRightText(mBankAccount.getRealName());
    }

    private void setBankNameAndLimit(String bankName, long bankLimit) {
        mBankAccount.setBankName(bankName);
        mBankAccount.setBankLimit(bankLimit);
        viewBankName.setRightText(mBankAccount.getBankName());
        // Limit shown divided by 1,000,000; for example 2,500,000 becomes "2.5" in the hint. A
        // limit of 0 or less clears the hint.
        if (mBankAccount.getBankLimit() > 0) {
            String quota = String.valueOf(mBankAccount.getBankLimit() / 1000000d);
            viewBankName.setExtraText(getString(R.string.bank_account_limit_hint, quota));
        } else {
            viewBankName.setExtraText(null);
        }
    }

    private void setBankAccount(String bankCard) {
        mBankAccount.setBankAccount(bankCard);
        viewBankAccount.setRightText(mBankAccount.getBankAccount());
    }

    private void setPayTypeInfo(int payType, String payName) {
        mBankAccount.setPayType(payType);
        viewPayType.setRightText(payName);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.view_pay_type) {
            // On the first tap the presenter loads the pay types and calls showPayTypes, which
            // opens the dialog; later taps open it straight away.
            if (payTypes == null || payTypes.isEmpty()) {
                ((BankCardContract.BankCardPresenter) getPresenter()).loadPayTypes();
                return;
            }
            showPayTypeDialog(payTypes);

        } else if (id == R.id.view_bank_name) {
            // Flag set before the check; it stays true only when the list must be fetched first,
            // and showBankList passes it to the picker helper. When the list is already cached it
            // is reset before the picker opens.
            bankNameClicked = true;
            if (ensureBankListLoaded(false, null, null)) {
                bankNameClicked = false;
                showBankList(bankList);
            }

        } else if (id == R.id.view_bank_account) {
            showAccountInputDialog();

        } else if (id == R.id.tv_limit_query) {//额度查询
            Router.build("/base/ui/web/activity")
                    .withString("url", "http://img.insurer.example/app/open/web/index.html#/quota")
                    .withString("title", getString(R.string.long_insurance_bank_limit_query)).navigation();

        } else if (id == R.id.tv_send_verification_code) {
            // Ignores taps during a countdown or without a phone, and sets the flag before the
            // request so a quick second tap cannot send twice.
            if (tvSendMsgCode.isCountDowning()) {
                return;
            }
            if (TextUtils.isEmpty(phone)) {
                toast("手机号码错误");
                return;
            }
            tvSendMsgCode.setCountDowning(true);
            ((BankCardContract.BankCardPresenter) getPresenter()).verifySmsCode(phone);

        } else if (id == R.id.tv_next || id == R.id.tv_sign_paper) {
            // The modify-mode confirm button and paper signing share sign type 1 and the same
            // validation chain.
            signType = 1;
            validate();

        } else if (id == R.id.tv_sign_e) { // E签
            if (isESignAllowed()) {
                signType = 2;
                validate();

            } else {
                showMessageDialog(getString(R.string.long_insurance_dialog_has_no_e_sign_title),
                        getString(R.string.long_insurance_dialog_has_no_e_sign_content));
            }

        } else if (id == R.id.tv_ocr_bank) { // 识别银行卡
            // Request code 10004 is matched in onActivityResult to read the recognised card.
            OCRHelper.startOCRForBank(LongInsuranceBankAccountActivity.this, 10004);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result shows the cancel tip whatever the request code, because it is checked
        // before the request code.
        if (resultCode == RESULT_CANCELED) {
            toast(getString(R.string.ocr_cancel_tip));
            return;
        }
        if (data == null || resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 10004) {
            // Spaces are stripped from the recognised number. If the bank list is cached the
            // confirm dialog opens now; otherwise the presenter loads the list and its
            // showBankList callback, with isOcr true, opens the confirm dialog.
            String bankCard = data.getStringExtra("cardNum");
            if (!TextUtils.isEmpty(bankCard)) {
                bankCard = bankCard.replace(" ", "");
                String ocrBankCode = data.getStringExtra("bankCode");
                if (ensureBankListLoaded(true, ocrBankCode, bankCard)) {
                    showOcrConfirm(bankCard, ocrBankCode);
                }
            } else {
                toast(getString(R.string.ocr_failed_tip));
            }
        }
    }

    @Override
    public void onConfirm(String edtString) {
        if (accountInputDialog != null) {
            accountInputDialog.cancel();
            accountInputDialog = null;
        }
        if (mBankAccount != null) {
            setBankAccount(edtString.replace(" ", "").trim());
        }
    }

    @Override
    public void onMismatch() {
        // Acts only while the input dialog reference exists; the retry dialog reopens a fresh
        // input dialog when it is confirmed.
        if (accountInputDialog != null) {
            accountInputDialog.cancel();
            accountInputDialog = null;
            final CustomDialog dialog = new CustomDialog(this);
            dialog.setHeaderHtml("请重新输入");
            dialog.setBodyHtml("两次填写的账号不一致,请修改");
            dialog.show();
            dialog.setSingleButtonResWithListener(R.string.confirm, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                    showAccountInputDialog();

                }
            });
        }
    }

    @Override
    public void showPayTypes(ArrayList<PayTypeInfo> payTypes) {
        // Caches the loaded types so later taps skip the request.
        this.payTypes = payTypes;
        showPayTypeDialog(payTypes);
    }

    @Override
    public void showBankList(ArrayList<LongInsuranceBankInfo> bankList, boolean isOcr, String bankCode,
            String bankNum) {
        // Caches the list, then continues the flow that triggered the load: the OCR confirm dialog
        // or the normal bank picker.
        this.bankList = bankList;
        if (isOcr) {
            showOcrConfirm(bankNum, bankCode);
        } else {
            showBankList(bankList);
        }
    }

    @Override
    public void onBankValidated(BankValidateInfo validateInfo) {
        // A null result does nothing. When no validation is needed, or the auth mode is not one of
        // the three handled ones, the account is submitted directly.
        if (validateInfo == null) {
            return;
        }

        if (!validateInfo.isNeedValidate()) {
            submitRequest();
            return;
        }
        if (TextUtils.equals(validateInfo.getAuthMode(), EBankAuthMode.SMS.getValue())) { // 短信验证
            showSmsVerifyDialog();

        } else if (TextUtils.equals(validateInfo.getAuthMode(), EBankAuthMode.REPLY_SMS.getValue())) { // 回复短信验证
            showReplySmsValidate();

        } else if (TextUtils.equals(validateInfo.getAuthMode(), EBankAuthMode.JUMP.getValue())) { // 跳转
            showJumpValidate(validateInfo.getBankUrl());

        } else {
            submitRequest();
        }
    }

    @Override
    public void onBankAccountSaved(SaveBankAccountResponse response) {
        // A null response is dropped without any message.
        if (response == null) {
            return;
        }
        handleSaveResponse(response);
    }

    @Override
    public void onBankAccountModified(boolean success) {
        // On success the updated model is posted to listeners and the screen closes; on failure it
        // stays open.
        if (success) { /*成功*/
            EventBus.getInstance().post("modify_bank_info", mBankAccount);
            finish();
        }
    }

    @Override
    public void onSendCodeRequested(String phone) {
        // Called by the SMS verification dialog; the code is sent in SMS mode, and the reply comes
        // back through onVerifyCodeSent.
        requestSmsCode(phone, EBankAuthMode.SMS.getValue());
    }

    @Override
    public void onConfirmRequested(String phone, String sentCode, String code) {
        // Confirms the SMS code from the dialog; the outcome arrives in onBankCardVerified.
        requestValidate(EBankAuthMode.SMS.getValue(), phone, sentCode, code);
    }

    @Override
    public void onVerifyCodeSent(String phone, String authMode, String sequenceNo) {
        // An SMS-mode code is passed on only while the verification dialog is open. A reply-SMS
        // result needs a non-empty sequence number before the confirm dialog is shown.
        if (TextUtils.equals(EBankAuthMode.SMS.getValue(), authMode)) {
            if (authDialog != null && authDialog.isShowing()) {
                authDialog.onCodeSent(sequenceNo);
            }
        } else if (TextUtils.equals(EBankAuthMode.REPLY_SMS.getValue(), authMode) && !TextUtils
                .isEmpty(sequenceNo)) {
            toast("短信验证码发送成功");
            showReplySmsConfirm(phone, sequenceNo);
        }
    }

    @Override
    public void onBankCardVerified(boolean success, String msg) {
        // A verified card continues to saving or modifying; otherwise the server message is shown.
        if (success) { // 银行卡校验成功
            submitRequest();
        } else {
            showMessageDialog("错误", msg);
        }
    }

    @Override
    public void onSmsCodeVerified(boolean success) {
        // The flag is cleared whatever the outcome so the user can retry; only a success starts
        // the visible countdown.
        tvSendMsgCode.setCountDowning(false);
        if (success) {
            toast(getString(R.string.default_send_msg_suss));
            tvSendMsgCode.start();
        }
    }

    @Override
    public void onDestroy() {
        // Dismisses open dialogs, releases the picker, clears cached lists, drops the models and
        // stops the countdown before the base class tears down.
        if (accountInputDialog != null && accountInputDialog.isShowing()) {
            accountInputDialog.dismiss();
        }
        if (authDialog != null && authDialog.isShowing()) {
            authDialog.dismiss();
        }
        if (bankListHelper != null) {
            bankListHelper.release();
        }
        if (payTypes != null) {
            payTypes.clear();
        }
        if (bankList != null) {
            bankList.clear();
        }
        if (orderDetail != null) {
            orderDetail = null;
        }
        if (mBankAccount != null) {
            mBankAccount = null;
        }
        if (tvSendMsgCode != null) {
            tvSendMsgCode.stop();
        }
        super.onDestroy();
    }

    private long sumPremium(ArrayList<InsuranceProductInfo> durations) {
        // Adds the premium of each entry; null or empty input gives 0, and entries of 100 and 250
        // give 350.
        long sumPremium = 0;
        if (durations != null && !durations.isEmpty()) {
            for (int i = 0, len = durations.size(); i < len; i++) {
                sumPremium += durations.get(i).getPremium();
            }
        }
        return sumPremium;
    }

    /**
     * 是否为修改模式
     *
     * @return true if modify
     */
    private boolean isModifyMode() {
        // Set only from the "pageType" intent extra.
        return pageType == 1;
    }

    /**
     * 是否支持电子保单
     *
     * @return has e-sign
     */
    private boolean isESignAllowed() {
        // Also false in modify mode, where orderDetail is null.
        return orderDetail != null
                && orderDetail.getProductGeneralConfigDTO() != null
                && orderDetail.getProductGeneralConfigDTO().isAllowE_Sign();
    }

    /**
     * 展示支付方式对话框.
     */
    private void showPayTypeDialog(ArrayList<PayTypeInfo> payTypes) {
        // Returns without a dialog when the list is null or empty.
        if (payTypes == null || !(payTypes.size() != 0)) {
            return;
        }

        DialogList<PayTypeInfo> dialogList = new DialogList<>(this);
        dialogList.setAdapter(new SimpleCenterDialogListAdapter<>(payTypes));
        dialogList.setItemDecoration(new DividerDecoration.Builder(this)
                .setHeight(com.app.base.R.dimen.divider_1)
                .setColorResource(com.app.base.R.color.default_bg_gray).build());
        dialogList.showBottomCancel();
        // Preselects the current pay type; -1 leaves no row selected.
        dialogList.selectPosition(payTypePosition);
        dialogList.setOnItemClickCallback(new DialogList.ItemClickCallback<PayTypeInfo>() {
            @Override
            public void onItemClick(PayTypeInfo info, int position) {
                // The position is always stored, but the bank fields are reset only when the type
                // really changes. The bank code, name, limit and account are cleared, and the
                // cached banks are dropped so the next pick loads the banks for the new type.
                payTypePosition = position;
                if (mBankAccount.getPayType() != info.getPayType()) {
                    setPayTypeInfo(info.getPayType(), info.getPayTypeDesc());
                    mBankAccount.setBankCode(null);
                    setBankNameAndLimit(null, 0);
                    setBankAccount(null);
                    if (bankList != null) {
                        bankList.clear();
                    }
                }
            }
        });
        dialogList.show();
    }

    /**
     * 显示银行列表.
     */
    private void showBankList(List<LongInsuranceBankInfo> bankList) {
        if (bankList == null || bankList.isEmpty()) {
            return;
        }

        // Created lazily and reused, so onDestroy can release it.
        if (bankListHelper == null) {
            bankListHelper = new PickerDialogHelper();
        }
        bankListHelper.showListPickerReset(this, bankList,
                new PickerDialogHelper.OnItemSelectListener<LongInsuranceBankInfo>() {
                    @Override
                    public void onItemSelect(LongInsuranceBankInfo value) {
                        // Writes the bank code first, then the name and limit that also refresh
                        // the row and hint.
                        mBankAccount.setBankCode(value.getBankCode());
                        setBankNameAndLimit(value.getBankName(), value.getBankLimit());
                    }
                },
                bankNameClicked);
    }

    /**
     * 输入银行账号对话框
     */
    private void showAccountInputDialog() {
        // A new dialog is made on each call and kept in the field so onConfirm, onMismatch and
        // onDestroy can reach it; outside taps do not cancel it.
        KeyboardUtils.hideSoftInput();
        accountInputDialog = new EditInputDialog(this, InputType.TYPE_CLASS_NUMBER);
        accountInputDialog.setCanceledOnTouchOutside(false);
        accountInputDialog.show();
        accountInputDialog.setListener(LongInsuranceBankAccountActivity.this);
    }

    private void handleSaveResponse(SaveBankAccountResponse response) {
        if (response == null) {
            return;
        }
        // Errors block progress completely; warnings need the user's consent; with neither, the
        // flow goes straight to the preview.
        List<String> errors = response.getCheckErrorStrings();
        if (errors != null && errors.size() > 0) {
            showErrorDialog(errors);
            return;
        }

        List<String> warnings = response.getCheckWarningStrings();
        if (warnings != null && warnings.size() > 0) {
            showWarningConfirm(response.getApplyCode(), warnings);
            return;
        }

        goToPreview(response.getApplyCode());
    }

    /**
     * 风险提示确认对话框
     */
    private void showWarningConfirm(final String applyCode, List<String> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        // Cannot be dismissed by back or outside taps. "Modify" only closes it, while "go on"
        // continues to the preview with the same apply code.
        final DialogConfirm dialog = new DialogConfirm(this);
        dialog.setCancelableWithListener(false, null);
        dialog.setTitleHintRes(R.string.please_insure_hint1);
        dialog.setItems(items);
        dialog.setNegativeTextRes(R.string.modify, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveTextRes(R.string.go_on, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                goToPreview(applyCode);
            }
        }).show();
    }

    /**
     * 错误提示确认框
     */
    private void showErrorDialog(List<String> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        // Offers no way forward; the user must correct the data and submit again.
        DialogConfirm dialog = new DialogConfirm(this, true);
        dialog.setCancelableWithListener(false, null);

        dialog.setTitleRes(R.string.good_start_bank_account_dialog_error_title);
        dialog.setTitleHintRes(R.string.good_start_bank_account_dialog_error_title_hint);
        dialog.setItemsWithIcon(items, R.mipmap.icon_notice);
        dialog.show();
    }

    /**
     * 显示短信验证对话框
     */
    private void showSmsVerifyDialog() {
        // A fresh dialog each time; its send and confirm events return through onSendCodeRequested
        // and onConfirmRequested.
        authDialog = new DialogAuthenticationVerification(this);
        authDialog.setPhone(phone);
        authDialog.setVerificationListener(this);
        authDialog.show();
    }

    /**
     * 显示跳转认证对话框
     */
    private void showJumpValidate(final String bankUrl) {
        // Submit opens the bank's page in the web activity. Complete closes the dialog and asks
        // the presenter to verify in JUMP mode without phone, sequence or code.
        final DialogBankValidate dialog = new DialogBankValidate(this);
        dialog.showBankInfo(mBankAccount.getBankName(), mBankAccount.getBankAccount());
        dialog.show();
        dialog.setValidateListener(new DialogBankValidate.ValidateListener() {
            @Override
            public void onSubmit(String phone) {
                Router.build("/base/ui/web/activity")
                        .withString("url", bankUrl).navigation();
            }

            @Override
            public void onComplete() {
                dialog.dismiss();
                requestValidate(EBankAuthMode.JUMP.getValue(), null, null, null);
            }
        });
    }

    /**
     * 回复短信验证
     */
    private void showReplySmsValidate() {
        // The value entered in the dialog is passed as the phone argument of a REPLY_SMS send; the
        // result returns through onVerifyCodeSent.
        final DialogBankValidate dialog = new DialogBankValidate(this);
        dialog.showSmsVerify(mBankAccount.getBankName(), mBankAccount.getBankAccount(), phone);
        dialog.show();
        dialog.setValidateListener(new DialogBankValidate.ValidateListener() {
            @Override
            public void onSubmit(String content) {
                dialog.dismiss();
                requestSmsCode(content, EBankAuthMode.REPLY_SMS.getValue());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 回复信息发送成功，等待确认
     */
    private void showReplySmsConfirm(final String phone, final String msg) {
        // The positive button verifies in REPLY_SMS mode, passing the sequence number from
        // onVerifyCodeSent as the sequence argument; the negative button has no listener of its
        // own.
        CustomDialog dialog = new CustomDialog(this, false);
        dialog.setCanceledOnTouchOutside(false);

        dialog.setBodyHtmlRes(R.string.dialog_bank_validate_reply_sms_confirm_body);
        dialog.setNegativeButtonTextColor(ContextCompat.getColor(this, R.color.default_color_guide));
        dialog.setNegativeButtonRes(R.string.dialog_bank_validate_reply_sms_confirm_btn_1);
        dialog.setPositiveButtonTextColor(ContextCompat.getColor(this, R.color.default_color_guide));
        dialog.setPositiveButtonResWithListener(R.string.dialog_bank_validate_reply_sms_confirm_btn_2,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestValidate(EBankAuthMode.REPLY_SMS.getValue(), phone, msg, null);
                    }
                });

        dialog.show();
    }

    /**
     * 提示对话框
     */
    private void showMessageDialog(String title, String message) {
        CustomDialog dialog = new CustomDialog(this);
        // The header is set only for a non-empty title, so callers may pass null to show the body
        // alone.
        if (!TextUtils.isEmpty(title)) {
            dialog.setHeaderHtml(title);
        }
        dialog.setBodyHtml(message);
        dialog.setSingleButtonRes(R.string.confirm);
        dialog.show();
    }

    /**
     * 超过限额提示框
     */
    private void checkLimitExceeded() {
        // Premium and limit are formatted with units for the message. "Re-modify" has no listener
        // of its own, while the continue button goes on to checkAccountAndSubmit and skips the
        // limit check.
        String strPremium = BitmapHelper.formatPriceWithUnit(premium);
        String strLimit = BitmapHelper.formatPriceWithUnit(mBankAccount.getBankLimit());
        String body = getString(R.string.bank_account_dialog_limit_body,
                mBankAccount.getBankName(), strLimit, strPremium);

        final CustomDialog dialog = new CustomDialog(this, false);
        dialog.setCancelableWithListener(false, null);
        dialog.setHeaderRes(R.string.bank_account_dialog_limit_title);
        dialog.setBodyHtml(body);
        dialog.setPositiveButtonRes(R.string.re_modify);
        dialog.setNegativeButtonResWithListener(R.string.bank_account_dialog_limit_btn_go_on,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        checkAccountAndSubmit();
                    }
                }).show();
    }

    private void showOcrConfirm(String bankAccount, String bankCode) {
        // If no cached bank lists the OCR code, code and name stay null and the limit 0;
        // confirming then still stores the account and clears any previously chosen bank. The
        // values are copied into final locals for use in the listener.
        LongInsuranceBankInfo bankInfo = findBankByOcrCode(bankCode);
        String newCode = null;
        String newName = null;
        long newLimit = 0;
        if (bankInfo != null) {
            newCode = bankInfo.getBankCode();
            newName = bankInfo.getBankName();
            newLimit = bankInfo.getBankLimit();
        }
        final String finalCode = newCode;
        final String finalName = newName;
        final long finalLimit = newLimit;

        ConfirmInfo confirmBank = new ConfirmInfo("银行：", newName);
        ConfirmInfo confirmAccount = new ConfirmInfo("账号：", bankAccount);
        ConfirmInfo confirmMessage = new ConfirmInfo("请确认是否使用此信息？", null);
        final ArrayList<ConfirmInfo> items = new ArrayList<>(3);
        items.add(confirmBank);
        items.add(confirmAccount);
        items.add(confirmMessage);

        final DialogConfirm dialog = new DialogConfirm(this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        dialog.setTitleRes(R.string.dialog_ocr_bank_title);
        dialog.setWidthScale(0.9f);
        dialog.setAdapter(new DialogConfirmInfoAdapter(items));
        dialog.setNegativeTextRes(R.string.re_take);
        dialog.setPositiveTextRes(R.string.btn_insure, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                setBankAccount(bankAccount);
                mBankAccount.setBankCode(finalCode);
                setBankNameAndLimit(finalName, finalLimit);
            }
        }).show();
    }

    /**
     * 提交前的校验
     */
    private void validate() {
        // Checks run in order: pay type, bank name, limit, then the account checks. A premium of
        // 3,000,000 against a limit of 2,000,000 opens the limit dialog; any positive premium
        // against a limit of 0 does too.
        if (mBankAccount.getPayType() == -1) {
            toast("请选择支付方式");
            return;
        }
        if (TextUtils.isEmpty(mBankAccount.getBankName())) {
            toast("请选择付款银行");
            return;
        }
        if (premium > 0) {
            if (premium > mBankAccount.getBankLimit()) { /*超过限额*/
                checkLimitExceeded();
                return;
            }
        }
        checkAccountAndSubmit();
    }

    /**
     * 提交前的校验
     */
    private void checkAccountAndSubmit() {
        // Requires an account number and the agreement box, then lets the validator check the
        // number against the bank code; its message is shown on failure.
        if (TextUtils.isEmpty(mBankAccount.getBankAccount())) {
            toast("请填写付款账号");
            return;
        }
        if (!cbAttention.isChecked()) {
            toast("请阅读转账授权声明");
            return;
        }
        try {
            InsuredInfoValidator.validateBankAccount(mBankAccount.getBankAccount(), mBankAccount.getBankCode());
        } catch (ValidationException e) {
            toast(e.getMessage());
            return;
        }
        submitBankAccount();
    }

    private void submitBankAccount() {
        if (isModifyMode()) {
            // In modify mode the SMS code must be present before the presenter is asked to
            // validate, whose result arrives in onBankValidated.
            String verifyCode = etMsgCode.getText().toString().trim();
            if (TextUtils.isEmpty(verifyCode)) {
                toast("请填写收到的短信验证码");
                return;
            }
        }
        ((BankCardContract.BankCardPresenter) getPresenter()).validateBankAccount(signType, mBankAccount);
    }

    /**
     * Wraps the presenter's card verification; its result returns through onBankCardVerified.
     */
    private void requestValidate(final String authMode, String phoneNo, String sequenceNo, String verifyCode) {
        ((BankCardContract.BankCardPresenter) getPresenter())
                .verifyBankCard(authMode, phoneNo, sequenceNo, verifyCode, mBankAccount);
    }

    /**
     * Wraps the presenter's code sending; its result returns through onVerifyCodeSent.
     */
    private void requestSmsCode(final String phone, final String bankAuthMode) {
        ((BankCardContract.BankCardPresenter) getPresenter()).sendVerifyCode(phone, bankAuthMode, mBankAccount);
    }

    /**
     * 检查是否已加载银行列表信息
     */
    private boolean ensureBankListLoaded(boolean isOcr, String bankCode, String bankNum) {
        // Returns true only when a pay type is chosen and banks are cached. When the list still
        // has to be loaded it returns false, and the presenter's showBankList callback continues
        // with the same OCR arguments.
        if (mBankAccount.getPayType() == -1) {
            toast("请先选择支付方式");
            return false;
        }
        if (bankList == null || bankList.isEmpty()) {
            ((BankCardContract.BankCardPresenter) getPresenter())
                    .loadBankList(mBankAccount.getPayType(), isOcr, bankCode, bankNum);
            return false;
        }

        return true;
    }

    private LongInsuranceBankInfo findBankByOcrCode(String ocrBankCode) {
        // Returns the first cached bank whose OCR code list contains the code; an empty code or an
        // empty list gives null.
        if (bankList == null || bankList.isEmpty() || TextUtils.isEmpty(ocrBankCode)) {
            return null;
        }
        for (LongInsuranceBankInfo bank : bankList) {
            ArrayList<String> codes = bank.getOcrBankCodes();
            if (codes == null || codes.isEmpty()) {
                continue;
            }

            for (String code : codes) {
                if (TextUtils.equals(code, ocrBankCode)) {
                    return bank;
                }
            }
        }

        return null;
    }

    private void submitRequest() {
        // New orders are saved with the sign type, with the reply in onBankAccountSaved. Modify
        // mode needs the SMS code again because this method is also reached from the verification
        // callbacks, and its reply arrives in onBankAccountModified.
        if (!isModifyMode()) {
            ((BankCardContract.BankCardPresenter) getPresenter()).saveBankAccount(signType, mBankAccount);
        } else {
            String validateCode = etMsgCode.getText().toString().trim();
            if (!TextUtils.isEmpty(validateCode)) {
                ((BankCardContract.BankCardPresenter) getPresenter()).modifyBankAccount(validateCode, mBankAccount);
            } else {
                toast("请填写收到的短信验证码");
            }
        }
    }

    private void goToPreview(String applyCode) {
        // Records the apply code, sign type and last edit step on the order and clears its insured
        // data. It then opens the preview with the presenter's order number, asks for the order to
        // be saved, and closes this screen.
        orderDetail.setApplyCode(applyCode);
        orderDetail.setSignType(signType);
        orderDetail.setLastSavedEditStep(EditStatus.ToBankAccount.getValue());
        orderDetail.setInsured(null);
        Router.build("/longinsurance/preview")
                .withString("order_no", ((BankCardContract.BankCardPresenter) getPresenter()).getOrderNo()).navigation();
        EventBus.getInstance().postEmpty("order_need_to_save");
        finish();
    }
}
