/*
 * Runs a task and its child tasks one after another as an RxJava chain. run subscribes a
 * SerialObserver to getObservableInternal, which concatenates an InternalTaskObservable for this
 * task, with an optional timeout, followed by each child's own chain, depth-first. When
 * subscribed, InternalTaskObservable calls doTask on the task's worker if one is set, or otherwise
 * on the subscribing thread. It passes doTask a TaskStateListenerWrapper, which turns onFinish
 * into onNext plus onComplete and onError into onError. Because concatArray subscribes to the next
 * source only after the previous one completes, a child starts only after its parent finishes, and
 * an error stops the rest.
 */
package com.base.taskcontainer.task;

import android.util.Log;

import com.base.autopathbase.ChangeQuickRedirect;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.plugins.RxJavaPlugins;
import com.base.taskcontainer.listener.EmptyTaskStateListener;
import com.base.taskcontainer.listener.TaskStateListener;
import com.base.taskcontainer.utils.CLog;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public abstract class AbstractTask implements IGscTask {
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Child tasks in run order; getObservableInternal reads them again on each call.
   */
  protected List<AbstractTask> mTasks = new ArrayList();
  /**
   * Optional worker on which doTask is scheduled; when it is null, doTask runs on the thread that
   * subscribes.
   */
  private Scheduler.Worker mWorker;

  public final AbstractTask addTask(AbstractTask task) {
    PatchProxyResult redirectResult = PatchProxy.proxy(new Object[]{task}, this, changeQuickRedirect, false, 1250, new Class[]{AbstractTask.class}, AbstractTask.class);
    if (redirectResult.isSupported) {
      return (AbstractTask) redirectResult.result;
    }
    // Null children are dropped, so TaskManager can pass failed lookups straight in; returning
    // this allows chained calls.
    if (task != null) {
      this.mTasks.add(task);
    }
    return this;
  }

  protected void setWorker(Scheduler.Worker pWorker) {
    if (PatchProxy.proxy(new Object[]{pWorker}, this, changeQuickRedirect, false, 1251, new Class[]{Scheduler.Worker.class}, Void.TYPE).isSupported) {
      return;
    }
    this.mWorker = pWorker;
  }

  public Scheduler.Worker getWorker() {
    PatchProxyResult redirectResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1252, new Class[0], Scheduler.Worker.class);
    if (redirectResult.isSupported) {
      return (Scheduler.Worker) redirectResult.result;
    }
    return this.mWorker;
  }

  public void run() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1253, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    run(new EmptyTaskStateListener());
  }

  @Override
  public void run(TaskStateListener pTaskStateListener) {
    if (PatchProxy.proxy(new Object[]{pTaskStateListener}, this, changeQuickRedirect, false, 1254, new Class[]{TaskStateListener.class}, Void.TYPE).isSupported) {
      return;
    }
    // A null listener is replaced so that SerialObserver can call it without checks.
    if (pTaskStateListener == null) {
      pTaskStateListener = new EmptyTaskStateListener();
    }
    // Work starts at subscription; with no worker set, the first task's doTask runs before this
    // call returns.
    getObservableInternal().subscribe(new SerialObserver(pTaskStateListener));
  }

  protected Observable getObservableInternal() {
    PatchProxyResult redirectResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1255, new Class[0], Observable.class);
    if (redirectResult.isSupported) {
      return (Observable) redirectResult.result;
    }
    // This task first, followed by the observables of its child tasks in order
    ObservableSource[] observableSources = new ObservableSource[(this.mTasks.size() + 1)];
    // A positive predicted timeout makes only this task's own step fail with a TimeoutException
    // after that many milliseconds; children get their own timeouts.
    if (getPredictTimeout() > 0) {
      observableSources[0] = new InternalTaskObservable(this).timeout(getPredictTimeout(), TimeUnit.MILLISECONDS);
    } else {
      observableSources[0] = new InternalTaskObservable(this);
    }
    int i = 0;
    int len = this.mTasks.size();
    while (i < len) {
      // Each child contributes its own nested chain, e.g. a parent P with children A (which has
      // child A1) and B runs P, A, A1, B.
      observableSources[(i + 1)] = this.mTasks.get(i).getObservableInternal();
      i++;
    }
    // concatArray subscribes to each source only after the previous one completes, so the order is
    // strict and the first error ends the sequence.
    return Observable.concatArray(observableSources);
  }

  @Override
  public String toString() {
    PatchProxyResult redirectResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1262, new Class[0], String.class);
    if (redirectResult.isSupported) {
      return (String) redirectResult.result;
    }
    // Builds a JSON-like string of simple class names, e.g. {"name":"P",
    // "tasks":[{"name":"A"},{"name":"B"}]} for a parent with two children.
    StringBuffer sb = new StringBuffer();
    sb.append("{");
    sb.append("\"name\":" + "\"" + getClass().getSimpleName() + "\"");
    if (this.mTasks.size() > 0) {
      sb.append(", \"tasks\":[");
      for (AbstractTask pTask : this.mTasks) {
        sb.append(pTask.toString() + ",");
      }
      // This block only runs when there is at least one child, so there is always a trailing comma
      // to remove.
      sb.deleteCharAt(sb.length() - 1);
      sb.append("]");
    }
    sb.append("}");
    return sb.toString();
  }

  /**
   * The chain moves on only after the listener gets onFinish, and onError ends it; if neither is
   * called, later tasks never start.
   */
  protected abstract void doTask(TaskStateListener taskStateListener);

  @Override
  public long getPredictTimeout() {
    PatchProxyResult redirectResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1261, new Class[0], Long.TYPE);
    if (redirectResult.isSupported) {
      return ((Long) redirectResult.result).longValue();
    }
    // The default of 0 means getObservableInternal applies no timeout.
    return 0;
  }

  /**
   * Final observer used by run: it logs each finished task and passes the chain's completion or
   * error to the caller's listener.
   */
  static final class SerialObserver implements Observer {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final TaskStateListener mListener;

    SerialObserver(TaskStateListener pListener) {
      this.mListener = pListener;
    }

    @Override
    public void onNext(Object object) {
      if (PatchProxy.proxy(new Object[]{object}, this, changeQuickRedirect, false, 1249, new Class[]{Object.class}, Void.TYPE).isSupported) {
        return;
      }
      // Each item is the task that just finished, emitted by TaskStateListenerWrapper.onFinish, so
      // the cast holds.
      onNext((IGscTask) object);
    }

    public void onNext(IGscTask pTask) {
      if (PatchProxy.proxy(new Object[]{pTask}, this, changeQuickRedirect, false, 1246, new Class[]{IGscTask.class}, Void.TYPE).isSupported) {
        return;
      }
      CLog.d("TaskContainer", "[SerialObserver][onNext][task]:" + pTask.toString());
    }

    @Override
    public void onError(Throwable throwable) {
      if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 1247, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
        return;
      }
      mListener.onError(throwable);
    }

    @Override
    public void onComplete() {
      if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1248, new Class[0], Void.TYPE).isSupported) {
        return;
      }
      CLog.d("TaskContainer", "[SerialObserver][onComplete]");
      mListener.onFinish();
    }

    @Override
    public void onSubscribe(Disposable disposable) {
      // The Disposable is not stored, so this observer never cancels the chain.
      if (PatchProxy.proxy(new Object[]{disposable}, this, changeQuickRedirect, false, 1245, new Class[]{Disposable.class}, Void.TYPE).isSupported) {
        return;
      }
    }
  }

  /**
   * Source for a single task: it emits the task once doTask reports finish, then completes.
   */
  static final class InternalTaskObservable extends Observable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final AbstractTask mTask;

    public InternalTaskObservable(AbstractTask pTask) {
      this.mTask = pTask;
    }

    @Override
    protected void subscribeActual(Observer observer) {
      if (PatchProxy.proxy(new Object[]{observer}, this, changeQuickRedirect, false, 1242, new Class[]{Observer.class}, Void.TYPE).isSupported) {
        return;
      }
      final TaskStateListenerWrapper listener = new TaskStateListenerWrapper(mTask, observer);
      // onSubscribe comes first so a downstream can dispose before the task starts, and the check
      // below then skips doTask.
      observer.onSubscribe(listener);
      if (!listener.isDisposed()) {
        Scheduler.Worker worker = mTask.getWorker();
        if (worker != null) {
          // Run the task on the task's worker if one is set
          worker.schedule(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
              if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1218, new Class[0], Void.TYPE).isSupported) {
                return;
              }
              Log.d("TaskContainer", "[InternalTaskObservable][subscribeActual][task]--->" + mTask.toString() + ";\nrun in " + Thread.currentThread().getName());
              mTask.doTask(listener);
            }
          });
        } else {
          Log.d("TaskContainer", "[InternalTaskObservable][subscribeActual][task]--->" + mTask.toString() + ";\nrun in " + Thread.currentThread().getName());
          mTask.doTask(listener);
        }
      }
    }

    /**
     * Turns a task's listener calls into observer signals and is also the Disposable handed to
     * that observer; disposed is volatile so that a dispose made on another thread is seen here.
     */
    private static final class TaskStateListenerWrapper implements Disposable, TaskStateListener {
      public static ChangeQuickRedirect changeQuickRedirect;
      private volatile boolean disposed;
      /**
       * Set just before onComplete, so an exception thrown by onComplete goes to RxJavaPlugins
       * instead of a second terminal onError.
       */
      private boolean terminated = false;
      private final IGscTask mTask;
      private final Observer mObserver;

      TaskStateListenerWrapper(IGscTask pTask, Observer pObserver) {
        this.mTask = pTask;
        this.mObserver = pObserver;
      }

      @Override
      public void dispose() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1234, new Class[0], Void.TYPE).isSupported) {
          return;
        }
        disposed = true;
      }

      @Override
      public boolean isDisposed() {
        PatchProxyResult redirectResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1235, new Class[0], Boolean.TYPE);
        if (redirectResult.isSupported) {
          return ((Boolean) redirectResult.result).booleanValue();
        }
        return disposed;
      }

      @Override
      public void onFinish() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1236, new Class[0], Void.TYPE).isSupported) {
          return;
        }
        // Once disposed, finish signals are dropped and nothing reaches the observer.
        if (disposed) {
          return;
        }
        try {
          // Emits the task itself as the only item; after onComplete, concat moves on to the next
          // source.
          mObserver.onNext(mTask);
          if (!disposed) {
            terminated = true;
            mObserver.onComplete();
          }
        } catch (Throwable e) {
          // Fatal errors are rethrown; the others go to the observer's onError, or to
          // RxJavaPlugins if termination was already signalled.
          Exceptions.throwIfFatal(e);
          if (terminated) {
            RxJavaPlugins.onError(e);
          } else if (!disposed) {
            try {
              mObserver.onError(e);
            } catch (Throwable e1) {
              Exceptions.throwIfFatal(e1);
              // When onError itself throws, both errors are combined and reported globally, since
              // the observer cannot take another signal.
              RxJavaPlugins.onError(new CompositeException(new Throwable[]{e, e1}));
            }
          }
        }
      }

      @Override
      public void onError(Throwable throwable) {
        if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 1238, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
          return;
        }
        // An error that arrives after dispose is ignored.
        if (disposed) {
          return;
        }
        // An exception thrown by the observer's own onError is combined with the original error
        // and reported to RxJavaPlugins, not thrown back to the task.
        try {
          mObserver.onError(throwable);
        } catch (Throwable e1) {
          Exceptions.throwIfFatal(e1);
          RxJavaPlugins.onError(new CompositeException(new Throwable[]{throwable, e1}));
        }
      }
    }
  }
}
