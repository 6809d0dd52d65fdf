/*
 * Implements InternalProbeListener for one probe run and passes its results to the caller's
 * OnProbeListener. Each host's finish or error becomes a ProbeRecordBean; the bean is kept in
 * records and also posted on its own. onComplete posts a copy of every record gathered. Nothing
 * beyond a log line reaches the caller from onStart or onProbeOneHostStart.
 */
package com.calvalio.networkprobe.listener;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.calvalio.networkprobe.Constant;
import com.calvalio.networkprobe.action.RealAction;
import com.calvalio.networkprobe.bean.ProbeRecordBean;
import com.calvalio.networkprobe.request.ProbeRequest;
import com.calvalio.networkprobe.response.ProbeResponse;
import com.calvalio.networkprobe.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Turns each host's response into a {@link ProbeRecordBean} and hands the records to the caller's
 * listener on the main thread, since callers update views from it.
 */
public class InternalProbeListenerImpl implements InternalProbeListener {

    private final RealAction action;
    private final OnProbeListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds a record for every host that finished or failed, in the order their events arrived.
     */
    private final List<ProbeRecordBean> records = new ArrayList<>();

    public InternalProbeListenerImpl(Context context, RealAction action, OnProbeListener listener) {
        this.action = action;
        this.listener = listener;
    }

    @Override
    public void onStart() {
        LogUtil.d(Constant.TAG, "[onStart] type:" + action.getType());
    }

    @Override
    public void onError(String code, final String msg, Map<String, String> data) {
        LogUtil.e(Constant.TAG, "[onError] " + code + ", " + data);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Only the message reaches the caller; the code and data are only logged.
                listener.onError(msg);
            }
        });
    }

    @Override
    public void onComplete() {
        // The copy keeps the list the listener receives unchanged if records is added to after the
        // post.
        final List<ProbeRecordBean> result = new ArrayList<>(records);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(result);
            }
        });
    }

    @Override
    public void onProbeOneHostStart(ProbeRequest request) {
        LogUtil.d(Constant.TAG, "[onProbeOneHostStart] " + request.getPath());
    }

    @Override
    public void onProbeOneHostFinish(ProbeResponse response) {
        record(response);
    }

    @Override
    public void onProbeOneHostError(ProbeResponse response) {
        // A failed host is recorded exactly like a finished one; its result and msg fields tell
        // them apart.
        record(response);
    }

    private void record(ProbeResponse response) {
        // The protocol and host come from the request, and the timings and addresses from the
        // response.
        final ProbeRecordBean bean = new ProbeRecordBean(response.probeRequest.protocol, response.probeRequest.host);
        bean.result = response.result;
        bean.msg = response.msg;
        bean.connectCost = response.connectCost;
        bean.totalCost = response.totalCost;
        bean.inetAddressList = response.inetAddressList;
        bean.curInetAddress = response.inetAddress;
        bean.pingInetAddress = response.pingInetAddress;
        bean.pingResult = response.pingResult;
        bean.pingCost = response.pingCost;
        records.add(bean);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onProbeOneHostFinish(bean);
            }
        });
    }
}
