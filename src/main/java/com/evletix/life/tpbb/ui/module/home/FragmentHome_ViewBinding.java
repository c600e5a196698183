/*
 * Binds FragmentHome's view fields from the inflated root and sends clicks on the login label and
 * the message icon to the fragment's onClick through debouncing listeners. unbind reverses this by
 * clearing the fields and detaching both listeners. Because target is cleared first, a second
 * unbind throws.
 */
package com.evletix.life.tpbb.ui.module.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evletix.life.tpbb.R;

public class FragmentHome_ViewBinding<T extends FragmentHome> implements Unbinder {
  protected T target;

  private View loginStateView;

  private View msgView;

  @UiThread
  public FragmentHome_ViewBinding(final T fragment, View source) {
    this.target = fragment;

    fragment.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_title, "field 'tvTitle'", TextView.class);
    // One lookup serves both the field and the click listener. If the view is missing, the
    // exception names the field and the method.
    View view = Utils.findRequiredView(source, R.id.tv_logon_state, "field 'tvLoginState' and method 'onClick'");
    fragment.tvLoginState = Utils.castView(view, R.id.tv_logon_state, "field 'tvLoginState'", TextView.class);
    loginStateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onClick(p0);
      }
    });
    fragment.ivRedDot = Utils.findRequiredViewAsType(source, R.id.iv_top_red_dot, "field 'ivRedDot'", ImageView.class);
    fragment.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    fragment.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    fragment.ivEmpty = Utils.findRequiredView(source, R.id.root_for_no_data, "field 'ivEmpty'");
    view = Utils.findRequiredView(source, R.id.iv_top_msg, "method 'onClick'");
    msgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Clearing target first turns any repeated unbind into an IllegalStateException instead of a
    // silent no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvLoginState = null;
    target.ivRedDot = null;
    target.refreshLayout = null;
    target.rvList = null;
    target.ivEmpty = null;

    // The clicked views are kept in fields only so their listeners can be detached here.
    loginStateView.setOnClickListener(null);
    loginStateView = null;
    msgView.setOnClickListener(null);
    msgView = null;
  }
}
