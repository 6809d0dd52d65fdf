package com.obratix.android.dc;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.android.data.sdk.domain.model.DataParamsModel;
import com.obratix.android.uo.api.BSCollectApi;

/**
 * Anti-addiction heartbeat: after dCInitV2 and start, one report per interval while the game is
 * online; stop and appDestroy end it, appOffline pauses it until appOnline. The reports are
 * fire-and-forget, so nothing here asks the game to log out (the listener is not called).
 */
public class DataCollect {
    private static final long INTERVAL = 60 * 1000;
    private static final DataCollect INSTANCE = new DataCollect();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private DataParamsModel params;
    private boolean started;
    private Activity activity;

    private final Runnable beat = new Runnable() {
        @Override
        public void run() {
            new BSCollectApi(activity, params.getServer_id(), params.getUid()).heartBeat(params.getApp_id(), params.getAge());
            handler.postDelayed(this, INTERVAL);
        }
    };

    public static DataCollect getInstance() {
        return INSTANCE;
    }

    public void dCInitV2(Activity activity, DataParamsModel params, String appKey, ExitCallbackListener listener) {
        this.activity = activity;
        this.params = params;
    }

    public void start(Activity activity) {
        if (params == null) {
            return;
        }
        started = true;
        appOnline(activity);
    }

    public void stop(Activity activity) {
        started = false;
        handler.removeCallbacks(beat);
    }

    public void appOnline(Activity activity) {
        if (started) {
            this.activity = activity;
            handler.removeCallbacks(beat);
            handler.post(beat);
        }
    }

    public void appOffline(Activity activity) {
        handler.removeCallbacks(beat);
    }

    public void appDestroy(Activity activity) {
        stop(activity);
    }
}
