package com.calvalio.networkprobe.utils;

import com.calvalio.networkprobe.request.ProbeRequest;
import com.calvalio.networkprobe.response.ProbeResponse;

import java.net.InetAddress;

import okhttp3.HttpUrl;

public class NetworkUtil {

    private static final int PING_TIMEOUT = 3000;

    /**
     * Pings the probe's host (ICMP, or a TCP echo where ICMP is not allowed) and fills the ping
     * fields of the response.
     */
    public static void ping(ProbeRequest request, ProbeResponse response) {
        long start = System.currentTimeMillis();
        try {
            HttpUrl url = HttpUrl.parse(request.getPath());
            InetAddress address = InetAddress.getByName(url != null ? url.host() : request.host);
            response.pingInetAddress = address;
            response.pingResult = address.isReachable(PING_TIMEOUT);
        } catch (Exception e) {
            response.pingResult = false;
            if (LogUtil.isDebuggable) {
                e.printStackTrace();
            }
        }
        response.pingCost = (int) (System.currentTimeMillis() - start);
    }
}
