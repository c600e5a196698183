/*
 * Connects LoginActivity to its layout: the constructor looks up each view by id, checks its type,
 * stores it in the activity's field and attaches click listeners that call the matching activity
 * method. Every listener is a DebouncingOnClickListener, so a click that follows another too
 * quickly is ignored. The views that carry listeners are also kept here so unbind can remove the
 * listeners, clear all the activity's view fields and drop the target, after which calling unbind
 * again throws.
 */
package com.evletix.life.tpbb.ui.module.my.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.base.ui.widgets.CountDownTextView;
import com.app.base.ui.widgets.ItemView;
import com.evletix.life.tpbb.R;
import com.common.library.ui.widgets.DrawableCenterTextView;

/**
 * T may be LoginActivity or a subclass of it, so the same binding serves any activity extending
 * LoginActivity.
 */
public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  /**
   * These fields hold the clicked views themselves, not listeners, so unbind can call
   * setOnClickListener(null) on each of them.
   */
  private View ivUserTypeClickListener;
  private View tvLoginTypeWechatClickListener;
  private View tvLoginTypeMsgClickListener;
  private View tvLoginTypeBCClickListener;
  private View tvLoginTypeXQClickListener;
  private View tvLoginTypeHXClickListener;
  private View tvSendMsgCodeClickListener;
  private View loginClickListener;

  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout, using the quoted text to
    // name the field and method; castView then checks the view is an ItemView before it is stored.
    target.ivUserType = Utils.castView(view = Utils.findRequiredView(source, R.id.iv_user_type, "field 'ivUserType' and method 'showUserTypes'"), R.id.iv_user_type, "field 'ivUserType'", ItemView.class);
    ivUserTypeClickListener = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Each click is forwarded to the target's method of the same name, so the activity's
        // package-private @OnClick methods are reached from here.
        target.showUserTypes();
      }
    });
    target.tvLoginTypeWechat = Utils.castView(view = Utils.findRequiredView(source, R.id.tv_login_type_wechat, "field 'tvLoginTypeWechat' and method 'loginTypeWechat'"), R.id.tv_login_type_wechat, "field 'tvLoginTypeWechat'", DrawableCenterTextView.class);
    tvLoginTypeWechatClickListener = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginTypeWechat();
      }
    });
    target.tvLoginTypeMsg = Utils.castView(view = Utils.findRequiredView(source, R.id.tv_login_type_msg, "field 'tvLoginTypeMsg' and method 'loginTypeMsg'"), R.id.tv_login_type_msg, "field 'tvLoginTypeMsg'", DrawableCenterTextView.class);
    tvLoginTypeMsgClickListener = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginTypeMsg();
      }
    });
    target.tvLoginTypeBC = Utils.castView(view = Utils.findRequiredView(source, R.id.tv_login_type_bc, "field 'tvLoginTypeBC' and method 'loginTypeBC'"), R.id.tv_login_type_bc, "field 'tvLoginTypeBC'", DrawableCenterTextView.class);
    tvLoginTypeBCClickListener = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginTypeBC();
      }
    });
    target.tvLoginTypeXQ = Utils.castView(view = Utils.findRequiredView(source, R.id.tv_login_type_xq, "field 'tvLoginTypeXQ' and method 'loginTypeXQ'"), R.id.tv_login_type_xq, "field 'tvLoginTypeXQ'", DrawableCenterTextView.class);
    tvLoginTypeXQClickListener = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginTypeXQ();
      }
    });
    target.tvLoginTypeHX = Utils.castView(view = Utils.findRequiredView(source, R.id.tv_login_type_hx, "field 'tvLoginTypeHX' and method 'loginTypeHX'"), R.id.tv_login_type_hx, "field 'tvLoginTypeHX'", DrawableCenterTextView.class);
    tvLoginTypeHXClickListener = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginTypeHX();
      }
    });
    // Views without a handler are only stored on the target; none of them is kept here, since
    // unbind has no listener to remove.
    target.gapMsg = Utils.findRequiredView(source, R.id.gap_msg, "field 'gapMsg'");
    target.gapBC = Utils.findRequiredView(source, R.id.gap_bc, "field 'gapBC'");
    target.phoneContainer = Utils.findRequiredView(source, R.id.ll_phone_container, "field 'phoneContainer'");
    target.viewPhone = Utils.findRequiredViewAsType(source, R.id.view_phone, "field 'viewPhone'", ItemView.class);
    target.etVerificationCode = Utils.findRequiredViewAsType(source, R.id.et_verification_code, "field 'etVerificationCode'", EditText.class);
    target.tvSendMsgCode = Utils.castView(view = Utils.findRequiredView(source, R.id.tv_send_msg_code, "field 'tvSendMsgCode' and method 'sendMsgCode'"), R.id.tv_send_msg_code, "field 'tvSendMsgCode'", CountDownTextView.class);
    tvSendMsgCodeClickListener = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendMsgCode();
      }
    });
    target.idAccountContainer = Utils.findRequiredView(source, R.id.ll_id_account_container, "field 'idAccountContainer'");
    target.viewUserName = Utils.findRequiredViewAsType(source, R.id.view_username, "field 'viewUserName'", ItemView.class);
    target.viewPwd = Utils.findRequiredViewAsType(source, R.id.view_pwd, "field 'viewPwd'", ItemView.class);
    // The login button is not stored on the activity; it is only looked up to attach the click
    // that calls login().
    loginClickListener = view = Utils.findRequiredView(source, R.id.tv_login, "method 'login'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so each binding can be unbound once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // All fifteen view fields are cleared, which is why LoginActivity.onDestroy checks
    // tvSendMsgCode for null before stopping it.
    target.ivUserType = null;
    target.tvLoginTypeWechat = null;
    target.tvLoginTypeMsg = null;
    target.tvLoginTypeBC = null;
    target.tvLoginTypeXQ = null;
    target.tvLoginTypeHX = null;
    target.gapMsg = null;
    target.gapBC = null;
    target.phoneContainer = null;
    target.viewPhone = null;
    target.etVerificationCode = null;
    target.tvSendMsgCode = null;
    target.idAccountContainer = null;
    target.viewUserName = null;
    target.viewPwd = null;

    // Removing each listener drops the view's reference to the target, so retained views no longer
    // hold the activity.
    ivUserTypeClickListener.setOnClickListener(null);
    ivUserTypeClickListener = null;
    tvLoginTypeWechatClickListener.setOnClickListener(null);
    tvLoginTypeWechatClickListener = null;
    tvLoginTypeMsgClickListener.setOnClickListener(null);
    tvLoginTypeMsgClickListener = null;
    tvLoginTypeBCClickListener.setOnClickListener(null);
    tvLoginTypeBCClickListener = null;
    tvLoginTypeXQClickListener.setOnClickListener(null);
    tvLoginTypeXQClickListener = null;
    tvLoginTypeHXClickListener.setOnClickListener(null);
    tvLoginTypeHXClickListener = null;
    tvSendMsgCodeClickListener.setOnClickListener(null);
    tvSendMsgCodeClickListener = null;
    loginClickListener.setOnClickListener(null);
    loginClickListener = null;

    this.target = null;
  }
}
