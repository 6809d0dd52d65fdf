/*
 * Answers a read request: the JSON names a key, the stored value is looked up through SPUtils, and
 * the same object, now carrying that value, goes back through the callback as JSON.
 */
package com.calvalio.webcontainer.jsbridge;

import android.content.Context;
import android.util.Log;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.commonlib.buvid.SPUtils;
import com.calvalio.cobbler.patch.PatchProxy;

import com.google.gson.Gson;

public class KVReadBridgeHandler extends JSBridgeHandler {
    public static final String TAG = "kvRead";
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void handler(Context context, String json, JSCallBackFunction function) {
        if (PatchProxy.proxy(new Object[]{context, json, function}, this, changeQuickRedirect, false, 4671,
                new Class[]{Context.class, String.class, JSCallBackFunction.class}, void.class).isSupported) {
            return;
        }
        Log.d(TAG, "data->" + json + ",Thread is " + Thread.currentThread().getName());
        Gson json1 = new Gson();
        KVModel kvModel = json1.fromJson(json, KVModel.class);
        // Gson yields null for empty input, and in that case the handler returns without calling
        // the callback.
        if (kvModel == null) {
            return;
        }
        // An absent key falls back to "", and String.valueOf turns any stored type into text, so
        // {"key":"k"} with 5 stored under k answers {"key":"k","value":"5"}.
        kvModel.value = String.valueOf(SPUtils.get(context.getApplicationContext(), kvModel.key, ""));
        function.onCallBack(json1.toJson(kvModel));
    }
}
