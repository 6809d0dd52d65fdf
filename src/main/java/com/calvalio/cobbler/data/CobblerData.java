package com.calvalio.cobbler.data;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands cobbler events to the host's reporter; events before the reporter is set are dropped.
 */
public class CobblerData {

    private static volatile ICobbler sCobbler;

    public static void setICobbler(ICobbler cobbler) {
        sCobbler = cobbler;
    }

    public static void trackData(String type, String eventId, String module) {
        trackData(type, eventId, module, new HashMap<String, String>());
    }

    public static void trackData(String type, String eventId, String module, Map<String, String> params) {
        ICobbler cobbler = sCobbler;
        if (cobbler != null) {
            cobbler.trackData(type, eventId, module, params);
        }
    }
}
