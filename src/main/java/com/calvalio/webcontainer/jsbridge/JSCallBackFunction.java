package com.calvalio.webcontainer.jsbridge;

/**
 * 回传给 JS 的结果
 */
public interface JSCallBackFunction {

    void onCallBack(String data);
}
