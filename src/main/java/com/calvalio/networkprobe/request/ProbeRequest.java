/*
 * Names one probe target, and the probe tasks fill in inetAddress later.
 */
package com.calvalio.networkprobe.request;

import java.net.InetAddress;

public class ProbeRequest {
    public final int protocol;
    public final String host;
    public final int port;
    public InetAddress inetAddress;

    public ProbeRequest(int protocol, String host, int port) {
        this.protocol = protocol;
        this.host = host;
        this.port = port;
    }

    public String getPath() {
        // A port of 0 or less leaves the host alone; host h with port 8080 gives h:8080.
        if (port <= 0) {
            return host;
        }
        return host +":" + port;
    }
}
