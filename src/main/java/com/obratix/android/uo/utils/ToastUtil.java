/*
 * Shows a short or long Android toast with the given text, after first offering the call to
 * PatchProxy through changeQuickRedirect, which skips the toast when a replacement is supported.
 */
package com.obratix.android.uo.utils;

import android.content.Context;
import android.widget.Toast;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;

public class ToastUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void showToast(Context context, String msg) {
        if (PatchProxy.proxy(new Object[]{context, msg}, null, changeQuickRedirect, true, 4059,
                new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        // Like any Toast.makeText call, this needs a thread with a Looper, normally the main
        // thread.
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToastLong(Context context, String msg) {
        if (PatchProxy.proxy(new Object[]{context, msg}, null, changeQuickRedirect, true, 4060,
                new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
