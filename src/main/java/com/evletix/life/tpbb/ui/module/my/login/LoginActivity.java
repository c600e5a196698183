/*
 * Runs the login screen: the user picks a user type in a bottom list dialog, which sets the
 * visible login-method tabs and the selected one, and the selected tab sets which input block and
 * toolbar register link show. The login button reads loginType and then starts WeChat
 * authorization, or hands the SMS code, or the user name, password and userType, to the
 * LoginContract presenter. The presenter answers through the View2 callbacks, which save the
 * account, post a "login_success" event on EventBus and close or redirect the screen.
 * Counter-staff logins add a second step through DialogPhoneVerification, whose listener this
 * class also is.
 */
package com.evletix.life.tpbb.ui.module.my.login;

import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.account.AccountManager;
import com.app.base.account.UserCenterCache;
import com.app.base.data.enums.ELoginUserType;
import com.app.base.data.enums.LoginType;
import com.app.base.data.model.UserInfo;
import com.app.base.share.WeChatHelper;
import com.app.base.ui.Router;
import com.app.base.ui.base.AppMVPActivity;
import com.app.base.ui.dialog.CustomDialog;
import com.app.base.ui.dialog.DialogPhoneVerification;
import com.app.base.ui.dialog.DialogSuccess;
import com.app.base.ui.dialog.dialoglist.DialogList;
import com.app.base.ui.dialog.dialoglist.SimpleCenterDialogListAdapter;
import com.app.base.ui.widgets.CountDownTextView;
import com.app.base.ui.widgets.CustomToolbar;
import com.app.base.ui.widgets.ItemView;
import com.app.base.util.VisibilityHelper;
import com.evletix.life.tpbb.R;
import com.common.library.event.EventBus;
import com.common.library.rx.ManagedObserver;
import com.common.library.ui.widgets.DrawableCenterTextView;
import com.common.library.ui.widgets.recyclerview.decoration.DividerDecoration;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.annotations.NonNull;

/**
 * description：登录页面
 * 包含会员端、柜员端、续问象限
 */
@Route(path = "/ui/module/account/login")
public class LoginActivity extends AppMVPActivity implements
        DialogPhoneVerification.VerificationListener,
        LoginContract.View2 {

    @BindView(R.id.iv_user_type)
    ItemView ivUserType;
    @BindView(R.id.tv_login_type_wechat)
    DrawableCenterTextView tvLoginTypeWechat;
    @BindView(R.id.tv_login_type_msg)
    DrawableCenterTextView tvLoginTypeMsg;
    @BindView(R.id.tv_login_type_bc)
    DrawableCenterTextView tvLoginTypeBC;
    @BindView(R.id.tv_login_type_xq)
    DrawableCenterTextView tvLoginTypeXQ;
    @BindView(R.id.tv_login_type_hx)
    DrawableCenterTextView tvLoginTypeHX;
    /**
     * Divider views between the method tabs; updateUserType shows them only for the member
     * (SENIOR) type, the one case where several tabs are visible together.
     */
    @BindView(R.id.gap_msg)
    View gapMsg;
    @BindView(R.id.gap_bc)
    View gapBC;

    /**
     * Phone/SMS input block; updateLoginType shows it only for LoginType.Phone, and hides it and
     * idAccountContainer for WeChat.
     */
    @BindView(R.id.ll_phone_container)
    View phoneContainer;
    @BindView(R.id.view_phone)
    ItemView viewPhone;
    @BindView(R.id.et_verification_code)
    EditText etVerificationCode;
    @BindView(R.id.tv_send_msg_code)
    CountDownTextView tvSendMsgCode;

    /**
     * User name and password block, shared by the UserManagementPlatform, RenewalSystem and TPBC
     * methods; only the hints change between them.
     */
    @BindView(R.id.ll_id_account_container)
    View idAccountContainer;
    @BindView(R.id.view_username)
    ItemView viewUserName;
    @BindView(R.id.view_pwd)
    ItemView viewPwd;

    /**
     * Created lazily on the first tap of the user-type row and reused afterwards.
     */
    private DialogList<ELoginUserType> userTypeDialog;
    private DialogPhoneVerification phoneVerificationDialog;
    /**
     * userType holds ELoginUserType.getType() of the current choice and is sent with account
     * logins; userIndex is that choice's row in the dialog, kept apart because the dialog selects
     * by position.
     */
    private int userType;
    private int userIndex;
    /**
     * Holds LoginType.getType() of the selected tab; read by login() to pick the path and by the
     * "login_success" subscriber to decide whether to finish.
     */
    private int loginType;

    /**
     * Kept true from a sendAuth() that returned true until the next onPause, so repeated taps
     * while WeChat is starting only show the toast instead of sending another auth request.
     */
    private boolean wechatOpening = false; // 标记是否正在拉起微信

    @Override
    protected com.common.library.ui.mvp.MvpContract.Presenter createPresenter() {
        return createLoginPresenter();
    }

    /**
     * Subclasses can override this to supply another LoginContract.Presenter; login code later
     * casts getPresenter() to that interface, so the result must implement it.
     */
    protected LoginContract.Presenter createLoginPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    protected void initToolbar(CustomToolbar toolbar) {
        super.initToolbar(toolbar);
        // The toolbar can be null, so the register link is only set up when one exists;
        // setToolbarRightVisible makes the same check later.
        if (toolbar != null) {
            toolbar.getRightTitle().setText("立即注册");
            toolbar.getRightTitle().setTextColor(ContextCompat.getColor(this, R.color.default_color_guide));
            toolbar.getRightTitle().setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onRightTextClick(View view) {
        // The register link does not open a register form here; it starts the same WeChat
        // authorization as the WeChat login method.
        super.onRightTextClick(view);

        // 立即注册，打开微信
        openWechat();
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        super.initView();

        // 修改默认配置
        viewPhone.setRightTextSingleLine();
        // The 11-character cap and numeric input match the exact length of 11 that sendMsgCode
        // requires before it requests a code.
        viewPhone.getRightEditView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)}); // 最大长度为11
        viewPhone.getRightEditView().setInputType(InputType.TYPE_CLASS_NUMBER);

        viewUserName.setRightTextSingleLine();
        // A visible-password variation keeps the user name readable while keyboards treat the
        // field as a password field, which usually turns off suggestions.
        viewUserName.getRightEditView().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

        viewPwd.setRightTextSingleLine();
        viewPwd.getRightEditView().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

    }

    @Override
    protected void initData() {
        super.initData();

        // 默认显示【会员端】
        userIndex = 0;
        // Index 0 and SENIOR are set together here; the dialog later highlights userIndex, so the
        // two must describe the same row.
        updateUserType(ELoginUserType.SENIOR);

        // 设置默认登录方式：微信
        tvLoginTypeWechat.performClick();

        // 登录成功
        EventBus.getInstance().subscribe(new EventBus.EventCallback<Object>() {
            @Override
            public void onEvent(EventBus.Event<Object> event) {
                // WeChat logins are left open here because onWechatLoginSuccess closes the screen
                // itself after the user dismisses its user-type dialog; every other method
                // finishes as soon as the event arrives.
                if (loginType != LoginType.WeChat.getType()) {
                    // 非微信登录成功，直接finish
                    finish();
                }
            }
        }, disposables, "login_success");

        // 监听微信授权回调
        EventBus.getInstance().observeTag("wechat_authorized").subscribe(new ManagedObserver(disposables) {

            @Override
            public void onNext(@NonNull Object o) {
                // The "wechat_authorized" payload is cast to String, so anything posted under that
                // tag must be the authorization code.
                String code = (String) o;
                // 登录
                loginWithWechatCode(code);
            }

            public void loginWithWechatCode(@NonNull String code) {
                ((LoginContract.Presenter) LoginActivity.this.getPresenter()).loginByWechat(code);
            }
        });
    }


    @Override
    protected void onPause() {
        // Leaving the screen, for example when WeChat comes to the front, clears the flag so a
        // later tap after returning can send a new auth request.
        super.onPause();

        // 重置拉起微信的标记
        wechatOpening = false;
    }

    @Override
    protected void onDestroy() {
        // Open dialogs are dismissed and the countdown stopped before super.onDestroy so no window
        // or timer outlives the activity; tvSendMsgCode is null-checked because unbind may already
        // have cleared it.
        if (null != userTypeDialog && userTypeDialog.isShowing()) {
            userTypeDialog.dismiss();
        }

        if (null != phoneVerificationDialog && phoneVerificationDialog.isShowing()) {
            phoneVerificationDialog.dismiss();
        }

        if (tvSendMsgCode != null) {
            tvSendMsgCode.stop();
        }

        super.onDestroy();
    }

    @OnClick(R.id.iv_user_type)
    void showUserTypes() {

        // 选择用户类型
        if (null == userTypeDialog) {
            // Built once with all user types from ELoginUserType.getUserTypes(); later taps only
            // re-select and show it.
            userTypeDialog = new DialogList<>(this);
            userTypeDialog.setAdapter(new SimpleCenterDialogListAdapter(ELoginUserType.getUserTypes()));
            // 设置分割线
            userTypeDialog.setItemDecoration(
                    new DividerDecoration.Builder(this)
                            .setHeight(R.dimen.divider_005)
                            .setColorResource(R.color.default_bg_divider)
                            .build());
            userTypeDialog.showBottomCancel();
            userTypeDialog.setOnItemClickCallback(new DialogList.ItemClickCallback() {
                @Override
                public void onItemClick(Object data, int position) {
                    onUserTypeSelected((ELoginUserType) data, position);
                }

                public void onUserTypeSelected(ELoginUserType data, int position) {
                    // The position is stored even when the same type is chosen again, but tabs and
                    // method are refreshed only on a real change, so re-picking the current type
                    // keeps the chosen method and typed input.
                    userIndex = position;

                    // 切换了用户类型
                    if (userType != data.getType()) {
                        // updateUserType only changes which tabs are visible; the performClick
                        // below is what moves the selection onto a visible tab, e.g. COUNTER_STAFF
                        // shows only the HX tab and then selects it.
                        updateUserType(data);

                        // 刷新登录方式，根据规则有刷新默认方式
                        if (data.getType() == ELoginUserType.COUNTER_STAFF.getType()) {
                            // 柜员端
                            tvLoginTypeHX.performClick();
                        } else if (data.getType() == ELoginUserType.CONTINUE_PROFESSIONAL.getType()) {
                            // 续问象限
                            tvLoginTypeXQ.performClick();
                        } else {
                            // 默认
                            tvLoginTypeWechat.performClick();
                        }
                    }
                }
            });
        }

        // 每次都需要刷新一下位置
        userTypeDialog.selectPosition(userIndex);

        // 显示
        userTypeDialog.show();
    }

    @OnClick(R.id.tv_login_type_wechat)
    void loginTypeWechat() {
        // Each tab handler selects its own tab and deselects the other four, so exactly one tab is
        // selected after any of them runs.
        tvLoginTypeWechat.setSelected(true);
        tvLoginTypeMsg.setSelected(false);
        tvLoginTypeBC.setSelected(false);
        tvLoginTypeXQ.setSelected(false);
        tvLoginTypeHX.setSelected(false);

        // 刷新布局
        updateLoginType(LoginType.WeChat);
    }

    @OnClick(R.id.tv_login_type_msg)
    void loginTypeMsg() {
        tvLoginTypeWechat.setSelected(false);
        tvLoginTypeMsg.setSelected(true);
        tvLoginTypeBC.setSelected(false);
        tvLoginTypeXQ.setSelected(false);
        tvLoginTypeHX.setSelected(false);
        updateLoginType(LoginType.Phone);
    }

    @OnClick(R.id.tv_login_type_bc)
    void loginTypeBC() {
        tvLoginTypeWechat.setSelected(false);
        tvLoginTypeMsg.setSelected(false);
        tvLoginTypeBC.setSelected(true);
        tvLoginTypeXQ.setSelected(false);
        tvLoginTypeHX.setSelected(false);
        updateLoginType(LoginType.TPBC);
    }

    @OnClick(R.id.tv_login_type_xq)
    void loginTypeXQ() {
        tvLoginTypeWechat.setSelected(false);
        tvLoginTypeMsg.setSelected(false);
        tvLoginTypeBC.setSelected(false);
        tvLoginTypeXQ.setSelected(true);
        tvLoginTypeHX.setSelected(false);
        updateLoginType(LoginType.RenewalSystem);
    }

    @OnClick(R.id.tv_login_type_hx)
    void loginTypeHX() {
        tvLoginTypeWechat.setSelected(false);
        tvLoginTypeMsg.setSelected(false);
        tvLoginTypeBC.setSelected(false);
        tvLoginTypeXQ.setSelected(false);
        tvLoginTypeHX.setSelected(true);
        updateLoginType(LoginType.UserManagementPlatform);
    }

    @OnClick(R.id.tv_login)
    void login() {
        // Each branch matches one of the five tabs; a loginType that matches none does nothing.
        if (loginType == LoginType.WeChat.getType()) {
            // 微信
            openWechat();
        } else if (loginType == LoginType.Phone.getType()) {
            // 手机号
            ((LoginContract.Presenter) getPresenter()).loginByVerifyCode(etVerificationCode.getText().toString().trim());
        } else if (loginType == LoginType.UserManagementPlatform.getType()) {
            // 用户管理平台
            loginWithAccount(getString(R.string.login_user_name_hint),
                    getString(R.string.login_password_hint));
        } else if (loginType == LoginType.RenewalSystem.getType()) {
            // 续问系统
            loginWithAccount(getString(R.string.login_user_name_renewal_system_hint),
                    getString(R.string.login_password_renewal_system_hint));
        } else if (loginType == LoginType.TPBC.getType()) {
            // TPBC
            loginWithAccount(getString(R.string.login_user_name_tpbc_hint),
                    getString(R.string.login_password_tpbc_hint));
        }
    }

    /**
     * 发送验证码
     */
    @OnClick(R.id.tv_send_msg_code)
    void sendMsgCode() {
        // A blank entry or any length other than 11 stops here with a toast; e.g. "1380013" (7
        // digits) is rejected before any request.
        String phone = viewPhone.getRightText().trim();
        if (TextUtils.isEmpty(phone) || phone.length() != 11) {
            toast(getString(R.string.input_phone_tip));
            return;
        }

        // The countdown flag is set before the request goes out so a second tap during the request
        // returns early; onSendCodeResult clears it again.
        if (tvSendMsgCode.isCountDowning()) {
            return;
        }
        tvSendMsgCode.setCountDowning(true);

        ((LoginContract.Presenter) getPresenter()).sendVerifyCode(phone);
    }


    @Override
    public void showDialog(String msg, CustomDialog dialog) {
        // Dialogs posted with the message "invite" are suppressed on this screen; every other
        // message goes to the base implementation.
        if ("invite".equals(msg)) {
            return;
        }

        super.showDialog(msg, dialog);
    }

    /**
     * 手机验证码弹窗发送验证码
     *
     * @param phone
     */
    @Override
    public void onSendCode(String phone) {
        // 前往获取验证码
        ((LoginContract.Presenter) getPresenter()).fetchVerifyCode(phone);
    }

    /**
     * 手机验证码弹窗回调
     *
     * @param code # 输入的验证码
     */
    @Override
    public void onVerify(String openId, String union, String code) {
        ((LoginContract.Presenter) getPresenter()).loginByPassword(code);
    }

    @Override
    public void onVerifyCodeFetched(String msg) {
        // A fetched-code result is dropped if the verification dialog was never opened or is
        // already closed.
        if (null != phoneVerificationDialog && phoneVerificationDialog.isShowing()) {
            // 已获取验证码
            phoneVerificationDialog.onCodeSent(msg);
        }
    }

    /**
     * 登录成功
     */
    @Override
    public void onLoginSuccess(UserInfo user) {
        // A null user ends the call with no toast or navigation.
        if (null == user) {
            return;
        }

        // An unregistered user is not saved and gets only an error toast, so the screen stays
        // open.
        if (user.isUnReg()) {
            // 未注册
            toast(getString(R.string.error_unknown));

        } else {
            // 已注册
            toast(getString(R.string.login_success));

            // 保存登录信息
            AccountManager.login(user);

            // 同步会员信息
            if (!user.isContinueCounter()) {
                // 非续问象限，同步会员中心信息
                UserCenterCache.syncUserCenterInfo();
            }

            // 发送通知
            EventBus.getInstance().post("login_success", user);
        }

    }

    @Override
    public void onWechatLoginSuccess(UserInfo user) {
        if (null != user) {

            if (user.isUnReg()) {

                // 未注册，关闭弹窗后跳转实名验证
                DialogSuccess dialogSuccess = new DialogSuccess(this);
                dialogSuccess.setCancelable(false);
                dialogSuccess.setCanceledOnTouchOutside(false);
                dialogSuccess.setCount(2);
                dialogSuccess.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        onLoginStart();
                    }
                });
                dialogSuccess.show();

            } else {
                // 已注册

                // 保存登录信息
                AccountManager.login(user);

                // 同步会员中心信息
                UserCenterCache.syncUserCenterInfo();

                // 发送通知
                EventBus.getInstance().post("login_success", user);

                final CustomDialog descDialog = new CustomDialog(this);
                // The header is an HTML string built from the member_user_type_desc format and the
                // user-type text from AccountManager.
                descDialog.setHeaderHtml(getString(R.string.member_user_type_desc, AccountManager.getUserTypeDesc(user)));
                descDialog.setCancelableWithListener(false, null);
                descDialog.setGotItButton(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // Reports the click to the Sensors Analytics SDK before the dialog is
                        // closed and the screen finished.
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        descDialog.dismiss();
                        finish();
                    }
                });
                descDialog.show();
            }

        } else {
            // 错误
            toast(getString(R.string.server_process_error));
        }
    }

    @Override
    public void onContinueProfessionalLogin(UserInfo user) {
        // Continue-professional logins share the whole onLoginSuccess flow, including its null and
        // unregistered checks.
        onLoginSuccess(user);
    }

    /**
     * 弹出手机验证码弹窗
     *
     * @param phone
     */
    @Override
    public void onCounterStaffLogin(String phone) {
        // The verification dialog needs a phone number to show, so an empty one ends here with an
        // error toast.
        if (TextUtils.isEmpty(phone)) {
            toast(getString(R.string.error_unknown));
            return;
        }

        // 弹出弹窗等待填写验证码
        showPhoneVerification(phone);
    }

    /**
     * 发送验证码回调
     */
    @Override
    public void onSendCodeResult(boolean result) {
        // The in-flight flag is cleared whatever the result; only a successful send starts the
        // visible countdown, so after a failure the button can be tapped again right away.
        tvSendMsgCode.setCountDowning(false);
        if (result) {
            // 发送成功
            toast(getString(R.string.default_send_msg_suss));
            tvSendMsgCode.start();
        }
    }

    /**
     * 跳转实名验证页面
     */
    @Override
    public void onLoginStart() {
        // Finishing after navigation removes the login screen from the back stack.
        Router.build("/ui/module/account/verification/name").navigation();
        finish();
    }

    /**
     * 切换用户类型，同步刷新登录方式
     *
     * @param eLoginUserType
     */
    private void updateUserType(ELoginUserType eLoginUserType) {
        // A null type leaves userType, the label and all tab visibility unchanged.
        if (null == eLoginUserType) {
            return;
        }

        // 保存用户类型
        userType = eLoginUserType.getType();

        // 刷新用户类型 flag
        ivUserType.setRightText(eLoginUserType.getName());

        // The member type is the only one with three methods (WeChat, SMS, BC); counter staff sees
        // only HX, continue-professional only XQ, and any other type only WeChat.
        if (eLoginUserType.getType() == ELoginUserType.SENIOR.getType()) {
            // 会员端
            tvLoginTypeWechat.setVisibility(View.VISIBLE);
            tvLoginTypeMsg.setVisibility(View.VISIBLE);
            tvLoginTypeBC.setVisibility(View.VISIBLE);

            tvLoginTypeXQ.setVisibility(View.GONE);
            tvLoginTypeHX.setVisibility(View.GONE);

            // 显示登录方式分割线
            gapMsg.setVisibility(View.VISIBLE);
            gapBC.setVisibility(View.VISIBLE);

        } else if (eLoginUserType.getType() == ELoginUserType.COUNTER_STAFF.getType()) {
            // 柜员端
            tvLoginTypeWechat.setVisibility(View.GONE);
            tvLoginTypeMsg.setVisibility(View.GONE);
            tvLoginTypeBC.setVisibility(View.GONE);
            tvLoginTypeXQ.setVisibility(View.GONE);
            tvLoginTypeHX.setVisibility(View.VISIBLE);

            // 隐藏登录方式分割线
            gapMsg.setVisibility(View.GONE);
            gapBC.setVisibility(View.GONE);

        } else if (eLoginUserType.getType() == ELoginUserType.CONTINUE_PROFESSIONAL.getType()) {
            // 续问象限
            tvLoginTypeWechat.setVisibility(View.GONE);
            tvLoginTypeMsg.setVisibility(View.GONE);
            tvLoginTypeBC.setVisibility(View.GONE);
            tvLoginTypeXQ.setVisibility(View.VISIBLE);
            tvLoginTypeHX.setVisibility(View.GONE);

            // 隐藏登录方式分割线
            gapMsg.setVisibility(View.GONE);
            gapBC.setVisibility(View.GONE);

        } else {
            // 默认：仅显示微信
            tvLoginTypeWechat.setVisibility(View.VISIBLE);
            tvLoginTypeMsg.setVisibility(View.GONE);
            tvLoginTypeBC.setVisibility(View.GONE);
            tvLoginTypeXQ.setVisibility(View.GONE);
            tvLoginTypeHX.setVisibility(View.GONE);

            gapMsg.setVisibility(View.GONE);
            gapBC.setVisibility(View.GONE);
        }

    }

    /**
     * 切换登录方式
     *
     * @param type
     */
    private void updateLoginType(LoginType type) {
        // A null type changes nothing, so loginType keeps its old value.
        if (null == type) {
            return;
        }

        // 保存登录方式
        loginType = type.getType();

        // The register link shows for WeChat, Phone and TPBC, and is hidden for the
        // UserManagementPlatform and RenewalSystem account logins.
        if (type.getType() == LoginType.WeChat.getType()) {
            // 微信登录
            VisibilityHelper.setVisible(phoneContainer, false);
            VisibilityHelper.setVisible(idAccountContainer, false);

            // 显示 注册入口
            setToolbarRightVisible(true);

        } else if (type.getType() == LoginType.Phone.getType()) {
            // 验证码登录
            VisibilityHelper.setVisible(phoneContainer, true);
            VisibilityHelper.setVisible(idAccountContainer, false);

            // 显示 注册入口
            setToolbarRightVisible(true);

        } else if (type.getType() == LoginType.UserManagementPlatform.getType()) {
            // 用户管理平台
            VisibilityHelper.setVisible(phoneContainer, false);
            VisibilityHelper.setVisible(idAccountContainer, true);

            // 不显示 注册入口
            setToolbarRightVisible(false);

            // 账号、密码提示
            viewUserName.setRightTextHint(R.string.login_user_name_hint);
            viewPwd.setRightTextHint(R.string.login_password_hint);

            // 清尽之前的输入值
            viewUserName.getRightEditView().getText().clear();
            viewPwd.getRightEditView().getText().clear();

        } else if (type.getType() == LoginType.RenewalSystem.getType()) {
            // 续问系统登录
            VisibilityHelper.setVisible(phoneContainer, false);
            VisibilityHelper.setVisible(idAccountContainer, true);

            // 不显示 注册入口
            setToolbarRightVisible(false);

            // 账号、密码提示
            viewUserName.setRightTextHint(R.string.login_user_name_renewal_system_hint);
            viewPwd.setRightTextHint(R.string.login_password_renewal_system_hint);

            // 清尽之前的输入值
            viewUserName.getRightEditView().getText().clear();
            viewPwd.getRightEditView().getText().clear();

        } else if (type.getType() == LoginType.TPBC.getType()) {
            // TPBC 登录
            VisibilityHelper.setVisible(phoneContainer, false);
            VisibilityHelper.setVisible(idAccountContainer, true);

            // 显示 注册入口
            setToolbarRightVisible(true);

            // TPBC 账号、密码提示
            viewUserName.setRightTextHint(R.string.login_user_name_tpbc_hint);
            viewPwd.setRightTextHint(R.string.login_password_tpbc_hint);

            // 清尽之前的输入值
            viewUserName.getRightEditView().getText().clear();
            viewPwd.getRightEditView().getText().clear();
        }

    }

    /**
     * 拉起微信
     */
    private void openWechat() {
        // The throttle from the base class drops taps that come too fast, before the wechatOpening
        // check runs.
        if (antiShakeUtils.isThrottled()) {
            return;
        }

        // 拉起授权
        if (!wechatOpening) {
            // wechatOpening becomes whatever sendAuth() returns, so a failed launch leaves it
            // false and the toast is skipped.
            wechatOpening = WeChatHelper.getInstance().sendAuth();
        }

        if (wechatOpening) {
            toast(getString(R.string.opening_wechat));
        }
    }

    /**
     * 使用账号登录
     */
    private void loginWithAccount(String backupUserName, String backupPassWord) {
        // Both values are trimmed, so input of only spaces counts as empty and shows the matching
        // prompt instead of being sent.
        String userName = viewUserName.getRightText().trim();
        if (TextUtils.isEmpty(userName)) {
            toast(backupUserName);
            return;
        }

        String pwd = viewPwd.getRightText().trim();
        if (TextUtils.isEmpty(pwd)) {
            toast(backupPassWord);
            return;
        }

        ((LoginContract.Presenter) getPresenter()).loginByUserType(userName, pwd, userType);
    }

    /**
     * 展示手机验证码弹窗
     *
     * @param phone
     */
    private void showPhoneVerification(String phone) {
        // One dialog is reused across counter-staff logins; only its phone number is updated
        // before each show.
        if (null == phoneVerificationDialog) {
            phoneVerificationDialog = new DialogPhoneVerification(this);
            phoneVerificationDialog.setVerificationListener(LoginActivity.this);
        }

        phoneVerificationDialog.setPhone(phone);
        phoneVerificationDialog.show();
    }

    /**
     * 显示 注册 入口
     *
     * @param visible
     */
    private void setToolbarRightVisible(boolean visible) {
        // Visibility is GONE rather than INVISIBLE when hidden, so the toolbar does not keep space
        // for the link.
        if (null != toolbar) {
            toolbar.getRightTitle().setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

}
