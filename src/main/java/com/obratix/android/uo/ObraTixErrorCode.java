/*
 * Maps each failure case to its ObraTixError code and a fixed Chinese default message. Overloads
 * for login and payment append a caller's numeric code, and optionally the caller's text, to that
 * message.
 */
package com.obratix.android.uo;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

/**
 * Factories for ObraTixError. Each call builds a new object, so a caller may change the one it
 * gets without affecting other callers. Each method has its own PatchProxy index and returns the
 * patched result when supported.
 */
public abstract class ObraTixErrorCode {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static ObraTixError notInit() {
        PatchProxyResult redirect = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1593, new Class[0], ObraTixError.class);
        if (redirect.isSupported) {
            return (ObraTixError) redirect.result;
        }
        return new ObraTixError(ObraTixError.INIT_NOT, "未初始化SDK");
    }

    public static ObraTixError initFailed() {
        PatchProxyResult redirect = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1597, new Class[0], ObraTixError.class);
        if (redirect.isSupported) {
            return (ObraTixError) redirect.result;
        }
        return new ObraTixError(ObraTixError.INIT_FAILED, "初始化失败");
    }

    /**
     * Cancellation maps to LOGIN_CANCELLED (-103), separate from LOGIN_FAILED, so a cancel can be
     * told apart from a failure by code alone.
     */
    public static ObraTixError loginCancelled() {
        PatchProxyResult redirect = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1598, new Class[0], ObraTixError.class);
        if (redirect.isSupported) {
            return (ObraTixError) redirect.result;
        }
        return new ObraTixError(ObraTixError.LOGIN_CANCELLED, "取消登录");
    }

    /**
     * Uses the same LOGIN_FAILED code as the two overloads below, which differ only in how the
     * message is built.
     */
    public static ObraTixError loginFailed() {
        PatchProxyResult redirect = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1599, new Class[0], ObraTixError.class);
        if (redirect.isSupported) {
            return (ObraTixError) redirect.result;
        }
        return new ObraTixError(ObraTixError.LOGIN_FAILED, "登录失败");
    }

    /**
     * The returned code is always LOGIN_FAILED; errCode appears only in the message, appended with
     * no space, e.g. ("timeout", 7) gives "timeout(7)". A null errMsg is concatenated as the text
     * "null", giving "null(7)".
     */
    public static ObraTixError loginFailed(int errCode, String errMsg) {
        PatchProxyResult redirect = PatchProxy.proxy(new Object[]{errCode, errMsg}, null, changeQuickRedirect, true, 1600, new Class[]{Integer.TYPE, String.class}, ObraTixError.class);
        if (redirect.isSupported) {
            return (ObraTixError) redirect.result;
        }
        return new ObraTixError(ObraTixError.LOGIN_FAILED, errMsg + "(" + errCode + ")");
    }

    /**
     * Uses the fixed login-failure text with the code in parentheses and no space, e.g. errCode -3
     * gives that text followed by "(-3)".
     */
    public static ObraTixError loginFailed(int errCode) {
        PatchProxyResult redirect = PatchProxy.proxy(new Object[]{errCode}, null, changeQuickRedirect, true, 1601, new Class[]{Integer.TYPE}, ObraTixError.class);
        if (redirect.isSupported) {
            return (ObraTixError) redirect.result;
        }
        return new ObraTixError(ObraTixError.LOGIN_FAILED, "登录失败(" + errCode + ")");
    }

    /**
     * In the same way, PAY_ERROR_CANCELLED (-202) keeps payment cancellation distinct from
     * PAY_ERROR_FAILED (-203).
     */
    public static ObraTixError payCancelled() {
        PatchProxyResult redirect = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1602, new Class[0], ObraTixError.class);
        if (redirect.isSupported) {
            return (ObraTixError) redirect.result;
        }
        return new ObraTixError(ObraTixError.PAY_ERROR_CANCELLED, "支付取消");
    }

    /**
     * The no-argument form carries only the fixed text, with no code in parentheses.
     */
    public static ObraTixError payFailed() {
        PatchProxyResult redirect = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1603, new Class[0], ObraTixError.class);
        if (redirect.isSupported) {
            return (ObraTixError) redirect.result;
        }
        return new ObraTixError(ObraTixError.PAY_ERROR_FAILED, "购买失败");
    }

    /**
     * Unlike the login overload, a space precedes the parenthesis, so ("timeout", 7) gives
     * "timeout (7)". The code is always PAY_ERROR_FAILED, and a null errorMsg becomes "null (7)".
     */
    public static ObraTixError payFailed(int errCode, String errorMsg) {
        PatchProxyResult redirect = PatchProxy.proxy(new Object[]{errCode, errorMsg}, null, changeQuickRedirect, true, 1604, new Class[]{Integer.TYPE, String.class}, ObraTixError.class);
        if (redirect.isSupported) {
            return (ObraTixError) redirect.result;
        }
        return new ObraTixError(ObraTixError.PAY_ERROR_FAILED, errorMsg + " (" + errCode + ")");
    }

    /**
     * Appends the code after a space, e.g. 500 gives the fixed purchase-failure text followed by "
     * (500)".
     */
    public static ObraTixError payFailed(int errCode) {
        PatchProxyResult redirect = PatchProxy.proxy(new Object[]{errCode}, null, changeQuickRedirect, true, 1605, new Class[]{Integer.TYPE}, ObraTixError.class);
        if (redirect.isSupported) {
            return (ObraTixError) redirect.result;
        }
        return new ObraTixError(ObraTixError.PAY_ERROR_FAILED, "购买失败 (" + errCode + ")");
    }

    /**
     * The two verification factories return -301 and -302 with fixed messages and take no detail
     * from the caller.
     */
    public static ObraTixError antiAddictionFailed() {
        PatchProxyResult redirect = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1606, new Class[0], ObraTixError.class);
        if (redirect.isSupported) {
            return (ObraTixError) redirect.result;
        }
        return new ObraTixError(ObraTixError.ANTIADDICTION_ERROR_FAILED, "防沉迷验证失败");
    }

    public static ObraTixError realNameRegFailed() {
        PatchProxyResult redirect = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1607, new Class[0], ObraTixError.class);
        if (redirect.isSupported) {
            return (ObraTixError) redirect.result;
        }
        return new ObraTixError(ObraTixError.REALNAMEREG_ERROR_FAILED, "实名注册失败");
    }
}
