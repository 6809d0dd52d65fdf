/*
 * Entry point of the tracking SDK. It is a lazily created singleton that keeps the reporting
 * switches, identity values and endpoints in static fields and turns each report call into a
 * TrackModel. A full init loads the persisted config and creates the TrackActions dispatcher. It
 * then replays events buffered before init and starts an asynchronous remote config fetch, which
 * replaces the in-memory and persisted settings. Most report methods funnel through the toTrack
 * overloads, which hand models to TrackActions after init and buffer them in a static list before
 * it. The callback custom event and legacy paths send straight to ReportTrackInfo without those
 * checks.
 */
package com.base.trackingdata;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.base.trackingdata.api.TrackApi;
import com.base.trackingdata.common.TrackBaseInfoDelegate;
import com.base.trackingdata.config.TrackConfig;
import com.base.trackingdata.config.TrackConfigHelper;
import com.base.trackingdata.constants.GlobeContext;
import com.base.trackingdata.constants.LogLevel;
import com.base.trackingdata.constants.TrackConstants;
import com.base.trackingdata.constants.TrackType;
import com.base.trackingdata.dispather.BaseAPI;
import com.base.trackingdata.dispather.TrackActions;
import com.base.trackingdata.http.HttpClientUtils;
import com.base.trackingdata.http.StringCallback;
import com.base.trackingdata.model.TrackModel;
import com.base.trackingdata.mq.EventMessage;
import com.base.trackingdata.mq.EventMessageLooper;
import com.base.trackingdata.mq.EventMessageQueue;
import com.base.trackingdata.report.ReportTrackInfo;
import com.base.trackingdata.storage.database.BaseBean;
import com.base.trackingdata.storage.database.DbDataHelper;
import com.base.trackingdata.storage.presistent.RemoteSDKConfig;
import com.base.trackingdata.storage.presistent.config.PersistentLoader;
import com.base.trackingdata.utils.NetworkUtils;
import com.base.trackingdata.utils.TestPrintCallback;
import com.base.trackingdata.utils.TrackId;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * 统计
 */
public class Track implements BaseAPI {
    private Object object;
    /**
     * Set by init(Application, String); when true, the full init skips loading the persisted
     * config, HTTP client and global context a second time.
     */
    private boolean contentProviderInitFlag;
    /**
     * Defaults to true so that events reported before init are buffered in cacheTrack rather than
     * dropped; the full init overwrites it with the delegate's enableReport value.
     */
    private static boolean isOpenLocal = true; //是否上报本地
    /**
     * Read by resetSwitchState, which enqueues an EventMessage with code 2 when it is true.
     */
    public static boolean isOpenRemote;//是否上报远端
    public static boolean isEncrypt;//是否上报加密
    /**
     * Set only at the end of a full init that got past the isOpenLocal check; until then toTrack
     * buffers events and a later init call can still run.
     */
    private static boolean isInit;
    private static Application mContext;
    /**
     * Both identifiers start as the string "0" and are overwritten by trackLogin.
     */
    public static String open_id = "0";//第三方登录openid
    public static String user_id = "0";//用户id
    private static String appStartTime = "";//应用启动时间
    private static TrackActions trackActions;
    /**
     * Events reported before init completes; reportCacheTrack drains them in insertion order and
     * then clears the list.
     */
    private static List<TrackModel> cacheTrack = new ArrayList<>();
    private static Track track;
    /**
     * Loaded from the persistent store under the key TRACK_CONFIG and passed to the remote config
     * callback so fetched values are written back into it.
     */
    private static RemoteSDKConfig remoteSDKConfig;//远程上报配置
    private static TrackConfig trackConfig;//上报配置
    /**
     * Attached by reference to every TrackModel; it is null until formatCommonDeviceInfo first
     * runs, and each later call replaces it with a new empty map.
     */
    private static Map<String, String> commonSystemDevice;
    private static Class<?> trackClazz;
    /**
     * These four level flags start true and are only ever cleared, by the matching setLogLevel
     * method receiving "0".
     */
    public static boolean logLevelDispensable = true;// 可丢弃
    public static boolean logLevelNormal = true;// 一般
    public static boolean logLevelImportant = true;// 重要
    public static boolean logLevelFull = true;// 全量
    /**
     * Set to true by setWhiteList when the device udid appears in the given string; nothing in
     * this class sets it back to false.
     */
    public static boolean logWhiteList = false;// 是否上报内部白名单
    public static boolean reportDeviceInfo = true;// 是否上报设备信息
    public static boolean reportCustomDeviceInfo = true;// 是否上报自定义设备信息
    public static boolean reportDeviceInfoOnlyInit = true;// 是否只在应用首次启动时上报一次
    public static String trackConfigUrl;// 获取配置
    public static String reportUrl;// 上报
    public static String appId;   //上报后台分配appid
    public static String merchatId;   //商户id
    public static String serverId;  // 区服id
    public static String channelId;// 渠道
    public static String track_id = "";// 统计id
    public static String networkType = "";// 网络类型
    /**
     * The time entries of product and hot update events are measured in milliseconds from this
     * value.
     */
    public static long start_time = 0;// 启动时间
    public static boolean isSample = true;//是否筛选
    public static String WHITE_EVENT_ID = "";
    public static TrackBaseInfoDelegate mDelegate;//基础参数接口
    public static String proid;// 产品id
    public static String biReportUrl = "";// bi日志上报地址
    public static String biConfigUrl = "";// bi日志配置地址
    public static String sdkType;// 产品类型
    public static String sdkVer;//sdk版本号
    public static TestPrintCallback mPrintCallback;//测试日志打印事件
    /**
     * Maps a model name to the millisecond time of its most recent start event; reportProductEvent
     * uses it to compute stage_time.
     */
    public static HashMap<String , Long> stage_times = new HashMap<>();


    private Track() {
        // The zero check keeps any earlier value, since start_time is public and may be assigned
        // before the singleton is created.
        if (start_time == 0) start_time = System.currentTimeMillis();
        TrackId.buildTrackId();
        //初始化上报队列
        EventMessageLooper.getInstance().startLooper();
        // A default config so getTrackConfig has an object to return before an init path applies
        // the persisted or remote config.
        trackConfig = new TrackConfig();
    }

    /**
     * Public full initialization. Both arguments are required, and the delegate is stored first so
     * the inner init can read its BI urls. Every other setting comes from the delegate:
     * enableReport becomes the local reporting switch, and the current static isEncrypt is passed
     * through unchanged.
     */
    public void init(Application application, TrackBaseInfoDelegate trackBaseInfoDelegateb) {
        if (application == null || trackBaseInfoDelegateb == null) {
            return;
        }
        mContext = application;
        mDelegate = trackBaseInfoDelegateb;
        // The delegate's game id fills the appId parameter, so it becomes Track.appId and is also
        // the game id sent with the remote config request.
        init(trackBaseInfoDelegateb.enableReport(), application, trackBaseInfoDelegateb.getConfigUrl(),
                trackBaseInfoDelegateb.getReportUrl()
                , trackBaseInfoDelegateb.getProductId()
                , trackBaseInfoDelegateb.getBuvid()
                , trackBaseInfoDelegateb.getGameId()
                , trackBaseInfoDelegateb.getUdid()
                , trackBaseInfoDelegateb.getServerId()
                , trackBaseInfoDelegateb.getChannelId()
                , trackBaseInfoDelegateb.getMerchantId()
                , trackBaseInfoDelegateb.getSdkType(), trackBaseInfoDelegateb.getSdkVer(),
                isEncrypt
                , trackBaseInfoDelegateb.getLogAppId(), trackBaseInfoDelegateb.getLogTopicId());
    }

    /**
     * Variant that fills the log app id and topic id from the current TrackConstants values before
     * delegating to the full init.
     */
    private void init(boolean isOpenLocal, Application application, String configUrl, String reportUrl,
                      String proId, String buvid, String appId, String udid, String severId, String channelId,
                      String merId, String sdkType, String sdkVer, boolean isEncrypt) {
        init(isOpenLocal, application, configUrl, reportUrl, proId, buvid, appId, udid, severId, channelId,
                merId, sdkType, sdkVer, isEncrypt, TrackConstants.APPID, TrackConstants.TOPICID);
    }

    /**
     * Lightweight setup that loads the persisted config, global context and HTTP client and stores
     * the report url. It neither creates TrackActions nor sets isInit, so events stay buffered
     * until the full init runs. It forces local reporting on and sets contentProviderInitFlag so
     * the full init does not repeat this loading.
     */
    public void init(Application application, String url) {
        isOpenLocal = true;
        mContext = application;
        PersistentLoader.initLoader(application);
        remoteSDKConfig = (RemoteSDKConfig) PersistentLoader.loadPersistent("TRACK_CONFIG");
        // The persisted config becomes the current config until a successful remote fetch replaces
        // it.
        TrackConfig trackConfig = TrackConfigHelper.toJsonConfig(remoteSDKConfig.get());
        setTrackConfig(trackConfig);
        GlobeContext.setGlobeContext(application);
        formatCommonDeviceInfo();
        HttpClientUtils.getInstance().init();
        // This assigns the static Track.reportUrl, storing "" for a null or empty url; a later
        // full init overwrites it with its own report url.
        reportUrl = TextUtils.isEmpty(url) ? "" : url;
        contentProviderInitFlag = true;
    }

    /**
     * 初始化
     */
    private void init(boolean isOpenLocal, Application application, String configUrl, String reportUrl,
                      String proId, String buvid, String appId, String udid, String severId, String channelId,
                      String merId, String sdkType, String sdkVer, boolean isEncrypt,
                      String logAppId ,String logTopicId) {
        // A null application, or any call after isInit is set, leaves all state untouched.
        if (application == null) {
            return;
        }
        if (isInit) {
            return;
        }
        mContext = application;
        // Each value falls back to "" when null or empty, so these fields hold "" rather than null
        // after init.
        Track.appId = TextUtils.isEmpty(appId) ? "" : appId;
        Track.serverId = TextUtils.isEmpty(severId) ? "" : severId;
        Track.channelId = TextUtils.isEmpty(channelId) ? "" : channelId;
        Track.merchatId = TextUtils.isEmpty(merId) ? "" : merId;
        Track.sdkType = TextUtils.isEmpty(sdkType) ? "" : sdkType;
        Track.sdkVer = TextUtils.isEmpty(sdkVer) ? "" : sdkVer;
        Track.proid = TextUtils.isEmpty(proId) ? "" : proId;
        Track.trackConfigUrl = TextUtils.isEmpty(configUrl) ? "" : configUrl;
        Track.reportUrl = TextUtils.isEmpty(reportUrl) ? "" : reportUrl;
        // mDelegate is present when the public delegate overload stored it before calling in;
        // without it the BI urls keep their previous values.
        if (mDelegate != null) {
            Track.biReportUrl = mDelegate.getBIReportUrl();
            Track.biConfigUrl = mDelegate.getBIConfigUrl();
        }
        TrackConstants.APPID = logAppId;
        // Example: logTopicId "t" with proId "p" gives "t-p"; with an empty proId it stays "t".
        TrackConstants.TOPICID = logTopicId + (!TextUtils.isEmpty(proId) ? "-" + proId : "");
        Track.isEncrypt = isEncrypt;

        // With local reporting off, init stops here. isInit stays false, no dispatcher is created
        // and no remote config is requested. toTrack drops events, because it buffers them only
        // while isOpenLocal is true.
        Track.isOpenLocal = isOpenLocal;
        if (!isOpenLocal) {
            return;
        }
        // Skipped when init(Application, String) has already done the same loading.
        if (!contentProviderInitFlag) {
            HttpClientUtils.getInstance().init();
            PersistentLoader.initLoader(application);
            remoteSDKConfig = (RemoteSDKConfig) PersistentLoader.loadPersistent("TRACK_CONFIG");
            TrackConfig trackConfig = TrackConfigHelper.toJsonConfig(remoteSDKConfig.get());
            setTrackConfig(trackConfig);
            GlobeContext.setGlobeContext(application);
            formatCommonDeviceInfo();
        }
        // 上报调度在 Context 与本地配置就绪后创建
        trackActions = TrackActions.getInstance();

        /**
         * 上报初始化前缓存的记录
         */
        reportCacheTrack();
        // Starts the asynchronous remote config request; its result arrives later and replaces the
        // config loaded above.
        getTrackConfig(proId, channelId, severId, appId, sdkVer, buvid, remoteSDKConfig);

        // 缓存网络状态
        networkType = NetworkUtils.getNetworkType(application);
        /**
         * 防止重复初始化
         */
        isInit = true;
    }

    // 上报场景
    public static void resetSwitchState(boolean isReportLocal, boolean isReportCloud, boolean isEncrypt) {
        // The switches can change at any time. Turning local reporting off after init makes
        // toTrack drop new events instead of buffering them.
        Track.isOpenLocal = isReportLocal;// 是否上报本地
        Track.isOpenRemote = isReportCloud;//是否上报远程
        Track.isEncrypt = isEncrypt;//是否上报加密
        if (isOpenRemote) {
            try {
                // Enabling remote reporting enqueues an EventMessage with code 2, the same message
                // reportLocal sends; any exception from the queue is ignored.
                EventMessageQueue.getInstance().put(new EventMessage(2));
            } catch (Exception e) {
            }
        }
    }

    // 开启远程上报并上报本地数据
    public static void reportLocal(){
        // Unlike in resetSwitchState, this put has no try block, so an exception from the queue
        // reaches the caller.
        isOpenRemote = true;
        EventMessageQueue.getInstance().put(new EventMessage(2));
    }

    // 设备信息采集场景
    public static void resetDeviceState(boolean enableReportDeviceInfo, boolean enableReportCustomDeviceInfo, boolean enableReportDeviceInfoOnlyInit) {
        // Only stores the three device collection flags; no device information is gathered here.
        reportDeviceInfo = enableReportDeviceInfo;
        reportCustomDeviceInfo = enableReportCustomDeviceInfo;
        reportDeviceInfoOnlyInit = enableReportDeviceInfoOnlyInit;
    }

    /**
     * 注册测试日志打印事件，供上层注册使用
     * **/
    public void setTestPrintCallback(TestPrintCallback callback) {
        mPrintCallback = callback;
    }

    // 更新公共设备信息
    public void update() {
        // Rebuilds the common device map only while local reporting is on; models built earlier
        // keep the map they were given.
        if (isOpenLocal) {
            formatCommonDeviceInfo();
        }
    }

    /**
     * 公共字段提取
     */
    private static void formatCommonDeviceInfo() {
        // Each call creates a new empty map, so models hold whichever map was current when
        // formatData built them.
        commonSystemDevice = new HashMap<>();
    }

    /**
     * 获取实例
     *
     */
    public synchronized static Track getInstance() {
        // The method is synchronized, so concurrent first calls construct one Track and start the
        // looper once.
        if (track == null) {
            track = new Track();
        }
        return track;
    }

    /**
     * 获取实例，并设置全局Context
     *
     */
    public synchronized static Track getInstance(Application mContext) {
        // If the singleton already exists, the given context is ignored. Otherwise the global
        // context is set before the constructor runs and mContext after it.
        if (track == null) {
            GlobeContext.setGlobeContext(mContext);
            track = new Track();
            Track.mContext = mContext;

        }
        return track;
    }

    /**
     * 请求配置
     */
    private static void getTrackConfig(String proid, String channelId , String serverId, String gameId,
                                       String sdkVer, String buvid, RemoteSDKConfig remoteSDKConfig) {
        // The current time in milliseconds, as a decimal string, is sent with the config request.
        String currentMills = System.currentTimeMillis() + "";
        // The udid comes from the stored delegate, or is empty without one; user_id is whatever
        // trackLogin last set, "0" by default.
        TrackApi.getConfig(proid, sdkVer, gameId, "", Track.user_id, mDelegate != null ? mDelegate.getUdid() : "", buvid, currentMills, new StringCallback() {
            @Override
            public void onSuccess(String body) {
                // A null body leaves the current config in place.
                if (body == null) return;
                try {
                    JSONObject my = new JSONObject(body);
                    TrackConfig trackConfig = new TrackConfig();
                    // The data member is read as a string and parsed again. A missing member
                    // yields an empty string whose parse throws, and the catch below keeps the old
                    // config.
                    JSONObject data = new JSONObject(my.optString("data"));
                    // Values are copied as strings; absent keys become empty strings through
                    // optString.
                    trackConfig.setBatch_count(data.optString("batchCount"));
                    trackConfig.setCache_threshold(data.optString("cacheThreshold"));
                    trackConfig.setInterval(data.optString("interval"));
                    trackConfig.setLocal_factor(data.optString("localFactor"));
                    trackConfig.setLog_enable(data.optString("logEnable"));
                    trackConfig.setLog_stale(data.optString("logStale"));
                    trackConfig.setLocal_max_count(data.optString("localMaxCount"));
                    trackConfig.setWifi_only(data.optString("wifiOnly"));
                    trackConfig.setCache_threshold(data.optString("cacheThreshold"));
                    trackConfig.setLog_level(data.optString("logLevel"));
                    trackConfig.setMaxinterval(data.optString("maxinterval"));

                    /**
                     * 更新配置
                     */
                    TrackConfigHelper.updateLocalConfig(TrackConfigHelper.getRemoteTrackConfig(trackConfig), remoteSDKConfig);
                    // The fetched values are written into the persisted config, become the static
                    // trackConfig, and are then pushed into the dispatcher, in that order.
                    setTrackConfig(TrackConfigHelper.getRemoteTrackConfig(trackConfig));
                    TrackActions.getInstance().resetConfig(trackConfig);
                } catch (Exception e) {
                }
            }

            // Request failures are ignored, leaving the persisted or default config in effect.
            @Override
            public void onError(Exception e) {
            }

        });
    }

    /**
     * Only the exact string "0" changes the flag, and only to false. For example, "0" followed by
     * "1" leaves it false, and null is ignored. The three setters below behave the same way.
     */
    public void setLogLevelDispensable(String data  ) {
        if (data != null && data.equals("0")) {// 可丢弃
            logLevelDispensable = false;
        }
    }

    public void setLogLevelNormal(String data  ) {
        if (data != null && data.equals("0")) {// 一般
            logLevelNormal = false;
        }
    }

    public void setLogLevelImportant(String data  ) {
        if (data != null && data.equals("0")) {// 重要
            logLevelImportant = false;
        }
    }

    public void setLogLevelFull(String data  ) {
        if (data != null && data.equals("0")) {// 全量
            logLevelFull = false;
        }
    }

    /**
     * String 类型白名单 ，udid检测是否存在与白名单中
     */
    public void setWhiteList(String data ) {
        // Matching is a plain substring test. Udid "ab" inside "xx,ab,yy" sets the flag, and so
        // does "ab" inside "abc". An empty udid is never matched.
        if (mDelegate.getUdid() != null && !TextUtils.isEmpty(mDelegate.getUdid())){
            if (data != null && data.contains(mDelegate.getUdid())) {
                logWhiteList = true;
            }
        }
    }

    /**
     * 旧版事件上报，除sdk外暂时不开放使用
     */
    @Override
    @Deprecated
    public void reportEvent(String event_id, Map<String, String> data) {
        // This legacy path skips the isInit and switch checks and hands a BaseBean straight to the
        // quick reporter. Map entries become a JSON object string in the detail field; with null
        // data the detail is left unset. Any exception is swallowed.
        BaseBean bean = new BaseBean();
        bean.setEventId(event_id);
        try {
            if (data != null) {
                JSONObject json = new JSONObject();
                for (Map.Entry<String, String> entry : data.entrySet()) {
                    json.put(entry.getKey(), entry.getValue());
                }
                bean.setTrackDetail(json.toString());
            }
            ReportTrackInfo.getInstance(GlobeContext.getGlobeContext()).reportQuickInfo(bean);
        } catch (Exception e) {

        }
    }


    /**
     * 立即上报自定义事件
     * modelName ：上报标识埋点标识
     * optionName ：上报子标识埋点标识
     * event_id ：需要上报自定义事件的key
     * data ：上报具体param数据
     */

    @Override
    public void reportCustomEvent(String modelName, String optionName, String event_id, Map<String, String> data, final StringCallback mCallBack) {
        // Sends with priority 0.
        reportCustomEvent(modelName, optionName, event_id, data, 0, mCallBack);
    }

    @Override
    public void reportCustomEvent(String modelName, String optionName, String event_id, Map<String, String> data, int priority, final StringCallback mCallBack) {
        // Always uses the important log level and the CUSTOM type, then sends immediately with the
        // given priority and callback. It bypasses toTrack's isInit, isOpenLocal and cache
        // handling.
        TrackModel model = formatData(true, modelName, optionName, event_id, LogLevel.important.getLevel(), data, TrackType.CUSTOM.getType());
        ReportTrackInfo.getInstance(GlobeContext.getGlobeContext()).reportQuickInfo(TrackActions.getInstance().formatBaseBean(model), priority, mCallBack);
    }

    /**
     * 游戏运营数据上报
     * modelName ：上报标识埋点标识
     * optionName ：上报子标识埋点标识
     * event_id ：需要上报自定义事件的key
     * logLevel：日志级别
     * data ：上报具体param数据
     */

    @Override
    public void reportClickEvent(boolean force, String modelName, String optionName, String event_id, String logLevel, Map<String, String> data) {
        // event_id is passed in toTrack's option slot and optionName in its event id slot. The
        // model's model_name therefore receives event_id and its event_id receives optionName. The
        // other report methods below use the same order.
        toTrack(force, modelName, event_id, optionName, logLevel, data, trackActions, TrackType.CLICK.getType());
    }

    /**
     * 游戏运营数据上报
     * modelName ：上报标识埋点标识
     * optionName ：上报子标识埋点标识
     * event_id ：需要上报自定义事件的key
     * logLevel：日志级别
     * data ：上报具体param数据
     */

    @Override
    public void reportPageViewEvent(boolean force, String modelName, String optionName, String event_id, String logLevel, Map<String, String> data) {
        // Routed like the click variant, with the PV type.
        toTrack(force, modelName, event_id, optionName, logLevel, data, trackActions, TrackType.PV.getType());
    }

    /**
     * 游戏运营数据上报
     * modelName ：上报标识埋点标识
     * optionName ：上报子标识埋点标识
     * event_id ：需要上报自定义事件的key
     * logLevel：日志级别
     * data ：上报具体param数据
     */

    @Override
    public void reportExposureEvent(boolean force, String modelName, String optionName, String event_id, String logLevel, Map<String, String> data, long start, long end) {
        // toTrack's exposure overload adds start and end, as decimal strings, to a copy of data.
        toTrack(force, modelName, event_id, optionName, logLevel, data, trackActions, TrackType.EXPOSURE.getType(), start, end);
    }

    /**
     * 游戏运营数据上报
     * modelName ：上报标识埋点标识
     * optionName ：上报子标识埋点标识
     * event_id ：需要上报自定义事件的key
     * logLevel：日志级别
     * data ：上报具体param数据
     */

    @Override
    public void reportSystemEvent(boolean force, String modelName, String optionName, String event_id, String logLevel, Map<String, String> data) {
        // Routed like the click variant, with the SYSTEM type.
        toTrack(force, modelName, event_id, optionName, logLevel, data, trackActions, TrackType.SYSTEM.getType());
    }
    
    /**
     * H5调用原生 游戏运营数据上报
     * modelName ：上报标识埋点标识
     * optionName ：上报子标识埋点标识
     * event_id ：需要上报自定义事件的key
     * logLevel：日志级别
     * data ：上报具体param数据
     */
    
        @Override
    public void reportClickH5Event(boolean force, String modelName, String optionName, String event_id, String logLevel, Map<String, String> data) {
        // Routed like the click variant, with the H5 click type.
        toTrack(force, modelName, event_id, optionName, logLevel, data, trackActions, TrackType.H5CLICK.getType());
    }

    /**
     * H5调用原生 游戏运营数据上报
     * modelName ：上报标识埋点标识
     * optionName ：上报子标识埋点标识
     * event_id ：需要上报自定义事件的key
     * logLevel：日志级别
     * data ：上报具体param数据
     */

    @Override
    public void reportPageViewH5Event(boolean force, String modelName, String optionName, String event_id, String logLevel, String title, String url, Map<String, String> data) {
        // title and url are written both into the extension map and onto the model itself.
        toTrack(force, modelName, event_id, optionName, logLevel, data, trackActions, TrackType.H5PV.getType(), title, url);
    }

    /**
     * 游戏运营数据上报
     * modelName ：上报标识埋点标识
     * optionName ：上报子标识埋点标识
     * event_id ：需要上报自定义事件的key
     * logLevel：日志级别
     * data ：上报具体param数据
     */

    @Override
    public void reportCustomEvent(boolean force, String modelName, String optionName, String event_id, String logLevel, Map<String, String> data) {
        // Events without both a model name and an option name are dropped before any model is
        // built.
        if (TextUtils.isEmpty(modelName) || TextUtils.isEmpty(optionName)) {
            return;
        }
        // Working on a copy keeps the caller's map free of the net, operator and time entries
        // added below.
        Map<String, String> params = new HashMap<>();
        if (data != null) {
            params.putAll(data);
        }
        // The model names hot_update and hot_upgrade, and any name starting with game_, go out as
        // PRODUCT events with an elapsed time. Every other name goes out as a CUSTOM event with
        // the copied data.
        if ("hot_update".equals(modelName) || "hot_upgrade".equals(modelName) || modelName.startsWith("game_")) { // 热更新特殊定制需求
            // 热更新独立上报数据
            if (!optionName.contains(".")){
                // Example: model "hot_update" with option "get_script_res_info" becomes
                // "hot_update.get_script_res_info.api", which then matches the check below. An
                // option that already contains a dot is used as given.
                optionName = modelName + "." + optionName + ".api";
            }
            try {
                if ("hot_update.get_server_version_info.api".equals(optionName) || "hot_update.get_script_res_info.api".equals(optionName)) {
                    // The Throwable catch means a failing delegate lookup only omits the net and
                    // operator entries; the event is still sent.
                    params.put("net", mDelegate.getNetworkType());
                    params.put("operator", mDelegate.getOperator());
                }
            } catch (Throwable e) {
            }
            // Elapsed milliseconds since start_time; for example, start_time 1000 and a current
            // time of 4500 give "3500".
            params.put("time", String.valueOf(System.currentTimeMillis() - start_time));
            toTrack(force, modelName, event_id, optionName, logLevel, params, trackActions, TrackType.PRODUCT.getType());
        } else {
            toTrack(force, modelName, event_id, optionName, logLevel, params, trackActions, TrackType.CUSTOM.getType());
        }
    }

    /**
     * SDK阶段时延上报
     * modelName ：上报标识埋点标识
     * event_id ：需要上报自定义事件的key
     * data ：上报具体param数据
     */
    @Override
    public void reportProductEvent(String modelName, String event_id, Map<String, String> data) {
        // The data is copied, and "time" and "stage_time" are written into the copy.
        data = data == null ? new HashMap<String, String>() : new HashMap<String, String>(data);
        // Written into the copy, so the caller's map is never modified.
        data.put("time", String.valueOf(System.currentTimeMillis() - start_time));

        try {
            // An event id that begins with the model name plus ".start" records a new stage start,
            // so the start event itself reports a stage_time near zero.
            if (event_id.startsWith(modelName + ".start")) {
                stage_times.put(modelName, System.currentTimeMillis());
            }
            // Example: "login.start" at 1000 ms, then "login.done" at 1600 ms, gives stage_time
            // "600" on the second event. A model with no recorded start gets no stage_time. A null
            // event_id throws inside the try, and the event is still sent with only the time
            // entry.
            if (stage_times != null && stage_times.containsKey(modelName)){
                data.put("stage_time",String.valueOf(System.currentTimeMillis() - stage_times.get(modelName)));
            }
        } catch (Exception e){
        }
        // Product events are always forced and important, and pass an empty option, so the model's
        // model_name is empty.
        toTrack(true, modelName, "", event_id, LogLevel.important.getLevel(), data, trackActions, TrackType.PRODUCT.getType());
    }

    /**
     * BI上报
     * modelName ：上报标识埋点标识
     * event_id ：需要上报自定义事件的key
     * data ：上报具体param数据
     */
    @Override
    public void reportBIEvent(boolean force, String modelName, String event_id, Map<String, String> data) {
        // BI events pass an empty option too, and always use the important level; force comes from
        // the caller.
        toTrack(force, modelName, "", event_id, LogLevel.important.getLevel(), data, trackActions, TrackType.BI.getType());
    }

    /**
     * H5调用原生 游戏运营数据上报
     * modelName ：上报标识埋点标识
     * optionName ：上报子标识埋点标识
     * event_id ：需要上报自定义事件的key
     * logLevel：日志级别
     * start ：开始时间
     * end ：结束时间
     * data ：上报具体param数据
     */
    @Override
    public void reportExposureH5Event(boolean force, String modelName, String optionName, String event_id, String logLevel, String title, String url, Map<String, String> data, long start, long end) {
        // Uses the overload that adds start, end, url and title together.
        toTrack(force, modelName, event_id, optionName, logLevel, data, trackActions, TrackType.H5EXPOSURE.getType(), start, end, title, url);
    }

    /**
     * Flutter 游戏运营数据上报
     * modelName ：上报标识埋点标识
     * optionName ：上报子标识埋点标识
     * event_id ：需要上报自定义事件的key
     * logLevel：日志级别
     * data ：上报具体param数据
     */

    @Override
    public void reportFlutterClickEvent(boolean force, String modelName, String optionName, String event_id, String logLevel, Map<String, String> data) {
        // Routed like the native click variant, with the Flutter click type.
        toTrack(force, modelName, event_id, optionName, logLevel, data, trackActions, TrackType.FLUTTER_CLICK.getType());
    }


    /**
     * Flutter 游戏运营数据上报
     * modelName ：上报标识埋点标识
     * optionName ：上报子标识埋点标识
     * event_id ：需要上报自定义事件的key
     * logLevel：日志级别
     * data ：上报具体param数据
     */

    @Override
    public void reportFlutterPvEvent(boolean force, String modelName, String optionName, String event_id, String logLevel, Map<String, String> data) {
        toTrack(force, modelName, event_id, optionName, logLevel, data, trackActions, TrackType.FLUTTER_PV.getType());
    }

    /**
     * Flutter 游戏运营数据上报
     * modelName ：上报标识埋点标识
     * optionName ：上报子标识埋点标识
     * event_id ：需要上报自定义事件的key
     * logLevel：日志级别
     * data ：上报具体param数据
     */

    @Override
    public void reportFlutterExposureEvent(boolean force, String modelName, String optionName, String event_id, String logLevel, Map<String, String> data, long start, long end) {
        toTrack(force, modelName, event_id, optionName, logLevel, data, trackActions, TrackType.FLUTTER_EXPOSURE.getType(), start, end);
    }


    /**
     * Flutter 游戏运营数据上报
     * modelName ：上报标识埋点标识
     * optionName ：上报子标识埋点标识
     * event_id ：需要上报自定义事件的key
     * logLevel：日志级别
     * data ：上报具体param数据
     */

    @Override
    public void reportFlutterCustomEvent(boolean force, String modelName, String optionName, String event_id, String logLevel, Map<String, String> data) {
        toTrack(force, modelName, event_id, optionName, logLevel, data, trackActions, TrackType.FLUTTER_CUSTOM.getType());
    }

    /**
     * Flutter 游戏运营数据上报
     * modelName ：上报标识埋点标识
     * optionName ：上报子标识埋点标识
     * event_id ：需要上报自定义事件的key
     * logLevel：日志级别
     * data ：上报具体param数据
     */

    @Override
    public void reportFlutterSystemEvent(boolean force, String modelName, String optionName, String event_id, String logLevel, Map<String, String> data) {
        toTrack(force, modelName, event_id, optionName, logLevel, data, trackActions, TrackType.FLUTTER_SYSTEM.getType());
    }

    /**
     * 登录，记录用户标识
     * userId ：登录账号标识
     */

    @Override
    public void trackLogin(String userId) {
        // user_id is static, so the value applies process-wide; it is sent with the remote config
        // request.
        this.user_id = userId;
    }


    /**
     * 登录，记录用户标识
     * userId ：登录账号标识
     * openId ：第三方登录账号标识
     */
    @Override
    public void trackLogin(String userId, String openId) {
        // Both identifiers are static and are overwritten together; a null openId replaces the
        // default "0".
        this.open_id = openId;
        this.user_id = userId;
    }


    /**
     * 埋点上报（新规范）内部方法
     *
     * @param force    是否强制上传
     * @param modelName pageName
     * @param option  模型标识
     * @param event_id eventName
     * @param logLevel 日志等级
     * @param data     携带数据
     * @param actions
     * @param trackType
     */
    private void toTrack(boolean force, String modelName, String option, String event_id, String logLevel, Map<String, String> data, TrackActions actions, String trackType) {

        TrackModel model = formatData(force, modelName, option, event_id, logLevel, data, trackType);
        // Before a full init, or while trackActions is null, events are kept in cacheTrack while
        // local reporting is on. After init they are dropped if local reporting has since been
        // switched off through resetSwitchState.
        if (isInit && actions != null) {
            if (!isOpenLocal) {
                return;
            } else {
                // Cached models reach the dispatcher before any direct ones, because
                // reportCacheTrack runs before isInit is set.
                actions.acceptInfo(model);
            }
        } else if (isOpenLocal) {
            cacheTrack.add(model);
        }
    }

    /**
     *
     * @param start 曝光开始时间
     * @param end 曝光结束 时间
     */
    private void toTrack(boolean force, String modelName, String option, String event_id, String logLevel, Map<String, String> data, TrackActions actions, String trackType, long start, long end) {
        // The caller's entries are copied in first, so a caller key named start or end is
        // overwritten by the timestamps.
        Map<String, String> param = new HashMap<>();
        if (data != null) {
            param.putAll(data);
        }
        param.put("start", start + "");
        param.put("end", end + "");
        TrackModel model = formatData(force, modelName, option, event_id, logLevel, param, trackType);
        if (isInit && actions != null) {
            if (!isOpenLocal) {
                return;
            } else {
                actions.acceptInfo(model);
            }
        } else if (isOpenLocal) {
            cacheTrack.add(model);
        }
    }


    /**
     * 埋点上报（h5规范）内部方法
     *
     * @param force
     * @param modelName
     * @param option
     * @param event_id
     * @param logLevel
     * @param title 页面title
     * @param url 页面mUrl
     * @param data
     * @param actions
     * @param trackType
     */
    private void toTrack(boolean force, String modelName, String option, String event_id, String logLevel, Map<String, String> data, TrackActions actions, String trackType, String title, String url) {
        // The same copy-then-overwrite order applies here: caller keys named url or title are
        // replaced, and a null url or title is stored as a null value.
        Map<String, String> param = new HashMap<>();
        if (data != null) {
            param.putAll(data);
        }
        param.put("url", url);
        param.put("title", title);
        TrackModel model = formatData(force, modelName, option, event_id, logLevel, param, trackType);
        // These model fields carry the same title and url as the extension entries.
        model.setTitle(title);
        model.setUrl(url);
        if (isInit && actions != null) {
            if (!isOpenLocal) {
                return;
            } else {
                actions.acceptInfo(model);
            }
        } else if (isOpenLocal) {
            cacheTrack.add(model);
        }
    }

    private void toTrack(boolean force, String modelName, String option, String event_id,
                         String logLevel, Map<String, String> data, TrackActions actions,
                         String trackType, long start, long end, String title, String url) {
        // Combines the exposure and H5 overloads: start, end, url and title overwrite any caller
        // keys with those names.
        Map<String, String> param = new HashMap<>();
        if (data != null) {
            param.putAll(data);
        }
        param.put("start", start + "");
        param.put("end", end + "");
        param.put("url", url);
        param.put("title", title);
        TrackModel model = formatData(force, modelName, option, event_id, logLevel, param,
                trackType);
        model.setTitle(title);
        model.setUrl(url);
        if (isInit && actions != null) {
            if (!isOpenLocal) {
                return;
            } else {
                actions.acceptInfo(model);
            }
        } else if (isOpenLocal) {
            cacheTrack.add(model);
        }
    }


    private void reportCacheTrack() {
        // Models are replayed in the order they were cached. The list is cleared afterwards, so a
        // second call sends nothing.
        if (cacheTrack != null && cacheTrack.size() > 0) {
            for (int i = 0; i < cacheTrack.size(); i++) {
                // 默认级别
                if (trackActions != null) {
                    trackActions.acceptInfo(cacheTrack.get(i));
                }
            }
            cacheTrack.clear();
        }
    }

    /**
     * 获取上报参数
     */
    private static synchronized TrackModel formatData(boolean force, String modelName, String optionName, String eventId, String logLevel, Map<String, String> data, String trackType) {
        // Static and synchronized, so model construction is serialized across threads and
        // instances.
        TrackModel trackModel = new TrackModel();
        trackModel.setForce(force);
        trackModel.setEvent_id(eventId);
        // A null data map becomes an empty extension, so the extension is never null.
        trackModel.setExtension(data != null ? data : new HashMap<String, String>());
        trackModel.setPage_name(modelName);
        trackModel.setModel_name(optionName);
        trackModel.setTrackType(trackType);
        trackModel.setLogLevel(logLevel);
        // Shares the current commonSystemDevice reference, which is null if formatCommonDeviceInfo
        // has not run yet.
        trackModel.setCommonDeviceInfo(commonSystemDevice);
        // The log time is when the model is built, so cached events keep their original time when
        // replayed after init.
        trackModel.setLogTime(System.currentTimeMillis());
        return trackModel;
    }

    public String queryLatestBean(Context context, String action) {
        try {
            // Any failure, including a null bean from the lookup, ends in the catch, and the
            // method returns null.
            BaseBean baseBean = DbDataHelper.getInstance().queryLatestBean(context, action);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("logid", baseBean.logid);//日记id
            jsonObject.put("trackDetail", baseBean.trackDetail);//具体数据
            jsonObject.put("eventId", baseBean.eventId);
            jsonObject.put("pageName", baseBean.pageName);
            jsonObject.put("logType", baseBean.logType);
            jsonObject.put("user_id", baseBean.user_id);
            jsonObject.put("deviceInfo", baseBean.deviceInfo);
            jsonObject.put("logLevel", baseBean.logLevel);
            jsonObject.put("trace_id", baseBean.trace_id);
            jsonObject.put("server_id", baseBean.server_id);
            jsonObject.put("game_id", baseBean.game_id);
            jsonObject.put("sdk_ver", baseBean.sdk_ver);
            jsonObject.put("app_id", baseBean.app_id);
            jsonObject.put("model_name", baseBean.model_name);
            jsonObject.put("is_focus", baseBean.is_focus);
            jsonObject.put("trackSn", baseBean.trackSn);
            jsonObject.put("Uploaded", baseBean.Uploaded);
            jsonObject.put("isWrite", baseBean.isWrite);
            // The JSON string carries eighteen bean fields, each under its own field name.
            return jsonObject.toString();
        } catch (Exception e) {

        }
        return null;

    }

    /**
     * Null until one of the init paths loads it from the persistent store.
     */
    public static RemoteSDKConfig getRemoteSDKConfig() {
        return remoteSDKConfig;
    }

    /**
     * Returns the constructor's default until an init path applies the persisted config, and the
     * remote config after a successful fetch.
     */
    public static TrackConfig getTrackConfig() {

        return trackConfig;
    }

    /**
     * Assigned only by the init paths and the remote config callback.
     */
    private static void setTrackConfig(TrackConfig mTrackConfig) {

        trackConfig = mTrackConfig;

    }

    public static String getAppStartTime() {
        return appStartTime;
    }

    /**
     * Stored as given; this class never sets the value itself.
     */
    public static void setAppStartTime(String appStartTimes) {
        appStartTime = appStartTimes;
    }
    
      //_____Apm begin_____

    /**
     * 自动埋点发送方法
     *
     * @param pageName
     * @param makePoint
     */
    @Override
    public void autoTrack(String pageName, JSONObject makePoint) {

    }
    /**
     * 自动埋点开关
     */
    @Override
    public boolean isAutoTrackEnabled() {
        // Reports automatic tracking as disabled regardless of any setting.
        return false;
    }

    /**
     * 埋点统计 发起一次网络请求 跟踪请求
     */
    @Override
    public void reportNetwork(Request request, String property, String client) {

    }

    //_____Apm end_____

}
