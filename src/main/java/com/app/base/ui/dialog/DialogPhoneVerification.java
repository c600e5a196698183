/*
 * A centered dialog that asks for an SMS code to be sent to a phone number set from outside, then
 * checks the code the user types. The caller supplies the number with setPhone and a
 * VerificationListener. Tapping send validates the number and asks the listener to send a code,
 * and the caller reports the result back through onCodeSent. Tapping confirm validates the number
 * again and passes the phone, the code stored by onCodeSent and the typed code to onVerify; the
 * dialog itself does not compare the codes. A countdown flag on the send button blocks repeat
 * requests while one is pending.
 */
package com.app.base.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.base.R;
import com.app.base.account.InsuredInfoValidator;
import com.app.base.ui.dialog.base.BaseDialog;
import com.app.base.ui.widgets.CountDownTextView;
import com.app.base.util.MaskUtils;
import com.common.library.utils.ToastUtils;
import com.common.library.utils.idcard.ValidationException;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class DialogPhoneVerification extends BaseDialog {

    private TextView tvPhone;
    private EditText etVerificationCode;
    private CountDownTextView tvSendMsgCode;
    private VerificationListener verificationListener;

    private String phone;
    private String sentCode; // 用于对比验证码，服务器发的

    public DialogPhoneVerification(Context context) {
        super(context, R.style.default_dialog);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.dialog_phone_verification_layout;
    }

    @Override
    protected void initView() {
        tvPhone = (TextView) getView(R.id.tv_phone);
        etVerificationCode = (EditText) getView(R.id.et_verification_code);
        tvSendMsgCode = (CountDownTextView) getView(R.id.tv_send_verification_code);

        gravity = Gravity.CENTER;

        getView(R.id.tv_sure).setOnClickListener(this);
        getView(R.id.iv_cancel).setOnClickListener(this);
        tvSendMsgCode.setOnClickListener(this);

        mWidthScale = 0.8f;
        // Touches outside the dialog do not close it.
        setCanceledOnTouchOutside(false);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (v.getId() == R.id.tv_send_verification_code) {
            // An empty or invalid phone number closes the dialog with a toast instead of leaving
            // it open, because the number is only shown in a label here and cannot be edited.
            if (TextUtils.isEmpty(phone)) {
                toast("手机号有误，请重试");

                dismiss();
                return;
            }

            try {
                // validateMobile throws a ValidationException for a bad number, and its message
                // becomes the toast.
                InsuredInfoValidator.validateMobile(phone, null);
            } catch (ValidationException e) {
                toast(e.getMessage());

                dismiss();
                return;
            }

            // The flag is set before onSendCode is called, so a second tap while the request is in
            // flight returns here; onCodeSent clears it.
            if (tvSendMsgCode.isCountDowning()) {
                return;
            }

            tvSendMsgCode.setCountDowning(true);

            if (verificationListener != null) {
                verificationListener.onSendCode(phone);
            }
        } else if (v.getId() == R.id.tv_sure) {
            if (TextUtils.isEmpty(phone)) {
                toast("手机号有误，请重试");

                dismiss();
                return;
            }

            try {
                InsuredInfoValidator.validateMobile(phone, null);
            } catch (ValidationException e) {
                toast(e.getMessage());

                dismiss();
                return;
            }

            // The checks run in order: phone number, a non-empty typed code, then a code received
            // through onCodeSent. The typed code is trimmed both here and when it is passed on.
            if (TextUtils.isEmpty(etVerificationCode.getText().toString().trim())) {
                toast("请输入验证码");
                return;
            }

            // sentCode stays empty until onCodeSent stores a non-empty code, so confirming before
            // a successful send only shows a toast.
            if (TextUtils.isEmpty(sentCode)) {
                toast("验证码发送失败，请重试");
                return;
            }

            if (verificationListener != null) {
                verificationListener.onVerify(phone, sentCode,
                        etVerificationCode.getText().toString().trim());
            }

            dismiss();
        } else if (v.getId() == R.id.iv_cancel) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        // Clears the pending flag and stops the countdown, so the send button works again the next
        // time the dialog is shown.
        if (tvSendMsgCode != null) {
            tvSendMsgCode.setCountDowning(false);
            tvSendMsgCode.stop();
        }
        super.dismiss();
    }

    /**
     * The owner calls this with the result of a send. An empty or null code clears the pending
     * flag and is stored without starting the countdown, so the user can tap send again at once.
     */
    public void onCodeSent(String code) {
        tvSendMsgCode.setCountDowning(false);
        sentCode = code;
        if (!TextUtils.isEmpty(code)) {
            toast("短信验证码发送成功");
            tvSendMsgCode.start();
        }
    }

    public void setPhone(String phone) {
        this.phone = phone;
        // The full number is kept for validation and for the listener, and only the label shows
        // the masked form; tvPhone must already be looked up when this is called.
        tvPhone.setText(MaskUtils.maskPhone(phone));
    }

    public void setVerificationListener(VerificationListener verificationListener) {
        this.verificationListener = verificationListener;
    }

    /**
     * Empty messages, such as a ValidationException without text, are dropped.
     */
    private void toast(String message) {
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.show(message);
        }
    }

    public interface VerificationListener {
        void onSendCode(String phone);

        void onVerify(String phone, String sendCode, String inputCode);
    }
}
