/*
 * Runs each queued message on the looper thread, turning its type into calls on the tracking
 * actions and the quick reporter, all with the global context. The looper calls it once per signal
 * with whatever the queue yields, which may be null.
 */
package com.base.trackingdata.mq;

import com.base.trackingdata.constants.GlobeContext;
import com.base.trackingdata.dispather.TrackActions;
import com.base.trackingdata.report.ReportTrackInfo;

/**
 * 数据任务处理
 */
public class EventMessageHandler{
    private static EventMessageHandler mInstance;

    /**
     * Synchronized lazy creation gives one shared handler across threads.
     */
    static synchronized EventMessageHandler getInstance() {
        if (mInstance == null)
            mInstance = new EventMessageHandler();
        return mInstance;
    }

    /**
     * A null message means the queue was already empty when this signal arrived, so there is
     * nothing to do.
     */
    void handleMessage(EventMessage msg) {
        if (msg == null) return;
        try {
            switch (msg.getType()) {
                case EventMessage.TYPE_ONLY_WRITE:
                    // 写入本地操作
                    TrackActions.getInstance().writeTrackInfo(msg.getBaseBean(), GlobeContext.getGlobeContext());
                    break;
                // Reads and reports what is stored locally; the message's record is ignored here.
                case EventMessage.TYPE_REPORT_LOCAL:
                    TrackActions.getInstance().readTrackInfo(GlobeContext.getGlobeContext());
                    break;
                case EventMessage.TYPE_WRITE_AND_REPORT:
                    // 写入并上传
                    TrackActions.getInstance().writeTrackInfo(msg.getBaseBean(), GlobeContext.getGlobeContext());
                    // The record is written locally before the quick report, so it is already
                    // stored even if the report call throws.
                    ReportTrackInfo.getInstance(GlobeContext.getGlobeContext()).reportQuickInfo(msg.getBaseBean());
                    break;
                // Unknown types are dropped silently, as are exceptions, so one bad message cannot
                // end the looper thread.
                default:
                    break;
            }
        }catch (Exception e){
            // 忽略任务处理异常
        }
    }
}
