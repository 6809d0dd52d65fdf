/*
 * A single shared Observable: each value passed to updateValue reaches every registered observer.
 */
package com.obratix.android.uo;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.util.Observable;

public class ProtocolObserver extends Observable {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static ProtocolObserver instance = new ProtocolObserver();

    public static ProtocolObserver getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2806, new Class[0], ProtocolObserver.class);
        if (result.isSupported) {
            return (ProtocolObserver) result.result;
        }
        return instance;
    }

    private ProtocolObserver() {
    }

    /**
     * Observable ignores notifyObservers unless setChanged ran first, so the two are paired under
     * the instance lock; observers' update runs on the caller's thread with that lock held.
     */
    public void updateValue(Object data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 2807, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        } else {
            synchronized (this) {
                setChanged();
                notifyObservers(data);
            }
        }
    }
}
