package com.calvalio.networkprobe.bean;

/**
 * One entry of the probe config's "configs" array.
 */
public class AddressBean {
    public String host;
    public int protocol;
    public int port;
}
