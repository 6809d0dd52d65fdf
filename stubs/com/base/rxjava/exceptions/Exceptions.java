/*
 * Stand-in for RxJava 2 under the package name the code uses: hands on to io.reactivex.exceptions.Exceptions.
 */
package com.base.rxjava.exceptions;

public final class Exceptions {
    private Exceptions() {
    }

    public static void throwIfFatal(Throwable t) {
        io.reactivex.exceptions.Exceptions.throwIfFatal(t);
    }
}
