/*
 * Holds the application and a set of plugins, and keeps one instance for the whole process. The
 * Builder collects plugins, and build() runs the constructor, which starts foreground tracking and
 * inits every plugin with a listener that logs reported issues. init() stores the first instance
 * given and ignores later ones, with() returns it or throws before init, and startAllPlugins()
 * then starts each plugin.
 */
package com.base.apm;

import android.app.Application;

import com.base.apm.plugin.Plugin;
import com.base.apm.plugin.PluginListener;
import com.base.apm.report.Issue;
import com.base.apm.util.SkynetLog;

import java.util.HashSet;

/**
 * APM 入口：持有各插件，初始化后由 {@link #startAllPlugins()} 启动
 */
public class Skynet {
    private static final String TAG = "Skynet";
    public static boolean IsDebug;
    /**
     * Volatile so that with() and isInstalled() see an instance set under the lock by another
     * thread.
     */
    private static volatile Skynet sInstance;

    private final Application application;
    private final HashSet<Plugin> plugins;

    /**
     * Plugins are inited here at build time, not in init(), so an instance that init() ignores has
     * still inited its plugins.
     */
    private Skynet(Application application, HashSet<Plugin> plugins) {
        this.application = application;
        this.plugins = plugins;
        AppActiveSkynetDelegate.INSTANCE.init(application);
        // 插件发现的问题默认输出到日志
        PluginListener listener = new PluginListener() {
            @Override
            public void onReportIssue(Issue issue) {
                SkynetLog.w(TAG, "report issue: " + issue);
            }
        };
        for (Plugin plugin : plugins) {
            plugin.init(application, listener);
        }
    }

    public static Skynet init(Skynet skynet) {
        if (skynet == null) {
            throw new RuntimeException("Skynet init, Skynet should not be null.");
        }
        // The lock makes the check and the set atomic, so two racing init calls can't both
        // install; the later caller gets the existing instance back.
        synchronized (Skynet.class) {
            if (sInstance == null) {
                sInstance = skynet;
            } else {
                SkynetLog.e(TAG, "Skynet instance is already set. this invoking will be ignored");
            }
        }
        return sInstance;
    }

    public static boolean isInstalled() {
        return sInstance != null;
    }

    public static Skynet with() {
        if (sInstance == null) {
            throw new RuntimeException("you must init Skynet sdk first");
        }
        return sInstance;
    }

    public void startAllPlugins() {
        for (Plugin plugin : plugins) {
            plugin.start();
        }
    }

    /**
     * Matches the exact runtime class, so asking for a parent class won't return a subclass
     * instance; null when none matches.
     */
    public <T extends Plugin> T getPluginByClass(Class<T> pluginClass) {
        for (Plugin plugin : plugins) {
            if (plugin.getClass() == pluginClass) {
                return pluginClass.cast(plugin);
            }
        }
        return null;
    }

    public Application getApplication() {
        return application;
    }

    public static class Builder {
        private final Application application;
        /**
         * Adding the same plugin twice keeps only one, and plugins are inited and started in
         * hash-set order, not the order they were added.
         */
        private final HashSet<Plugin> plugins = new HashSet<>();

        public Builder(Application application) {
            if (application == null) {
                throw new RuntimeException("Skynet init, application should not be null");
            }
            this.application = application;
        }

        public Builder plugin(Plugin plugin) {
            plugins.add(plugin);
            return this;
        }

        public Skynet build() {
            return new Skynet(application, plugins);
        }
    }
}
