/*
 * Wires the phone-verification screen's views and click handlers into its activity, and undoes
 * that on unbind. The constructor stores four views in the target's fields and routes taps on the
 * send-code and confirm views to the target's sendMsgCode and confirm. unbind reverses each step
 * and works only once.
 */
package com.evletix.life.tpbb.ui.module.my.account;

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

public class PhoneVerificationActivity_ViewBinding<T extends PhoneVerificationActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach its listener; the same view also sits in the target's
   * tvSendMsgCode field.
   */
  private View viewSendMsgCode;

  private View viewConfirm;

  @UiThread
  public PhoneVerificationActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.viewUserType = Utils.findRequiredViewAsType(source, R.id.view_user_type, "field 'viewUserType'", ItemView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etVerificationCode = Utils.findRequiredViewAsType(source, R.id.et_verification_code, "field 'etVerificationCode'", EditText.class);
    // Looked up untyped because one view serves both a field and a click handler; castView then
    // requires it to be a CountDownTextView.
    view = Utils.findRequiredView(source, R.id.tv_send_msg_code, "field 'tvSendMsgCode' and method 'sendMsgCode'");
    target.tvSendMsgCode = Utils.castView(view, R.id.tv_send_msg_code, "field 'tvSendMsgCode'", CountDownTextView.class);
    viewSendMsgCode = view;
    // The debouncing listener drops rapid repeat clicks, so a quick double tap calls sendMsgCode
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.sendMsgCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'confirm'");
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.confirm();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The first unbind nulls target, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.viewUserType = null;
    target.etPhone = null;
    target.etVerificationCode = null;
    target.tvSendMsgCode = null;

    // Removing the listeners stops the anonymous classes, which capture target, from keeping the
    // activity reachable through the views.
    viewSendMsgCode.setOnClickListener(null);
    viewSendMsgCode = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;

    this.target = null;
  }
}
