package com.calvalio.cobbler.api;

import com.calvalio.cobbler.bean.Patch;

import java.io.File;
import java.util.List;

public interface PatchApi {

    /** The patches that match this device, or null/empty when there are none. */
    List<Patch> getPatchConfig(String sdkVer, String gameId, String appVer);

    void configParseError(Exception e);

    void putCache(String config);

    String getCache();

    void getConfigError(Exception e);

    void downloadPatch(String downloadUrl, File cache, PatchDownloadCallback callback);
}
