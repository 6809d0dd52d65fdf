/*
 * Schedules periodic runtime sampling as a plugin: start() creates a RuntimeEnvInfo task and posts
 * it to the shared SkynetHandlerThread handler, the task reposts itself at the configured
 * interval, and stop() removes it from that handler. On each run the task reads back the
 * RuntimeConfig given at construction through getConfig().
 */
package com.base.apm.runtime;

import android.app.Application;

import com.base.apm.plugin.Plugin;
import com.base.apm.plugin.PluginListener;
import com.base.apm.util.SkynetHandlerThread;
import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

public class AppRuntimePlugin extends Plugin {

    public static ChangeQuickRedirect changeQuickRedirect;

    public RuntimeConfig getConfig() {
        // When the redirect result reports isSupported, its result is returned in place of the
        // stored config; the same check guards each method below.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 3869, new Class[]{}, RuntimeConfig.class);
        if (proxy.isSupported) {
            return (RuntimeConfig) proxy.result;
        }
        return config;
    }

    /**
     * Kept so stop() removes the same instance that start() posted, including the delayed runs it
     * reposts of itself.
     */
    private RuntimeEnvInfo task;

    private RuntimeConfig config;

    public AppRuntimePlugin(RuntimeConfig config) {
        this.config = config;
    }

    @Override
    public void init(Application application, PluginListener listener) {
        if (!PatchProxy.proxy(new Object[]{application, listener}, this, changeQuickRedirect, false, 3871, new Class[]{Application.class, PluginListener.class}, Void.TYPE).isSupported) {
            super.init(application, listener);
        }
    }

    @Override
    public void start() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 3872, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        super.start();
        task = new RuntimeEnvInfo();
        SkynetHandlerThread.getDefaultHandler().post(task);
    }

    @Override
    public void stop() {
        if (!PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 3873, new Class[]{}, Void.TYPE).isSupported) {
            super.stop();
            SkynetHandlerThread.getDefaultHandler().removeCallbacks(task);
        }
    }
}
