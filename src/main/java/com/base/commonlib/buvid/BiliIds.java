/*
 * Entry point that gives EnvironmentManager a context and then asks it to resolve the id.
 */
package com.base.commonlib.buvid;

import android.content.Context;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;

public class BiliIds {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * init must run before initBuvid, which throws when no context is set. Any Throwable is
     * swallowed, so a failure leaves the id unresolved and the caller is not told.
     */
    public static void initialize(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 9, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            EnvironmentManager.init(context);
            EnvironmentManager.getInstance().initBuvid();
        } catch (Throwable unused) {
        }
    }
}
