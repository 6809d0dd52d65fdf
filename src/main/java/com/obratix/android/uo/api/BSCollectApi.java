/*
 * Builds event reports and hands each one to BSCollectApiTask.post. Every public method funnels
 * into report, which fills the common fields first: server id and uid from the constructor, then
 * result, code and msg. It then adds the event's own key/value pairs. Overloads taking an
 * ObraTixError copy its code and message into the report. The int-code overloads send an empty msg
 * instead. notify, createRole and heartBeat always report result 0 and code 0.
 */
package com.obratix.android.uo.api;

import android.content.Context;

import com.obratix.android.uo.ObraTixError;

import java.util.HashMap;
import java.util.Map;

/**
 * Data-collection reports of the SDK's events (login, zone, role, pay, history). result is 0 for
 * success and 1 for failure; a failure carries the error's code and message.
 */
public class BSCollectApi {
    private final String serverId;
    private final String uid;

    public BSCollectApi(Context context, String serverId, String uid) {
        this.serverId = serverId;
        this.uid = uid;
    }

    public void login(int result, String channelUid, int code) {
        // Delegates with an empty message, so msg is still present in the request, as the empty
        // string.
        login(result, channelUid, code, "");
    }

    public void login(int result, String channelUid, int code, String msg) {
        report("login", result, code, msg, "channel_uid", channelUid);
    }

    public void notify(String ext, String serverName, String roleId, String roleName) {
        report("notify_zone", 0, 0, "", "ext", ext, "server_name", serverName, "role_id", roleId, "role_name", roleName);
    }

    public void createRole(String uid, String serverId, String roleId, String roleName) {
        report("create_role", 0, 0, "", "role_id", roleId, "role_name", roleName);
    }

    public void pay(int result, String amount, String uid, String roleName, String count, String tradeNo, String subject, int code) {
        report("pay", result, code, "", "amount", amount, "role_name", roleName, "count", count, "out_trade_no", tradeNo, "subject", subject);
    }

    public void pay(int result, String amount, String uid, String roleName, String count, String tradeNo, String subject, ObraTixError error) {
        // error must be non-null here, because its code and message are read directly.
        report("pay", result, error.getErrorCode(), error.getErrorMessage(), "amount", amount, "role_name", roleName, "count", count, "out_trade_no", tradeNo, "subject", subject);
    }

    public void singlepay(int result, String uid, String roleName, String productId, String ext, int code) {
        report("single_pay", result, code, "", "role_name", roleName, "product_id", productId, "ext", ext);
    }

    public void singlepay(int result, String uid, String roleName, String productId, String ext, ObraTixError error) {
        report("single_pay", result, error.getErrorCode(), error.getErrorMessage(), "role_name", roleName, "product_id", productId, "ext", ext);
    }

    public void queryHistory(int result, String uid, String pageToken, String ext) {
        report("query_history", result, 0, "", "page_token", pageToken, "ext", ext);
    }

    public void queryHistory(int result, String uid, String pageToken, ObraTixError error) {
        // Unlike the success overload, this one sends no ext field.
        report("query_history", result, error.getErrorCode(), error.getErrorMessage(), "page_token", pageToken);
    }

    public void heartBeat(String appId, String age) {
        report("heartbeat", 0, 0, "", "age", age);
    }

    /**
     * pairs alternates key and value. The loop runs only while i + 1 < length, so an odd trailing
     * key is dropped: with 5 entries, the pairs at 0 and 2 are put and entry 4 is skipped. Pairs
     * are put after the common fields, so a pair whose key is one of them, such as "uid",
     * overwrites it.
     */
    private void report(String action, int result, int code, String msg, String... pairs) {
        Map<String, String> params = new HashMap<>();
        params.put("server_id", serverId);
        params.put("uid", uid);
        params.put("result", String.valueOf(result));
        params.put("code", String.valueOf(code));
        params.put("msg", msg);
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            params.put(pairs[i], pairs[i + 1]);
        }
        BSCollectApiTask.post(action, params);
    }
}
