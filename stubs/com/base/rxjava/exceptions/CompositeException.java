/*
 * Stand-in for RxJava 2 under the package name the code uses: several errors thrown as one.
 */
package com.base.rxjava.exceptions;

public final class CompositeException extends RuntimeException {

    public CompositeException(Throwable... exceptions) {
        super(exceptions.length + " exceptions occurred. ");
        for (Throwable e : exceptions) {
            addSuppressed(e);
        }
    }
}
