/*
 * Supplies the settings the push library reads. UOPushHelper.initPush builds it with the
 * Application and passes it to PushService.initPush. The getters return that Application, a device
 * id read from DeviceUtil, and the user id currently stored in UOPushHelper. They also return
 * fixed answers: an empty access key, push enabled, logging disabled and red-dot clearing on. Each
 * getter first lets PatchProxy supply the value.
 */
package com.obratix.android.uo.push;

import android.app.Application;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.commonlib.device.DeviceUtil;
import com.base.commonlib.device.ValueType;
import com.obratix.android.uo.utils.LogUtils;
import com.obratix.android.uo.utils.ResourceUtil;
import com.gs.push.core.GSPushParams;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

public class UOPushParamsImpl implements GSPushParams {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Used for the getApplication result, the DeviceUtil lookup and resource access.
     */
    Application mApplication;

    public UOPushParamsImpl(Application application) {
        mApplication = application;

    }


    @Override
    public Application getApplication() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3734,
            new Class[0], Application.class);
        return proxyResult.isSupported ? (Application) proxyResult.result : mApplication;
    }

    @Override
    public String getBuvid() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3735,
            new Class[0], String.class);
        // Looked up on each call with ValueType.CACHE rather than stored in this object.
        return proxyResult.isSupported ? (String) proxyResult.result : DeviceUtil.getInstance(mApplication)
            .getBuvidV2(ValueType.CACHE);
    }

    @Override
    public String getUserId() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3736,
            new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Read at call time, so a user set through setUser after initPush is still seen. With no
        // user, or an empty userID, the method returns an empty string and logs it.
        if (UOPushHelper.getInstance().getUser() != null && !UOPushHelper.getInstance().getUser().userID.isEmpty()) {
            return UOPushHelper.getInstance().getUser().userID;
        } else {
            LogUtils.i("PUSH::uid=empty");
            return "";
        }

    }

    @Override
    public String getUserAccessKey() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3737,
            new Class[0], String.class);
        // Always an empty string unless PatchProxy supplies a value.
        return proxyResult.isSupported ? (String) proxyResult.result : "";
    }

    @Override
    public boolean isEnablePush() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3738,
            new Class[0], Boolean.TYPE);
        // Push is reported as enabled and library logging as disabled, with no setting behind
        // either answer.
        return proxyResult.isSupported ? (boolean) proxyResult.result : true;
    }


    @Override
    public boolean isEnableLog() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3739,
            new Class[0], Boolean.TYPE);
        return proxyResult.isSupported ? (boolean) proxyResult.result : false;
    }

    @Override
    public boolean isClearReddot() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3740,
            new Class[0], Boolean.TYPE);
        return proxyResult.isSupported ? (boolean) proxyResult.result : true;
    }


    /**
     * Resolves a string resource by name at runtime. It returns an empty string if the lookup or
     * getString throws any Exception, for example when no resource has that name.
     */
    private String getResString(String name) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{name}, this, changeQuickRedirect, false, 3741,
            new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        try {
            return mApplication.getResources().getString(ResourceUtil.getStringId(mApplication, name));
        } catch (Exception e) {
            return "";
        }
    }
}
