/*
 * Implements PatchApi over HTTP: it requests the config from Cobbler's configUrl with the game,
 * app and SDK versions as headers, caches the raw text, and parses it into the patches whose
 * strategies match this device. When the request fails or returns nothing, it parses the cached
 * text instead. Downloads go through EditorDownloader, with results passed to a
 * PatchDownloadCallback. getPatchConfig stores the versions in fields that parseConfig reads, so
 * the two must run in that order.
 */
package com.calvalio.cobbler.api;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.calvalio.cobbler.Cobbler;
import com.calvalio.cobbler.bean.Patch;
import com.calvalio.cobbler.bean.Strategy;
import com.calvalio.cobbler.constant.Constant;
import com.calvalio.cobbler.data.ConfigCache;
import com.calvalio.cobbler.data.EventRecorder;
import com.calvalio.cobbler.http.HttpClientUtils;
import com.calvalio.cobbler.utils.PatchLog;
import com.http.lib.download.DownloadRequest;
import com.http.lib.download.EditorDownloader;
import com.http.lib.download.SimpleDownloadObserver;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 不支持多个线程
 */
public class DefaultPatchApiImp implements PatchApi {
    /**
     * Set by getPatchConfig and read by parseConfig; they stay null until the first
     * getPatchConfig.
     */
    private String sdkVer;
    private String gameId;
    private String appVer;

    public DefaultPatchApiImp() {
        HttpClientUtils.getInstance().init();
    }

    @Override
    public List<Patch> getPatchConfig(String sdkVer, String gameId, String appVer) {
        this.sdkVer = sdkVer;
        this.gameId = gameId;
        this.appVer = appVer;
        try {
            String response = requestConfig();
            // Recorded for any response that did not throw, even an empty one.
            EventRecorder.defaultRecorder().configNetSuccess();
            if (!TextUtils.isEmpty(response)) {
                // The raw text is cached before parsing, so a response that matches no patch still
                // replaces the earlier cache.
                putCache(response);
                return parseConfig(response);
            } else {
                getConfigError(new Exception("response is empty"));
            }
        } catch (IOException e) {
            getConfigError(e);
        }
        // Failure paths fall back to the cached config, which gives null when there is none. A
        // successful response can still return null from parseConfig.
        return parseConfig(getCache());
    }

    /**
     * 请求补丁配置
     */
    public String requestConfig() throws IOException {
        // Uses the Cobbler singleton, so Cobbler.init must already have stored a ConfigProvider.
        return HttpClientUtils
                .doRequest(Cobbler.getInstance().configUrl())
                .setHeaders(Cobbler.getInstance().getPatchConfigParams())
                .execute();
    }

    /**
     * 解析配置，返回与当前设备匹配的补丁
     */
    public List<Patch> parseConfig(String response) {
        // null means no config, the switch is off, or there is no section for sdkVer; an empty
        // list means the config parsed but nothing matched, and Cobbler treats both as no patch.
        if (TextUtils.isEmpty(response)) {
            PatchLog.d(Constant.TAG, "parseConfig onError");
            return null;
        }
        List<Patch> patches = new ArrayList<>();
        try {
            JSONObject data = new JSONObject(response);
            // getBoolean throws when the key is missing, and the outer catch then returns the
            // empty list.
            if (!data.getBoolean("cobblerSwitch")) {
                return null;
            }

            JSONObject version = data.optJSONObject(sdkVer);
            if (version == null) {
                return null;
            }

            // 策略
            List<String> matchPatchIds = new ArrayList<>();
            JSONArray strategy = version.getJSONArray("strategy");
            // Each strategy entry is parsed on its own, so a bad one is logged and skipped; ids
            // are deduplicated, so strategies matching p1, p1 and p2 yield [p1, p2].
            for (int i = 0; i < strategy.length(); i++) {
                try {
                    JSONObject jsonObject = strategy.getJSONObject(i);
                    Strategy strategy1 = new Strategy();
                    strategy1.parse(jsonObject);
                    // Matched against this device's API level, brand and model.
                    if (strategy1.matchPatchIds(gameId, appVer, Build.VERSION.SDK_INT, Build.BRAND, Build.MODEL)
                            && !matchPatchIds.contains(strategy1.patchId)) {
                        matchPatchIds.add(strategy1.patchId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    configParseError((e));
                }
            }
            if (matchPatchIds.isEmpty()) {
                return patches;
            }
            // 补丁配置
            JSONArray patches1 = version.getJSONArray("patches");
            // Patches keep config order; the filter compares ids only, so two entries with a
            // matched id are both kept.
            for (int j = 0; j < patches1.length(); j++) {
                try {
                    JSONObject jsonObject1 = patches1.getJSONObject(j);
                    Patch patch = new Patch();
                    patch.parse(jsonObject1);
                    if (matchPatchIds.contains(patch.patchId)) {
                        patches.add(patch);
                    }
                } catch (Exception e) {
                    configParseError(e);
                }
            }
        } catch (Exception e) {
            configParseError(e);
        }
        return patches;
    }

    @Override
    public void configParseError(Exception e) {
        PatchLog.printStackTrace(e);
        EventRecorder.defaultRecorder().configError(e);
    }

    @Override
    public void putCache(String config) {
        ConfigCache.putConfigCache(config);
    }

    @Override
    public String getCache() {
        return ConfigCache.getConfigCache();
    }

    @Override
    public void getConfigError(Exception e) {
        EventRecorder.defaultRecorder().configError(e);
    }

    @Override
    public void downloadPatch(String downloadUrl, final File cache, final PatchDownloadCallback callback) {
        // cache must have a parent directory; the download writes into that folder under cache's
        // name.
        String fileName = cache.getName();
        String filePath = cache.getParentFile().getAbsolutePath();

        // 创建下载任务
        final DownloadRequest mTaskRunnable = new DownloadRequest.Builder().url(downloadUrl)
                .fileName(fileName).filePath(filePath).build();

        final SimpleDownloadObserver observer = new SimpleDownloadObserver() {

            @Override
            public void onLoading(long id, float progress, long total, long current, int downloadCount) {
                callback.onLoading(current, total, downloadCount);
            }

            @Override
            public void onFinish(long id, String filePath, String fileName) {
                // Reports the cache file given by the caller, not the observer's path arguments.
                callback.onFinish(cache);
            }

            @Override
            public void onError(long id, String statusCode, long current, long downloadCount) {
                // The status code becomes the exception message.
                callback.onError(new Exception(statusCode));
            }
        };

        // The downloader keeps its task and observer tables on the main thread, so tasks are
        // added and started there.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                EditorDownloader.addTask(mTaskRunnable, observer);
                //开启下载，下载的状态会在观察者回调中返回
                EditorDownloader.startTask(mTaskRunnable.taskId);
            }
        });
    }
}
