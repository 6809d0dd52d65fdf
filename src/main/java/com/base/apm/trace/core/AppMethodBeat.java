/*
 * Returns the class name of the last resumed activity, as tracked by AppActiveSkynetDelegate.
 */
package com.base.apm.trace.core;

import com.base.apm.AppActiveSkynetDelegate;

public class AppMethodBeat {

    /**
     * 方法记录的位置
     */
    public static final class IndexRecord {
    }

    public static String getVisibleScene() {
        return AppActiveSkynetDelegate.INSTANCE.getVisibleScene();
    }
}
