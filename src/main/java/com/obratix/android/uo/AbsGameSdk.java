package com.obratix.android.uo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.commonlib.device.DeviceUtil;
import com.base.minilauncher.MPConfigDelegate;
import com.base.minilauncher.MPLauncher;
import com.base.trackingdata.Track;
import com.obratix.android.uo.api.ObraTixProxyApi;
import com.obratix.android.uo.api.ObraTixProxyApiException;
import com.obratix.android.uo.callback.CallbackListener;
import com.obratix.android.uo.callback.OrderListCallbackListener;
import com.obratix.android.uo.callback.UserListener;
import com.obratix.android.uo.callback.WebContainerListener;
import com.obratix.android.uo.jsbridge.BusinessInfoInternal;
import com.obratix.android.uo.model.HistoryOrderModel;
import com.obratix.android.uo.model.OrderInfo;
import com.obratix.android.uo.model.OrderModel;
import com.obratix.android.uo.model.User;
import com.obratix.android.uo.model.UserExtData;
import com.obratix.android.uo.utils.HotFixTool;
import com.obratix.android.uo.utils.LogUtils;
import com.obratix.android.uo.utils.ResourceUtil;
import com.obratix.android.uo.utils.SPUtils;
import com.obratix.android.uo.utils.UOTrackUtil;
import com.obratix.android.uo.view.BSGameProtocolH5Activity;
import com.obratix.android.uo.widget.CloseAccountDescDialogFragment;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;
import com.calvalio.webcontainer.BusinessInfo;
import com.calvalio.webcontainer.outer.WebContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Abstract, so a subclass supplies login, logout and anything else IGameSdk needs beyond what is
 * shown here; the lifecycle and splash hooks below are empty defaults that a subclass can
 * override.
 */
public abstract class AbsGameSdk implements IGameSdk, ISplashActivityLifecycle {

    /**
     * Static and shared by every instance; it is passed to each PatchProxy.proxy call in this
     * class, together with the method's arguments, their types and the return type.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Filled lazily by channelid from BSGameInfo.getInstance() the first time it is needed, so it
     * stays null until a channel ID is asked for.
     */
    protected BSGameInfo info;

    /**
     * 用户登录成功后所得到的信息
     */
    protected User mUser;

    /**
     * 当前用户的信息
     */
    protected UserExtData curPlayer;

    /**
     * 用户登录状态监听
     */
    protected UserListener userListener;

    /**
     * 最近一次 login 或 setContext 传入的 Activity
     */
    private Activity mAct;

    @Override
    public void setUserListener(final UserListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 1437, new Class[]{UserListener.class}, void.class).isSupported) {
            return;
        }
        // The game's listener is not stored directly: it is wrapped so that every login result
        // first updates mUser, and then the user ID kept under SP_KEY_UID. The wrapper keeps a
        // reference to the listener passed here; destroy drops the wrapper.
        this.userListener = new UserListener() {
            @Override
            public void onLogout() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1322, new Class[0], void.class).isSupported) {
                    return;
                }
                // mUser is cleared before the game is told, so getUser returns null while the
                // game's onLogout runs, and notifyZone and createRole stop reporting from this
                // point on.
                mUser = null;
                listener.onLogout();
                LogUtils.d(HotFixTool.TAG + "登出成功");
                if (mAct != null) {
                    LogUtils.d(HotFixTool.TAG + "--- userID");
                    // The stored user ID is overwritten with an empty string rather than removed;
                    // when mAct is null the stored value is left unchanged and only a log line is
                    // written.
                    SPUtils.put(mAct, "SP_KEY_UID", "");
                } else {
                    LogUtils.d(HotFixTool.TAG + "Context为空");
                }
            }

            @Override
            public void onLoginSuccess(User user) {
                if (PatchProxy.proxy(new Object[]{user}, this, changeQuickRedirect, false, 1325, new Class[]{User.class}, void.class).isSupported) {
                    return;
                }
                // mUser is set before the game's listener runs, so getUser and getUserToken
                // already return the new user inside the game's onLoginSuccess.
                mUser = user;
                listener.onLoginSuccess(user);

                LogUtils.d(HotFixTool.TAG + "登录成功");
                if (mAct != null) {
                    LogUtils.d(HotFixTool.TAG + "+++ userID");
                    // The ID is saved only when an Activity is known, that is after
                    // login(Activity, int) or setContext has run at least once; otherwise the
                    // previous stored value stays.
                    SPUtils.put(mAct, "SP_KEY_UID", user.userID);
                } else {
                    LogUtils.d(HotFixTool.TAG + "Context为空");
                }

            }

            @Override
            public void onLoginFailed(ObraTixError error) {
                if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 1326, new Class[]{ObraTixError.class}, void.class).isSupported) {
                    return;
                }
                // A failed login clears any earlier user, but unlike onLogout it leaves the stored
                // SP_KEY_UID untouched.
                mUser = null;
                listener.onLoginFailed(error);
            }
        };
    }

    @Override
    public int channelid() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1451, new Class[0], int.class);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        // Loads the shared game info on first use; later calls reuse the same reference.
        if (null == info) {
            info = BSGameInfo.getInstance();
        }
        // The channel ID is kept as a string and parsed on every call, for example "24" gives 24;
        // a value that is not a plain decimal integer makes parseInt throw NumberFormatException.
        return Integer.parseInt(info.channelId);
    }

    /**
     * This hook and the other Activity lifecycle hooks below do nothing beyond the PatchProxy
     * check; they give subclasses a no-op default.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode,
                                 int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{activity, new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 1486, new Class[]{Activity.class, Integer.TYPE, Integer.TYPE, Intent.class}, void.class).isSupported) {
            return;
        }
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{activity, savedInstanceState}, this, changeQuickRedirect, false, 1470, new Class[]{Activity.class, Bundle.class}, void.class).isSupported) {
            return;
        }
    }

    @Override
    public void setUserExtData(Activity activity, UserExtData userExtData) {
        if (PatchProxy.proxy(new Object[]{activity, userExtData}, this, changeQuickRedirect, false, 1452, new Class[]{Activity.class, UserExtData.class}, void.class).isSupported) {
            return;
        }
        // curPlayer is replaced before the validity check, so passing null or incomplete data
        // still overwrites the earlier player; a null value then makes checkExtData, and so every
        // payment, fail until valid data is set again.
        this.curPlayer = userExtData;
        if (null == userExtData || !userExtData.isComplete()) {
            return;
        }
        // Only EnterServer and CreateRole trigger a report; any other data type is just stored.
        // Both reports are skipped while no user is logged in.
        if (userExtData.dataType == UserExtData.Type.EnterServer) {
            notifyZone(activity, userExtData);
        } else if (userExtData.dataType == UserExtData.Type.CreateRole) {
            createRole(activity, userExtData);
        }
    }

    @Override
    public void login(Activity act, int type) {
        if (PatchProxy.proxy(new Object[]{act, new Integer(type)}, this, changeQuickRedirect, false, 1454, new Class[]{Activity.class, Integer.TYPE}, void.class).isSupported) {
            return;
        }
        // Delegates to the one-argument login, which a subclass provides, and only afterwards
        // records the Activity for the user-ID writes and for openMiniProgram.
        login(act);
        this.mAct = act;
    }

    @Override
    public void swichUser(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 1455, new Class[]{Activity.class}, void.class).isSupported) {
            return;
        }
        // Switching ends the current login; the game hears onLogout and logs in again.
        logout(activity);
    }

    @Override
    public void singleGamePay(Activity activity, String extData, CallbackListener listener) {
        if (PatchProxy.proxy(new Object[]{activity, extData, listener}, this, changeQuickRedirect, false, 1456, new Class[]{Activity.class, String.class, CallbackListener.class}, void.class).isSupported) {
            return;
        }
        // The base version only checks that player data is set; it ignores its other arguments and
        // never calls the listener, throwing IllegalStateException when the check fails.
        checkExtData();
    }

    @Override
    public void pay(Activity activity, int amount, String productID,
                    int quantity, String productName, String productDesc,
                    String extData, CallbackListener listener)
            throws IllegalStateException {
        if (PatchProxy.proxy(new Object[]{activity, new Integer(amount), productID, new Integer(quantity), productName, productDesc, extData, listener}, this, changeQuickRedirect, false, 1458, new Class[]{Activity.class, Integer.TYPE, String.class, Integer.TYPE, String.class, String.class, String.class, CallbackListener.class}, void.class).isSupported) {
            return;
        }
        // Same check as the other pay entry points: amount, product fields and listener are not
        // used here, and an IllegalStateException escapes to the caller if setUserExtData was not
        // called with server and role information.
        checkExtData();
    }

    @Override
    public void pay(Activity activity, OrderInfo orderInfo, CallbackListener listener) throws IllegalStateException {
        if (PatchProxy.proxy(new Object[]{activity, orderInfo, listener}, this, changeQuickRedirect, false, 1461, new Class[]{Activity.class, OrderInfo.class, CallbackListener.class}, void.class).isSupported) {
            return;
        }
        // Only validates the stored player data; orderInfo and listener are left for overriding
        // code.
        checkExtData();
    }

    @Override
    public void queryHistoryOrders(Activity activity, int page, int size, String beginTime, final OrderListCallbackListener callbackListener) {
        if (PatchProxy.proxy(new Object[]{activity, new Integer(page), new Integer(size), beginTime, callbackListener}, this, changeQuickRedirect, false, 1463, new Class[]{Activity.class, Integer.TYPE, Integer.TYPE, String.class, OrderListCallbackListener.class}, void.class).isSupported) {
            return;
        }
        // Passes the current mUser, which is null before login or after logout, and note that the
        // helper takes beginTime before size, the reverse of this method's parameter order. The
        // inner listener forwards both outcomes unchanged to the caller's listener.
        ObraTixProxyHelper.queryHistoryOrder(activity, mUser, page, beginTime, size, new OrderListCallbackListener() {
            @Override
            public void onSuccess(List<HistoryOrderModel> datas, boolean hasMore, String msg) {
                if (PatchProxy.proxy(new Object[]{datas, new Boolean(hasMore), msg}, this, changeQuickRedirect, false, 1327, new Class[]{List.class, Boolean.TYPE, String.class}, void.class).isSupported) {
                    return;
                }
                callbackListener.onSuccess(datas, hasMore, msg);
            }

            @Override
            public void onFailed(ObraTixError error) {
                if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 1330, new Class[]{ObraTixError.class}, void.class).isSupported) {
                    return;
                }
                callbackListener.onFailed(error);
            }
        });
    }

    @Override
    public void showUserProtocol(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 1464, new Class[]{Context.class}, void.class).isSupported) {
            return;
        }
        // Opens the protocol page activity; the three show methods differ only in the ProtocolType
        // passed, all with the same constant 1 as the second argument.
        BSGameProtocolH5Activity.startActivity(context, 1, ProtocolType.USER_PROTOCOL);
    }

    @Override
    public void showPrivacyProtocol(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 1465, new Class[]{Context.class}, void.class).isSupported) {
            return;
        }
        BSGameProtocolH5Activity.startActivity(context, 1, ProtocolType.PRIVACY_PROTOCOL);
    }

    @Override
    public void showUnregisterAccountProtocol(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 1466, new Class[]{Context.class}, void.class).isSupported) {
            return;
        }
        BSGameProtocolH5Activity.startActivity(context, 1, ProtocolType.UNREGISTER_ACCOUNT);
    }


    @Override
    public void destroy(Activity act) {
        if (PatchProxy.proxy(new Object[]{act}, this, changeQuickRedirect, false, 1467, new Class[]{Activity.class}, void.class).isSupported) {
            return;
        }
        // Drops the player data and the login listener wrapper, so later login results reach no
        // game code; mUser and mAct are kept, and getUser still returns the last user.
        this.curPlayer = null;
        this.userListener = null;
    }


    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        if (PatchProxy.proxy(new Object[]{activity, intent}, this, changeQuickRedirect, false, 1483, new Class[]{Activity.class, Intent.class}, void.class).isSupported) {
            return;
        }
    }


    @Override
    public void onPause(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 1480, new Class[]{Activity.class}, void.class).isSupported) {
            return;
        }
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int resultCode, String[] permissions, int[] grantResults) {
        if (PatchProxy.proxy(new Object[]{activity, new Integer(resultCode), permissions, grantResults}, this, changeQuickRedirect, false, 1485, new Class[]{Activity.class, Integer.TYPE, String[].class, int[].class}, void.class).isSupported) {
            return;
        }
    }


    @Override
    public void onRestart(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 1477, new Class[]{Activity.class}, void.class).isSupported) {
            return;
        }
    }

    @Override
    public void onResume(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 1479, new Class[]{Activity.class}, void.class).isSupported) {
            return;
        }
    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {
        if (PatchProxy.proxy(new Object[]{activity, outState}, this, changeQuickRedirect, false, 1482, new Class[]{Activity.class, Bundle.class}, void.class).isSupported) {
            return;
        }
    }

    @Override
    public void onStart(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 1476, new Class[]{Activity.class}, void.class).isSupported) {
            return;
        }
    }


    @Override
    public void onStop(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 1481, new Class[]{Activity.class}, void.class).isSupported) {
            return;
        }
    }


    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        if (PatchProxy.proxy(new Object[]{activity, newConfig}, this, changeQuickRedirect, false, 1484, new Class[]{Activity.class, Configuration.class}, void.class).isSupported) {
            return;
        }
    }

    @Override
    public String getUdid(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 1468, new Class[]{Context.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // The device identifier comes entirely from DeviceUtil for the given context; this class
        // caches nothing.
        return DeviceUtil.getInstance(context).getUdid();
    }


    protected void checkExtData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1469, new Class[0], void.class).isSupported) {
            return;
        }
        // The precondition for every payment: the player data must exist and carry both serverInfo
        // and roleInfo. The message asks the caller to call setUserExtData() correctly first.
        if (null == curPlayer || null == curPlayer.serverInfo || null == curPlayer.roleInfo) {
            throw new IllegalStateException("请先正确的setUserExtData()");
        }
    }

    @Override
    public void antiAddictionQuery(Activity act, CallbackListener callbackListener) {
        if (PatchProxy.proxy(new Object[]{act, callbackListener}, this, changeQuickRedirect, false, 1488, new Class[]{Activity.class, CallbackListener.class}, void.class).isSupported) {
            return;
        }
        // Reports success at once with status "2" in the Bundle, without any network query or use
        // of the Activity.
        Bundle data = new Bundle();
        data.putString("status", "2");
        callbackListener.onSuccess(data);
    }

    @Override
    public void realNameRegister(Activity act, CallbackListener callbackListener) {
        if (PatchProxy.proxy(new Object[]{act, callbackListener}, this, changeQuickRedirect, false, 1489, new Class[]{Activity.class, CallbackListener.class}, void.class).isSupported) {
            return;
        }
        // Reports success straight away with an empty Bundle; no registration screen is shown.
        Bundle data = new Bundle();
        callbackListener.onSuccess(data);
    }

    @Override
    public void onDestroy(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 1487, new Class[]{Activity.class}, void.class).isSupported) {
        }
    }

    /**
     * 上报进入区服信息，未登录时不上报
     */
    public void notifyZone(Activity act, UserExtData data) {
        if (PatchProxy.proxy(new Object[]{act, data}, this, changeQuickRedirect, false, 1490, new Class[]{Activity.class, UserExtData.class}, void.class).isSupported) {
            return;
        }
        // Without a logged-in user the zone report is dropped silently rather than queued, so data
        // set before login is not reported when the login completes.
        if (null == this.mUser) {
            return;
        }
        ObraTixProxyHelper.doNotifyZone(act, data, this.mUser);
    }

    /**
     * 上报创建角色信息，未登录时不上报
     */
    public void createRole(Activity act, UserExtData data) {
        if (PatchProxy.proxy(new Object[]{act, data}, this, changeQuickRedirect, false, 1492, new Class[]{Activity.class, UserExtData.class}, void.class).isSupported) {
            return;
        }
        // Same rule as notifyZone: the role-creation report needs mUser and is otherwise skipped.
        if (null == this.mUser) {
            return;
        }
        ObraTixProxyHelper.doCreateRole(act, data, this.mUser);
    }

    /**
     * Holds the listener from the latest closeAccountWithUserInfo(Activity, CallbackListener)
     * call; it is public and the dialog receives this SDK instance, so code holding the SDK can
     * reach it.
     */
    public CallbackListener closeAccountListener;

    public void closeAccountWithUserInfo(Activity activity, CallbackListener listener) {
        if (PatchProxy.proxy(new Object[]{activity, listener}, this, changeQuickRedirect, false, 1507, new Class[]{Activity.class, CallbackListener.class}, void.class).isSupported) {
            return;
        }
        // The listener is stored before the dialog is shown, so it is in place when the dialog
        // starts interacting with this instance.
        this.closeAccountListener = listener;
        CloseAccountDescDialogFragment closeAccountDescDialogFragment = new CloseAccountDescDialogFragment(this);
        closeAccountDescDialogFragment.show(activity.getFragmentManager(), "CloseAccountDescDialogFragment");
    }

    @Deprecated
    public void closeAccountWithUserInfo(Activity activity) {
        // Shows the same dialog without touching closeAccountListener, so whatever listener an
        // earlier call left there, or null, stays in effect; this overload also has no PatchProxy
        // check.
        CloseAccountDescDialogFragment closeAccountDescDialogFragment = new CloseAccountDescDialogFragment(this);
        closeAccountDescDialogFragment.show(activity.getFragmentManager(), "CloseAccountDescDialogFragment");
    }

    public String getUserToken() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1518, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Reads the token straight from mUser with no null check, so it needs a logged-in user;
        // mUser is cleared on logout and on a failed login.
        return this.mUser.user_token;
    }

    public User getUser() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1519, new Class[0], User.class);
        if (proxyResult.isSupported) {
            return (User) proxyResult.result;
        }
        return this.mUser;
    }

    @Override
    public void openWebContainer(final Context context, String url, boolean isLandscape, Map<String, String> param, final WebContainerListener listener) {
        if (PatchProxy.proxy(new Object[]{context, url, isLandscape, param, listener}, this, changeQuickRedirect, false, 1521, new Class[]{Context.class, String.class, Boolean.TYPE, Map.class, WebContainerListener.class}, void.class).isSupported) {
            return;
        }
        try {
            LogUtils.i("openWebContainer", " url：" + url);
            // The BusinessInfo callbacks read mUser and curPlayer each time they are called, not
            // when the container opens, so a login or setUserExtData that happens while the page
            // is open shows up in later calls.
            WebContainer.openWebContainer(url, isLandscape, param, new BusinessInfo() {
                @Override
                public String getUserInfo() {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1331, new Class[0], String.class);
                    if (proxyResult.isSupported) {
                        return (String) proxyResult.result;
                    }
                    // Builds the user info from both the login data and the current player data;
                    // either may be null at the time of the call.
                    return BusinessInfoInternal.getUserInfo(mUser, curPlayer);
                }

                @Override
                public String getGameInfo() {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1332, new Class[0], String.class);
                    if (proxyResult.isSupported) {
                        return (String) proxyResult.result;
                    }
                    // Game and device info are built from the Context passed to openWebContainer,
                    // which the anonymous class keeps for as long as the container holds it.
                    return BusinessInfoInternal.getGameInfo(context);
                }

                @Override
                public String getDeviceInfo() {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1333, new Class[0], String.class);
                    if (proxyResult.isSupported) {
                        return (String) proxyResult.result;
                    }
                    return BusinessInfoInternal.getDeviceInfo(context);
                }
            }, new com.calvalio.webcontainer.outer.WebContainerListener() {
                @Override
                public void onWebContainerCloseCallback() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1342, new Class[0], void.class).isSupported) {
                        return;
                    }
                    // The caller's listener is optional; a null listener just means the close
                    // event is ignored.
                    if (listener != null) {
                        listener.onWebContainerCloseCallback();
                    }
                }

                @Override
                public void onWebContainerAskOpenThirdApp(String url1) {
                    // Requests from the page to open a third-party app are accepted and ignored
                    // here.
                    if (PatchProxy.proxy(new Object[]{url1}, this, changeQuickRedirect, false, 1345, new Class[]{String.class}, void.class).isSupported) {
                        return;
                    }
                }
            });
        } catch (Exception e) {
            // Any exception while opening the container is logged and printed; the caller's
            // listener gets no callback in that case.
            LogUtils.e("openWebContainer err");
            e.printStackTrace();
        }
    }

    /**
     * The splash hooks below are empty apart from the PatchProxy check; here and in the other void
     * splash hooks the check result is ignored, since there is nothing left to skip.
     */
    @Override
    public void onSplashActivityResult(Activity childActivity, int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{childActivity, new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 1505, new Class[]{Activity.class, Integer.TYPE, Integer.TYPE, Intent.class}, void.class).isSupported) {
        }

    }

    @Override
    public void onSplashConfigurationChanged(Activity childActivity, Configuration newConfig) {
        if (PatchProxy.proxy(new Object[]{childActivity, newConfig}, this, changeQuickRedirect, false, 1503, new Class[]{Activity.class, Configuration.class}, void.class).isSupported) {
        }

    }

    @Override
    public boolean onSplashCreate(Activity childActivity, Bundle savedInstanceState) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{childActivity, savedInstanceState}, this, changeQuickRedirect, false, 1493, new Class[]{Activity.class, Bundle.class}, boolean.class);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // Returns false unless PatchProxy supplies a result, so a subclass must override this to
        // return anything else.
        return false;

    }

    @Override
    public void onSplashDestroy(Activity childActivity) {
        if (PatchProxy.proxy(new Object[]{childActivity}, this, changeQuickRedirect, false, 1506, new Class[]{Activity.class}, void.class).isSupported) {
        }

    }

    @Override
    public void onSplashNewIntent(Activity childActivity, Intent intent) {
        if (PatchProxy.proxy(new Object[]{childActivity, intent}, this, changeQuickRedirect, false, 1504, new Class[]{Activity.class, Intent.class}, void.class).isSupported) {
        }

    }

    @Override
    public void onSplashPause(Activity childActivity) {
        if (PatchProxy.proxy(new Object[]{childActivity}, this, changeQuickRedirect, false, 1499, new Class[]{Activity.class}, void.class).isSupported) {
        }

    }

    @Override
    public void onSplashRestart(Activity childActivity) {
        if (PatchProxy.proxy(new Object[]{childActivity}, this, changeQuickRedirect, false, 1496, new Class[]{Activity.class}, void.class).isSupported) {
        }

    }

    @Override
    public void onSplashResume(Activity childActivity) {
        if (PatchProxy.proxy(new Object[]{childActivity}, this, changeQuickRedirect, false, 1497, new Class[]{Activity.class}, void.class).isSupported) {
        }

    }

    @Override
    public void onSplashSaveInstanceState(Activity childActivity, Bundle outState) {
        if (PatchProxy.proxy(new Object[]{childActivity, outState}, this, changeQuickRedirect, false, 1502, new Class[]{Activity.class, Bundle.class}, void.class).isSupported) {
        }

    }

    @Override
    public void onSplashStart(Activity childActivity) {
        if (PatchProxy.proxy(new Object[]{childActivity}, this, changeQuickRedirect, false, 1494, new Class[]{Activity.class}, void.class).isSupported) {
        }

    }

    @Override
    public void onSplashStop(Activity childActivity) {
        if (PatchProxy.proxy(new Object[]{childActivity}, this, changeQuickRedirect, false, 1501, new Class[]{Activity.class}, void.class).isSupported) {
        }

    }

    public void setContext(Activity act) {
        if (PatchProxy.proxy(new Object[]{act}, this, changeQuickRedirect, false, 1523, new Class[]{Activity.class}, void.class).isSupported) {
            return;
        }
        // Records the Activity used for saving the user ID and for openMiniProgram, without
        // starting a login; a later login(Activity, int) replaces it.
        this.mAct = act;
    }

    @Override
    public void openMiniProgram(final String miniProgramAppId, final String miniProgramPath) {
        if (PatchProxy.proxy(new Object[]{miniProgramAppId, miniProgramPath}, this, changeQuickRedirect, false, 1524, new Class[]{String.class, String.class}, void.class).isSupported) {
            return;
        }
        LogUtils.d("openMiniProgram:");
        // Uses mAct both as the launch Activity and, inside the delegate, for resource lookups, so
        // login(Activity, int) or setContext must have run first; with mAct still null the launch
        // and the lookups get no Activity.
        MPLauncher.getInstance().launch(mAct, new MPConfigDelegate() {
            @Override
            public ArrayList<String> getConfigRequestUrl() {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1356, new Class[0], ArrayList.class);
                if (proxyResult.isSupported) {
                    return (ArrayList) proxyResult.result;
                }
                // A fresh single-element list is built on each call, so changing it does not
                // affect later calls.
                ArrayList<String> requestUrl = new ArrayList<>();
                // The request URL and path are looked up by resource name through ResourceUtil, so
                // the app must define the uo_mini_program_config_request_url and
                // uo_mini_program_config_request_path strings.
                String url = mAct.getString(ResourceUtil.getStringId(mAct, "uo_mini_program_config_request_url"));
                LogUtils.d("openMiniProgram requestUrl:" + url);
                requestUrl.add(url);
                return requestUrl;
            }

            @Override
            public String getConfigRequestPath() {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1359, new Class[0], String.class);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
                String path = mAct.getString(ResourceUtil.getStringId(mAct, "uo_mini_program_config_request_path"));
                LogUtils.d("openMiniProgram requestpath:" + path);

                return path;
            }

            @Override
            public String getGameId() {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1361, new Class[0], String.class);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
                // Game, CP, channel and app-key values are read from the BSGameInfo singleton on
                // every call rather than captured when the launch starts.
                return BSGameInfo.getInstance().appId;
            }

            @Override
            public String getCpId() {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1363, new Class[0], String.class);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
                return BSGameInfo.getInstance().cpId;
            }

            @Override
            public String getChannelId() {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1364, new Class[0], String.class);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
                return BSGameInfo.getInstance().channelId;
            }

            @Override
            public String getMiniProgramAppId() {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1366, new Class[0], String.class);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
                // The app ID and path come from the arguments of openMiniProgram, captured as
                // final locals by this delegate.
                return miniProgramAppId;
            }

            @Override
            public String getMiniProgramPath() {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1367, new Class[0], String.class);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
                return miniProgramPath;
            }

            @Override
            public String getAppKey() {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1369, new Class[0], String.class);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
                return BSGameInfo.getInstance().appkey;
            }

            @Override
            public int getMiniProgramType() {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1370, new Class[0], int.class);
                if (proxyResult.isSupported) {
                    return (Integer) proxyResult.result;
                }
                // The mini program type is always 0 here, and the SDK version reported below is a
                // fixed string.
                return 0;
            }

            @Override
            public String getSdkVersion() {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1371, new Class[0], String.class);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
                return "3.3.9";
            }
        });

    }

    public void trackEvent(String eventId, String eventDesc, String eventParam, Map<String, Object> otherParams) {
        if (PatchProxy.proxy(new Object[]{eventId, eventDesc, eventParam, otherParams}, this, changeQuickRedirect, false, 1525, new Class[]{String.class, String.class, String.class, Map.class}, void.class).isSupported) {
            return;
        }
        // Flattens the optional extra parameters to strings: keys are cast to String and values
        // pass through String.valueOf, so {"level": 5, "vip": true} becomes {"level": "5", "vip":
        // "true"} and a null value becomes "null". A null map yields an empty one.
        Map<String, String> extMap = new HashMap<String, String>();
        if (otherParams != null) {
            Iterator iters = otherParams.entrySet().iterator();
            while (iters.hasNext()) {
                Entry entry = (Entry) iters.next();
                extMap.put((String) entry.getKey(), String.valueOf(entry.getValue()));
            }
        }

        try {
            // Note that the description is passed before the ID, the reverse of this method's
            // parameter order; the true and "3" arguments are fixed. Any exception from tracking
            // is printed and never reaches the caller.
            Track.getInstance().reportCustomEvent(true, eventDesc, eventId, eventParam, "3", extMap);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void trackBIEvent(boolean realTime, String eventId, String eventName, Map<String, String> extMap) {
        if (PatchProxy.proxy(new Object[]{realTime, eventId, eventName, extMap}, this, changeQuickRedirect, false, 1526, new Class[]{Boolean.TYPE, String.class, String.class, Map.class}, void.class).isSupported) {
            return;
        }


        try {
            // Unlike trackEvent, the map is handed on as given, with no conversion and no null
            // replacement; exceptions are printed and swallowed.
            Track.getInstance().reportBIEvent(realTime, eventId, eventName, extMap);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Creates the order in three steps: a blocking progress dialog on the UI thread, the server
     * call on a worker thread, then on the UI thread either the failure callback or
     * payOnChannelSdk. error is written in the background and read in onPostExecute; AsyncTask
     * makes the background result visible there.
     */
    public static abstract class PayTask extends AsyncTask<Void, Void, Void> {
        public static ChangeQuickRedirect changeQuickRedirect;
        protected Activity activity;
        protected ProgressDialog dialog;
        protected CallbackListener listener;
        protected ObraTixError error;
        protected OrderModel order;

        /**
         * Only stores the arguments; nothing runs until executeCompat or execute is called, and
         * the order object is changed in place by the build step.
         */
        protected PayTask(Activity act, OrderModel order, CallbackListener listener) {
            this.activity = act;
            this.listener = listener;
            this.order = order;
        }

        @Override
        protected void onPreExecute() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1385, new Class[0], void.class).isSupported) {
                return;
            }
            // The dialog can neither be cancelled nor closed by touching outside it, so the user
            // waits until onPostExecute dismisses it.
            dialog = new ProgressDialog(activity);
            dialog.setMessage("创建订单...");
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, 1386, new Class[]{Void[].class}, Void.class);
            if (proxyResult.isSupported) {
                return (Void) proxyResult.result;
            }
            try {
                Map<String, String> data = new HashMap<String, String>();
                data.put("tradeNo", this.order.cp_out_trade_no);
                // The createOrder event is sent with the game's trade number before the server
                // call, so it is recorded even when the build then fails.
                UOTrackUtil.trackPayEvent("createOrder", data);
                ObraTixProxyApi.doBuildOrder(activity.getApplicationContext(), this.order);

                // Success is judged by the order itself: if bs_trade_no is still null after
                // doBuildOrder returns without throwing, the task records error -201 with the
                // message that order creation failed.
                if (this.order.bs_trade_no == null) {
                    error = new ObraTixError(-201, "订单创建失败");
                }

            } catch (ObraTixProxyApiException e) {
                // Only ObraTixProxyApiException is turned into an error, keeping its code and
                // message. Other exceptions propagate out of doInBackground.
                error = new ObraTixError(e.mCode, e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void arg) {
            if (PatchProxy.proxy(new Object[]{arg}, this, changeQuickRedirect, false, 1390, new Class[]{Void.class}, void.class).isSupported) {
                return;
            }
            // TRACE REPORT
            Map<String, String> data = new HashMap<String, String>();
            // Each outcome event carries the game's trade number; failures also carry the error
            // code and message.
            data.put("tradeNo", this.order.cp_out_trade_no);

            // The dialog is dismissed before any callback, so the failure listener or the channel
            // payment starts with the progress dialog already gone.
            dialog.dismiss();
            if (error != null) {
                data.put("code", String.valueOf(error.getErrorCode()));
                data.put("msg",error.getErrorMessage());
                UOTrackUtil.trackPayEvent("createOrderFail", data);
                listener.onFailed(error);
            } else {
                UOTrackUtil.trackPayEvent("createOrderSuccess", data);
                // Only reached when no error was recorded; the subclass's payOnChannelSdk then
                // continues on the UI thread with the order built in the background.
                payOnChannelSdk();
            }
        }

        public void executeCompat() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1426, new Class[0], void.class).isSupported) {
                return;
            }
            // From API 11 onward the task runs on THREAD_POOL_EXECUTOR, so it can run alongside
            // other AsyncTasks instead of queuing behind them on the default serial executor;
            // older releases fall back to plain execute.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                executeOnExecutor(THREAD_POOL_EXECUTOR, new Void[0]);
            } else {
                super.execute(new Void[0]);
            }
        }

        /**
         * Called on the UI thread after the order was created; subclasses start the actual payment
         * here and report the result through listener.
         */
        protected abstract void payOnChannelSdk();
    }
}
