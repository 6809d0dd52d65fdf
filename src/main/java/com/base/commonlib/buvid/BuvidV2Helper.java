/*
 * Builds and caches a device id string made of a two-letter source prefix, three salt characters,
 * and then a hex MD5 of an IMEI, Wi-Fi MAC or Android ID, or a random UUID hex when none of those
 * is usable. getBuvidV2 serves the cached value from the single instance. When that value is
 * empty, it runs calculateAtLocal through HandlerThreads.runOnBlocking and then reads back what
 * the worker stored. The cache field is read and written under the class lock, so the worker
 * thread's write is seen by the calling thread.
 */
package com.base.commonlib.buvid;

import android.content.Context;
import android.text.TextUtils;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.commonlib.device.DeviceUtil;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.util.UUID;

public final class BuvidV2Helper {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static final int SALT_P1 = 2, SALT_P2 = 12, SALT_P3 = 22;

    /**
     * An empty value means the id has not been computed yet. Once computed, it holds the
     * upper-cased id.
     */
    private String mBuvid2 = "";

    /**
     * The nested holder class is initialised only on first use, so INSTANCE is created at the
     * first getInstance call and exactly once.
     */
    private static class Holder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final BuvidV2Helper INSTANCE = new BuvidV2Helper();
    }

    private BuvidV2Helper() {
    }

    public static final BuvidV2Helper getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 22, new Class[0], BuvidV2Helper.class);
        return proxy.isSupported ? (BuvidV2Helper) proxy.result : Holder.INSTANCE;
    }

    public String getBuvidV2(Context context) {
        String str;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 24, new Class[]{Context.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        synchronized (BuvidV2Helper.class) {
            str = !TextUtils.isEmpty(this.mBuvid2) ? this.mBuvid2 : "";
        }
        // The second read below returns whatever mBuvid2 holds once runOnBlocking returns, so the
        // result is empty only if the worker did not assign the field.
        if (TextUtils.isEmpty(str)) {
            // compute the id on a worker thread and wait for it
            HandlerThreads.runOnBlocking(2, new Runnable() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    // Upper-casing turns the lowercase hex from MD5 or the UUID into A-F, so a
                    // cached id looks like "XZ2C6…" rather than "XZ2c6…".
                    String upperCase = BuvidV2Helper.calculateAtLocal(context).toUpperCase();
                    synchronized (BuvidV2Helper.class) {
                        BuvidV2Helper.this.mBuvid2 = upperCase;
                    }
                }
            });
            synchronized (BuvidV2Helper.class) {
                str = this.mBuvid2;
            }
        }
        return str;
    }

    /**
     * Device sources are tried only after the privacy policy is agreed, in this order: IMEI
     * ("XZ"), Wi-Fi MAC ("XY"), then Android ID ("XX"). Each source must be non-empty and pass its
     * validity check. Any Throwable, or no usable source, falls through to a random UUID ("XW"),
     * so the result is never null and that branch gives a different value on each call. With a
     * 32-character MD5, the id is 2+3+32 = 37 characters.
     */
    public static String calculateAtLocal(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 26, new Class[]{Context.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        try {
            if (DeviceUtil.getInstance(context).getAgreePrivacyPolicy()) {
                String imei = PhoneIdHelper.getImei(context);
                if (!TextUtils.isEmpty(imei) && RomSpecificIds.isValidImei(imei)) {
                    String md5str = DigestUtils.md5(imei);
                    return "XZ" + salt(md5str) + md5str;
                }
                String wifiMacAddrBuvid = HwIdHelper.getWifiMacAddrBuvid(context);
                if (!TextUtils.isEmpty(wifiMacAddrBuvid) && HwIdHelper.isValidWifiMac(wifiMacAddrBuvid)) {
                    String md5str2 = DigestUtils.md5(wifiMacAddrBuvid);
                    return "XY" + salt(md5str2) + md5str2;
                }
                String androidId = PhoneIdHelper.getAndroidId(context);
                if (!TextUtils.isEmpty(androidId) && HwIdHelper.isValidAndroidId(androidId)) {
                    String md5str3 = DigestUtils.md5(androidId);
                    return "XX" + salt(md5str3) + md5str3;
                }
            }
        } catch (Throwable unused) {
        }
        // UUID text is 36 characters with four hyphens, and removing them leaves 32 hex digits,
        // the same length as an MD5 hex string.
        String replace = UUID.randomUUID().toString().replace("-", "");
        return "XW" + salt(replace) + replace;
    }

    /**
     * Takes the characters at indices 2, 12 and 22. For example,
     * "0123456789abcdef0123456789abcdef" gives "2c6". Strings shorter than 23 characters hit the
     * catch and yield "000".
     */
    private static String salt(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 31, new Class[]{String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        try {
            return "" + str.charAt(2) + str.charAt(12) + str.charAt(22);
        } catch (IndexOutOfBoundsException unused) {
            return "000";
        }
    }
}
