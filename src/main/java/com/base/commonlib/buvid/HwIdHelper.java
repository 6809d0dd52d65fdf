/*
 * Builds a hardware identifier string from the Wi-Fi MAC, the MMC id and the USB id, and only
 * after the user has agreed to the privacy policy. getHwId pulls each source through a
 * synchronized getter that caches its value in a static field, joins the parts with '|'
 * separators, XOR-chains the bytes and Base64-encodes the result. Every method first passes its
 * arguments to PatchProxy with its own index, and returns the proxy's result instead of running
 * its body whenever isSupported is set.
 */
package com.base.commonlib.buvid;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.commonlib.device.DeviceUtil;
import com.base.commonlib.device.ValueType;
import com.base.commonlib.udid.MmcId;
import com.base.commonlib.udid.UsbId;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.net.NetworkInterface;
import java.nio.charset.Charset;
import java.util.Collections;

public class HwIdHelper {
    private static final String FAKE_MAC = "";
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String[] KNOWN_FAKE_WIFI_MAC = {"", ""};
    private static final String[] KNOWN_FAKE_ANDROID_ID = new String[0];
    /**
     * Shared by getWifiMacAddrBuvid and getWifiMacAddr, which are both synchronized on the class,
     * so they never update it at the same time.
     */
    private static String sWifiMac;
    private static String sMmcId;
    private static String sUsbId;


    /**
     * Always re-reads the MAC from DeviceUtil and stores it without validating it; if the lookup
     * throws, the value cached by an earlier call is returned.
     */
    public static synchronized String getWifiMacAddrBuvid(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 148,
                new Class[]{Context.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        try {
            sWifiMac = DeviceUtil.getInstance(context).getWifiMac(ValueType.CACHE);
            return sWifiMac;
        } catch (Exception e) {
            return sWifiMac;
        }
    }

    /**
     * A MAC equal to any KNOWN_FAKE_WIFI_MAC entry, ignoring case, is rejected; a null mac matches
     * no entry and so counts as valid.
     */
    public static boolean isValidWifiMac(String mac) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{mac}, null, changeQuickRedirect, true, 149,
                new Class[]{String.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        for (String fakeMac : KNOWN_FAKE_WIFI_MAC) {
            if (fakeMac.equalsIgnoreCase(mac)) {
                return false;
            }
        }
        return true;
    }

    public static boolean isValidAndroidId(String androidId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{androidId}, null, changeQuickRedirect, true, 151,
                new Class[]{String.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        for (String fakeId : KNOWN_FAKE_ANDROID_ID) {
            if (fakeId.equalsIgnoreCase(androidId)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Reuses the cached MAC only when it is non-empty and valid; otherwise it fetches again and
     * caches null for a rejected value, so the next call retries.
     */
    private static synchronized String getWifiMacAddr(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 153,
                new Class[]{Context.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        try {
            if (!TextUtils.isEmpty(sWifiMac) && isValidWifiMac(sWifiMac))
                return sWifiMac;
            sWifiMac = DeviceUtil.getInstance(context).getWifiMac(ValueType.CACHE);
            if (!isValidWifiMac(sWifiMac))
                sWifiMac = null;
            return sWifiMac;
        } catch (Exception e) {
            return sWifiMac;
        }
    }

    private static synchronized String getMmcId() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 155,
                new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // A null result is not cached, so a failed lookup is attempted again on the next call;
        // getUsbId below caches the same way.
        if (sMmcId != null) {
            return sMmcId;
        }
        sMmcId = MmcId.getMyMmmcId();
        return sMmcId;
    }

    private static synchronized String getUsbId() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 156,
                new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (sUsbId != null) {
            return sUsbId;
        }
        sUsbId = UsbId.getMyUsbId();
        return sUsbId;
    }

    /**
     * Accepts only 12 characters that are not all the same; for example "000000000000" is rejected
     * while "a0b1c2d3e4f5" passes.
     */
    private static boolean isValidMac(String mac) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{mac}, null, changeQuickRedirect, true, 158,
                new Class[]{String.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        if (mac == null || mac.length() != 12)
            return false;

        char chr = mac.charAt(0);
        for (int i = 1; i < mac.length(); i++) {
            if (chr != mac.charAt(i)) {
                return true;
            }
        }
        return false;
    }

    public static String getHwId(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 159,
                new Class[]{Context.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Without privacy consent no device source is read at all and the caller gets an empty
        // string.
        if (!DeviceUtil.getInstance(context).getAgreePrivacyPolicy())
            return "";

        // The layout is mac, "||", mmcid, "|", usbid, and any missing part is left empty between
        // its separators.
        StringBuffer sb = new StringBuffer();

        String mac = getWifiMacAddr(context);
        if (mac != null) {
            mac = mac.replaceAll(FAKE_MAC, "").toLowerCase();
            if (isValidMac(mac))
                sb.append(mac);
        }
        sb.append('|');
        sb.append('|');

        String mmcid = getMmcId();
        if (mmcid != null) {
            sb.append(mmcid.toLowerCase());
        }
        sb.append('|');
        String usbid = getUsbId();
        if (usbid != null) {
            sb.append(usbid.toLowerCase());
        }

        // The three separators alone make 3 characters, so a length below 4 means every source was
        // empty and "|||" is returned unencoded.
        if (sb.length() < 4) {
            return sb.toString();
        }

        byte[] raw = sb.toString().getBytes(Charset.defaultCharset());
        // The total length seeds the chain, so for a 20-byte string the leading '|' (0x7C) becomes
        // 0x7C ^ 0x14 = 0x68.
        raw[0] ^= (byte) (raw.length & 0xff);

        // Chain each byte with the previous one before encoding
        for (int i = 1; i < raw.length; i++) {
            byte ch = raw[i];
            byte chPrev = raw[i - 1];
            // raw[i - 1] has already been rewritten, so each byte is XORed with the running result
            // rather than with the original previous character.
            raw[i] = (byte) ((ch ^ chPrev) & 0xff);
        }

        try {
            // Base64.DEFAULT wraps long output and adds a trailing newline, which callers receive
            // as part of the id.
            return new String(Base64.encode(raw, Base64.DEFAULT), Charset.defaultCharset());
        } catch (Exception ignored) {
        }

        return sb.toString();
    }

    public static String getSupportWifiMacAdd(){
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 169,
                new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }

        try {
            // Only an interface whose name matches the constant, ignoring case, is considered, and
            // the first one that yields a non-empty formatted string wins.
            for(NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())){
                if(!networkInterface.getName().equalsIgnoreCase(""))
                    continue;
                byte[] macBytes = networkInterface.getHardwareAddress();
                if (macBytes == null) {
                    continue;
                }
                if(macBytes.length==0){
                    continue;
                }
                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    res1.append(String.format("", b));
                }
                // Drops the final character of the formatted bytes before returning.
                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                String result = res1.toString();
                if(!TextUtils.isEmpty(result)){
                    return result;
                }

            }
        } catch (Exception e){

        }

        // Reached when no interface matched or when listing or reading interfaces threw.
        return "";
    }
}
