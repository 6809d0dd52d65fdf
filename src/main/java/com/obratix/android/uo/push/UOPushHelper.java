/*
 * Process-wide singleton that guards every call into the push library. initPush checks by
 * reflection that the library is present, creates the callback, initializes PushService with a
 * UOPushParamsImpl, and sets the static isInitGSPush. startPush, startPushDefault,
 * triggerUpdateUserInfo and reportForeground do nothing until then, and isNotificationAuth returns
 * false, so initPush must run first. UOPushParamsImpl.getUserId reads the user stored here through
 * setUser. checkPopAuthDialog either shows UOPushAuthFragment, which calls the listener when
 * destroyed, or calls the listener's onSuccess at once.
 */
package com.obratix.android.uo.push;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.base.autopathbase.ChangeQuickRedirect;
import com.obratix.android.uo.callback.CallbackListener;
import com.obratix.android.uo.model.User;
import com.obratix.android.uo.utils.CommonUtils;
import com.obratix.android.uo.utils.LogUtils;
import com.obratix.android.uo.utils.UOTrackUtil;
import com.gs.push.core.PushService;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

/**
 * 通知服务帮助类
 */
public class UOPushHelper {
    public static ChangeQuickRedirect changeQuickRedirect;


    public static final String CALLBACK_PUSH_AUTHDIALOG = "cb_push_authdialog";

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly constructed
     * object.
     */
    private static volatile UOPushHelper instance = null;

    public User mUser;

    private boolean isStartDefault = false;
    /**
     * Static so the static triggerUpdateUserInfo and reportForeground can read it. It is set only
     * by initPush after the library check passes.
     */
    private static boolean isInitGSPush = false;
    /**
     * Any non-zero value makes checkPopAuthDialog skip the dialog entirely.
     */
    public static int uoPushSetting = 0;
    private UOPushCallBackImpl pushCallBack;

    private UOPushHelper() {
    }

    public static UOPushHelper getInstance() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3716, new Class[0], UOPushHelper.class);
        if (proxyResult.isSupported) {
            return (UOPushHelper) proxyResult.result;
        }
        // Checked once without the lock for speed and once under it, so two threads racing here
        // create only one instance.
        if (instance == null) {
            synchronized (UOPushHelper.class) {
                if (instance == null) {
                    instance = new UOPushHelper();
                }
            }
        }
        return instance;
    }


    public void setUser(User gsArgs) {
        if (PatchProxy.proxy(new Object[]{gsArgs}, this, changeQuickRedirect, false, 3717, new Class[]{User.class}, Void.TYPE).isSupported) {
            return;
        }
        this.mUser = gsArgs;
    }

    public User getUser() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3718, new Class[0], User.class);
        return proxyResult.isSupported ? (User) proxyResult.result : mUser;
    }

    /**
     * 初始化推送
     *
     * @param application Application
     */
    public void initPush(Application application) {
        if (PatchProxy.proxy(new Object[]{application}, this, changeQuickRedirect, false, 3719, new Class[]{Application.class}, Void.TYPE).isSupported) {
            return;
        }
        LogUtils.i("PUSH::initPush--1");
        if (checkGSPushCoreLib()) {
            LogUtils.i("PUSH::initPush--2");
            isInitGSPush = true;
            // Reusing the existing callback on repeated initPush keeps any listener already set by
            // startPush.
            if (pushCallBack == null) {
                pushCallBack = new UOPushCallBackImpl();
            }
            PushService.initPush(new UOPushParamsImpl(application), pushCallBack);
            LogUtils.i("PUSH::initPush--3");
        }
    }


    public void startPush(PushCallBack cbPushListener) {
        if (PatchProxy.proxy(new Object[]{cbPushListener}, this, changeQuickRedirect, false, 3720, new Class[]{PushCallBack.class}, Void.TYPE).isSupported) {
            return;
        }
        LogUtils.i("PUSH::startPush--1");
        UOTrackUtil.trackPushEvent("startPush1");
        if (checkGSPushCoreLib()) {
            UOTrackUtil.trackPushEvent("startPush2");
            LogUtils.i("PUSH::startPush--2");
            // If startPush runs before initPush, the listener is not recorded and nothing starts.
            // Once the flag is true, pushCallBack is non-null, because initPush sets both
            // together.
            if (isInitGSPush) {
                LogUtils.i("PUSH::startPush--3");
                pushCallBack.setCpPushListener(cbPushListener);
                UOTrackUtil.trackPushEvent("startPush3");

                // startPush calls PushService.startPush only the first time it gets past
                // initialization. Later calls just replace the listener.
                if (!isStartDefault) {
                    startPushDefault();
                    UOTrackUtil.trackPushEvent("startPush4");
                    LogUtils.i("PUSH::startPush--4");
                }
            }
            LogUtils.i("PUSH::startPush--5");
        }

    }

    public void startPushDefault() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3722, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // startPushDefault is public and can also be called directly. Before initPush it does
        // nothing and leaves isStartDefault false.
        if (isInitGSPush) {
            isStartDefault = true;
            PushService.startPush();
        }

    }

    /**
     * 检查通知权限
     *
     * @param context
     */
    public void checkPopAuthDialog(Context context, final CallbackListener callbackListener, final Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{context, callbackListener, bundle}, this, changeQuickRedirect, false, 3723, new Class[]{Context.class, CallbackListener.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // A non-zero setting returns to the caller at once with the same bundle, without checking
        // permission.
        if(uoPushSetting != 0){
            callbackListener.onSuccess(bundle);
            return;
        }
        // The dialog shows only if isNotificationAuth returns true and a current activity with a
        // FragmentManager exists. Otherwise the caller goes on straight away, so the listener is
        // called exactly once on each path.
        if (isNotificationAuth(context) && CommonUtils.getCurrentActivity() != null && CommonUtils.getCurrentActivity().getFragmentManager() != null) {
            UOPushAuthFragment cpFrament = new UOPushAuthFragment();
            // The bundle becomes the fragment's arguments, and onDestroy hands it back to the
            // listener.
            cpFrament.setArguments(bundle);
            cpFrament.setCallbackListener(callbackListener);
            cpFrament.show(CommonUtils.getCurrentActivity().getFragmentManager(), UOPushAuthFragment.TAG);
        } else {
            callbackListener.onSuccess(bundle);
        }
    }

    /**
     * 返回推送库的通知权限状态，未初始化时返回false
     *
     * @return
     */
    public boolean isNotificationAuth(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 3725, new Class[]{Context.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        // Returns false before initPush, which, through checkPopAuthDialog, skips the dialog.
        if (isInitGSPush) {
            boolean isAuth = PushService.isNotificationAuth();
            LogUtils.i("PUSH::isNotificationAuth=" + isAuth);
            return isAuth;
        }
        return false;
    }

    /**
     * 通知推送库更新用户信息
     *
     * @param shouldUploadData
     */
    public static void triggerUpdateUserInfo(boolean shouldUploadData) {
        if (PatchProxy.proxy(new Object[]{Boolean.valueOf(shouldUploadData)}, null, changeQuickRedirect, true, 3728, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Calls made before initPush are silently dropped.
        if (isInitGSPush) {
            PushService.triggerUpdateUserInfo(shouldUploadData);
        }
    }

    /**
     * 上报切换到前台
     */
    public static void reportForeground() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3730, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (isInitGSPush) {
            PushService.reportForeground();
        }
    }


    public boolean checkGSPushCoreLib() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3731, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        try {
            // Returns true only if the library class can be loaded. Any Throwable, including a
            // NoClassDefFoundError, is printed and gives false. The check runs again on every
            // initPush, startPush and settings tap.
            Class.forName("com.gs.push.core.PushService");
            return true;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return false;
    }


}
