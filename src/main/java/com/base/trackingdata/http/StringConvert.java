/*
 * Converter that reads a response body as a String. convertResponse simply forwards to
 * convertResponseToString.
 */
package com.base.trackingdata.http;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import okhttp3.Response;
import okhttp3.ResponseBody;

class StringConvert implements Converter {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Object convertResponse(Response response) throws Throwable {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{response},
                this, changeQuickRedirect, false,
                2639, new Class[]{Response.class},
                Object.class);
        if (proxyResult.isSupported) {
            return proxyResult.result;
        }

        return convertResponseToString(response);
    }

    public String convertResponseToString(Response response) throws Throwable {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{response},
                this, changeQuickRedirect, false,
                2637, new Class[]{Response.class},
                String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }

        ResponseBody body = response.body();

        // A missing body yields "" rather than null, so callers can call toString on the result.
        if (body == null) {
            return "";
        }

        // Reads the whole body into memory and consumes it, so it can be read only once per
        // response. The text is decoded with the charset from the Content-Type header, falling
        // back to UTF-8.
        String result = body.string();

        return result;
    }
}
