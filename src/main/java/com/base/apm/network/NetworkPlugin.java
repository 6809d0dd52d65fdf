/*
 * Holds the network tracing configuration that ReportHelper reads on each report, and on stop
 * sends any successful requests still buffered.
 */
package com.base.apm.network;

import android.app.Application;

import com.base.apm.plugin.Plugin;
import com.base.apm.plugin.PluginListener;

public class NetworkPlugin extends Plugin {
    private NetworkTraceConfig networkTraceConfig;

    public NetworkPlugin(NetworkTraceConfig config) {
        networkTraceConfig = config;
    }

    @Override
    public void init(Application application, PluginListener pluginListener) {
        super.init(application, pluginListener);
    }

    public NetworkTraceConfig getNetworkTraceConfig() {
        return networkTraceConfig;
    }

    /**
     * 停止时需要把剩余数据发完
     */
    @Override
    public void stop() {
        super.stop();
        // After the base stop, a partial batch smaller than aggregationNum would otherwise stay
        // unsent.
        ReportHelper.flush();
    }
}
