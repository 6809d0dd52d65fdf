/*
 * Loads a remote configuration that maps path names to integer code lists and supplies a
 * blocked-field list to AttriBlackHelper, keeping the last parsed result in static state.
 * getConfig records the game id and SDK version and first applies any JSON cached by DeviceUtil
 * through useCacheConfig. When host, product id, game id and SDK version are all non-empty, it
 * then issues a GET. A successful, parsable response body is cached, replaces the in-memory config
 * and updates the blacklist. getCodeListByPath answers from whichever config was applied last, so
 * its results can change once the request completes.
 */
package com.base.commonlib.config;

import android.content.Context;
import android.text.TextUtils;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.commonlib.device.AttriBlackHelper;
import com.base.commonlib.device.DeviceUtil;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;
import com.http.lib.HttpClientUtils;
import com.http.lib.callback.StringCallback;
import com.http.lib.exception.HttpException;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.Request;

public class AttriConfigHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static String mGameId;
    public static String mSdkVersion;
    /**
     * Set from the cache and from each parsable response; stays null until one of those supplies
     * data.
     */
    private static AttriConfig mAttriConfig;

    public interface OnCompletionListener {
        void onComplete();
    }

    public static void getConfig(final Context context, String host, String productId, String gameId, String sdkVersion, final OnCompletionListener onCompletionListener) {
        if (PatchProxy.proxy(new Object[]{context, host, productId, gameId, sdkVersion, onCompletionListener}, null, changeQuickRedirect, true, 548, new Class[]{Context.class, String.class, String.class, String.class, String.class, OnCompletionListener.class}, Void.TYPE).isSupported) {
            return;
        }
        mGameId = gameId;
        mSdkVersion = sdkVersion;
        // Applied before the request so lookups already see the last saved config while the
        // network call is pending; it also runs when the request is skipped.
        useCacheConfig(context);
        // If any of the four strings is null or empty, no request is made and the listener is
        // called directly below.
        if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(productId) && !TextUtils.isEmpty(gameId) && !TextUtils.isEmpty(sdkVersion)) {
            Map<String, Object> map = new HashMap<>();
            map.put("productId", productId);
            map.put("gameId", gameId);
            map.put("sdkVersion", sdkVersion);
            map.put("os", "android");
            // A fresh random UUID on each call, so every request carries its own requestId.
            map.put("requestId", UUID.randomUUID().toString());
            HttpClientUtils.doGet(host).setRequestPath("/sdk-hot-deploy/businessPath/client/config").setParams(map).execute(new StringCallback() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(Request request, String body) {
                    if (PatchProxy.proxy(new Object[]{request, body}, this, changeQuickRedirect, false, 522, new Class[]{Request.class, String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    AttriConfigResponse attriConfigResponse = null;
                    try {
                        attriConfigResponse = new Gson().fromJson(body, AttriConfigResponse.class);
                    } catch (Exception ignored) {
                        // an unparsable response leaves the cached config in place
                    }
                    if (attriConfigResponse != null) {
                        // The raw body is saved even when its data field is null, and the next
                        // line then sets the in-memory config to null, so getCodeListByPath
                        // returns null until a response with data is applied.
                        DeviceUtil.getInstance(context).saveConfigInfo(body);
                        AttriConfigHelper.mAttriConfig = attriConfigResponse.data;
                        // When blockedField is absent, the blacklist set earlier is left as it was
                        // rather than cleared.
                        if (AttriConfigHelper.mAttriConfig == null || AttriConfigHelper.mAttriConfig.blockedField == null) {
                            return;
                        }
                        AttriBlackHelper.setBlackList(AttriConfigHelper.mAttriConfig.blockedField);
                    }
                }

                @Override
                public void onError(Request request, HttpException e) {
                    if (PatchProxy.proxy(new Object[]{request, e}, this, changeQuickRedirect, false, 524, new Class[]{Request.class, HttpException.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    super.onError(request, e);
                }

                @Override
                public void onFinish() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 525, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    // On the request path the listener is notified only from onFinish, not from
                    // onSuccess or onError.
                    if (onCompletionListener != null) {
                        onCompletionListener.onComplete();
                    }
                }
            });
            return;
        }
        if (onCompletionListener != null) {
            onCompletionListener.onComplete();
        }
    }

    static void useCacheConfig(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 550, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        String configInfo = DeviceUtil.getInstance(context).getConfigInfo();
        if (TextUtils.isEmpty(configInfo)) {
            return;
        }
        // Unlike onSuccess, this parse has no try/catch, so a cached string that Gson cannot parse
        // throws out of getConfig before any request is sent.
        AttriConfigResponse attriConfigResponse = new Gson().fromJson(configInfo, AttriConfigResponse.class);
        if (attriConfigResponse != null) {
            mAttriConfig = attriConfigResponse.data;
            if (mAttriConfig == null || mAttriConfig.blockedField == null) {
                return;
            }
            AttriBlackHelper.setBlackList(mAttriConfig.blockedField);
        }
    }

    public static List<Integer> getCodeListByPath(String path) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{path}, null, changeQuickRedirect, true, 551, new Class[]{String.class}, List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        // All three parts must be present; a config without paramsMap yields null for every path
        // even when dataList has a match.
        if (mAttriConfig == null || mAttriConfig.paramsMap == null || mAttriConfig.dataList == null) {
            return null;
        }
        // Takes the first dataList entry whose pathName equals path. For example, with an entry
        // {pathName "home", paramsKey "p1"} and paramsMap {"p1": [3, 5]}, the path "home" returns
        // [3, 5], while an unmatched path or a paramsKey missing from paramsMap gives null.
        for (AttriConfig.DataListBean dataListBean : mAttriConfig.dataList) {
            if (path.equals(dataListBean.pathName)) {
                // Returns the list held in the config, not a copy, so a caller that changes it
                // alters later lookups.
                return mAttriConfig.paramsMap.get(dataListBean.paramsKey);
            }
        }
        return null;
    }
}
