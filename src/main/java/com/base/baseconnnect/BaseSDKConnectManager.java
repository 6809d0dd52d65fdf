/*
 * A single shared instance passes page events to Track. reportCustomEvent copies the page's map
 * into a string map and forwards every other argument unchanged.
 */
package com.base.baseconnnect;

import com.base.trackingdata.Track;

import java.util.HashMap;
import java.util.Map;

/**
 * 基础库与 SDK 的连接：把页面上报的事件交给埋点
 */
public class BaseSDKConnectManager {

    private static final BaseSDKConnectManager INSTANCE = new BaseSDKConnectManager();

    public static BaseSDKConnectManager getInstance() {
        return INSTANCE;
    }

    /**
     * 自定义事件上报。Track 把这三个名字依次记为 page_name、event_id、model_name，与其他调用方相同
     *
     * @param extra 页面传入的 json 对象，值（数字、布尔等）按字符串上报
     */
    public void reportCustomEvent(boolean force, String pageName, String eventId, String modelName, String logLevel, Map<?, ?> extra) {
        // Keys and values go through String.valueOf, so a null becomes the text "null". Keys with
        // the same text collapse to whichever is seen last; for example, 1 and "1" both become
        // "1".
        Map<String, String> data = new HashMap<>();
        if (extra != null) {
            for (Map.Entry<?, ?> entry : extra.entrySet()) {
                data.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
            }
        }
        Track.getInstance().reportCustomEvent(force, pageName, eventId, modelName, logLevel, data);
    }
}
