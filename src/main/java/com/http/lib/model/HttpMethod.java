/*
 * Two request verbs, each carrying its name as the string that toString and getMethod return.
 */
package com.http.lib.model;

/**
 * 请求方式
 */
public enum HttpMethod {

    GET("GET"), POST("POST");

    public final String method;

    HttpMethod(String method) {
        this.method = method;
    }

    public String getMethod() {
        return method;
    }

    @Override
    public String toString() {
        return method;
    }
}
