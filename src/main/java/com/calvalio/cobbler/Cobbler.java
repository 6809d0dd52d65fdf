/*
 * Fetches a patch list through the PatchApi of a ConfigProvider, keeps entries whose sign resolves
 * to a folder inside the app cache's cobbler directory, and hands each one to
 * PatchManager.verifyPatch on a thread pool. init must run first, because it sets the context, API
 * and callback that the rest reads, and it takes effect only once. onAllHighPriorityPatchEnd is
 * fired directly when there is no high-priority patch to wait for; otherwise a shared counter of
 * them goes to every verify task. The deprecated manual loaders skip the config and are gated by
 * cobblerSwitch.
 */
package com.calvalio.cobbler;

import android.app.Application;
import android.content.Context;

import com.calvalio.cobbler.api.PatchApi;
import com.calvalio.cobbler.bean.Patch;
import com.calvalio.cobbler.callback.CobblerCallback;
import com.calvalio.cobbler.callback.EmptyCallback;
import com.calvalio.cobbler.constant.Constant;
import com.calvalio.cobbler.data.CobblerData;
import com.calvalio.cobbler.data.EventRecorder;
import com.calvalio.cobbler.patch.PatchManager;
import com.calvalio.cobbler.utils.MD5Util;
import com.calvalio.cobbler.utils.PatchLog;
import com.calvalio.cobbler.utils.SharedPreferencesProvider;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 补丁工具
 */
public class Cobbler {

    private static Cobbler COBBLER;

    /**
     * Set by the first init and cleared only if init throws, so repeat calls start no second
     * fetch.
     */
    private final AtomicBoolean isInit = new AtomicBoolean(false);
    private Application context;
    private CobblerCallback mCallback;
    /**
     * Off by default; it gates only the two deprecated manual loaders.
     */
    private boolean cobblerSwitch = false;
    private final PatchManager patchManager;
    private final ThreadPoolExecutor patchExecutor;
    private ConfigProvider configProvider;
    private PatchApi patchApi;

    public Cobbler() {
        patchManager = new PatchManager();

        // Five threads, a 30-slot queue and DiscardPolicy: with five busy threads and 30 waiting
        // tasks, further tasks are dropped silently. While patchConfig holds one thread, 40
        // patches with none finishing early would see about six dropped.
        patchExecutor = new ThreadPoolExecutor(5, 5, 60L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(30), new ThreadPoolExecutor.DiscardPolicy());
        patchExecutor.allowCoreThreadTimeOut(true);
    }

    /**
     * Runs on a pool thread, so any network wait inside getPatchConfig stays off the caller of
     * init.
     */
    private void patchConfig() {
        EventRecorder.defaultRecorder().requestConfig();
        List<Patch> config = patchApi.getPatchConfig(configProvider.sdkVer(), configProvider.gameId(), configProvider.appVer());
        if (config != null) {
            List<Patch> accepted = new ArrayList<>();
            for (int i = 0; i < config.size(); i++) {
                Patch candidate = config.get(i);
                // The sign later names the patch's folder under the cache directory, so signs that
                // are empty or resolve elsewhere, such as ../x, are dropped here.
                if (isInsideCacheDir(candidate.patchSign)) {
                    accepted.add(candidate);
                } else {
                    PatchLog.d(Constant.TAG, "invalid patch sign: " + candidate.patchSign);
                }
            }
            config = accepted;
        }
        // A null result and a list emptied by the filter both end here.
        if (config == null || config.isEmpty()) {
            PatchLog.d(Constant.TAG, "no patch");
            if (mCallback != null) {
                mCallback.onAllHighPriorityPatchEnd();
            }
            return;
        }

        int highPriorityTotal = 0;
        for (int i = 0; i < config.size(); i++) {
            if (config.get(i).highPriority) {
                highPriorityTotal++;
            }
        }
        // Example: with two of three patches high priority, the counter starts at 2 and there is
        // no call here; with none, the callback fires before any task is queued.
        if (0 == highPriorityTotal) {
            if (null != mCallback) {
                mCallback.onAllHighPriorityPatchEnd();
            }
        }
        final AtomicInteger highPriorityPatchCount = new AtomicInteger(highPriorityTotal);

        PatchLog.d(Constant.TAG, "start verifyPatch");
        for (int i = 0; i < config.size(); i++) {
            final Patch patch = config.get(i);
            patch.buildLocalDir(new File(getDefaultCacheFile(), patch.patchSign));
            final EventRecorder eventRecorder = EventRecorder.newRecorder(patch);
            patchExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // mCallback is never null here, since init swaps a null callback for
                    // EmptyCallback before scheduling patchConfig.
                    patchManager.verifyPatch(patch, patchApi, eventRecorder, highPriorityPatchCount, mCallback);
                }
            });
        }
    }

    public Map<String, String> getPatchConfigParams() {
        Map<String, String> params = new HashMap<>();
        params.put("gameId", configProvider.gameId());
        params.put("appVer", configProvider.appVer());
        params.put("sdkVer", configProvider.sdkVer());
        return params;
    }

    public void init(ConfigProvider configProvider) {
        // A repeat call only reports the end to the new provider's callback and keeps the first
        // configuration.
        if (isInit.getAndSet(true)) {
            if (configProvider != null && configProvider.getCallback() != null) {
                configProvider.getCallback().onAllHighPriorityPatchEnd();
            }
            return;
        }

        try {
            this.configProvider = configProvider;
            context = configProvider.getApplication();
            CobblerData.setICobbler(configProvider.reporter());
            SharedPreferencesProvider.init(context);
            patchApi = configProvider.patchRequest();
            PatchLog.debuggable(configProvider.debuggable());
            mCallback = configProvider.getCallback();
            if (mCallback == null) {
                mCallback = new EmptyCallback();
            }

            // The fetch is queued, so init returns at once; the fields above are set before
            // submission, so patchConfig sees them.
            patchExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    patchConfig();
                }
            });
        } catch (Exception e) {
            EventRecorder.defaultRecorder().initFailed(e);
            // Clearing the flag lets a later init retry.
            isInit.set(false);
            if (configProvider.getCallback() != null) {
                configProvider.getCallback().onAllHighPriorityPatchEnd();
            }
        }
    }

    public static Cobbler getInstance() {
        synchronized (Cobbler.class) {
            if (COBBLER == null) {
                COBBLER = new Cobbler();
            }
        }
        return COBBLER;
    }

    public Context getGlobalContext() {
        return context;
    }

    /**
     * 手动加载补丁
     */
    @Deprecated
    public void loadPatch(String url, String sign) {
        if (!cobblerSwitch) {
            PatchLog.d(Constant.TAG, "loadPatch close");
            return;
        } else {
            PatchLog.d(Constant.TAG, "loadPatch open");
        }

        // verifyPatch runs on the caller's thread with a zero counter, outside the high-priority
        // batch; init must have run because getDefaultCacheFile reads context.
        Patch patch = defaultPatch(url, sign);
        patchManager.verifyPatch(patch, patchApi, EventRecorder.newRecorder(patch),
                new AtomicInteger(0), mCallback);
    }

    @Deprecated
    public void loadLocalPatch(File patchFile) {
        if (!cobblerSwitch) {
            PatchLog.d(Constant.TAG, "loadPatch close");
            return;
        } else {
            PatchLog.d(Constant.TAG, "load local patch open");
        }
        Patch patch = new Patch();
        patch.setDownloadUrl("");
        // The sign is the file's MD5 and the folder is the file's own parent, so no cache-folder
        // check applies.
        patch.setPatchSign(MD5Util.getMD5(patchFile));
        patch.buildLocalDir(patchFile.getParentFile());
        patch.setPatchesInfoImplClassFullName("com.base.cobbler.patch.PatchesInfoImpl");
        patch.setPatchName("test");
        patchManager.verifyPatch(patch, patchApi, EventRecorder.newRecorder(patch), new AtomicInteger(0), mCallback);
    }

    private Patch defaultPatch(String url, String sign) {
        Patch patch = new Patch();
        patch.setDownloadUrl(url);
        patch.setPatchSign(sign);
        patch.buildLocalDir(new File(getDefaultCacheFile(), sign));
        patch.setPatchesInfoImplClassFullName("com.base.cobbler.patch.PatchesInfoImpl");
        patch.setPatchName("test");
        return patch;
    }

    public void setCobblerSwitch(boolean on) {
        this.cobblerSwitch = on;
    }

    /**
     * Resolves to the app cache's cobbler folder; context stays null until init runs.
     */
    private File getDefaultCacheFile() {
        return new File(context.getCacheDir(), "cobbler");
    }

    /**
     * Compares canonical paths: with base B, "abc" gives B/abc and passes, "../x" gives a sibling
     * of B and fails, and "." gives B itself and fails because a separator must follow the base.
     */
    private boolean isInsideCacheDir(String name) {
        if (name == null || name.isEmpty()) {
            return false;
        }
        try {
            File base = getDefaultCacheFile().getCanonicalFile();
            File dir = new File(base, name).getCanonicalFile();
            return dir.getPath().startsWith(base.getPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    public String configUrl() {
        return configProvider.configUrl();
    }
}
