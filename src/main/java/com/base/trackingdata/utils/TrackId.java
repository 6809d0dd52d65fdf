/*
 * Supplies the current tracking ID and starts new ones. buildTrackId sets
 * TrackActions.SN_FIXED_ITEM and SN_REAL_TIME to 0 and stores a new ID from TraceId in
 * Track.track_id, which getTrackId returns afterwards while it is non-empty.
 */
package com.base.trackingdata.utils;

import android.text.TextUtils;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.commonlib.device.TraceId;
import com.base.trackingdata.Track;
import com.base.trackingdata.dispather.TrackActions;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.util.UUID;

public class TrackId {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String getTrackId() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3511, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        if (!TextUtils.isEmpty(Track.track_id))
            return Track.track_id;
        // Before buildTrackId has stored a non-empty ID, each call returns a new random UUID that
        // is not saved, so two calls give two different IDs.
        return UUID.randomUUID().toString();
    }

    public static void buildTrackId() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3512, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        TrackActions.SN_FIXED_ITEM = 0;
        TrackActions.SN_REAL_TIME = 0;
        Track.track_id = TraceId.getInstance().getTraceId();
    }
}
