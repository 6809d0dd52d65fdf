package com.calvalio.webcontainer.jsbridge;

import android.content.Context;

/**
 * JS 调用 Native 的处理者，按 handlerName 注册到 {@link JSBridge}
 */
public abstract class JSBridgeHandler {

    public abstract void handler(Context context, String data, JSCallBackFunction function);
}
