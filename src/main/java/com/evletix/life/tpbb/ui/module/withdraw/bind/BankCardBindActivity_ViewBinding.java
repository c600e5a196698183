/*
 * Connects BankCardBindActivity's annotated fields to views in the inflated layout and attaches
 * its three click handlers. unbind undoes all of it. Each lookup is a required one, so a missing
 * view id or the wrong view type fails at bind time. The description string passed with each
 * lookup names the field or method in that error. Clicks go through DebouncingOnClickListener,
 * which drops a repeat click that arrives right after the first. Views that get a listener are
 * kept in fields so unbind can detach them.
 */
package com.evletix.life.tpbb.ui.module.withdraw.bind;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.base.ui.widgets.ItemView;
import com.evletix.life.tpbb.R;

public class BankCardBindActivity_ViewBinding<T extends BankCardBindActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can clear its click listener; the same holds for the two fields below.
   */
  private View viewBankPlace;

  private View viewBankName;

  private View viewBindCard;

  @UiThread
  public BankCardBindActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.widgetCardHolder = Utils.findRequiredViewAsType(source, R.id.widget_card_holder, "field 'widgetCardHolder'", ItemView.class);
    target.etIdNum = Utils.findRequiredViewAsType(source, R.id.et_id_num, "field 'etIdNum'", EditText.class);
    target.widgetId = Utils.findRequiredViewAsType(source, R.id.widget_id, "field 'widgetId'", ItemView.class);
    // Found once as a plain View, then cast for the field and reused for the listener.
    view = Utils.findRequiredView(source, R.id.widget_bank_place, "field 'widgetBankPlace' and method 'clickAddressChooseDialog'");
    target.widgetBankPlace = Utils.castView(view, R.id.widget_bank_place, "field 'widgetBankPlace'", ItemView.class);
    viewBankPlace = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAddressChooseDialog(p0);
      }
    });
    // Dividers are bound as plain View with no cast, since only their visibility is changed.
    target.dividerBank = Utils.findRequiredView(source, R.id.divider_bank, "field 'dividerBank'");
    view = Utils.findRequiredView(source, R.id.widget_bank_name, "field 'widgetBankName' and method 'clickChooseBank'");
    target.widgetBankName = Utils.castView(view, R.id.widget_bank_name, "field 'widgetBankName'", ItemView.class);
    viewBankName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickChooseBank();
      }
    });
    target.dividerBankNum = Utils.findRequiredView(source, R.id.divider_bank_num, "field 'dividerBankNum'");
    target.etBankCardNum = Utils.findRequiredViewAsType(source, R.id.et_bank_card_num, "field 'etBankCardNum'", EditText.class);
    target.widgetBankNum = Utils.findRequiredViewAsType(source, R.id.widget_bank_num, "field 'widgetBankNum'", ItemView.class);
    // The bind button has no field and is looked up only to attach bindCard.
    view = Utils.findRequiredView(source, R.id.tv_bind_card, "method 'bindCard'");
    viewBindCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bindCard();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.widgetCardHolder = null;
    target.etIdNum = null;
    target.widgetId = null;
    target.widgetBankPlace = null;
    target.dividerBank = null;
    target.widgetBankName = null;
    target.dividerBankNum = null;
    target.etBankCardNum = null;
    target.widgetBankNum = null;

    // Listeners are removed so the views no longer point back to the activity.
    viewBankPlace.setOnClickListener(null);
    viewBankPlace = null;
    viewBankName.setOnClickListener(null);
    viewBankName = null;
    viewBindCard.setOnClickListener(null);
    viewBindCard = null;

    // Nulled last; a later unbind then hits the check above.
    this.target = null;
  }
}
