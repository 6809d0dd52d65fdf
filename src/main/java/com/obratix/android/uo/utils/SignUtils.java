/*
 * Builds a request signature from name/value parameters: addSign copies a list of pairs into a
 * map, generateSign picks the key and joins the sorted, non-excluded, non-empty values, and
 * sortParams orders the names before MD5.sign combines that string with the key. Each method first
 * offers its arguments to PatchProxy through changeQuickRedirect and, when the result is marked
 * supported, returns that result instead of running its own body.
 */
package com.obratix.android.uo.utils;

import android.text.TextUtils;

import com.base.autopathbase.ChangeQuickRedirect;
import com.obratix.android.uo.BSGameInfo;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.message.BasicNameValuePair;

/**
 * 签名工具类
 */
public class SignUtils {

    /**
     * Names in this group are matched case-insensitively in generateSign, and their values are
     * left out of the signed string.
     */
    private static final String PARAM_SIGN_EXCLUDE_SIGN = "sign";
    private static final String PARAM_SIGN_EXCLUDE_FEIGN_SIGN = "feign_sign";
    private static final String PARAM_SIGN_EXCLUDE_TOKEN = "token";
    private static final String PARAM_SIGN_EXCLUDE_ITEM_NAME = "item_name";
    private static final String PARAM_SIGN_EXCLUDE_ITEM_DESC = "item_desc";
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void addSign(List<BasicNameValuePair> paramsA) {
        if (PatchProxy.proxy(new Object[]{paramsA}, null, changeQuickRedirect, true, 4053,
                new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // Duplicate names collapse to the last value, and generateSign may remove appkey from this
        // copy, so the caller's list only changes by the appended sign pair.
        Map<String, String> params = new HashMap<>();
        for (BasicNameValuePair param : paramsA) {
            params.put(param.getName(), param.getValue());
        }
        String sign = generateSign(params);
        // This pair is appended even when generateSign returns an empty string.
        paramsA.add(new BasicNameValuePair("sign", sign));
    }

    public static String generateSign(Map<String, String> params) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{params}, null, changeQuickRedirect,
                true, 4054, new Class[]{Map.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (params == null || params.isEmpty()) {
            return "";
        }

        // An appkey passed in the map wins and is not checked for emptiness, while only the
        // BSGameInfo fallback yields an empty signature when blank. Removing it keeps the key
        // itself out of the signed values.
        String appKey;
        if (params.containsKey("appkey")) {
            appKey = params.get("appkey");
            params.remove("appkey");
        } else {
            appKey = BSGameInfo.getInstance().appkey;
            if (TextUtils.isEmpty(appKey)) {
                return "";
            }
        }

        List<String> paramNames = sortParams(params.keySet());
        StringBuilder sb = new StringBuilder();
        for (String name : paramNames) {
            // Only values are joined, with no names or separators. For {b=2, a=1, c=, token=t} the
            // order is a, b, c, token: c is skipped as empty and token as excluded, giving 12.
            if (name != null
                    && !(name.equalsIgnoreCase(PARAM_SIGN_EXCLUDE_ITEM_NAME)
                    || name.equalsIgnoreCase(PARAM_SIGN_EXCLUDE_ITEM_DESC)
                    || name.equalsIgnoreCase(PARAM_SIGN_EXCLUDE_FEIGN_SIGN)
                    || name.equalsIgnoreCase(PARAM_SIGN_EXCLUDE_TOKEN)
                    || name.equalsIgnoreCase(PARAM_SIGN_EXCLUDE_SIGN))
                    && !TextUtils.isEmpty(params.get(name))) {
                sb.append(params.get(name));
            }
        }

        return MD5.sign(sb.toString(), appKey);
    }

    private static List<String> sortParams(Set<String> paramNames) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{paramNames}, null,
                changeQuickRedirect, true, 4055, new Class[]{Set.class}, List.class);
        if (result.isSupported) {
            return (List<String>) result.result;
        }
        if (paramNames == null || paramNames.isEmpty()) {
            return Collections.emptyList();
        }

        // Natural String order is case-sensitive, so upper-case names sort before lower-case ones.
        List<String> sortedParamNames = new ArrayList<>(paramNames);
        Collections.sort(sortedParamNames);

        return sortedParamNames;
    }
}
