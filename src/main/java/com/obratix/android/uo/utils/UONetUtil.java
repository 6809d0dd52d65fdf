/*
 * Adds the SDK's common headers to an Apache HTTP request before it is sent, unless PatchProxy
 * reports a supported replacement via changeQuickRedirect.
 */
package com.obratix.android.uo.utils;

import android.text.TextUtils;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.commonlib.device.TraceId;
import com.obratix.android.uo.BSGameInfo;
import com.calvalio.cobbler.patch.PatchProxy;

import java.util.UUID;

import org.apache.http.client.methods.HttpRequestBase;

public class UONetUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void addCommonHeaders(HttpRequestBase httpRequestBase) {
        if (PatchProxy.proxy(new Object[]{httpRequestBase}, null, changeQuickRedirect, true, 4061,
                new Class[]{HttpRequestBase.class}, Void.TYPE).isSupported) {
            return;
        }

        httpRequestBase.addHeader("User-Agent", "Mozilla/5.0 UO-SDK-Client");

        // The version header is skipped both when the value is empty and when it is the literal
        // text null.
        if (!TextUtils.isEmpty(BSGameInfo.getInstance().oneSdkVersion)
                && !"null".equals(BSGameInfo.getInstance().oneSdkVersion)) {
            httpRequestBase.addHeader("one-sdk-ver", BSGameInfo.getInstance().oneSdkVersion);
        }

        httpRequestBase
                .addHeader("X-Game-Trace-Id", TraceId.getInstance().getTraceId());
        // A fresh random UUID per call gives each request its own id. Because addHeader appends,
        // calling this method twice on one request duplicates every header.
        httpRequestBase
                .addHeader("X-Game-Request-Id", UUID.randomUUID().toString());
    }
}
