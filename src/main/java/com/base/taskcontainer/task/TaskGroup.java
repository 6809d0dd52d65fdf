/*
 * Runs a group of child tasks in parallel by merging their observables into one RxJava stream. run
 * substitutes a no-op listener for null, finishes at once when there are no children, and
 * otherwise calls doTask. doTask gives every child without a worker one shared worker, collects
 * each child's getObservableInternal, and subscribes a ParallelObserver to the merge. That
 * observer forwards each emitted task to the upstream observer when one is set, passes an error to
 * listener.onError and completion to listener.onFinish. When the group is itself used as a child,
 * getObservableInternal wraps it in InternalTaskObservable, with a timeout if one is configured.
 */
package com.base.taskcontainer.task;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import com.base.taskcontainer.listener.EmptyTaskStateListener;
import com.base.taskcontainer.listener.TaskStateListener;
import com.base.taskcontainer.utils.CLog;

import java.util.concurrent.TimeUnit;

/**
 * 任务组 {@link TaskGroup} 继承与 {@link AbstractTask}, 本身也是一个可执行任务, 但是该任务通过聚合其他任务并行执行。
 */

public class TaskGroup extends AbstractTask {
    /**
     * Milliseconds; values of 0 or less add no timeout operator, and getPredictTimeout returns the
     * raw value either way.
     */
    private long mTimeout;
    /**
     * Receives each task emitted by the merged children; may stay null, in which case emissions
     * are only logged.
     */
    private Observer upstreamObserver;

    @Override
    protected Observable getObservableInternal() {
        InternalTaskObservable observable = new InternalTaskObservable(this);
        // RxJava timeout signals onError with a TimeoutException when no item arrives within the
        // window; with setTimeout(500), 500 ms of silence ends the stream in error.
        return (mTimeout > 0) ? observable.timeout(mTimeout, TimeUnit.MILLISECONDS) : observable;
    }

    /**
     * 设置任务执行超时时间(毫秒)
     * 注意该执行超时不是真正的超时，而是只发射onError通知
     *
     * @param timeout 超时时间, 小于等于0表示不设置超时
     */
    public void setTimeout(long timeout) {
        mTimeout = timeout;
    }

    @Override
    public void setWorker(Scheduler.Worker worker) {
        super.setWorker(worker);
    }

    protected void setUpstreamObserver(Observer upstreamObserver) {
        this.upstreamObserver = upstreamObserver;
    }

    @Override
    public long getPredictTimeout() {
        return mTimeout;
    }

    @Override
    public final void run(TaskStateListener listener) {
        if (listener == null) {
            listener = new EmptyTaskStateListener();
        }

        // An empty group never subscribes to anything, so onFinish is called synchronously on the
        // caller's thread.
        if (mTasks.size() == 0) {
            CLog.d("TaskContainer", "TaskGroup has not task!");
            listener.onFinish();
            return;
        }
        doTask(listener);
    }

    @Override
    public final void doTask(final TaskStateListener listener) {
        // 将所有子任务的流merge在一起并行执行
        ObservableSource[] source = new ObservableSource[mTasks.size()];
        // Children that have no worker of their own all share this one. If the group has none
        // either, a single io worker is created and kept on the group for later runs.
        Scheduler.Worker worker = getWorker();
        if (worker == null) {
            worker = Schedulers.io().createWorker();
            setWorker(worker);
        }

        int xSize = mTasks.size();
        for (int x = 0; x < xSize; x++) {
            AbstractTask task = mTasks.get(x);
            // A child that already has a worker keeps it; only children with a null worker get the
            // shared one.
            if (task.getWorker() == null) {
                task.setWorker(worker);
            }
            source[x] = (task.getObservableInternal());
        }

        // mergeArray subscribes to every child at once; the first child error ends the merged
        // stream, and onComplete, and so onFinish, comes only after every child completes.
        Observable.mergeArray(source).subscribe(
                new ParallelObserver(this, listener, upstreamObserver));

    }

    private static final class ParallelObserver implements Observer<IGscTask> {
        private final TaskStateListener mListener;
        private final IGscTask mTask;
        private final Observer mUpstreamObserver;

        private ParallelObserver(IGscTask task, TaskStateListener listener, Observer upstreamObserver) {
            mTask = task;
            mListener = listener;
            mUpstreamObserver = upstreamObserver;
        }

        /**
         * The Disposable is not stored, so nothing here can cancel the merged subscription.
         */
        @Override
        public void onSubscribe(Disposable disposable) {
        }

        @Override
        public void onNext(IGscTask iGscTask) {
            CLog.d("TaskContainer", "[ParallelObserver][onNext][task]-->" + iGscTask.toString());
            try {
                // Blocks the delivering thread for 100 ms per emitted task before forwarding it;
                // an interruption is printed and forwarding still happens.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if (mUpstreamObserver != null)
                mUpstreamObserver.onNext(iGscTask);
        }

        @Override
        public void onError(Throwable throwable) {
            mListener.onError(throwable);
        }

        @Override
        public void onComplete() {
            CLog.d("TaskContainer", "[ParallelObserver][onComplete]");
            mListener.onFinish();
        }
    }
}
