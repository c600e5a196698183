/*
 * An observer for both RxJava Observables and Reactive Streams publishers whose handles are
 * collected for later disposal. On subscribe, it adds the handle to the shared manager given at
 * construction, if there is one. It also passes onStart a new manager holding only this handle, so
 * a subclass can cancel just itself. The callbacks do nothing by default.
 */
package com.common.library.rx;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 * description: 受管理的Rx订阅(observer)
 */
public class ManagedObserver<T> implements Observer<T>, Subscriber<T>{

    protected SubscriptionManager disposables;

    /**
     * Set only by onComplete; onError leaves it false.
     */
    protected boolean isCompleted = false;

    public ManagedObserver(){}

    public ManagedObserver(SubscriptionManager disposables){
        this.disposables = disposables;
    }

    @Override
    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable disposable) {
        if(disposables != null)
            disposables.add(disposable);

        SubscriptionManager manager = new SubscriptionManager();
        manager.add(disposable);
        onStart(manager);
    }

    @Override
    public void onSubscribe(Subscription subscription) {
        if(disposables != null)
            disposables.addSubscription(subscription);

        SubscriptionManager manager = new SubscriptionManager();
        manager.addSubscription(subscription);
        onStart(manager);
        // A Reactive Streams source sends nothing until asked. Long.MAX_VALUE requests unbounded
        // delivery, and the request comes after onStart has run.
        subscription.request(Long.MAX_VALUE);
    }

    //开始时的通知
    public void onStart(SubscriptionManager manager){

    }

    @Override
    public void onNext(@io.reactivex.annotations.NonNull T values) {

    }

    @Override
    public void onError(@io.reactivex.annotations.NonNull Throwable t) {

    }

    @Override
    public void onComplete() {
        isCompleted = true;
    }
}
