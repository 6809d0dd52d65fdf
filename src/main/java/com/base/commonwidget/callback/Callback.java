/*
 * Keeps one process-wide callback per interface type in a static map. registerCallback stores an
 * instance under a Class key, and getCallback returns it cast to whatever subtype the caller
 * names, or null when nothing is registered. Both methods first ask PatchProxy and skip their own
 * body when its result reports isSupported.
 */
package com.base.commonwidget.callback;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.util.WeakHashMap;

public class Callback {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * WeakHashMap holds the Class keys weakly, and registering again under the same class replaces
     * the earlier callback.
     */
    private static WeakHashMap<Class<? extends ICallback>, ICallback> callbacks = new WeakHashMap<>();

    public static <T extends ICallback, E extends T> void registerCallback(Class<T> clazz, E callback) {
        if (PatchProxy.proxy(new Object[]{clazz, callback}, null, changeQuickRedirect, true, 598,
                new Class[]{Class.class, ICallback.class}, void.class).isSupported) {
            return;
        }
        callbacks.put(clazz, callback);
    }

    public static <T extends ICallback, E extends T> E getCallback(Class<T> clazz) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{clazz}, null, changeQuickRedirect, true, 599,
                new Class[]{Class.class}, ICallback.class);
        if (result.isSupported) {
            return (E) result.result;
        }
        ICallback callback = callbacks.get(clazz);
        if (callback != null) {
            return (E) callback;
        }
        return null;
    }

    public interface ICallback {

    }
}
