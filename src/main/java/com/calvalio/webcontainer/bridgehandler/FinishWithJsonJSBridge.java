/*
 * Forwards the raw data string of a finishWithJson call to an OnBridgeCallback and sends no reply
 * through the JSCallBackFunction.
 */
package com.calvalio.webcontainer.bridgehandler;

import android.content.Context;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.webcontainer.jsbridge.JSBridgeHandler;
import com.calvalio.webcontainer.jsbridge.JSCallBackFunction;
import com.calvalio.webcontainer.jsbridge.OnBridgeCallback;

public class FinishWithJsonJSBridge extends JSBridgeHandler {

    /**
     * Holds the bridge name for this handler, for use by code that registers it.
     */
    public static final String FINISH_WITH_JSON = "finishWithJson";

    public static ChangeQuickRedirect changeQuickRedirect;

    private OnBridgeCallback callback;

    public FinishWithJsonJSBridge(OnBridgeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void handler(Context context, String data, JSCallBackFunction function) {
        if (PatchProxy.proxy(new Object[]{context, data, function}, this, changeQuickRedirect, false, 4566,
                new Class[]{Context.class, String.class, JSCallBackFunction.class}, void.class).isSupported) {
            return;
        }

        // A null callback makes the call a no-op, and the page gets no answer either way.
        if (null != callback) {
            callback.onCallBack(data);
        }
    }
}
