/*
 * A LinearLayout that inflates a caller-named layout into itself and finds a caller-named refresh
 * view in it. That view's clicks are forwarded to the listener set through
 * setRefreshClickListener. Both names are resolved with getIdentifier at construction. Every
 * method except the constructor first consults PatchProxy and returns its result instead when it
 * reports isSupported.
 */
package com.base.commonwidget.errorview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

public class CommonErrorView extends LinearLayout implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    private View commonRefresh;
    /**
     * View.OnClickListener, reached as the type inherited from View. It stays null until set, and
     * clicks are dropped while it is null.
     */
    private OnClickListener refreshClickListener;

    public CommonErrorView(Context context, String layoutRes, String refreshButtonRes) {
        super(context);
        // Inflating with this as root attaches the layout's views directly under this
        // LinearLayout, so findViewById below can see them.
        LayoutInflater.from(context).inflate(getLayoutId(context, layoutRes), this);
        // refreshButtonRes must name a view inside that layout; if no view with that id is found,
        // findViewById returns null and the next line throws.
        commonRefresh = findViewById(getId(context, refreshButtonRes));
        commonRefresh.setOnClickListener(this);
    }

    private int getLayoutId(Context context, String name) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, name}, this, changeQuickRedirect, false,
                654, new Class[]{Context.class, String.class}, int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return context != null ? context.getResources().getIdentifier(name,
                "layout", context.getPackageName()) : 0;
    }

    private int getId(Context context, String name) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, name}, this, changeQuickRedirect, false,
                656, new Class[]{Context.class, String.class}, int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return context != null ? context.getResources().getIdentifier(name,
                "id", context.getPackageName()) : 0;
    }

    public void setRefreshClickListener(OnClickListener refreshClickListener) {
        if (PatchProxy.proxy(new Object[]{refreshClickListener}, this, changeQuickRedirect, false, 657,
                new Class[]{View.OnClickListener.class}, void.class).isSupported) {
            return;
        }
        this.refreshClickListener = refreshClickListener;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 658, new Class[]{View.class},
                void.class).isSupported) {
            return;
        }
        // Passes the clicked refresh view itself, not this layout, to the listener.
        if (refreshClickListener != null) {
            refreshClickListener.onClick(v);
        }
    }

}
