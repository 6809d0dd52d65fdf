/*
 * Handles a confirm request from the page. It logs the data and the current thread name, replies
 * with a status 0 "container closed" JSON, and then calls onConfirm on the optional
 * BridgeResultCallback.
 */
package com.calvalio.webcontainer.bridgehandler;

import android.content.Context;
import android.util.Log;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.webcontainer.jsbridge.JSBridgeHandler;
import com.calvalio.webcontainer.jsbridge.JSCallBackFunction;

public class ConfirmBridgeHandler extends JSBridgeHandler {

    public static ChangeQuickRedirect changeQuickRedirect;

    private String TAG = "ContainerCloseBridgeHandler";

    private BridgeResultCallback callback;

    /**
     * Without a callback only the reply is sent, because the null check below skips onConfirm.
     */
    public ConfirmBridgeHandler() {

    }

    public ConfirmBridgeHandler(BridgeResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void handler(Context context, String data, JSCallBackFunction function) {
        if (PatchProxy.proxy(new Object[]{context, data, function}, this, changeQuickRedirect, false, 4564,
                new Class[]{Context.class, String.class, JSCallBackFunction.class}, void.class).isSupported) {
            return;
        }

        Log.d(TAG, "data->" + data + ",Thread is " + Thread.currentThread().getName());

        // The reply comes before onConfirm, so the page receives it even if the callback throws.
        function.onCallBack("{\"status\":\"0\",\"msg\":\"container closed\"}");

        if (null != callback) {
            callback.onConfirm();
        }
    }

}
