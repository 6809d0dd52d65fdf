/*
 * Plain holder, with no behavior of its own, for the three string fields of a bridge request.
 */
package com.calvalio.webcontainer.jsbridge;

import com.base.autopathbase.ChangeQuickRedirect;

/**
 * JS 请求参数
 *
 */
class JSRequest {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String handlerName;
    public String data;
    public String callbackId;
}
