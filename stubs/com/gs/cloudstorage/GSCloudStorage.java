package com.gs.cloudstorage;

import android.app.Activity;
import android.os.Bundle;

import com.gs.base.mvp.ICallback;

import java.util.ArrayList;
import java.util.Map;

/**
 * Stand-in for the cloud-save library: no cloud here. Registration succeeds for the given account
 * and resetRegisterInfo clears it; every archive operation answers that no cloud storage is
 * available.
 */
public class GSCloudStorage {
    public static final String CODE_UNAVAILABLE = "-1";
    private static final GSCloudStorage INSTANCE = new GSCloudStorage();
    private String channelUid;

    public static GSCloudStorage getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity, String cid, String cVer, String gameId, ArrayList<String> urls) {
    }

    public boolean isRegistered() {
        return channelUid != null;
    }

    public void register(String channelUid, String channelToken, Map<String, String> loginParams, ICallback<Bundle> callback) {
        this.channelUid = channelUid;
        callback.onSuccess(new Bundle());
        callback.onComplete();
    }

    public void resetRegisterInfo(String channelUid, String channelToken, Map<String, String> loginParams) {
        this.channelUid = channelUid;
    }

    public void open(String dir, String desc, long saveTime) {
    }

    public void upload(String dir, String desc, long saveTime, String uuid, ICallback<Bundle> callback) {
        unavailable(callback);
    }

    public void download(String uuid, String dir, ICallback<Bundle> callback) {
        unavailable(callback);
    }

    public void delete(String uuid, ICallback<Bundle> callback) {
        unavailable(callback);
    }

    public void fetchCloudInfo(ICallback<Bundle> callback) {
        unavailable(callback);
    }

    private void unavailable(ICallback<Bundle> callback) {
        callback.onFailure("cloud storage unavailable", CODE_UNAVAILABLE);
        callback.onComplete();
    }
}
