/*
 * Connects the invitation activity to its layout. It looks up required views by id, assigns the
 * activity's fields and forwards events to its methods. Code edits go through a TextWatcher to
 * onInvitationCodeChanged, and clicks on the address widget and the submit button go through
 * debouncing listeners to showAddressChoose and submitInviteCode. unbind undoes every assignment
 * and listener and fails if called a second time.
 */
package com.evletix.life.tpbb.ui.module.my.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evletix.life.tpbb.R;

public class InvitationCodeGetActivity_ViewBinding<T extends InvitationCodeGetActivity> implements Unbinder {
  protected T target;

  /**
   * The listened-to views are kept here so unbind can detach their listeners after the activity's
   * fields are nulled.
   */
  private View inviteCodeView;

  private TextWatcher inviteCodeTextWatcher;

  private View addressView;

  private View submitView;

  @UiThread
  public InvitationCodeGetActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing view aborts binding with a message naming both the field and the handler that need
    // it.
    view = Utils.findRequiredView(source, R.id.et_invite_code, "field 'etInviteCode' and method 'onInvitationCodeChanged'");
    target.etInviteCode = Utils.castView(view, R.id.et_invite_code, "field 'etInviteCode'", EditText.class);
    inviteCodeView = view;
    // Only afterTextChanged does work; the other two callbacks are left empty.
    inviteCodeTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.onInvitationCodeChanged();
      }
    };
    ((TextView) view).addTextChangedListener(inviteCodeTextWatcher);
    target.etInviteName = Utils.findRequiredViewAsType(source, R.id.et_invite_name, "field 'etInviteName'", EditText.class);
    target.tvPlace = Utils.findRequiredViewAsType(source, R.id.tv_place, "field 'tvPlace'", TextView.class);
    view = Utils.findRequiredView(source, R.id.widget_address_choose, "field 'addressChooseView' and method 'showAddressChoose'");
    target.addressChooseView = Utils.castView(view, R.id.widget_address_choose, "field 'addressChooseView'", ViewGroup.class);
    addressView = view;
    // The debouncing listener is meant to ignore rapid repeat taps on the address widget.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showAddressChoose();
      }
    });
    // The submit button is bound only for its click; the activity keeps no field for it.
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'submitInviteCode'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitInviteCode();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws instead of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etInviteCode = null;
    target.etInviteName = null;
    target.tvPlace = null;
    target.addressChooseView = null;

    ((TextView) inviteCodeView).removeTextChangedListener(inviteCodeTextWatcher);
    inviteCodeTextWatcher = null;
    inviteCodeView = null;
    addressView.setOnClickListener(null);
    addressView = null;
    submitView.setOnClickListener(null);
    submitView = null;

    this.target = null;
  }
}
