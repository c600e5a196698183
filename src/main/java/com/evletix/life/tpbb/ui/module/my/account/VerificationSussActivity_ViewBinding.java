/*
 * Binds the success screen's user-type label into its activity and routes taps on the start view
 * to startTpbb; unbind undoes both.
 */
package com.evletix.life.tpbb.ui.module.my.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evletix.life.tpbb.R;

public class VerificationSussActivity_ViewBinding<T extends VerificationSussActivity> implements Unbinder {
  protected T target;

  private View viewStart;

  @UiThread
  public VerificationSussActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvUserType = Utils.findRequiredViewAsType(source, R.id.tv_user_type, "field 'tvUserType'", TextView.class);
    // tv_start is bound only to a method, so the view is kept in viewStart rather than a target
    // field, for unbind to detach.
    view = Utils.findRequiredView(source, R.id.tv_start, "method 'startTpbb'");
    viewStart = view;
    // Rapid repeat clicks are dropped by the debouncing listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.startTpbb();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The first unbind clears target, so calling it again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.tvUserType = null;

    // Detaching the listener releases its captured reference to the activity.
    viewStart.setOnClickListener(null);
    viewStart = null;

    this.target = null;
  }
}
