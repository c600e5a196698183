/*
 * Keeps the view and a subscription manager for a presenter. onDestroy drops the view and disposes
 * the subscriptions, after which getView returns null and isViewAttached returns false.
 */
package com.common.library.ui.mvp;

import com.common.library.rx.SubscriptionManager;

public class BasePresenter<V extends MvpContract.View2> implements MvpContract.Presenter<V> {


    private V mView;

    protected SubscriptionManager disposables = new SubscriptionManager();

    public BasePresenter(V mView) {
        this.mView = mView;
    }


    @Override
    public void onDestroy() {
        mView = null;
        // The null check makes a repeated onDestroy harmless: a second call only clears the view
        // again, because disposables was already nulled by the first.
        if (disposables != null) {
            disposables.dispose();
            disposables = null;
        }
    }


    public V getView() {
        return mView;
    }

    public boolean isViewAttached() {
        return mView != null;
    }
}
