/*
 * Holds one set of device identifiers as public string fields. Reader returns these objects from
 * decoded files, while SPUtils builds them from its stored JSON using only oldBuvid and curBuvid.
 */
package com.base.commonlib.buvid;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

public class PersistEnv implements Cloneable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String androidid;
    public String buvid;
    public String buvid2;
    public String guid;
    /**
     * 前一次的buvid2
     */
    public String oldBuvid;
    /**
     * 当前的buvid2，默认生成时，和oldBuvid保持一致
     */
    public String curBuvid;

    /**
     * Returns a shallow copy made by Object.clone. The fields are immutable Strings, so
     * reassigning them on the copy leaves the original unchanged.
     */
    public PersistEnv copyEnv() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 214, new Class[0], PersistEnv.class);
        if (proxyResult.isSupported) {
            return (PersistEnv) proxyResult.result;
        }
        try {
            return (PersistEnv) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Delegates to copyEnv, which calls super.clone rather than this.clone, so the two methods
     * never recurse into each other.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 217, new Class[0], Object.class);
        if (proxyResult.isSupported) {
            return proxyResult.result;
        }
        return copyEnv();
    }

    public interface Persist {
        void initBuvid() throws Throwable;
    }
}
