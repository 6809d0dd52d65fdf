/*
 * Fetches the IMEI and Android ID from DeviceUtil with ValueType.CACHE, memoizes each in a static
 * field, and checks an IMEI string against two all-zero values. A null or empty result is not
 * kept, so the next call asks DeviceUtil again. The fields are not synchronized, so two threads
 * can both miss the cache and both fetch, and the later assignment stays.
 */
package com.base.commonlib.buvid;

import android.content.Context;
import android.text.TextUtils;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.commonlib.device.DeviceUtil;
import com.base.commonlib.device.ValueType;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

public class PhoneIdHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static String ANDROID_ID = null;
    private static final String IMEI_NA = "000000000000000";
    private static final String MEID_NA = "00000000000000";
    private static String IMEI = null;

    public static String getImei(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 221, new Class[]{Context.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        } else if (!TextUtils.isEmpty(IMEI)) {
            return IMEI;
        } else {
            IMEI = DeviceUtil.getInstance(context).getDeviceId(ValueType.CACHE);
            return IMEI;
        }
    }

    public static boolean isValid(String imei) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{imei}, null, changeQuickRedirect, true, 222, new Class[]{String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // Only the 15-zero and 14-zero strings, the same values as IMEI_NA and MEID_NA, are
        // rejected. Null, empty or "0000" all return true.
        if ("000000000000000".equals(imei) || "00000000000000".equals(imei)) {
            return false;
        }
        return true;
    }

    public static String getAndroidId(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 224, new Class[]{Context.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Same memoizing pattern as getImei, with its own static field.
        if (!TextUtils.isEmpty(ANDROID_ID)) {
            return ANDROID_ID;
        }
        ANDROID_ID = DeviceUtil.getInstance(context).getAndroId(ValueType.CACHE);
        return ANDROID_ID;
    }
}
