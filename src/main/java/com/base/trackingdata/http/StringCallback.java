/*
 * Base Callback that turns an OkHttp response into its body text using StringConvert and then
 * closes the response. Subclasses implement onSuccess and onError, which receive that string.
 */
package com.base.trackingdata.http;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import okhttp3.Response;

public abstract class StringCallback implements Callback {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Object convertResponse(Response response) throws Throwable {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{response},
                this, changeQuickRedirect, false,
                2635, new Class[]{Response.class},
                Object.class);
        if (proxyResult.isSupported) {
            return proxyResult.result;
        }

        // Holds an empty string, not null, when the response has no body, so the toString call in
        // Request does not fail on it.
        String result;
        try {
            result = new StringConvert().convertResponseToString(response);
        } finally {
            // Closed once the body has been read or reading fails; a missing body also reaches this line.
            response.close();
        }
        return result;
    }

    @Override
    public abstract void onError(Exception e);

    @Override
    public abstract void onSuccess(String content);
}
