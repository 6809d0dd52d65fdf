/*
 * Records the timing and outcome of one network request and turns it into report form.
 * ReportHelper uses toMap for a single failure issue, toJSONObject for batched issues and
 * toJsonString for flushed ones. Both forms hold the same keys, with every number and boolean
 * written as its string, and they add the url, query, headers and error details only for failed
 * requests. hostName, canonicalHostName and hostIp appear only in toString.
 */
package com.base.apm.network;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestRecordBean {
    //请求开始时间
    public long callStartTime;

    //总耗时
    public long totalCost;

    //解析域名
    public long dnsCost;

    //连接到服务器耗时
    public long connectCost;

    //请求头/体耗时
    public long upCost;

    //request 头耗时
    public long requestHeaderCost;

    //request body耗时
    public long requestBodyCost;

    //response 头耗时
    public long responseHeaderCost;

    //response body耗时
    public long responseBodyCost;

    //下载耗时
    public long downCost;

    //请求结果 true:成功，false:失败
    public boolean isSuccess;

    /**
     * Of these, url, query and requestHeaders are reported only when isSuccess is false, while
     * host, path, method, isHttps and requestId go into every report.
     */
    public String url;
    public String host;
    public String path;
    public String query;
    public String method;
    public boolean isHttps;
    public String requestHeaders;
    public String requestId;

    //使用的协议
    public String protocol;

    //主机名称
    public String hostName;

    //规范主机名称
    public String canonicalHostName;

    //请求域名对应的ip
    public String hostIp;

    //错误相关信息
    public int code;
    /**
     * message and errorMsg, like code, are added only for failed requests.
     */
    public String message;
    public String errorMsg;

    //响应结果是否被重定向
    public boolean isRedirect;

    //是否连接失败
    public boolean isConnectFailed;

    //返回的header
    public String responseHeaders;

    //响应时间
    public long responseTime;

    /**
     * Keys match toJSONObject one for one. A null string field stays in this map as a null value
     * instead of being dropped.
     */
    public Map<String, String> toMap() {
        Map<String, String> all = new HashMap<>();
        // These nineteen keys are written for every request, whatever its outcome.
        all.put("isSuccess", String.valueOf(isSuccess));
        all.put("host", host);
        all.put("path", path);
        all.put("method", method);
        all.put("protocol", protocol);
        all.put("requestId", requestId);
        all.put("isRedirect", String.valueOf(isRedirect));
        all.put("isHttps", String.valueOf(isHttps));
        all.put("callStartTime", String.valueOf(callStartTime));
        all.put("totalCost", String.valueOf(totalCost));
        all.put("dnsCost", String.valueOf(dnsCost));
        all.put("requestHeaderCost", String.valueOf(requestHeaderCost));
        all.put("requestBodyCost", String.valueOf(requestBodyCost));
        all.put("upCost", String.valueOf(upCost));
        all.put("responseHeaderCost", String.valueOf(responseHeaderCost));
        all.put("responseTime", String.valueOf(responseTime));
        all.put("responseBodyCost", String.valueOf(responseBodyCost));
        all.put("downCost", String.valueOf(downCost));
        all.put("connectCost", String.valueOf(connectCost));

        // 如果请求失败了, 就实打实上报数据
        if (!isSuccess) {
            // Example: a failed request with code 404 adds code "404" and isConnectFailed "false",
            // among others, for 27 keys in total against 19 on success.
            all.put("url", url);
            all.put("query", query);
            all.put("requestHeaders", requestHeaders);
            all.put("code", String.valueOf(code));
            all.put("message", message);
            all.put("errorMsg", errorMsg);
            all.put("responseHeaders", responseHeaders);
            all.put("isConnectFailed", String.valueOf(isConnectFailed));
        }

        return all;
    }

    /**
     * Single-line JSON text of toJSONObject, used by flush for each pending request.
     */
    public String toJsonString() {
        return toJSONObject().toString();
    }

    /**
     * Booleans and numbers go in as strings, matching toMap. A null string field is left out,
     * because org.json removes the key when put is given null.
     */
    public JSONObject toJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("isSuccess", String.valueOf(isSuccess));
            jsonObject.put("host", host);
            jsonObject.put("path", path);
            jsonObject.put("method", method);
            jsonObject.put("protocol", protocol);
            jsonObject.put("requestId", requestId);
            jsonObject.put("isRedirect", String.valueOf(isRedirect));
            jsonObject.put("isHttps", String.valueOf(isHttps));
            jsonObject.put("callStartTime", String.valueOf(callStartTime));
            jsonObject.put("totalCost", String.valueOf(totalCost));
            jsonObject.put("dnsCost", String.valueOf(dnsCost));
            jsonObject.put("requestHeaderCost", String.valueOf(requestHeaderCost));
            jsonObject.put("requestBodyCost", String.valueOf(requestBodyCost));
            jsonObject.put("upCost", String.valueOf(upCost));
            jsonObject.put("responseHeaderCost", String.valueOf(responseHeaderCost));
            jsonObject.put("responseTime", String.valueOf(responseTime));
            jsonObject.put("responseBodyCost", String.valueOf(responseBodyCost));
            jsonObject.put("downCost", String.valueOf(downCost));
            jsonObject.put("connectCost", String.valueOf(connectCost));
            // 如果请求失败了, 就实打实上报数据
            if (!isSuccess) {
                jsonObject.put("url", url);
                jsonObject.put("query", query);
                jsonObject.put("requestHeaders", requestHeaders);
                jsonObject.put("code", String.valueOf(code));
                jsonObject.put("message", message);
                jsonObject.put("errorMsg", errorMsg);
                jsonObject.put("responseHeaders", responseHeaders);
                jsonObject.put("isConnectFailed", String.valueOf(isConnectFailed));
            }
        } catch (JSONException e) {
            // On a JSONException the keys put so far are kept, and the partly filled object is
            // still returned.
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public String toString() {
        // Lists every field, including the host name and IP fields that are absent from both
        // report forms; ReportHelper logs this text for failed requests.
        return "RequestRecordBean{" +
                "callStartTime=" + callStartTime +
                ", totalCost=" + totalCost +
                ", dnsCost=" + dnsCost +
                ", connectCost=" + connectCost +
                ", upCost=" + upCost +
                ", requestHeaderCost=" + requestHeaderCost +
                ", requestBodyCost=" + requestBodyCost +
                ", responseHeaderCost=" + responseHeaderCost +
                ", responseBodyCost=" + responseBodyCost +
                ", downCost=" + downCost +
                ", isSuccess=" + isSuccess +
                ", url='" + url + '\'' +
                ", host='" + host + '\'' +
                ", path='" + path + '\'' +
                ", query='" + query + '\'' +
                ", method='" + method + '\'' +
                ", isHttps=" + isHttps +
                ", requestHeaders='" + requestHeaders + '\'' +
                ", protocol='" + protocol + '\'' +
                ", hostName='" + hostName + '\'' +
                ", canonicalHostName='" + canonicalHostName + '\'' +
                ", hostIp='" + hostIp + '\'' +
                ", code=" + code +
                ", message='" + message + '\'' +
                ", errorMsg='" + errorMsg + '\'' +
                ", isRedirect=" + isRedirect +
                ", isConnectFailed=" + isConnectFailed +
                ", responseHeaders='" + responseHeaders + '\'' +
                '}';
    }
}
