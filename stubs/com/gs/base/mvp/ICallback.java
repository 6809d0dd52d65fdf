package com.gs.base.mvp;

/**
 * Stand-in for the cloud-storage library's result callback.
 */
public interface ICallback<T> {
    void onSuccess(T result);

    void onFailure(String errMsg, String errCode);

    void onComplete();
}
