/*
 * Supplies the ErrorViewDelegate values: the listener and activity given to the constructor, plus
 * fixed resource names for the error layout and its refresh view. Each getter first consults
 * PatchProxy and returns its result instead when it reports isSupported.
 */
package com.base.commonwidget.errorview;

import android.app.Activity;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.commonwidget.callback.OnClickListener;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

public class DefaultErrorViewDelegate implements ErrorViewDelegate {
    public static ChangeQuickRedirect changeQuickRedirect;

    private final OnClickListener listener;
    private final Activity activity;

    /**
     * Both arguments are stored as given, with no null checks, and the getters hand back these
     * same references.
     */
    public DefaultErrorViewDelegate(OnClickListener listener, Activity activity) {
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public OnClickListener refreshCallback() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 743,
                new Class[0], OnClickListener.class);
        if (result.isSupported) {
            return (OnClickListener) result.result;
        }
        return listener;
    }

    @Override
    public Activity targetActivity() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 744,
                new Class[0], Activity.class);
        if (result.isSupported) {
            return (Activity) result.result;
        }
        return activity;
    }

    @Override
    public String layoutRes() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 741,
                new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // A layout name rather than an id, in the string form that CommonErrorView looks up with
        // getIdentifier, so it must stay in step with the layout file's name.
        return "base_common_error";
    }

    @Override
    public String refreshButtonRes() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 742,
                new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Likewise a view id name rather than a numeric id, resolved at runtime by name.
        return "tv_common_refresh";
    }


}
