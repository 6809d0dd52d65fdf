/*
 * Opens a named private SharedPreferences file off the calling thread and returns a Future for it.
 * loadPreferences wraps a LoadSharedPreferences callable in a FutureTask and queues it on this
 * loader's own single-thread executor, so several loads from one loader run one at a time in
 * submit order. The caller later blocks on Future.get() until getSharedPreferences has returned.
 * Each method first returns PatchProxy's result when isSupported is true.
 */
package com.base.trackingdata.storage.presistent.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/**
 * 读取缓存信息
 */
class SharedPreferencesLoader {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * One worker thread per loader instance, so loads from one loader never run in parallel.
     */
    private final Executor mExecutor = Executors.newSingleThreadExecutor();

    /**
     * 在 {@code @prefsName} 路径下，异步获取 {@link SharedPreferences} 对象
     *
     * @param context   上下文
     * @param prefsName 保存路径
     * @return 返回 {@link SharedPreferences} 对象，后续通过 {@link Future#get()} 方法获取结果
     */
    Future<SharedPreferences> loadPreferences(Context context, String prefsName) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, prefsName}, this, changeQuickRedirect, false, 3373, new Class[]{Context.class, String.class}, Future.class);
        if (proxy.isSupported) {
            return (Future) proxy.result;
        }
        final LoadSharedPreferences loadTask = new LoadSharedPreferences(context, prefsName);
        // Returning the FutureTask itself lets the caller wait for or cancel the load; an
        // exception thrown by the load is rethrown from get() wrapped in ExecutionException.
        final FutureTask<SharedPreferences> task = new FutureTask<>(loadTask);
        mExecutor.execute(task);

        return task;
    }

    /**
     * Holds the context and file name until the worker thread runs call().
     */
    private static class LoadSharedPreferences implements Callable<SharedPreferences> {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final Context mContext;
        private final String mPrefsName;

        LoadSharedPreferences(Context context, String prefsName) {
            mContext = context;
            mPrefsName = prefsName;
        }

        public   SharedPreferences getPreferences() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3368, new Class[0], SharedPreferences.class);
            if (proxy.isSupported) {
                return (SharedPreferences) proxy.result;
            }
            // MODE_PRIVATE limits the file to this app, or apps sharing its user ID.
            return mContext.getSharedPreferences(mPrefsName, Context.MODE_PRIVATE);
        }

        @Override
        public SharedPreferences call() throws Exception {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3372, new Class[0], Object.class);
            if (proxy.isSupported) {
                return (SharedPreferences) proxy.result;
            }
            // call() only delegates, so getPreferences can also be used directly on the current
            // thread.
            return getPreferences();
        }
    }
}
