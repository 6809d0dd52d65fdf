/*
 * Decides when tracked events are queued and how often the periodic report fires. The singleton
 * constructor reads the local config and starts the shared TrackTimer, whose callback posts a tick
 * message. It then trims or ages stored rows and sends init info. acceptInfo turns each TrackModel
 * into a BaseBean through formatBaseBean and posts it to the EventMessageQueue, using a separate
 * message code for important beans. resetReportState and resetConfig change the timer period,
 * backing off after failed reports and returning to the base period after a success.
 */
package com.base.trackingdata.dispather;

import android.content.Context;
import android.text.TextUtils;

import com.base.trackingdata.Track;
import com.base.trackingdata.config.TrackConfig;
import com.base.trackingdata.config.TrackConfigHelper;
import com.base.trackingdata.constants.GlobeContext;
import com.base.trackingdata.constants.TrackConstants;
import com.base.trackingdata.constants.TrackType;
import com.base.trackingdata.model.TrackModel;
import com.base.trackingdata.mq.EventMessage;
import com.base.trackingdata.mq.EventMessageQueue;
import com.base.trackingdata.report.ReportTrackInfo;
import com.base.trackingdata.storage.database.BaseBean;
import com.base.trackingdata.storage.database.DbDataHelper;
import com.base.trackingdata.utils.TrackId;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 发送数据调度中心，主要任务是上报定时调度
 */
public class TrackActions implements TrackControlCenter {

    public static final String WRITE = "write";
    private static TrackActions trackActions;
    /**
     * Current backoff period in seconds; it stays 0 when the config gives no usable interval, and
     * reportFailure then returns early.
     */
    private long interval;

    /**
     * Periods in seconds: initInterval is the base restored on success, currentInterval the latest
     * backoff value, and maxInterval the cap.
     */
    private long maxInterval = Integer.parseInt(TrackConstants.MAXNTERVAL);
    private long initInterval = Integer.parseInt(TrackConstants.INTERVAL);
    private long currentInterval = Integer.parseInt(TrackConstants.INTERVAL);
    private TrackConfig trackConfig;
    /**
     * Running counts of routine and important events; a bean's trackSn is the count before its own
     * event, since formatBaseBean runs before updateSN.
     */
    public static int SN_FIXED_ITEM;
    public static int SN_REAL_TIME;

    /**
     * Runs on the timer thread each period and only posts a tick with code 2, distinct from codes
     * 1 and 3 that acceptInfo uses for events.
     */
    private TrackTimer.TrackLooperCallback callback = new TrackTimer.TrackLooperCallback() {
        @Override
        public void onCallback() {
            EventMessageQueue.getInstance().put(new EventMessage(2));//消息队列
        }
    };


    /**
     * Codes accepted by resetReportState; any other value leaves the timer unchanged.
     */
    public static final int STATE_SUCCESS = 9351;
    public static final int STATE_FAILED = 4933;


    private TrackActions() {
       // Any exception here, such as a non-numeric local_max_count or log_stale, silently skips
       // the remaining steps, although the timer may already be running.
       try {
         trackConfig = TrackConfigHelper.getLocalConfig(Track.getRemoteSDKConfig());
         interval = parseOrDefault(trackConfig.getInterval(), 0);
         maxInterval = parseOrDefault(trackConfig.getMaxinterval(), maxInterval);
         // Example: interval "15" gives a 15000 ms timer and a 15 s base; a missing or non-numeric
         // value keeps interval 0, and the timer uses the 10 s default.
         if (interval != 0) {
             initInterval = interval;
             currentInterval = interval;
             TrackTimer.getInstance().setCallback(callback).setInterval(interval*1000).start();
         } else {
             TrackTimer.getInstance().setCallback(callback).setInterval(Long.parseLong(TrackConstants.INTERVAL)*1000).start();
         }

         // Trimming runs only when a nonzero local_max_count is configured.
         if (trackConfig.getLocal_max_count() != null && Long.parseLong(trackConfig.getLocal_max_count()) != 0) {
             DbDataHelper.getInstance().deleteTrackInfo(GlobeContext.getGlobeContext(), trackConfig);
         }
         if(trackConfig.getLog_stale()!=null){
          long time= Long.parseLong(trackConfig.getLog_stale());
          // log_stale is in milliseconds and gives the cutoff now minus that age; -1 turns this
          // step off.
          if(time!=-1){
              DbDataHelper.getInstance().updateOverData(GlobeContext.getGlobeContext(),System.currentTimeMillis()-time);
          }
         }
        ReportTrackInfo.getInstance(GlobeContext.getGlobeContext()).reportInitInfo(trackConfig);
      }catch (Exception e){

      }
    }

    /**
     * Long.parseLong also throws NumberFormatException for null, so both null and non-numeric text
     * yield fallback.
     */
    private static long parseOrDefault(String value, long fallback) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public static synchronized TrackActions getInstance() {
        if (trackActions == null) {
            trackActions = new TrackActions();
        }
        return trackActions;
    }

    public synchronized void acceptInfo(TrackModel trackModel) {
        if (trackModel == null) {
            return;
        }
        // The config is read again on each call, and this local hides the field, so later config
        // changes apply here.
        TrackConfig trackConfig = TrackConfigHelper.getLocalConfig(Track.getRemoteSDKConfig());

        BaseBean baseBean = formatBaseBean(trackModel);
        // Under sampling the model's force flag is replaced: only PRODUCT and BI types become
        // important, and whitelisted event ids are then forced important either way.
        if (Track.isSample) {
            if ("PRODUCT".equals(baseBean.getLogType()) || "BI".equals(baseBean.getLogType())) {
                baseBean.is_focus = true;
            } else {
                baseBean.is_focus = false;
            }
        }

        //某些事件定义成白名单事件
        if (Track.WHITE_EVENT_ID.contains(baseBean.eventId)) {baseBean.is_focus = true;}

        //config null means no process item
        if (trackConfig.getCache_threshold() == null) {
            // Without a cache threshold the event is dropped before it is counted or queued.
            return;
        }
        updateSN(baseBean.isIs_focus());
        if (baseBean.isIs_focus()) {//重要log直接转发消息上报
            EventMessageQueue.getInstance().put(new EventMessage(3,baseBean));
            return;
        }

        // Routine events go out with code 1.
        EventMessageQueue.getInstance().put(new EventMessage(1,baseBean));

    }

    private static void updateSN(boolean isImportant) {
        if (isImportant) {
            SN_REAL_TIME++;
        } else {
            SN_FIXED_ITEM++;
        }
    }

    /**
     * Each call gets a fresh random game_id, and pressValue is added to the model's own extension
     * map, so the caller's model is changed.
     */
    public synchronized BaseBean formatBaseBean(TrackModel trackModel) {
        BaseBean baseBean = new BaseBean();
        baseBean.setLogLevel(trackModel.getLogLevel());
        baseBean.setPageName(trackModel.getPage_name());
        baseBean.setEventId(trackModel.getEvent_id());
        baseBean.setLogType(trackModel.getTrackType());
        baseBean.setLogTime(trackModel.getLogTime());
        String gameId = UUID.randomUUID().toString();
        baseBean.setGame_id(gameId);
        baseBean.setIsWrite(TrackActions.WRITE);
        baseBean.setModel_name(trackModel.getModel_name());
        baseBean.setTrace_id(TrackId.getTrackId());
        baseBean.setIs_focus(trackModel.isForce());
        baseBean.user_id = TextUtils.isEmpty(Track.user_id) ? "" : Track.user_id;
        if (trackModel.getExtension() != null) {
            trackModel.getExtension().put("pressValue", TrackWindowCallBack.pressValue);
        } else {
            Map<String, String> tag = new HashMap<>();
            tag.put("pressValue", TrackWindowCallBack.pressValue);
            trackModel.setExtension(tag);
        }
        // A JSON failure leaves trackDetail unset and does not stop the build.
        try {
            JSONObject object = new JSONObject();
            for (Map.Entry<String, String> map : trackModel.getExtension().entrySet()) {
                object.put(map.getKey(), map.getValue());
            }
            baseBean.setTrackDetail(object.toString());
        } catch (Exception e) {

        }
        //set device
        JSONObject object = new JSONObject();
        Map<String, String> map;
        try {
            // SYSTEM events carry the full device info and other events only the common set,
            // leaving out empty values; a null trackType throws here and leaves deviceInfo unset.
            if (trackModel.getTrackType().equals(TrackType.SYSTEM.getType())) {
                map = trackModel.getAllSystemDeviceInfo();
            } else {
                map = trackModel.getCommonDeviceInfo();
            }
            for (Map.Entry<String, String> item : map.entrySet()) {
                if(TextUtils.isEmpty(item.getValue())) continue;
                object.put(item.getKey(), item.getValue());

            }
            baseBean.setDeviceInfo(object.toString());
        } catch (Exception e) {

        }

        // The counter is chosen by the model's force flag; the sampling and whitelist changes in
        // acceptInfo come after this.
        if (trackModel.isForce()) {
            baseBean.setTrackSn(SN_REAL_TIME);
        } else {
            baseBean.setTrackSn(SN_FIXED_ITEM);

        }
        return baseBean;
    }


    private void resetTimer(long current, long newTime) {
        // Converts seconds to milliseconds; the new period applies from the next tick, because the
        // delay already pending is not cancelled.
        TrackTimer.getInstance().setInterval(newTime*1000);
    }


    @Override
    public void writeTrackInfo(BaseBean baseBean, Context context) {
        DbDataHelper.getInstance().insert(context, baseBean);
    }

    @Override
    public void readTrackInfo(Context context) {
        // The config is re-read on each call, so the report uses the current settings.
        TrackConfig trackConfig = TrackConfigHelper.getLocalConfig(Track.getRemoteSDKConfig());
        ReportTrackInfo.getInstance(context).reportTimerInfo(trackConfig);
    }

    /**
     * 云端配置更新后，按新的间隔重新调度
     */
    public synchronized void resetConfig(TrackConfig config) {
        // A non-numeric interval or maxinterval aborts the whole update; an interval of 0 keeps
        // the current period but still applies a parsed maxInterval.
        try {
            long newInterval = Long.parseLong(config.getInterval());
            maxInterval = Long.parseLong(config.getMaxinterval());
            if (newInterval != 0) {
                // Clears any backoff: all three periods restart from the new value.
                interval = initInterval = currentInterval = newInterval;
                resetTimer(currentInterval, newInterval);
            }
        } catch (Exception e) {
        }
    }

    public synchronized void resetReportState(int code){
        if (code == STATE_SUCCESS) {
            reportSuccess();
        } else if (code == STATE_FAILED){
            reportFailure();
        }
    }


    private void reportSuccess() {
        // Acts only after a backoff has raised the period; for example, 40 s drops back to a 10 s
        // base.
        if (currentInterval > initInterval) {
            resetTimer(initInterval, initInterval);
            interval = currentInterval = initInterval;
        }
    }


    private void reportFailure() {
        try {
            // Growth stops once the period has reached the cap; a zero interval or cap disables
            // backoff.
            if (currentInterval>=maxInterval)return;
            if (interval == 0||maxInterval==0) return;
            // Doubles the period and adds a random 0 to interval-1 seconds; for example, 10
            // becomes 20 to 29, and then 40 to 86.
            interval = interval*2+new Random().nextInt((int) interval);
            currentInterval = interval;
            // currentInterval keeps the uncapped value, so after a capped step the first check
            // returns on every later failure.
            if (interval < maxInterval) {
                resetTimer(interval, interval);
            } else {
                resetTimer(maxInterval, maxInterval);
            }
        }catch (Exception e){
            return;
        }
    }

}
