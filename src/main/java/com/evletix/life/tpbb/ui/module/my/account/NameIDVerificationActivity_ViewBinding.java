/*
 * Connects the name and ID verification activity to its layout. It looks up required views by id
 * and assigns the activity's fields. Debouncing click listeners route the certificate type row to
 * chooseCertiType, the protocol link to showProtocol, the agreement label to toggleCheck and the
 * confirm button to confirm. unbind nulls the fields, detaches every click listener and throws if
 * bindings were already cleared.
 */
package com.evletix.life.tpbb.ui.module.my.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.base.ui.widgets.ItemView;
import com.evletix.life.tpbb.R;

public class NameIDVerificationActivity_ViewBinding<T extends NameIDVerificationActivity> implements Unbinder {
  protected T target;

  /**
   * Each clickable view is held so unbind can remove its listener even after the activity's field
   * is cleared.
   */
  private View certiTypeView;

  private View regKnownView;

  private View regProtocolView;

  private View confirmView;

  @UiThread
  public NameIDVerificationActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    // A missing view stops binding with a message naming the field and the handler that rely on
    // it.
    view = Utils.findRequiredView(source, R.id.view_certi_type, "field 'viewCertiType' and method 'chooseCertiType'");
    target.viewCertiType = Utils.castView(view, R.id.view_certi_type, "field 'viewCertiType'", ItemView.class);
    certiTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseCertiType();
      }
    });
    target.etIdNum = Utils.findRequiredViewAsType(source, R.id.et_id_num, "field 'etIdNum'", EditText.class);
    target.ckProtocolAgree = Utils.findRequiredViewAsType(source, R.id.ck_protocol_agree, "field 'ckProtocolAgree'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tv_reg_protocol, "field 'tvRegProtocol' and method 'showProtocol'");
    target.tvRegProtocol = Utils.castView(view, R.id.tv_reg_protocol, "field 'tvRegProtocol'", TextView.class);
    regProtocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showProtocol();
      }
    });
    // The agreement label and confirm button are bound only for clicks; the activity has no fields
    // for them.
    view = Utils.findRequiredView(source, R.id.tv_reg_known, "method 'toggleCheck'");
    regKnownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleCheck();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'confirm'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etName = null;
    target.viewCertiType = null;
    target.etIdNum = null;
    target.ckProtocolAgree = null;
    target.tvRegProtocol = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the activity.
    certiTypeView.setOnClickListener(null);
    certiTypeView = null;
    regProtocolView.setOnClickListener(null);
    regProtocolView = null;
    regKnownView.setOnClickListener(null);
    regKnownView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;

    this.target = null;
  }
}
