/*
 * Collects a phone number and an SMS code in a dialog and hands both steps to a
 * VerificationListener. Tapping send validates the phone, marks the send control as counting down
 * to block repeat taps, and asks the listener to send a code. The host then calls onCodeSent with
 * the code it received, which clears that mark and, for a non-empty code, starts the countdown.
 * Tapping sure checks the phone, the typed code and that a code was stored, then passes phone,
 * stored code and typed code to the listener and closes. Comparing the two codes is left to the
 * listener, and dismissing always stops the countdown.
 */
package com.app.base.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import com.app.base.R;
import com.app.base.account.InsuredInfoValidator;
import com.app.base.ui.dialog.base.BaseDialog;
import com.app.base.ui.widgets.CountDownTextView;
import com.common.library.utils.ToastUtils;
import com.common.library.utils.idcard.ValidationException;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class DialogAuthenticationVerification extends BaseDialog {

    private EditText verificationCodeInput;

    private VerificationListener listener;

    private CountDownTextView tvSendMsgCode;

    private EditText etPhone;

    //验证码
    private String sentCode;

    public interface VerificationListener {

        void onSendCodeRequested(String phone);

        void onConfirmRequested(String phone, String sentCode, String code);
    }

    public DialogAuthenticationVerification(Context context) {
        super(context, R.style.default_dialog);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.dialog_authentication_verification_layout;
    }

    @Override
    protected void initView() {
        etPhone = getView(R.id.et_phone);
        verificationCodeInput = getView(R.id.et_verification_code);
        tvSendMsgCode = getView(R.id.tv_send_verification_code);
        gravity = Gravity.CENTER;
        getView(R.id.tv_sure).setOnClickListener(this);
        getView(R.id.iv_cancel).setOnClickListener(this);
        tvSendMsgCode.setOnClickListener(this);
        mWidthScale = 0.8F;
        // Touches outside do not close the dialog, so only cancel or a passed confirmation closes
        // it.
        setCanceledOnTouchOutside(false);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (v.getId() == R.id.tv_send_verification_code) {
            // The empty check comes first so a blank field gets its own prompt before
            // validateMobile runs.
            if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
                toast("请输入银行预留手机号");
                return;
            }
            try {
                // A ValidationException clears the field, focuses it and shows the exception
                // message.
                InsuredInfoValidator.validateMobile(etPhone.getText().toString().trim(), null);
            } catch (ValidationException e) {
                etPhone.getText().clear();
                etPhone.requestFocus();
                toast(e.getMessage());
                return;
            }
            // The flag is set before the listener call, so further taps are ignored until
            // onCodeSent or dismiss resets it.
            if (tvSendMsgCode.isCountDowning()) return;
            tvSendMsgCode.setCountDowning(true);
            if (listener != null) listener.onSendCodeRequested(etPhone.getText().toString().trim());
        } else if (v.getId() == R.id.tv_sure) {
            // The phone checks from the send branch are repeated, since the number may have
            // changed after the code was sent.
            if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
                toast("请输入银行预留手机号");
                return;
            }
            try {
                InsuredInfoValidator.validateMobile(etPhone.getText().toString().trim(), null);
            } catch (ValidationException e) {
                etPhone.getText().clear();
                etPhone.requestFocus();
                toast(e.getMessage());
                return;
            }
            if (TextUtils.isEmpty(verificationCodeInput.getText().toString().trim())) {
                toast("请输入验证码");
                return;
            }
            // Blocks confirmation until onCodeSent has delivered a non-empty code; a failed send
            // leaves this empty.
            if (TextUtils.isEmpty(sentCode)) {
                toast("验证码发送失败，请重试");
                return;
            }

            if (listener != null) listener.onConfirmRequested(etPhone.getText().toString().trim(), sentCode, verificationCodeInput.getText().toString().trim());
            // Closes whether or not a listener is set, once every check above has passed.
            dismiss();
        } else if (v.getId() == R.id.iv_cancel) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        // Null until initView has found the view, so dismiss is guarded against running earlier.
        if (null != tvSendMsgCode) {
            tvSendMsgCode.setCountDowning(false);
            tvSendMsgCode.stop();
        }
        super.dismiss();
    }

    /**
     * Clearing the flag first re-enables sending after failure as well as success; an empty code
     * also overwrites any earlier one, so confirm stays blocked.
     */
    public void onCodeSent(String sentCode) {
        tvSendMsgCode.setCountDowning(false);
        this.sentCode = sentCode;
        if (!TextUtils.isEmpty(sentCode)) {
            toast("短信验证码发送成功");
            tvSendMsgCode.start();
        }
    }

    /**
     * 初始化银行预留手机号
     *
     * @param phone phone
     */
    public void setPhone(String phone) {
        etPhone.setText(phone);
    }

    public void setVerificationListener(VerificationListener listener) {
        this.listener = listener;
    }

    private void toast(String text) {
        // Empty text is ignored, which covers exceptions thrown without a message.
        if (!TextUtils.isEmpty(text)) ToastUtils.show(text);
    }

}
