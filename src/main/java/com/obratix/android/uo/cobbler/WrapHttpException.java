/*
 * Rewraps an HttpException so that its string form starts with its error code. The constructor
 * copies the cause, message and error code; wrap handles null.
 */
package com.obratix.android.uo.cobbler;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;
import com.http.lib.exception.HttpException;

import java.util.Locale;

public class WrapHttpException extends HttpException {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static HttpException wrap(HttpException e) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{e}, null, changeQuickRedirect, true, 3527, new Class[]{HttpException.class}, HttpException.class);
        if (proxy.isSupported) {
            return (HttpException) proxy.result;
        }
        // A null argument is returned as null rather than wrapped.
        if (e == null) {
            return e;
        }
        return new WrapHttpException(e);
    }

    public WrapHttpException(HttpException e) {
        super(e.getCause(), e.getMessage(), e.getErrorCode());
    }

    @Override
    public String toString() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3528, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // For error code 404 this yields "err_code:404, " followed by the superclass's string. The
        // default locale is also used to format the number.
        return String.format(Locale.getDefault(), "err_code:%d, %s", getErrorCode(), super.toString());
    }
}
