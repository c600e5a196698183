/*
 * Collects a phone number, account number or other text in a dialog and can ask for it twice,
 * comparing the two entries. An InputConfig, picked from the type constant or passed in, supplies
 * the length limit, spacing style, title, validity check and toast texts. The confirm button
 * drives a two-step flow. The first non-empty, legal entry is stored in firstInput, the field is
 * reset to initialText and the title switches to the re-enter hint. The next tap compares the
 * second entry with the first and reports the result to the InputListener, which must be set first
 * because it is called without a null check.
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
import com.app.base.ui.widgets.InputTextWatcher.SpaceType;
import com.common.library.utils.ValidateUtils;
import com.common.library.utils.KeyboardUtils;
import com.common.library.utils.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 敏感信息直接输入，并且有多次输入
 */
public class EditInputDialog extends BaseDialog {

    /**
     * 手机号
     */
    public static final int TYPE_PHONE = 0x001;
    /**
     * 银行账号
     */
    public static final int TYPE_BANK_ACCOUNT = 0x002;

    /**
     * Supplies everything that varies by kind of input; isLegal receives the raw field text,
     * spaces included, and the tip getters feed toasts or the description line.
     */
    public interface InputConfig {
        int getMaxLength();
        SpaceType getSpaceType();
        String getTitle();
        boolean isLegal(String input);

        String getReenterHint();
        String getMismatchTip();
        String getEmptyTip();
        String getInvalidTip();
    }

    /**
     * onConfirm receives the accepted text, which is the first entry in confirmOnly mode and
     * otherwise the matching second entry; onMismatch fires when the two entries differ.
     */
    public interface InputListener {
        void onConfirm(String secondInput);
        void onMismatch();
    }

    /**
     * Fallback used for unknown type codes and for a null config: no length cap, every input
     * legal, and generic wording.
     */
    private static class DefaultInputConfig implements InputConfig {

        @Override
        public int getMaxLength() {
            return Integer.MAX_VALUE;
        }

        @Override
        public SpaceType getSpaceType() {
            return SpaceType.defaultType;
        }

        @Override
        public String getTitle() {
            return "请输入信息";
        }

        @Override
        public boolean isLegal(String input) {
            return true;
        }

        @Override
        public String getReenterHint() {
            return "请再次输入信息";
        }

        @Override
        public String getMismatchTip() {
            return "两次输入信息必须一致";
        }

        @Override
        public String getEmptyTip() {
            return "请输入信息";
        }

        @Override
        public String getInvalidTip() {
            return "";
        }
    }

    /**
     * Settings for TYPE_PHONE: a 13-character limit, mobile-number spacing and a real validity
     * check.
     */
    private static class PhoneInputConfig implements InputConfig {
        @Override
        public int getMaxLength() {
            return 13;
        }

        @Override
        public SpaceType getSpaceType() {
            return SpaceType.mobilePhoneNumberType;
        }

        @Override
        public String getTitle() {
            return "请输入手机号码";
        }

        @Override
        public boolean isLegal(String input) {
            // Spaces are removed before the mobile-number check, so spacing in the entry does not
            // affect the result.
            return ValidateUtils.isMobileNumber(input.replace(" ", ""));
        }

        @Override
        public String getReenterHint() {
            return "请再次输入手机号码";
        }

        @Override
        public String getMismatchTip() {
            return "两次输入的手机号码必须一致";
        }

        @Override
        public String getEmptyTip() {
            return "请输入手机号码";
        }

        @Override
        public String getInvalidTip() {
            return "请输入合法的手机号码";
        }
    }

    /**
     * Settings for TYPE_BANK_ACCOUNT; isLegal accepts any text, so only emptiness and the match
     * between the two entries are enforced.
     */
    private static class BankAccountInputConfig implements InputConfig {
        @Override
        public int getMaxLength() {
            return 26;
        }

        @Override
        public SpaceType getSpaceType() {
            return SpaceType.bankCardNumberType;
        }

        @Override
        public String getTitle() {
            return "请输入付款账号";
        }

        @Override
        public boolean isLegal(String input) {
            return true;
        }

        @Override
        public String getReenterHint() {
            return "请再次输入付款账号";
        }

        @Override
        public String getMismatchTip() {
            return "两次输入的账号必须一致";
        }

        @Override
        public String getEmptyTip() {
            return "请输入账号";
        }

        @Override
        public String getInvalidTip() {
            return "";
        }
    }

    private TextView titleView;
    private TextView descView;
    private ImageView closeView;
    private TextView sureView;

    private EditText editText;

    /**
     * Non-null once a legal first entry is accepted; onClick uses it to tell the first confirm tap
     * from the second.
     */
    private String firstInput;
    /**
     * Holds the last entry compared against firstInput; it is kept after the comparison.
     */
    private String secondInput;
    /**
     * Restored into the field when the dialog moves to the second entry; it stays null until
     * setInitialText is called.
     */
    private String initialText;

    /**
     * When true, one legal entry is enough and no re-entry is asked for.
     */
    private boolean confirmOnly = false;

    private InputConfig config;
    private InputListener listener;

    /**
     * Maps the type code to a config: TYPE_PHONE (0x001) gives the phone rules and
     * TYPE_BANK_ACCOUNT (0x002) the account rules. Any other value, such as 0x003, gives the
     * default rules.
     */
    public EditInputDialog(Context context, int type) {
        this(context, type == TYPE_PHONE ? new PhoneInputConfig() :
                (type == TYPE_BANK_ACCOUNT ? new BankAccountInputConfig() : new DefaultInputConfig()));
    }


    public EditInputDialog(Context context, InputConfig config) {
        super(context, R.style.default_dialog);
        // A null config is replaced by the default one, so config is never null after
        // construction.
        if (config == null) {
            config = new DefaultInputConfig();
        }
        this.config = config;
        InputTextWatcher watcher = new InputTextWatcher(editText, config.getMaxLength());
        watcher.setSpaceType(config.getSpaceType());
        setText(config.getTitle());
        // The description line carries the mismatch tip from the start; submitFirstInput makes it
        // visible when the second entry begins.
        descView.setText(config.getMismatchTip());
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

        sureView = getView(R.id.tv_sure);

        // Close and confirm both go to onClick, which tells them apart by view id.
        closeView.setOnClickListener(this);
        sureView.setOnClickListener(this);
    }

    /**
     * Fills the field and remembers the text, so the second entry starts from the same value as
     * the first.
     */
    public void setInitialText(String address) {
        editText.setText(address);
        initialText = address;
    }

    public void setText(CharSequence charSequence) {
        // Does nothing until initView has found the title view.
        if (titleView != null) {
            titleView.setText(charSequence);
        }
    }

    public void setConfirmOnly(boolean confirmOnly) {
        this.confirmOnly = confirmOnly;
    }

    /**
     * A null or illegal entry only shows the invalid tip and leaves the dialog in the first step.
     * In confirmOnly mode a legal entry hides the keyboard and goes straight to onConfirm.
     * Otherwise the entry is stored, the field is reset to initialText, the mismatch tip is shown
     * and the title asks for re-entry.
     */
    public void submitFirstInput(String input) {
        if (input == null || !config.isLegal(input)) {
            ToastUtils.show(config.getInvalidTip());
        } else {
            if (confirmOnly) {
                KeyboardUtils.hideSoftInput(getContext(), editText);
                listener.onConfirm(input);
            } else {
                firstInput = input;
                editText.setText(initialText);
                descView.setVisibility(View.VISIBLE);
                setText(config.getReenterHint());
            }
        }
    }

    public EditText getEditText() {
        return editText;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // The base class sees the click first; the id checks below then handle close and confirm.
        super.onClick(v);
        int i = v.getId();
        if (i == R.id.dialog_close) {
            KeyboardUtils.hideSoftInput(getContext(), editText);
            cancel();
        } else if (i == R.id.tv_sure) {
            // Empty text stops here in both steps, so neither submitFirstInput nor the comparison
            // ever sees an empty entry.
            if (TextUtils.isEmpty(editText.getText())) {
                ToastUtils.show(config.getEmptyTip());
                return;
            }
            // firstInput stays null until a legal first entry is accepted, so this branch also
            // runs again after a rejected entry.
            if (firstInput == null) {
                submitFirstInput(editText.getText().toString());
            } else {
                secondInput = editText.getText().toString();
                KeyboardUtils.hideSoftInput(getContext(), editText);
                // Entries must match exactly, spaces included, so "138 0000" and "1380000" count
                // as a mismatch. firstInput is not cleared on a mismatch, so the next tap compares
                // against the same first entry.
                if (TextUtils.isEmpty(firstInput) || TextUtils.isEmpty(secondInput) || !firstInput.equals(secondInput)) {
                    listener.onMismatch();
                } else {
                    listener.onConfirm(secondInput);
                }
            }
        }
    }

    public void setListener(InputListener listener) {
        this.listener = listener;
    }
}
