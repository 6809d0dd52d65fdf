/*
 * Default settings stored as strings that callers parse to numbers, plus identifiers used when
 * reporting events.
 */
package com.base.trackingdata.constants;

public class TrackConstants {

    /**
     * APPID and the topic fields are not final, so any code may reassign them at run time.
     */
    public static String APPID = "L-EVENT-TRACING-SDK";
    /**
     * 对外表示的sdk版本号
     */
    public static final String TRACK_VERSION = "2.3.1";

    public static final  String REPORT_PATH = "/collector/api/report";

    public static final String LOGLEVEL = "1";

    public static final String LOGENABLE = "true";

    public static final String WIFIONLY = "false";

    /**
     * Seconds; TrackActions parses this for its starting timer period and multiplies by 1000 for
     * the timer.
     */
    public static final String INTERVAL = "10";

    /**
     * Upper bound in seconds for the failure backoff in TrackActions.
     */
    public static final String MAXNTERVAL = "300";

    public static final String BACHCOUNT = "40";
    /**
     * 缓存阈值
     */
    public static final String CACHTHRESHOLD = "20";

    /**
     * 本地日志保存多个时间
     */
    public static final String LOGSTALE = "10000";

    public static final String TRACK_CONFIG = "TRACK_CONFIG";
    /**
     * 缓存日志个数
     */
    public static final String LOGCOUNT = "300000";

    public static final String TRACKID="TRACKID";

    public static final String LOGINID="LOGINID";
    /**
     * 本地数据和缓存数据容量的换算因子
     */
    public static final String LOCALFACTOR ="2";
    public static final String MAXREPORTCOUNT ="1000";

    public static String TOPICID = "EVENT-LOG-TOPIC";

    public static String TOPIC_ID_PROBE_NETWORK = "EVENT-LOG-TOPIC-NETWORK";

    public static String PROBE_NETWORK_EVENT_ID = "probe_network";
}
