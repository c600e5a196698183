/*
 * Connects AccountBalanceActivity's three amount labels and three clickable texts to views in the
 * given source, and undoes all of it on unbind. The constructor looks up each id and stores the
 * result on the target's fields. For the click targets it also keeps its own reference, so unbind
 * can remove the listener later. Clicks pass through DebouncingOnClickListener, which drops repeat
 * taps arriving together, and then call the matching activity method. unbind may run only once; a
 * second call throws.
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

public class AccountBalanceActivity_ViewBinding<T extends AccountBalanceActivity> implements Unbinder {
  protected T target;

  private View viewProcessingExplain;

  private View viewWithdrawImmediately;

  private View viewWithdrawRecord;

  @UiThread
  public AccountBalanceActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an error naming the field when the id is absent from the layout or
    // the view is not a TextView.
    target.tvCanWithdraw = Utils.findRequiredViewAsType(source, R.id.tv_can_withdraw, "field 'tvCanWithdraw'", TextView.class);
    target.tvProcessing = Utils.findRequiredViewAsType(source, R.id.tv_processing, "field 'tvProcessing'", TextView.class);
    target.tvAccountBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvAccountBalance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_processing_explain, "method 'showProcessingDialog'");
    viewProcessingExplain = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showProcessingDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_withdraw_immediately, "method 'withdrawImmediately'");
    viewWithdrawImmediately = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.withdrawImmediately();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_withdraw_record, "method 'toWithdrawRecords'");
    viewWithdrawRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toWithdrawRecords();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvCanWithdraw = null;
    target.tvProcessing = null;
    target.tvAccountBalance = null;

    // Listeners are removed before the view references are dropped, so the views stop calling back
    // into the activity.
    viewProcessingExplain.setOnClickListener(null);
    viewProcessingExplain = null;
    viewWithdrawImmediately.setOnClickListener(null);
    viewWithdrawImmediately = null;
    viewWithdrawRecord.setOnClickListener(null);
    viewWithdrawRecord = null;

    // Clearing target marks the bindings as released; the null check at the top relies on it.
    this.target = null;
  }
}
