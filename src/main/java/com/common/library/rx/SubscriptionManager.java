/*
 * Collects RxJava disposables and Reactive Streams subscriptions so that one dispose call ends
 * them all.
 */
package com.common.library.rx;

import java.util.ArrayList;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import org.reactivestreams.Subscription;

/**
 * description: SubscriptionManager Rx订阅管理
 */
public class SubscriptionManager {

    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    private ArrayList<Subscription> subscriptions = new ArrayList<>();

    public void add(Disposable disposable){
        compositeDisposable.add(disposable);
    }

    public void addSubscription(Subscription subscription){
        subscriptions.add(subscription);
    }

    public void dispose(){
        // Once disposed, a CompositeDisposable immediately disposes anything added to it later.
        if(!compositeDisposable.isDisposed())
            compositeDisposable.dispose();

        // Subscriptions are cancelled in the order they were added.
        for(final Subscription subscription : subscriptions){
            subscription.cancel();
        }
    }
}
