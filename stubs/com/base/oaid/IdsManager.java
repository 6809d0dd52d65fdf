// Stand-in for the device-id (OAID) service: this host has no id provider, so getIds answers
// "not supported" with an empty id.
package com.base.oaid;

import android.content.Context;

public class IdsManager {

    private static IdsManager instance;

    public static synchronized IdsManager getInstance(Context context) {
        if (instance == null) {
            instance = new IdsManager();
        }
        return instance;
    }

    public void init() {
    }

    public void getIds(Context context, OaidCallback callback) {
        callback.onResult(0, "not supported", "", 0);
    }
}
