/*
 * Probes a URL with a single HTTP request and counts any 2xx status as success without reading the
 * body. execute notifies the listener and records the status or the exception message. It takes
 * timing and addresses from a report stored for the same path, or from its own clock and a fresh
 * lookup. On failure it runs NetworkUtil.ping with the request and response before the error
 * callback.
 */
package com.calvalio.networkprobe.task;

import com.calvalio.networkprobe.ReportInfoStore;
import com.calvalio.networkprobe.action.IAction;
import com.calvalio.networkprobe.action.RealAction;
import com.calvalio.networkprobe.bean.ReportInfoBean;
import com.calvalio.networkprobe.listener.InternalProbeListener;
import com.calvalio.networkprobe.request.ProbeRequest;
import com.calvalio.networkprobe.response.ProbeResponse;
import com.calvalio.networkprobe.utils.LogUtil;
import com.calvalio.networkprobe.utils.NetworkUtil;

import java.net.InetAddress;
import java.util.Arrays;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ProbeHttpTask implements ITask {

    private final ProbeRequest probeRequest;
    private final InternalProbeListener mListener;
    private OkHttpClient okHttpClient;

    private IAction action;

    private ProbeHttpTask(ProbeRequest probeRequest, InternalProbeListener mListener) {
        this.probeRequest = probeRequest;
        this.mListener = mListener;
    }

    public static ProbeHttpTask newTask(ProbeRequest probeRequest, RealAction action) {
        ProbeHttpTask probeHttpTask = new ProbeHttpTask(probeRequest, action.getInternalProbeListener());
        probeHttpTask.okHttpClient = action.getOkHttpClient();
        probeHttpTask.action = action;
        return probeHttpTask;
    }

    @Override
    public void execute() {
        ProbeResponse probeResponse = new ProbeResponse(probeRequest);
        String path = probeRequest.getPath();
        mListener.onProbeOneHostStart(probeRequest);
        probeResponse.start = System.currentTimeMillis();
        try {
            Request request = new Request.Builder().url(path).build();
            Response response = okHttpClient.newCall(request).execute();
            probeResponse.statusCode = response.code();
            // isSuccessful covers codes 200 to 299, and any other code keeps its reason phrase as
            // the message.
            if (response.isSuccessful()) {
                response.body();
                probeResponse.result = true;
            } else {
                probeResponse.result = false;
                probeResponse.msg = response.message();
            }
            response.close();
        } catch (Exception e) {
            // Exceptions end here with their message, such as a path without an http or https
            // scheme or a failed connection.
            probeResponse.result = false;
            probeResponse.msg = e.getMessage();
            if (LogUtil.isDebuggable) {
                e.printStackTrace();
            }
        }
        List<InetAddress> inetAddressList = null;
        InetAddress inetAddress = null;

        ReportInfoBean reportInfoBean = ReportInfoStore.getReportInfo(path);
        if (reportInfoBean == null) {
            // Without a stored report, total cost is wall time from start, and dnsCost and
            // connectCost remain 0.
            probeResponse.totalCost = (int) (System.currentTimeMillis() - probeResponse.start);
            try {
                // HttpUrl.get parses the path again to pull out the host. A failed parse or lookup
                // leaves both address values null.
                inetAddressList = Arrays.asList(InetAddress.getAllByName(HttpUrl.get(path).host()));
                if (inetAddressList != null && inetAddressList.size() > 0) {
                    inetAddress = inetAddressList.get(0);
                }
            } catch (Exception e) {
                if (LogUtil.isDebuggable) {
                    e.printStackTrace();
                }
            }
        } else {
            // A stored report replaces the locally measured values with its own timings and
            // addresses.
            probeResponse.totalCost = reportInfoBean.totalCost;
            probeResponse.dnsCost = reportInfoBean.dnsCost;
            probeResponse.connectCost = reportInfoBean.connectCost;
            inetAddressList = reportInfoBean.inetAddressList;
            inetAddress = reportInfoBean.inetAddress;
        }
        // Addresses are set on both objects before the ping call, which receives both objects.
        probeRequest.inetAddress = inetAddress;
        probeResponse.inetAddress = inetAddress;
        probeResponse.inetAddressList = inetAddressList;

        // Only the failure path calls NetworkUtil.ping, and success goes straight to the finish
        // callback.
        if (probeResponse.result) {
            mListener.onProbeOneHostFinish(probeResponse);
        } else {
            NetworkUtil.ping(probeRequest, probeResponse);
            mListener.onProbeOneHostError(probeResponse);
        }
    }

}
