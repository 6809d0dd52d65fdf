/*
 * Two small guards: one turns a string into an int without throwing, and the other checks a
 * runtime permission through whichever ContextCompat class is on the classpath, found by
 * reflection.
 */
package com.base.trackingdata.utils;

import android.content.Context;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

/**
 * 常用工具类
 */
public class CommonUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 安全转换数据类型
     */
    public static int safeParseInt(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 3380, new Class[]{String.class}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Any parse failure yields 0. Null, "", "12a", " 42" (no trimming) and out-of-range values
        // like "3000000000" all return 0, so a failure cannot be told apart from a real "0".
        try {
            return Integer.parseInt(str);
        } catch (Exception unused) {
            return 0;
        }
    }

    /**
     * 检测是否获取了访问权限
     */
    public static boolean checkHasPermission(Context context, String permission) {
        int invoke;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, permission}, null, changeQuickRedirect, true, 3381, new Class[]{Context.class, String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // The support library class is tried first, then the AndroidX one; whichever loads is
        // used.
        Class<?> cls = null;
        try {
            cls = Class.forName("android.support.v4.content.ContextCompat");
        } catch (Exception unused) {
        }
        if (cls == null) {
            try {
                cls = Class.forName("androidx.core.content.ContextCompat");
            } catch (Exception unused2) {
            }
        }
        // With neither library present the check is skipped and the permission is taken as
        // granted.
        if (cls == null) {
            return true;
        }
        try {
            invoke = (Integer) cls.getMethod("checkSelfPermission", new Class[]{Context.class, String.class}).invoke(null, new Object[]{context, permission});
        } catch (Exception e) {
            e.printStackTrace();
            // A reflection failure is also treated as granted.
            return true;
        }
        // 0 is PackageManager.PERMISSION_GRANTED; PERMISSION_DENIED (-1) gives false.
        return invoke == 0;
    }
}
