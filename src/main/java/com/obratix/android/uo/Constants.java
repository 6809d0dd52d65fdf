/*
 * Holds the shared string, int and URL settings for the package, plus two host lists built once
 * when the class loads. stringsToArray turns a String array into a LinkedList without null or
 * empty entries. It builds httpList from the API URL array and deviceUpdateList from the
 * device-update URLs. Later, setHttpList moves hosts from a comma-separated string to the head of
 * httpList under lock, so the first configured host comes first. Public fields that are not final
 * can be reassigned at run time.
 */
package com.obratix.android.uo;

import android.text.TextUtils;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.util.LinkedList;

/**
 * Final String and int fields with constant initializers are compile-time constants that Java
 * copies into the classes using them, so changing one needs those classes rebuilt; non-final
 * fields are read at run time.
 */
public class Constants {

    /**
     * Passed to both PatchProxy.proxy calls below; when a call's result reports isSupported, the
     * method returns that result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String ANITADDICTION_STATUS = "status";
    public static final String RESULT_KEY = "result";
    public static final String HAS_AGREE_PROTOCOL = "has_agree_protocol";
    public static final String IS_NEW_USER = "is_new_user";
    public static final String TRADE_NO = "out_trade_no";
    public static final String BS_TRADE_NO = "bs_out_trade_no";
    public static final String PRIVACY_VERSION = "privacy_version";
    public static final String USER_ACCOUNT_UID = "user_account_uid";
    public static final String PROTOCOL_SWITCH_ACCOUNT = "protocol_switch_account";
    public static final String CLOSE_ACCOUNT_CONFIRM_DIALOG = "CloseAccounConfirmDialogFragment";
    public static final String CLOSE_ACCOUNT_WAITING_DIALOG = "CloseAccountWaitingDialogFragment";
    public static final String CLOSE_ACCOUNT_ENDING_DIALOG = "CloseAccountEndingDialogFragment";
    public static final String CLOSE_ACCOUNT_RECORD_DIALOG = "CloseAccountRecordDialogFragment";

    /* Push 相关常量 */
    public static final int PUSH_ACTION_LOGIN = 1;
    public static final int PUSH_ACTION_LOGOUT = 2;
    public static final int PUSH_ACTION_APPONLINE = 3;

    public static final String SDK_VER = "3.3.9";

    public static String GAME_INFO_URL = "http://game-infoc.gamesdk.example";
    public static final String META_KEY_SERVERID = "BILIGAME_SERVERID";
    public static final String META_KEY_CHANNEL_SERVERID = "BILIGAME_CHANNEL_SERVERID";
    public static final String META_KEY_CHANNEL_APPID = "BILIGAME_CHANNEL_APPID";
    public static final String META_KEY_CHANNEL_APPKEY = "BILIGAME_CHANNEL_APPKEY";
    public static final String META_KEY_CHANNELID = "BILIGAME_CHANNELID";
    public static final String META_KEY_APPID = "BILIGAME_APPID";
    public static final String META_KEY_APPKEY = "BILIGAME_APPKEY";
    public static final String META_ONE_SDK_VERSION = "ONE_SDK_VERSION";

    public static final String META_KEY_CPID = "BILIGAME_CPID";
    public static final String META_KEY_CHANNEL_CPID = "BILIGAME_CHANNEL_CPID";
    public static final String META_KEY_CHANNEL_APPSECRET = "BILIGAME_CHANNEL_APPSECRET";
    public static String CHANNEL_SDK_TYPE = "0";
    //渠道支付比例
    public static final String META_KEY_CHANNEL_PAYMENT_RATIO = "BILIGAME_CHANNEL_PAYMENT_RATIO";
    //是否支持横竖屏
    public static final String META_KEY_ORIENTATION = "BILIGAME_ORIENTATION";
    //控制参数字段，表示渠道SDK版本
    public static final String META_KEY_CHANNEL_VERSION = "BILIGAME_CHANNEL_SDK_VERSION";
    public static final String BILI_HTTP_UA_BILIDROID = "Mozilla/5.0 BiliAuth/0.0.1";
    public static final String BILIBILI_HTTP_UA_GAMESDK = "Mozilla/5.0 UO-SDK-Client";
    /**
     * One String holding a JSON array literal of three package names; it must be parsed before
     * use, and the escaped quotes must stay for it to parse.
     */
    public static String DEFAULT_RELATIVE_APPS = "[\"tv.danmaku.bili\",\"com.bilibili.qing\",\"com.bilibili.comic\"]";

    public static final String META_FIX_LABEL = "FIX_LABEL";

    /**
     * 证书相关
     */
    public static final String META_KEY_LICENSE = "BILIGAME_LICENSE";

    /**
     * Static fields initialise in text order, so both hosts already hold their values when
     * DEVICE_UPDATE__URLS is built; reassigning DEVICE_UPDATE_HOST1 later changes neither that
     * array nor deviceUpdateList, which copied it at class load.
     */
    public static String DEVICE_UPDATE_HOST1 = "http://line1-sdk-app-api.gamesdk.example";
    private static String DEVICE_UPDATE_HOST2 = "http://line3-sdk-app-api.gamesdk.example";
    private static String[] DEVICE_UPDATE__URLS = new String[]{
            DEVICE_UPDATE_HOST1,
            DEVICE_UPDATE_HOST2,
    };

    /**
     * Event values follow page.step.kind, where the first segment equals a PAGE_NAME value below,
     * e.g. init.start.api belongs to page init, while agreement views and clicks end in view or
     * click instead of api.
     */
    public static final String EVENT_INIT_START = "init.start.api";
    public static final String EVENT_INIT_FINISH = "init.finish.api";
    public static final String EVENT_INIT_ACTIVATE = "init.activate.api";
    public static final String EVENT_AGREEMENT_START = "agreement.start.api";
    public static final String EVENT_AGREEMENT_CONFIG = "agreement.config.api";
    public static final String EVENT_AGREEMENT_PAGE_LOAD = "agreement.page_load.api";
    public static final String EVENT_AGREEMENT_PAGE_VIEW = "agreement.page.view";
    public static final String EVENT_AGREEMENT_IGNORE_VIEW = "agreement.ignore.view";
    public static final String EVENT_AGREEMENT_REFRESH_CLICK = "agreement.refresh.click";
    public static final String EVENT_AGREEMENT_ERROR_PAGE_VIEW = "agreement.error_page.view";
    public static final String EVENT_AGREEMENT_REFUSE_CLICK = "agreement.refuse.click";
    public static final String EVENT_AGREEMENT_AGREE_CLICK = "agreement.agree.click";
    public static final String EVENT_AGREEMENT_PROTOCOL_CLICK = "agreement.protocol.click";
    public static final String EVENT_LOGIN_START = "login.start.api";
    public static final String EVENT_LOGIN_FINISH = "login.finish.api";
    public static final String EVENT_PAY_START = "pay.start.api";
    public static final String EVENT_PAY_CREATE_ORDER = "pay.create_order.api";
    public static final String EVENT_PAY_ORDER_RESULT = "pay.create_order_result.api";
    public static final String EVENT_PAY_PAY_RESULT = "pay.pay_result.api";

    public static final String PAGE_NAME_INIT = "init";
    public static final String PAGE_NAME_AGREEMENT = "agreement";
    public static final String PAGE_NAME_LOGIN = "login";
    public static final String PAGE_NAME_PAY = "pay";

    public static final String BILIBILI_STATIC_GAMESDK_URL = "https://static.gamesdk.example";
    public static String TENCENT_CONFIG_YSDK = "";
    public static String TENCENT_ANTIADDICT_CONTENT_BEFORE18 = "【健康系统】非常遗憾，由于您的账号实名信息未满18周岁，根据《非匿名指令》分级要求，将无法注册游戏。请参考官方公告信息。";
    public static final String TENCENT_CALLBACK_USAGE = "yybSplashCallback";


    public static final String UO_LIFECYCLE_CALLBACK_ONCREATE = "uoOnCreate";
    public static final String UO_LIFECYCLE_CALLBACK_ONSTART = "uoOnStart";
    public static final String UO_LIFECYCLE_CALLBACK_ONRESUME = "uoOnResume";
    public static final String UO_LIFECYCLE_CALLBACK_ONPAUSE = "uoOnPause";
    public static final String UO_LIFECYCLE_CALLBACK_ONSTOP = "uoOnStop";
    public static final String UO_LIFECYCLE_CALLBACK_ONRESTART = "uoOnRestart";
    public static final String UO_LIFECYCLE_CALLBACK_ONDESTROY = "uoOnDestroy";
    public static final String UO_LIFECYCLE_CALLBACK_ONSAVEINSTANCESTATE = "uoOnSaveInstanceState";
    public static final String UO_LIFECYCLE_CALLBACK_ONCONFIGURATIONCHANGED = "uoOnConfigurationChanged";
    public static final String UO_LIFECYCLE_CALLBACK_ONACTIVITYRESULT = "uoOnActivityResult";
    public static final String UO_LIFECYCLE_CALLBACK_ONNEWINTENT = "uoOnNewIntent";
    public static final String UO_LIFECYCLE_CALLBACK_ONREQUESTPERMISSIONSRESULT = "uoOnRequestPermissionsResult";

    public static final String[] BILIBILI_UO_GAMESDK_API_URLS = new String[]{
            "https://uosdk.gamesdk.example",
            "https://l1-uosdk-api.gamesdk.example",
    };
    /**
     * Both lists are built at class load in array order; every source entry is non-empty, so each
     * list starts with two hosts and neither is null.
     */
    public static LinkedList<String> httpList = stringsToArray(BILIBILI_UO_GAMESDK_API_URLS);
    public static LinkedList<String> deviceUpdateList = stringsToArray(DEVICE_UPDATE__URLS);
    /**
     * These repeat the first two array entries as separate literals, so editing one changes
     * neither the other nor httpList.
     */
    public static final String BILIBILI_UO_GAMESDK_API_URL_1 = "https://uosdk.gamesdk.example";
    public static final String BILIBILI_UO_GAMESDK_API_URL_2 = "https://l1-uosdk-api.gamesdk.example";
    public static final String BILIBILI_UO_GAMESDK_API_URL = "http://10.23.84.53:8080";

    public static boolean obtainOwnedPurchases = true;

    /**
     * Returns null for a null or zero-length array, but an empty list when every element is null
     * or empty, so callers must handle both; otherwise non-empty elements are copied in order,
     * e.g. {"a", "", null, "b"} gives [a, b].
     */
    public static LinkedList<String> stringsToArray(String[] types) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{types}, null, changeQuickRedirect, true, 2088, new Class[]{String[].class}, LinkedList.class);
        if (result.isSupported) {
            return (LinkedList) result.result;
        } else if (types != null && types.length > 0) {
            LinkedList<String> linkedList = new LinkedList<String>();
            int i = 0;
            while (i < types.length) {
                if (types[i] != null && types[i].length() > 0) {
                    linkedList.add(types[i]);
                }
                i++;
            }
            return linkedList;
        } else {
            return null;
        }
    }


    /**
     * Held once per moved host, not across the whole loop, so another thread taking this lock can
     * see httpList partly reordered.
     */
    static final Object lock = new Object();

    /**
     * Splits on commas without trimming, so "a, b" yields the host " b" with its leading space;
     * null, "" or a string of only commas leaves httpList unchanged.
     */
    public static void setHttpList(String arrayStr) {
        if (PatchProxy.proxy(new Object[]{arrayStr}, null, changeQuickRedirect, true, 2095, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        } else if (arrayStr != null) {
            LinkedList<String> settingList = stringsToArray(arrayStr.split(","));
            if (settingList != null && settingList.size() > 0) {
                // walk backwards so the first configured host ends up at the head
                for (int i = settingList.size() - 1; i >= 0; i--) {
                    String item = settingList.get(i);
                    if (!TextUtils.isEmpty(item)) {
                        synchronized (lock) {
                            // Removing an existing copy first stops a host from appearing twice;
                            // e.g. [X, Y] with "Y,Z" becomes [Z, X, Y] after Z, then [Y, Z, X]
                            // after Y.
                            if (httpList.contains(item)) {
                                httpList.remove(item);
                            }
                            httpList.add(0, item);
                        }
                    }
                }
            }
        }
    }

    /**
     * The host ends with a slash and FEATURE_FLAGS_PATHS starts without one, so joining the two
     * strings gives exactly one slash between them.
     */
    public static final String FEATURE_FLAGS_HOST = "https://api.gamesdk.example/";
    public static final String FEATURE_FLAGS_PATHS = "sdk-hot-deploy/featureFlag/client/config";
}
