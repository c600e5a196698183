/*
 * Presents bank card details for the user to confirm, in one of two modes. showBankInfo fills in
 * the bank name and account. showSmsVerify also swaps the tip text, reveals the phone row and its
 * divider, and hides the complete button. Sure passes the phone row's current text to
 * ValidateListener.onSubmit, and complete calls onComplete. Neither of those closes the dialog; in
 * this class only the cancel icon does. The phone row becomes editable after its right icon is
 * tapped.
 */
package com.app.base.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.app.base.R;
import com.app.base.ui.dialog.base.BaseDialog;
import com.app.base.ui.widgets.ItemView;
import com.common.library.utils.KeyboardUtils;
import com.common.library.utils.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class DialogBankValidate extends BaseDialog {

    private static final int TYPE_VALIDATE = 1;

    private static final int TYPE_SMS_VERIFY = 2;

    private TextView tipsText;

    private ItemView viewBankName;

    private ItemView viewBankAccount;

    private ItemView viewPhone;

    private View phoneDivider;

    private TextView sureButton;

    private TextView completeButton;

    private ValidateListener listener;

    private int mType;

    public interface ValidateListener {

        void onSubmit(String phone);

        void onComplete();
    }

    public DialogBankValidate(Context context) {
        super(context, R.style.default_dialog);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.dialog_bank_validate_layout;
    }

    @Override
    protected void initView() {
        tipsText = getView(R.id.tv_tips);
        viewBankName = getView(R.id.view_bank_name);
        viewBankAccount = getView(R.id.view_bank_account);
        viewPhone = getView(R.id.view_phone);
        phoneDivider = getView(R.id.divider_phone);
        sureButton = getView(R.id.tv_sure);
        completeButton = getView(R.id.tv_complete);

        getView(R.id.iv_cancel).setOnClickListener(this);
        sureButton.setOnClickListener(this);
        completeButton.setOnClickListener(this);

        // Tapping the icon makes the phone editable, selects its text so typing replaces it, and
        // opens the keyboard.
        viewPhone.setRightIconClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                viewPhone.setRightTextEditable(true);
                viewPhone.getRightEditView().selectAll();
                KeyboardUtils.showSoftInput(viewPhone.getRightEditView());
            }
        });
        gravity = Gravity.CENTER;
        mWidthScale = 0.8F;
        // Outside touches do not close the dialog, leaving the cancel icon as the only close
        // control here.
        setCanceledOnTouchOutside(false);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (v.getId() == R.id.tv_sure) {
            if (listener != null) {
                // Sends whatever the phone row shows now, including any edit, with no validation
                // in this class.
                listener.onSubmit(viewPhone.getRightText());
            }
        } else if (v.getId() == R.id.tv_complete) {
            if (listener != null) {
                // The dialog stays open; closing it after completion is up to the listener.
                listener.onComplete();
            }
        } else if (v.getId() == R.id.iv_cancel) {
            dismiss();
        }
    }

    public void showBankInfo(String bankName, String bankAccount) {
        mType = TYPE_VALIDATE;
        viewBankName.setRightText(bankName);
        viewBankAccount.setRightText(bankAccount);
    }

    public void showSmsVerify(String smsCardName, String smsCardAccount, String smsPhone) {
        mType = TYPE_SMS_VERIFY;
        tipsText.setText(R.string.dialog_bank_validate_reply_sms_tips);
        // The phone row and its divider are revealed only in this mode, and the complete button is
        // hidden so sure remains the action.
        viewPhone.setVisibility(View.VISIBLE);
        phoneDivider.setVisibility(View.VISIBLE);
        completeButton.setVisibility(View.GONE);

        viewBankName.setRightText(smsCardName);
        viewBankAccount.setRightText(smsCardAccount);
        viewPhone.setRightText(smsPhone);
    }

    public void setValidateListener(ValidateListener listener) {
        this.listener = listener;
    }

    private void toast(String text) {
        if (!TextUtils.isEmpty(text)) ToastUtils.show(text);
    }

}
