/*
 * Collects request subscriptions from anywhere in the process into one CompositeDisposable. The
 * holder is created lazily under the class lock.
 */
package com.telvetec.babywatch.api;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * 所有网络请求的订阅统一登记在这里。
 */
public class DisposableManager {

    private static DisposableManager sInstance;

    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    private DisposableManager() {
    }

    public static synchronized DisposableManager getDisposableManager() {
        if (sInstance == null) {
            sInstance = new DisposableManager();
        }
        return sInstance;
    }

    public void addDisposable(Disposable disposable) {
        // If the composite has already been disposed, the added Disposable is disposed at once
        // instead of being kept.
        mCompositeDisposable.add(disposable);
    }
}
