/*
 * Wraps an AbsGameSdk so that each game-facing call is tracked and then forwarded to the wrapped
 * SDK, usually on the activity's UI thread. init sets up disk caching, crash reporting, event
 * tracking, feature flags and hot-deploy tasks, then requests the privacy protocol through
 * figureShowProtocol. The result of the protocol pages comes back through update, because this
 * object registers as an observer of ProtocolObserver. update stores the agreement in SPUtils and
 * only then calls doInitAfterProtocol, which finally initialises the wrapped SDK. Login uses the
 * same gate, and getUserStatus stops a login when a user is already held. The fields mContext,
 * mModel, H5Flag, retryCount and isForeground are shared by these callbacks, so init has to run
 * before login, pay or update can rely on mContext.
 */
package com.obratix.android.uo;

import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.android.data.sdk.domain.model.DataParamsModel;
import com.base.apm.Skynet;
import com.base.apm.jcrash.JCrashPlugin;
import com.base.apm.network.SkynetEventListenerFactory;
import com.base.autopathbase.ChangeQuickRedirect;
import com.base.cachelib.CacheInstaller;
import com.base.commonlib.buvid.SPUtils;
import com.base.commonlib.config.AttriConfigHelper;
import com.base.commonlib.device.DeviceUtil;
import com.base.commonlib.device.ValueType;
import com.base.commonwidget.CommonWidget;
import com.base.commonwidget.callback.OnClickListener;
import com.base.featureflag.FeatureFlagsAPI;
import com.base.taskcontainer.listener.TaskStateListener;
import com.base.trackingdata.Track;
import com.base.trackingdata.common.TrackBaseInfoDelegate;
import com.obratix.android.dc.DataCollect;
import com.obratix.android.dc.ExitCallbackListener;
import com.obratix.android.uo.api.BSCollectApi;
import com.obratix.android.uo.api.BSCollectApiTask;
import com.obratix.android.uo.api.BSPrivacyProtocolTask;
import com.obratix.android.uo.api.BSUploadDeviceInfoTask;
import com.obratix.android.uo.callback.CallbackListener;
import com.obratix.android.uo.callback.ExiterListener;
import com.obratix.android.uo.callback.OrderListCallbackListener;
import com.obratix.android.uo.callback.ProtocolCallback;
import com.obratix.android.uo.callback.UserListener;
import com.obratix.android.uo.callback.WebContainerListener;
import com.obratix.android.uo.cobbler.CobblerConfig;
import com.obratix.android.uo.cobbler.CobblerTask;
import com.obratix.android.uo.cobbler.HotDeployInterceptor;
import com.obratix.android.uo.model.HistoryOrderModel;
import com.obratix.android.uo.model.OrderInfo;
import com.obratix.android.uo.model.ProtocolModel;
import com.obratix.android.uo.model.ProtocolResponse;
import com.obratix.android.uo.model.User;
import com.obratix.android.uo.model.UserExtData;
import com.obratix.android.uo.push.PushCallBack;
import com.obratix.android.uo.push.UOPushHelper;
import com.obratix.android.uo.utils.AppUtil;
import com.obratix.android.uo.utils.CloudStorageUtil;
import com.obratix.android.uo.utils.CommonUtils;
import com.obratix.android.uo.utils.HotFixTool;
import com.obratix.android.uo.utils.LogUtils;
import com.obratix.android.uo.utils.StringUtils;
import com.obratix.android.uo.utils.ToastUtil;
import com.obratix.android.uo.utils.UOTrackUtil;
import com.obratix.android.uo.view.BSGameProtocolH5Activity;
import com.obratix.android.uo.view.CustomDialog;
import com.obratix.android.uo.widget.CloseAccountRecordDialogFragment;
import com.gs.cloudstorage.GSCloudStorage;
import com.calvalio.base.sm.GscDeviceEventManager;
import com.calvalio.base.sm.TrackWindowCallback;
import com.calvalio.cobbler.Cobbler;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;
import com.calvalio.networkprobe.GscNetworkProbeHelper;
import com.calvalio.networkprobe.listener.NetworkProbeListener;
import com.calvalio.networkprobe.view.NetworkProbeActivity;
import com.http.lib.HttpClientUtils;
import com.http.lib.config.HttpConfig;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import okhttp3.Interceptor;

public abstract class GameSdkProxyCommonImp implements IGameSdk, ISplashActivityLifecycle, Observer {
    private static final String TAG = "GameSdkProxyCommonImp";
    /**
     * Shared hot-patch hook. Every method passes it to PatchProxy.proxy with its own numeric id.
     * When the returned result reports isSupported, the method returns at once and skips its body;
     * a method with a return value then returns that result. Each anonymous class below declares
     * its own field of the same name, which shadows this one inside that class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Activity that nearly every callback and preference read uses. It is set by the init
     * runnable, login, swichUser, logout, exit, onCreate and onResume, and it stays null until one
     * of them has run; update and closeAccountWithUserInfo check for that case.
     */
    protected Activity mContext;
    protected AbsGameSdk gameSdk;
    /**
     * Activity passed to init. The HTTP client setup and cloud storage use it, and it is not
     * changed when mContext moves to another activity later.
     */
    private Activity mAct;
    /**
     * Toast types passed to figureShowProtocol and put into the protocol page intent. Only types 1
     * and 2 have branches in figureShowProtocol; type 3 is handled by neither of them.
     */
    public static final int PROTOCOL_TOAST_TYPE_INIT = 1;
    public static final int PROTOCOL_TOAST_TYPE_LOGIN = 2;
    public static final int PROTOCOL_TOAST_TYPE_UNGISTER = 3;
    /**
     * Listener given to init. Failures of the wrapped SDK's init go to it directly; on success it
     * is handed to UOPushHelper.checkPopAuthDialog.
     */
    private CallbackListener mListener;
    /**
     * Last protocol model whose own code was 0. startPrivacyActivity, needShowUpdateProtocol and
     * the two page intents read it, and update stores its protocol version once the user has
     * agreed.
     */
    private ProtocolModel mModel;
    // 1: show the protocol page, 2: show the protocol update page
    private int H5Flag = 0;
    private boolean switchUser = false;
    /**
     * Number of times the protocol error page's retry button was pressed. Nothing in this class
     * resets it, so once three retries have happened during the process lifetime, tryShowErrorView
     * refuses to show the page again.
     */
    private int retryCount = 0;
    /**
     * True between onResume and onPause. The payment and login failure handlers also clear it
     * while their blocking dialog is open, so a second failure in that time is forwarded directly
     * and no second dialog appears. Confirming the dialog sets it back to true.
     */
    boolean isForeground = false;

    /**
     * Wrapper built by setUserListener and handed to the wrapped SDK. getUserStatus calls its
     * onLoginSuccess whenever a user is already held, so setUserListener is expected to run before
     * any login path reaches getUserStatus.
     */
    private UserListener mWarpperUserListener;

    /**
     * Stored by startPush. It is only given to UOPushHelper when the wrapped SDK's init succeeds,
     * inside doInitAfterProtocol.
     */
    private PushCallBack mPushCallBack;

    /**
     * Only the wrapped SDK is kept here; all other setup waits for init.
     */
    protected GameSdkProxyCommonImp(AbsGameSdk gameSdk) {
        this.gameSdk = gameSdk;
    }

    /**
     * Only records the callback. Push delivery starts later, in the success branch of
     * doInitAfterProtocol, so a callback set after that point is never passed to UOPushHelper by
     * this class.
     */
    public void startPush(PushCallBack callBack) {
        if (PatchProxy.proxy(new Object[]{callBack}, this, changeQuickRedirect, false, 2636, new Class[]{PushCallBack.class}, Void.TYPE).isSupported) {
            return;
        }
        mPushCallBack = callBack;
    }

    /**
     * Process-level setup for caching, activity tracking, push and event tracking. init calls it
     * with the activity's Application, so it runs on every init call as well as on any direct
     * call.
     */
    public void applicationAttach(Application app) {
        if (PatchProxy.proxy(new Object[]{app}, this, changeQuickRedirect, false, 2638, new Class[]{Application.class}, Void.TYPE).isSupported) {
            return;
        }
        LogUtils.e("GameSdkProxyCommonImp.onApplicationCreated");
        // A null Application skips all setup, including the Track init at the end.
        if (app == null) {
            return;
        }

        // The disk cache lives under the app's files directory. The size is 1024 * 1024 * 50 =
        // 52,428,800 bytes, that is 50 MiB.
        CacheInstaller.getInstance()
                .configDiskCache(app.getFilesDir().getPath(),1024 * 1024 * 50, 1)
                .init(app);

        // Registering the lifecycle callbacks and starting push share one try block. If
        // registration throws, push init is skipped and the stack trace is printed, but Track is
        // still initialised below.
        try {
            // Each call of applicationAttach registers a new callback object. The callbacks keep
            // CommonUtils' current activity up to date and can wrap each window's callback for
            // screen monitoring.
            app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    if (PatchProxy.proxy(new Object[]{activity, savedInstanceState}, this, changeQuickRedirect, false, 2109, new Class[]{Activity.class, Bundle.class}, Void.TYPE).isSupported) {
                        return;
                    }

                    // Reads the flag when each activity is created, with "0" as the default. Only
                    // the exact string "1" turns the wrapper on, so a value such as "true" leaves
                    // monitoring off.
                    String sIsCtrl = FeatureFlagsAPI.getInstance().getFeatureFlagByKey("uo_screen_monitor", "0");
                    if (sIsCtrl.equals("1")) {
                        LogUtils.i("3.3.8:onActivityCreated-0");
                        // TrackWindowCallback is given the window's existing callback, so it wraps
                        // that callback and does not drop it.
                        activity.getWindow().setCallback(new TrackWindowCallback(activity, activity.getWindow().getCallback()));
                    } else {
                        LogUtils.i("3.3.8:onActivityCreated-1");
                    }
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 2110, new Class[]{Activity.class}, Void.TYPE).isSupported) {
                        return;
                    }
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 2111, new Class[]{Activity.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // The resumed activity becomes the current one, which is what
                    // CommonUtils.getCurrentActivity returns to other code.
                    CommonUtils.setCurrentActivity(activity);
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 2112, new Class[]{Activity.class}, Void.TYPE).isSupported) {
                        return;
                    }

                }

                @Override
                public void onActivityStopped(Activity activity) {
                    if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 2113, new Class[]{Activity.class}, Void.TYPE).isSupported) {
                        return;
                    }

                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                    if (PatchProxy.proxy(new Object[]{activity, outState}, this, changeQuickRedirect, false, 2114, new Class[]{Activity.class, Bundle.class}, Void.TYPE).isSupported) {
                        return;
                    }

                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 2115, new Class[]{Activity.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // The current activity is cleared only when the destroyed activity is still
                    // the current one. If A is destroyed after B has resumed, B stays current.
                    if (activity == CommonUtils.getCurrentActivity()) {
                        CommonUtils.setCurrentActivity(null);
                    }
                }
            });

            UOPushHelper.getInstance().initPush(app);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Uses the cached delegate, so the second Track init inside init receives the same object.
        Track.getInstance().init(app, getTrackBaseInfoDelegate(app));


    }

    /**
     * Cached delegate. getTrackBaseInfoDelegate builds it once and returns it on every later call.
     */
    private TrackBaseInfoDelegate mTrackBaseInfoDelegate;

    /**
     * Builds the delegate on the first call only. It therefore keeps the Application from that
     * call, and later calls with a different Application get the same object back. The getters
     * read BSGameInfo, the user and DeviceUtil each time they are called, so tracking sees the
     * values current at report time.
     */
    private TrackBaseInfoDelegate getTrackBaseInfoDelegate(final Application app) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{app}, this, changeQuickRedirect, false, 2640, new Class[]{Application.class}, TrackBaseInfoDelegate.class);
        if (proxyResult.isSupported) {
            return (TrackBaseInfoDelegate) proxyResult.result;
        }
        if (mTrackBaseInfoDelegate == null) {
            mTrackBaseInfoDelegate = new TrackBaseInfoDelegate() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public String getGameId() {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2298, new Class[0], String.class);
                    if (proxyResult.isSupported) {
                        return (String) proxyResult.result;
                    }
                    // Read from the BSGameInfo singleton on every call, so changes made after init
                    // still reach tracking. The server and channel getters below work the same
                    // way.
                    return BSGameInfo.getInstance().appId;
                }

                @Override
                public String getServerId() {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2302, new Class[0], String.class);
                    if (proxyResult.isSupported) {
                        return (String) proxyResult.result;
                    }
                    return BSGameInfo.getInstance().serverId;
                }


                @Override
                public String getChannelId() {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2320, new Class[0], String.class);
                    if (proxyResult.isSupported) {
                        return (String) proxyResult.result;
                    }
                    return BSGameInfo.getInstance().channelId;
                }

                @Override
                public String getUdid() {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2326, new Class[0], String.class);
                    if (proxyResult.isSupported) {
                        return (String) proxyResult.result;
                    }
                    // The device getters from here to getOSVersion go through mContext, while the
                    // network getters further down use the captured Application. mContext is only
                    // set once the init runnable has run.
                    return DeviceUtil.getInstance(mContext).getUdid();
                }

                @Override
                public String getBuvid() {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2327, new Class[0], String.class);
                    if (proxyResult.isSupported) {
                        return (String) proxyResult.result;
                    }
                    // CACHE asks DeviceUtil for its stored value, as opposed to the REAL_TIME
                    // reads used for the network type and operator.
                    return DeviceUtil.getInstance(mContext).getBuvidV2(ValueType.CACHE);
                }

                @Override
                public String getBdid() {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2328, new Class[0], String.class);
                    if (proxyResult.isSupported) {
                        return (String) proxyResult.result;
                    }
                    return DeviceUtil.getInstance(mContext).getBdid();
                }

                @Override
                public String getModel() {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2329, new Class[0], String.class);
                    if (proxyResult.isSupported) {
                        return (String) proxyResult.result;
                    }
                    return DeviceUtil.getInstance(mContext).getModel(ValueType.CACHE);
                }

                @Override
                public String getBrand() {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2330, new Class[0], String.class);
                    if (proxyResult.isSupported) {
                        return (String) proxyResult.result;
                    }
                    return DeviceUtil.getInstance(mContext).getBrand(ValueType.CACHE);
                }

                @Override
                public String getOSVersion() {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2331, new Class[0], String.class);
                    if (proxyResult.isSupported) {
                        return (String) proxyResult.result;
                    }
                    return DeviceUtil.getInstance(mContext).getOsVer(ValueType.CACHE);
                }

                @Override
                public String getUid() {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2332, new Class[0], String.class);
                    if (proxyResult.isSupported) {
                        return (String) proxyResult.result;
                    }
                    // Returns an empty string, never null, when there is no wrapped SDK or no
                    // logged-in user.
                    return gameSdk != null && gameSdk.mUser != null ? gameSdk.mUser.userID : "";
                }

                @Override
                public String getOneSdkVersion() {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2335, new Class[0], String.class);
                    if (proxyResult.isSupported) {
                        return (String) proxyResult.result;
                    }

                    // Reads the ONE_SDK_VERSION meta-data entry from the manifest. String.valueOf
                    // turns a numeric entry into text, for example an integer 3 becomes "3".
                    try {
                        PackageManager packageManager = app.getPackageManager();
                        ApplicationInfo applicationInfo = packageManager.getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
                        Bundle bundle = applicationInfo.metaData;
                        Object numObj = bundle.get("ONE_SDK_VERSION");

                        if (numObj != null) {
                            return String.valueOf(numObj);
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    // Reached when the entry is absent or the package lookup throws
                    // NameNotFoundException.
                    return "";
                }

                @Override
                public String getNetworkType() {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2383, new Class[0], String.class);
                    if (proxyResult.isSupported) {
                        return (String) proxyResult.result;
                    }
                    // REAL_TIME asks for the current network state each time rather than a cached
                    // one.
                    return DeviceUtil.getInstance(app).getNetworkType(ValueType.REAL_TIME);
                }

                @Override
                public String getOperator() {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2384, new Class[0], String.class);
                    if (proxyResult.isSupported) {
                        return (String) proxyResult.result;
                    }
                    return DeviceUtil.getInstance(app).getNetworkOperator(ValueType.REAL_TIME);
                }


                @Override
                public boolean enableReport() {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2293, new Class[0], Boolean.TYPE);
                    if (proxyResult.isSupported) {
                        return (Boolean) proxyResult.result;
                    }
                    // Reporting is always enabled unless a patch overrides this method.
                    return true;
                }

                @Override
                public String getAdid() {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2334, new Class[0], String.class);
                    if (proxyResult.isSupported) {
                        return (String) proxyResult.result;
                    }
                    return "";
                }

                @Override
                public String getBIConfigUrl() {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2377, new Class[0], String.class);
                    if (proxyResult.isSupported) {
                        return (String) proxyResult.result;
                    }
                    return "https://collect-data.example/v1/get_config";
                }

                @Override
                public String getBIReportUrl() {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2374, new Class[0], String.class);
                    if (proxyResult.isSupported) {
                        return (String) proxyResult.result;
                    }
                    return "https://collect-data.example/v1/sync_event";
                }


                @Override
                public String getConfigUrl() {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2294, new Class[0], String.class);
                    if (proxyResult.isSupported) {
                        return (String) proxyResult.result;
                    }
                    return "https://log.example/collector/admin/config";
                }

                @Override
                public String getGameOpenId() {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2333, new Class[0], String.class);
                    if (proxyResult.isSupported) {
                        return (String) proxyResult.result;
                    }
                    return "";
                }

                @Override
                public String getLogAppId() {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2324, new Class[0], String.class);
                    if (proxyResult.isSupported) {
                        return (String) proxyResult.result;
                    }
                    return "L-EVENT-TRACING-SDK";
                }

                @Override
                public String getLogTopicId() {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2325, new Class[0], String.class);
                    if (proxyResult.isSupported) {
                        return (String) proxyResult.result;
                    }
                    return "EVENT-LOG-TOPIC";
                }

                @Override
                public String getMerchantId() {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2321, new Class[0], String.class);
                    if (proxyResult.isSupported) {
                        return (String) proxyResult.result;
                    }
                    return "";
                }

                @Override
                public String getProductId() {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2297, new Class[0], String.class);
                    if (proxyResult.isSupported) {
                        return (String) proxyResult.result;
                    }
                    return "1";
                }

                @Override
                public String getReportUrl() {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2296, new Class[0], String.class);
                    if (proxyResult.isSupported) {
                        return (String) proxyResult.result;
                    }
                    return "https://log.example/collector/api/report";
                }

                @Override
                public String getSdkType() {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2322, new Class[0], String.class);
                    if (proxyResult.isSupported) {
                        return (String) proxyResult.result;
                    }
                    return "4";
                }

                @Override
                public String getSdkVer() {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2323, new Class[0], String.class);
                    if (proxyResult.isSupported) {
                        return (String) proxyResult.result;
                    }
                    return "3.3.9";
                }
            };
        }
        return mTrackBaseInfoDelegate;
    }

    /**
     * Sets two flags together: the game info debug flag and LogUtils' global DEBUG switch.
     */
    public void setDebuggable(boolean debug) {
        if (PatchProxy.proxy(new Object[]{debug}, this, changeQuickRedirect, false, 2641, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        BSGameInfo.getInstance().debug = debug;
        LogUtils.DEBUG = debug;
    }

    @Override
    public void init(final Activity context, final CallbackListener listener) {
        if (PatchProxy.proxy(new Object[]{context, listener}, this, changeQuickRedirect, false, 2642, new Class[]{Activity.class, CallbackListener.class}, Void.TYPE).isSupported) {
            return;
        }

        // The HTTP client has to be initialised before initCobbler configures it.
        HttpClientUtils.getInstance().init(context);

        mAct = context;
        // Runs the application-level setup from inside init, so calling init alone is enough for
        // the lifecycle callbacks, push and Track.
        applicationAttach(context.getApplication());
        initSkynet(mAct);
        Track.getInstance().init(context.getApplication(), getTrackBaseInfoDelegate(context.getApplication()));
        HotFixTool.getInstance().init(context.getApplication());

        LogUtils.d(TAG, "\u5f00\u59cb\u83b7\u53d6\u52a8\u6001\u914d\u7f6e\u56de\u8c03");
        // Fetches remote attribution config asynchronously. When it completes, Track.update is
        // called so that tracking picks up the new config.
        AttriConfigHelper.getConfig(context, "https://api.example", "1", BSGameInfo.getInstance().appId, "3.3.9", new AttriConfigHelper.OnCompletionListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onComplete() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2435, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                LogUtils.i(TAG, "\u83b7\u53d6\u52a8\u6001\u914d\u7f6e\u56de\u8c03");
                Track.getInstance().update();
            }
        });
        // The instance is discarded; the call only makes sure DeviceUtil's singleton is created
        // with this context.
        DeviceUtil.getInstance(context);

        // Empty buvid, brand and model are passed because the user has not agreed to the privacy
        // protocol yet. initFeatureFlagAfterProtocol runs the init again with those identifiers
        // after agreement.
        initFeatureFlag(context.getApplication(), "https://api.example/", "sdk-hot-deploy/featureFlag/client/config",
                "", "", "", String.valueOf(Build.VERSION.SDK_INT), BSGameInfo.getInstance().appId, BSGameInfo.getInstance().channelId,
                "1", "3.3.9");

        // Continues to initInternal, either at once or after the hot-deploy tasks, depending on a
        // feature flag.
        initCobbler(context, listener);

        // Screen-monitor limits are read lazily from feature flags. doInitAfterProtocol sets the
        // provider again later.
        initScreenMonitor();

        LogUtils.e("init");
    }

    /**
     * Any Throwable from the feature-flag init is swallowed so that init always continues; flag
     * lookups then fall back to their defaults.
     */
    private void initFeatureFlag(Application app, String serverurl, String configpath, String buvid, String brand, String model, String osver, String appid, String channelid, String productid, String oneSdkVersion) {
        if (PatchProxy.proxy(new Object[]{app, serverurl, configpath, buvid, brand, model, osver, appid, channelid, productid, oneSdkVersion}, this, changeQuickRedirect, false, 2646, new Class[]{Application.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            // The slot before appid gets an empty string, and no completion callback is passed.
            FeatureFlagsAPI.getInstance().init(app, serverurl, configpath, buvid, brand, model, osver, "", appid, channelid, productid, oneSdkVersion, null);
        } catch (Throwable t) {
        }
    }

    /**
     * Installs a dedicated HTTP client named HotDeployClient, then decides whether the hot-deploy
     * tasks must finish before the rest of init runs.
     */
    private void initCobbler(Activity activity, CallbackListener listener) {

        if (PatchProxy.proxy(new Object[]{activity, listener}, this, changeQuickRedirect, false, 2651, new Class[]{Activity.class, CallbackListener.class}, Void.TYPE).isSupported) {
            return;
        }

        // Each request on this client passes through HotDeployInterceptor, and
        // SkynetEventListenerFactory attaches network event listeners to it.
        HttpClientUtils.getInstance().init(mAct).config().setHttpClient(
                new HttpConfig.Builder(mAct)
                        .setInterceptors(new Interceptor[]{new HotDeployInterceptor()})
                        .setFactory(new SkynetEventListenerFactory())
                        .build("HotDeployClient"));


        // The flag defaults to "0", which skips the task group. Any other value, such as "1", runs
        // CobblerTask first, and init resumes from its callback.
        String sTaskGroup = FeatureFlagsAPI.getInstance().getFeatureFlagByKey("uo_cobbler_priority", "0");
        if ("0".equals(sTaskGroup)) {
            initInternal(activity, listener);
        } else {
            // run the hot-deploy tasks first, then continue the init either way
            new CobblerTask(activity.getApplication()).run(new TaskStateListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onFinish() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2436, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    initInternal(activity, listener);
                }

                @Override
                public void onError(Throwable s) {
                    if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 2437, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                        return;
                    }

                    // A failed task group is reported with its message, or "unknown" for a null
                    // Throwable, and the current epoch milliseconds.
                    Map<String, String> props = new HashMap<>();
                    props.put("error", (s != null ? s.getMessage() : "unknown"));
                    props.put("timestamp", String.valueOf(System.currentTimeMillis()));
                    Track.getInstance().reportCustomEvent(true, "task_group", "uo_task_group_error", "task_group", "1", props);

                    initInternal(activity, listener);
                }
            });
        }
    }

    /**
     * Posts the protocol check to the UI thread and starts cloud storage on the calling thread.
     * Cloud storage can therefore begin before the runnable has set mContext.
     */
    private void initInternal(Activity activity, CallbackListener listener) {
        if (PatchProxy.proxy(new Object[]{activity, listener}, this, changeQuickRedirect, false, 2655, new Class[]{Activity.class, CallbackListener.class}, Void.TYPE).isSupported) {
            return;
        }
        final Activity _context = activity;
        final CallbackListener _listener = listener;
        activity.runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2438, new Class[0], Void.TYPE).isSupported) {
                    return;
                }

                // mContext, the wrapped SDK's context and mListener are all set here. Every later
                // protocol and init callback depends on them.
                mContext = _context;
                gameSdk.setContext(_context);
                mListener = _listener;
                UOTrackUtil.reportProductEventWithArray("init",
                        "init.start.api", null);

                // Reports result "0" when agreement is already stored and "1" when it is not; the
                // values are reversed compared with their plain reading.
                if ((Boolean) SPUtils.get(mContext, "has_agree_protocol", false)) {
                    UOTrackUtil.reportProductEventWithArray("agreement",
                            "agreement.start.api", new String[]{"result", "0"});
                } else {
                    UOTrackUtil.reportProductEventWithArray("agreement",
                            "agreement.start.api", new String[]{"result", "1"});
                }

                // Requests the protocol configuration. The outcome leads to doInitAfterProtocol,
                // either directly or through the protocol page and update.
                figureShowProtocol(_context, PROTOCOL_TOAST_TYPE_INIT);
                // Registers for the page result after the request has started. update is how an
                // agreement leads to init or login.
                ProtocolObserver.getInstance().addObserver(GameSdkProxyCommonImp.this);
            }
        });

        // Uses mAct rather than the activity argument; init sets the two to the same object.
        initCloudStorage(mAct);

    }

    /**
     * Starts crash reporting with JCrashPlugin as its only plugin. It is skipped when the activity
     * or its Application is null, and any exception is logged instead of thrown.
     */
    private void initSkynet(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 2656, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            if (null != activity && null != activity.getApplication()) {
                LogUtils.i("\u521d\u59cb\u5316Skynet");
                JCrashPlugin jCrashPlugin = new JCrashPlugin();
                Skynet.Builder builder = new Skynet.Builder(activity.getApplication());
                builder.plugin(jCrashPlugin);

                Skynet.init(builder.build());
                Skynet.with().startAllPlugins();
            } else {
                LogUtils.e("Activity\u4e3a\u7a7a\uff0c\u4e0d\u521d\u59cb\u5316Skynet");
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("\u521d\u59cb\u5316Skynet\u5931\u8d25\uff01");
        }
    }

    /**
     * Requests the network probe config with the device id from DeviceUtil's cache.
     * doInitAfterProtocol passes an empty account id, and a successful login sends the user id.
     */
    private void requestConfigForNetworkProbe(Context context, String account_id) {
        if (PatchProxy.proxy(new Object[]{context, account_id}, this, changeQuickRedirect, false, 2673, new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        LogUtils.i("appId:" + BSGameInfo.getInstance().appId);
        GscNetworkProbeHelper.requestConfig(context, Arrays.asList("https://api.example/sdk-hot-deploy"), BSGameInfo.getInstance().appId,
                account_id, DeviceUtil.getInstance(context).getDeviceId(ValueType.CACHE));
    }

    /**
     * Records a tracking event, then initialises cloud storage with the app id, the installed app
     * version name and the channel id.
     */
    public void initCloudStorage(Activity act) {
        if (PatchProxy.proxy(new Object[]{act}, this, changeQuickRedirect, false, 2674, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        UOTrackUtil.trackCloudStorageEvent("cloudStorageInit", null);

        CloudStorageUtil.init(act, BSGameInfo.getInstance().appId,
                AppUtil.getAppVersionName(act),
                BSGameInfo.getInstance().channelId);
    }


    @Override
    public void login(Activity context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 2675, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }

        LogUtils.e("Intercept Automatic Login", "Login(Activity)");
        mContext = context;
        gameSdk.setContext(context);
        figureShowProtocol(context, PROTOCOL_TOAST_TYPE_LOGIN);
        UOTrackUtil.reportProductEventWithArray("login", "login.start.api", null);

    }

    @Override
    public void login(Activity context, int request_code) {
        if (PatchProxy.proxy(new Object[]{context, request_code}, this, changeQuickRedirect, false, 2676, new Class[]{Activity.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        LogUtils.e("Intercept Automatic Login", "Login(Activity,type)");
        mContext = context;
        gameSdk.setContext(context);
        LogUtils.e("login(Activity) type = " + request_code);
        figureShowProtocol(context, PROTOCOL_TOAST_TYPE_LOGIN);

        UOTrackUtil.reportProductEventWithArray("login", "login.start.api", null);

    }

    /**
     * Returns whether a user is already logged in; if so, the login success is delivered again.
     */
    public Boolean getUserStatus() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2678, new Class[0], Boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        if (gameSdk.mUser != null) {
            LogUtils.e("Intercept Automatic Login", "mUser != null ,return loginsuccesss");
            mWarpperUserListener.onLoginSuccess(gameSdk.mUser);
            return true;
        } else {
            LogUtils.e("Intercept Automatic Login", "mUser == null");
            return false;
        }
    }

    @Override
    public void swichUser(Activity c) {
        if (PatchProxy.proxy(new Object[]{c}, this, changeQuickRedirect, false, 2680, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        mContext = c;
        gameSdk.setContext(c);
        LogUtils.e("switchUser(Activity)");
        final Activity _c = c;
        c.runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {

                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2439, new Class[0], Void.TYPE).isSupported) {
                    return;
                }

                gameSdk.swichUser(_c);
            }
        });
    }

    @Override
    public boolean isLogin(Activity c) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{c}, this, changeQuickRedirect, false, 2682, new Class[]{Activity.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        LogUtils.e("isLogin(Activity)");
        return gameSdk.isLogin(c);
    }

    @Override
    public int channelid() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2684, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        LogUtils.e("channelId");
        // Returns 0 when there is no wrapped SDK.
        return gameSdk != null ? gameSdk.channelid() : 0;
    }

    @Override
    public void singleGamePay(Activity c, String pid, CallbackListener listener) {
        if (PatchProxy.proxy(new Object[]{c, pid, listener}, this, changeQuickRedirect, false, 2687, new Class[]{Activity.class, String.class, CallbackListener.class}, Void.TYPE).isSupported) {
            return;
        }
        LogUtils.e("singleGamePay");
        new BSUploadDeviceInfoTask(c).execute();
        final Activity _c = c;
        final String productId = pid;
        final CallbackListener _listener = listener;
        c.runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {

                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2500, new Class[0], Void.TYPE).isSupported) {
                    return;
                }

                CallbackListener listenerfinal = new CallbackListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSuccess(Bundle bundle) {
                        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 2474, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        LogUtils.e("singleGamePay.onSuccess(Bundle)");
                        Map<String, String> params = new HashMap<>();
                        params.put("productId", productId);
                        UOTrackUtil.trackPayEvent("singlePaySuccess", params);

                        // The game's listener is called before the collect report, so the game
                        // still receives success even if building that report fails.
                        _listener.onSuccess(bundle);

                        new BSCollectApi(_c, gameSdk.curPlayer.serverInfo.id, gameSdk.mUser.userID).singlepay(0,
                                gameSdk.mUser.userID, gameSdk.curPlayer.roleInfo.name, productId, "", 0);
                    }

                    @Override
                    public void onFailed(ObraTixError error) {
                        if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 2475, new Class[]{ObraTixError.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        LogUtils.e("singleGamePay.onFailed(ObraTixError)");
                        // Error 500015 while in the foreground opens a one-button dialog, and the
                        // game gets payCancelled only after the user confirms. The same error
                        // while paused, or any other code, is forwarded unchanged.
                        if (error.getErrorCode() == 500015 && isForeground) {
                            isForeground = false;
                            new CustomDialog(_c)
                                    .setContent(error.getErrorMessage())
                                    .setConfirmButton("\u6211\u77e5\u9053\u4e86", new CustomDialog.OnConfirmClickListener() {
                                        public static ChangeQuickRedirect changeQuickRedirect;

                                        @Override
                                        public void doConfirm() {
                                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2447, new Class[0], Void.TYPE).isSupported) {
                                                return;
                                            }

                                            _listener.onFailed(ObraTixErrorCode.payCancelled());
                                            isForeground = true;
                                        }
                                    })
                                    .show();
                        } else {
                            _listener.onFailed(error);
                        }

                        // The failure is tracked and reported at once, even while the dialog is
                        // still waiting for confirmation.
                        Map<String, String> params = new HashMap<>();
                        params.put("productId", productId);
                        params.put("code", String.valueOf(error.getErrorCode()));
                        params.put("msg", error.getErrorMessage());
                        UOTrackUtil.trackPayEvent("singlePayFail", params);


                        new BSCollectApi(_c, gameSdk.curPlayer.serverInfo.id, gameSdk.mUser.userID).singlepay(1,
                                gameSdk.mUser.userID, gameSdk.curPlayer.roleInfo.name, productId, "", error);
                    }
                };

                Map<String, String> params = new HashMap<>();
                params.put("productId", productId);
                UOTrackUtil.trackPayEvent("singlePayStart", params);
                // payStart is tracked before the wrapped SDK is called, so every start event comes
                // before its success or failure event.
                gameSdk.singleGamePay(_c, productId, listenerfinal);

            }
        });
    }

    @Override
    public void queryHistoryOrders(final Activity activity, final int query_period, final int max_results, final String next_page_token, final OrderListCallbackListener listener) {
        if (PatchProxy.proxy(new Object[]{activity, new Integer(query_period), new Integer(max_results), next_page_token, listener}, this, changeQuickRedirect, false, 2688, new Class[]{Activity.class, Integer.TYPE, Integer.TYPE, String.class, OrderListCallbackListener.class}, Void.TYPE).isSupported) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {

                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2511, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                OrderListCallbackListener listenerfinal = new OrderListCallbackListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onFailed(ObraTixError error) {
                        if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 2503, new Class[]{ObraTixError.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        LogUtils.e("singleGamePay.onFailed(ObraTixError) code = " + error.getErrorCode());
                        listener.onFailed(error);

                        new BSCollectApi(activity, gameSdk.curPlayer.serverInfo.id, gameSdk.mUser.userID).queryHistory(1,
                                gameSdk.mUser.userID, "", error);

                    }

                    @Override
                    public void onSuccess(List<HistoryOrderModel> orderList, boolean bHasMore, String strNextPageToken) {
                        if (PatchProxy.proxy(new Object[]{orderList, bHasMore, strNextPageToken}, this, changeQuickRedirect, false, 2502, new Class[]{List.class, Boolean.TYPE, String.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        LogUtils.e("singleGamePay.onSuccess(ObraTixError)");

                        listener.onSuccess(orderList, bHasMore, strNextPageToken);

                        // Reports the next-page token returned by the wrapped SDK, not the one
                        // this call was made with.
                        new BSCollectApi(activity, gameSdk.curPlayer.serverInfo.id, gameSdk.mUser.userID).queryHistory(0,
                                gameSdk.mUser.userID, strNextPageToken, "");
                    }
                };


                gameSdk.queryHistoryOrders(activity, query_period, max_results, next_page_token, listenerfinal);
            }
        });
    }

    @Deprecated
    @Override
    public void pay(Activity c, int moneyAmount, final String productName, int productCount, final String tradeNo, final String subject, final String extInfo, final CallbackListener listener) {

        new BSUploadDeviceInfoTask(c).execute();

        UOTrackUtil.trackPayEvent("payStart");

        LogUtils.e("old_pay");

        final Activity _c = c;
        final int _moneyAmount = moneyAmount;
        final int _productCount = productCount;

        c.runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {

                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2536, new Class[0], Void.TYPE).isSupported) {
                    return;
                }

                CallbackListener listenerfinal = new CallbackListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSuccess(Bundle bundle) {
                        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 2525, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        LogUtils.e("pay.onSuccess(Bundle)");
                        Map<String, String> params = new HashMap<>();
                        params.put("tradeNo", tradeNo);
                        UOTrackUtil.trackPayEvent("paySuccess", params);

                        listener.onSuccess(bundle);

                        new BSCollectApi(_c,
                                gameSdk.curPlayer.serverInfo.id,
                                gameSdk.mUser.userID).pay(0, "" + _moneyAmount,
                                gameSdk.mUser.userID,
                                gameSdk.curPlayer.roleInfo.name,
                                "" + _productCount,
                                tradeNo, subject, 0);

                    }

                    @Override
                    public void onFailed(ObraTixError error) {
                        if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 2527, new Class[]{ObraTixError.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        LogUtils.e("pay.onFailed(ObraTixError) code = " + error.getErrorCode());
                        // In the foreground, codes 500015 and 510002 open the blocking dialog and
                        // every other code is forwarded. In the background, every code is
                        // forwarded unchanged.
                        if (isForeground) {
                            if (error.getErrorCode() != 500015 && error.getErrorCode() != 510002) {
                                listener.onFailed(error);
                            } else {
                                isForeground = false;
                                new CustomDialog(_c)
                                        .setContent(error.getErrorMessage())
                                        .setConfirmButton("\u6211\u77e5\u9053\u4e86", new CustomDialog.OnConfirmClickListener() {
                                            public static ChangeQuickRedirect changeQuickRedirect;

                                            @Override
                                            public void doConfirm() {
                                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2522, new Class[0], Void.TYPE).isSupported) {
                                                    return;
                                                }

                                                listener.onFailed(ObraTixErrorCode.payCancelled());
                                                isForeground = true;
                                            }
                                        })
                                        .show();
                            }
                        } else {
                            listener.onFailed(error);
                        }
                        Map<String, String> params = new HashMap<>();
                        params.put("tradeNo", tradeNo);
                        params.put("code", String.valueOf(error.getErrorCode()));
                        params.put("msg", error.getErrorMessage());
                        UOTrackUtil.trackPayEvent("payFail", params);


                        new BSCollectApi(_c,
                                gameSdk.curPlayer.serverInfo.id,
                                gameSdk.mUser.userID).pay(1, "" + _moneyAmount,
                                gameSdk.mUser.userID,
                                gameSdk.curPlayer.roleInfo.name,
                                "" + _productCount,
                                tradeNo, subject, error);
                    }
                };
                Map<String, String> params = new HashMap<>();
                params.put("tradeNo", tradeNo);
                UOTrackUtil.trackPayEvent("payStart", params);
                gameSdk.pay(_c, _moneyAmount, productName, _productCount, tradeNo, subject, extInfo, listenerfinal);

            }
        });

    }

    @Override
    public void pay(final Activity c, final OrderInfo orderModel, CallbackListener listener) throws IllegalStateException {
        if (PatchProxy.proxy(new Object[]{c, orderModel, listener}, this, changeQuickRedirect, false, 2691, new Class[]{Activity.class, OrderInfo.class, CallbackListener.class}, Void.TYPE).isSupported) {
            return;
        }

        new BSUploadDeviceInfoTask(c).execute();

        LogUtils.e("new_pay");

        final Activity _c = c;

        c.runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {

                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2146, new Class[0], Void.TYPE).isSupported) {
                    return;
                }

                CallbackListener listenerfinal = new CallbackListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSuccess(Bundle bundle) {
                        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 2130, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        LogUtils.e("pay.onSuccess(Bundle)");

                        Map<String, String> params = new HashMap<>();
                        if (orderModel != null) {
                            params.put("tradeNo", orderModel.tradeNo);
                        }
                        UOTrackUtil.trackPayEvent("paySuccess", params);

                        params = new HashMap<>();
                        // out_trade_no is added only when the success bundle is non-null; result
                        // "1" and the message are added in every case.
                        if (bundle != null) {
                            params.put("out_trade_no", orderModel.tradeNo);
                        }
                        params.put("result", "1");
                        params.put("message", "\u652f\u4ed8\u6210\u529f");
                        UOTrackUtil.reportProductEvent("pay", "pay.pay_result.api", params);

                        listener.onSuccess(bundle);

                        new BSCollectApi(_c,
                                gameSdk.curPlayer.serverInfo.id,
                                gameSdk.mUser.userID).pay(0, "" + orderModel.moneyAmount,
                                gameSdk.mUser.userID,
                                gameSdk.curPlayer.roleInfo.name,
                                "" + orderModel.productCount,
                                orderModel.tradeNo, orderModel.subject, 0);

                    }

                    @Override
                    public void onFailed(ObraTixError error) {
                        if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 2137, new Class[]{ObraTixError.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        LogUtils.e("pay.onFailed(ObraTixError) code = " + error.getErrorCode());

                        Map<String, String> params = new HashMap<>();
                        if (orderModel != null) {
                            params.put("out_trade_no", orderModel.tradeNo);
                            LogUtils.d("3.3.8::\u4e0a\u62a5PAY_RESULT\u57cb\u70b9:" + orderModel.tradeNo);
                        }
                        // On failure, result "0" and the wrapped SDK's error message are reported
                        // before any dialog decision.
                        params.put("result", "0");
                        params.put("message", error.getErrorMessage());
                        UOTrackUtil.reportProductEvent("pay", "pay.pay_result.api", params);

                        // && binds tighter than ||, so this reads as (500015 and foreground) or
                        // (510002 and foreground).
                        if (error.getErrorCode() == 500015 && isForeground || error.getErrorCode() == 510002 && isForeground) {
                            isForeground = false;
                            new CustomDialog(_c)
                                    .setContent(error.getErrorMessage())
                                    .setConfirmButton("\u6211\u77e5\u9053\u4e86", new CustomDialog.OnConfirmClickListener() {
                                        public static ChangeQuickRedirect changeQuickRedirect;

                                        @Override
                                        public void doConfirm() {
                                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2117, new Class[0], Void.TYPE).isSupported) {
                                                return;
                                            }

                                            listener.onFailed(ObraTixErrorCode.payCancelled());
                                            isForeground = true;
                                        }
                                    })
                                    .show();
                        } else {
                            listener.onFailed(error);
                        }

                        Map<String, String> params2 = new HashMap<>();
                        params2.put("tradeNo", orderModel.tradeNo);
                        params2.put("code", String.valueOf(error.getErrorCode()));
                        params2.put("msg", error.getErrorMessage());
                        UOTrackUtil.trackPayEvent("payFail", params2);


                        new BSCollectApi(_c,
                                gameSdk.curPlayer.serverInfo.id,
                                gameSdk.mUser.userID).pay(1, "" + orderModel.moneyAmount,
                                gameSdk.mUser.userID,
                                gameSdk.curPlayer.roleInfo.name,
                                "" + orderModel.productCount,
                                orderModel.tradeNo, orderModel.subject, error);
                    }
                };
                // payStart is tracked before the wrapped call and pay.start.api after it returns.
                // If the wrapped SDK answers synchronously, the start event therefore follows the
                // result event.
                Map<String, String> params = new HashMap<>();
                params.put("tradeNo", orderModel.tradeNo);
                UOTrackUtil.trackPayEvent("payStart", params);
                gameSdk.pay(_c, orderModel, listenerfinal);

                params = new HashMap<>();
                if (orderModel != null) {
                    params.put("out_trade_no", orderModel.tradeNo);
                }
                UOTrackUtil.reportProductEvent("pay", "pay.start.api", params);
            }
        });
    }

    @Override
    public void setUserExtData(Activity c, UserExtData data) {
        if (PatchProxy.proxy(new Object[]{c, data}, this, changeQuickRedirect, false, 2694, new Class[]{Activity.class, UserExtData.class}, Void.TYPE).isSupported) {
            return;
        }
        gameSdk.setUserExtData(c, data);
        if (data != null) {
            LogUtils.e("HB::setUserExtData:" + data.dataType);
        } else {
            LogUtils.e("HB::setUserExtData:null");
        }
        if (data != null && data.isComplete()) {
            LogUtils.e("setUserExtData.0");
            LogUtils.e("isComplete", data.roleInfo.name + "serverName:" + data.serverInfo.name + " cp_name:" + data.serverInfo.cp_name + " id:" + data.serverInfo.id + " cp_id:" + data.serverInfo.cp_id);
            if (gameSdk.mUser != null) {
                LogUtils.e("HB::setUserExtData.1");
                // Only EnterServer and CreateRole are reported; any other data type only reaches
                // the wrapped SDK and the web container.
                if (data.dataType == UserExtData.Type.EnterServer) {
                    LogUtils.e("HB::setUserExtData.2");
                    // needUpdate gates every DataCollect call in this class, here and in login,
                    // logout and the lifecycle methods.
                    if (StringUtils.needUpdate(c)) {
                        // For this app id, DataCollect is initialised here on entering a server.
                        // onLoginSuccess initialises it only for every other app id. Both set up
                        // the same parameter model.
                        if (BSGameInfo.getInstance().appId.equals("YOUR_APP_ID")) {
                            c.runOnUiThread(new Runnable() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void run() {

                                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2162, new Class[0], Void.TYPE).isSupported) {
                                        return;
                                    }

                                    DataParamsModel dataParamsModel = new DataParamsModel();
                                    dataParamsModel.setUid(gameSdk.mUser.userID);
                                    dataParamsModel.setServer_id(BSGameInfo.getInstance().serverId);
                                    dataParamsModel.setApp_id(BSGameInfo.getInstance().appId);
                                    dataParamsModel.setMerchant_id("1");
                                    // The user's age is sent as text, for example 18 becomes "18".
                                    dataParamsModel.setAge(String.valueOf(gameSdk.mUser.age));
                                    DataCollect.getInstance().dCInitV2(
                                            c,
                                            dataParamsModel,
                                            BSGameInfo.getInstance().appkey,
                                            new ExitCallbackListener() {
                                                public static ChangeQuickRedirect changeQuickRedirect;

                                                @Override
                                                public void onExit() {
                                                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2151, new Class[0], Void.TYPE).isSupported) {
                                                        return;
                                                    }
                                                    // When DataCollect asks for an exit, the SDK runs
                                                    // its full logout with this activity.
                                                    logout(c);
                                                }
                                            });
                                    LogUtils.e("HB::setUserExtData.\u5f00\u542f\u5fc3\u8df3(YOUR_APP_ID)");
                                    UOTrackUtil.trackHeartBeatEvent("heartBeatInit_YOUR_APP_ID", null);
                                    // start follows dCInitV2 on the same UI-thread runnable, so
                                    // the heartbeat starts only after its init call.
                                    DataCollect.getInstance().start(c);
                                    UOTrackUtil.trackHeartBeatEvent("heartBeatStart_YOUR_APP_ID", null);
                                }
                            });
                        } else {
                            LogUtils.e("HB::setUserExtData.\u5f00\u542f\u5fc3\u8df3");
                            DataCollect.getInstance().start(c);
                            UOTrackUtil.trackHeartBeatEvent("heartBeatStart", null);
                        }
                    }

                    // The server id, server name and role name come from the role data, not from
                    // the wrapped SDK's current player.
                    new BSCollectApi(c, data.serverInfo.id, gameSdk.mUser.userID).notify("",
                            data.serverInfo.name, String.valueOf(data.roleInfo.id), data.roleInfo.name);
                } else if (data.dataType == UserExtData.Type.CreateRole) {
                    LogUtils.e("setUserExtData.4");
                    new BSCollectApi(c, data.serverInfo.id, gameSdk.mUser.userID).createRole(
                            gameSdk.mUser.userID, data.serverInfo.id, String.valueOf(data.roleInfo.id), data.roleInfo.name);
                }
            } else {
                LogUtils.e("HB::setUserExtData.5");
            }
        } else {
            LogUtils.e("HB::setUserExtData.isNotComplete");
        }
        // Runs even when data is null or incomplete, so the web container always holds the latest
        // value passed in.
        BSWebContainer.getInstance().setUserExtData(data);
    }


    @Override
    public void logout(final Activity c) {
        if (PatchProxy.proxy(new Object[]{c}, this, changeQuickRedirect, false, 2702, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        LogUtils.e("logout(Activity)");
        UOTrackUtil.trackLoginEvent("logout");
        mContext = c;
        gameSdk.setContext(c);
        if (StringUtils.needUpdate(this.mContext)) {
            DataCollect.getInstance().appDestroy(c);
        }
        c.runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {

                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2166, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                gameSdk.logout(c);
            }
        });
        CloudStorageUtil.getInstance().resetRegisterState();
    }

    @Override
    public void exit(final Activity c, final ExiterListener listener) {
        if (PatchProxy.proxy(new Object[]{c, listener}, this, changeQuickRedirect, false, 2703, new Class[]{Activity.class, ExiterListener.class}, Void.TYPE).isSupported) {
            return;
        }
        mContext = c;
        LogUtils.e("exit(Activity,Exiterlistener)");
        gameSdk.setContext(c);
        c.runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {

                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2168, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                gameSdk.exit(c, listener);
            }
        });
    }

    @Override
    public void destroy(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 2704, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        LogUtils.e("destory(Activity)");
        gameSdk.destroy(activity);
    }

    @Override
    public void antiAddictionQuery(final Activity c, final CallbackListener listener) {
        if (PatchProxy.proxy(new Object[]{c, listener}, this, changeQuickRedirect, false, 2705, new Class[]{Activity.class, CallbackListener.class}, Void.TYPE).isSupported) {
            return;
        }
        LogUtils.e("antiAddictionQuery(Activity,CallbackListener)");
        c.runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {

                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2191, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                gameSdk.antiAddictionQuery(c, listener);
            }
        });
    }

    @Override
    public void realNameRegister(final Activity c, final CallbackListener listener) {
        if (PatchProxy.proxy(new Object[]{c, listener}, this, changeQuickRedirect, false, 2706, new Class[]{Activity.class, CallbackListener.class}, Void.TYPE).isSupported) {
            return;
        }
        LogUtils.e("realNameRegister(Activity,CallbackListener)");
        c.runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {

                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2195, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                gameSdk.realNameRegister(c, listener);
            }
        });
    }

    /**
     * Wraps the game's user listener so that login and logout events are tracked before being forwarded.
     */
    @Override
    public void setUserListener(final UserListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 2707, new Class[]{UserListener.class}, Void.TYPE).isSupported) {
            return;
        }

        LogUtils.e("setUserListener(UserListener)");

        // The wrapper keeps a reference to the game's listener. Calling setUserListener again
        // replaces the wrapper, and the wrapped SDK gets the new one.
        mWarpperUserListener = new UserListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onLogout() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2224, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Push is told about the logout before the game's listener runs. DataCollect is
                // stopped after it.
                reportPushAction(2);
                UOTrackUtil.trackLoginEvent("logout");
                listener.onLogout();
                if (StringUtils.needUpdate(mContext)) {
                    DataCollect.getInstance().stop(mContext);
                }
            }

            @Override
            public void onLoginSuccess(User bsUser) {
                if (PatchProxy.proxy(new Object[]{bsUser}, this, changeQuickRedirect, false, 2226, new Class[]{User.class}, Void.TYPE).isSupported) {
                    return;
                }

                // Type "3" and result "1" are fixed for every success that reaches this wrapper,
                // including the repeat from getUserStatus.
                String sType = "3";
                String sResult = "1";
                UOTrackUtil.reportProductEventWithArray("login", "login.finish.api",
                        new String[]{"type", sType, "result", sResult});



                // The push helper gets the user before reportPushAction(1) triggers its user-info
                // update.
                UOPushHelper.getInstance().setUser(bsUser);

                reportPushAction(1);

                // Counts login successes in a static counter on BSUploadDeviceInfoTask.
                BSUploadDeviceInfoTask.BD_INFO_CALL_TIME++;

                if (StringUtils.needUpdate(mContext)) {
                    // The DataCollect init runs here for every app id except the one handled in
                    // setUserExtData, so each app initialises it in exactly one of the two places.
                    if (!BSGameInfo.getInstance().appId.equals("YOUR_APP_ID")) {

                        LogUtils.e("onLoginSuccess.1");
                        mContext.runOnUiThread(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {

                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2206, new Class[0], Void.TYPE).isSupported) {
                                    return;
                                }
                                LogUtils.e("onLoginSuccess.\u521d\u59cb\u5316DataCollect");
                                DataParamsModel dataParamsModel = new DataParamsModel();
                                dataParamsModel.setUid(bsUser.userID);
                                dataParamsModel.setServer_id(BSGameInfo.getInstance().serverId);
                                dataParamsModel.setApp_id(BSGameInfo.getInstance().appId);
                                dataParamsModel.setMerchant_id("1");
                                dataParamsModel.setAge(String.valueOf(bsUser.age));
                                DataCollect.getInstance().dCInitV2(mContext, dataParamsModel, BSGameInfo.getInstance().appkey, new ExitCallbackListener() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public void onExit() {
                                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2205, new Class[0], Void.TYPE).isSupported) {
                                            return;
                                        }
                                        logout(mContext);
                                    }
                                });
                                UOTrackUtil.trackHeartBeatEvent("heartBeatInit", null);
                            }
                        });
                    }

                    LogUtils.e("onLoginSuccess(User)");
                    // The login report to BSCollectApi is sent only when needUpdate holds and
                    // mContext is set.
                    if (mContext != null) {
                        new BSCollectApi(mContext, "",
                                bsUser.userID).login(0, bsUser.channelUID, 0);
                    }
                }


                // Compares the last stored account with this one. Stored "A" and login "A" clears
                // the switch flag. Stored "A" and login "B" also marks the user as new, so the
                // next protocol request treats them like a first install. If either value is
                // empty, nothing is changed. The stored id is then replaced with this login.
                String localAccountUID = (String) SPUtils.get(mContext, "user_account_uid", "");
                String loginAccountUID = bsUser.userID;
                if (!TextUtils.isEmpty(localAccountUID) && !TextUtils.isEmpty(loginAccountUID)) {
                    if (TextUtils.equals(localAccountUID, loginAccountUID)) {
                        SPUtils.put(mContext, "protocol_switch_account", false);
                    } else {
                        // another account logged in on this device: treat it as a new user
                        SPUtils.put(mContext, "protocol_switch_account", false);
                        SPUtils.put(mContext, "is_new_user", true);
                    }
                }
                SPUtils.put(mContext, "user_account_uid", loginAccountUID);


                // Tracking is tied to the new account before the game's listener hears about the
                // success.
                Track.getInstance().trackLogin(loginAccountUID);

                UOTrackUtil.trackLoginEvent("loginSuccess");

                // The game's listener runs after the preferences, tracking and push are updated,
                // and before the cloud storage, web container and probe updates that follow.
                listener.onLoginSuccess(bsUser);

                GSCloudStorage.getInstance().resetRegisterInfo(null, null, null);

                BSWebContainer.getInstance().setUser(bsUser);

                // Asks for the network probe config again, this time with the logged-in user's id.
                requestConfigForNetworkProbe(mContext, bsUser.userID);
            }

            @Override
            public void onLoginFailed(final ObraTixError error) {
                if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 2232, new Class[]{ObraTixError.class}, Void.TYPE).isSupported) {
                    return;
                }

                String sType = "3";
                String sResult = "2";
                if (error != null) {
                    UOTrackUtil.reportProductEventWithArray("login", "login.finish.api", new String[]{"type", sType, "result", sResult, "code", String.valueOf(error.getErrorCode()), "message", error.getErrorMessage()});
                } else {
                    UOTrackUtil.reportProductEventWithArray("login", "login.finish.api", new String[]{"type", sType, "result", sResult});
                }

                LogUtils.e("onLoginFailed(ObraTixError)");
                Map<String, String> params = new HashMap<>();
                if (error != null) {
                    params.put("code", String.valueOf(error.getErrorCode()));
                    params.put("msg", error.getErrorMessage());
                }
                params.put("stackTrace",Log.getStackTraceString(new Throwable()));
                UOTrackUtil.trackLoginEvent("loginFail", params);
                // Without an activity, the game's listener is not called and nothing is sent to
                // BSCollectApi.
                if (mContext != null) {


                    // Error 510001 while in the foreground shows a blocking dialog. Confirming it
                    // forwards the error and then ends the process with System.exit(0). Any other
                    // case forwards the error at once.
                    if (error != null && error.getErrorCode() == 510001 && isForeground) {
                        isForeground = false;
                        new CustomDialog(mContext)
                                .setContent(error.getErrorMessage())
                                .setConfirmButton("\u6211\u77e5\u9053\u4e86", new CustomDialog.OnConfirmClickListener() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public void doConfirm() {
                                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2219, new Class[0], Void.TYPE).isSupported) {
                                            return;
                                        }
                                        listener.onLoginFailed(error);
                                        isForeground = true;
                                        System.exit(0);
                                    }
                                })
                                .show();
                    } else {
                        listener.onLoginFailed(error);
                    }

                    // A null error is still forwarded to the game, but it is not reported to
                    // BSCollectApi.
                    if (error != null) {
                        new BSCollectApi(mContext, "", "").login(1, "",
                                error.getErrorCode(), error.getErrorMessage());
                    }
                }
            }
        };
        // The wrapped SDK only ever sees the wrapper, so each login event goes through the
        // tracking above.
        gameSdk.setUserListener(mWarpperUserListener);
    }



    /**
     * Runs after the protocol step: "agree" when the page was accepted, "notShow" when no page was
     * needed, and "error" when the config could not be loaded or the request failed. It marks
     * consent in DeviceUtil, resets the tracking device state, loads the hot and normal SDK
     * configs, initialises the wrapped SDK, and re-initialises feature flags and Cobbler with
     * consent in place.
     */
    private void doInitAfterProtocol(final String protocolStatus) {
        if (PatchProxy.proxy(new Object[]{protocolStatus}, this, changeQuickRedirect, false, 2708, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        mContext.runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {

                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2267, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Consent is marked before any identifier-reading setup below.
                // figureShowProtocol's login branch also marks it.
                DeviceUtil.getInstance(mContext).setAgreePrivacyPolicy();

                // The reset comes before BSCollectApiTask and the config requests, so their
                // reports use the device state that follows consent.
                Track.resetDeviceState(true, true, false);

                BSCollectApiTask.init(mContext);

                ObraTixProxyHelper.getUoSdkHotConfig(mContext);

                ObraTixProxyHelper.getUoSdkConfig(mContext);


                UOTrackUtil.trackProtocolEvent(protocolStatus);
                UOTrackUtil.trackInitEvent("initStart");

                CallbackListener listenerfinal = new CallbackListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSuccess(Bundle bundle) {
                        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 2237, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
                            return;
                        }

                        // On success, push starts with the callback saved by startPush, and the
                        // game's init listener is handed to checkPopAuthDialog rather than called
                        // here.
                        UOPushHelper.getInstance().startPush(mPushCallBack);
                        UOPushHelper.getInstance().checkPopAuthDialog(mContext, mListener, bundle);

                        UOTrackUtil.reportProductEventWithArray("init", "init.finish.api", new String[]{"result", "1"});
                    }

                    @Override
                    public void onFailed(ObraTixError error) {
                        if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 2256, new Class[]{ObraTixError.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Init failures go straight to the listener saved by initInternal.
                        mListener.onFailed(error);
                        UOTrackUtil.reportProductEventWithArray("init", "init.finish.api", new String[]{"result", "0"});

                    }
                };

                gameSdk.init(mContext, listenerfinal);
                // No account id yet; onLoginSuccess repeats the request with the user id.
                requestConfigForNetworkProbe(mContext, "");

                // Runs the feature-flag init again, now with the device identifiers that init left
                // empty.
                initFeatureFlagAfterProtocol();

                // Cobbler is given the Application and a null second argument.
                Cobbler.getInstance().init(new CobblerConfig(mContext.getApplication(), null));


                initScreenMonitor();

            }
        });
    }

/**
 * The provider reads its three limits from feature flags each time it is asked, so flag updates
 * apply without calling this again. A value that is not an integer, such as "ten", makes parseInt
 * throw and the default is used: 10 motion events, 10 sensor events, or 1000 for the backtrace
 * time.
 */
private void initScreenMonitor() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2709, new Class[0], Void.TYPE).isSupported) {
        return;
    }
    LogUtils.i("3.3.8:initScreenMonitor-0");
    GscDeviceEventManager.setConfigProvider(new GscDeviceEventManager.ConfigProvider() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public int getMaxMotionEventCount() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2278, new Class[0], Integer.TYPE);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
            LogUtils.i("3.3.8:initScreenMonitor-1");
            String sCount = FeatureFlagsAPI.getInstance().getFeatureFlagByKey("uo_max_motion_event_count", "10");
            try {
                return Integer.parseInt(sCount);
            } catch (Exception e) {
                return 10;
            }
        }

        @Override
        public int getMaxSensorEventCount() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2279, new Class[0], Integer.TYPE);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
            LogUtils.i("3.3.8:initScreenMonitor-2");

            String sCount = FeatureFlagsAPI.getInstance().getFeatureFlagByKey(("uo_max_sensor_event_count"), "10");
            try {
                return Integer.parseInt(sCount);
            } catch (Exception e) {
                return 10;
            }
        }

        @Override
        public int getBacktraceTime() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2280, new Class[0], Integer.TYPE);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
            LogUtils.i("3.3.8:initScreenMonitor-3");
            String sCount = FeatureFlagsAPI.getInstance().getFeatureFlagByKey("uo_screen_monitor_pre_duration", "1000");
            try {
                return Integer.parseInt(sCount);
            } catch (Exception e) {
                return 1000;
            }
        }
    });
}

    /**
     * Runs the feature-flag init again after consent with the cached buvid, brand and model, the
     * OS API level, and the uid from HotFixTool. The completion callback does nothing beyond the
     * patch hook.
     */
    void initFeatureFlagAfterProtocol() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2710, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        FeatureFlagsAPI.getInstance().init(mContext.getApplication(), "https://api.example/",
                "sdk-hot-deploy/featureFlag/client/config", DeviceUtil.getInstance(mContext).getBuvidV2(ValueType.CACHE), DeviceUtil.getInstance(mContext).getBrand(ValueType.CACHE),
                DeviceUtil.getInstance(mContext).getModel(ValueType.CACHE), String.valueOf(Build.VERSION.SDK_INT),
                HotFixTool.getInstance().getLoginUid(),
                BSGameInfo.getInstance().appId, BSGameInfo.getInstance().channelId, "1", "3.3.9", new FeatureFlagsAPI.OnFinish() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onFinish() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2289, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }


                    }
                });
    }

    /**
     * Decides what happens before init or login continues. For init it always requests the
     * protocol config. For login it normally goes straight to the wrapped login, and requests the
     * protocol again only when the account-switch flag is set. A failed request never blocks the
     * flow: init falls back to doInitAfterProtocol("error"), and login to the wrapped login.
     */
    private void figureShowProtocol(final Activity context, final int toastType) {
        if (PatchProxy.proxy(new Object[]{context, new Integer(toastType)}, this, changeQuickRedirect, false, 2711, new Class[]{Activity.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Clears the page decision from any earlier run, so startPrivacyActivity starts from "show
        // nothing".
        H5Flag = 0;
        if (toastType == PROTOCOL_TOAST_TYPE_INIT) {
            try {
                BSPrivacyProtocolTask requestProtocolTask = createRequestProtocolTask(context, toastType);
                requestProtocolTask.execute();
            } catch (Throwable throwable) {
                // A request that cannot even be created or started still lets init continue, with
                // status "error".
                doInitAfterProtocol("error");
                throwable.printStackTrace();
            }

        } else if (toastType == PROTOCOL_TOAST_TYPE_LOGIN) {
            // On the login path consent is marked before any request, using mContext, which login
            // has just set.
            DeviceUtil.getInstance(mContext).setAgreePrivacyPolicy();
            LogUtils.i("-oo4");
            // the protocol is only requested again after an account switch
            if (!((Boolean) SPUtils.get(mContext, "protocol_switch_account", false))) {
                // With the flag unset, which is its default, no protocol request is made: login
                // goes ahead unless a user is already held.
                mContext.runOnUiThread(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {

                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2394, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        if (getUserStatus()) {
                            UOTrackUtil.trackLoginEvent("autoLoginIntercept_2");
                            return;
                        }
                        uploadLoginStart();
                        gameSdk.login(mContext);
                    }
                });
                return;
            }

            try {
                BSPrivacyProtocolTask requestProtocolTask;
                requestProtocolTask = createRequestProtocolTask(context, toastType);
                requestProtocolTask.execute();
            } catch (Throwable throwable) {
                // If the protocol request throws, login falls back to the same path as when no
                // request is needed, except that no autoLoginIntercept event is tracked.
                mContext.runOnUiThread(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {

                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2400, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        if (getUserStatus()) {
                            return;
                        }
                        uploadLoginStart();
                        gameSdk.login(mContext);
                    }
                });
                throwable.printStackTrace();
            }
        }
    }

    /**
     * Builds the protocol request task. Its callback sends the response to one of three outcomes:
     * show a page through startPrivacyActivity, show the retry page, or skip the protocol and
     * continue init or login.
     */
    private BSPrivacyProtocolTask createRequestProtocolTask(final Activity context, final int toastType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, new Integer(toastType)}, this, changeQuickRedirect, false, 2712, new Class[]{Activity.class, Integer.TYPE}, BSPrivacyProtocolTask.class);
        if (proxyResult.isSupported) {
            return (BSPrivacyProtocolTask) proxyResult.result;
        }
        return new BSPrivacyProtocolTask(mContext, new ProtocolCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onGetPrivacyProtocolText(ProtocolResponse responseProtocol) {
                if (PatchProxy.proxy(new Object[]{responseProtocol}, this, changeQuickRedirect, false, 2401, new Class[]{ProtocolResponse.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Defaults to true, so a device with no stored value counts as a new user.
                boolean searchUser = (boolean) SPUtils.get(mContext, "is_new_user", true);

                // Code -500 skips the protocol entirely. Init continues with "error", and login
                // proceeds unless a user is already held; agreement.config.api is reported with
                // result "0".
                if (responseProtocol.getCode() == -500) {
                    if (toastType == PROTOCOL_TOAST_TYPE_INIT) {
                        doInitAfterProtocol("error");
                    } else {
                        if (getUserStatus()) {
                            return;
                        }
                        uploadLoginStart();
                        gameSdk.login(mContext);
                    }
                    UOTrackUtil.reportProductEventWithArray("agreement", "agreement.config.api", new String[]{"result", "0"});
                    return;
                }
                ProtocolModel privacyProtocol = responseProtocol.getProtocolModel();
                // Only a model with its own code 0 is used. It becomes mModel, and its push
                // setting is copied into UOPushHelper's static field before a page is chosen.
                if (null != privacyProtocol && privacyProtocol.getCode() == 0) {
                    UOTrackUtil.reportProductEventWithArray("agreement", "agreement.config.api", new String[]{"result", "1"});

                    mModel = privacyProtocol;

                    UOPushHelper.uoPushSetting = mModel.getUoPushSetting();

                    startPrivacyActivity(searchUser, toastType);
                } else {
                    // new users get a retry page; otherwise continue without the protocol
                    if (!searchUser || !tryShowErrorView(context, toastType)) {
                        if (toastType == PROTOCOL_TOAST_TYPE_INIT) {
                            doInitAfterProtocol("error");
                            UOTrackUtil.trackProtocolEvent("protocalSkipAfterRetry");
                        } else {
                            if (getUserStatus()) {

                                return;
                            }
                            uploadLoginStart();
                            gameSdk.login(mContext);
                        }
                    }
                    UOTrackUtil.reportProductEventWithArray("agreement", "agreement.config.api", new String[]{"result", "0"});
                }
            }
        });
    }

    /**
     * Shows a retry page and returns true while fewer than three retries have happened. Each press
     * adds one to retryCount, closes the page and runs figureShowProtocol again with the same
     * type. With retryCount at 0, 1 and 2 the page appears; at 3 the method returns false and the
     * caller moves on without the protocol.
     */
    private boolean tryShowErrorView(final Activity context, final int toastType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, new Integer(toastType)}, this, changeQuickRedirect, false, 2713, new Class[]{Activity.class, Integer.TYPE}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        boolean result = false;
        // The error-page view event is reported on every call, including the calls that end up not
        // showing a page.
        UOTrackUtil.reportProductEventWithArray("agreement", "agreement.error_page.view", null);
        if (retryCount < 3) {
            try {
                CommonWidget.showErrorView(context, new OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(DialogFragment dialogFragment) {
                        if (PatchProxy.proxy(new Object[]{dialogFragment}, this, changeQuickRedirect, false, 2406, new Class[]{DialogFragment.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        retryCount++;
                        dialogFragment.dismissAllowingStateLoss();
                        figureShowProtocol(context, toastType);

                        UOTrackUtil.trackProtocolEvent("protocalRetry1");

                        UOTrackUtil.reportProductEventWithArray("agreement", "agreement.refresh.click", null);

                    }
                });

                result = true;
            } catch (Exception e) {
                UOTrackUtil.trackProtocolEvent("protocalCatchFragmentError");
                result = false;
            }
        } else {

            UOTrackUtil.reportProductEventWithArray("agreement", "agreement.ignore.view", null);
            result = false;
        }
        return result;
    }

    /**
     * Chooses the page for a valid model. On the init path H5Flag picks the full page (1), the
     * update page (2) or no page (0, which continues with "notShow"). On the login path the full
     * page is shown whenever either switch is on, whatever the user's status.
     */
    private void startPrivacyActivity(boolean isNewUser, int toastType) {
        if (PatchProxy.proxy(new Object[]{new Boolean(isNewUser), new Integer(toastType)}, this, changeQuickRedirect, false, 2714, new Class[]{boolean.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (toastType == PROTOCOL_TOAST_TYPE_INIT) {
            // The privacy and user-agreement checks run one after the other, and the later one can
            // overwrite H5Flag. Example: privacy pop on sets 1. Then user agreement on, pop off, a
            // returning user, a newer version and reminder on sets 2, so the update page is shown
            // instead of the full page.
            if (mModel.getPrivacySwitch() == 1) {
                if (mModel.getPrivacyPopSwitch() == 1) {
                    H5Flag = 1;
                } else {
                    needShowUpdateProtocol(isNewUser);
                }
            }
            if (mModel.getUserAgreementSwitch() == 1) {
                if (mModel.getUserPopSwitch() == 1) {
                    H5Flag = 1;
                } else {
                    needShowUpdateProtocol(isNewUser);
                }
            }
            if (H5Flag == 1) {
                startPrivacyProtocolActivity(toastType);
            } else if (H5Flag == 2) {
                startUpdateProtocolActivity();
            } else {
                UOTrackUtil.trackProtocolEvent("alreadyShowProtocol");
                doInitAfterProtocol("notShow");
            }
        } else {
            // On the login path isNewUser and the pop switches are ignored. With both switches
            // off, the wrapped login runs unless a user is already held.
            if (mModel.getPrivacySwitch() == 1 || mModel.getUserAgreementSwitch() == 1) {
                startPrivacyProtocolActivity(toastType);
            } else {
                if (getUserStatus()) {
                    return;
                }
                uploadLoginStart();
                gameSdk.login(mContext);
            }
        }
    }

    /**
     * Opens the protocol page with the model and the toast type. Putting mModel into the intent
     * requires ProtocolModel to be Serializable or Parcelable. The page's answer comes back
     * through ProtocolObserver to update.
     */
    private void startPrivacyProtocolActivity(int toastType) {
        if (PatchProxy.proxy(new Object[]{new Integer(toastType)}, this, changeQuickRedirect, false, 2715, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        UOTrackUtil.trackProtocolEvent("showProtocol");
        Intent intent = new Intent(mContext, BSGameProtocolH5Activity.class);
        intent.putExtra("privacy_protocol", mModel);
        intent.putExtra("protocol_toast_type", toastType);
        mContext.startActivity(intent);

        UOTrackUtil.reportProductEventWithArray("agreement", "agreement.page.view", null);
    }

    /**
     * Opens the same page in update mode. The toast type is always 1, because only the init path
     * asks for the update page.
     */
    private void startUpdateProtocolActivity() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2716, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        UOTrackUtil.trackProtocolEvent("protocalUpdate");
        Intent intent = new Intent(mContext, BSGameProtocolH5Activity.class);
        intent.putExtra("privacy_protocol", mModel);
        intent.putExtra("needUpdate", true);
        intent.putExtra("protocol_toast_type", 1);
        mContext.startActivity(intent);

        UOTrackUtil.reportProductEventWithArray("agreement", "agreement.page.view", null);
    }

    /**
     * Sets H5Flag to 1 for a new user. For a returning user it compares versions: with the stored
     * version at 100 (the default when nothing is stored), server version 101 and reminder on,
     * H5Flag becomes 2, while server version 100 leaves it unchanged. The method never lowers
     * H5Flag.
     */
    private void needShowUpdateProtocol(boolean isNewUser) {
        if (PatchProxy.proxy(new Object[]{new Boolean(isNewUser)}, this, changeQuickRedirect, false, 2717, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }

        if (isNewUser) {
            H5Flag = 1;
        } else {
            int currentVersion = (int) SPUtils.get(mContext, "privacy_version", 100);
            if (mModel.getProtocolVersion() > currentVersion) {
                if (mModel.getReminderPopSwitch() == 1) {
                    H5Flag = 2;
                }
            }
        }
    }

    @Override
    public void showUserProtocol(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 2718, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }

        UOTrackUtil.trackUserActionEvent("showUserProtocol", null);

        gameSdk.showUserProtocol(context);
    }

    @Override
    public void showPrivacyProtocol(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 2719, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }

        UOTrackUtil.trackUserActionEvent("showPrivacyProtocol", null);

        gameSdk.showPrivacyProtocol(context);
    }

    @Override
    public void showUnregisterAccountProtocol(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 2720, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }

        UOTrackUtil.trackCloseAccountEvent("closeAccountShowProtocal", null);

        gameSdk.showUnregisterAccountProtocol(context);
    }

    @Override
    public String getUdid(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 2721, new Class[]{Context.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String udid = "";
        boolean hasAgreePrivacyPolicy = (boolean) SPUtils.get(mContext, "has_agree_protocol", false);
        if (hasAgreePrivacyPolicy) {
            udid = gameSdk.getUdid(context);
        }
        return udid;
    }

    @Override
    public void onCreate(Activity context, Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{context, bundle}, this, changeQuickRedirect, false, 2722, new Class[]{Activity.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        mContext = context;
        gameSdk.onCreate(context, bundle);

    }

    @Override
    public void onStart(Activity c) {
        if (PatchProxy.proxy(new Object[]{c}, this, changeQuickRedirect, false, 2723, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        gameSdk.onStart(c);
    }

    @Override
    public void onRestart(Activity c) {
        if (PatchProxy.proxy(new Object[]{c}, this, changeQuickRedirect, false, 2724, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }

        gameSdk.onRestart(c);

    }

    @Override
    public void onResume(Activity context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 2725, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        mContext = context;
        isForeground = true;
        gameSdk.onResume(context);
        if (StringUtils.needUpdate(mContext)) {
            DataCollect.getInstance().appOnline(context);
        }

        reportPushAction(3);
    }

    @Override
    public void onPause(Activity c) {
        if (PatchProxy.proxy(new Object[]{c}, this, changeQuickRedirect, false, 2726, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        gameSdk.onPause(c);
        // Cleared after the wrapped onPause, so a failure delivered during that call still counts
        // as in the foreground.
        isForeground = false;
    }

    @Override
    public void onStop(Activity c) {
        if (PatchProxy.proxy(new Object[]{c}, this, changeQuickRedirect, false, 2727, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        gameSdk.onStop(c);
        // Stopping reports the app offline; onDestroy below reports the app destroyed. Both are
        // gated by needUpdate on the activity passed in.
        if (StringUtils.needUpdate(c)) {
            DataCollect.getInstance().appOffline(c);
        }
    }

    @Override
    public void onSaveInstanceState(Activity c, Bundle b) {
        if (PatchProxy.proxy(new Object[]{c, b}, this, changeQuickRedirect, false, 2728, new Class[]{Activity.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        gameSdk.onSaveInstanceState(c, b);
    }

    @Override
    public void onActivityResult(Activity c, int request, int result, Intent intent) {
        if (PatchProxy.proxy(new Object[]{c, new Integer(request), new Integer(result), intent}, this, changeQuickRedirect, false, 2729, new Class[]{Activity.class, Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        gameSdk.onActivityResult(c, request, result, intent);
    }

    @Override
    public void onDestroy(Activity c) {
        if (PatchProxy.proxy(new Object[]{c}, this, changeQuickRedirect, false, 2730, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        gameSdk.onDestroy(c);
        if (StringUtils.needUpdate(c)) {
            DataCollect.getInstance().appDestroy(c);
        }
    }

    @Override
    public void onNewIntent(Activity c, Intent i) {
        if (PatchProxy.proxy(new Object[]{c, i}, this, changeQuickRedirect, false, 2731, new Class[]{Activity.class, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        gameSdk.onNewIntent(c, i);
    }

    @Override
    public void onConfigurationChanged(Activity c, Configuration conf) {
        if (PatchProxy.proxy(new Object[]{c, conf}, this, changeQuickRedirect, false, 2732, new Class[]{Activity.class, Configuration.class}, Void.TYPE).isSupported) {
            return;
        }
        gameSdk.onConfigurationChanged(c, conf);
    }

    @Override
    public void onRequestPermissionsResult(Activity c, int i, String[] a, int[] r) {
        if (PatchProxy.proxy(new Object[]{c, new Integer(i), a, r}, this, changeQuickRedirect, false, 2733, new Class[]{Activity.class, Integer.TYPE, String[].class, int[].class}, Void.TYPE).isSupported) {
            return;
        }
        gameSdk.onRequestPermissionsResult(c, i, a, r);
    }

    @Override
    public boolean onSplashCreate(Activity c, Bundle b) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{c, b}, this, changeQuickRedirect, false, 2734, new Class[]{Activity.class, Bundle.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        return gameSdk.onSplashCreate(c, b);
    }

    @Override
    public void onSplashStart(Activity c) {
        if (PatchProxy.proxy(new Object[]{c}, this, changeQuickRedirect, false, 2735, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        gameSdk.onSplashStart(c);
    }

    @Override
    public void onSplashRestart(Activity c) {
        if (PatchProxy.proxy(new Object[]{c}, this, changeQuickRedirect, false, 2736, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        gameSdk.onSplashRestart(c);
    }

    @Override
    public void onSplashResume(Activity c) {
        if (PatchProxy.proxy(new Object[]{c}, this, changeQuickRedirect, false, 2737, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        gameSdk.onSplashResume(c);
    }

    @Override
    public void onSplashPause(Activity c) {
        if (PatchProxy.proxy(new Object[]{c}, this, changeQuickRedirect, false, 2738, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        gameSdk.onSplashPause(c);
    }

    @Override
    public void onSplashStop(Activity c) {
        if (PatchProxy.proxy(new Object[]{c}, this, changeQuickRedirect, false, 2739, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        gameSdk.onSplashStop(c);
    }

    @Override
    public void onSplashSaveInstanceState(Activity c, Bundle b) {
        if (PatchProxy.proxy(new Object[]{c, b}, this, changeQuickRedirect, false, 2740, new Class[]{Activity.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        gameSdk.onSplashSaveInstanceState(c, b);
    }

    @Override
    public void onSplashConfigurationChanged(Activity c, Configuration conf) {
        if (PatchProxy.proxy(new Object[]{c, conf}, this, changeQuickRedirect, false, 2741, new Class[]{Activity.class, Configuration.class}, Void.TYPE).isSupported) {
            return;
        }
        gameSdk.onSplashConfigurationChanged(c, conf);
    }

    @Override
    public void onSplashNewIntent(Activity c, Intent i) {
        if (PatchProxy.proxy(new Object[]{c, i}, this, changeQuickRedirect, false, 2742, new Class[]{Activity.class, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        gameSdk.onSplashNewIntent(c, i);
    }

    @Override
    public void onSplashActivityResult(Activity c, int request, int result, Intent intent) {
        if (PatchProxy.proxy(new Object[]{c, new Integer(request), new Integer(result), intent}, this, changeQuickRedirect, false, 2743, new Class[]{Activity.class, Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        gameSdk.onSplashActivityResult(c, request, result, intent);
    }

    @Override
    public void onSplashDestroy(Activity c) {
        if (PatchProxy.proxy(new Object[]{c}, this, changeQuickRedirect, false, 2744, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        gameSdk.onSplashDestroy(c);
    }

    /**
     * Receives the result of the protocol pages.
     **/
    @Override
    public void update(Observable o, Object arg) {
        if (PatchProxy.proxy(new Object[]{o, arg}, this, changeQuickRedirect, false, 2745, new Class[]{Observable.class, Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // A result that arrives before any activity is known is dropped entirely, including the
        // agreement it would store.
        if (mContext == null) {
            return;
        }

        try {
            // The cast requires an Integer. Any other argument throws, and the catch at the end of
            // the method turns that into a printed stack trace.
            int protocolType = (int) arg;
            Log.i(TAG, "protocol_type: " + protocolType);
            // bit 0x80 marks a result that must not be stored as agreement
            boolean skip = (protocolType & 0b10000000) == 0b10000000;
            Log.i(TAG, "skip:" + skip);
            if (!skip) {
                // Storing agreement also clears the new-user and account-switch flags. The next
                // login therefore goes straight to the wrapped login without a new protocol
                // request.
                SPUtils.put(mContext, "has_agree_protocol", true);
                SPUtils.put(mContext, "is_new_user", false);
                SPUtils.put(mContext, "protocol_switch_account", false);

                if (null != mModel) {
                    // Saving the accepted version lets needShowUpdateProtocol later compare it
                    // with newer server versions.
                    SPUtils.put(mContext, "privacy_version", mModel.getProtocolVersion());
                }
            }

            // Checked before the bit tests, because 3 also has bits 1 and 2 set.
            if (protocolType == 3) {

                LogUtils.i("UA::\u6536\u5230update\u6d88\u606f");
                mContext.runOnUiThread(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {

                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2407, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }

                        try {
                            LogUtils.i("activity2\u2014\u2014-" + mContext.getLocalClassName());
                            UOTrackUtil.trackCloseAccountEvent("closeAccountStart", null);

                            CloseAccountRecordDialogFragment fragment = new CloseAccountRecordDialogFragment(gameSdk);
                            android.app.FragmentManager fm = mContext.getFragmentManager();
                            FragmentTransaction transaction = fm.beginTransaction();
                            transaction.add(fragment, "CloseAccountDescDialogFragment");
                            // commitAllowingStateLoss allows the dialog to be added even after the
                            // activity's state is saved, where commit would throw.
                            transaction.commitAllowingStateLoss();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else if ((protocolType & 1) == 1) {
                mContext.runOnUiThread(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {

                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2431, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        // doInitAfterProtocol posts its own runnable, so init runs on a second
                        // pass through the UI queue.
                        doInitAfterProtocol("agree");
                    }
                });
            } else if ((protocolType & 2) == 2) {
                mContext.runOnUiThread(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {

                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2434, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        // A held user is delivered again through getUserStatus instead of starting
                        // a new login.
                        if (getUserStatus()) {
                            UOTrackUtil.trackLoginEvent("autoLoginIntercept_1");
                            return;
                        }
                        uploadLoginStart();
                        gameSdk.login(mContext);
                    }
                });
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

    }

    /**
     * Attaches the stack trace of this call to the loginStart event, which shows which of the
     * several login paths started it.
     */
    private void uploadLoginStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2746, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("stackTrace",Log.getStackTraceString(new Throwable()));
        UOTrackUtil.trackLoginEvent("loginStart",params);
    }

    /**
     * Fails with code -1 when no activity is known yet. Otherwise it attaches the role JSON to the
     * current user and asks the wrapped SDK to close the account, which requires a logged-in user.
     */
    public void closeAccountWithUserInfo(String gameRoleJSONString, final CallbackListener listener) {
        if (PatchProxy.proxy(new Object[]{gameRoleJSONString, listener}, this, changeQuickRedirect, false, 2747, new Class[]{String.class, CallbackListener.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mContext == null) {
            listener.onFailed(new ObraTixError(-1, "Activity\u4e3a\u7a7a"));
        } else {
            gameSdk.mUser.gameRoleJSONString = gameRoleJSONString;
            gameSdk.closeAccountWithUserInfo(mContext, listener);
        }
    }

    @Deprecated
    public void closeAccountWithUserInfo(Activity context, String gameRoleJSONString) {
        if (context == null) {
            LogUtils.e("\u53c2\u6570\u9519\u8bef\uff0c\u6ce8\u9500\u8d26\u53f7context\u4e3a\u7a7a");
        } else {
            gameSdk.mUser.gameRoleJSONString = gameRoleJSONString;
            gameSdk.closeAccountWithUserInfo(context);
        }
    }

    /**
     * Opens the probe screen with a fixed theme colour and the user id, or null without a user. If
     * probing is unavailable, a toast is shown instead.
     */
    public void showNetworkProbeUI(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 2748, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        if (GscNetworkProbeHelper.isAvailable(context)) {
            LogUtils.d("\u62e8\u6d4b\u53ef\u75282");

            context.startActivity(NetworkProbeActivity.getIntent(context, "#FF20AAE2",gameSdk.mUser!=null?gameSdk.mUser.userID:null));
        } else {
            LogUtils.d("\u62e8\u6d4b\u4e0d\u53ef\u75282");
            ToastUtil.showToast(context, "\u5f53\u524d\u7f51\u7edc\u8bca\u65ad\u4e0d\u53ef\u7528");
        }
    }

    /**
     * Runs a probe only when GscNetworkProbeHelper reports it as available; otherwise this method
     * only logs and does not call the listener.
     */
    public void startNetworkProbe(Context context, NetworkProbeListener listener) {
        if (PatchProxy.proxy(new Object[]{context, listener}, this, changeQuickRedirect, false, 2749, new Class[]{Context.class, NetworkProbeListener.class}, Void.TYPE).isSupported) {
            return;
        }
        if (GscNetworkProbeHelper.isAvailable(context)) {
            LogUtils.d("\u62e8\u6d4b\u53ef\u75281");

            GscNetworkProbeHelper.probeNetwork(context, listener);
        } else {
            LogUtils.d("\u62e8\u6d4b\u4e0d\u53ef\u75281");
        }

    }

    /**
     * @param actiontype 1: login, 2: logout, 3: back to foreground
     */
    public void reportPushAction(int actiontype) {
        // Any action type other than 1, 2 or 3 is ignored.
        if (PatchProxy.proxy(new Object[]{actiontype}, this, changeQuickRedirect, false, 2750, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        switch (actiontype) {
            case 1:
                UOPushHelper.getInstance().triggerUpdateUserInfo(true);
                break;
            case 2:
                UOPushHelper.getInstance().triggerUpdateUserInfo(false);
                break;
            case 3: {
                UOPushHelper.getInstance().reportForeground();
            }
            break;
        }
    }

    @Override
    public void openWebContainer(Context context, final String url, final boolean portrait, Map<String, String> extra, WebContainerListener listener) {
        if (PatchProxy.proxy(new Object[]{ context, url, portrait, extra, listener}, this, changeQuickRedirect, false, 2751, new Class[]{Context.class, String.class, boolean.class, Map.class, WebContainerListener.class}, Void.TYPE).isSupported) {
            return;
        }

        gameSdk.openWebContainer(context, url, portrait, extra,listener);

    }

    @Override
    public void openMiniProgram(String appId, String path) {
        if (PatchProxy.proxy(new Object[]{appId, path}, this, changeQuickRedirect, false, 2752, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        gameSdk.openMiniProgram(appId, path);
    }

    /**
     * Forwards the event with its category and label to the wrapped SDK.
     */
    public void trackEvent(String event_id, String category, String label, Map<String, Object> value) {
        if (PatchProxy.proxy(new Object[]{event_id, category, label, value}, this, changeQuickRedirect, false, 2753, new Class[]{String.class, String.class, String.class, Map.class}, Void.TYPE).isSupported) {
            return;
        }

        gameSdk.trackEvent(event_id, category, label, value);

    }

    /**
     * Same as the four-argument form, with an empty category and label.
     */
    public void trackEvent(String event_id, Map<String, Object> value) {
        if (PatchProxy.proxy(new Object[]{event_id, value}, this, changeQuickRedirect, false, 2754, new Class[]{String.class, Map.class}, Void.TYPE).isSupported) {
            return;
        }

        gameSdk.trackEvent(event_id, "", "", value);

    }

    /**
     * Queues a capture task only for a non-empty trigger id and a positive duration. For example,
     * a duration of 0 or an empty id is logged and ignored.
     */
    public void triggerScreenMonitor(String sTriggerId, int iDuration, Map<String, String> extrasInfo) {
        if (PatchProxy.proxy(new Object[]{sTriggerId, iDuration, extrasInfo}, this, changeQuickRedirect, false, 2755, new Class[]{String.class, int.class, Map.class}, Void.TYPE).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(sTriggerId)) {
            Log.e(TAG, "param illegal, triggerId is empty");
            return;
        }
        if (iDuration <= 0) {
            Log.e(TAG, "param illegal, duration must >0");
            return;
        }
        GscDeviceEventManager.addCaptureEventTask(sTriggerId, iDuration, extrasInfo);
    }

    /**
     * Forwarded only when a wrapped SDK exists; otherwise the event is dropped without notice.
     */
    public void trackBIEvent(boolean sync, String eventId, String params, Map<String, String> extraInfoMap) {
        if (PatchProxy.proxy(new Object[]{sync, eventId, params, extraInfoMap}, this, changeQuickRedirect, false, 2756, new Class[]{boolean.class, String.class, String.class, Map.class}, Void.TYPE).isSupported) {
            return;
        }
        if (null != gameSdk) {
            gameSdk.trackBIEvent(sync, eventId, params, extraInfoMap);
        }
    }
}
