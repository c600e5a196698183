/*
 * Dialog that asks for a bank account number twice and reports whether both entries match. The
 * first confirm stores the text, clears the field and retitles the dialog for a second entry. The
 * second confirm compares the two entries and calls the listener with either the confirmed number
 * or a mismatch. The step state lives in firstAccount, so starting over takes a new dialog
 * instance, and setListener must be called before the second confirm.
 */
package com.app.base.ui.dialog.dialoglist;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.base.R;
import com.app.base.ui.dialog.base.BaseDialog;
import com.app.base.ui.widgets.InputTextWatcher;
import com.common.library.utils.KeyboardUtils;
import com.common.library.utils.ToastUtils;

public class DialogEditBankAccount extends BaseDialog {

    private ImageView closeView;
    private TextView titleView;
    private TextView descView;
    private EditText editText;
    private TextView confirmView;

    private String firstAccount;
    private String secondAccount;

    private OnAccountConfirmListener listener;

    public DialogEditBankAccount(Context context) {
        super(context, R.style.default_dialog);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.dialog_edit_bankaccount;
    }

    @Override
    protected void initView() {
        gravity = Gravity.CENTER;
        mWidthScale = 0.8f;

        closeView = getView(R.id.dialog_close);
        titleView = getView(R.id.dialog_title);
        descView = getView(R.id.dialog_des);
        editText = getView(R.id.dialog_edit);
        confirmView = getView(R.id.tv_sure);
        closeView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        // The watcher formats this field with the bank-card spacing type, so the text handed on
        // may contain spaces; the activity strips them before saving.
        new InputTextWatcher(editText, 26).setSpaceType(InputTextWatcher.SpaceType.bankCardNumberType);
    }

    public void setText(CharSequence text) {
        if (titleView != null) {
            titleView.setText(text);
        }
    }

    /**
     * Only non-null text moves the dialog to its second step. editText and descView are used
     * without checks here, so initView must already have run.
     */
    public void showReenterHint(String text) {
        if (text != null) {
            firstAccount = text;
            editText.setText("");
            descView.setVisibility(View.VISIBLE);
            setText("请再次输入付款账号");
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.dialog_close) {
            cancel();
        } else if (id == R.id.tv_sure) {
            if (TextUtils.isEmpty(editText.getText())) {
                ToastUtils.show("请输入账号");
                return;
            }
            // firstAccount stays null until the first non-empty confirm, so this test picks step
            // one or step two. For example, entering 6222 1 twice reaches onAccountConfirmed,
            // while 6222 1 followed by 6222 2 reaches onAccountMismatch.
            if (firstAccount == null) {
                showReenterHint(editText.getText().toString());
            } else {
                secondAccount = editText.getText().toString();
                KeyboardUtils.hideKeyboard(getContext(), editText);
                if (!TextUtils.isEmpty(firstAccount) && !TextUtils.isEmpty(secondAccount) && firstAccount.equals(secondAccount)) {
                    listener.onAccountConfirmed(secondAccount);
                } else {
                    listener.onAccountMismatch();
                }
            }
        }
    }

    public void setListener(OnAccountConfirmListener listener) {
        this.listener = listener;
    }

    public interface OnAccountConfirmListener {
        /**
         * 账号输入一致,点击确定按钮时回调
         */
        void onAccountConfirmed(String bankAccount);

        /**
         * 账号不一致时回调
         */
        void onAccountMismatch();
    }

}
