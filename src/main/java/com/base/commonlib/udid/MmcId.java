/*
 * Returns the cached id in the package-visible field sId under the class lock. While sId is null,
 * it first stores an empty string, so the method's own path never returns null.
 */
package com.base.commonlib.udid;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

public class MmcId {
    public static ChangeQuickRedirect changeQuickRedirect;

    /*package*/ static String sId = null;

    /**
     * 获取 MMC ID, 本接口可能为空字符串.
     */
    public static String getMyMmmcId() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2275, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }

        synchronized (MmcId.class) {

            String tmp = sId;
            if (tmp != null) {
                return (tmp);
            }

            sId = "";
            return "";
        }
    }
}
