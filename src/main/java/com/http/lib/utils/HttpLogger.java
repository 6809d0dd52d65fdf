package com.http.lib.utils;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Hands OkHttp's log lines to HttpUtils.log (printed in debug mode only).
 */
public class HttpLogger implements HttpLoggingInterceptor.Logger {

    @Override
    public void log(String message) {
        HttpUtils.log(message);
    }
}
