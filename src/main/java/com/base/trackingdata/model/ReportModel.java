/*
 * Holds one log record as four strings (log_id, trace_id, level and ts) and a String-to-String map
 * kvs, each behind a getter and a setter. Every accessor first passes its arguments, the static
 * changeQuickRedirect and the expected types to PatchProxy.proxy. When the returned
 * PatchProxyResult reports isSupported, that result replaces the method's own body. Otherwise the
 * field is read or written directly.
 */
package com.base.trackingdata.model;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.io.Serializable;
import java.util.Map;

public class ReportModel implements Serializable {
    /**
     * Static, so all ReportModel instances share one value, and every accessor passes it to
     * PatchProxy.proxy; it is null until something assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * These package-private fields have no initializer, so each one is null until its setter runs.
     * Code in the same package can also reach them without going through the PatchProxy check.
     */
    String log_id;
    String trace_id;
    String level;
    String ts;
    /**
     * setKvs stores the caller's map reference without copying it, so later changes to that map
     * show through getKvs.
     */
    Map<String,String> kvs;

    public String getLog_id() {
        // The empty Object and Class arrays describe a call with no arguments, and String.class is
        // the expected return type, which matches the cast below.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2643, new Class[0], String.class);
        // When isSupported is true, the proxy's result is returned instead of log_id; the cast
        // throws ClassCastException if that result is not a String.
        if (result.isSupported) {
            return (String) result.result;
        }
        return log_id;
    }

    public void setLog_id(String log_id) {
        // A supported result returns before the assignment, so log_id keeps its previous value;
        // the other setters here behave the same way.
        if (PatchProxy.proxy(new Object[]{log_id}, this, changeQuickRedirect, false, 2644, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        this.log_id = log_id;
    }

    public String getTrace_id() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2645, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return trace_id;
    }

    public void setTrace_id(String trace_id) {
        if (PatchProxy.proxy(new Object[]{trace_id}, this, changeQuickRedirect, false, 2647, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        this.trace_id = trace_id;
    }

    public String getLevel() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2648, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return level;
    }

    public void setLevel(String level) {
        if (PatchProxy.proxy(new Object[]{level}, this, changeQuickRedirect, false, 2649, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        this.level = level;
    }

    public String getTs() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2650, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return ts;
    }

    public void setTs(String ts) {
        if (PatchProxy.proxy(new Object[]{ts}, this, changeQuickRedirect, false, 2652, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        this.ts = ts;
    }

    public Map<String, String> getKvs() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2653, new Class[0], Map.class);
        if (result.isSupported) {
            // The raw Map cast is unchecked, so a supported result is handed back as Map<String,
            // String> without checking its keys or values.
            return (Map) result.result;
        }
        return kvs;
    }

    public void setKvs(Map<String, String> kvs) {
        if (PatchProxy.proxy(new Object[]{kvs}, this, changeQuickRedirect, false, 2654, new Class[]{Map.class}, Void.TYPE).isSupported) {
            return;
        }
        this.kvs = kvs;
    }

}
