/*
 * Builds a signature from a parameter map. sign orders the keys with sortParams, joins the
 * matching values with no separator, and passes that string with the app key from MPLauncher's
 * delegate to MPMD5.sign. Each method first offers its call to PatchProxy and returns the proxy's
 * result instead when it reports isSupported.
 */
package com.base.minilauncher;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class MPSignUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    
    public static String sign(HashMap<String, Object> params) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{params}, null, changeQuickRedirect, true, 1115,
                new Class[]{HashMap.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Null or empty input returns an empty string without reaching the delegate or MPMD5.
        if (params == null || params.isEmpty()) {
            return "";
        }

        // Values are concatenated in ascending key order before signing
        List<String> sortedParams = sortParams(params.keySet());
        StringBuilder sb = new StringBuilder();
        // Only values enter the string, never keys, and a null value is appended as the text
        // "null"; for example {b=2, a=1} sorts to a, b and yields "12".
        for (String param : sortedParams) {
            sb.append(params.get(param));
        }
        
        return MPMD5.sign(sb.toString(), MPLauncher.getInstance()
                .getDelegate()
                .getAppKey());
    }
    
    public static List<String> sortParams(Set<String> keys) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{keys}, null, changeQuickRedirect, true, 1125,
                new Class[]{Set.class}, List.class);
        if (result.isSupported) {
            return (List<String>) result.result;
        }
        // Empty input gives the immutable Collections.emptyList(); otherwise a new ArrayList copy
        // is sorted in natural String order (uppercase before lowercase), leaving the caller's set
        // untouched.
        if (keys == null || keys.isEmpty()) {
            return Collections.emptyList();
        }
        List<String> list = new ArrayList<>(keys);
        Collections.sort(list);

        return list;
    }
}
