/*
 * Builds an OkHttp POST request from the state held by the Request base class. The body is either
 * one set in advance or one generated from mParams. The URL is host plus path, with no query
 * parameters.
 */
package com.http.lib.request;

import com.base.commonlib.device.TraceId;
import com.http.lib.model.HttpMethod;
import com.http.lib.utils.HttpUtils;

import java.util.List;
import java.util.UUID;

import okhttp3.RequestBody;

public class PostRequest extends Request {

    public PostRequest(String mHost) {
        super(mHost);
    }

    public PostRequest(List<String> mHost) {
        super(mHost);
    }

    public PostRequest(int switchCache, List<String> mHost) {
        super(switchCache, mHost);
    }

    public PostRequest(int switchCache, String... mHost) {
        super(switchCache, mHost);
    }

    public PostRequest(String... mHost) {
        super(mHost);
    }

    @Override
    public RequestBody generateRequestBody() {
        // A preset body takes priority, so mParams and alreadyEncoded are not used when one
        // exists.
        if (requestBody != null) {
            return requestBody;
        }
        return HttpUtils.generateRequestBody(mParams, alreadyEncoded);
    }

    @Override
    public okhttp3.Request generateRequest(RequestBody Body) {
        //加txid
        mHeaders.put("X-Game-Trace-Id", TraceId.getInstance().getTraceId());
        mHeaders.put("X-Game-Request-Id", UUID.randomUUID().toString());
        okhttp3.Request request = HttpUtils.appendHeaders(new okhttp3.Request.Builder(), mHeaders)
                .post(Body).url(mHost + getPath()).tag(mTag).build();
        return request;
    }


    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST;
    }
}
