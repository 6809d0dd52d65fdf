/*
 * Holds a process-wide JSON array string of three related app package names, readable inside this
 * package and replaceable by any caller. Both methods first offer the call to PatchProxy, which
 * can return its own result and skip the body.
 */
package com.base.commonlib.buvid;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

public class AuthApiConfig {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Starts equal to DEFAULT_RELATIVE_APPS, and setRelativeAppsString overwrites it without
     * checking, so null or malformed JSON is later returned exactly as given.
     */
    private static String relativeAppsString = "[\"tv.danmaku.bili\",\"com.bilibili.qing\",\"com.bilibili.comic\"]";

    private static String DEFAULT_RELATIVE_APPS = "[\"tv.danmaku.bili\",\"com.bilibili.qing\",\"com.bilibili.comic\"]";

    static String getRelativeAppsString() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3, new Class[0], String.class);
        return proxy.isSupported ? (String) proxy.result : relativeAppsString;
    }

    public static void setRelativeAppsString(String relativeAppsString) {
        if (PatchProxy.proxy(new Object[]{relativeAppsString}, null, changeQuickRedirect, true, 5, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        AuthApiConfig.relativeAppsString = relativeAppsString;
    }
}
