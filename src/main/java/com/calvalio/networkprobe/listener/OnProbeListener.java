/*
 * Callback for a probe run: one event as each host finishes, plus the full record list or an
 * error.
 */
package com.calvalio.networkprobe.listener;

import com.calvalio.networkprobe.bean.ProbeRecordBean;

import java.util.List;

public interface OnProbeListener {

    void onComplete(List<ProbeRecordBean> resultList);

    void onProbeOneHostFinish(ProbeRecordBean recordBean);

    void onError(String error);
}
