/*
 * Appends key-value pairs to a URL's query string, keeping its existing query and fragment.
 */
package com.calvalio.webcontainer.util;

import android.text.TextUtils;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.Map;

public class WebContainerUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns url unchanged when paramsMap is null or empty, or when url cannot be parsed. Values
     * are form-encoded as UTF-8 but keys are not. A null value becomes the text "null", and pairs
     * follow the map's key order. Example: raw query "x=1", fragment "f" and {y: "a b"} give
     * "...?x=1&y=a+b#f".
     */
    public static String urlAddParams(String url, Map<String, String> paramsMap) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url, paramsMap}, null, changeQuickRedirect, true, 4754, new Class[]{String.class, Map.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        try {
            if (paramsMap != null) {
                if (!paramsMap.isEmpty()) {
                    URI uri = new URI(url);
                    String query = uri.getRawQuery();
                    StringBuilder sb = new StringBuilder();
                    for (String str : paramsMap.keySet()) {
                        sb.append(str + "=" + URLEncoder.encode(String.valueOf(paramsMap.get(str)), "UTF-8") + "&");
                    }
                    if (TextUtils.isEmpty(query)) {
                        query = sb.toString();
                    } else {
                        query = query + "&" + sb.toString();
                    }
                    // Every appended pair ends with "&", so the last one is dropped. The query
                    // cannot be empty here, because the map holds at least one entry.
                    if ("&".equals(query.substring(query.length() - 1))) {
                        query = query.substring(0, query.length() - 1);
                    }
                    // Rebuilds scheme, authority and path with no query or fragment, so the merged
                    // query and the raw fragment can be attached once each.
                    String base = new URI(uri.getScheme(), uri.getAuthority(), uri.getPath(), null, null).toString();
                    return base + "?" + query + (uri.getRawFragment() != null ? "#" + uri.getRawFragment() : "");
                }
            }
        } catch (URISyntaxException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return url;
    }
}
