/*
 * Fills IncomeMonthActivity's four @BindView fields from a source view and clears them again in
 * unbind. The constructor looks up each id with findRequiredViewAsType, which throws if a view is
 * missing or has the wrong type. unbind nulls the fields and its own target, so it can be called
 * only once.
 */
package com.evletix.life.tpbb.ui.module.income.month;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.base.ui.widgets.ItemView;
import com.evletix.life.tpbb.R;

public class IncomeMonthActivity_ViewBinding<T extends IncomeMonthActivity> implements Unbinder {
  /**
   * This stays non-null until unbind, which uses null to mark the bindings as cleared.
   */
  protected T target;

  @UiThread
  public IncomeMonthActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tvIncome = Utils.findRequiredViewAsType(source, R.id.tv_income, "field 'tvIncome'", TextView.class);
    target.widgetRedbagWithhold = Utils.findRequiredViewAsType(source, R.id.widget_redbag_withhold, "field 'widgetRedbagWithhold'", ItemView.class);
    target.widgetIncomeBreakdown = Utils.findRequiredViewAsType(source, R.id.widget_income_breakdown, "field 'widgetIncomeBreakdown'", ItemView.class);
    target.incomeContainer = Utils.findRequiredViewAsType(source, R.id.rlayout_income_container, "field 'incomeContainer'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvIncome = null;
    target.widgetRedbagWithhold = null;
    target.widgetIncomeBreakdown = null;
    target.incomeContainer = null;

    this.target = null;
  }
}
