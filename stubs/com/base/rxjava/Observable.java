/*
 * Stand-in for RxJava 2 under the package name the code uses: the operators the code calls
 * (timeout, concatArray, mergeArray) hand on to io.reactivex.Observable.
 */
package com.base.rxjava;

import com.base.rxjava.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public abstract class Observable<T> implements ObservableSource<T> {

    protected abstract void subscribeActual(Observer<? super T> observer);

    @Override
    public final void subscribe(Observer<? super T> observer) {
        subscribeActual(observer);
    }

    public final Observable<T> timeout(long timeout, TimeUnit unit) {
        return wrap(toRx(this).timeout(timeout, unit));
    }

    @SafeVarargs
    public static <T> Observable<T> concatArray(ObservableSource<? extends T>... sources) {
        return wrap(io.reactivex.Observable.concatArray(toRx(sources)));
    }

    @SafeVarargs
    public static <T> Observable<T> mergeArray(ObservableSource<? extends T>... sources) {
        return wrap(io.reactivex.Observable.mergeArray(toRx(sources)));
    }

    @SuppressWarnings("unchecked")
    private static <T> io.reactivex.ObservableSource<T>[] toRx(ObservableSource<? extends T>[] sources) {
        io.reactivex.ObservableSource<T>[] rx = new io.reactivex.ObservableSource[sources.length];
        for (int i = 0; i < sources.length; i++) {
            rx[i] = toRx(sources[i]);
        }
        return rx;
    }

    @SuppressWarnings("unchecked")
    static <T> io.reactivex.Observable<T> toRx(final ObservableSource<? extends T> source) {
        if (source instanceof Rx) {
            return ((Rx<T>) source).rx;
        }
        return new io.reactivex.Observable<T>() {
            @Override
            protected void subscribeActual(final io.reactivex.Observer<? super T> o) {
                source.subscribe(new Observer<T>() {
                    @Override
                    public void onSubscribe(final Disposable d) {
                        o.onSubscribe(new io.reactivex.disposables.Disposable() {
                            @Override
                            public void dispose() {
                                d.dispose();
                            }

                            @Override
                            public boolean isDisposed() {
                                return d.isDisposed();
                            }
                        });
                    }

                    @Override
                    public void onNext(T t) {
                        o.onNext(t);
                    }

                    @Override
                    public void onError(Throwable e) {
                        o.onError(e);
                    }

                    @Override
                    public void onComplete() {
                        o.onComplete();
                    }
                });
            }
        };
    }

    private static <T> Observable<T> wrap(io.reactivex.Observable<T> rx) {
        return new Rx<>(rx);
    }

    /** An io.reactivex.Observable seen through this package's types. */
    private static final class Rx<T> extends Observable<T> {
        final io.reactivex.Observable<T> rx;

        Rx(io.reactivex.Observable<T> rx) {
            this.rx = rx;
        }

        @Override
        protected void subscribeActual(final Observer<? super T> o) {
            rx.subscribe(new io.reactivex.Observer<T>() {
                @Override
                public void onSubscribe(io.reactivex.disposables.Disposable d) {
                    o.onSubscribe(Scheduler.wrap(d));
                }

                @Override
                public void onNext(T t) {
                    o.onNext(t);
                }

                @Override
                public void onError(Throwable e) {
                    o.onError(e);
                }

                @Override
                public void onComplete() {
                    o.onComplete();
                }
            });
        }
    }
}
