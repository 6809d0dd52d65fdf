package com.obratix.android.uo.utils;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Decides which load errors of a protocol page show the error view.
 */
public class PrivacyUtil {
    /**
     * True for a page whose load errors are reported: any page actually loaded (the protocol pages
     * are the only ones this screen loads).
     */
    public static boolean isInBlackList(String pageUrl) {
        return !TextUtils.isEmpty(pageUrl) && pageUrl.startsWith("http");
    }

    /**
     * True for sub-requests whose failure does not break the page: the browser's favicon request.
     */
    public static boolean ignoreBadRequest(Uri requestUrl) {
        return requestUrl == null || (requestUrl.getPath() != null && requestUrl.getPath().endsWith("favicon.ico"));
    }
}
