/*
 * Carries an integer error code and a message reported by the SDK. The negative code constants are
 * grouped by hundreds: -10x for initialization and login, -20x for payment, -30x for the two
 * verification checks and -401 for the license. Each getter and setter checks PatchProxy first and
 * returns the patched result when supported.
 */
package com.obratix.android.uo;

import android.text.TextUtils;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

public class ObraTixError {
    /**
     * SDK初始化异常
     */
    public final static int INIT_FAILED = -101;

    /**
     * 未初始化SDK
     */
    public final static int INIT_NOT = -102;

    /**
     * 登陆SDK请求取消
     */
    public final static int LOGIN_CANCELLED = -103;

    /**
     * 登陆SDK请求错误
     */
    public final static int LOGIN_FAILED = -104;

    /**
     * 登陆SDK界面被关闭
     */
    public final static int LOGIN_CLOSED = -105;

    /**
     * SDK支付订单生成错误
     */
    public final static int PAY_ERROR_ORDER_FAILED = -201;

    /**
     * SDK支付请求取消
     */
    public final static int PAY_ERROR_CANCELLED = -202;

    /**
     * SDK支付请求失败
     */
    public final static int PAY_ERROR_FAILED = -203;

    /**
     * 防沉迷验证失败
     */
    public final static int ANTIADDICTION_ERROR_FAILED = -301;

    /**
     * 实名注册验证失败
     */
    public final static int REALNAMEREG_ERROR_FAILED = -302;

    /**
     * 证书验证错误
     */
    public final static int LICENSE_FAILED = -401;
    public static ChangeQuickRedirect changeQuickRedirect;
    private int errorCode;
    private String errorMessage;

    /**
     * The no-argument form leaves errorCode at 0, which matches none of the constants, and
     * errorMessage at null.
     */
    public ObraTixError() {
    }


    public ObraTixError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        PatchProxyResult redirect = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1587, new Class[0], Integer.TYPE);
        if (redirect.isSupported) {
            return (Integer) redirect.result;
        }
        return errorCode;
    }

    /**
     * Accepts any int; the value is not checked against the constants.
     */
    public void setErrorCode(int errorCode) {
        if (PatchProxy.proxy(new Object[]{errorCode}, this, changeQuickRedirect, false, 1588, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        PatchProxyResult redirect = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1589, new Class[0], String.class);
        if (redirect.isSupported) {
            return (String) redirect.result;
        }
        // A null or empty message is replaced by "" and stored, so this getter returns "" rather
        // than null unless a patch supplies the result.
        if (TextUtils.isEmpty(errorMessage)) {
            errorMessage = "";
        }
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        if (PatchProxy.proxy(new Object[]{errorMessage}, this, changeQuickRedirect, false, 1590, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        this.errorMessage = errorMessage;
    }

}
