/*
 * Returns the private static sUsbId under the class lock; the field starts null and no code in
 * this class assigns it.
 */
package com.base.commonlib.udid;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

public class UsbId {
    public static ChangeQuickRedirect changeQuickRedirect;

    public synchronized static String getMyUsbId() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2307, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }

        return sUsbId;
    }

    private static String sUsbId = null;

}
