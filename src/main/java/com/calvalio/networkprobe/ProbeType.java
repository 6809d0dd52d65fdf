/*
 * Integer codes for each probe kind: HTTP, TCP, UDP, WebSocket and download; the value 4 is
 * unused.
 */
package com.calvalio.networkprobe;

/**
 * 网络探测的类型，支持
 */
public final class ProbeType {
    public final static int CHECK_TYPE_HTTP = 1; //http
    public final static int CHECK_TYPE_TCP = 2; //tcp
    public final static int CHECK_TYPE_UDP = 3; //udp
    public final static int CHECK_TYPE_WEBSOCKET = 5; //websocket
    public final static int CHECK_TYPE_DOWNLOAD = 6; //下载
}
