/*
 * Names the legacy and public environment files, and loads a PersistEnv by passing both names to
 * Reader.read, legacy first.
 */
package com.base.commonlib.buvid;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

public class ExternalStorage {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String STORAGE_FILE_LEGACY = "environment";
    public static final String STORAGE_FILE_PUBLIC = "environment.pub";

    /**
     * Package-private. PatchProxy may supply the result instead, in which case Reader.read is not
     * called.
     */
    static PersistEnv load() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 107, new Class[0], PersistEnv.class);
        return proxy.isSupported ? (PersistEnv) proxy.result : Reader.read(STORAGE_FILE_LEGACY, STORAGE_FILE_PUBLIC);
    }
}
