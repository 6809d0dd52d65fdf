package com.http.lib.convert;

import java.io.IOException;

import okhttp3.Response;

/**
 * Turns a response into the value a callback receives.
 */
public interface Converter<T> {

    T convertResponse(Response response) throws IOException;
}
