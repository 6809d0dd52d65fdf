/*
 * Creates its ANR tracer lazily on the first start and reuses it, calling onAlive on each start
 * and onDead on stop; a stop before any start does nothing.
 */
package com.base.apm.trace;

import com.base.apm.plugin.Plugin;
import com.base.apm.trace.config.TraceConfig;
import com.base.apm.trace.tracer.AnrTracer;

/**
 * 卡顿与 ANR 监控插件
 */
public class TracePlugin extends Plugin {
    private final TraceConfig traceConfig;
    private AnrTracer anrTracer;

    public TracePlugin(TraceConfig config) {
        this.traceConfig = config;
    }

    @Override
    public void start() {
        super.start();
        if (anrTracer == null) {
            anrTracer = new AnrTracer(traceConfig);
        }
        anrTracer.onAlive();
    }

    @Override
    public void stop() {
        super.stop();
        if (anrTracer != null) {
            anrTracer.onDead();
        }
    }
}
