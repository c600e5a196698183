/*
 * Second verification step: it receives a User as an intent extra, shows its type and gets an SMS
 * code checked by the server. SENIOR users see their stored phone masked and locked, and the code
 * goes to that stored number. Other users type an 11-character phone number. A countdown flag on
 * the send button keeps a second request from starting while one is in flight or counting down. A
 * verified senior is logged in and sent to the success screen; anyone else, or a null result, goes
 * on to the invitation code screen with source 1.
 */
package com.evletix.life.tpbb.ui.module.my.account;

import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.account.AccountManager;
import com.app.base.data.api.RegisterApi;
import com.app.base.data.api.SmsApi;
import com.app.base.data.enums.ELoginUserType;
import com.app.base.data.model.User;
import com.app.base.data.model.UserInfo;
import com.app.base.net.callback.SimpleCallBack;
import com.app.base.ui.Router;
import com.app.base.ui.base.AppBaseActivity;
import com.app.base.ui.dialog.CustomDialog;
import com.app.base.ui.dialog.LoadingDialog;
import com.app.base.ui.widgets.CountDownTextView;
import com.app.base.ui.widgets.ItemView;
import com.app.base.util.MaskUtils;
import com.evletix.life.tpbb.R;
import com.common.library.rx.RxTransformers;
import com.common.library.utils.ToastUtils;

@Route(path = "/ui/module/account/verification/phone")
public class PhoneVerificationActivity extends AppBaseActivity {
    @BindView(R.id.view_user_type)
    ItemView viewUserType;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_send_msg_code)
    CountDownTextView tvSendMsgCode;
    @BindView(R.id.et_verification_code)
    EditText etVerificationCode;

    /**
     * Set once in initView; the send handler relies on it being non-null, which the early finish
     * guarantees for a normal start.
     */
    private User user;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_phone_verification;
    }

    @Override
    protected void initView() {
        // A missing extra shows a data error and closes the screen; the return keeps the rest of
        // the method from touching a null user.
        user = (User) getIntent().getSerializableExtra("user");
        if (user == null) {
            toast(getString(R.string.default_data_error));
            finish();
            return;
        }

        // Any type that is neither ORDINARY nor SENIOR is labelled as INDOOR.
        if (user.getUserType() == ELoginUserType.ORDINARY.getType()) {
            viewUserType.setLeftText(ELoginUserType.ORDINARY.getDesc());
        } else if (user.getUserType() == ELoginUserType.SENIOR.getType()) {
            viewUserType.setLeftText(ELoginUserType.SENIOR.getDesc());
            // A senior without a stored phone cannot receive the SMS, so the screen closes.
            if (TextUtils.isEmpty(user.getPhone())) {
                toast("手机号码为空");
                finish();
                return;
            }
            // The field shows only the masked number and is disabled; sending uses
            // user.getPhone(), never this text.
            etPhone.setText(MaskUtils.maskPhone(user.getPhone()));
            etPhone.setEnabled(false);
        } else {
            viewUserType.setLeftText(ELoginUserType.INDOOR.getDesc());
        }
    }

    @OnClick(R.id.tv_send_msg_code)
    void sendMsgCode() {
        if (user.getUserType() == ELoginUserType.SENIOR.getType()) {
            if (tvSendMsgCode.isCountDowning())
                return;

            // The flag is set before the request starts, so a second tap during the request
            // returns early; updateSendState clears it.
            tvSendMsgCode.setCountDowning(true);
            sendCode(user.getPhone());

        } else {
            //校验手机号
            final String phone = etPhone.getText().toString().trim();
            // The typed number must be exactly 11 characters after trimming; this is checked
            // before the countdown flag.
            if (TextUtils.isEmpty(phone) || phone.length() != 11) {
                toast(getString(R.string.input_phone_tip));
                return;
            }

            if (tvSendMsgCode.isCountDowning())
                return;

            tvSendMsgCode.setCountDowning(true);
            sendCode(phone);
        }
    }

    private void verifyCode(String code) {
        RegisterApi.instance.verifyRegisterCode(code)
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack<UserInfo>(disposables) {
                    @Override
                    protected LoadingDialog getLoadingDialog() {
                        return createLoadingDialog(R.string.processing_text);
                    }

                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        handleUserInfo(userInfo);
                    }

                    private void handleUserInfo(UserInfo userInfo) {
                        // A null result or a non-senior user is routed to the invitation code
                        // screen instead of being logged in.
                        if (userInfo == null || !userInfo.isSenior())
                            Router.build("/ui/module/account/invite/code")
                                    .withInt("source", 1)
                                    .navigation();
                        else {
                            //登录
                            AccountManager.login(userInfo);
                            Router.build("/ui/module/account/verification/suss").navigation();
                        }
                    }
                });
    }

    @OnClick(R.id.tv_confirm)
    void confirm() {
        final String code = etVerificationCode.getText().toString().trim();
        if (TextUtils.isEmpty(code))
            toast(getString(R.string.input_sms_msg_code));
        else
            verifyCode(code);
    }

    @Override
    protected void onDestroy() {
        // Stops any running countdown before the base teardown.
        if (tvSendMsgCode != null)
            tvSendMsgCode.stop();
        super.onDestroy();
    }

    @Override
    public void showDialog(String tag, CustomDialog dialog) {
        if ("invite".equals(tag))
            return;
        super.showDialog(tag, dialog);
    }

    //发送验证码
    private void sendCode(String phone) {
        SmsApi.instance.sendRegisterSms(phone)
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack<Object>(disposables, 0L) {
                    @Override
                    protected LoadingDialog getLoadingDialog() {
                        return createLoadingDialog(R.string.default_send_msg_code_ing);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        // The default success handling runs first, then the send state is updated.
                        super.onSuccess(o);
                        updateSendState(true);
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        super.onFailure(errCode, errMsg);
                        updateSendState(false);
                    }
                });
    }

    //更新发送验证码结果显示
    private void updateSendState(boolean suc) {
        // The flag is cleared on both outcomes so a failed send can be retried at once; only
        // success shows the sent toast and starts the countdown.
        tvSendMsgCode.setCountDowning(false);
        if (suc) {
            toast(getString(R.string.default_send_msg_suss));
            tvSendMsgCode.start();
        }
    }

    private void toast(String msg) {
        // Empty or null messages are skipped.
        if (!TextUtils.isEmpty(msg))
            ToastUtils.showToast(msg);
    }
}
