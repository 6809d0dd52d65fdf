package com.base.commonlib.device;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Virtual-app (app cloner) check: a cloned app runs with a data directory that belongs to the
 * host app, so the directory path lacks the app's own package name.
 */
public class Va {

    /**
     * Returns "virtual" = "1" when the app seems to run inside another app, else "0".
     */
    public static Map<String, Object> checkVirtual(Context context) {
        Map<String, Object> map = new HashMap<>();
        String dataDir = context.getFilesDir().getParent();
        boolean virtual = dataDir != null && !dataDir.contains(context.getPackageName());
        map.put("virtual", virtual ? "1" : "0");
        return map;
    }
}
