/*
 * Builds an OkHttp GET request from the state held by the Request base class. There is no body.
 * Instead, generateRequest joins host and path, appends mParams to the URL as query parameters,
 * and puts a trace id and a fresh random request id into mHeaders. It then copies those headers
 * into the builder.
 */
package com.http.lib.request;

import com.base.commonlib.device.TraceId;
import com.http.lib.model.HttpMethod;
import com.http.lib.utils.HttpUtils;

import java.util.List;
import java.util.UUID;

import okhttp3.RequestBody;

/**
 * all get request
 */
public class GetRequest extends Request {

    public GetRequest(String... mHost) {
        super(mHost);
    }

    public GetRequest(List<String> mHost) {
        super(mHost);
    }

    public GetRequest(int switchCache, List<String> mHost) {
        super(switchCache, mHost);
    }

    public GetRequest(int switchCache, String... mHost) {
        super(switchCache, mHost);
    }

    public GetRequest(String mHost) {
        super(mHost);
    }
    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    public RequestBody generateRequestBody() {
        return null;
    }

    @Override
    public okhttp3.Request generateRequest(RequestBody requestBody) {
        // The requestBody argument is ignored, and host and path are concatenated directly, so any
        // separator must already be in one of them.
        String targetPath = mHost + getPath();
        String url = HttpUtils.appendUrlParams(targetPath, mParams);
        //加txid
        mHeaders.put("X-Game-Trace-Id", TraceId.getInstance().getTraceId());
        mHeaders.put("X-Game-Request-Id", UUID.randomUUID().toString());
        return HttpUtils.appendHeaders(new okhttp3.Request.Builder(), mHeaders).get().url(url).tag(mTag).build();
    }
}
