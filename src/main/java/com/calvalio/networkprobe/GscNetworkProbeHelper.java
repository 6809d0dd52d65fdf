/*
 * Public entry points for network probing. requestConfig posts the game, user and device ids and
 * passes the reply to saveResponseV2. That method decrypts the data, stores the configs through
 * CacheManager and starts an SDK-sourced probe when checkInfo.switchStatus is 1. probeNetwork
 * builds an IAction through ActionManager and hands it to the singleton ProbeActionDispatcher; the
 * returned action can later be given to cancel. The listener overload first checks for cached
 * probe addresses, then turns each ProbeRecordBean into a ProbeHostResult.
 */
package com.calvalio.networkprobe;

import android.content.Context;
import android.text.TextUtils;

import com.calvalio.networkprobe.action.ActionManager;
import com.calvalio.networkprobe.action.IAction;
import com.calvalio.networkprobe.bean.AddressBean;
import com.calvalio.networkprobe.bean.ProbeHostResult;
import com.calvalio.networkprobe.bean.ProbeRecordBean;
import com.calvalio.networkprobe.dispatch.ProbeActionDispatcher;
import com.calvalio.networkprobe.listener.NetworkProbeListener;
import com.calvalio.networkprobe.listener.OnProbeListener;
import com.calvalio.networkprobe.persistence.CacheManager;
import com.calvalio.networkprobe.utils.AESUtils;
import com.calvalio.networkprobe.utils.LogUtil;
import com.http.lib.HttpClientUtils;
import com.http.lib.callback.StringCallback;
import com.http.lib.exception.HttpException;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * 外部API，Helper
 */


public class GscNetworkProbeHelper {
    /**
     * No-op listener used in place of a null caller listener, so the action can invoke callbacks
     * without null checks.
     */
    private static class EmptyOnProbeListener implements OnProbeListener {


        @Override
        public void onComplete(List<ProbeRecordBean> resultList) {

        }

        @Override
        public void onProbeOneHostFinish(ProbeRecordBean recordBean) {

        }

        @Override
        public void onError(String error) {

        }
    }

    /**
     * 外部API，设置调试开关
     */
    public static void setDebuggable(boolean debuggable) {
        // The flag also decides whether the requestConfig callbacks print stack traces.
        LogUtil.isDebuggable = debuggable;
    }

    public static IAction probeNetwork(Context context, int source, OnProbeListener probeListener) {
        // Any source from 0 through 3 passes this check; the defined EventSourceType values are 1,
        // 2 and 3.
        if (context == null || source < 0 || source > 3) {
            throw new IllegalArgumentException("context is null or unsupported type");
        }
        if (probeListener == null) {
            probeListener = new EmptyOnProbeListener();
        }

        // The action is queued on the shared dispatcher and also returned, so the caller can
        // cancel this one probe.
        IAction action = ActionManager.createAction(context, source, probeListener);
        ProbeActionDispatcher.getInstance().execute(action);
        return action;
    }

    /**
     * 主动侦测，外部API
     */
    public static void probeNetwork(Context context, NetworkProbeListener listener) {
        // Reports "can not get config" and starts nothing when the cache holds no probe addresses.
        if (!isAvailable(context)) {
            if (listener != null) {
                listener.onError("can not get config");
            }
            return;
        }
        // Probes started here are always tagged as the CP source.
        probeNetwork(context, EventSourceType.EVENT_SOURCE_TYPE_CP, new OnProbeListener() {
            @Override
            public void onComplete(List<ProbeRecordBean> resultList) {
                if (listener != null) {
                    // Null records are skipped, so the returned list can be shorter than
                    // resultList; only host, result and msg are copied.
                    List<ProbeHostResult> list = new ArrayList<>(resultList.size());
                    for (ProbeRecordBean recordBean : resultList) {
                        if (recordBean != null) {
                            list.add(new ProbeHostResult(recordBean.host, recordBean.result, recordBean.msg));
                        }
                    }
                    listener.onComplete(list);
                }
            }

            // Per-host progress is dropped; this caller only hears the final list or an error.
            @Override
            public void onProbeOneHostFinish(ProbeRecordBean recordBean) {
            }

            @Override
            public void onError(String error) {
                if (listener != null) {
                    listener.onError(error);
                }
            }
        });
    }

    /**
     * 是否有缓存的探测地址
     */
    public static boolean isAvailable(Context context) {
        List<AddressBean> addresses = CacheManager.getProbeAddresses(context);
        // True only for a non-null, non-empty list; null and empty both give false.
        if (addresses != null && addresses.size() > 0) {
            return true;
        }
        return false;
    }


    public static void cancelAll() {
        ProbeActionDispatcher.getInstance().cancelAll();
    }

    public static void cancel(IAction action) {
        ProbeActionDispatcher.getInstance().cancel(action);
    }

    /**
     * Runs asynchronously. The cache changes only if a later response parses, decrypts and carries
     * configs.
     */
    public static void requestConfig(final Context context, List<String> checkDomainList, String appId, String uid, String dId) {
        HttpClientUtils.doPost(checkDomainList)
                .setRequestPath("/netcheck/config/safe")
                .setParams("gameId", appId)
                .setParams("userId", uid)
                .setParams("deviceId", dId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Request request, String response) {
                        LogUtil.d(Constant.TAG, "[requestConfig][onSuccess]-->" + response);
                        // Bad JSON, a missing code or a decryption failure is swallowed here, and
                        // the stack trace is printed only in debug mode.
                        try {
                            saveResponseV2(context, response);
                        } catch (Exception e) {
                            if (LogUtil.isDebuggable) {
                                e.printStackTrace();
                            }
                        }

                    }

                    @Override
                    public void onError(Request request, HttpException e) {
                        LogUtil.e(Constant.TAG, "[requestConfig][onError]");
                        if (e != null && LogUtil.isDebuggable) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 从远程更新配置，更新缓存
     */
    protected static void saveResponse(Context context, String response) throws Exception {
        // Plain variant: the data field is read directly as a JSON object instead of an encrypted
        // string.
        JSONObject jsonObject = new JSONObject(response);

        // getInt throws when code is absent; any non-zero code leaves the cache unchanged.
        final int rspCode = jsonObject.getInt("code");

        if (rspCode == 0) {
            JSONObject json = jsonObject.getJSONObject("data");

            // opt gives null for a missing key, so without configs nothing is stored and no auto
            // probe runs.
            if (json.opt("configs") != null) {
                CacheManager.updateConfig(context, json.getJSONArray("configs").toString());

                // The null listener becomes the no-op listener inside probeNetwork, so this
                // background probe reports to no one.
                if (json.opt("checkInfo") != null && json.getJSONObject("checkInfo").getInt("switchStatus") == 1) {
                    //开启自动进行拨测
                    GscNetworkProbeHelper.probeNetwork(context, EventSourceType.EVENT_SOURCE_TYPE_SDK, null);
                }
            }
        }
    }

    /**
     * v2加密版
     */
    protected static void saveResponseV2(Context context, String response) throws Exception {
        JSONObject jsonObject = new JSONObject(response);

        final int rspCode = jsonObject.getInt("code");

        if (rspCode == 0) {
            String data = jsonObject.getString("data");
            // The decrypted text must be JSON with the same shape as the data object that
            // saveResponse reads.
            String res = AESUtils.getInstance().decrypt(data);
            LogUtil.d(Constant.TAG,res);
            // An empty result returns quietly, leaving the previous cache in place.
            if(TextUtils.isEmpty(res)){
                return;
            }
            JSONObject json = new JSONObject(res);
            if (json.opt("configs") != null) {
                CacheManager.updateConfig(context, json.getJSONArray("configs").toString());

                if (json.opt("checkInfo") != null && json.getJSONObject("checkInfo").getInt("switchStatus") == 1) {
                    //开启自动进行拨测
                    GscNetworkProbeHelper.probeNetwork(context, EventSourceType.EVENT_SOURCE_TYPE_SDK, null);
                }
            }
        }

    }


}
