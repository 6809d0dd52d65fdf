/*
 * Turns an OkHttp Response into an object; any Throwable may escape.
 */
package com.base.trackingdata.http;

import okhttp3.Response;

/**
 * 响应转换
 */
public interface Converter {
    Object convertResponse(Response response) throws Throwable;
}
