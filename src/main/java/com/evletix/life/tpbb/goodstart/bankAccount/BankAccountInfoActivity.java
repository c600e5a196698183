/*
 * Screen where the payer picks a bank, enters an account number twice and submits it, in one of
 * two modes chosen by the pageType intent extra. Mode 0 fills a new account for an order detail,
 * submits it as an add, and then goes to the preview or shows the returned errors or warnings.
 * Mode 1 changes the account of an existing policy taken from a pay preview and needs an SMS code.
 * The bank list arrives through showBankList, and account entry goes through
 * DialogEditBankAccount, whose callbacks this class implements. Every submission passes through
 * validate, and bankAccountInfo is the shared state that all steps read and fill.
 */
package com.evletix.life.tpbb.goodstart.bankAccount;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.constants.AppConfig;
import com.app.base.account.InsuredInfoValidator;
import com.evletix.life.tpbb.goodstart.helper.MsgCodeSender;
import com.app.base.data.enums.EditStatus;
import com.common.library.utils.EmptyUtils;
import com.app.base.util.MoneyFormatter;
import com.app.base.ui.Router;
import com.app.base.ui.base.AppMVPActivity;
import com.app.base.ui.b.ClickableLinkSpan;
import com.app.base.ui.dialog.CustomDialog;
import com.app.base.ui.dialog.confirm.DialogConfirm;
import com.app.base.ui.dialog.dialoglist.DialogEditBankAccount;
import com.app.base.ui.widgets.ItemView;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.evletix.life.tpbb.goodstart.R;
import com.evletix.life.tpbb.goodstart.helper.AgreementTextBuilder;
import com.evletix.life.tpbb.goodstart.model.AddBankAccountResponsInfo;
import com.evletix.life.tpbb.goodstart.model.BankAccountInfo;
import com.evletix.life.tpbb.goodstart.model.GoodStartBankInfo;
import com.evletix.life.tpbb.goodstart.model.GoodStartOrderDetailInfo;
import com.evletix.life.tpbb.goodstart.model.InsuranceProductInfo;
import com.evletix.life.tpbb.goodstart.model.PayPreviewInfo;
import com.common.library.event.EventBus;
import com.common.library.ui.mvp.MvpContract;
import com.common.library.utils.ToastUtils;
import com.common.library.utils.AppContext;
import com.common.library.utils.idcard.ValidationException;
import com.common.library.utils.KeyboardUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@Route(path = "/goodstart/bankAccount/bankAccount_info")
public class BankAccountInfoActivity extends AppMVPActivity implements DialogEditBankAccount.OnAccountConfirmListener, BankAccountContract.View2 {

    private OptionsPickerView<GoodStartBankInfo> pickerView;
    private ItemView itemName;
    private ItemView itemBank;
    private ItemView itemAccount;
    private ItemView widgetPhone;
    private EditText etMsgCode;
    private TextView tvFetchMsgCode;
    private LinearLayout llPhone;
    private TextView tvLimitQuery;
    private TextView tvAttention;
    private CheckBox cbAttention;

    /**
     * The listener callbacks cancel this dialog and reset the field to null, which also turns a
     * repeated mismatch callback into a no-op.
     */
    private DialogEditBankAccount accountDialog;
    //保单号
    private String orderNo;
    //手机号
    private String phone;
    //保费
    private long premium;
    // 保存页面的数据
    private BankAccountInfo bankAccountInfo;
    /**
     * Set only in mode 0, from the detail extra; in mode 1 it stays null, and initData relies on
     * that to tell the modes apart.
     */
    private GoodStartOrderDetailInfo orderDetail;
    private int pageType = 0;//0.填写银行账号页面 1.原银行账号页面
    /**
     * Binds the fetch button and the code field; sendVerifyCode hands it the phone, the order
     * number and the SMS URL.
     */
    private MsgCodeSender msgCodeSender;


    @Override
    protected int getContentViewResId() {
        return R.layout.activity_bank_account_info;
    }

    @Override
    protected int getLeftText() {
        return R.string.pre;
    }

    protected BankAccountContract.Presenter createPresenter() {
        return new BankAccountPresenter(this);
    }


    @Override
    protected void initView() {
        super.initView();
        itemName = getView(R.id.itemview_name);
        itemBank = getView(R.id.itemview_bank);
        itemAccount = getView(R.id.itemview_account);
        widgetPhone = getView(R.id.widget_phone);
        etMsgCode = getView(R.id.et_msg_code);
        tvFetchMsgCode = getView(R.id.tv_fetch_msg_code);
        llPhone = getView(R.id.ll_phone);
        tvLimitQuery = getView(R.id.tv_limit_query);
        tvAttention = getView(R.id.tv_attention);
        cbAttention = getView(R.id.cb_attention);

    }

    @Override
    protected void initListener() {
        super.initListener();
        itemBank.setOnClickListener(this);
        tvLimitQuery.setOnClickListener(this);
        itemAccount.setOnClickListener(this);
        tvFetchMsgCode.setOnClickListener(this);
        getView(R.id.tv_next).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // A missing extra defaults to 0, so any value other than 1 takes the new-account path.
        pageType = getIntent().getIntExtra("pageType", 0);
        if (pageType == 1) {
            setCenterTitle(getString(R.string.good_start_modify_bank_title));
            llPhone.setVisibility(View.VISIBLE);
            PayPreviewInfo payPreviewInfo = getIntent().getParcelableExtra("payPreview");
            // Without the preview there is no order number or phone, so the screen closes at once,
            // and return skips the rest of initData.
            if (payPreviewInfo == null) {
                toast("信息有误");
                finish();
                return;
            }
            // Mode 1 always starts from a fresh account object, so the later else branch that
            // touches orderDetail is reached only in mode 0, where orderDetail was checked
            // non-null.
            bankAccountInfo = new BankAccountInfo();
            orderNo = payPreviewInfo.getOrderNo();
            phone = payPreviewInfo.getHolderPhone();
            bankAccountInfo.setRealName(payPreviewInfo.getPayRealName());
            premium = payPreviewInfo.getFee();
            // The phone comes from the policy and is shown read-only; sendVerifyCode reads it back
            // from this widget.
            widgetPhone.setRightTextEditable(false);
            widgetPhone.setRightText(phone);
            cbAttention.setChecked(true);
        } else {
            orderDetail = getIntent().getParcelableExtra("detail");
            // Later steps read the holder, the scheme and its products, so if any of them is
            // missing the screen closes.
            if (orderDetail == null || orderDetail.getHolder() == null || orderDetail.getScheme() == null || EmptyUtils.isEmpty2(orderDetail.getScheme().getProducts())) {
                toast("信息有误");
                finish();
                return;
            }
            orderNo = orderDetail.getOrderNo();
            bankAccountInfo = orderDetail.getBankAccount();
            premium = sumPremium(orderDetail.getScheme().getProducts());
        }
        if (bankAccountInfo != null) {
            itemBank.setRightText(bankAccountInfo.getBankName());
            // A limit of 0 or less shows no extra text. For example, a limit of 2500000 gives 1.0
            // * 2500000 / 1000000 = 2.5, which is shown through the bank_limit string.
            if (bankAccountInfo.getBankLimit() > 0) {
                //转换成万为单位
                String limit = String.valueOf(1.0D * bankAccountInfo.getBankLimit() / 1000000);
                itemBank.setExtraText(AppContext.getContext().getString(R.string.bank_limit, limit));
                itemBank.setExtraTextColor(ContextCompat.getColor(this, R.color.color_gray_15));
                itemBank.setExtraTextSize(13);
            }
            itemAccount.setRightText(bankAccountInfo.getBankAccount());
            // A saved account pre-checks the authorisation checkbox, as mode 1 also does.
            cbAttention.setChecked(true);
        } else {
            bankAccountInfo = new BankAccountInfo();
            // Attaching the new object to orderDetail lets the edits made on this screen travel
            // with the detail to the preview.
            orderDetail.setBankAccount(bankAccountInfo);
        }
        if (orderDetail != null) {
            // In mode 0 the holder's name always replaces any saved name; in mode 1 the name came
            // from the pay preview.
            bankAccountInfo.setRealName(orderDetail.getHolder().getRealName());
        }
        itemName.setRightText(bankAccountInfo.getRealName());
        // LinkMovementMethod lets the clickable spans built next respond to taps.
        tvAttention.setMovementMethod(LinkMovementMethod.getInstance());
        // The first span toggles the checkbox, and the second opens the statement web page.
        tvAttention.setText(AgreementTextBuilder.build(this, new ClickableLinkSpan.ClickListener() {
            @Override
            public void onClick(View widget) {
                cbAttention.setChecked(!cbAttention.isChecked());
            }
        }, new ClickableLinkSpan.ClickListener() {
            @Override
            public void onClick(View widget) {
                Router.build("/base/ui/web/activity")
                        .withString("url", "http://img.insurer.example/app/pay/h5/sqsm.html")
                        .withString("title", getString(R.string.pay_attention2))
                        .navigation();
            }
        }));
        msgCodeSender = new MsgCodeSender(new MsgCodeSender.MsgCodeViews(tvFetchMsgCode, etMsgCode));

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.itemview_bank) {
            selectBank();
        } else if (id == R.id.itemview_account) {
            showAccountDialog();
        } else if (id == R.id.tv_limit_query) {
            Router.build("/base/ui/web/activity")
                    .withString("url", "http://img.insurer.example/open/web/index.html#/quota")
                    .withString("title", "实时扣款限额查询")
                    .navigation();
        } else if (id == R.id.tv_fetch_msg_code) {
            // phone is set only in mode 1, so in mode 0 this branch always shows the error instead
            // of sending a code.
            if (TextUtils.isEmpty(phone)) {
                toast("手机号码错误");
            } else {
                sendVerifyCode(orderNo);
            }
        } else if (id == R.id.tv_next) {
            validate();
        }
    }

    /**
     * 选择银行
     */
    private void selectBank() {
        ((BankAccountContract.Presenter) getPresenter()).loadBankList();
    }

    /**
     * 显示账号编辑框
     */
    private void showAccountDialog() {
        KeyboardUtils.closeKeyboard();
        accountDialog = new DialogEditBankAccount(this);
        accountDialog.show();
        accountDialog.setListener(this);
    }

    @Override
    public void onAccountConfirmed(String account) {
        if (accountDialog != null) {
            accountDialog.cancel();
            accountDialog = null;
        }
        if (bankAccountInfo != null) {
            // Spaces are removed before saving, so an entry of 6222 0000 is stored and shown as
            // 62220000.
            account = account.replace(" ", "");
            bankAccountInfo.setBankAccount(account.trim());
            itemAccount.setRightText(bankAccountInfo.getBankAccount());
        }
    }

    @Override
    public void onAccountMismatch() {
        // The warning appears only while a dialog is open. Its OK button dismisses it and opens a
        // fresh account dialog, which restarts the two-step entry from empty.
        if (accountDialog != null) {
            accountDialog.cancel();
            accountDialog = null;
            final CustomDialog warningDialog = new CustomDialog(this);
            warningDialog.setHeaderHtml("请重新输入");
            warningDialog.setBodyText("两次填写的账号不一致,请修改");
            warningDialog.show();
            warningDialog.setPositiveButtonWithListener("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    warningDialog.dismiss();
                    showAccountDialog();
                }
            });
        }
    }

    @Override
    public void showBankList(ArrayList<GoodStartBankInfo> bankList) {
        showBankPicker(this, bankList);
    }

    @Override
    public void onAddResult(AddBankAccountResponsInfo responsInfo) {
        // 填写账号 -> 预览(或提示信息)
        String applyCode = responsInfo.getApplyCode();
        int errCode = responsInfo.getErrCode();
        // Only three codes are handled: 0 goes to the preview, 80002 lists blocking errors and
        // stays on this screen, and 80003 lists warnings the user may accept. Any other code, or
        // an empty list, shows nothing.
        if (errCode == 0) {
            // 进入投保单预览页面
            goToPreview(applyCode);
        } else if (errCode == 80002) {
            List<AddBankAccountResponsInfo.CheckErrorsBean> checkErrors = responsInfo.getCheckErrors();
            if (!EmptyUtils.isEmpty2(checkErrors)) {
                ArrayList<String> errors = new ArrayList<>(checkErrors.size());
                for (AddBankAccountResponsInfo.CheckErrorsBean error : checkErrors) {
                    errors.add(error.getCheckErrorMessage());
                }
                showErrorDialog(errors);
            }
        } else if (errCode == 80003) {
            List<AddBankAccountResponsInfo.CheckWarningsBean> checkWarnings = responsInfo.getCheckWarnings();
            if (!EmptyUtils.isEmpty2(checkWarnings)) {
                ArrayList<String> warnings = new ArrayList<>(checkWarnings.size());
                for (AddBankAccountResponsInfo.CheckWarningsBean warning : checkWarnings) {
                    warnings.add(warning.getCheckWarningMessage());
                }
                showWarningDialog(applyCode, warnings);
            }
        }
    }

    @Override
    public void onSaveResult(boolean result) {
        // On success the updated account is posted under modify_bank_info before the screen
        // closes; false keeps the screen open with no message.
        if (result) {
            // 发送通知给上一个页面，更新界面 通知消息库内容
            EventBus.getInstance().post("modify_bank_info", bankAccountInfo);
            finish();
        }
    }

    /**
     * 进入预览
     */
    private void goToPreview(String applyCode) {
        // The detail is stamped with the apply code and the bank-account edit step before it is
        // passed to the preview. After navigating, the order_need_to_save action is posted and
        // this screen closes.
        orderDetail.setApplyCode(applyCode);
        orderDetail.setLastSavedEditStep(EditStatus.ToBankAccount.getValue());
        Router.build("/goodstart/preview")
                .withParcelable("detail", orderDetail)
                .navigation();
        EventBus.getInstance().postAction("order_need_to_save");
        finish();
    }

    public void showBankPicker(Activity context, List<GoodStartBankInfo> bankList) {
        // A picker that is already on screen is dismissed before it is shown again.
        if (pickerView != null && pickerView.isShowing()) {
            pickerView.dismiss();
        }
        // The picker is built and given its list only when none exists, so later calls show the
        // same instance again with the items from the first call.
        if (pickerView == null) {
            pickerView = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int option1, int option2, int option3, View v) {
                    //返回的分别是三个级别的选中位置
                    GoodStartBankInfo bankInfo = bankList.get(option1);
                    bankAccountInfo.setBankLimit(bankInfo.getBankLimit());
                    bankAccountInfo.setBankCode(bankInfo.getBankCode());
                    bankAccountInfo.setBankName(bankInfo.getBankName());
                    itemBank.setRightText(bankAccountInfo.getBankName());
                    String limit = String.valueOf(1.0D * bankAccountInfo.getBankLimit() / 1000000);
                    itemBank.setExtraText(AppContext.getContext().getString(R.string.bank_limit, limit));
                    itemBank.setExtraTextColor(ContextCompat.getColor(BankAccountInfoActivity.this, R.color.color_gray_15));
                    itemBank.setExtraTextSize(13);
                }
            })
                    .setContentTextSize(20)
                    .isCenterLabel(true)
                    .setTextColorCenter(ContextCompat.getColor(context, R.color.default_text_main))
                    .setDividerColor(ContextCompat.getColor(context, R.color.default_bg_divider))
                    .setLayoutRes(R.layout.layout_custom_picker_view_banks, new CustomListener() {
                        @Override
                        public void customLayout(View v) {
                            v.findViewById(R.id.tv_custom_picker_view_btn_cancel).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    pickerView.dismiss();
                                }
                            });
                            v.findViewById(R.id.tv_custom_picker_view_btn_complete).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // returnData fires the select listener with the current
                                    // position before the picker closes.
                                    pickerView.returnData();
                                    pickerView.dismiss();
                                }
                            });
                        }
                    })
                    .build();
            pickerView.setPicker(bankList);
        }
        if (pickerView != null) {
            pickerView.show();
        }
    }

    /**
     * Adds up each product's premium, and a null or empty list gives 0. For example, premiums of
     * 1000 and 2500 give 3500.
     */
    private long sumPremium(ArrayList<InsuranceProductInfo> products) {
        long v = 0;
        if (!EmptyUtils.isEmpty2(products)) {
            for (int i = 0; i < products.size(); i++) {
                v += products.get(i).getPremium();
            }
        }
        return v;
    }

    /**
     * 验证最低保费大于银行支持额度
     * 提示：“招商银行支持的支付额度为2万元，低于应收保费金额2.2万元，请换一家银行支付”
     */
    private void validate() {
        // Checks run in this order and stop at the first failure: bank, limit, account, checkbox,
        // then the account validator.
        if (TextUtils.isEmpty(bankAccountInfo.getBankName())) {
            toast("请选择付款银行");
        } else if ((premium > 0) && (premium > bankAccountInfo.getBankLimit())) {
            String bankName = bankAccountInfo.getBankName();
            String premiumHint = MoneyFormatter.formatYuan(premium);
            toast(bankName +
                    "支持的支付额度为" +
                    MoneyFormatter.formatYuan(Long.valueOf(bankAccountInfo.getBankLimit())) +
                    ",低于应收保费金额" + premiumHint +
                    ",请换一家银行支付");
        } else if (TextUtils.isEmpty(itemAccount.getRightText())) {
            toast("请填写付款账号");
        } else if (!cbAttention.isChecked()) {
            toast("请阅读转账授权声明");
        } else {
            try {
                // The validator reports a problem by throwing ValidationException, whose message is
                // shown. Submission happens only when it returns normally.
                InsuredInfoValidator.validateBankAccount(itemAccount.getRightText(), bankAccountInfo.getBankCode());
            } catch (ValidationException e) {
                toast(e.getMessage());
                return;
            }
            submitBankAccount();
        }
    }

    /**
     * 提交账号信息
     */
    private void submitBankAccount() {
        HashMap<String, String> params = new HashMap<>();
        params.put("realName", bankAccountInfo.getRealName());
        params.put("bankName", bankAccountInfo.getBankName());
        params.put("bankCode", bankAccountInfo.getBankCode());
        params.put("bankAccount", bankAccountInfo.getBankAccount());
        // Mode 0 adds the account under the order detail's number with no SMS code. Mode 1
        // modifies it and requires the code; without one nothing is sent.
        if (pageType == 0) {
            ((BankAccountContract.Presenter) getPresenter()).addBankAccount(orderDetail.getOrderNo(), params);
        } else {
            //获取验证码的
            String msg = etMsgCode.getText().toString().trim();
            if (!TextUtils.isEmpty(msg)) {
                params.put("verifyCode", msg);
                ((BankAccountContract.Presenter) getPresenter()).modifyBankAccount(orderNo, params);
            } else {
                ToastUtils.show("请填写收到的短信验证码");
            }
        }
    }

    /**
     * 发送短信验证码
     */
    public void sendVerifyCode(String orderNo) {
        // The order number is sent as the only extra parameter, and the phone is read from the
        // widget rather than from the phone field.
        msgCodeSender.sendMsgCode(this, widgetPhone.getRightText(), java.util.Collections.singletonMap("orderNo", orderNo), true, AppConfig.baseUrl + "auspicious-start/modify-bank-account-sms");
    }

    /**
     * 跳预览页
     */
    private void showWarningDialog(final String applyCode, List<String> warnings) {
        // Continue goes to the preview with the apply code despite the warnings, while modify only
        // closes the dialog so the user can edit.
        if (warnings != null && !warnings.isEmpty()) {
            final DialogConfirm confirmDialog = new DialogConfirm(this);
            confirmDialog.setTitleHintRes(R.string.please_insure_hint1);
            confirmDialog.setItems(warnings);
            confirmDialog.setNegativeTextRes(R.string.modify, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                }
            });
            confirmDialog
                    .setPositiveTextRes(R.string.go_on, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmDialog.dismiss();
                            goToPreview(applyCode);
                        }
                    })
                    .show();
        }
    }

    /**
     * 错误提示
     */
    private void showErrorDialog(List<String> errors) {
        // Unlike the warning dialog, this one sets no action that leads on to the preview, so the
        // user must change the input and submit again.
        if (errors != null && !errors.isEmpty()) {
            DialogConfirm confirm = new DialogConfirm(this, true);
            confirm.setTitleRes(R.string.good_start_bank_account_dialog_error_title);
            confirm.setTitleHintRes(R.string.good_start_bank_account_dialog_error_title_hint);
            confirm.setItemsWithIcon(errors, R.mipmap.icon_notice);
            confirm.show();
        }
    }
}
