/*
 * Handles a cancel request from the page. It logs the incoming data and the current thread name,
 * replies to the page with a status 0 "cancel" JSON, and then notifies the optional
 * BridgeResultCallback.
 */
package com.calvalio.webcontainer.bridgehandler;

import android.content.Context;
import android.util.Log;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.webcontainer.jsbridge.JSBridgeHandler;
import com.calvalio.webcontainer.jsbridge.JSCallBackFunction;

public class CancelBridgeHandler extends JSBridgeHandler {

    /**
     * The log tag does not match the class name, so search the logs for this value to find this
     * handler's output.
     */
    private static final String TAG = "RefuseBridgeHandler";

    public static ChangeQuickRedirect changeQuickRedirect;

    private BridgeResultCallback callback;

    /**
     * With this constructor callback stays null, so only the reply to the page is sent.
     */
    public CancelBridgeHandler(){

    }

    public CancelBridgeHandler(BridgeResultCallback callback){
        this.callback = callback;
    }

    @Override
    public void handler(Context context, String data, JSCallBackFunction function) {
        if (PatchProxy.proxy(new Object[]{context, data, function}, this, changeQuickRedirect, false, 4563,
                new Class[]{Context.class, String.class, JSCallBackFunction.class}, void.class).isSupported) {
            return;
        }

        Log.d(TAG, "data->" + data + ",Thread is " + Thread.currentThread().getName());

        // The page is answered before the callback runs, so the reply goes out even if onCancel
        // throws.
        function.onCallBack("{\"status\":\"0\",\"msg\":\"cancel\"}");

        if (null != callback) {
            callback.onCancel();
        }
    }
}
