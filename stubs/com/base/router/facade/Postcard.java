package com.base.router.facade;

import android.content.Context;
import android.os.Bundle;

import com.base.router.facade.callback.NavigationCallback;
import com.base.router.launcher.Router;

/**
 * Stand-in for the router library's postcard: a path and the extras to start it with.
 */
public final class Postcard {

    private final String path;

    private final Bundle extras = new Bundle();

    public Postcard(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public Bundle getExtras() {
        return extras;
    }

    public Postcard withString(String key, String value) {
        extras.putString(key, value);
        return this;
    }

    /**
     * @param context the context to start from; null means the application context
     */
    public Object navigation(Context context, NavigationCallback callback) {
        return Router.getInstance().navigation(context, this, callback);
    }
}
