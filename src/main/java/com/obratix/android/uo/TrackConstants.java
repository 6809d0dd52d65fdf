/*
 * Holds only string constants: event and page names grouped by flow (init, login, pay, close
 * account, protocol, heart beat, cloud storage, push), protocol status words, and one JSON
 * configuration literal. There is no logic. Each value matters only as the exact text that other
 * code sends or compares, so renaming a field is harmless but editing a value changes what is
 * matched.
 */
package com.obratix.android.uo;

import com.base.autopathbase.ChangeQuickRedirect;

public class TrackConstants {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String EVENT_INITSTART = "initStart";
    public static final String EVENT_INITSUCCESS = "initSuccess";
    public static final String EVENT_INITFAIL = "initFail";
    public static final String EVENT_AUTOLOGIN = "autoLogin";
    /**
     * These three page names have the same values as Constants.PAGE_NAME_INIT, PAGE_NAME_LOGIN and
     * PAGE_NAME_PAY, but they are separate literals, so changing one class does not change the
     * other.
     */
    public static final String PAGE_NAME_INIT = "init";
    public static final String PAGE_NAME_LOGIN = "login";
    public static final String PAGE_NAME_USER_ACTION = "userAction";
    public static final String EVENT_LOGINSTART = "loginStart";
    public static final String EVENT_LOGINSUCCESS = "loginSuccess";
    public static final String EVENT_LOGINFAIL = "loginFail";
    public static final String KEY_TRACK_CONFIG = "trackConfig";
    /**
     * A JSON object written as one string. Its baseCmptConfigNew object holds trackData,
     * fingerprint "0" and heartbeats "1". trackData holds logState "1", androidPercent and
     * iosPersent as numbers 100, and a strategy array with one object whose type and value are
     * each seven comma-separated fields. The newlines and tabs are only whitespace to a JSON
     * parser. A reader must fetch logState as a string but the percents as numbers, and keys must
     * keep their exact spelling, iosPersent included, since JSON lookups match keys by text.
     */
    public static final String TRACK_CONFIG = "{\n" +
                    "\t\"baseCmptConfigNew\": {\n" +
                    "\t\t\"trackData\": {\n" +
                    "\t\t\t\"logState\": \"1\",\n" +
                    "\t\t\t\"androidPercent\": 100,\n" +
                    "\t\t\t\"iosPersent\": 100,\n" +
                    "\t\t\t\"strategy\": [{\n" +
                    "\t\t\t\t\"type\": \"0,24,0,0,0,0,0\",\n" +
                    "\t\t\t\t\"value\": \"0,3,0,4.4.1,0,0,0\"\n" +
                    "\t\t\t}]\n" +
                    "\t\t},\n" +
                    "\t\t\"fingerprint\": \"0\",\n" +
                    "\t\t\"heartbeats\": \"1\"\n" +
                    "\t}\n" +
                    "}";
    public static final String EVENT_PAYSTART = "payStart";
    public static final String EVENT_PAYFAIL = "payFail";
    public static final String EVENT_PAYSUCCESS = "paySuccess";
    public static final String EVENT_BINDSESSION = "bindSession";
    public static final String PAGE_NAME_PAY = "pay";
    public static final String EVENT_LOGOUT = "logout";
    public static final String EVENT_NOTIFY_ZONE = "notifyZone";
    public static final String EVENT_CREATEORDER = "createOrder";
    public static final String EVENT_CREATEORDERFAIL = "createOrderFail";
    public static final String EVENT_CREATEORDERSUCCESS = "createOrderSuccess";
    public static final String EVENT_SINGLEPAYSTART = "singlePayStart";
    public static final String EVENT_SINGLEPAYFAIL = "singlePayFail";
    public static final String EVENT_SINGLEPAYSUCCESS = "singlePaySuccess";
    public static final String EVENT_CHECKUPDATE = "checkUpdate";
    public static final String EVENT_CHECKUPDATESUCCESS = "checkUpdateSuccess";
    public static final String EVENT_CHECKUPDATEFAIL = "checkUpdateFail";
    /**
     * A String "1", not a number, so it must be compared with equals rather than ==.
     */
    public static final String PRO_ID = "1";
    public static final String PAGE_NAME_CLOSE_ACCOUNT = "closeAccount";
    public static final String EVENT_CLOSE_ACCOUNT_START = "closeAccountStart";
    public static final String EVENT_CLOSE_ACCOUNT_APPLY = "closeAccountApply";
    public static final String EVENT_CLOSE_ACCOUNT_APPLY_SUCC ="closeAccountApplySucc";
    /**
     * The value reads closeAccountApplyEnd, with Apply in it unlike the field name, so searches
     * for the sent text should use the value.
     */
    public static final String EVENT_CLOSE_ACCOUNT_END = "closeAccountApplyEnd";
    public static final String EVENT_CLOSE_ACCOUNT_DESC ="closeAccountDesc";
    public static final String EVENT_CLOSE_ACCOUNT_SHOW_PROTOCAL = "closeAccountShowProtocal";
    public static final String PAGE_NAME_PROTOCOL = "protocol";
    //弹窗未显示
    public static final String PROTOCOL_STATUS_NOTSHOW = "notShow";
    public static final String PROTOCOL_STATUS_SKIP = "skip";
    //弹窗成功同意
    public static final String PROTOCOL_STATUS_AGREE = "agree";
    //弹窗显示过程中抛异常
    public static final String PROTOCOL_STATUS_ERROR = "error";

    /**
     * Each _7289 event is its own string, distinct from the unsuffixed one, so the two can be
     * reported and counted apart.
     */
    public static final String EVENT_HEART_BEAT_INIT = "heartBeatInit";
    public static final String EVENT_HEART_BEAT_INIT_7289 = "heartBeatInit_7289";
    public static final String EVENT_HEART_BEAT_START = "heartBeatStart";
    public static final String EVENT_HEART_BEAT_START_7289 = "heartBeatStart_7289";
    public static final String PAGE_NAME_HEART_BEAT = "heartBeat";

    public static final String EVENT_CLOSE_ACCOUNT_TITLEBACK = "closeAccountTitleBack";

    public static final String EVENT_AUTO_LOGIN_INTERCEPT_1 = "autoLoginIntercept_1";
    public static final String EVENT_AUTO_LOGIN_INTERCEPT_2 = "autoLoginIntercept_2";


    /**
     * Field and value names diverge here: EVENT_INIT_SHOW_USER_PRIVACY holds showUserProtocol, so
     * match on values when reading reported data.
     */
    public static final String EVENT_INIT_SHOW_PRIVACY_PROTOCOL = "showPrivacyProtocol";
    public static final String EVENT_INIT_SHOW_USER_PRIVACY = "showUserProtocol";

    /**
     * Most values here keep the protocal spelling, while showProtocol and alreadyShowProtocol use
     * protocol; the text must stay as written for event names to keep matching.
     */
    public static final String EVENT_PRIVACY_PROTOCAL_SHOW = "showProtocol";
    public static final String EVENT_PRIVACY_PROTOCAL_UPDATE = "protocalUpdate";
    public static final String EVENT_PRIVACY_PROTOCAL_SERVER_ERROR = "protocalServerError";
    public static final String EVENT_PRIVACY_PROTOCAL_NO_NETWORK= "protocalNoNetwork";
    public static final String EVENT_PRIVACY_PROTOCAL_ALREADY_SHOW= "alreadyShowProtocol";
    public static final String EVENT_PRIVACY_PROTOCAL_CLIENT_ERROR = "protocalClientError";
    public static final String EVENT_PRIVACY_PROTOCAL_RETRY_1 = "protocalRetry1";
    public static final String EVENT_PRIVACY_PROTOCAL_SKIP_AFTER_RETRY = "protocalSkipAfterRetry";
    public static final String EVENT_PRIVACY_PROTOCAL_CATCH_FRAGMENT_ERROR = "protocalCatchFragmentError";


    public static final String PAGE_NAME_UPDATE = "update";


    /**
     * Cloud storage values are cloudStorage plus a step; fetch info, upload, delete and download
     * each have Start, Succ and Fail variants, while Init, Open, Register and Reset have no
     * outcome variant.
     */
    public static final String PAGE_NAME_CLOUD_STORAGE = "cloudStorage";
    public static final String EVENT_CLOUD_STORAGE_INIT = "cloudStorageInit";
    public static final String EVENT_CLOUD_STORAGE_OPEN = "cloudStorageOpen";
    public static final String EVENT_CLOUD_STORAGE_FETCH_INFO_START = "cloudStorageFetchInfoStart";
    public static final String EVENT_CLOUD_STORAGE_FETCH_INFO_SUCC = "cloudStorageFetchInfoSucc";
    public static final String EVENT_CLOUD_STORAGE_FETCH_INFO_FAIL = "cloudStorageFetchInfoFail";
    public static final String EVENT_CLOUD_STORAGE_REGISTER = "cloudStorageRegister";
    public static final String EVENT_CLOUD_STORAGE_RESET = "cloudStorageReset";
    public static final String EVENT_CLOUD_STORAGE_UPLOAD_ARCHIVE_FAIL = "cloudStorageUploadArchiveFail";
    public static final String EVENT_CLOUD_STORAGE_DELETE_ARCHIVE_START = "cloudStorageDeleteArchiveStart";
    public static final String EVENT_CLOUD_STORAGE_DELETE_ARCHIVE_FAIL = "cloudStorageDeleteArchiveFail";
    public static final String EVENT_CLOUD_STORAGE_DELETE_ARCHIVE_SUCC = "cloudStorageDeleteArchiveSucc";
    public static final String EVENT_CLOUD_STORAGE_DOWNLOAD_ARCHIVE_START = "cloudStorageDownloadArchiveStart";
    public static final String EVENT_CLOUD_STORAGE_DOWNLOAD_ARCHIVE_FAIL = "cloudStorageDownloadArchiveFail";
    public static final String EVENT_CLOUD_STORAGE_DOWNLOAD_ARCHIVE_SUCC = "cloudStorageDownloadArchiveSucc";
    public static final String EVENT_CLOUD_STORAGE_UPLOAD_ARCHIVE_SUCC = "cloudStorageUploadArchiveSucc";
    public static final String EVENT_CLOUD_STORAGE_UPLOAD_ARCHIVE_START = "cloudStorageUploadArchiveStart";

    public static final String EVENT_PUSH_START_1 = "startPush1";
    public static final String EVENT_PUSH_START_2 = "startPush2";
    public static final String EVENT_PUSH_START_3 = "startPush3";
    public static final String EVENT_PUSH_START_4 = "startPush4";
    public static final String PAGE_NAME_CHANNEL_IMPL = "channelImpl";
    public static final String PAGE_NAME_PUSH = "push";
    public static final String EVENT_CREATE_ROLE = "createRole";
    /**
     * The value obtainOwnedPurchases is the same text as the Constants.obtainOwnedPurchases flag
     * name, but it is an unrelated event string.
     */
    public static final String EVENT_HONOR_OBTAIN_OWNED_PURCHASES = "obtainOwnedPurchases";
    public static final String EVENT_PUSH_NOTIFICATION_DIALOG_SHOW = "pushNotificationShow";
    public static final String EVENT_PUSH_NOTIFICATION_DIALOG_SETTING = "pushNotificationSetting";
    public static final String EVENT_PUSH_NOTIFICATION_DIALOG_CLOSE = "pushNotificationClose";

}
