/*
 * Callback contract that delivers the final probe result of each host, or an error message.
 */
package com.calvalio.networkprobe.listener;

import com.calvalio.networkprobe.bean.ProbeHostResult;

import java.util.List;

/**
 * 外部API的探测结果回调
 */
public interface NetworkProbeListener {

    void onComplete(List<ProbeHostResult> resultList);

    void onError(String error);
}
