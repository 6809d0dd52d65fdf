/*
 * Uploads files and parameters as a POST to an absolute URL and reports the outcome to a Callback
 * on the UI thread. Callers configure it through the chained setters, then call execute. execute
 * checks the URL, builds the body and request, posts onStart, and enqueues the call on a copy of
 * the shared client with short timeouts. Once the call is enqueued, each outcome ends with one
 * onSuccess or onError followed by onFinish.
 */
package com.http.lib.request;

import com.http.lib.callback.Callback;
import com.http.lib.config.HttpConfig;
import com.http.lib.exception.HttpException;
import com.http.lib.model.HttpMethod;
import com.http.lib.utils.HttpUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

public class UploadRequest {

    public RequestBody requestBody;

    public String[] filesPath;

    public String absoluteUrl;

    public Map<String, Object> mParams = new HashMap<>();
    public Map<String, String> mHeaders = new HashMap<>();

    /**
     * Unlike GetRequest and PostRequest, no tag or trace headers are added here; only mHeaders and
     * absoluteUrl are used.
     */
    private okhttp3.Request generateRequest(RequestBody requestBody) {
        return HttpUtils.appendHeaders(new okhttp3.Request.Builder(), mHeaders)
                .post(requestBody).url(absoluteUrl).build();
    }

    private RequestBody generateRequestBody() {
        if (requestBody != null) {
            return requestBody;
        }
        // With no preset body, a multipart body is built from mParams and the file paths;
        // filesPath stays null until setFilePath is called.
        return HttpUtils.generateMultipartRequestBody(mParams, false, filesPath);
    }

    public void execute(final Callback callback) {
        // When checkUrl returns non-null, execute reports it through onError and onFinish without
        // calling onStart, and returns.
        final Exception urlError = HttpUtils.checkUrl(absoluteUrl);
        if (urlError != null) {
            HttpUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // No request exists yet, so onError receives null as the request.
                    callback.onError(null, HttpException.handleException(urlError));
                    callback.onFinish();
                }
            });
            return;
        }
        // The request is built before onStart is posted, so an exception from body generation
        // propagates out of execute and no callback runs.
        final okhttp3.Request request = generateRequest(generateRequestBody());

        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
            }
        });

        // newBuilder derives a client with the configured client's settings, but sets connect,
        // read and write timeouts to five seconds each for this upload.
        OkHttpClient tHttpClient = HttpConfig.getInstance().getHttpClient().newBuilder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(5, TimeUnit.SECONDS)
                .build();

        tHttpClient.newCall(request).enqueue(new okhttp3.Callback() {

            @Override
            public void onFailure(Call call, final IOException e) {
                HttpUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(request, HttpException.handleException(e));
                        callback.onFinish();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The body is converted before the status code is checked, so convertResponse
                    // runs for error responses too. If it returns null, toString throws and the
                    // catch reports CODE_ERROR_NULL_POINTER.
                    final Object obj = callback.convertResponse(response);
                    final String result = obj.toString();
                    final int httpCode = response.code();
                    if (HttpUtils.httpOk(httpCode)) {
                        HttpUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(request, result);
                                callback.onFinish();
                            }
                        });
                    } else {
                        HttpUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A non-OK status becomes a plain Exception, which handleException
                                // maps to CODE_ERROR_UNKNOWN. For example, a 500 reply gives the
                                // cause message "state code error:500" and code 0.
                                Exception exception = new Exception("state code error:" + httpCode);
                                callback.onError(request, HttpException.handleException(exception));
                                callback.onFinish();
                            }
                        });
                    }
                } catch (final Throwable throwable) {
                    HttpUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(request, HttpException.handleException(throwable));
                            callback.onFinish();
                        }
                    });
                }
            }
        });

    }

    /**
     * execute always sends a POST, whatever this method returns.
     */
    public HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    public UploadRequest setAbsoluteUrl(String absoluteUrl) {
        this.absoluteUrl = absoluteUrl;
        return this;
    }

    /**
     * Replaces the whole header map instead of merging, so headers set earlier are dropped.
     */
    public UploadRequest setHeaders(Map<String, String> headers) {
        mHeaders = headers;
        return this;
    }

    public UploadRequest setParams(Map<String, Object> params) {
        mParams = params;
        return this;
    }

    public UploadRequest setFilePath(String... filesPath) {
        this.filesPath = filesPath;
        return this;
    }

    public UploadRequest setRequestBody(RequestBody requestBody) {
        this.requestBody = requestBody;
        return this;
    }
}
