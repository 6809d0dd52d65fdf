/*
 * Small string helpers: str2Html turns #-delimited text into HTML with highlighted segments, and
 * needUpdate reads the version_control string resource through getStringId, which resolves a
 * resource name to an id. Each method first lets PatchProxy supply a result via
 * changeQuickRedirect and only runs its own body when none is supported.
 */
package com.obratix.android.uo.utils;

import android.content.Context;
import android.text.TextUtils;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

public class StringUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 将以 # 分隔的文本转为 HTML，奇数段加上高亮颜色
     *
     * @param contentReplace 原始文本
     * @return HTML 文本
     */
    public static String str2Html(String contentReplace) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{contentReplace}, null,
                changeQuickRedirect, true, 4056, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (TextUtils.isEmpty(contentReplace)) {
            return "";
        }
        StringBuffer strBuffer = new StringBuffer();
        if (contentReplace.contains("#")) {
            // split treats # as a regex and drops trailing empty pieces. So a#b#c gives a, then a
            // highlighted b, then c, while a##b yields an empty middle piece and leaves b
            // unhighlighted.
            String[] split = contentReplace.split("#");
            for (int i = 0; i < split.length; i++) {
                if (i % 2 != 0) {
                    strBuffer.append("<font color='#23aee5'>");
                    strBuffer.append(split[i]);
                    strBuffer.append("</font>");
                } else {
                    strBuffer.append(split[i]);
                }
            }
        } else {
            strBuffer.append(contentReplace);
        }
        return strBuffer.toString();
    }

    /**
     * 字符串资源 version_control 为 "1" 时需要更新
     *
     * @param context 上下文
     * @return 是否需要更新
     */
    public static boolean needUpdate(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null,
                changeQuickRedirect, true, 4057, new Class[]{Context.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        try {
            // A missing resource makes getStringId return 0 and getString(0) throws, and a null
            // context throws when getResources is called. The catch turns both cases into false.
            if ("1".equals(
                    context.getResources().getString(getStringId(context, "version_control")))) {
                return true;
            }
        } catch (Throwable t) {
            // resource missing: treated as no update
        }
        return false;
    }

    public static int getStringId(Context context, String name) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, name}, null,
                changeQuickRedirect, true, 4058, new Class[]{Context.class, String.class},
                Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Returning 0 here matches what getIdentifier returns for an unknown name, so callers see
        // a single not-found value.
        if (context != null) {
            return context.getResources()
                    .getIdentifier(name, "string", context.getPackageName());
        } else {
            return 0;
        }
    }
}
