/*
 * Changes the account phone number in two steps: send an SMS code to the new number, then submit
 * that number with the code. Both taps run the same checks first: the trimmed number must have
 * exactly 11 characters and differ from the stored phone. The send button's countdown flag blocks
 * repeat sends while a request is pending, and its countdown starts only after the SMS request
 * succeeds. On success the new phone is stored in AccountManager and the screen closes.
 */
package com.evletix.life.tpbb.ui.module.my.account.update;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.account.AccountManager;
import com.app.base.data.api.SmsApi;
import com.app.base.data.api.UserApi;
import com.app.base.net.callback.SimpleCallBack;
import com.app.base.ui.base.AppBaseActivity;
import com.app.base.ui.dialog.LoadingDialog;
import com.app.base.ui.widgets.CountDownTextView;
import com.app.base.util.ToastUtils;
import com.evletix.life.tpbb.R;
import com.common.library.rx.RxTransformers;

@Route(path = "/ui/module/account/phone/change")
public class PhoneActivity extends AppBaseActivity {
    @BindView(R.id.tv_curr_phone)
    TextView tvCurrPhone;
    @BindView(R.id.et_new_phone)
    EditText etNewPhone;
    @BindView(R.id.tv_send_msg_code)
    CountDownTextView tvSendMsgCode;
    @BindView(R.id.et_msg_code)
    EditText etMsgCode;

    @Override
    protected void initView() {
        tvCurrPhone.setText(AccountManager.getMaskedPhone());
    }

    @OnClick(R.id.tv_confirm)
    void modifyPhone() {
        final String newPhone = etNewPhone.getText().toString().trim();
        // Only length is checked, so "12345678901" passes and any 10-character entry is rejected.
        if (TextUtils.isEmpty(newPhone) || newPhone.length() != 11) {
            ToastUtils.showShortToastResNow(R.string.input_phone_tip);
            return;
        }
        // Stops a change to the number already on the account.
        if (newPhone.equals(AccountManager.getPhone())) {
            ToastUtils.showShortToastResNow(R.string.phone_is_same_tip);
            return;
        }
        String msgCode = etMsgCode.getText().toString().trim();
        // An empty code shows a prompt and no request is made.
        if (TextUtils.isEmpty(msgCode)) {
            ToastUtils.showShortToastResNow(R.string.input_sms_msg_code);
        } else {
            updatePhone(newPhone, msgCode);
        }
    }

    @OnClick(R.id.tv_send_msg_code)
    void sendMsgCode() {
        String newPhone = etNewPhone.getText().toString().trim();
        if (TextUtils.isEmpty(newPhone) || newPhone.length() != 11) {
            ToastUtils.showShortToastResNow(R.string.input_phone_tip);
            return;
        }
        if (newPhone.equals(AccountManager.getPhone())) {
            ToastUtils.showShortToastResNow(R.string.phone_is_same_tip);
            return;
        }
        // A second tap while the flag is set sends nothing.
        if (tvSendMsgCode.isCountDowning()) {
            return;
        }
        // Set before the request so taps during the network call are ignored; onSmsSendResult
        // clears it.
        tvSendMsgCode.setCountDowning(true);
        sendSms(newPhone);
    }

    private void updatePhone(final String newPhone, String msgCode) {
        // The number field is locked while verifying so it cannot be edited mid-request;
        // onComplete re-enables it.
        etNewPhone.setEnabled(false);
        UserApi.instance
                .verifySmsUpdatePhone(newPhone, msgCode)
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack<Object>(this.disposables) {
                    @Override
                    protected LoadingDialog getLoadingDialog() {
                        return createLoadingDialog(R.string.processing_text);
                    }

                    @Override
                    public void onSuccess(Object object) {
                        ToastUtils.showShortToastResNow(R.string.update_phone_suss);
                        // newPhone is final, so the callback stores exactly the number that was
                        // verified.
                        AccountManager.setPhone(newPhone);
                        finish();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        etNewPhone.setEnabled(true);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Halts the countdown so it does not keep running once the screen is destroyed.
        if (tvSendMsgCode != null) {
            tvSendMsgCode.stop();
        }
        super.onDestroy();
    }

    private void sendSms(String newPhone) {
        SmsApi.instance
                .sendUpdatePhoneSms(newPhone)
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack<Object>(disposables, 0L) {
                    @Override
                    protected LoadingDialog getLoadingDialog() {
                        return createLoadingDialog(R.string.default_send_msg_code_ing);
                    }

                    @Override
                    public void onSuccess(Object smsResponse) {
                        super.onSuccess(smsResponse);
                        onSmsSendResult(true);
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        // Failures still reach the base handler before the send flag is cleared.
                        super.onFailure(code, message);
                        onSmsSendResult(false);
                    }
                });
    }

    private void onSmsSendResult(boolean status) {
        // The flag is cleared on both outcomes, so after a failed send the user can tap again at
        // once; only success starts the countdown.
        tvSendMsgCode.setCountDowning(false);
        if (status) {
            ToastUtils.showShortToastRes(R.string.default_send_msg_suss);
            tvSendMsgCode.start();
        }
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_update_phone_num;
    }
}
