/*
 * Routes a Bundle to a one-shot listener chosen by a string id. Callers register a DataCallback
 * under an id. Whoever holds the InternalCallback from getCallback passes an id with a Bundle, and
 * the matching listener receives it once before its entry is removed. A single lazily built
 * instance owns the id-to-listener map, and each method first lets PatchProxy supply a result,
 * skipping its own body when that result is marked supported.
 */
package com.base.commonlib.callback;

import android.os.Bundle;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.util.HashMap;
import java.util.Map;

public final class CallbackManager {

    /**
     * Static, but assigned in the private constructor, so it holds the dispatcher built for the
     * singleton, which reads that instance's callbacks map.
     */
    private static InternalCallback mCallback;

    /**
     * Listeners keyed by id. A second registration under the same id replaces the first, and
     * entries leave only through a delivery.
     */
    private Map<String, DataCallback> callbacks = new HashMap<>();

    /**
     * Volatile so the double-checked locking in getInstance never reads a reference to a
     * half-built instance.
     */
    private static volatile CallbackManager INSTANCE = null;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static abstract interface DataCallback {
        void callback(final Bundle bundle);
    }

    public static abstract interface InternalCallback {
        void callback(final String uuid, final Bundle bundle);
    }

    private CallbackManager() {

        mCallback = new InternalCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void callback(String uuid, Bundle bundle) {
                if (PatchProxy.proxy(new Object[]{uuid, bundle}, this, changeQuickRedirect, false, 347, new Class[]{String.class, Bundle.class}, Void.TYPE).isSupported) return;

                // Deliver once, then drop the registration
                DataCallback dataCallback = callbacks.get(uuid);
                // An unknown id, including one already delivered, is ignored, so repeating a call
                // with the same id does nothing.
                if(dataCallback != null){
                    dataCallback.callback(bundle);
                    removeCallback(uuid);
                }
            }
        };
    }

    public InternalCallback getCallback() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 356, new Class[]{}, InternalCallback.class);
        if (proxy.isSupported) {
            return (InternalCallback) proxy.result;
        }
        return mCallback;
    }

    public static CallbackManager getInstance() {

        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 360, new Class[]{}, CallbackManager.class);
        if (proxy.isSupported) {
            return (CallbackManager) proxy.result;
        }
        if (INSTANCE == null) {
            synchronized (CallbackManager.class) {
                // Checked again inside the lock so two threads that both passed the outer test
                // still create only one instance.
                if (INSTANCE == null) {
                    INSTANCE = new CallbackManager();
                }
            }
        }
        return INSTANCE;
    }

    public void registerCallback(String uuid, DataCallback dataCallback)
    {

        if (PatchProxy.proxy(new Object[]{uuid,dataCallback},this,changeQuickRedirect, false, 368, new Class[]{String.class,DataCallback.class},Void.TYPE).isSupported)return;
        callbacks.put(uuid,dataCallback);
    }

    private void removeCallback(String uuid)
    {

        if (PatchProxy.proxy(new Object[]{uuid},this, changeQuickRedirect, false, 369, new Class[]{String.class},Void.TYPE).isSupported) return;
        callbacks.remove(uuid);
    }
}
