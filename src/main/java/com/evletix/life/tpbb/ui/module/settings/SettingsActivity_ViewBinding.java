/*
 * Connects SettingsActivity to its layout. The constructor finds six required views by id, casts
 * four of them into the activity's fields and gives each view a DebouncingOnClickListener that
 * calls the matching handler method. Each view is also kept here, so unbind can remove its
 * listener. unbind nulls the fields, listeners and target, so it works once and throws on a second
 * call.
 */
package com.evletix.life.tpbb.ui.module.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.base.ui.widgets.ItemView;
import com.evletix.life.tpbb.R;

public class SettingsActivity_ViewBinding<T extends SettingsActivity> implements Unbinder {
  protected T target;

  /**
   * These view references are kept only so unbind can remove their click listeners.
   */
  private View viewWidgetComments;

  private View viewWidgetClearCache;

  private View viewWidgetUpdate;

  private View viewTvLogout;

  private View viewWidgetAbout;

  private View viewDebugActivity;

  @UiThread
  public SettingsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from the layout; the description string names
    // the field and method for that error.
    view = Utils.findRequiredView(source, R.id.widget_comments, "field 'widgetComments' and method 'toComments'");
    target.widgetComments = Utils.castView(view, R.id.widget_comments, "field 'widgetComments'", ItemView.class);
    viewWidgetComments = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toComments();
      }
    });
    view = Utils.findRequiredView(source, R.id.widget_clear_cache, "field 'widgetClearCache' and method 'clearCache'");
    target.widgetClearCache = Utils.castView(view, R.id.widget_clear_cache, "field 'widgetClearCache'", ItemView.class);
    viewWidgetClearCache = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clearCache();
      }
    });
    view = Utils.findRequiredView(source, R.id.widget_update, "field 'widgetUpdate' and method 'checkUpdate'");
    target.widgetUpdate = Utils.castView(view, R.id.widget_update, "field 'widgetUpdate'", ItemView.class);
    viewWidgetUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.checkUpdate();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_logout, "field 'logout' and method 'logout'");
    target.logout = Utils.castView(view, R.id.tv_logout, "field 'logout'", TextView.class);
    viewTvLogout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.logout();
      }
    });
    // The about and debug views have no field in the activity, only click handlers, so only their
    // views are stored here.
    view = Utils.findRequiredView(source, R.id.widget_about, "method 'toUs'");
    viewWidgetAbout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toUs();
      }
    });
    view = Utils.findRequiredView(source, R.id.debug_activity, "method 'debugActivity'");
    viewDebugActivity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.debugActivity();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of this method, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The activity's fields are nulled so it keeps no view references after unbinding.
    target.widgetComments = null;
    target.widgetClearCache = null;
    target.widgetUpdate = null;
    target.logout = null;

    // Listeners are removed before the references are dropped, so these views no longer call into
    // the activity.
    viewWidgetComments.setOnClickListener(null);
    viewWidgetComments = null;
    viewWidgetClearCache.setOnClickListener(null);
    viewWidgetClearCache = null;
    viewWidgetUpdate.setOnClickListener(null);
    viewWidgetUpdate = null;
    viewTvLogout.setOnClickListener(null);
    viewTvLogout = null;
    viewWidgetAbout.setOnClickListener(null);
    viewWidgetAbout = null;
    viewDebugActivity.setOnClickListener(null);
    viewDebugActivity = null;

    this.target = null;
  }
}
