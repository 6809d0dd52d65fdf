/*
 * Stand-in for RxJava 2 under the package name the code uses: the consumer of an ObservableSource.
 */
package com.base.rxjava;

import com.base.rxjava.disposables.Disposable;

public interface Observer<T> {
    void onSubscribe(Disposable d);

    void onNext(T t);

    void onError(Throwable e);

    void onComplete();
}
