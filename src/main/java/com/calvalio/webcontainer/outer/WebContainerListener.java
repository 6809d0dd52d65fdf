package com.calvalio.webcontainer.outer;

/**
 * WebContainer 的回调
 */
public interface WebContainerListener {

    /**
     * 容器关闭
     */
    void onWebContainerCloseCallback();

    /**
     * 页面请求打开第三方应用
     */
    void onWebContainerAskOpenThirdApp(String url);
}
