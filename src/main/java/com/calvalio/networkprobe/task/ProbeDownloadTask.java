/*
 * Probes a URL by downloading the whole body and checking the byte count against the declared
 * content length, under a 120-second limit that works through a flag. execute notifies the
 * listener at the start and records the outcome in a ProbeResponse. It then fills in timing and
 * addresses, either from a report stored for the same path or from its own clock and a fresh host
 * lookup. Finally it reports success or error to the listener. The OkHttpClient and the listener
 * come from the RealAction passed to newTask.
 */
package com.calvalio.networkprobe.task;

import com.calvalio.networkprobe.ReportInfoStore;
import com.calvalio.networkprobe.action.RealAction;
import com.calvalio.networkprobe.bean.ReportInfoBean;
import com.calvalio.networkprobe.listener.InternalProbeListener;
import com.calvalio.networkprobe.request.ProbeRequest;
import com.calvalio.networkprobe.response.ProbeResponse;
import com.calvalio.networkprobe.utils.LogUtil;

import java.io.InputStream;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ProbeDownloadTask implements ITask {

    private final ProbeRequest probeRequest;
    private final InternalProbeListener mListener;
    private OkHttpClient okHttpClient;


    /**
     * The scheduled timeout sets this flag on another thread and the download loop reads it, hence
     * volatile.
     */
    private volatile boolean isStop;

    private ProbeDownloadTask(ProbeRequest probeRequest, InternalProbeListener mListener) {
        this.probeRequest = probeRequest;
        this.mListener = mListener;
    }

    public static ProbeDownloadTask newTask(ProbeRequest probeRequest, RealAction action) {
        ProbeDownloadTask probeHttpTask = new ProbeDownloadTask(probeRequest, action.getInternalProbeListener());
        probeHttpTask.okHttpClient = action.getOkHttpClient();
        return probeHttpTask;
    }

    @Override
    public void execute() {
        ProbeResponse probeResponse = new ProbeResponse(probeRequest);
        String path = probeRequest.getPath();
        mListener.onProbeOneHostStart(probeRequest);
        probeResponse.start = System.currentTimeMillis();
        Future f = null;
        Response response = null;
        try {
            // The timer is armed before the request, so the 120 seconds cover connecting as well
            // as reading, and it is cancelled in finally.
            f = timeout();
            Request request = new Request.Builder().url(path).build();
            response = okHttpClient.newCall(request).execute();
            probeResponse.statusCode = response.code();
            if (response.isSuccessful()) {
                ResponseBody body = response.body();
                InputStream is = body.byteStream();
                int len = 0;
                byte[] b = new byte[1024];
                int downloadLength = 0;
                // Bytes are counted and discarded. The stop flag is checked only after a read
                // returns, so the flag does not cut short a read that blocks.
                while ((len = is.read(b)) > 0) {
                    downloadLength += len;
                    if (isStop) {
                        break;
                    }
                }

                // Success needs the counted bytes to equal the declared length. Otherwise the
                // message tells a timeout apart from a body of the wrong size.
                if (downloadLength == body.contentLength()) {
                    probeResponse.result = true;
                } else {
                    if (isStop) {
                        probeResponse.msg = "download timeout,  downloadLength:" + downloadLength;

                    } else {
                        probeResponse.msg = "length not match(contentLength:" + body.contentLength() + "; downloadLength:" + downloadLength +")";
                    }
                    probeResponse.result = false;
                }
            } else {
                probeResponse.result = false;
                probeResponse.msg = "code:" + response.code() + "; msg:" + response.message();
            }
        } catch (Exception e) {
            probeResponse.result = false;
            probeResponse.msg = e.getMessage();
            if (LogUtil.isDebuggable) {
                e.printStackTrace();
            }
        } finally {
            if (f != null){
                f.cancel(false);
            }
            // Closing the response also closes its body, on every path.
            if (response != null) {
                response.close();
            }
        }

        ReportInfoBean reportInfoBean = ReportInfoStore.getReportInfo(path);
        if (reportInfoBean == null) {
            // With no stored report, the total cost is wall time from start through the download,
            // and dnsCost and connectCost stay 0.
            probeResponse.totalCost = (int) (System.currentTimeMillis() - probeResponse.start);
            try {
                // If the lookup fails, the addresses stay null and the result is unchanged.
                probeResponse.inetAddressList = Arrays.asList(InetAddress.getAllByName(HttpUrl.get(path).host()));
                if (probeResponse.inetAddressList != null && probeResponse.inetAddressList.size() > 0) {
                    // The first resolved address is copied onto both the request and the response.
                    probeRequest.inetAddress = probeResponse.inetAddressList.get(0);
                    probeResponse.inetAddress = probeRequest.inetAddress;
                }
            } catch (Exception e) {
                if (LogUtil.isDebuggable) {
                    e.printStackTrace();
                }
            }
        } else {
            // A stored report for the same path supplies its measured timings and addresses in
            // place of local ones.
            probeResponse.totalCost = reportInfoBean.totalCost;
            probeResponse.dnsCost = reportInfoBean.dnsCost;
            probeResponse.connectCost = reportInfoBean.connectCost;
            probeResponse.inetAddressList = reportInfoBean.inetAddressList;
            probeRequest.inetAddress = reportInfoBean.inetAddress;
            probeResponse.inetAddress = probeRequest.inetAddress;
        }

        // The callback is chosen only by result, and the timing source does not affect it.
        if (probeResponse.result) {
            mListener.onProbeOneHostFinish(probeResponse);
        } else {
            mListener.onProbeOneHostError(probeResponse);
        }
    }

    private Future timeout() {
        return RealAction.DEFAULT_SCHEDULED_EXECUTOR.schedule(new Runnable() {
            @Override
            public void run() {
                isStop = true;
            }
        }, 120, TimeUnit.SECONDS);
    }

}
