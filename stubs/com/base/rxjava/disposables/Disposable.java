/*
 * Stand-in for RxJava 2 under the package name the code uses: a resource that can be disposed.
 */
package com.base.rxjava.disposables;

public interface Disposable {
    void dispose();

    boolean isDisposed();
}
