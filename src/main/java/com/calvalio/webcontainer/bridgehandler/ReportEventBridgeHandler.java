/*
 * Parses an event description from the page and reports it through
 * BaseSDKConnectManager.reportCustomEvent. It then replies with status 0 on success, or status 1
 * when the JSON is malformed or a required key is missing. Empty data returns without any reply.
 */
package com.calvalio.webcontainer.bridgehandler;

import android.content.Context;
import android.text.TextUtils;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.baseconnnect.BaseSDKConnectManager;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.webcontainer.jsbridge.JSBridgeHandler;
import com.calvalio.webcontainer.jsbridge.JSCallBackFunction;

import com.google.gson.Gson;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上报事件的js 回调
 * {
 *  "page_name":"page_name", page_name为页面名称
 *  "event_id": "event_id", event_id为事件id
 *  "model_name": "model_name", model_name为模块名称
 * "log_level": "log_level", 日志等级
 *  "extra":{
 *  "key1":"value1",
 *  "key2":"value2"
 *  }
 * }
 */
public class ReportEventBridgeHandler extends JSBridgeHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void handler(Context context, String data, JSCallBackFunction function) {
        if (PatchProxy.proxy(new Object[]{context, data, function}, this, changeQuickRedirect, false, 4573,
                new Class[]{Context.class, String.class, JSCallBackFunction.class}, void.class).isSupported) {
            return;
        }

        if (TextUtils.isEmpty(data)) {
            return;
        }

        // 解析json 字符串
        try {
            JSONObject json = new JSONObject(data);

            // getString throws JSONException when a key is absent, so all four keys are required,
            // and a missing one produces the status 1 reply.
            String pageName = json.getString("page_name");
            String eventId = json.getString("event_id");
            String modelName = json.getString("model_name");
            String logLevel = json.getString("log_level");

            // extra must be a JSON object. It is turned back into text and parsed by Gson into a
            // Map, where Gson types the values by their JSON kind, with numbers becoming Double.
            JSONObject jsonExtra = json.getJSONObject("extra");

            Gson json2 = new Gson();

            String extra = String.valueOf(jsonExtra);

            Map extraMap = json2.fromJson(extra, Map.class);

            BaseSDKConnectManager.getInstance().reportCustomEvent(true, pageName, eventId, modelName, logLevel, extraMap);

            // The success reply is sent only after reportCustomEvent returns.
            function.onCallBack("{\"status\":\"0\",\"msg\":\"report event success\"}");
        } catch (JSONException e) {
            e.printStackTrace();
            function.onCallBack("{\"status\":\"1\",\"msg\":\"report event failed\"}");
        }
    }
}
