/*
 * A WebView with a two-way JSON message bridge to its page. Page calls reach JsInterface on a
 * non-UI thread and are posted to the main thread. There they are parsed with Gson, then either
 * dispatched to the JSBridge handler registered under handlerName or matched by responseId to a
 * callback that callHandler stored. Every outgoing message, whether a handler's reply or a native
 * call, goes through toJs to the page function named by BridgeHandlerController.FUNCTION_IN_JS.
 * Since toJs uses evaluateJavascript and callbacks is a plain HashMap read on the main thread,
 * callHandler and handler replies are expected on the main thread too.
 */
package com.calvalio.webcontainer.jsbridge;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calvalio.webcontainer.BridgeHandlerController;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import com.google.gson.Gson;

/**
 * 带通讯桥的 WebView
 * <p>
 * JS 调用 Native：页面调用 {@code <FormerJavascriptInterfaceName>.send(JSRequest json)}，按 handlerName
 * 交给 {@link JSBridge} 中注册的 handler，结果以 JSResponse（responseId 为请求的 callbackId）回传。
 * Native 调用 JS：{@link #callHandler} 把 JSRequest 交给页面，页面以 {@code response(JSResponse json)} 回传。
 * 两个方向的消息都通过页面的 {@code functionInJs(json)} 送达。
 */
public class BridgeWebView extends WebView {

    private static final String TAG = "BridgeWebView";

    /**
     * Moves page calls from the JavaScript bridge thread onto the main thread, where the WebView
     * and the callbacks map are used.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final Gson json = new Gson();

    /**
     * Native 调用 JS 时等待回传的回调，key 为 callbackId
     */
    private final Map<String, OnBridgeCallback> callbacks = new HashMap<>();

    /**
     * Source of native callback ids; pre-incremented, so the first id is native_1 and the second
     * native_2.
     */
    private long callbackSeq;

    /**
     * Optional; while it is null, page events are dropped, URL checks go straight to the URI
     * interceptor and SSL errors get WebViewClient's default handling, which cancels the load.
     */
    private ClientCallback clientCallback;

    /**
     * Every constructor ends in init, so the bridge and both clients exist however the view is
     * created or inflated.
     */
    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setClientCallback(ClientCallback clientCallback) {
        this.clientCallback = clientCallback;
    }

    private void init() {
        // JavaScript must be enabled for the page to reach the interface and for
        // evaluateJavascript to deliver messages.
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        // Exposes send and response to the page under the shared interface name; only the
        // @JavascriptInterface methods are callable from the page.
        addJavascriptInterface(new JsInterface(), BridgeHandlerController.FormerJavascriptInterfaceName);
        final UriIntercept uriIntercept = new UriIntercept(this);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The client callback decides first; only when it is absent or returns false does
                // the URI interceptor get the URL.
                if (clientCallback != null && clientCallback.shouldOverrideUrlLoading(view, url)) {
                    return true;
                }
                return uriIntercept.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (clientCallback != null) {
                    clientCallback.onPageStarted(view, url, favicon);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (clientCallback != null) {
                    clientCallback.onPageFinished(view, url);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (clientCallback != null) {
                    clientCallback.onReceivedError(view, request, error);
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                if (clientCallback != null) {
                    clientCallback.onReceivedHttpError(view, request, errorResponse);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                if (clientCallback != null) {
                    clientCallback.onReceivedSslError(view, handler, error);
                } else {
                    // Without a client callback, the default handling applies and the page load is
                    // cancelled on a certificate error.
                    super.onReceivedSslError(view, handler, error);
                }
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                    FileChooserParams fileChooserParams) {
                // Starting the picker needs an Activity; returning false tells WebView that no
                // chooser was shown and filePathCallback will not be answered.
                if (!(getContext() instanceof Activity)) {
                    return false;
                }
                // The intent built from the page's chooser parameters is started for a result, and
                // filePathCallback is handed to the result callback that receives it.
                HookActivityResultUtils.startActivityForResult((Activity) getContext(), fileChooserParams.createIntent(),
                        new WebChromeClientActivityResultCallback(filePathCallback));
                // Returning true commits to answering filePathCallback later.
                return true;
            }
        });
    }

    /**
     * 页面可调用的方法，均在主线程处理
     */
    public class JsInterface {

        /**
         * 页面调用 Native handler
         *
         * @param request JSRequest json
         */
        @JavascriptInterface
        public void send(final String request) {
            // Posting keeps all bridge work on the main thread, and messages are handled in the
            // order they arrive.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Empty or malformed JSON gives null and is dropped after logging, so the page
                    // receives no reply.
                    JSRequest jsRequest = parse(request, JSRequest.class);
                    if (jsRequest != null) {
                        dispatch(jsRequest);
                    }
                }
            });
        }

        /**
         * 页面回传 {@link BridgeWebView#callHandler} 的结果
         *
         * @param response JSResponse json
         */
        @JavascriptInterface
        public void response(final String response) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // A response that cannot be parsed is dropped, and its callback stays waiting
                    // in the map.
                    JSResponse jsResponse = parse(response, JSResponse.class);
                    if (jsResponse == null) {
                        return;
                    }
                    // Removing the entry means each callback fires at most once. A responseId that
                    // is unknown, already answered or belongs to a call made without a callback
                    // finds nothing and is ignored.
                    OnBridgeCallback callback = callbacks.remove(jsResponse.responseId);
                    if (callback != null) {
                        callback.onCallBack(jsResponse.responseData);
                    }
                }
            });
        }
    }

    /**
     * Reads what the page sent; text that is empty or not JSON of the type is logged and gives null.
     */
    private <T> T parse(String text, Class<T> type) {
        // Gson gives null for null or empty text, hence the separate null check before returning.
        try {
            T value = json.fromJson(text, type);
            if (value == null) {
                JSBridgeLog.e(TAG, "empty " + type.getSimpleName());
            }
            return value;
        } catch (RuntimeException e) {
            JSBridgeLog.e(TAG, "invalid " + type.getSimpleName() + ": " + e);
            return null;
        }
    }

    /**
     * Looks up the handler by name in the JSBridge registry and gives it a callback that wraps its
     * answer in a JSResponse sent back to the page.
     */
    private void dispatch(final JSRequest request) {
        JSBridgeLog.d(TAG, "handler->" + request.handlerName + ", data->" + request.data);
        JSBridgeHandler handler = JSBridge.INSTANCE.getMessageHandlers().get(request.handlerName);
        // An unknown handler name is only logged, so a page waiting on its callbackId never hears
        // back.
        if (handler == null) {
            JSBridgeLog.e(TAG, "no handler for " + request.handlerName);
            return;
        }
        handler.handler(getContext(), request.data, new JSCallBackFunction() {
            @Override
            public void onCallBack(String data) {
                JSResponse response = new JSResponse();
                // The request's callbackId is echoed as responseId so the page can match the
                // reply. If the page sent none, the field stays null and Gson leaves it out of the
                // JSON.
                response.responseId = request.callbackId;
                response.responseData = data;
                // Because this ends in evaluateJavascript, a handler must invoke the callback on
                // the main thread.
                toJs(json.toJson(response));
            }
        });
    }

    /**
     * Native 调用页面注册的 handler
     */
    public void callHandler(String handlerName, Object data, OnBridgeCallback callBack) {
        JSRequest request = new JSRequest();
        request.handlerName = handlerName;
        // A String passes through unchanged and null stays null, while any other object is
        // serialized. For example, a Map holding a=1 becomes {"a":1}.
        request.data = data == null || data instanceof String ? (String) data : json.toJson(data);
        if (callBack != null) {
            // An id is allocated only when a reply is wanted. For example, the third such call
            // gets native_3, and its callback waits in callbacks until the page answers with that
            // responseId.
            request.callbackId = "native_" + (++callbackSeq);
            callbacks.put(request.callbackId, callBack);
        }
        toJs(json.toJson(request));
    }

    private void toJs(String message) {
        // The message is quoted into a JavaScript string literal so its quotes and newlines cannot
        // break the call. For example, {"a":1} is sent as fn("{\"a\":1}"). No result is needed, so
        // the value callback is null.
        evaluateJavascript(BridgeHandlerController.FUNCTION_IN_JS + "(" + JSONObject.quote(message) + ")", null);
    }
}
