/*
 * Public tracking calls, one per event kind: click, page view, exposure, system and custom events,
 * each in a native form and mostly also in H5 and Flutter forms, plus product and BI events. It
 * also covers login, auto-track and network-request reporting. Most calls share the leading force
 * flag, the model, option and event names, a log level and a string data map.
 */
package com.base.trackingdata.dispather;

import com.base.trackingdata.http.StringCallback;

import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * 埋点对外接口
 */
public interface BaseAPI {
    /**
     * Deprecated. It takes only an event id and data, without the model and option names or the
     * log level that the other calls carry.
     */
    @Deprecated
    void reportEvent(String event_id, Map<String, String> data);

    /**
     * These two custom-event overloads are the only calls here that hand back an outcome, through
     * mCallBack. The next overload differs only by an int priority.
     */
    void reportCustomEvent(String modelName, String optionName, String event_id, Map<String, String> data, StringCallback mCallBack);

    void reportCustomEvent(String modelName, String optionName, String event_id, Map<String, String> data, int priority, StringCallback mCallBack);

    void reportClickEvent(boolean force, String modelName, String optionName, String event_id, String logLevel, Map<String, String> data);

    void reportPageViewEvent(boolean force, String modelName, String optionName, String event_id, String logLevel, Map<String, String> data);

    /**
     * Exposure calls in every form add two longs, start and end, after the data map.
     */
    void reportExposureEvent(boolean force, String modelName, String optionName, String event_id, String logLevel, Map<String, String> data, long start, long end);

    void reportSystemEvent(boolean force, String modelName, String optionName, String event_id, String logLevel, Map<String, String> data);

    void reportClickH5Event(boolean force, String modelName, String optionName, String event_id, String logLevel, Map<String, String> data);

    /**
     * The H5 page view and exposure forms also take a title and url before the data map.
     */
    void reportPageViewH5Event(boolean force, String modelName, String optionName, String event_id, String logLevel, String title, String url, Map<String, String> data);

    void reportCustomEvent(boolean force, String modelName, String optionName, String event_id, String logLevel, Map<String, String> data);

    void reportProductEvent(String modelName, String event_id, Map<String, String> data);

    void reportBIEvent(boolean force, String modelName, String event_id, Map<String, String> data);

    void reportExposureH5Event(boolean force, String modelName, String optionName, String event_id, String logLevel, String title, String url, Map<String, String> data, long start, long end);

    void reportFlutterClickEvent(boolean force, String modelName, String optionName, String event_id, String logLevel, Map<String, String> data);

    void reportFlutterPvEvent(boolean force, String modelName, String optionName, String event_id, String logLevel, Map<String, String> data);

    void reportFlutterExposureEvent(boolean force, String modelName, String optionName, String event_id, String logLevel, Map<String, String> data, long start, long end);

    void reportFlutterCustomEvent(boolean force, String modelName, String optionName, String event_id, String logLevel, Map<String, String> data);

    void reportFlutterSystemEvent(boolean force, String modelName, String optionName, String event_id, String logLevel, Map<String, String> data);

    void trackLogin(String userId);

    void trackLogin(String userId, String openId);

    void autoTrack(String pageName, JSONObject makePoint);

    boolean isAutoTrackEnabled();

    /**
     * Reports an OkHttp Request together with two plain strings, property and client.
     */
    void reportNetwork(Request request, String property, String client);
}
