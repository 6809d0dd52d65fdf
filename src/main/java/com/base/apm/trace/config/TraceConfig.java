/*
 * Immutable holder of three flags, anrTraceEnable, evilMsgEnable and devEnv, set in the
 * constructor and read through getters; TracePlugin passes it to its AnrTracer.
 */
package com.base.apm.trace.config;

public class TraceConfig {
    private final boolean anrTraceEnable;
    private final boolean evilMsgEnable;
    private final boolean devEnv;

    public TraceConfig(boolean anrTraceEnable, boolean evilMsgEnable, boolean devEnv) {
        this.anrTraceEnable = anrTraceEnable;
        this.evilMsgEnable = evilMsgEnable;
        this.devEnv = devEnv;
    }

    public boolean isAnrTraceEnable() {
        return anrTraceEnable;
    }

    public boolean isEvilMsgEnable() {
        return evilMsgEnable;
    }

    public boolean isDevEnv() {
        return devEnv;
    }
}
