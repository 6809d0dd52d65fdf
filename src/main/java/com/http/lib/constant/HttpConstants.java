/*
 * Constants shared by the HTTP library: default cache size and timeout, cache names, request key
 * names, and user-facing error texts in a nested class.
 */
package com.http.lib.constant;

public class HttpConstants {

    /**
     * 缓存大小 30M
     */
    public static final long DEFAULT_CACHE_SIZE = 1024 * 1024 * 30L;
    /**
     * 默认超时时间
     */
    public static final long DEFAULT_TIMEOUT = 5L;

    /**
     * Non-final with no initializer, so it stays null until some code assigns it.
     */
    public static String DEFAULT_CACHE_PATH;

    public static String CACHE_FILE_NAME = "cacheData";

    public static String TAG = "HttpClientUtils";

    public static final String ORIGINAL_DOMAIN="original_domain";

    public static final String DOMAIN_SWITCH_COUNT="domain_switch_count";
    public static final String DOMAIN="domain";
    public static final String SIGN="sign";

    public static final String X_LINES_MAX = "X_LINES_MAX";
    public static final String X_LINES_CUR = "X_LINES_CUR";
    public static final String X_LINES_BACKUP = "X_LINES_BACKUP";

    public static final String X_GAME_REQUEST_ID = "X-Game-Request-Id";
    public static final String TIMESTAMP = "timestamp";


    /**
     * User-facing error texts: one for a network failure, one asking the user to retry later.
     */
    public static class ERROR {
        public static final String NETWORK_ERROR = "请求失败，请检查网络后重试";

        public static final String SERVICE_ERROR = "前方拥堵，请稍后重试";
    }
}
