/*
 * Stand-in for RxJava 2 under the package name the code uses: undeliverable errors go to
 * io.reactivex.plugins.RxJavaPlugins.
 */
package com.base.rxjava.plugins;

public final class RxJavaPlugins {
    private RxJavaPlugins() {
    }

    public static void onError(Throwable error) {
        io.reactivex.plugins.RxJavaPlugins.onError(error);
    }
}
