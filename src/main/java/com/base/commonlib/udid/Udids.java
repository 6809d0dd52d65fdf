/*
 * Starts udid setup by calling IdEnvironmentManager.init with the context, then initUdid on its
 * instance. init must come first, and any Throwable is printed, not rethrown.
 */
package com.base.commonlib.udid;

import android.content.Context;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;

public class Udids {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void initialize(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2295, new Class[]{Context.class}, Void.TYPE).isSupported) return;

        try {
            IdEnvironmentManager.init(context);
            IdEnvironmentManager.getInstance().initUdid();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
