/*
 * Connects AccountInfoActivity's six ItemView rows to views in the given source. Three of them,
 * avatar, phone and invite code, are also wired to their click methods. For those three it finds
 * the view as a plain View, casts it onto the target field, then keeps the View so it can strip
 * the listener later. The name, ID and work number rows are only assigned. Clicks pass through
 * DebouncingOnClickListener before reaching the activity. unbind nulls every field and listener
 * and may run only once.
 */
package com.evletix.life.tpbb.ui.module.my.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.base.ui.widgets.ItemView;
import com.evletix.life.tpbb.R;

public class AccountInfoActivity_ViewBinding<T extends AccountInfoActivity> implements Unbinder {
  protected T target;

  private View viewAvatar;

  private View viewInviteCode;

  private View viewPhone;

  @UiThread
  public AccountInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, so an error about a missing id reports
    // both uses.
    view = Utils.findRequiredView(source, R.id.widget_avatar, "field 'widgetAvatar' and method 'changeAvatar'");
    // castView fails if the row with this id is not an ItemView.
    target.widgetAvatar = Utils.castView(view, R.id.widget_avatar, "field 'widgetAvatar'", ItemView.class);
    viewAvatar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeAvatar();
      }
    });
    target.widgetName = Utils.findRequiredViewAsType(source, R.id.widget_name, "field 'widgetName'", ItemView.class);
    target.widgetId = Utils.findRequiredViewAsType(source, R.id.widget_id, "field 'widgetId'", ItemView.class);
    view = Utils.findRequiredView(source, R.id.widget_phone, "field 'widgetPhone' and method 'changePhoneNum'");
    target.widgetPhone = Utils.castView(view, R.id.widget_phone, "field 'widgetPhone'", ItemView.class);
    viewPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changePhoneNum();
      }
    });
    view = Utils.findRequiredView(source, R.id.widget_invite_code, "field 'widgetInviteCode' and method 'changeInviteCode'");
    target.widgetInviteCode = Utils.castView(view, R.id.widget_invite_code, "field 'widgetInviteCode'", ItemView.class);
    viewInviteCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeInviteCode();
      }
    });
    // The work number row has no click handler, so no View reference is kept for it.
    target.widgetWorkNum = Utils.findRequiredViewAsType(source, R.id.widget_work_num, "field 'widgetWorkNum'", ItemView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.widgetAvatar = null;
    target.widgetName = null;
    target.widgetId = null;
    target.widgetPhone = null;
    target.widgetInviteCode = null;
    target.widgetWorkNum = null;

    // Each listener is removed while its view reference is still set, and only afterwards is the
    // reference cleared.
    viewAvatar.setOnClickListener(null);
    viewAvatar = null;
    viewPhone.setOnClickListener(null);
    viewPhone = null;
    viewInviteCode.setOnClickListener(null);
    viewInviteCode = null;

    // Nulling target makes any second unbind call throw at the check above.
    this.target = null;
  }
}
