/*
 * Carries an integer result code alongside the usual message for API failures. The code defaults
 * to E_FAIL when none is given. Negative constants mark transport-level outcomes set by the
 * request layer: CODE_NO_NETWORK for I/O failure, and CODE_CLIENT_ERROR or CODE_SERVER_ERROR for
 * HTTP status failures.
 */
package com.obratix.android.uo.api;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

public class ObraTixProxyApiException extends Exception {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 1L;
    public static final int S_OK = 0;
    public static final int E_FAIL = 1;
    public static final int CODE_NO_NETWORK = -1;
    public static final int CODE_CLIENT_ERROR = -400;
    public static final int CODE_SERVER_ERROR = -500;
    public static final int CODE_SERVER_RESP_DATA_ERROR = -6000001;

    /**
     * Public and mutable. It keeps the E_FAIL default under the message-only and Throwable
     * constructors.
     */
    public int mCode = E_FAIL;
    public static final int CODE_ACCOUNT_HAS_CLOSE = 500100;
    public static final int CODE_ACCOUNT_CLOSING = 500101;
    public static final int CODE_ACCOUNT_CLOSE_CANCEL = 500109;

    /**
     * Ignores errCode and returns the same fixed text for every code, unless the patch proxy
     * supplies a result.
     */
    public static String getErrorMessage(int errCode) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Integer(errCode)}, null, changeQuickRedirect, true, 3364, new Class[]{Integer.TYPE}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        return "未知错误";
    }

    public ObraTixProxyApiException(String detailMessage) {
        super(detailMessage);
    }

    public ObraTixProxyApiException(int errCode, String detailMessage) {
        super(detailMessage);
        mCode = errCode;
    }

    public ObraTixProxyApiException(Throwable throwable) {
        super(throwable);
    }

    /**
     * Sets only the code, so getMessage returns null for exceptions built this way.
     */
    public ObraTixProxyApiException(int code) {
        mCode = code;
    }
}
