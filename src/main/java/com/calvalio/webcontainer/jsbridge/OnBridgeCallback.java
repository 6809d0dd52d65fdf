package com.calvalio.webcontainer.jsbridge;

/**
 * Native 调用 JS handler 后的回调
 */
public interface OnBridgeCallback {

    void onCallBack(String data);
}
