/*
 * Stores the key and value parsed from the page's JSON through SPUtils, then answers with a fixed
 * success JSON.
 */
package com.calvalio.webcontainer.jsbridge;

import android.content.Context;
import android.util.Log;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.commonlib.buvid.SPUtils;
import com.calvalio.cobbler.patch.PatchProxy;

import com.google.gson.Gson;

public class KVWriteBridgeHandler extends JSBridgeHandler {
    public static final String TAG = "kvWrite";
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void handler(Context context, String json, JSCallBackFunction function) {
        if (PatchProxy.proxy(new Object[]{context, json, function}, this, changeQuickRedirect, false, 4672,
                new Class[]{Context.class, String.class, JSCallBackFunction.class}, void.class).isSupported) {
            return;
        }
        Log.d(TAG, "data->" + json + ",Thread is " + Thread.currentThread().getName());
        KVModel kvModel = new Gson().fromJson(json, KVModel.class);
        // Empty input parses to null and ends the call with no reply to the page.
        if (kvModel == null) {
            return;
        }
        SPUtils.put(context.getApplicationContext(), kvModel.key, kvModel.value);
        // The reply does not depend on the stored data: every request that gets past put receives
        // this same status 0 message.
        function.onCallBack("{\"status\":\"0\",\"msg\":\"success\"}");
    }
}
