/*
 * Holds the process-wide application Context; the setter must run first, because the getter throws
 * NullPointerException until then.
 */
package com.base.trackingdata.constants;

import android.content.Context;

import java.util.Objects;

public class GlobeContext {
    private static Context globeContext ;
    public static Context getGlobeContext() {
        return Objects.requireNonNull(globeContext,"context is null, you need init sdk first");
    }

    public static void setGlobeContext(Context apploicantContext) {
        globeContext = apploicantContext.getApplicationContext();
    }
}
