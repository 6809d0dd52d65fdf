package com.calvalio.cobbler;

import android.app.Application;

import com.calvalio.cobbler.api.PatchApi;
import com.calvalio.cobbler.callback.CobblerCallback;
import com.calvalio.cobbler.data.ICobbler;

/**
 * What the host hands to {@link Cobbler#init}: its application, reporter, patch API, callback,
 * versions and the patch config URL.
 */
public interface ConfigProvider {

    Application getApplication();

    ICobbler reporter();

    PatchApi patchRequest();

    boolean debuggable();

    CobblerCallback getCallback();

    String sdkVer();

    String gameId();

    String appVer();

    String configUrl();
}
