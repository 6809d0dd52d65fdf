/*
 * A Converter that also receives the request outcome through onError or onSuccess.
 */
package com.base.trackingdata.http;

/**
 * 请求回调：先转换响应，再回调成功或失败
 */
public interface Callback extends Converter {
    void onError(Exception e);

    void onSuccess(String content);
}
