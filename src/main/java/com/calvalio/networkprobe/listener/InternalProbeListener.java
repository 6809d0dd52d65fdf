/*
 * Lists the events of a probe run: onStart, then for each host a start followed by finish or
 * error, then onComplete, or onError for the run.
 */
package com.calvalio.networkprobe.listener;

import com.calvalio.networkprobe.request.ProbeRequest;
import com.calvalio.networkprobe.response.ProbeResponse;

import java.util.Map;

public interface InternalProbeListener {

    void onStart();

    void onError(String code, String msg, Map<String, String> data);

    void onComplete();

    void onProbeOneHostStart(ProbeRequest request);

    void onProbeOneHostFinish(ProbeResponse response);

    void onProbeOneHostError(ProbeResponse response);
}
