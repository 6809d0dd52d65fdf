package com.calvalio.cobbler.http;

import com.http.lib.api.ApiFactory;

import java.io.IOException;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * Synchronous requests for the patch config. They go through the hot-deploy client the host puts
 * in {@link ApiFactory}, or a plain client when it has none.
 */
public class HttpClientUtils {

    private static final HttpClientUtils INSTANCE = new HttpClientUtils();

    private OkHttpClient defaultClient;

    public static HttpClientUtils getInstance() {
        return INSTANCE;
    }

    public synchronized void init() {
        if (defaultClient == null) {
            defaultClient = new OkHttpClient();
        }
    }

    public static Request doRequest(String url) {
        return new Request(url);
    }

    private OkHttpClient client() {
        OkHttpClient client = ApiFactory.getInstance().mHttpClient;
        return client != null ? client : defaultClient;
    }

    public static class Request {
        private final okhttp3.Request.Builder builder;

        private Request(String url) {
            builder = new okhttp3.Request.Builder().url(url);
        }

        public Request setHeaders(Map<String, String> headers) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                if (header.getValue() != null) {
                    builder.header(header.getKey(), header.getValue());
                }
            }
            return this;
        }

        /**
         * Returns the body of a 2xx response; any other status is an IOException.
         */
        public String execute() throws IOException {
            try (Response response = getInstance().client().newCall(builder.build()).execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("code:" + response.code());
                }
                return response.body().string();
            }
        }
    }
}
