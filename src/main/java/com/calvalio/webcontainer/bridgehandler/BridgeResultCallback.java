/*
 * Receives the outcome of a confirm or cancel bridge call. Both methods do nothing after the proxy
 * check, so a subclass overrides only the ones it needs.
 */
package com.calvalio.webcontainer.bridgehandler;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;

public abstract class BridgeResultCallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 确认回调
     *
     */
    public void onConfirm() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4561, new Class[0],
                void.class).isSupported) {
            return;
        }
    }

    /**
     * 取消回调
     *
     */
    public void onCancel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4562, new Class[0],
                void.class).isSupported) {
            return;
        }
    }
}
