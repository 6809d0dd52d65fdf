/*
 * Turns an OkHttp response into its whole body text.
 */
package com.http.lib.convert;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.ResponseBody;

public class StringConvert implements Converter<String> {

    @Override
    public String convertResponse(Response value) throws IOException {
        ResponseBody responseBody = value.body();
        // A missing body yields "" rather than null; string() consumes the body.
        return responseBody == null ? "" : responseBody.string();
    }

}
