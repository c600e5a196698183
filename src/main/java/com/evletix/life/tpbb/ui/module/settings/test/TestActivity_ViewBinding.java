/*
 * Connects TestActivity's views to its handlers. The constructor finds the filter field, the
 * spinner and two buttons in the source view and assigns the two fields on the target. It also
 * attaches listeners that call onNameChanged, testLogin and testCookie. Each listened view and the
 * text watcher are kept so that unbind can detach them, null the target's fields and drop the
 * target. Unbind may run only once.
 */
package com.evletix.life.tpbb.ui.module.settings.test;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evletix.life.tpbb.R;

public class TestActivity_ViewBinding<T extends TestActivity> implements Unbinder {
    protected T target;

    private View nameInputView;
    private TextWatcher nameTextWatcher;
    private View loginView;
    private View cookieView;

    @UiThread
    public TestActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with the given description if the id is absent from the layout,
        // so a renamed view shows up as a clear binding error.
        view = Utils.findRequiredView(source, R.id.et_name_union_id, "field 'etUnionId' and method 'onNameChanged'");
        target.etUnionId = Utils.castView(view, R.id.et_name_union_id, "field 'etUnionId'", EditText.class);
        nameInputView = view;
        // Only afterTextChanged forwards to the activity, matching the AFTER_TEXT_CHANGED callback
        // the activity asks for; the other two methods do nothing.
        nameTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                target.onNameChanged();
            }
        };
        ((TextView) view).addTextChangedListener(nameTextWatcher);

        target.spinnerUnionId = Utils.findRequiredViewAsType(source, R.id.spinner_union_id, "field 'spinnerUnionId'", Spinner.class);

        view = Utils.findRequiredView(source, R.id.tv_login, "method 'testLogin'");
        loginView = view;
        // The debouncing listener drops rapid repeat taps, so a double tap does not start two
        // logins.
        loginView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.testLogin();
            }
        });


        view = Utils.findRequiredView(source, R.id.tv_test_cookie, "method 'testCookie'");
        cookieView = view;
        cookieView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.testCookie();
            }
        });

    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) {
            // A second unbind throws, because the first one sets target to null at its end.
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.etUnionId = null;
        target.spinnerUnionId = null;

        ((TextView) nameInputView).removeTextChangedListener(nameTextWatcher);
        nameTextWatcher = null;
        nameInputView = null;

        loginView.setOnClickListener(null);
        loginView = null;
        cookieView.setOnClickListener(null);
        cookieView = null;

        this.target = null;
    }
}
