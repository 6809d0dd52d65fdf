/*
 * Turns a response into T by handing it to a new JsonConverter on every call, unless a patch
 * supplies the result.
 */
package com.http.lib.callback;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;
import com.http.lib.convert.JsonConverter;

import okhttp3.Response;

public class JsonCallback<T> extends AbsCallback<T> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public T convertResponse(Response response) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 2516, new Class[]{Response.class}, Object.class);
        if (result.isSupported) {
            // Unchecked cast: a patch returning the wrong type fails only where the caller uses
            // the value as T.
            return (T) result.result;
        }
        return new JsonConverter<T>().convertResponse(response);
    }
}
