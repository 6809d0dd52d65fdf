/*
 * Receives callbacks from the push library and forwards them. Notification clicks go to the app's
 * PushCallBack, and tracking and log events go to UOTrackUtil.trackPushEvent.
 * UOPushHelper.initPush creates the single instance it passes to PushService, and startPush later
 * sets the click listener on it.
 */
package com.obratix.android.uo.push;

import android.os.Bundle;

import com.base.autopathbase.ChangeQuickRedirect;
import com.obratix.android.uo.utils.UOTrackUtil;
import com.gs.push.core.GSPushCallBack;
import com.calvalio.cobbler.patch.PatchProxy;

import java.util.Map;

public class UOPushCallBackImpl implements GSPushCallBack {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Stays null until UOPushHelper.startPush sets it, so clicks reported before then are dropped.
     */
    PushCallBack cpPushListener;

    public void setCpPushListener(PushCallBack listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 3697, new Class[]{PushCallBack.class}, Void.TYPE).isSupported) {
            return;
        }
        cpPushListener = listener;

    }

    //通知点击回调
    @Override
    public void onNotificationMessageClicked(Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 3698, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        if (cpPushListener != null) {
            cpPushListener.onNotificationMessageClicked(bundle);
        }
    }


    @Override
    public void trackData(boolean debug, String event, Map<String, String> params) {
        if (PatchProxy.proxy(new Object[]{Boolean.valueOf(debug), event, params}, this, changeQuickRedirect, false, 3703, new Class[]{Boolean.TYPE, String.class, Map.class}, Void.TYPE).isSupported) {
            return;
        }
        // Any Throwable from put or from tracking is swallowed, so this callback never throws back
        // into the push library. For example, put on an unmodifiable map throws
        // UnsupportedOperationException, and the event is then not tracked.
        try {
            // The caller's map is changed in place, and only when it is non-empty. For example,
            // debug true with {a=1} becomes {a=1, force=true}, while null or empty maps are sent
            // unchanged.
            if (params != null && !params.isEmpty()) {
                params.put("force", String.valueOf(debug));
            }
            UOTrackUtil.trackPushEvent(event, params);
        } catch (Throwable ignored) {

        }
    }

    @Override
    public void logData(boolean debug, int eventCategory, String event, Map<String, String> params) {
        if (PatchProxy.proxy(new Object[]{Boolean.valueOf(debug), Integer.valueOf(eventCategory), event, params}, this, changeQuickRedirect, false, 3709, new Class[]{Boolean.TYPE, Integer.TYPE, String.class, Map.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            // Adds both the force flag and the category as strings. For example, category 2 adds
            // eventCategory=2. Only Exceptions are swallowed here, so Errors still propagate.
            if (params != null && !params.isEmpty()) {
                params.put("force", String.valueOf(debug));
                params.put("eventCategory", String.valueOf(eventCategory));
            }
            UOTrackUtil.trackPushEvent(event, params);
        } catch (Exception e) {
        }
    }


}
