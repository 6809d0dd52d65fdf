package com.base.trackingdata.config;

import java.io.Serializable;

/**
 * Serializable holder of tracking settings, each kept as a string. The field initializers equal
 * the values TrackConfigHelper.defaultConfig sets, so a new instance already holds the defaults.
 * Accessors use snake_case names, while the fields and the JSON keys TrackConfigHelper reads and
 * writes use camelCase.
 */
public class TrackConfig implements Serializable {
    /**
     * Stored as text; nothing in this class converts it to a boolean.
     */
    private String logEnable = "true";
    /*
     * 仅在wifi下上传数据
     */
    private String wifiOnly = "false";
    /*
     * 上传间隔
     */
    private String interval = "10";
    /*
    最大时间间隔
     */
    private String maxinterval = "300";
    /*
     * 批量获取数据条数
     */
    private String batchCount = "40";
    /*
     * 日志保留期限
     */
    private String logStale = "10000";
    /*
     * 日志上传级别
     */
    private String logLevel = "1";
    /*
     * 单次上传极限
     */
    private String cacheThreshold = "20";
    /*
     *上传数据的倍率
     */
    private String localFactor = "2";
    /*
     *本地存储的上限记录条数
     */
    private String localMaxCount = "300000";

    /**
     * Getter and setter names differ from the field and its JSON key ("logEnable"), so
     * TrackConfigHelper maps each key to its accessor explicitly; renaming either side needs both
     * helper methods updated.
     */
    public String getLog_enable() {
        return logEnable;
    }

    public void setLog_enable(String logEnable) {
        this.logEnable = logEnable;
    }

    public String getWifi_only() {
        return wifiOnly;
    }

    public void setWifi_only(String wifiOnly) {
        this.wifiOnly = wifiOnly;
    }

    public String getInterval() {
        return interval;
    }

    public void setInterval(String interval) {
        this.interval = interval;
    }

    public String getMaxinterval() {
        return maxinterval;
    }

    public void setMaxinterval(String maxinterval) {
        this.maxinterval = maxinterval;
    }

    public String getBatch_count() {
        return batchCount;
    }

    public void setBatch_count(String batchCount) {
        this.batchCount = batchCount;
    }

    public String getLog_stale() {
        return logStale;
    }

    public void setLog_stale(String logStale) {
        this.logStale = logStale;
    }

    public String getLog_level() {
        return logLevel;
    }

    public void setLog_level(String logLevel) {
        this.logLevel = logLevel;
    }

    public String getCache_threshold() {
        return cacheThreshold;
    }

    public void setCache_threshold(String cacheThreshold) {
        this.cacheThreshold = cacheThreshold;
    }

    public String getLocal_factor() {
        return localFactor;
    }

    public void setLocal_factor(String localFactor) {
        this.localFactor = localFactor;
    }

    /**
     * The default "300000" matches the local storage limit that defaultConfig sets.
     */
    public String getLocal_max_count() {
        return localMaxCount;
    }

    public void setLocal_max_count(String localMaxCount) {
        this.localMaxCount = localMaxCount;
    }
}
