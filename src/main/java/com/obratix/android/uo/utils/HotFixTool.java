package com.obratix.android.uo.utils;

import android.app.Application;

import com.base.commonlib.device.DeviceUtil;

/**
 * Keeps what the hot-fix requests ask for: the Application, the logged-in uid (pref SP_KEY_UID,
 * kept by AbsGameSdk) and whether the privacy policy was agreed.
 */
public class HotFixTool {
    public static String TAG = "HotFix::";
    private static final HotFixTool INSTANCE = new HotFixTool();
    public Application application;

    public static HotFixTool getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
    }

    public String getLoginUid() {
        if (application == null) {
            return "";
        }
        return (String) SPUtils.get(application, "SP_KEY_UID", "");
    }

    public boolean isAgreeUserPrivacy() {
        return application != null && DeviceUtil.getInstance(application).getAgreePrivacyPolicy();
    }
}
