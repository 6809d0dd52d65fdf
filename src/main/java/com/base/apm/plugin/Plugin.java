/*
 * Base for plugins: init stores the application and listener, start and stop do nothing here, and
 * onDetectIssue forwards an issue to the listener, or drops it if init has not run.
 */
package com.base.apm.plugin;

import android.app.Application;

import com.base.apm.report.Issue;

/**
 * APM 插件基类，发现的问题交给 {@link PluginListener}
 */
public class Plugin {
    private Application application;
    private PluginListener pluginListener;

    public void init(Application application, PluginListener pluginListener) {
        this.application = application;
        this.pluginListener = pluginListener;
    }

    public void start() {
    }

    public void stop() {
    }

    public void onDetectIssue(Issue issue) {
        if (pluginListener != null) {
            pluginListener.onReportIssue(issue);
        }
    }

    public Application getApplication() {
        return application;
    }
}
