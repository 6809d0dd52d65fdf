// Stand-in for the device-id (OAID) service's result callback.
package com.base.oaid;

public interface OaidCallback {

    void onResult(int supported, String msg, String oaid, long t);
}
