package com.http.lib.callback;

import com.http.lib.exception.HttpException;
import com.http.lib.model.SwitchState;

import java.io.IOException;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Request callbacks: onStart, then onSuccess or onError, switchLines and onFinish on the main
 * thread; onSuccessAsync and convertResponse run on the worker thread.
 */
public interface Callback<T> {

    void onStart();

    void onSuccess(Request request, T t);

    void onSuccessAsync(Request request, T t);

    void onError(Request request, HttpException httpException);

    void onFinish();

    void uploadProgress(int progress);

    void downloadProgress(int progress);

    void switchLines(List<String> list, SwitchState state);

    T convertResponse(Response response) throws IOException;
}
