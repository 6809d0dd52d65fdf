/*
 * Sends tracking records to the report service in two ways. reportQuickInfo sends one record at
 * once, while reportTimerInfo (also reached through reportInitInfo) reads a batch from the local
 * database. Both go through send, which filters records by log level, builds one JSON payload from
 * the kept ones, signs it and posts it through TrackApi. The whole batch, filtered-out records
 * included, is deleted from the database after a successful post, or at once when nothing was
 * kept. The isReporting flag keeps timed batches from overlapping; the batch callbacks clear it.
 */
package com.base.trackingdata.report;

import android.content.Context;

import com.base.trackingdata.Track;
import com.base.trackingdata.api.TrackApi;
import com.base.trackingdata.config.TrackConfig;
import com.base.trackingdata.constants.TrackConstants;
import com.base.trackingdata.dispather.TrackActions;
import com.base.trackingdata.http.StringCallback;
import com.base.trackingdata.model.ReportModel;
import com.base.trackingdata.model.ReportModelList;
import com.base.trackingdata.storage.database.BaseBean;
import com.base.trackingdata.storage.database.DataBaseManager;
import com.base.trackingdata.storage.database.DbDataHelper;
import com.base.trackingdata.utils.NetworkUtils;
import com.base.trackingdata.utils.SingUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 埋点上报：定时批量上报本地数据库中的数据，重要数据立即上报
 */
public class ReportTrackInfo {
    private static ReportTrackInfo instance;
    private final Context context;
    /**
     * 同一时间只有一批定时数据在上报
     */
    private volatile boolean isReporting;

    private ReportTrackInfo(Context context) {
        // Holds the application context, so this static singleton does not keep the caller's
        // activity alive.
        this.context = context.getApplicationContext();
    }

    /**
     * The first caller's context builds the instance; contexts passed on later calls are ignored.
     */
    public static synchronized ReportTrackInfo getInstance(Context context) {
        if (instance == null) {
            instance = new ReportTrackInfo(context);
        }
        return instance;
    }

    public void reportQuickInfo(BaseBean baseBean) {
        reportQuickInfo(baseBean, 0, null);
    }

    /**
     * 立即上报一条数据，priority 为失败后的重试次数。远程上报关闭时数据留在本地，等定时上报
     */
    public void reportQuickInfo(BaseBean baseBean, int priority, StringCallback callback) {
        if (!Track.isOpenRemote) {
            if (callback != null) {
                callback.onError(new Exception("remote report is closed"));
            }
            return;
        }
        // A one-element list, so this record goes through the same level filter and post-success
        // deletion in send as a timed batch.
        send(Collections.singletonList(baseBean), priority, callback);
    }

    /**
     * 启动时上报本地遗留的数据
     */
    public void reportInitInfo(TrackConfig trackConfig) {
        reportTimerInfo(trackConfig);
    }

    /**
     * 定时上报：按配置的条数读取本地未上报数据，成功后删除，失败则保留并延长上报间隔
     */
    public void reportTimerInfo(TrackConfig trackConfig) {
        // Skips when remote reporting is off, a batch is still in flight, or log_enable is not
        // exactly "true". For example, null, "TRUE" or "1" all skip.
        if (!Track.isOpenRemote || isReporting || !"true".equals(trackConfig.getLog_enable())) {
            return;
        }
        // With wifi_only set to "true", a batch is sent only when NetworkUtils reports type "1";
        // any other type waits for a later call.
        if ("true".equals(trackConfig.getWifi_only()) && !"1".equals(NetworkUtils.getNetworkType(context))) {
            return;
        }
        // The batch size comes from ReportTrackHelper.calculateSendCount for this context and
        // config.
        List<BaseBean> beans = DbDataHelper.getInstance().queryCountBean(context, ReportTrackHelper.calculateSendCount(context, trackConfig));
        if (beans == null || beans.isEmpty()) {
            return;
        }
        // Set only after a non-empty batch is found, so an empty read leaves the next call free to
        // try.
        isReporting = true;
        // Both callbacks clear isReporting before telling TrackActions the outcome. Without that,
        // one finished batch, successful or not, would make every later timed call return early.
        send(beans, 0, new StringCallback() {
            @Override
            public void onSuccess(String content) {
                isReporting = false;
                TrackActions.getInstance().resetReportState(TrackActions.STATE_SUCCESS);
            }

            @Override
            public void onError(Exception e) {
                isReporting = false;
                TrackActions.getInstance().resetReportState(TrackActions.STATE_FAILED);
            }
        });
    }

    /**
     * 按日志级别筛选后上报；上报成功后删除这批数据（被筛掉的一并删除）
     */
    private void send(final List<BaseBean> beans, int retryNum, final StringCallback callback) {
        // Without a config the threshold is "1", so no numbered level falls below it; only the
        // Track switches then decide.
        final String minLevel = Track.getTrackConfig() == null ? "1" : Track.getTrackConfig().getLog_level();
        ReportModelList modelList = new ReportModelList();
        for (BaseBean bean : beans) {
            // When logWhiteList is set, every record is kept whatever its level.
            if (Track.logWhiteList || isLevelOpen(bean.logLevel, minLevel)) {
                modelList.getLogs().add(toReportModel(bean));
            }
        }
        // When every record was filtered out, nothing is posted. The batch is deleted and the
        // callback sees success with an empty body, which also clears isReporting for a timed
        // batch.
        if (modelList.getLogs().isEmpty()) {
            DataBaseManager.getInstance(context).delete(beans);
            if (callback != null) {
                callback.onSuccess("");
            }
            return;
        }
        String payload = toJson(modelList);
        if (Track.mPrintCallback != null) {
            Track.mPrintCallback.onPrint(payload);
        }
        // retryNum is 0 for timed batches and the caller's priority for quick sends. The signature
        // is computed over the same payload string that is posted.
        TrackApi.reportInfo(Track.reportUrl, TrackConstants.APPID, TrackConstants.TOPICID, SingUtils.signAlgorithm(payload), payload, retryNum, new StringCallback() {
            @Override
            public void onSuccess(String content) {
                // Deletes every bean passed in, including those the level filter dropped, so
                // dropped records are never sent later.
                DataBaseManager.getInstance(context).delete(beans);
                if (callback != null) {
                    callback.onSuccess(content);
                }
            }

            @Override
            public void onError(Exception e) {
                // On failure nothing is deleted, so the records stay in the database.
                if (callback != null) {
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * 级别 "1"~"4" 对应 Track 的四个级别开关，且不低于配置的上报级别
     */
    private static boolean isLevelOpen(String level, String minLevel) {
        int value;
        try {
            // A level that is not an integer, such as null, empty or text, is always reported.
            value = Integer.parseInt(level);
        } catch (Exception e) {
            return true;
        }
        try {
            // For example, with minLevel "2", level 1 is dropped and levels 2 to 4 go on to their
            // switches. A null or non-numeric minLevel throws here and skips this check.
            if (value < Integer.parseInt(minLevel)) {
                return false;
            }
        } catch (Exception e) {
            // 配置的级别无效时不按级别筛选
        }
        // A level that passes the threshold still needs its Track switch. A number outside 1 to 4
        // that passes, such as 5 or 7, is always reported.
        switch (value) {
            case 1:
                return Track.logLevelDispensable;
            case 2:
                return Track.logLevelNormal;
            case 3:
                return Track.logLevelImportant;
            case 4:
                return Track.logLevelFull;
            default:
                return true;
        }
    }

    /**
     * Flattens one bean. log_id, trace_id, level and ts go at the top level; the remaining fields
     * go into kvs, with numbers turned into strings through String.valueOf.
     */
    private static ReportModel toReportModel(BaseBean bean) {
        ReportModel model = new ReportModel();
        model.setLog_id(String.valueOf(bean.logid));
        model.setTrace_id(bean.trace_id);
        model.setLevel(bean.logLevel);
        model.setTs(String.valueOf(bean.logTime));
        Map<String, String> kvs = new HashMap<>();
        kvs.put("log_type", bean.logType);
        kvs.put("event_id", bean.eventId);
        kvs.put("page_name", bean.pageName);
        kvs.put("model_name", bean.model_name);
        kvs.put("user_id", bean.user_id);
        kvs.put("game_id", bean.game_id);
        kvs.put("server_id", bean.server_id);
        kvs.put("app_id", bean.app_id);
        kvs.put("sdk_ver", bean.sdk_ver);
        kvs.put("is_focus", String.valueOf(bean.is_focus));
        kvs.put("track_sn", String.valueOf(bean.trackSn));
        kvs.put("track_detail", bean.trackDetail);
        kvs.put("device_info", bean.deviceInfo);
        model.setKvs(kvs);
        return model;
    }

    /**
     * Builds {"logs":[{log_id, trace_id, level, ts, kvs}, ...]}. If any step throws, the result is
     * an empty logs array.
     */
    private static String toJson(ReportModelList modelList) {
        JSONArray logs = new JSONArray();
        try {
            for (ReportModel model : modelList.getLogs()) {
                JSONObject log = new JSONObject();
                log.put("log_id", model.getLog_id());
                log.put("trace_id", model.getTrace_id());
                log.put("level", model.getLevel());
                log.put("ts", model.getTs());
                log.put("kvs", new JSONObject(model.getKvs()));
                logs.put(log);
            }
            return new JSONObject().put("logs", logs).toString();
        } catch (Exception e) {
            return "{\"logs\":[]}";
        }
    }
}
