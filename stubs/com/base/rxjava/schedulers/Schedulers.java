/*
 * Stand-in for RxJava 2 under the package name the code uses: the io scheduler of io.reactivex.
 */
package com.base.rxjava.schedulers;

import com.base.rxjava.Scheduler;

public final class Schedulers {
    private static final Scheduler IO = new Scheduler(io.reactivex.schedulers.Schedulers.io());

    private Schedulers() {
    }

    public static Scheduler io() {
        return IO;
    }
}
