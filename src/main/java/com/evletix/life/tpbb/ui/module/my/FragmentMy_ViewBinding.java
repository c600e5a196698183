/*
 * Connects the fragment's annotated view fields and click methods to the views in its layout. The
 * constructor looks up each required view by id and casts it to the field's type. For each
 * clickable view it keeps a reference and attaches a debouncing listener that calls the matching
 * fragment method. unbind reverses all of this: it nulls the fragment's view fields, removes every
 * listener and clears target, so calling unbind a second time throws. The constructor runs on the
 * UI thread and needs a source view that already contains every listed id.
 */
package com.evletix.life.tpbb.ui.module.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.base.ui.refresh.PtrFrameLayout;
import com.app.base.ui.widgets.ItemView;
import com.evletix.life.tpbb.R;

public class FragmentMy_ViewBinding<T extends FragmentMy> implements Unbinder {
  /**
   * Set in the constructor and cleared at the end of unbind. A null value means the bindings have
   * already been released.
   */
  protected T target;

  /**
   * Each ...ClickView field keeps the view whose listener unbind must remove. The fragment itself
   * holds fields only for some of these views.
   */
  private View loginClickView;

  private View phoneNumClickView;

  private View inviteCodeClickView;

  private View checkUpdateClickView;

  private View clearCacheClickView;

  private View logoutClickView;

  private View aboutClickView;

  private View downloadUrlClickView;

  private View debugActivityClickView;

  @UiThread
  public FragmentMy_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted description if the id is missing from source or
    // the view is not of the requested type.
    target.ptrFrameLayout = Utils.findRequiredViewAsType(source, R.id.ptr_container, "field 'ptrFrameLayout'", PtrFrameLayout.class);
    target.refreshHeader = Utils.findRequiredView(source, R.id.vg_refresh_header, "field 'refreshHeader'");
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    // A view that is both a field and a click target is looked up once, then cast for the field,
    // kept for unbinding and given its listener.
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'login'");
    target.tvLogin = Utils.castView(view, R.id.tv_login, "field 'tvLogin'", TextView.class);
    loginClickView = view;
    // The debouncing listener drops rapid repeat clicks, so a quick double tap does not call the
    // handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.login();
      }
    });
    target.ivUserType = Utils.findRequiredViewAsType(source, R.id.iv_user_type, "field 'ivUserType'", ImageView.class);
    target.vLoginContainer = Utils.findRequiredView(source, R.id.ll_login_container, "field 'vLoginContainer'");
    target.viewIdNum = Utils.findRequiredViewAsType(source, R.id.view_id_num, "field 'viewIdNum'", ItemView.class);
    view = Utils.findRequiredView(source, R.id.view_phone_num, "field 'viewPhoneNum' and method 'changePhoneNum'");
    target.viewPhoneNum = Utils.castView(view, R.id.view_phone_num, "field 'viewPhoneNum'", ItemView.class);
    phoneNumClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changePhoneNum();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_invite_code, "field 'viewInviteCode' and method 'inviteCode'");
    target.viewInviteCode = Utils.castView(view, R.id.view_invite_code, "field 'viewInviteCode'", ItemView.class);
    inviteCodeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.inviteCode();
      }
    });
    target.viewWorkNum = Utils.findRequiredViewAsType(source, R.id.view_work_num, "field 'viewWorkNum'", ItemView.class);
    view = Utils.findRequiredView(source, R.id.view_check_update, "field 'viewCheckUpdate' and method 'checkUpdate'");
    target.viewCheckUpdate = Utils.castView(view, R.id.view_check_update, "field 'viewCheckUpdate'", ItemView.class);
    checkUpdateClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.checkUpdate();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_clear_cache, "field 'viewClearCache' and method 'clearCache'");
    target.viewClearCache = Utils.castView(view, R.id.view_clear_cache, "field 'viewClearCache'", ItemView.class);
    clearCacheClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clearCache();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_logout, "field 'logout' and method 'logout'");
    // The logout field is declared as a plain View, so it needs no cast.
    target.logout = view;
    logoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.logout();
      }
    });
    // The about, download and debug views have no field in the fragment, so only their click views
    // are kept.
    view = Utils.findRequiredView(source, R.id.view_about, "method 'aboutUs'");
    aboutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.aboutUs();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_download_url, "method 'appDownloadUrl'");
    downloadUrlClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.appDownloadUrl();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_debug_activity, "method 'debugActivity'");
    debugActivityClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.debugActivity();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The fields are nulled so the fragment keeps no views after its view is gone. The fragment's
    // null checks on refreshHeader and ptrFrameLayout depend on this.
    target.ptrFrameLayout = null;
    target.refreshHeader = null;
    target.ivAvatar = null;
    target.tvName = null;
    target.tvLogin = null;
    target.ivUserType = null;
    target.vLoginContainer = null;
    target.viewIdNum = null;
    target.viewPhoneNum = null;
    target.viewInviteCode = null;
    target.viewWorkNum = null;
    target.viewCheckUpdate = null;
    target.viewClearCache = null;
    target.logout = null;

    // Each listener is removed before its reference is dropped, so those views can no longer call
    // back into target.
    loginClickView.setOnClickListener(null);
    loginClickView = null;
    phoneNumClickView.setOnClickListener(null);
    phoneNumClickView = null;
    inviteCodeClickView.setOnClickListener(null);
    inviteCodeClickView = null;
    checkUpdateClickView.setOnClickListener(null);
    checkUpdateClickView = null;
    clearCacheClickView.setOnClickListener(null);
    clearCacheClickView = null;
    logoutClickView.setOnClickListener(null);
    logoutClickView = null;
    aboutClickView.setOnClickListener(null);
    aboutClickView = null;
    downloadUrlClickView.setOnClickListener(null);
    downloadUrlClickView = null;
    debugActivityClickView.setOnClickListener(null);
    debugActivityClickView = null;

    // target is cleared last, so any later call to unbind hits the guard above.
    this.target = null;
  }
}
