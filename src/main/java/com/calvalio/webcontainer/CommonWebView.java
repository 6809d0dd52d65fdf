/*
 * A WebView container view whose children (an inner bridge WebView, a top toolbar with back,
 * forward, close and refresh buttons, a loading image and an error layout) are inflated from a
 * layout in onFinishInflate. loadUrl picks the URL to load, adds https when the URL has no scheme,
 * and hands it to the inner WebView. The class registers itself as that WebView's ClientCallback,
 * so page start, finish and error events switch which of the loading, content and error views is
 * visible. The shared loadingError flag keeps the error UI on screen when a page finishes after a
 * failure. When setWebViewCornerRadius has been called, onDraw clips drawing to a rounded
 * rectangle.
 */
package com.calvalio.webcontainer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.http.SslError;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvalio.webcontainer.jsbridge.BridgeWebView;
import com.calvalio.webcontainer.jsbridge.ClientCallback;
import com.calvalio.webcontainer.jsbridge.OnBridgeCallback;
import com.calvalio.webcontainer.jsbridge.WebViewHelper;
import com.calvalio.webcontainer.util.ResourceUtil;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * 封装容器dialog中使用的WebView控件，包括顶部工具条，内容显示，加载错误、加载显示控件
 * <p>
 * 开启自动拼接参数或匹配白名单时，加载拼接固定参数后的url
 */
public class CommonWebView extends BridgeWebView implements ClientCallback, View.OnClickListener {

    private BridgeWebView webView;

    private ImageView ivBack;

    private ImageView ivForward;

    private ImageView ivClose;

    private ImageView ivRefresh;

    private LinearLayout loadErrorLayout;

    private RelativeLayout webContainerTopLayout;

    private TextView refreshView;

    private View rootView;

    /**
     * 显示loading 效果
     */
    private ImageView loadingView;

    /**
     * url加载或执行过程中出现异常
     */
    private boolean loadingError;

    /**
     * 拼接固定参数后的url
     */
    private String urlWithExtraParams;

    /**
     * 是否在原有url上拼接固定参数
     */
    private boolean autoParams;

    /**
     * url是否匹配业务方白名单。
     * true 匹配白名单，使用拼接参数后的url。
     * false 不匹配白名单
     */
    private boolean matchingWhiteUrl;

    /**
     * 设置是否显示顶部工具条，包括title、close 、前进后退等按钮。
     */
    private boolean showToolbar;

    /**
     * 关闭容器时的回调
     */
    private OnCommonWebViewCloseListener closeListener;

    /**
     * 创建控件时的上下文
     */
    private Context mContext;

    /**
     * 协议页面单独处理http及ssl错误
     */
    private AgreementWebInterface agreementWebInterface;

    /**
     * Set only by setWebViewCornerRadius; while false, onDraw skips the rounded clip entirely.
     */
    private boolean refresh; //如果为false则圆角恢复到原状
    private float webViewCornerRadius;//圆角大小
    /**
     * Scroll offsets read in onDraw so the clip rectangle follows the scrolled content rather than
     * staying at the origin.
     */
    private int x, y;
    private int vWidth;
    private int vHeight;
    /**
     * Eight values, an x and y radius for each of the four corners, in the order Path.addRoundRect
     * expects.
     */
    private float[] radiusArray;

    /**
     * The last URL actually passed to the inner WebView after assembleUrl, which may differ from
     * the caller's URL.
     */
    private String assembledUrl;

    /**
     * 加载出现异常时是否先弹框提示，否则直接显示错误UI
     */
    private boolean showLoadingUrlErrAlertDialog;

    /**
     * 是否显示Error UI
     */
    private boolean showErrorView;

    public CommonWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public CommonWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public CommonWebView(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The child views exist only after this inflate, so every setter that touches them
        // (showCloseBtn, showToolbar) needs this to have run first.
        initView(mContext);
    }


    @Override
    public void callHandler(String handlerName, Object data, OnBridgeCallback callBack) {
        // Forwards to the inflated inner WebView, which is the one that loads pages, not to this
        // outer BridgeWebView.
        webView.callHandler(handlerName, data, callBack);
    }

    public void showCloseBtn(boolean showCloseBtn) {
        if (showCloseBtn) {
            ivClose.setVisibility(View.VISIBLE);
        } else {
            ivClose.setVisibility(View.GONE);
        }
    }

    public void showToolbar(boolean showToolbar) {
        // Stored because showWebViewContent reads it after every successful load to decide whether
        // the top layout stays hidden.
        this.showToolbar = showToolbar;
        if (showToolbar) {
            webContainerTopLayout.setVisibility(View.VISIBLE);
        } else {
            webContainerTopLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Read only inside assembleUrl, so a change takes effect on the next loadUrl call.
     */
    public void setAutoParams(boolean autoParams) { //是否自动拼接参数
        this.autoParams = autoParams;
    }

    public void setMatchingWhiteUrl(boolean matchingWhiteUrl) {//是否匹配白名单
        this.matchingWhiteUrl = matchingWhiteUrl;
    }

    public void setCommonWebViewCloseListener(OnCommonWebViewCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public void setAgreementWebListener(AgreementWebInterface agreementWebInterface) {
        this.agreementWebInterface = agreementWebInterface;
    }

    /**
     * 开启自动拼接参数或匹配白名单时，加载此url代替原始url。
     *
     * @param urlWithExtraParams 设置拼接固定参数后的url
     */
    public void setUrlWithExtraParams(String urlWithExtraParams) {
        // Used by assembleUrl only when autoParams or matchingWhiteUrl is true and this value is
        // non-empty; otherwise the caller's URL is loaded.
        this.urlWithExtraParams = urlWithExtraParams;
    }

    public void setRoute(String route) {
        BridgeHandlerController.registerNativeSchemeBridgeHandler(route);
    }

    public void showLoadUrlErrorAlertDialog(boolean showErrorAlertDialog) {
        this.showLoadingUrlErrAlertDialog = showErrorAlertDialog;
    }

    public void showErrorView(boolean showErrView) {
        this.showErrorView = showErrView;
    }

    private void initView(Context context) {
        rootView = inflate(context, ResourceUtil.getLayoutId(context, "gsc_common_web_view"), this);
        webView = rootView.findViewById(ResourceUtil.getId(context, "web_gsc_web_view"));
        webContainerTopLayout = rootView.findViewById(ResourceUtil.getId(context, "rl_gsc_web_container_top"));
        loadErrorLayout = rootView.findViewById(ResourceUtil.getId(context, "ll_gsc_web_load_error"));
        refreshView = rootView.findViewById(ResourceUtil.getId(context, "tv_gsc_refresh"));
        loadingView = rootView.findViewById(ResourceUtil.getId(context, "iv_web_container_loading"));
        ivBack = rootView.findViewById(ResourceUtil.getId(context, "iv_gsc_back"));
        ivForward = rootView.findViewById(ResourceUtil.getId(context, "iv_gsc_forward"));
        ivClose = rootView.findViewById(ResourceUtil.getId(context, "iv_gsc_close"));
        ivRefresh = rootView.findViewById(ResourceUtil.getId(context, "iv_gsc_refresh"));
        ivBack.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        ivForward.setOnClickListener(this);
        ivRefresh.setOnClickListener(this);
        refreshView.setOnClickListener(this);
        loadErrorLayout.setOnClickListener(this);
        initWebView();
    }

    @Override
    public void onClick(View v) {
        // Back walks the WebView history first and closes the container only when there is nothing
        // left to go back to.
        if (v.getId() == ivBack.getId()) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                if (closeListener != null) {
                    closeListener.onClose();
                }
            }
        } else if (v.getId() == ivClose.getId()) {
            if (closeListener != null) {
                closeListener.onClose();
            }
        } else if (v.getId() == refreshView.getId()
                || v.getId() == loadErrorLayout.getId()) {
            // The flag must be cleared before reloading, otherwise onPageFinished would keep the
            // error layout showing even after a successful reload.
            loadingError = false;
            webView.reload();
        } else if (v.getId() == ivForward.getId()) {
            if (webView.canGoForward()) {
                webView.goForward();
            }
        } else if (v.getId() == ivRefresh.getId()) {
            loadingError = false;
            webView.reload();
        }
    }

    private void initWebView() {
        //添加ClientCallback,用于监听WebView的一些事件
        webView.setClientCallback(this);
    }

    @Override
    public void loadUrl(String url) {
        assembledUrl = assembleUrl(url);
        // The WebViewHelper below is given this view and the final URL, not the caller's original
        // one.
        webView.loadUrl(assembledUrl);
        WebViewHelper webViewHelper = new WebViewHelper();
        webViewHelper.setCommonWebView(this);
        webViewHelper.setUrl(assembledUrl);
    }

    private String assembleUrl(String url) {
        String destAppendUrl = url;
        //开启自动拼接或匹配白名单时，使用拼接参数后的url
        if ((autoParams || matchingWhiteUrl) && !TextUtils.isEmpty(urlWithExtraParams)) {
            destAppendUrl = urlWithExtraParams;
        }
        //待加载url没有协议时补全https
        try {
            URI oldUri = new URI(destAppendUrl);
            String oldScheme = oldUri.getScheme();
            if (TextUtils.isEmpty(oldScheme)) {
                destAppendUrl = "https://" + destAppendUrl;
            }
        } catch (URISyntaxException e) {
            // A URL that does not parse as a URI is returned unchanged, without an https prefix.
            e.printStackTrace();
        }
        return destAppendUrl;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets the WebView load every navigation itself.
        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        showLoading();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // After any error has shown the error layout, a later finish event must not bring the
        // content back.
        if (!loadingError) {
            showWebViewContent();
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        Log.e("SDKWebContainer", "onReceivedError " + error.toString());
        // Ignored unless error UI is enabled, and sub-resource failures (images, scripts) never
        // replace the page.
        if (showErrorView && request.isForMainFrame()) {
            // The positive button gets no listener, so choosing it only dismisses the dialog and
            // leaves the page as it is; only the negative button shows the error view.
            showWebLoadingErrorDialog(null, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    showErrorView();
                    dialog.cancel();
                }
            });
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        // When an agreement listener is set, it takes over all HTTP errors; otherwise only
        // main-frame errors are handled, and the showErrorView switch is not checked here.
        if (agreementWebInterface != null) {
            agreementWebInterface.httpError(view, request, errorResponse);
        } else if (request.isForMainFrame()) {
            showWebLoadingErrorDialog(null, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    showErrorView();
                    dialog.cancel();
                }
            });
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        if (agreementWebInterface != null) {
            agreementWebInterface.sslError(view, handler, error);
        } else {
            try {
                //证书校验失败时不继续加载
                handler.cancel();
                // The handler must be cancelled before the error view is shown so the insecure
                // page never loads; any exception is only printed.
                showErrorView();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    private void showWebLoadingErrorDialog(DialogInterface.OnClickListener confirmClick, DialogInterface.OnClickListener cancelClick) {
        // When the dialog is off, the error layout appears directly and neither click listener is
        // used.
        if (!showLoadingUrlErrAlertDialog) { //弹框开关由业务方决定是否显示
            showErrorView();
        } else {
            // Built from mContext, so showing it needs a context that can host a dialog window.
            new AlertDialog.Builder(mContext, android.R.style.Theme_Material_Light_Dialog_Alert)
                    .setMessage("加载存在异常，是否继续加载")
                    .setPositiveButton("继续", confirmClick)
                    .setNegativeButton("取消", cancelClick)
                    .setCancelable(false)
                    .create()
                    .show();
        }
    }

    private void showErrorView() {
        // Set first so a later onPageFinished for the failed load does not switch back to the
        // content view.
        loadingError = true;
        loadErrorLayout.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        // The toolbar and close button are forced visible even when the toolbar is disabled, so
        // the user can always leave the error state.
        webContainerTopLayout.setVisibility(View.VISIBLE);
        ivClose.setVisibility(View.VISIBLE);
    }

    private void showLoading() {
        loadErrorLayout.setVisibility(View.GONE);
        // The WebView stays hidden until onPageFinished shows it.
        webView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.animate();
    }

    private void showWebViewContent() {
        // showToolbar is not consulted when the toolbar is on, so a toolbar made visible by
        // showErrorView stays visible on recovery.
        loadingError = false;
        loadingView.setVisibility(View.GONE);
        loadErrorLayout.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        if (!showToolbar) { //未开启工具条时隐藏顶部布局
            webContainerTopLayout.setVisibility(View.GONE);
        }
    }

    public void setWebViewCornerRadius() {
        refresh = true;
        // Fixed 12dp converted to pixels; for example on a density of 3 the radius is 36px.
        webViewCornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        radiusArray = new float[]{webViewCornerRadius, webViewCornerRadius, webViewCornerRadius,
                webViewCornerRadius, webViewCornerRadius, webViewCornerRadius, webViewCornerRadius,
                webViewCornerRadius};
        // Forces onDraw to run so the new clip is applied without waiting for another layout
        // change.
        invalidate(); // 重新绘制View
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Cached here because onDraw builds its clip rectangle from these sizes; before the first
        // measure they are 0 and the clip is empty.
        vWidth = getMeasuredWidth();
        vHeight = getMeasuredHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (refresh) {
            x = this.getScrollX();
            y = this.getScrollY();
            Path linePath = new Path();
            // Offsetting by scroll keeps the rounded rectangle over the visible area; e.g. scrollY
            // 200 and height 800 clip from 200 to 1000.
            RectF rectF = new RectF(x, y, x + vWidth, y + vHeight);
            linePath.addRoundRect(rectF, radiusArray, Path.Direction.CW);
            canvas.clipPath(linePath);
        }
        super.onDraw(canvas);
    }

    /**
     * When set, this replaces the built-in handling for SSL and HTTP errors, including any call to
     * handler.cancel.
     */
    public interface AgreementWebInterface {
        void sslError(WebView webView, SslErrorHandler handler, SslError sslError);

        void httpError(WebView view, WebResourceRequest request, WebResourceResponse response);
    }

    public interface OnCommonWebViewCloseListener {
        void onClose();
    }
}
