/*
 * Converter for any type T whose convertResponse returns null without reading the response.
 */
package com.http.lib.convert;

import okhttp3.Response;

public class JsonConverter <T> implements Converter<T> {

    public JsonConverter() {

    }

    @Override
    public T convertResponse(Response response) {
        return null;
    }

}
