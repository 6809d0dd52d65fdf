/*
 * Answers a page's user-info request with a string fixed at construction; the request data is only
 * logged.
 */
package com.calvalio.webcontainer.bridgehandler;

import android.content.Context;
import android.util.Log;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.webcontainer.jsbridge.JSBridgeHandler;
import com.calvalio.webcontainer.jsbridge.JSCallBackFunction;

public class UserInfoHandler extends JSBridgeHandler {

    private static final String TAG = "UserInfoHandler";

    public static ChangeQuickRedirect changeQuickRedirect;

    private String userInfo;

    /**
     * This constructor leaves userInfo null, and handler then passes that null to the page
     * callback.
     */
    public UserInfoHandler(){

    }

    public UserInfoHandler(String userInfo){
        this.userInfo = userInfo;
    }

    @Override
    public void handler(Context context, String data, JSCallBackFunction function) {
        if (PatchProxy.proxy(new Object[]{context, data, function}, this, changeQuickRedirect, false, 4575,
                new Class[]{Context.class, String.class, JSCallBackFunction.class}, void.class).isSupported) {
            return;
        }

        Log.i(TAG, "data -> " + data);

        // The same stored string is returned on every call, whatever the page sent.
        function.onCallBack(userInfo);
    }

}
