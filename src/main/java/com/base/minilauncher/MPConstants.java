/*
 * Holds the string keys and fixed values shared by the launcher: tracker event ids and extension
 * keys, user-facing messages, form parameter names, JSON response field names and callback result
 * codes.
 */
package com.base.minilauncher;

public class MPConstants {

    public static final String CHARSET = "UTF-8";

    /* 页面名 */
    public static final String PAGE_NAME = "mini_program";
    /* EVENT_ID */
    public static final String EVENT_ID_LAUNCH = "launch_mini_program"; // 调起小程序
    public static final String EVENT_ID_CONFIG = "get_mini_program_config"; // 获取小程序配置
    public static final String EVENT_ID_SUCCESS = "launch_mini_program_success"; // 调起小程序成功
    public static final String EVENT_ID_FAILED = "launch_mini_program_failed"; // 调起小程序失败
    /* 错误信息 */
    public static final String MESSAGE_REGISTER_FAILED = "APP_ID注册到微信失败";

    /**
     * Shown as a toast when neither a remote nor a cached app id exists, or when WeChat rejects
     * the launch request.
     */
    public static final String MESSAGE_NET_ERROR = "跳转失败，请稍后重试";

    /**
     * Used both as the toast text and as a tracker event name when WeChat is not installed.
     */
    public static final String MESSAGE_WITHOUT_WECHAT_APP = "当前设备暂未安装微信";

    /* EXTENSIONS_KEY */
    public static final String EXTENSIONS_KEY_MESSAGE = "message";
    /**
     * Extension keys attach result, message and ids to tracker events.
     */
    public static final String EXTENSIONS_KEY_RESULT = "result";

    public static final String EXTENSIONS_KEY_APP_ID = "mp_app_id";

    public static final String EXTENSIONS_KEY_WECHAT_APP_ID = "wechat_app_id";

    public static final String EXTENSIONS_KEY_PATH = "path";

    /**
     * Callback result codes, the reverse of RESPONSE_CODE_SUCCESS, where the server uses "0" for
     * success.
     */
    public static final String RESULT_SUCCESS = "1";
    public static final String RESULT_ERROR = "0";

    /* 请求参数 */
    public static final String REQUEST_PARAM_GAME_ID = "game_id";
    public static final String REQUEST_PARAM_CHANNEL_ID = "channel_id";
    public static final String REQUEST_PARAM_APP_ID = "app_id";
    public static final String REQUEST_PARAM_CP_ID = "cp_id";
    public static final String REQUEST_PARAM_SDK_TYPE_ID = "sdk_type_id";
    public static final String REQUEST_PARAM_SDK_VERSION = "sdk_version";
    public static final String REQUEST_PARAM_PARAM_TYPE = "param_type";
    public static final String REQUEST_PARAM_REQUEST_ID = "request_id";
    public static final String REQUEST_PARAM_TIMESTAMP = "timestamp";

    /**
     * Appended to each form-encoded request by MPParamsSignInterceptors.
     */
    public static final String REQUEST_PARAM_SIGN = "sign";

    /* response */
    public static final String RESPONSE_CODE = "code";
    public static final String RESPONSE_CODE_SUCCESS = "0";
    public static final String RESPONSE_DATA = "data";
    public static final String RESPONSE_APP_ID = "app_id";
    public static final String RESPONSE_REQUEST_ID = "request_id";
    /**
     * Prefix joined directly to the response request_id to build an error message.
     */
    public static final String RESPONSE_ERROR = "获取微信APP_ID失败";
    public static final String RESPONSE_MESSAGE = "message";

    /**
     * sdk 类型
     */
    public static final String SDK_TYPE = "1";

    /**
     * 固定参数
     */
    public static final String PARAM_TYPE = "wechat_mini_app";

    public static final String REQUEST_PATH = "/api/config/third_party_param";




}
