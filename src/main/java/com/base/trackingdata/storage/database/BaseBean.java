/*
 * Holds one tracking log record as a plain data object passed through event messages for local
 * writing and reporting. Its fields are public, and most also have a getter and setter reading the
 * same field, so direct access and accessor access always agree. Unset numbers start at zero,
 * strings at null, the upload flag and is_focus at false, and isWrite at "write".
 */
package com.base.trackingdata.storage.database;

public class BaseBean {
    /**
     * 日志类型
     */
    public String logType;
    /**
     * dbid
     */
    public int logid;
    /**
     * 过滤的日志ID，唯一标识
     */
    public String eventId;
    /**
     * 具体指后台的trace_id
     */
    public String trace_id;
    /**
     * 日志级别
     */
    public String logLevel;
    /**
     * 上游定义具体日志
     */
    public String trackDetail;
    /**
     * 页面节点
     */
    public String pageName;
    /**
     * 用户ID
     */
    public String user_id;
    /**
     * 游戏ID
     */
    public String game_id;
    /**
     * 服务器ID
     */
    public String server_id;
    /**
     * log时间
     */
    public long logTime;
    /**
     * Read and written through isIs_focus and setIs_focus.
     */
    public boolean is_focus = false;
    /**
     * 上传与否
     */
    public boolean Uploaded = false;
    /**
     * 写入标识
     */
    public String isWrite = "write";
    /**
     * 埋点跟踪的序号
     */
    public int trackSn;
    /**
     * Public field with a plain getter and setter.
     */
    public String app_id;
    public String deviceInfo;
    /**
     * 埋点机型上报信息
     */
    public String model_name;
    /**
     * SDK版本的上报信息
     */
    public String sdk_ver;

    /**
     * Reads the capitalized Uploaded field; this pair is the accessor route to it.
     */
    public boolean isUploaded() {
        return Uploaded;
    }

    public void setUploaded(boolean isUploaded) {
        this.Uploaded = isUploaded;
    }

    /**
     * Returns the same string field; a new record reads "write" until set.
     */
    public String getIsWrite() { return isWrite; }

    public void setIsWrite(String isWrite) { this.isWrite = isWrite; }

    /**
     * Accessor names keep the field's underscore form, so is_focus gives isIs_focus.
     */
    public boolean isIs_focus() {
        return is_focus;
    }

    public void setIs_focus(boolean is_focus) {
        this.is_focus = is_focus;
    }

    public int getTrackSn() {
        return trackSn;
    }

    public void setTrackSn(int trackSn) {
        this.trackSn = trackSn;
    }

    public String getModel_name() {
        return model_name;
    }

    public void setModel_name(String model_name) {
        this.model_name = model_name;
    }

    public String getServer_id() {
        return server_id;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public String getGame_id() {
        return game_id;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public String getSdk_ver() {
        return sdk_ver;
    }

    public void setSdk_ver(String sdk_ver) {
        this.sdk_ver = sdk_ver;
    }

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getDeviceInfo() {
        return deviceInfo;
    }

    /**
     * Plain accessor for trace_id; null until set.
     */
    public String getTrace_id() {
        return trace_id;
    }

    public void setTrace_id(String trace_id) {
        this.trace_id = trace_id;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public String getLogLevel() {
        return logLevel;
    }

    public void setLogLevel(String logLevel) {
        this.logLevel = logLevel;
    }

    /**
     * Stays 0 until a caller sets it.
     */
    public int getLogid() {
        return logid;
    }

    public void setLogid(int logid) {
        this.logid = logid;
    }

    public String getTrackDetail() {
        return trackDetail;
    }

    public void setTrackDetail(String trackDetail) {
        this.trackDetail = trackDetail;
    }

    /**
     * Stored as a long; 0 until set.
     */
    public long getLogTime() {
        return logTime;
    }

    public void setLogTime(long logTime) {
        this.logTime = logTime;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    /**
     * Null until set, like the other string fields.
     */
    public String getLogType() {
        return logType;
    }

    public void setLogType(String logType) {
        this.logType = logType;
    }
}
