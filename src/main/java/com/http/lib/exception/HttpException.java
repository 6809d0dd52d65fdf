/*
 * Wraps any Throwable in one exception type that carries a user-facing message and a numeric
 * category code. handleException is the entry point. It tests the throwable against known network,
 * SSL, cast and parsing exception types in a fixed order, then picks one of two fixed messages and
 * a CODE_ERROR_* constant. Anything it does not match becomes CODE_ERROR_UNKNOWN. getMessage
 * returns that message rather than the cause's, so callers read errorMsg and errorCode while the
 * original throwable stays available as the cause.
 */
package com.http.lib.exception;

import java.io.NotSerializableException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

public class HttpException extends Exception{

    public String errorMsg;
    public int errorCode;


    public static final int CODE_ERROR_UNKNOWN = 0;
    public static final int CODE_ERROR_CONNECTION = 1;
    public static final int CODE_ERROR_NULL_POINTER = 2;            //前方拥堵，请稍后重试
    public static final int CODE_ERROR_SSL = 3;                     //前方拥堵，请稍后重试
    public static final int CODE_ERROR_CAST = 4;                    //前方拥堵，请稍后重试
    public static final int CODE_ERROR_PARSE = 5;                   //前方拥堵，请稍后重试
    public static final int CODE_ERROR_UNKNOWN_HOST = 6;
    public static final int CODE_ERROR_PARAMS_VERIFY_FAILED = 7;


    /**
     * errorCode keeps its default of 0 here, which equals CODE_ERROR_UNKNOWN.
     */
    public HttpException(Throwable cause,
                         String errorMsg) {
        super(cause);
        this.errorMsg = errorMsg;
    }

    public HttpException(Throwable cause,
                         String errorMsg, int errorCode) {
        super(cause);
        this.errorMsg = errorMsg;
        this.errorCode = errorCode;
    }
    /**
     * 通过 Throwable 获取 HttpException 对象
     *
     * @param e 错误异常
     * @return HttpException
     */
    public static HttpException handleException(Throwable e) {
        // An existing HttpException is wrapped in a fresh one that keeps its message and code and
        // uses it as the cause.
        if (e instanceof com.http.lib.exception.HttpException) {
            com.http.lib.exception.HttpException httpException = (com.http.lib.exception.HttpException) e;
            return new com.http.lib.exception.HttpException(httpException, httpException.getMessage(), httpException.getErrorCode());
        } else if (e instanceof SocketTimeoutException) {
            return new HttpException(e, "请求失败，请检查网络后重试", CODE_ERROR_CONNECTION);
        } else if (e instanceof ConnectException) {
            return new HttpException(e, "请求失败，请检查网络后重试", CODE_ERROR_CONNECTION);
        } else if (e instanceof ConnectTimeoutException) {
            return new HttpException(e, "请求失败，请检查网络后重试", CODE_ERROR_CONNECTION);
        } else if (e instanceof UnknownHostException) {
            return new HttpException(e, "请求失败，请检查网络后重试", CODE_ERROR_UNKNOWN_HOST);
        } else if (e instanceof NullPointerException) {
            return new HttpException(e, "前方拥堵，请稍后重试", CODE_ERROR_NULL_POINTER);
        } else if (e instanceof SSLHandshakeException) {
            return new HttpException(e, "前方拥堵，请稍后重试", CODE_ERROR_SSL);
        } else if (e instanceof ClassCastException) {
            return new HttpException(e, "前方拥堵，请稍后重试", CODE_ERROR_CAST);
        } else if (e instanceof JSONException || e instanceof NotSerializableException || e instanceof ParseException) {
            return new HttpException(e, "前方拥堵，请稍后重试", CODE_ERROR_PARSE);
        } else if (e instanceof java.lang.IllegalStateException || e instanceof java.io.IOException) {
            return new HttpException(e, "前方拥堵，请稍后重试", CODE_ERROR_UNKNOWN);
        } else {
            return new HttpException(e, "前方拥堵，请稍后重试", CODE_ERROR_UNKNOWN);
        }
    }


    public int getErrorCode() {
        return errorCode;
    }


    /**
     * Returns the stored user-facing text, not the cause's message, so it is null when the wrapper
     * was built with a null errorMsg.
     */
    @Override
    public String getMessage() {
        return errorMsg;
    }
}
