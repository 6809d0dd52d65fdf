/*
 * Storage contract: writeTrackInfo stores one BaseBean, and readTrackInfo reads stored data back,
 * each given a Context.
 */
package com.base.trackingdata.dispather;

import android.content.Context;

import com.base.trackingdata.storage.database.BaseBean;

/**
 * 埋点数据的写入与读取上报
 */
public interface TrackControlCenter {
    void writeTrackInfo(BaseBean baseBean, Context context);

    void readTrackInfo(Context context);
}
