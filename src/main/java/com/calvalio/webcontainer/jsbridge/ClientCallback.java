/*
 * WebViewClient events that BridgeWebView forwards to its owner. Returning true from
 * shouldOverrideUrlLoading skips the view's own URI interception. Implementing onReceivedSslError
 * replaces the default cancel, so the implementation must itself proceed or cancel the handler.
 */
package com.calvalio.webcontainer.jsbridge;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

/**
 * {@link BridgeWebView} 的 WebViewClient 事件
 */
public interface ClientCallback {

    boolean shouldOverrideUrlLoading(WebView view, String url);

    void onPageStarted(WebView view, String url, Bitmap favicon);

    void onPageFinished(WebView view, String url);

    void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error);

    void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse);

    void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error);
}
