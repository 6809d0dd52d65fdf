package com.calvalio.cobbler.patch;

public class PatchProxyResult {
    /** True when a patch handled the call, and {@link #result} is its answer. */
    public boolean isSupported;
    public Object result;
}
