/*
 * Fills FragmentProducts' refreshLayout and rvList from the inflated layout, and clears them again
 * on unbind. The constructor needs the fragment's layout to hold both ids with matching view
 * types; unbind may run only once.
 */
package com.evletix.life.tpbb.ui.module.product.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evletix.life.tpbb.R;

public class FragmentProducts_ViewBinding<T extends FragmentProducts> implements Unbinder {
  /**
   * Holds the fragment until unbind; null marks the bindings as cleared.
   */
  protected T target;

  @UiThread
  public FragmentProducts_ViewBinding(T target, View source) {
    this.target = target;

    // A required lookup throws at bind time if the id is missing or the view has another type,
    // instead of leaving a null field.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.refreshLayout = null;
    target.rvList = null;

    this.target = null;
  }
}
