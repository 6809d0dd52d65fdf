/*
 * Stand-in for RxJava 2 under the package name the code uses: a scheduler and its workers,
 * handing on to an io.reactivex.Scheduler.
 */
package com.base.rxjava;

import com.base.rxjava.disposables.Disposable;

public class Scheduler {
    private final io.reactivex.Scheduler rx;

    public Scheduler(io.reactivex.Scheduler rx) {
        this.rx = rx;
    }

    public Worker createWorker() {
        return new Worker(rx.createWorker());
    }

    static Disposable wrap(final io.reactivex.disposables.Disposable d) {
        return new Disposable() {
            @Override
            public void dispose() {
                d.dispose();
            }

            @Override
            public boolean isDisposed() {
                return d.isDisposed();
            }
        };
    }

    public static class Worker implements Disposable {
        private final io.reactivex.Scheduler.Worker rx;

        Worker(io.reactivex.Scheduler.Worker rx) {
            this.rx = rx;
        }

        public Disposable schedule(Runnable run) {
            return wrap(rx.schedule(run));
        }

        @Override
        public void dispose() {
            rx.dispose();
        }

        @Override
        public boolean isDisposed() {
            return rx.isDisposed();
        }
    }
}
