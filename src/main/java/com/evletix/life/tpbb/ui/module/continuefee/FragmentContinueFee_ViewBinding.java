/*
 * Connects FragmentContinueFee to its layout. It finds the two user-info TextViews and three
 * clickable views in the source view. Each click is forwarded to settlementApply,
 * settlementSchedule or logout through a DebouncingOnClickListener. unbind undoes all of this and
 * may be called only once.
 */
package com.evletix.life.tpbb.ui.module.continuefee;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evletix.life.tpbb.R;

public class FragmentContinueFee_ViewBinding<T extends FragmentContinueFee> implements Unbinder {
  protected T target;

  /**
   * These three fields keep the clickable views so that unbind can remove their listeners later.
   */
  private View view2131297449;

  private View view2131297451;

  private View view2131297099;

  @UiThread
  public FragmentContinueFee_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The findRequired* helpers throw if the id is missing from the layout; the quoted string
    // names the member in that error message.
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvUserType = Utils.findRequiredViewAsType(source, R.id.tv_user_type, "field 'tvUserType'", TextView.class);
    view = Utils.findRequiredView(source, R.id.view_settlement_apply_content, "method 'settlementApply'");
    view2131297449 = view;
    // The debouncing listener forwards a click to the fragment method and filters out rapid
    // repeated clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.settlementApply();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_settlement_schedule_content, "method 'settlementSchedule'");
    view2131297451 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.settlementSchedule();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_logout, "method 'logout'");
    view2131297099 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logout();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvUserName = null;
    target.tvUserType = null;

    view2131297449.setOnClickListener(null);
    view2131297449 = null;
    view2131297451.setOnClickListener(null);
    view2131297451 = null;
    view2131297099.setOnClickListener(null);
    view2131297099 = null;

    // Clearing target last marks the binding as released.
    this.target = null;
  }
}
