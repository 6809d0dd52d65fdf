/*
 * Turns a page request into in-app navigation. It picks a route string, removes double quotes,
 * builds the route with Router and navigates, then reports success or failure to the page from the
 * NavCallback. Data sent by the page takes priority over the route given at construction.
 */
package com.calvalio.webcontainer.bridgehandler;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.commonlib.toast.ToastUtils;
import com.base.router.facade.Postcard;
import com.base.router.facade.callback.NavCallback;
import com.base.router.launcher.Router;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.webcontainer.jsbridge.JSBridgeHandler;
import com.calvalio.webcontainer.jsbridge.JSCallBackFunction;

public class NativeSchemeBridgeHandler extends JSBridgeHandler {

    public static ChangeQuickRedirect changeQuickRedirect;

    private String TAG = "NativeSchemeBridgeHandler";

    private String route;

    public NativeSchemeBridgeHandler(){

    }

    public NativeSchemeBridgeHandler(String route){
        this.route = route;
    }

    @Override
    public void handler(Context context, String data, JSCallBackFunction function) {
        if (PatchProxy.proxy(new Object[]{context, data, function}, this, changeQuickRedirect, false, 4570,
                new Class[]{Context.class, String.class, JSCallBackFunction.class}, void.class).isSupported) {
            return;
        }

        // Route choice, where TextUtils.isEmpty also counts null as empty. If both data and route
        // are empty, a toast is shown and no reply is sent. If data is empty but a route exists,
        // the route is used; otherwise the data is used. Example: empty data with route "/a/b"
        // navigates to /a/b.
        if (TextUtils.isEmpty(data) && TextUtils.isEmpty(route)) {
            ToastUtils.showToast(context, "route error", Toast.LENGTH_SHORT);
            return;
        } else if (TextUtils.isEmpty(data) && !TextUtils.isEmpty(route)) {
            data = route;
        }

        // Quotes are stripped only when the value starts with one, and then every quote is
        // removed: "\"/a/b\"" becomes /a/b. A quote inside an unquoted value stays.
        if (data.startsWith("\"")) {
            data = data.replaceAll("\"", "");
        }

        Log.d(TAG, "data->" + data + ",Thread is " + Thread.currentThread().getName());

        // No reply is sent from this method itself; the page hears back only through onArrival or
        // onLost.
        Router.getInstance().build(data).navigation(context, new NavCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onArrival(Postcard postcard) {
                if (PatchProxy.proxy(new Object[]{postcard}, this, changeQuickRedirect, false, 4568,
                        new Class[]{Postcard.class}, void.class).isSupported) {
                    return;
                }
                function.onCallBack("{\"status\":\"0\",\"msg\":\"scheme jump success\"}");
            }

            @Override
            public void onLost(Postcard postcard) {
                if (PatchProxy.proxy(new Object[]{postcard}, this, changeQuickRedirect, false, 4569,
                        new Class[]{Postcard.class}, void.class).isSupported) {
                    return;
                }
                // Status 1 marks a failed jump, the same failure code the event-report handler
                // uses.
                function.onCallBack("{\"status\":\"1\",\"msg\":\"scheme jump fail\"}");
            }
        });
    }

}
