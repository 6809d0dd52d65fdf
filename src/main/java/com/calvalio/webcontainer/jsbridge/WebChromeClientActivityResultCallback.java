/*
 * Delivers the outcome of a file-picking activity to a WebView file chooser callback. An OK result
 * carrying a data Uri is passed as a one-element array, and anything else is passed as null.
 */
package com.calvalio.webcontainer.jsbridge;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;

public class WebChromeClientActivityResultCallback extends HookActivityResult.Callback {
    public static ChangeQuickRedirect changeQuickRedirect;

    public WebChromeClientActivityResultCallback(ValueCallback<Uri[]> filePathCallback) {
        this.filePathCallback = filePathCallback;
    }

    private final ValueCallback<Uri[]> filePathCallback;

    @Override
    public void onActivityResult(int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{resultCode, data}, this, changeQuickRedirect, false, 4680,
                new Class[]{int.class, Intent.class}, void.class).isSupported) {
            return;
        }
        // Each branch calls onReceiveValue exactly once, so the chooser always gets an answer,
        // whether the user picked a file, canceled, or the result carried no Uri.
        if (resultCode == Activity.RESULT_OK) {
            if (data != null && data.getData() != null) {
                filePathCallback.onReceiveValue(new Uri[]{data.getData()});
            } else {
                filePathCallback.onReceiveValue(null);
            }
        } else {
            filePathCallback.onReceiveValue(null);
        }
    }
}
