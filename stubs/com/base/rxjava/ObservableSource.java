/*
 * Stand-in for RxJava 2 under the package name the code uses: a source that an Observer subscribes to.
 */
package com.base.rxjava;

public interface ObservableSource<T> {
    void subscribe(Observer<? super T> observer);
}
