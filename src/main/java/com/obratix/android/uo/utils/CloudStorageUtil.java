/*
 * Wraps the GSCloudStorage singleton so callers can open the archive screen, upload, download,
 * delete and fetch info about game save archives, adding a registration step and event tracking.
 * init configures GSCloudStorage, and syncUserParam stores the user data that register later turns
 * into credentials. Each public archive method checks GSCloudStorage.isRegistered. If it is
 * unregistered, the method calls register and runs the matching internal method only when
 * registration succeeds; otherwise it runs the internal method at once. Internal methods track a
 * start event, call GSCloudStorage, then pass the result Bundle or an ObraTixError to the caller's
 * CallbackListener and track success or failure.
 */
package com.obratix.android.uo.utils;

import android.app.Activity;
import android.os.Bundle;

import com.base.autopathbase.ChangeQuickRedirect;
import com.obratix.android.uo.ObraTixError;
import com.obratix.android.uo.api.ObraTixProxyApi;
import com.obratix.android.uo.callback.CallbackListener;
import com.obratix.android.uo.model.UserParam;
import com.gs.base.mvp.ICallback;
import com.gs.cloudstorage.GSCloudStorage;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

/**
 * Instances come only from getInstance because the constructor is private; the only instance state
 * the archive methods read is mUserParam.
 */
public class CloudStorageUtil {
    // Hot-patch hook; when a patch handles a call, the original body is skipped.
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile, so a thread that sees a non-null reference in the unlocked first check of
     * getInstance also sees a fully constructed object.
     */
    private static volatile CloudStorageUtil instance;

    public static CloudStorageUtil getInstance() {
        // When the patch handles the call, its result is returned as the instance and lazy
        // creation is skipped entirely.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3867, new Class[0], CloudStorageUtil.class);
        if (result.isSupported) {
            return (CloudStorageUtil) result.result;
        }
        if (instance == null) {
            synchronized (CloudStorageUtil.class) {
                // Checked again inside the lock because another thread may have created the
                // instance between the first check and taking the lock; without this, two
                // instances could be built.
                if (instance == null) {
                    instance = new CloudStorageUtil();
                }
            }
        }
        return instance;
    }

    private CloudStorageUtil() {
    }

    /**
     * Set only by syncUserParam and read by register for channelUID, channelToken and the login
     * parameters, so syncUserParam must run before any archive call that needs registration.
     */
    private UserParam mUserParam;
    private boolean mInited = false;

    /**
     * Only stores the reference; nothing reaches GSCloudStorage until the next register call reads
     * it.
     */
    public void syncUserParam(UserParam param) {
        if (PatchProxy.proxy(new Object[]{param}, this, changeQuickRedirect, false, 3868, new Class[]{UserParam.class}, Void.TYPE).isSupported) {
            return;
        }
        LogUtils.d("同步用户信息");
        this.mUserParam = param;
    }

    /**
     * Static, so it can run before getInstance is ever called; it forwards the activity and the
     * three ids unchanged to GSCloudStorage.init.
     */
    public static void init(final Activity activity, final String cid, final String cVer, final String gameId2) {
        if (PatchProxy.proxy(new Object[]{activity, cid, cVer, gameId2}, null, changeQuickRedirect, true, 3874, new Class[]{Activity.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // A new list holding a single endpoint is built on every call.
        ArrayList<String> arraylist = new ArrayList<>();
        arraylist.add("https://api.gamesdk.example/cloud-storage");
        // init does not call register; registration happens lazily inside the archive methods when
        // isRegistered is false.
        GSCloudStorage.getInstance().init(activity, cid, cVer, gameId2, arraylist);
    }

    /**
     * The two paths differ: after a fresh registration it opens the archive screen and then
     * reports success with an empty Bundle, but when already registered it opens without calling
     * the listener, so the listener is only called on the registration path.
     */
    public void openArchiveManager(final Activity activity, final String savefileDirectory, final String description, final long savetime, final CallbackListener callbackListener) {
        if (PatchProxy.proxy(new Object[]{activity, savefileDirectory, description, savetime, callbackListener}, this, changeQuickRedirect, false, 3875, new Class[]{Activity.class, String.class, String.class, Long.TYPE, CallbackListener.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!GSCloudStorage.getInstance().isRegistered()) {
            // getInstance() is this same singleton; the anonymous callback captures the final
            // parameters so they are still available when registration reports back.
            getInstance().register(activity, new ICallback<Bundle>() {
                // Each anonymous callback has its own patch hook field, separate from the outer
                // class's one.
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onSuccess(Bundle bundle) {
                    if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 3826, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    LogUtils.d("云存档初始化成功");
                    GSCloudStorage.getInstance().open(savefileDirectory, description, savetime);
                    // A new empty Bundle is passed rather than the registration bundle, so the
                    // listener receives no data here.
                    callbackListener.onSuccess(new Bundle());
                }

                public void onFailure(String errMsg, String errCode) {
                    if (PatchProxy.proxy(new Object[]{errMsg, errCode}, this, changeQuickRedirect, false, 3827, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    LogUtils.d("云存档初始化失败");
                    // The registration error goes through the same code conversion as operation
                    // errors, and open is not attempted.
                    callbackListener.onFailed(new ObraTixError(convertErrorCode(errCode), errMsg));
                }

                // Nothing happens on completion beyond the patch hook; onSuccess and onFailure
                // carry all results.
                public void onComplete() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3829, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                }
            });
            // Returning here keeps the operation from running before registration; it resumes only
            // from onSuccess.
            return;
        }
        // Only this already-registered path tracks cloudStorageOpen; the registration path opens
        // without this event.
        UOTrackUtil.trackCloudStorageEvent("cloudStorageOpen", null);
        GSCloudStorage.getInstance().open(savefileDirectory, description, savetime);
    }

    /**
     * Uploads the archive in savefileDirectory with its description, save time and uuid. The
     * listener gets the upload result or, if registration fails first, an ObraTixError built from
     * the registration error.
     */
    public void uploadArchive(Activity activity, final String savefileDirectory, final String description, final long savetime, final String uuid, final CallbackListener callbackListener) {
        if (PatchProxy.proxy(new Object[]{activity, savefileDirectory, description, savetime, uuid, callbackListener}, this, changeQuickRedirect, false, 3876, new Class[]{Activity.class, String.class, String.class, Long.TYPE, String.class, CallbackListener.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!GSCloudStorage.getInstance().isRegistered()) {
            getInstance().register(activity, new ICallback<Bundle>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onSuccess(Bundle bundle) {
                    if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 3831, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    LogUtils.d("云存档初始化成功");
                    // The original request continues only after registration succeeds, using the
                    // values captured from the outer call.
                    uploadArchiveInternal(savefileDirectory, description, savetime, uuid, callbackListener);
                }

                public void onFailure(String errMsg, String errCode) {
                    if (PatchProxy.proxy(new Object[]{errMsg, errCode}, this, changeQuickRedirect, false, 3832, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    LogUtils.d("云存档初始化失败");
                    callbackListener.onFailed(new ObraTixError(convertErrorCode(errCode), errMsg));
                }

                public void onComplete() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3833, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                }
            });
            return;
        }
        // Already registered: the same internal upload used after registration runs directly.
        uploadArchiveInternal(savefileDirectory, description, savetime, uuid, callbackListener);
    }

    /**
     * Shared by both branches of uploadArchive so tracking and error conversion happen in one
     * place; the start event is tracked before upload is called.
     */
    private void uploadArchiveInternal(String savefileDirectory, String description, long savetime, String uuid, final CallbackListener callbackListener) {
        if (PatchProxy.proxy(new Object[]{savefileDirectory, description, savetime, uuid, callbackListener}, this, changeQuickRedirect, false, 3877, new Class[]{String.class, String.class, Long.TYPE, String.class, CallbackListener.class}, Void.TYPE).isSupported) {
            return;
        }
        UOTrackUtil.trackCloudStorageEvent("cloudStorageUploadArchiveStart", null);
        GSCloudStorage.getInstance().upload(savefileDirectory, description, savetime, uuid, new ICallback<Bundle>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onSuccess(Bundle bundle) {
                if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 3835, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The listener is called before the success event is tracked; if the listener
                // throws, the success event is not recorded.
                callbackListener.onSuccess(bundle);
                UOTrackUtil.trackCloudStorageEvent("cloudStorageUploadArchiveSucc", null);
            }

            public void onFailure(String errMsg, String errCode) {
                if (PatchProxy.proxy(new Object[]{errMsg, errCode}, this, changeQuickRedirect, false, 3836, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // GSCloudStorage's string code is turned into an int by convertErrorCode, for
                // example "1002" becomes 1002, and the message is passed on unchanged.
                callbackListener.onFailed(new ObraTixError(convertErrorCode(errCode), errMsg));
                UOTrackUtil.trackCloudStorageEvent("cloudStorageUploadArchiveFail", null);
            }

            public void onComplete() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3837, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
            }
        });
    }

    /**
     * Turns GSCloudStorage's string error code into the int that ObraTixError expects. For
     * example, "1002" gives 1002 and "-3" gives -3. A code of "abc", null, " 12" (parseInt does
     * not trim spaces) or "2147483648" (beyond int range) gives the fallback value.
     */
    private int convertErrorCode(String errCode) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{errCode}, this, changeQuickRedirect, false, 3878, new Class[]{String.class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        try {
            return Integer.parseInt(errCode);
        } catch (Exception e) {
            // Every code that fails to parse maps to this one fallback, so different bad inputs
            // cannot be told apart by their converted code.
            return -101928367;
        }
    }

    /**
     * Downloads the archive identified by uuid into savefileDirectory. Note the argument order is
     * uuid then directory, the reverse of uploadArchive, which takes the directory first and uuid
     * last.
     */
    public void downloadArchive(Activity activity, final String uuid, final String savefileDirectory, final CallbackListener callbackListener) {
        if (PatchProxy.proxy(new Object[]{activity, uuid, savefileDirectory, callbackListener}, this, changeQuickRedirect, false, 3879, new Class[]{Activity.class, String.class, String.class, CallbackListener.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!GSCloudStorage.getInstance().isRegistered()) {
            getInstance().register(activity, new ICallback<Bundle>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onSuccess(Bundle bundle) {
                    if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 3839, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    LogUtils.d("云存档初始化成功");
                    // Resumes the download only after registration succeeds.
                    downloadArchiveInternal(uuid, savefileDirectory, callbackListener);
                }

                public void onFailure(String errMsg, String errCode) {
                    if (PatchProxy.proxy(new Object[]{errMsg, errCode}, this, changeQuickRedirect, false, 3840, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    LogUtils.d("云存档初始化失败");
                    callbackListener.onFailed(new ObraTixError(convertErrorCode(errCode), errMsg));
                }

                public void onComplete() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3841, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                }
            });
            return;
        }
        // Already registered: the download runs directly through the shared internal method.
        downloadArchiveInternal(uuid, savefileDirectory, callbackListener);
    }

    /**
     * Tracks the start event, then passes uuid and directory to GSCloudStorage.download in the
     * order received.
     */
    private void downloadArchiveInternal(String uuid, String savefileDirectory, final CallbackListener callbackListener) {
        if (PatchProxy.proxy(new Object[]{uuid, savefileDirectory, callbackListener}, this, changeQuickRedirect, false, 3880, new Class[]{String.class, String.class, CallbackListener.class}, Void.TYPE).isSupported) {
            return;
        }
        UOTrackUtil.trackCloudStorageEvent("cloudStorageDownloadArchiveStart", null);
        GSCloudStorage.getInstance().download(uuid, savefileDirectory, new ICallback<Bundle>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onSuccess(Bundle bundle) {
                if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 3843, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The Bundle from download is handed to the listener as is, before the success
                // event is tracked.
                callbackListener.onSuccess(bundle);
                UOTrackUtil.trackCloudStorageEvent("cloudStorageDownloadArchiveSucc", null);
            }

            public void onFailure(String errMsg, String errCode) {
                if (PatchProxy.proxy(new Object[]{errMsg, errCode}, this, changeQuickRedirect, false, 3844, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                callbackListener.onFailed(new ObraTixError(convertErrorCode(errCode), errMsg));
                UOTrackUtil.trackCloudStorageEvent("cloudStorageDownloadArchiveFail", null);
            }

            public void onComplete() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3845, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
            }
        });
    }

    /**
     * Deletes the cloud archive with the given uuid; the Activity is used only if registration is
     * needed.
     */
    public void deleteArchive(Activity activity, final String uuid, final CallbackListener callbackListener) {
        if (PatchProxy.proxy(new Object[]{activity, uuid, callbackListener}, this, changeQuickRedirect, false, 3881, new Class[]{Activity.class, String.class, CallbackListener.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!GSCloudStorage.getInstance().isRegistered()) {
            getInstance().register(activity, new ICallback<Bundle>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onSuccess(Bundle bundle) {
                    if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 3850, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    LogUtils.d("云存档初始化成功");
                    // Resumes the delete only after registration succeeds.
                    deleteArchiveInternal(uuid, callbackListener);
                }

                public void onFailure(String errMsg, String errCode) {
                    if (PatchProxy.proxy(new Object[]{errMsg, errCode}, this, changeQuickRedirect, false, 3851, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    LogUtils.d("云存档初始化失败");
                    callbackListener.onFailed(new ObraTixError(convertErrorCode(errCode), errMsg));
                }

                public void onComplete() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3852, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                }
            });
            return;
        }
        deleteArchiveInternal(uuid, callbackListener);
    }

    /**
     * Tracks the start event, then asks GSCloudStorage to delete by uuid, reporting through the
     * listener and tracking success or failure.
     */
    private void deleteArchiveInternal(String uuid, final CallbackListener callbackListener) {
        if (PatchProxy.proxy(new Object[]{uuid, callbackListener}, this, changeQuickRedirect, false, 3883, new Class[]{String.class, CallbackListener.class}, Void.TYPE).isSupported) {
            return;
        }
        UOTrackUtil.trackCloudStorageEvent("cloudStorageDeleteArchiveStart", null);
        GSCloudStorage.getInstance().delete(uuid, new ICallback<Bundle>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onSuccess(Bundle bundle) {
                if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 3855, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The delete result Bundle is forwarded unchanged before the success event is
                // tracked.
                callbackListener.onSuccess(bundle);
                UOTrackUtil.trackCloudStorageEvent("cloudStorageDeleteArchiveSucc", null);
            }

            public void onFailure(String errMsg, String errCode) {
                if (PatchProxy.proxy(new Object[]{errMsg, errCode}, this, changeQuickRedirect, false, 3856, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                callbackListener.onFailed(new ObraTixError(convertErrorCode(errCode), errMsg));
                UOTrackUtil.trackCloudStorageEvent("cloudStorageDeleteArchiveFail", null);
            }

            public void onComplete() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3857, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
            }
        });
    }

    /**
     * Fetches cloud archive information, registering first if needed; no archive parameters are
     * required.
     */
    public void fetchArchiveInfo(Activity activity, final CallbackListener callbackListener) {
        if (PatchProxy.proxy(new Object[]{activity, callbackListener}, this, changeQuickRedirect, false, 3884, new Class[]{Activity.class, CallbackListener.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!GSCloudStorage.getInstance().isRegistered()) {
            getInstance().register(activity, new ICallback<Bundle>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onSuccess(Bundle bundle) {
                    if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 3859, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    LogUtils.d("云存档初始化成功");
                    // Resumes the fetch only after registration succeeds.
                    fetchInternal(callbackListener);
                }

                public void onFailure(String errMsg, String errCode) {
                    if (PatchProxy.proxy(new Object[]{errMsg, errCode}, this, changeQuickRedirect, false, 3860, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    LogUtils.d("云存档初始化失败");
                    callbackListener.onFailed(new ObraTixError(convertErrorCode(errCode), errMsg));
                }

                public void onComplete() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3861, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                }
            });
            return;
        }
        fetchInternal(callbackListener);
    }

    /**
     * Tracks the start event, then calls fetchCloudInfo and forwards its result or converted error
     * to the listener.
     */
    private void fetchInternal(final CallbackListener callbackListener) {
        if (PatchProxy.proxy(new Object[]{callbackListener}, this, changeQuickRedirect, false, 3885, new Class[]{CallbackListener.class}, Void.TYPE).isSupported) {
            return;
        }
        UOTrackUtil.trackCloudStorageEvent("cloudStorageFetchInfoStart", null);
        GSCloudStorage.getInstance().fetchCloudInfo(new ICallback<Bundle>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onSuccess(Bundle bundle) {
                if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 3863, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The info Bundle from fetchCloudInfo reaches the listener unchanged.
                callbackListener.onSuccess(bundle);
                UOTrackUtil.trackCloudStorageEvent("cloudStorageFetchInfoSucc", null);
            }

            public void onFailure(String errMsg, String errCode) {
                if (PatchProxy.proxy(new Object[]{errMsg, errCode}, this, changeQuickRedirect, false, 3864, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                callbackListener.onFailed(new ObraTixError(convertErrorCode(errCode), errMsg));
                UOTrackUtil.trackCloudStorageEvent("cloudStorageFetchInfoFail", null);
            }

            public void onComplete() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3865, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
            }
        });
    }

    /**
     * Builds credentials from the current mUserParam. The login parameter list from
     * ObraTixProxyApi becomes a name-to-value map, and channelUID, channelToken and that map go to
     * GSCloudStorage.register together with the caller's callback.
     */
    private void register(Activity activity, ICallback<Bundle> callback) {
        if (PatchProxy.proxy(new Object[]{activity, callback}, this, changeQuickRedirect, false, 3886, new Class[]{Activity.class, ICallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Tracked on every registration attempt, whether or not it later succeeds.
        UOTrackUtil.trackCloudStorageEvent("cloudStorageRegister", null);
        List<BasicNameValuePair> params = ObraTixProxyApi.getLoginParams(activity, this.mUserParam);
        Map<String, String> paramsMap = new HashMap<>();
        // A null list leaves the map empty; registration still proceeds with just the channel UID
        // and token.
        if (params != null) {
            for (int i = 0; i < params.size(); i++) {
                // Null entries are skipped.
                if (params.get(i) != null) {
                    // With duplicate names HashMap.put keeps the last value; for example, pairs
                    // (a,1) then (a,2) give a=2.
                    paramsMap.put(params.get(i).getName(), params.get(i).getValue());
                }
            }
        }
        // The callback is passed straight through, so its onSuccess or onFailure decides whether
        // the pending archive operation continues.
        GSCloudStorage.getInstance().register(this.mUserParam.channelUID, this.mUserParam.channelToken, paramsMap, callback);
    }

    /**
     * Resets only GSCloudStorage's stored registration info; mUserParam is left as is, so a later
     * register call still uses the last synced user data.
     */
    public void resetRegisterState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3887, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Passes null for all three values of resetRegisterInfo.
        GSCloudStorage.getInstance().resetRegisterInfo(null, null, null);
        GSCloudStorage.getInstance().resetRegisterInfo(null, null, null);
    }
}
