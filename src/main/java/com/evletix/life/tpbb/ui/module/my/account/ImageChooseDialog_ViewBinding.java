/*
 * Connects ImageChooseDialog's camera, gallery and cancel texts to views in the given source. Each
 * view is stored on the dialog's field, and its clicks go to openCamera, openGallery and close.
 * Each view is also kept separately, so unbind can clear its listener after the dialog's fields
 * are nulled. Clicks pass through DebouncingOnClickListener, and unbind throws if the bindings
 * were already released.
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

public class ImageChooseDialog_ViewBinding<T extends ImageChooseDialog> implements Unbinder {
  protected T target;

  private View viewCamera;

  private View viewGallery;

  private View viewCancel;

  @UiThread
  public ImageChooseDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing id fails with a message naming both the field and its click method; a view that is
    // not a TextView fails at the cast.
    view = Utils.findRequiredView(source, R.id.tv_camera, "field 'tvCamera' and method 'openCamera'");
    target.tvCamera = Utils.castView(view, R.id.tv_camera, "field 'tvCamera'", TextView.class);
    viewCamera = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openCamera();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_gallery, "field 'tvGallery' and method 'openGallery'");
    target.tvGallery = Utils.castView(view, R.id.tv_gallery, "field 'tvGallery'", TextView.class);
    viewGallery = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openGallery();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'close'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.close();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvCamera = null;
    target.tvGallery = null;
    target.tvCancel = null;

    // Removing the listeners stops a released dialog from reacting to taps on views that may still
    // be on screen.
    viewCamera.setOnClickListener(null);
    viewCamera = null;
    viewGallery.setOnClickListener(null);
    viewGallery = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;

    // Nulling target makes any second unbind call throw at the check above.
    this.target = null;
  }
}
