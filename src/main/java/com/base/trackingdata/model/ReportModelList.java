/*
 * Wraps a list of ReportModel records so they can be serialized together, with the same PatchProxy
 * check in front of its getter and setter that ReportModel uses.
 */
package com.base.trackingdata.model;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ReportModelList implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Starts as an empty ArrayList, so getLogs gives a non-null list unless setLogs(null) was
     * called or the proxy supplies its own result.
     */
    List<ReportModel> logs = new ArrayList<>();

    public List<ReportModel> getLogs() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2657, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        return this.logs;
    }

    public void setLogs(List<ReportModel> logs) {
        if (PatchProxy.proxy(new Object[]{logs}, this, changeQuickRedirect, false, 2658, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // The caller's list is stored as is, not copied, and it replaces the initial empty list.
        this.logs = logs;
    }
}
