package com.base.apm.jcrash;

import android.app.Application;

import com.base.apm.plugin.Plugin;
import com.base.apm.plugin.PluginListener;

public class JCrashPlugin extends Plugin {
    private boolean isAvailable = true;

    public JCrashPlugin() {

    }

    public JCrashPlugin(boolean isAvailable) {
        this.isAvailable = isAvailable;
    }

    @Override
    public void init(Application app, PluginListener pluginListener) {
        super.init(app, pluginListener);
        if(isAvailable) {
            // The new handler becomes the default for all threads. The previous handler is kept so the
            // crash still reaches it after being reported.
            Thread.UncaughtExceptionHandler originHandler =  Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(new SkynetUncaughtExceptionHandler(originHandler));
        }
    }
}
