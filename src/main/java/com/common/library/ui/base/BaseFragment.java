/*
 * Runs a fragment's setup and visibility callbacks. onCreateView inflates the layout, binds views
 * and calls the init hooks in a fixed order. Resume, pause, pager hint changes and show/hide all
 * feed one visibility flag, which fires the visible or invisible pair only when it flips. View
 * bindings are released in onDestroyView and subscriptions in onDestroy.
 */
package com.common.library.ui.base;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.common.library.rx.SubscriptionManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's fragments: inflates getContentViewResId(), binds ButterKnife, runs the view
 * hooks (initView/initViews), the listener hooks (initListener/initListeners/bindListeners) and
 * initData; tells onVisible/onUserVisible and onInvisible/onUserInvisible when the user starts or
 * stops seeing it (resume/pause, pager page, show/hide).
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    /** Subscriptions that end with the fragment. */
    protected SubscriptionManager disposables = new SubscriptionManager();
    private Unbinder unbinder;
    /**
     * The last visibility reported to the hooks; it starts false, so the first visible state fires
     * onVisible.
     */
    private boolean userVisible;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(getContentViewResId(), container, false);
        // Binding comes before the hooks, so the bound fields are ready in initView and every hook
        // after it.
        unbinder = ButterKnife.bind(this, root);
        initView(root);
        initViews(root);
        initListener(root);
        initListeners(root);
        bindListeners(root);
        initData();
        return root;
    }

    protected abstract int getContentViewResId();

    protected void initView(View root) {
    }

    protected void initViews(View root) {
    }

    protected void initListener(View root) {
    }

    protected void initListeners(View root) {
    }

    protected void bindListeners(View root) {
    }

    protected void initData() {
    }

    protected void onVisible() {
    }

    protected void onInvisible() {
    }

    protected void onUserVisible() {
    }

    protected void onUserInvisible() {
    }

    private void dispatchVisible(boolean visible) {
        // Repeated reports of the same state are dropped, so each visible pair is followed by
        // exactly one invisible pair before the next visible one.
        if (visible == userVisible) return;
        userVisible = visible;
        if (visible) {
            onVisible();
            onUserVisible();
        } else {
            onInvisible();
            onUserInvisible();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On resume the fragment is visible only when the pager marks its page as shown and it is
        // not hidden.
        dispatchVisible(getUserVisibleHint() && !isHidden());
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchVisible(false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before resume the hint is only stored, and onResume reads it later.
        if (isResumed()) dispatchVisible(isVisibleToUser && !isHidden());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // This is the same check as onResume, using the new hidden value.
        if (isResumed()) dispatchVisible(!hidden && getUserVisibleHint());
    }

    @Override
    public void onClick(View v) {
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(View root, @IdRes int id) {
        return (T) root.findViewById(id);
    }

    @Override
    public void onDestroyView() {
        // View bindings end with the view, while subscriptions last until onDestroy, so they
        // outlive a view rebuilt from the back stack.
        if (unbinder != null) unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        disposables.dispose();
        super.onDestroy();
    }
}
