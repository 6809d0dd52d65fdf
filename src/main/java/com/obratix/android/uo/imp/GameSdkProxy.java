/*
 * Exposes a single lazily created GameSdkProxyCommonImp, built with a YofunGameSdkImp as its
 * implementation.
 */
package com.obratix.android.uo.imp;

import com.base.autopathbase.ChangeQuickRedirect;
import com.obratix.android.uo.GameSdkProxyCommonImp;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

public class GameSdkProxy extends GameSdkProxyCommonImp {
    public static ChangeQuickRedirect changeQuickRedirect;

    protected GameSdkProxy() {
        super(new YofunGameSdkImp());
    }

    /**
     * Protected and not final, so a subclass or code in this package can replace the instance that
     * sharedInstance returns.
     */
    protected static GameSdkProxy instance;

    /**
     * The class-level lock ensures that concurrent first calls create only one instance.
     */
    public synchronized static GameSdkProxy sharedInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 4757, new Class[0], GameSdkProxy.class);
        if (proxy.isSupported) {
            return (GameSdkProxy) proxy.result;
        }
        if (instance == null) {
            instance = new GameSdkProxy();
        }
        return instance;
    }
}
