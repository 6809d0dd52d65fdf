/*
 * Plain holder, with no behavior of its own, for a response id and its data string.
 */
package com.calvalio.webcontainer.jsbridge;

import com.base.autopathbase.ChangeQuickRedirect;

/**
 * JS 响应返回参数
 */
class JSResponse {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String responseId;
    public String responseData;
}
