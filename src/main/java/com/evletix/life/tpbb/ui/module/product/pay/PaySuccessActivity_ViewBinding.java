/*
 * Connects PaySuccessActivity's tvInsuredNum field to the tv_insured_num view in the layout, and
 * clears the field again on unbind.
 */
package com.evletix.life.tpbb.ui.module.product.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evletix.life.tpbb.R;

public class PaySuccessActivity_ViewBinding<T extends PaySuccessActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PaySuccessActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Fails with an exception if the layout lacks this id.
    target.tvInsuredNum = Utils.findRequiredViewAsType(source, R.id.tv_insured_num, "field 'tvInsuredNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvInsuredNum = null;

    this.target = null;
  }
}
