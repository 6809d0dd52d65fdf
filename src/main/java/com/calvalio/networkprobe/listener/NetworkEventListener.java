/*
 * Collects timing and address data for each probe call from OkHttp's event callbacks. Each
 * callback looks up the ReportInfoBean for its call by URL and writes one or more fields.
 * callStart() clears the fields, dnsEnd/connectEnd compute costs from the matching start times,
 * and responseHeadersEnd/callEnd/callFailed set the total. The constructor's listener is not kept.
 */
package com.calvalio.networkprobe.listener;

import com.calvalio.networkprobe.ReportInfoStore;
import com.calvalio.networkprobe.bean.ReportInfoBean;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Response;

/**
 * Records a probe call's timings and addresses in {@link ReportInfoStore}, under the probe's path
 * (the request URL without the trailing slash OkHttp adds), where the tasks read them.
 */
public class NetworkEventListener extends EventListener {

    public NetworkEventListener(InternalProbeListener listener) {
    }

    private static ReportInfoBean info(Call call) {
        String url = call.request().url().toString();
        // Only one trailing slash is removed, so a URL ending in "/" maps to the same key as the
        // path without it.
        if (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        return ReportInfoStore.getReportInfo(url);
    }

    private static int since(long start) {
        // Costs are milliseconds narrowed to int.
        return (int) (System.currentTimeMillis() - start);
    }

    @Override
    public void callStart(Call call) {
        ReportInfoBean bean = info(call);
        // The fields are reset because the bean for a URL may hold values from an earlier call.
        bean.start = System.currentTimeMillis();
        // When OkHttp reuses a pooled connection it fires no DNS or connect events, so these costs
        // stay 0.
        bean.dnsCost = 0;
        bean.connectCost = 0;
        bean.totalCost = 0;
        bean.inetAddressList = null;
        bean.inetAddress = null;
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        info(call).dnsStart = System.currentTimeMillis();
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        ReportInfoBean bean = info(call);
        bean.dnsCost = since(bean.dnsStart);
        bean.inetAddressList = inetAddressList;
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        info(call).connectStart = System.currentTimeMillis();
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, okhttp3.Protocol protocol) {
        ReportInfoBean bean = info(call);
        // Each connect attempt overwrites the start time, so this is the time of the last attempt
        // only.
        bean.connectCost = since(bean.connectStart);
    }

    @Override
    public void connectionAcquired(Call call, Connection connection) {
        // This is the address of the connection actually used, whether newly made or taken from
        // the pool.
        info(call).inetAddress = connection.route().socketAddress().getAddress();
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        ReportInfoBean bean = info(call);
        // This is a first value at headers; callEnd or callFailed overwrites it with the time of
        // the whole call.
        bean.totalCost = since(bean.start);
    }

    @Override
    public void callEnd(Call call) {
        ReportInfoBean bean = info(call);
        bean.totalCost = since(bean.start);
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        ReportInfoBean bean = info(call);
        // On failure, the total is the time from the call's start until the failure.
        bean.totalCost = since(bean.start);
    }
}
