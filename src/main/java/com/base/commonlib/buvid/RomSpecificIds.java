/*
 * Rejects an IMEI that is null or empty, starts with "0000", or equals one of the KNOWN_FAKE_IMEI
 * entries ignoring case. There is no length or digit check, so "1234" passes and "0000999" fails.
 */
package com.base.commonlib.buvid;

import android.text.TextUtils;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

public final class RomSpecificIds {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Each entry is compared with equalsIgnoreCase against the whole input, not as a prefix.
     */
    private static final String[] KNOWN_FAKE_IMEI = new String[]{"012345678912345", "812345678912345"};

    public static boolean isValidImei(String imei) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{imei}, null, changeQuickRedirect, true, 241, new Class[]{String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        } else if (TextUtils.isEmpty(imei) || imei.startsWith("0000")) {
            return false;
        } else {
            for (String ignoredImei : KNOWN_FAKE_IMEI) {
                if (ignoredImei.equalsIgnoreCase(imei)) {
                    return false;
                }
            }
            return true;
        }
    }
}
