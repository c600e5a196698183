/*
 * Connects WithdrawActivity to its layout. It looks up the bank row and amount text, assigns them
 * to the activity's fields, and wires click listeners that call changeBankCard and withdraw.
 * unbind undoes each of these steps and may run only once.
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

public class WithdrawActivity_ViewBinding<T extends WithdrawActivity> implements Unbinder {
  protected T target;

  private View view2131297469;

  private View view2131297271;

  @UiThread
  public WithdrawActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // If the layout lacks this id, the lookup fails with this description, which names the field
    // and method that need the view.
    view = Utils.findRequiredView(source, R.id.widget_bank_info, "field 'widgetBankInfo' and method 'changeBankCard'");
    target.widgetBankInfo = Utils.castView(view, R.id.widget_bank_info, "field 'widgetBankInfo'", ItemView.class);
    // The view is kept so unbind can later remove its listener.
    view2131297469 = view;
    // The debouncing listener ignores clicks that follow too closely, so a quick double tap does
    // not call the target twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeBankCard();
      }
    });
    target.tvWithdrawMoney = Utils.findRequiredViewAsType(source, R.id.tv_withdraw_money, "field 'tvWithdrawMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_withdraw, "method 'withdraw'");
    view2131297271 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.withdraw();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is set to null at the end of unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.widgetBankInfo = null;
    target.tvWithdrawMoney = null;

    // Removing the listeners drops their references to the activity.
    view2131297469.setOnClickListener(null);
    view2131297469 = null;
    view2131297271.setOnClickListener(null);
    view2131297271 = null;

    this.target = null;
  }
}
