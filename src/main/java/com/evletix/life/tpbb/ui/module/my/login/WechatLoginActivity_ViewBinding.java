/*
 * Wires the tv_login view to WechatLoginActivity.login through a debouncing click listener, and
 * unbind later detaches it.
 */
package com.evletix.life.tpbb.ui.module.my.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evletix.life.tpbb.R;

public class WechatLoginActivity_ViewBinding<T extends WechatLoginActivity> implements Unbinder {

    protected T target;

    private View login;

    @UiThread
    public WechatLoginActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws an exception that names the login method if the layout has no
        // tv_login view.
        view = Utils.findRequiredView(source, R.id.tv_login, "method 'login'");
        login = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.login();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // The first unbind clears target, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Removing the listener stops the view from holding the activity through the click
        // callback.
        login.setOnClickListener(null);
        login = null;

        this.target = null;
    }
}
