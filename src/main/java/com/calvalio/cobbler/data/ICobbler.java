package com.calvalio.cobbler.data;

import java.util.Map;

/**
 * The host's event reporter; CobblerData forwards every cobbler event to it.
 */
public interface ICobbler {

    void trackData(String type, String eventId, String module, Map<String, String> params);
}
