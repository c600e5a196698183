/*
 * Wires ProductPosterActivity to its layout: it stores the pager in viewPager and routes clicks on
 * the download, share, next and previous buttons to the activity's onClick. Each button is kept in
 * a field so unbind can remove its listener and clear the activity's field. After that, the
 * binding cannot be used again.
 */
package com.evletix.life.tpbb.ui.module.product.poster;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evletix.life.tpbb.R;
import com.tmall.ultraviewpager.UltraViewPager;

public class ProductPosterActivity_ViewBinding<T extends ProductPosterActivity> implements Unbinder {
  protected T target;

  private View downView;
  private View shareView;
  private View postView;
  private View preView;

  @UiThread
  public ProductPosterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Each lookup fails with an exception if the view is missing, so every id bound here must
    // exist in the layout.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_pager, "field 'viewPager'", UltraViewPager.class);
    downView = Utils.findRequiredView(source, R.id.iv_poster_down, "method 'onClick'");
    // DebouncingOnClickListener ignores further clicks until its posted reset runs, so a quick
    // double tap calls onClick once.
    downView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    shareView = Utils.findRequiredView(source, R.id.iv_poster_share, "method 'onClick'");
    shareView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    postView = Utils.findRequiredView(source, R.id.iv_poster_post, "method 'onClick'");
    postView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    preView = Utils.findRequiredView(source, R.id.iv_poster_pre, "method 'onClick'");
    preView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because target is cleared at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewPager = null;

    // Listeners are removed so that these views no longer hold a reference to the activity.
    downView.setOnClickListener(null);
    downView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    postView.setOnClickListener(null);
    postView = null;
    preView.setOnClickListener(null);
    preView = null;

    this.target = null;
  }
}
