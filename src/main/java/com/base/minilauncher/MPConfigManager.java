/*
 * Fetches this game's WeChat app id from a remote config endpoint, caches it in shared preferences
 * and reports the outcome to a callback. getRemoteConfig reads request fields from MPLauncher's
 * delegate, posts them, parses the JSON reply and calls onFinish. getLocalConfig returns the last
 * cached id. The holder creates the single instance on the first getInstance call, and its
 * constructor opens preferences, so MPContext.CONTEXT must be set before that call.
 */
package com.base.minilauncher;

import android.text.TextUtils;

import com.http.lib.HttpClientUtils;
import com.http.lib.callback.StringCallback;
import com.http.lib.exception.HttpException;

import java.util.HashMap;
import java.util.UUID;

import okhttp3.Request;

import org.json.JSONObject;

public class MPConfigManager {
    private static final String X_GAME_REQUEST_ID = "X-Game_Request_Id";
    private static final String X_GAME_TRACE_ID = "X-Game_Trace_Id";

    private static final String WECHAT_APP_ID = "wechat_app_id";

    private final MPSharedPreferences sharedPreferences = new MPSharedPreferences();

    private OnRemoteConfigCallback callback;

    public static MPConfigManager getInstance() {
        return MPConfigManager.ManagerHolder.MANAGER;
    }

    public interface OnRemoteConfigCallback {
        /**
         * On error appId is empty and message holds the server message, a built error text or an
         * exception message; on success message is empty.
         */
        void onFinish(String appId, String result, String message);
    }


    public void getRemoteConfig(OnRemoteConfigCallback callback) {
        this.callback = callback;
        HashMap<String, Object> params = new HashMap<>();
        params.put(MPConstants.REQUEST_PARAM_GAME_ID, MPLauncher.getInstance().getDelegate().getGameId());
        params.put(MPConstants.REQUEST_PARAM_PARAM_TYPE, MPConstants.PARAM_TYPE);
        // A new UUID and the current millisecond time make each request distinct.
        params.put(MPConstants.REQUEST_PARAM_REQUEST_ID, UUID.randomUUID().toString());
        params.put(MPConstants.REQUEST_PARAM_TIMESTAMP, String.valueOf(System.currentTimeMillis()));

        // Channel fields are sent only when a channel id exists; app_id here carries the game id.
        if (!TextUtils.isEmpty(MPLauncher.getInstance().getDelegate().getChannelId())) {
            params.put(MPConstants.REQUEST_PARAM_CHANNEL_ID, MPLauncher.getInstance().getDelegate().getChannelId());
            params.put(MPConstants.REQUEST_PARAM_APP_ID, MPLauncher.getInstance().getDelegate().getGameId());
            params.put(MPConstants.REQUEST_PARAM_CP_ID, MPLauncher.getInstance().getDelegate().getCpId());
            params.put(MPConstants.REQUEST_PARAM_SDK_VERSION, MPLauncher.getInstance().getDelegate().getSdkVersion());

        }

        // The interceptor installed in MPLauncher.launch adds the sign field before this form is
        // sent.
        HttpClientUtils.doPost(MPLauncher.getInstance().getDelegate().getConfigRequestUrl())
                .setRequestPath(MPLauncher.getInstance().getDelegate().getConfigRequestPath())
                .setParams(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Request request, String result) {
                        super.onSuccess(request, result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String code = jsonObject.getString(MPConstants.RESPONSE_CODE);
                            // Server code "0" means success, yet the callback reports success as
                            // "1": {"code":"0","data":{"app_id":"wx1"}} caches wx1 and reports
                            // ("wx1", "1", "").
                            if (MPConstants.RESPONSE_CODE_SUCCESS.equals(code)) {
                                JSONObject jsonObjectData = jsonObject.getJSONObject(MPConstants.RESPONSE_DATA);
                                String appId = jsonObjectData.getString(MPConstants.RESPONSE_APP_ID);
                                if (!TextUtils.isEmpty(appId)) {
                                    saveConfig(appId);
                                    callback.onFinish(appId, MPConstants.RESULT_SUCCESS, "");
                                } else {
                                    // An empty app_id is still an error, reported as the fixed
                                    // prefix followed by the response request_id.
                                    String requestId = jsonObject.getString(MPConstants.RESPONSE_REQUEST_ID);
                                    String msg = MPConstants.RESPONSE_ERROR + requestId;
                                    callback.onFinish("", MPConstants.RESULT_ERROR, msg);
                                }
                            } else {
                                String msg = jsonObject.getString(MPConstants.RESPONSE_MESSAGE);
                                callback.onFinish("", MPConstants.RESULT_ERROR, msg);
                            }
                        } catch (Throwable e) {
                            // Bad JSON or a missing key, where getString throws JSONException,
                            // lands here with the exception message.
                            callback.onFinish("", MPConstants.RESULT_ERROR, e.getMessage());
                        }

                    }

                    @Override
                    public void onError(Request request, HttpException e) {
                        super.onError(request, e);
                        callback.onFinish("", MPConstants.RESULT_ERROR, e.getMessage());
                    }
                });
    }

    private void saveConfig(String appId) {
        sharedPreferences.putString(WECHAT_APP_ID, appId);
    }

    public String getLocalConfig() {
        // Returns "" before any successful fetch, which MPLauncher treats as having no fallback.
        return sharedPreferences.getString(WECHAT_APP_ID, "");
    }

    private static final class ManagerHolder {
        static final MPConfigManager MANAGER = new MPConfigManager();
    }

}
