/*
 * Reads a response body as text through StringConvert and then closes the response.
 * convertResponse simply forwards to convertString. IOExceptions from the conversion propagate to
 * the caller.
 */
package com.http.lib.callback;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;
import com.http.lib.convert.StringConvert;

import java.io.IOException;

import okhttp3.Response;

/**
 * 1、对于返回值为String的类型，作为一个基类使用 <br>
 *
 */

public class StringCallback extends AbsCallback<String> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String convertResponse(Response response) throws IOException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 13, new Class[]{Response.class}, Object.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return convertString(response);
    }

    public String convertString(Response response) throws IOException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 10, new Class[]{Response.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // A fresh converter is built for each response, so no state is shared between calls.
        StringConvert stringConvert = new StringConvert();
        String s = stringConvert.convertResponse(response);
        // Reached only after StringConvert returns. If it throws, the exception leaves before this
        // close runs.
        response.close();
        return s;
    }
}
