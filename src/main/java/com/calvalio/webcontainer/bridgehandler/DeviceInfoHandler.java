/*
 * Answers a page's device-info request with a string fixed at construction; the request data is
 * only logged.
 */
package com.calvalio.webcontainer.bridgehandler;

import android.content.Context;
import android.util.Log;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.webcontainer.jsbridge.JSBridgeHandler;
import com.calvalio.webcontainer.jsbridge.JSCallBackFunction;

public class DeviceInfoHandler extends JSBridgeHandler {

    private static final String TAG = "DeviceInfoHandler";

    public static ChangeQuickRedirect changeQuickRedirect;

    private String deviceInfo;

    /**
     * This constructor leaves deviceInfo null, and handler then passes that null to the page
     * callback.
     */
    public DeviceInfoHandler(){

    }

    public DeviceInfoHandler(String deviceInfo){
        this.deviceInfo = deviceInfo;
    }

    @Override
    public void handler(Context context, String data, JSCallBackFunction function) {
        if (PatchProxy.proxy(new Object[]{context, data, function}, this, changeQuickRedirect, false, 4565,
                new Class[]{Context.class, String.class, JSCallBackFunction.class}, void.class).isSupported) {
            return;
        }

        Log.i(TAG, "data -> " + data);

        // The same stored string is returned on every call, whatever the page sent.
        function.onCallBack(deviceInfo);
    }

}
