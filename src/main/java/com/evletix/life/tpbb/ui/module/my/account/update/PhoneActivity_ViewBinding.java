/*
 * Binds the phone-change screen's four views into PhoneActivity's fields and routes taps on the
 * send-code and confirm views to sendMsgCode and modifyPhone. unbind clears the fields and both
 * listeners, and throws if called a second time.
 */
package com.evletix.life.tpbb.ui.module.my.account.update;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.base.ui.widgets.CountDownTextView;
import com.evletix.life.tpbb.R;

public class PhoneActivity_ViewBinding<T extends PhoneActivity> implements Unbinder {
  protected T target;

  private View viewSendMsgCode;

  private View viewConfirm;

  @UiThread
  public PhoneActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvCurrPhone = Utils.findRequiredViewAsType(source, R.id.tv_curr_phone, "field 'tvCurrPhone'", TextView.class);
    target.etNewPhone = Utils.findRequiredViewAsType(source, R.id.et_new_phone, "field 'etNewPhone'", EditText.class);
    // One lookup serves both the tvSendMsgCode field and its click handler; castView requires the
    // view to be a CountDownTextView.
    view = Utils.findRequiredView(source, R.id.tv_send_msg_code, "field 'tvSendMsgCode' and method 'sendMsgCode'");
    target.tvSendMsgCode = Utils.castView(view, R.id.tv_send_msg_code, "field 'tvSendMsgCode'", CountDownTextView.class);
    viewSendMsgCode = view;
    // The debouncing listener drops rapid repeat clicks before sendMsgCode's own countdown check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.sendMsgCode();
      }
    });
    target.etMsgCode = Utils.findRequiredViewAsType(source, R.id.et_msg_code, "field 'etMsgCode'", EditText.class);
    // tv_confirm is bound only to a method, so the view is kept in viewConfirm for unbind.
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'modifyPhone'");
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.modifyPhone();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The first unbind nulls target, so a repeat call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.tvCurrPhone = null;
    target.etNewPhone = null;
    target.tvSendMsgCode = null;
    target.etMsgCode = null;

    // Removing listeners stops the anonymous classes, which capture target, from holding the
    // activity through the views.
    viewSendMsgCode.setOnClickListener(null);
    viewSendMsgCode = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;

    this.target = null;
  }
}
