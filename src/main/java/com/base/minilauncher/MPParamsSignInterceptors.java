/*
 * OkHttp interceptor that rebuilds form-encoded request bodies, dropping empty names or values and
 * appending a sign parameter computed by MPSignUtils from the collected parameters; other requests
 * pass on unchanged.
 */
package com.base.minilauncher;

import android.text.TextUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class MPParamsSignInterceptors implements Interceptor {

    public MPParamsSignInterceptors() {

    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // 参数签名
        return chain.proceed(setParams(chain.request()));
    }

    private Request setParams(Request oldRequest) throws UnsupportedEncodingException {
        Request.Builder newBuilder = oldRequest.newBuilder();

        // 取出post请求里面的参数
        HashMap<String, Object> oldParamsMap = new HashMap<>();
        if (oldRequest.body() instanceof FormBody) {
            FormBody.Builder requestBodyBuilder = new FormBody.Builder();
            FormBody formBody = (FormBody) oldRequest.body();
            // 取出所有的参数
            for (int i = 0; i < formBody.size(); i++) {
                // Duplicate names collapse to the last value, and HashMap iteration order means
                // the rebuilt body's field order can differ from the original.
                oldParamsMap.put(formBody.name(i), formBody.value(i));
            }
            // 重新编码并加入非空参数
            for (String key : oldParamsMap.keySet()) {
                String paramsValue = oldParamsMap.get(key) == null ? "" : oldParamsMap.get(key).toString();
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(paramsValue)) {
                    // Values are URL-encoded here as UTF-8 and added with addEncoded, so FormBody
                    // does not encode them a second time.
                    requestBodyBuilder.addEncoded(key, URLEncoder.encode(paramsValue, MPConstants.CHARSET));
                }
            }

            // The sign is computed from the full collected map, including entries left out of the
            // body for being empty.
            String sign = MPSignUtils.sign(oldParamsMap);
            requestBodyBuilder.addEncoded(MPConstants.REQUEST_PARAM_SIGN, URLEncoder.encode(sign, MPConstants.CHARSET));
            FormBody newFormBody = requestBodyBuilder.build();
            newBuilder.post(newFormBody);
        }

        return newBuilder.build();
    }

}
