package com.calvalio.networkprobe.task;

import com.calvalio.networkprobe.ProbeType;
import com.calvalio.networkprobe.action.RealAction;
import com.calvalio.networkprobe.request.ProbeRequest;

public class TaskManager {

    /**
     * Only HTTP and download probes have a task; any other protocol gives null and is skipped.
     */
    public static ITask getTask(RealAction action, ProbeRequest request) {
        switch (request.protocol) {
            case ProbeType.CHECK_TYPE_HTTP:
                return ProbeHttpTask.newTask(request, action);
            case ProbeType.CHECK_TYPE_DOWNLOAD:
                return ProbeDownloadTask.newTask(request, action);
            default:
                return null;
        }
    }
}
