/*
 * Connects WithdrawSussActivity to its layout. It assigns the arrival-time text and the info row,
 * and wires a debounced click on the complete button to completeWithdraw. unbind clears the fields
 * and the listener and can run only once.
 */
package com.evletix.life.tpbb.ui.module.withdraw;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.base.ui.widgets.ItemView;
import com.evletix.life.tpbb.R;

public class WithdrawSussActivity_ViewBinding<T extends WithdrawSussActivity> implements Unbinder {
  protected T target;

  private View view2131297021;

  @UiThread
  public WithdrawSussActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup fails at once if the layout lacks the id, naming the field in the error message.
    target.tvArrivalTime = Utils.findRequiredViewAsType(source, R.id.tv_arrival_time, "field 'tvArrivalTime'", TextView.class);
    target.widgetWithdrawInfo = Utils.findRequiredViewAsType(source, R.id.widget_withdraw_info, "field 'widgetWithdrawInfo'", ItemView.class);
    view = Utils.findRequiredView(source, R.id.tv_complete, "method 'completeWithdraw'");
    // The view is kept so unbind can later remove its listener.
    view2131297021 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.completeWithdraw();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is set to null at the end of unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvArrivalTime = null;
    target.widgetWithdrawInfo = null;

    // Removing the listener drops its reference to the activity.
    view2131297021.setOnClickListener(null);
    view2131297021 = null;

    this.target = null;
  }
}
