/*
 * Sizes one upload batch from the number of records not yet uploaded, scaling the configured batch
 * size by the local factor as the backlog grows.
 */
package com.base.trackingdata.report;

import android.content.Context;

import com.base.trackingdata.config.TrackConfig;
import com.base.trackingdata.storage.database.DbDataHelper;

/**
 * 埋点上报辅助类
 */
public class ReportTrackHelper {
    /**
     * 根据本地未上报的条数计算单次发送数量
     * @param context Context
     * @param trackConfig 埋点配置
     * @return 返回计数值
     */
    public static int calculateSendCount(Context context, TrackConfig trackConfig){
        // This count picks the tier below.
        int count = DbDataHelper.getInstance().queryUnUploadCount(context);
        int num = 0;
        // A missing setting gives 0 without parsing; non-numeric settings make parseInt throw.
        if(trackConfig.getBatch_count() == null || trackConfig.getLocal_factor() == null) return num;
        if (count <= 100) {
            num = Integer.parseInt(trackConfig.getBatch_count());
        } else if (count <= 300) {
            // Tiers: up to 100 uses batch, up to 300 batch×factor, up to 500 twice that, above 500
            // three times; e.g. batch 20, factor 2, 350 pending gives 20×2×2=80.
            num = Integer.parseInt(trackConfig.getBatch_count()) * Integer.parseInt(trackConfig.getLocal_factor());
        } else if (count <= 500) {
            num = Integer.parseInt(trackConfig.getBatch_count()) * Integer.parseInt(trackConfig.getLocal_factor()) * 2;
        } else {
            num = Integer.parseInt(trackConfig.getBatch_count()) * Integer.parseInt(trackConfig.getLocal_factor()) * 3;
        }
        // A zero result from configured values falls back to 40; the early null return above skips
        // this fallback.
        return num == 0 ? Integer.parseInt("40") : num;
    }
}
