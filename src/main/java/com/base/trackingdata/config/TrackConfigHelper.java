/*
 * Converts tracking settings between JSON text and TrackConfig and supplies defaults. toJsonConfig
 * parses a stored string. getLocalConfig prefers the in-memory Track.getTrackConfig and parses
 * RemoteSDKConfig.get only when that is null. updateLocalConfig serializes a config back through
 * RemoteSDKConfig.commit. updateLocalConfig writes the same ten camelCase keys that toJsonConfig
 * reads, so a committed config parses back into the same values.
 */
package com.base.trackingdata.config;

import android.text.TextUtils;

import com.base.trackingdata.Track;
import com.base.trackingdata.storage.presistent.RemoteSDKConfig;

import org.json.JSONObject;

public class TrackConfigHelper {

    //json字符串转为bean
    public static TrackConfig toJsonConfig(String config) {
        try {
            // Only a null or empty string yields the defaults here.
            if (TextUtils.isEmpty(config)) {
                return defaultConfig();
            } else {
                // org.json optString returns an empty string for a missing key, so
                // {"batchCount":"50"} gives batchCount "50" and every other field "" rather than
                // its default.
                JSONObject jsonObject = new JSONObject(config);
                TrackConfig trackConfig = new TrackConfig();
                trackConfig.setBatch_count(jsonObject.optString("batchCount"));
                trackConfig.setCache_threshold(jsonObject.optString("cacheThreshold"));
                trackConfig.setInterval(jsonObject.optString("interval"));
                trackConfig.setLocal_factor(jsonObject.optString("localFactor"));
                trackConfig.setLog_enable(jsonObject.optString("logEnable"));
                trackConfig.setLog_stale(jsonObject.optString("logStale"));
                trackConfig.setLocal_max_count(jsonObject.optString("localMaxCount"));
                trackConfig.setWifi_only(jsonObject.optString("wifiOnly"));
                trackConfig.setLog_level(jsonObject.optString("logLevel"));
                trackConfig.setMaxinterval(jsonObject.optString("maxinterval"));
                return trackConfig;
            }
        } catch (Exception e) {
            // Malformed JSON that makes the JSONObject constructor throw falls back to the full
            // default set.
            return defaultConfig();
        }
    }

    //获取云配返回的最终参数
    public static TrackConfig getRemoteTrackConfig(TrackConfig remote_config) {
        // A null remote config is replaced by defaults; a non-null one is returned unchanged, even
        // if its fields are empty.
        if (remote_config == null) {
            return defaultConfig();
        } else {
            return remote_config;
        }
    }

    //获取本地的配置文件
    public static TrackConfig getLocalConfig(RemoteSDKConfig remoteSDKConfig) {
        try {
            // The in-memory config wins whenever present, so the stored string is parsed only
            // before Track holds a config.
            if (Track.getTrackConfig() == null) {
                return toJsonConfig(remoteSDKConfig.get());
            } else {
                return Track.getTrackConfig();
            }
        } catch (Exception e) {
            // toJsonConfig catches its own errors, so reaching here means reading the store
            // failed, for example on a null remoteSDKConfig. The result is whatever
            // Track.getTrackConfig() returns now, with no default substituted.
            return Track.getTrackConfig();
        }
    }

    public static void updateLocalConfig(TrackConfig mNewJsonData, RemoteSDKConfig remoteSDKConfig) {
        // Without a store, or with a null config, nothing is written and the caller gets no
        // signal.
        if (remoteSDKConfig == null) {
            return;
        }
        if (mNewJsonData != null) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("logEnable", mNewJsonData.getLog_enable());
                jsonObject.put("wifiOnly", mNewJsonData.getWifi_only());
                jsonObject.put("interval", mNewJsonData.getInterval());
                jsonObject.put("maxinterval", mNewJsonData.getMaxinterval());
                jsonObject.put("batchCount", mNewJsonData.getBatch_count());
                jsonObject.put("logStale", mNewJsonData.getLog_stale());
                jsonObject.put("logLevel", mNewJsonData.getLog_level());
                jsonObject.put("cacheThreshold", mNewJsonData.getCache_threshold());
                jsonObject.put("localFactor", mNewJsonData.getLocal_factor());
                jsonObject.put("localMaxCount", mNewJsonData.getLocal_max_count());
                // Any exception from building the JSON or committing is swallowed, leaving the
                // previous stored value in place.
                remoteSDKConfig.commit(jsonObject.toString());
            } catch (Exception e) {

            }
        }
    }

    //默认的配置文件
    private static TrackConfig defaultConfig() {
        // These values match the TrackConfig field initializers; change both together to keep
        // defaults consistent.
        TrackConfig trackConfig = new TrackConfig();
        trackConfig.setBatch_count("40");
        trackConfig.setCache_threshold("20");
        trackConfig.setInterval("10");
        trackConfig.setLocal_factor("2");
        trackConfig.setLog_enable("true");
        trackConfig.setLog_stale("10000");
        trackConfig.setLog_level("1");
        trackConfig.setMaxinterval("300");
        trackConfig.setWifi_only("false");
        //默认本地存储300000条日志
        trackConfig.setLocal_max_count("300000");
        return trackConfig;
    }
}
