/*
 * Runs one network probe pass. newAction turns the cached probe addresses into ProbeRequest
 * objects and pairs the action with an InternalProbeListenerImpl. execute sends onStart, checks
 * connectivity, and hands the request list to a pooled thread that runs a task for each request in
 * order. The network-error path, the empty-list path and the worker each end by calling
 * ProbeActionDispatcher.finish with this action. The action can start only once, and cancel sets a
 * volatile flag that the worker reads before each request. getOkHttpClient lazily builds one
 * client per action, and that client's event listener is wired to the same internal listener.
 */
package com.calvalio.networkprobe.action;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;
import com.calvalio.networkprobe.bean.AddressBean;
import com.calvalio.networkprobe.dispatch.ProbeActionDispatcher;
import com.calvalio.networkprobe.listener.InternalProbeListener;
import com.calvalio.networkprobe.listener.InternalProbeListenerImpl;
import com.calvalio.networkprobe.listener.NetworkEventListener;
import com.calvalio.networkprobe.listener.OnProbeListener;
import com.calvalio.networkprobe.persistence.CacheManager;
import com.calvalio.networkprobe.request.ProbeRequest;
import com.calvalio.networkprobe.task.ITask;
import com.calvalio.networkprobe.task.TaskManager;
import com.calvalio.networkprobe.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.internal.Util;

public class RealAction implements IAction {

  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Unbounded pool with no core threads and a SynchronousQueue: each submitted probe run either
   * takes an idle thread or starts a new non-daemon thread named "Network Probe Action", and idle
   * threads exit after 60 seconds.
   */
  private static Executor DEFAULT_EXECUTOR = new ThreadPoolExecutor(0,
      Integer.MAX_VALUE, 60, TimeUnit.SECONDS,
      new SynchronousQueue<Runnable>(),
      Util.threadFactory("Network Probe Action", false));

  public static ScheduledExecutorService DEFAULT_SCHEDULED_EXECUTOR = Executors
      .newScheduledThreadPool(0);

  /**
   * Null when the cache held no addresses; execute treats null and empty alike.
   */
  private final List<ProbeRequest> probeRequestList;
  private final Context context;

  private final int mType;
  /**
   * Guarded by this object's lock in both execute and isExecuted.
   */
  private boolean executed;
  /**
   * Volatile so that a cancel made from another thread is seen by the worker loop in execute.
   */
  private volatile boolean isCanceled;
  private InternalProbeListener mInternalListener;
  private OkHttpClient mOkHttpClient;

  private RealAction(Context context, int type, List<ProbeRequest> probeRequestList) {
    this.context = context;
    mType = type;
    this.probeRequestList = probeRequestList;
  }

  static RealAction newAction(Context context, int type, OnProbeListener listener) {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, type, listener}, null, changeQuickRedirect, true, 4357, new Class[]{Context.class, int.class, OnProbeListener.class}, RealAction.class);
    if (proxy.isSupported) {
      return (RealAction) proxy.result;
    }
    // Both the action and its listener keep the application context, not the caller's context.
    RealAction action = new RealAction(context.getApplicationContext(), type, getProbeRequests(context));
    // The listener is created after the action because it takes the action itself. It is assigned
    // before newAction returns, so execute can rely on it being set.
    action.mInternalListener = new InternalProbeListenerImpl(context.getApplicationContext(), action,
        listener);
    return action;
  }

  private static List<ProbeRequest> getProbeRequests(Context context) {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 4358, new Class[]{Context.class}, List.class);
    if (proxy.isSupported) {
      return (List) proxy.result;
    }
    List<AddressBean> addressList = CacheManager.getProbeAddresses(context);
    // No cached addresses yields null rather than an empty list.
    if (addressList == null || addressList.size() == 0) {
      return null;
    }
    List<ProbeRequest> list = new ArrayList<>(addressList.size());
    for (AddressBean addressBean : addressList) {
      // Entries that are null or have an empty host are dropped, so the result can still be empty
      // if every entry is skipped.
      if (addressBean == null || TextUtils.isEmpty(addressBean.host)) {
        continue;
      }
      ProbeRequest request = new ProbeRequest(addressBean.protocol, addressBean.host,
          addressBean.port);
      list.add(request);
    }
    return list;
  }

  @Override
  public int getType() {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4359, new Class[0], int.class);
    if (proxy.isSupported) {
      return (int) proxy.result;
    }
    return mType;
  }

  @Override
  public void execute() {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4360, new Class[0], void.class);
    if (proxy.isSupported) {
      return;
    }
    // The check and set happen under the lock, so two concurrent execute calls cannot both pass;
    // the second one throws IllegalStateException.
    synchronized (this) {
      if (executed) {
        throw new IllegalStateException("Already Executed");
      }
      executed = true;
    }

    // onStart goes out before the checks below, so the error paths also follow a start event.
    mInternalListener.onStart();

    ConnectivityManager connectivityManager = (ConnectivityManager) context
        .getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
    // With no active network, or one reported unavailable, the action ends here with code
    // "net_unavailable" and result "0", and nothing is submitted to the executor.
    if (activeNetworkInfo == null || !activeNetworkInfo.isAvailable()) {
      Map<String, String> dataMap = new HashMap<>();
      dataMap.put("result", "0");
      dataMap.put("error_msg", "network not available");
      LogUtil.e("NetstatCheck", "[probeNetwork]network not available");
      mInternalListener
          .onError("net_unavailable", "network not available", dataMap);
      ProbeActionDispatcher.getInstance().finish(this);
      return;
    }
    // Also reached when getProbeRequests filtered out every cached entry; reported as
    // "cache_unavailable".
    if (probeRequestList == null || probeRequestList.size() == 0) {
      LogUtil.e("NetstatCheck", "[probeNetwork]param is empty");
      Map<String, String> dataMap = new HashMap<>();
      dataMap.put("result", "0");
      dataMap.put("error_msg", "can not get probe request config");
      mInternalListener.onError("cache_unavailable", "can not get addresses",
          dataMap);
      ProbeActionDispatcher.getInstance().finish(this);
      return;
    }
    // All requests run one after another on a single pooled thread, so a slow task delays every
    // later request.
    DEFAULT_EXECUTOR.execute(new Runnable() {

      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void run() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4356, new Class[0], void.class);
        if (proxy.isSupported) {
          return;
        }
        try {
          for (ProbeRequest params : probeRequestList) {

            // Cancellation is checked only between requests, so a task that is already running is
            // not interrupted. Throwing here sends the cancel through the catch, where it is
            // reported as "probe_terminal".
            if (isCanceled()) {
              throw new Exception("network probe is canceled");
            }
            // TaskManager may return null for a request; that request is then skipped without an
            // error.
            ITask task = TaskManager.getTask(RealAction.this, params);
            if (task != null) {
              task.execute();
            }
          }
          // Reached only if no task threw and no cancel was seen.
          mInternalListener.onComplete();

        } catch (Exception e) {
          if (LogUtil.isDebuggable) {
            e.printStackTrace();
          }
          // Task exceptions and the cancel exception both land here. The "msg" entry is the
          // exception message, which may be null.
          Map<String, String> dataMap = new HashMap<>();
          dataMap.put("result", "0");
          dataMap.put("msg", e.getMessage());
          mInternalListener.onError("probe_terminal",
              "network probe terminal", dataMap);
        } finally {
          // Placed in finally so the dispatcher learns the action ended, whether it completed,
          // failed or was canceled.
          ProbeActionDispatcher.getInstance().finish(RealAction.this);
        }
      }
    });
  }

  @Override
  public void cancel() {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4361, new Class[0], void.class);
    if (proxy.isSupported) {
      return;
    }
    // Only sets the flag; the worker loop notices it before its next request.
    isCanceled = true;
  }

  @Override
  public boolean isCanceled() {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4362, new Class[0], boolean.class);
    if (proxy.isSupported) {
      return (boolean) proxy.result;
    }
    return isCanceled;
  }

  @Override
  public synchronized boolean isExecuted() {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4363, new Class[0], boolean.class);
    if (proxy.isSupported) {
      return (boolean) proxy.result;
    }
    return executed;
  }

  public InternalProbeListener getInternalProbeListener() {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4364, new Class[0], InternalProbeListener.class);
    if (proxy.isSupported) {
      return (InternalProbeListener) proxy.result;
    }
    return mInternalListener;
  }

  public OkHttpClient getOkHttpClient() {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4365, new Class[0], OkHttpClient.class);
    if (proxy.isSupported) {
      return (OkHttpClient) proxy.result;
    }
    // Built on the first call and reused afterwards. Each action gets its own client with
    // 10-second connect, write and read timeouts.
    if (mOkHttpClient == null) {
      mOkHttpClient = new OkHttpClient.Builder()
          .connectTimeout(10, TimeUnit.SECONDS)
          .writeTimeout(10, TimeUnit.SECONDS)
          .readTimeout(10, TimeUnit.SECONDS)
          .eventListener(new NetworkEventListener(mInternalListener))
          .build();
    }

    return mOkHttpClient;
  }

}
