/*
 * Fetches feature flags for a device and user with one HTTP GET, keeps them in memory and answers
 * lookups by key. The constructor parses the raw JSON saved by an earlier fetch into
 * featureMapCache. init requests fresh flags, saves the raw response and copies its data map into
 * featureMap; when the reply cannot be parsed or the request fails, it reloads the saved response
 * into featureMap instead. getFeatureFlagByKey prefers featureMap and uses featureMapCache only
 * while featureMap is empty. The caller's listener is called back on the UI thread once the
 * request finishes.
 */
package com.base.featureflag;

import android.app.Application;
import android.text.TextUtils;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.cachelib.CacheHelper;
import com.base.commonlib.device.DeviceUtil;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;
import com.http.lib.HttpClientUtils;
import com.http.lib.callback.StringCallback;
import com.http.lib.exception.HttpException;
import com.http.lib.utils.HttpUtils;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.Request;

public class FeatureFlagsAPI {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static FeatureFlagsAPI INSTANCE;
    /**
     * Flags from the latest fetch or fallback in init; written only through replaceFeatureMap.
     */
    private Map<String, String> featureMap = new HashMap();
    /**
     * Flags parsed from the saved response when this object was built; init does not refresh it.
     */
    private Map<String, String> featureMapCache = new HashMap();
    private String gameId;
    private OnFinish onFinish;

    public FeatureFlagsAPI() {
        this.featureMapCache = getCache();
    }

    public interface OnFinish {
        void onFinish();
    }

    /**
     * Lazily creates one shared instance under the class lock; construction parses any saved
     * response, so that work happens on the first call.
     */
    public static FeatureFlagsAPI getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 827, new Class[0], FeatureFlagsAPI.class);
        if (proxy.isSupported) {
            return (FeatureFlagsAPI) proxy.result;
        }
        synchronized (FeatureFlagsAPI.class) {
            if (INSTANCE == null) {
                INSTANCE = new FeatureFlagsAPI();
            }
        }
        return INSTANCE;
    }

    public void init(
            final Application application,
            String baseUrl,
            String requestPath,
            String deviceId,
            String deviceBrand,
            String deviceModel,
            String osVersion,
            String userId,
            String gameId,
            String channelId,
            String productId,
            String sdkVersion,
            final OnFinish listener
    ) {
        if (PatchProxy.proxy(new Object[]{application, baseUrl, requestPath, deviceId, deviceBrand, deviceModel, osVersion, userId, gameId, channelId, productId, sdkVersion, listener}, this, changeQuickRedirect, false, 836, new Class[]{Application.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, OnFinish.class}, Void.TYPE).isSupported) {
            return;
        }

        // Fails fast with IllegalArgumentException, before any request is sent, when application
        // is null.
        checkParams(application);

        DeviceUtil.getInstance(application).init(application);
        // A fresh random id for each init call, sent as requestId.
        final String uuid = UUID.randomUUID().toString();

        Map<String, Object> params = new HashMap<>();
        params.put("requestId", uuid);
        params.put("userId", userId);
        params.put("deviceId", deviceId);
        params.put("gameId", gameId);
        params.put("channelId", channelId);
        params.put("sdkVersion", sdkVersion);
        params.put("deviceBrand", deviceBrand);
        params.put("deviceModel", deviceModel);
        params.put("os", "android");
        params.put("productId", productId);
        params.put("osVersion", osVersion);

        // The callbacks below run when the HTTP library calls them; every flag update goes through
        // replaceFeatureMap.
        HttpClientUtils.doGet(baseUrl).setRequestPath(requestPath).setParams(params).execute(new StringCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onSuccess(Request request, String result) {
                if (PatchProxy.proxy(new Object[]{request, result}, this, changeQuickRedirect, false, 813, new Class[]{Request.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onSuccess(request, result);
                // An empty body changes nothing: nothing is saved and there is no fallback to the
                // saved response.
                if (!TextUtils.isEmpty(result)) {
                    FeatureResponse featureResponse = null;
                    try {
                        // Parse errors are swallowed so that the null check below takes the
                        // fallback branch.
                        featureResponse = new Gson().fromJson(result, FeatureResponse.class);
                    } catch (Exception e) {
                    }
                    if (featureResponse != null) {
                        // A parsed reply without data or without a data map neither saves nor
                        // falls back.
                        if (!(featureResponse.getData() == null || featureResponse.getData().getDataMap() == null)) {
                            Map<String, String> data = featureResponse.getData().getDataMap();
                            // The raw body is saved whenever a data map is present, even an empty
                            // one. For example, a reply with an empty map is written to disk but
                            // keeps the current featureMap, and the next start then begins with an
                            // empty featureMapCache.
                            FeatureFlagsAPI.this.saveConfig(result);
                            if (data != null && !data.isEmpty()) {
                                FeatureFlagsAPI.this.replaceFeatureMap(data);
                            }
                        }
                    } else {
                        // Unparseable response: fall back to the cached configuration
                        String config = FeatureFlagsAPI.this.getConfig();
                        if (!TextUtils.isEmpty(config)) {
                            FeatureResponse jsonObjectCache = new Gson().fromJson(config, FeatureResponse.class);
                            if (!(jsonObjectCache.getData() == null || jsonObjectCache.getData().getDataMap() == null)) {
                                Map<String, String> resultCache = jsonObjectCache.getData().getDataMap();
                                if (resultCache != null && !resultCache.isEmpty()) {
                                    FeatureFlagsAPI.this.replaceFeatureMap(resultCache);
                                }
                            }
                        }
                    }
                }
            }

            public void onError(Request request, HttpException e) {
                if (PatchProxy.proxy(new Object[]{request, e}, this, changeQuickRedirect, false, 817, new Class[]{Request.class, HttpException.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onError(request, e);
                // A failed request reuses the last saved response, so flags from an earlier run
                // stay available.
                String config = FeatureFlagsAPI.this.getConfig();
                if (!TextUtils.isEmpty(config)) {
                    FeatureResponse jsonObjectCache = new Gson().fromJson(config, FeatureResponse.class);
                    if (!(jsonObjectCache.getData() == null || jsonObjectCache.getData().getDataMap() == null)) {
                        Map<String, String> resultCache = jsonObjectCache.getData().getDataMap();
                        if (resultCache != null && !resultCache.isEmpty()) {
                            FeatureFlagsAPI.this.replaceFeatureMap(resultCache);
                        }
                    }
                }
            }

            public void onFinish() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 818, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                super.onFinish();
                // The listener is posted to the UI thread, so it may run after this callback
                // returns.
                HttpUtils.runOnUiThread(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 811, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        // listener is optional; null simply skips the notification.
                        if (listener != null) {
                            listener.onFinish();
                        }
                    }
                });
            }
        });
    }

    /**
     * Parses the saved response into a map, or returns a new empty map when nothing is saved or
     * the response lacks data.
     */
    private Map<String, String> getCache() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 838, new Class[0], Map.class);
        if (proxy.isSupported) {
            return (Map) proxy.result;
        }
        String config = getConfig();
        if (!TextUtils.isEmpty(config)) {
            FeatureResponse jsonObjectCache = new Gson().fromJson(config, FeatureResponse.class);
            if (!(jsonObjectCache.getData() == null || jsonObjectCache.getData().getDataMap() == null)) {
                return jsonObjectCache.getData().getDataMap();
            }
        }
        return new HashMap();
    }

    private void checkParams(Application application) {
        if (PatchProxy.proxy(new Object[]{application}, this, changeQuickRedirect, false, 839, new Class[]{Application.class}, Void.TYPE).isSupported) {
            return;
        }
        if (application == null) {
            throw new IllegalArgumentException("param Application is null");
        }
    }

    /**
     * Empty text is not written, so a saved response is never overwritten with nothing.
     */
    private void saveConfig(String featureData) {
        if (PatchProxy.proxy(new Object[]{featureData}, this, changeQuickRedirect, false, 840, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!TextUtils.isEmpty(featureData)) {
            CacheHelper.getInstance().putDiskCache(Constants.FEATURE_FLAG_CONFIG, featureData, -1L, null);
        }
    }

    /**
     * Returns the raw JSON last saved under the feature flag key.
     */
    private String getConfig() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 841, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return CacheHelper.getInstance().getDiskCache(Constants.FEATURE_FLAG_CONFIG, String.class);
    }

    /**
     * Swaps in fetched or cached flags under the lock that getFeatureFlagByKey reads them with.
     */
    private synchronized void replaceFeatureMap(Map<String, String> flags) {
        // Clearing first drops keys missing from the new set: old {a, b} replaced by {b} leaves
        // only b. Both steps run under this object's lock, so getFeatureFlagByKey sees either the
        // old set or the new one, never a mix.
        featureMap.clear();
        featureMap.putAll(flags);
    }

    /**
     * An empty key, or a flag whose value is null, gives defult. Example: with featureMap empty
     * and featureMapCache {x: "1"}, key x returns "1"; once featureMap holds {y: "2"}, x returns
     * defult even though the cache has it.
     */
    public synchronized String getFeatureFlagByKey(String key, String defult) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key, defult}, this, changeQuickRedirect, false, 842, new Class[]{String.class, String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        if (TextUtils.isEmpty(key)) {
            return defult;
        }
        Map<String, String> map = this.featureMap;
        if (map == null || map.isEmpty()) {
            Map<String, String> map2 = this.featureMapCache;
            return (map2 != null && !map2.isEmpty() && this.featureMapCache.get(key) != null) ? this.featureMapCache.get(key) : defult;
        } else if (this.featureMap.get(key) != null) {
            return this.featureMap.get(key);
        } else {
            return defult;
        }
    }

    /**
     * Looks only at featureMapCache, so it reflects flags saved before this instance was built,
     * not the ones init just fetched.
     */
    public String getCacheFeatureFlagByKey(String key, String defult) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key, defult}, this, changeQuickRedirect, false, 848, new Class[]{String.class, String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        if (TextUtils.isEmpty(key)) {
            return defult;
        }
        Map<String, String> map = this.featureMapCache;
        return (map != null && !map.isEmpty() && this.featureMapCache.get(key) != null) ? this.featureMapCache.get(key) : defult;
    }

    /**
     * A non-empty featureMap is returned as the live map itself, so later replaceFeatureMap calls
     * show through it.
     */
    public Map<String, String> getAllFeature() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 849, new Class[0], Map.class);
        if (proxy.isSupported) {
            return (Map) proxy.result;
        }
        Map<String, String> map = this.featureMap;
        if (map != null && map.size() > 0) {
            return this.featureMap;
        }
        // Otherwise the saved response is parsed again on each call; null means neither a fetch
        // nor a saved response supplied a data map.
        String config = getConfig();
        if (!TextUtils.isEmpty(config)) {
            FeatureResponse jsonObjectCache = new Gson().fromJson(config, FeatureResponse.class);
            if (!(jsonObjectCache.getData() == null || jsonObjectCache.getData().getDataMap() == null)) {
                return jsonObjectCache.getData().getDataMap();
            }
        }
        return null;
    }
}
