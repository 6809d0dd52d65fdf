package com.obratix.android.uo.cobbler;

import android.app.Application;

import com.base.trackingdata.Track;
import com.base.trackingdata.constants.LogLevel;
import com.calvalio.cobbler.ConfigProvider;
import com.calvalio.cobbler.api.DefaultPatchApiImp;
import com.calvalio.cobbler.api.PatchApi;
import com.calvalio.cobbler.callback.CobblerCallback;
import com.calvalio.cobbler.data.ICobbler;
import com.obratix.android.uo.BSGameInfo;
import com.obratix.android.uo.Constants;
import com.obratix.android.uo.utils.AppUtil;

import java.util.Map;

/**
 * What the SDK hands to Cobbler: the game's ids and versions, the hot-deploy config host, the
 * default patch API, and Track as the event reporter. callback may be null.
 */
public class CobblerConfig implements ConfigProvider {
    private final Application application;
    private final CobblerCallback callback;

    public CobblerConfig(Application application, CobblerCallback callback) {
        this.application = application;
        this.callback = callback;
    }

    @Override
    public Application getApplication() {
        return application;
    }

    @Override
    public ICobbler reporter() {
        return new ICobbler() {
            @Override
            public void trackData(String type, String eventId, String module, Map<String, String> params) {
                // every hot-patch record is a custom event ("custom" is its type, not a level)
                Track.getInstance().reportCustomEvent(true, module, eventId, module, LogLevel.normal.getLevel(), params);
            }
        };
    }

    @Override
    public PatchApi patchRequest() {
        return new DefaultPatchApiImp();
    }

    @Override
    public boolean debuggable() {
        return BSGameInfo.getInstance().debug;
    }

    @Override
    public CobblerCallback getCallback() {
        return callback;
    }

    @Override
    public String sdkVer() {
        return Constants.SDK_VER;
    }

    @Override
    public String gameId() {
        return BSGameInfo.getInstance().appId;
    }

    @Override
    public String appVer() {
        return AppUtil.getAppVersionName(application);
    }

    @Override
    public String configUrl() {
        return HotDeployConfigCons.HOST;
    }
}
