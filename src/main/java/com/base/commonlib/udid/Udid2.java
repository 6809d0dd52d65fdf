/*
 * Derives a udid 2.0 string from the first usable source: a valid oaid, then a valid cached
 * android id, both tried only once the privacy policy is agreed. Otherwise, or after any
 * Throwable, it uses a random UUID. Each result is a two-letter source tag (XV, XX or XW), three
 * characters picked by salt, then the hex text itself. The result is upper-cased and saved under
 * the key udid2 through DeviceUtil before it is returned.
 */
package com.base.commonlib.udid;

import android.content.Context;
import android.text.TextUtils;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.commonlib.buvid.DigestUtils;
import com.base.commonlib.device.DeviceUtil;
import com.base.commonlib.device.ValueType;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.util.UUID;

public class Udid2 {
    /**
     * These are the indexes salt reads from the hex text; all three fall inside a 32-character
     * string such as a dash-free UUID.
     */
    private static final int SALT_P1 = 2;
    private static final int SALT_P2 = 12;
    private static final int SALT_P3 = 22;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String calculateAtLocal(Context context) {

        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2277, new Class[]{Context.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }

        try {
            // For an md5 hex h, the oaid branch returns the upper-case of "XV" + h[2] + h[12] +
            // h[22] + h, which is 37 characters when h has 32.
            if (DeviceUtil.getInstance(context).getAgreePrivacyPolicy()) {
                // udid 2.0 使用oaid生成
                String oaid = DeviceUtil.getInstance(context).getOaid();
                if (isValidOaid(oaid)) {
                    oaid = DigestUtils.md5(oaid);
                    return saveAndToUpperCase(context, "XV" + salt(oaid) + oaid);
                }

                // udid 2.0 使用android_id生成
                String androidId = DeviceUtil.getInstance(context).getAndroId(ValueType.CACHE);
                if (isValidAndroidId(androidId)) {
                    androidId = DigestUtils.md5(androidId);
                    return saveAndToUpperCase(context, "XX" + salt(androidId) + androidId);
                }
            }
        } catch (Throwable ignorable) {
        }

        // udid 2.0 未取得oaid与android_id时使用随机值生成
        String uuid = UUID.randomUUID().toString().replace("-", "");
        // Reached when the policy is not agreed, when both ids are rejected, or when an exception
        // was caught; each call here yields a different value.
        return saveAndToUpperCase(context, "XW" + salt(uuid) + uuid);
    }


    private static String saveAndToUpperCase(Context context, String s) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, s}, null, changeQuickRedirect, true, 2281, new Class[]{Context.class, String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }

        if (TextUtils.isEmpty(s)) {
            return "";
        }
        // The same upper-cased text is both saved and returned.
        DeviceUtil.getInstance(context).saveValue("udid2", s.toUpperCase());
        return s.toUpperCase();
    }

    private static boolean isValidOaid(String oaid) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{oaid}, null, changeQuickRedirect, true, 2283, new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }

        // Null, empty and values starting with eight zeros are rejected; the android id check
        // rejects a prefix of only four zeros.
        return (!TextUtils.isEmpty(oaid)) && !oaid.startsWith("00000000");
    }

    private static boolean isValidAndroidId(String androidId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{androidId}, null, changeQuickRedirect, true, 2285, new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }

        return (!TextUtils.isEmpty(androidId)) && !androidId.startsWith("0000");
    }

    private static String salt(final String oaidOrAIdOrUUID /*md5 string*/) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{oaidOrAIdOrUUID}, null, changeQuickRedirect, true, 2287, new Class[]{String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }

        try {
            // A string shorter than 23 characters makes charAt throw, and salt then falls back to
            // "000".
            return "" + oaidOrAIdOrUUID.charAt(SALT_P1) + oaidOrAIdOrUUID.charAt(SALT_P2) + oaidOrAIdOrUUID.charAt(SALT_P3);
        } catch (IndexOutOfBoundsException e) {
            return ("000");
        }
    }
}
