/*
 * Reusable composers that set where an Observable's work runs and where its results arrive. All
 * three deliver on the Android main thread. The io and new-thread variants also move subscription,
 * and with it the upstream work, onto those schedulers.
 */
package com.common.library.rx;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Rx的工具类
 */
public class RxTransformers {

    public static <T> ObservableTransformer<T, T> transformIoToMain() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // subscribeOn affects the source wherever it sits in the chain, while observeOn
                // switches only the steps after it.
                return upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    public static <T> ObservableTransformer<T, T> transformMain(){
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // Upstream stays on whatever thread emits, such as the posting thread in EventBus.
                return upstream.observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    public static <T> ObservableTransformer<T, T> transformNewThreadToMain(){
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // newThread starts a fresh thread for each subscription instead of reusing a pool.
                return upstream.subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
