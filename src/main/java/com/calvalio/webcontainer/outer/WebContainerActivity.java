/*
 * Hosts a CommonWebView in an activity whose window is made edge to edge and whose web container
 * is sized by a numeric code taken from the launching Intent. onCreate runs a subclass hook, sets
 * window flags, calls super.onCreate and a second hook, then injects the Intent extras into the
 * string fields, registers bridge handlers, inflates the layout and configures and loads the web
 * view. Every extra stays a string and is parsed where it is used, with Integer.valueOf or
 * Boolean.valueOf. Back presses go through web history first. Closing goes through finish, and
 * onDestroy unregisters handlers, destroys the web view and fires the
 * "callback_web_container_close" callback.
 */
package com.calvalio.webcontainer.outer;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.base.commonlib.callback.CallbackManager;
import com.base.router.launcher.Router;
import com.calvalio.webcontainer.BridgeHandlerController;
import com.calvalio.webcontainer.CommonWebView;
import com.calvalio.webcontainer.jsbridge.OnBridgeCallback;
import com.calvalio.webcontainer.util.ResourceUtil;
import com.calvalio.webcontainer.util.WebContainerInputCoverWorkaround;

public class WebContainerActivity extends Activity implements CommonWebView.OnCommonWebViewCloseListener, OnBridgeCallback {

    protected String url;

    protected String route;

    /**
     * Parsed with Boolean.valueOf, so only "true" in any letter case counts; null or any other
     * text means false, and that also blocks the back key from closing.
     */
    protected String showCloseBtn;

    /**
     * Size code read by adjustContainerSize (1 to 5); defaults to "3" when the Intent gives none,
     * and a non-numeric value makes Integer.valueOf throw in onCreate.
     */
    protected String windowSize = Integer.toString(3);

    protected String auto_params;

    /**
     * container_width and container_height are dp values used only for size code 4, and they are
     * swapped in portrait.
     */
    protected String container_width;

    protected String container_height;

    protected String matchingWhiteUrl;

    protected String urlWithExtraParams;

    /**
     * deviceInfo, gameInfo and userInfo are only handed to registerBusinessHandler during
     * onCreate.
     */
    protected String deviceInfo;

    protected String gameInfo;

    protected String userInfo;

    /**
     * Null until findViewById in onCreate; onDestroy checks for null before destroying it.
     */
    private CommonWebView webView;
    /**
     * Its layout params must be RelativeLayout.LayoutParams, because adjustContainerSize casts
     * them.
     */
    private LinearLayout webViewParentLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both window setups run before super.onCreate, so the flags are in place before any
        // content is set.
        beforeActivityOnCreate();
        setStatusT();
        initFullScreen();
        super.onCreate(savedInstanceState);
        afterActivityOnCreate();
        // Must come before every read of the extra fields below; until then they hold only their
        // initial values.
        Router.getInstance().inject(this);
        BridgeHandlerController.registerGeneralHandler(this);
        BridgeHandlerController.registerBusinessHandler(deviceInfo, gameInfo, userInfo);
        setContentView(ResourceUtil.getLayoutId(this, "gsc_activity_web_container"));
        webView = findViewById(ResourceUtil.getId(this, "gsc_announcement_web"));
        webViewParentLayout = findViewById(ResourceUtil.getId(this, "gsc_activity_web_container_parent"));
        // Any exception here, such as NumberFormatException from a bad size code or dp value, is
        // only printed and skips every later step, so the url is never loaded.
        try {
            adjustContainerSize(Integer.valueOf(windowSize), container_width, container_height);
            // Every code except 1, including unknown codes, gets rounded corners.
            if (Integer.valueOf(windowSize) != 1) {
                webView.setWebViewCornerRadius();
            }
            // HTTP and SSL errors reported through this listener are ignored.
            webView.setAgreementWebListener(new CommonWebView.AgreementWebInterface() {

                @Override
                public void httpError(WebView view, WebResourceRequest request,
                    WebResourceResponse errorResponse) {

                }

                @Override
                public void sslError(WebView view, SslErrorHandler handler, SslError error) {

                }
            });
            webView.showCloseBtn(Boolean.valueOf(showCloseBtn));
            webView.setAutoParams(Boolean.valueOf(auto_params));
            webView.setMatchingWhiteUrl(Boolean.valueOf(matchingWhiteUrl));
            webView.setUrlWithExtraParams(urlWithExtraParams);
            webView.setRoute(route);
            // The close listener is set before loading, so a close from the page reaches onClose.
            webView.setCommonWebViewCloseListener(this);
            webView.loadUrl(url);
            WebContainerInputCoverWorkaround.assistActivity(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 全屏显示，状态栏透明
     * 集中对window的设置
     */
    private void initFullScreen() {
        // Called after setStatusT, and setSystemUiVisibility below replaces the flags set there
        // rather than adding to them.
        Window window = getWindow();
        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
// 支持状态栏透明
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(0);
        }
// 支持显示到刘海区域
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            wlp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        // From KitKat on, the navigation bar is hidden with sticky immersive mode; older versions
        // get only the layout flags. Either way, SYSTEM_UI_FLAG_FULLSCREEN from setStatusT is
        // dropped.
        decorView.setSystemUiVisibility(
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ?
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY :
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // The width, height and cutout changes made to wlp take effect only when written back
        // here.
        window.setAttributes(wlp);
    }

    /**
     * 拦截返回键事件
     */
    @Override
    public void onBackPressed() {
        // Web history is walked first; at the first page the activity closes only when
        // showCloseBtn parses as true, otherwise the key does nothing.
        if (webView.canGoBack()) {
            webView.goBack();
        } else if (Boolean.valueOf(showCloseBtn)) {
            super.onBackPressed();
        }
    }

    public CommonWebView getWebView() {
        return webView;
    }

    @Override
    protected void onDestroy() {
        // Bridge handlers are unregistered even when onCreate failed part way, and the close
        // callback fires on every destroy.
        super.onDestroy();
        BridgeHandlerController.unregisterHandlerAll();
        if (null != webView) {
            webView.destroy();
        }
        CallbackManager.getInstance().getCallback().callback("callback_web_container_close", null);
    }

    @Override
    public void onCallBack(String jsonStr) {

    }

    /**
     * Registered as the web view's close listener in onCreate; finish leads on to the cleanup in
     * onDestroy.
     */
    @Override
    public void onClose() {
        finish();
    }

    public void beforeActivityOnCreate() {
        //供子类重写
    }

    /**
     * Runs after super.onCreate but before injection, so overrides still see the fields' initial
     * values.
     */
    public void afterActivityOnCreate() {
        //供子类重写
    }

    private void setStatusT() {
        Window window = getWindow();
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN |
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
// 支持状态栏透明
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(0);
        }
        // 支持显示到刘海区域
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Unlike initFullScreen, the cutout mode is written to the window attributes right
            // away.
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
    }

    /**
     * 获取statusBar高度
     */
    private int getStatusBarHeight() {
        // The system status_bar_height dimen is looked up first; if that throws, it falls back to
        // 48dp via dip2px, and then to 108 px if that also fails.
        try {
            Resources re = Resources.getSystem();
            return re.getDimensionPixelSize(
                re.getIdentifier("status_bar_height", "dimen", "android"));
        } catch (Exception e) {
            try {
                return dip2px(this, 48);
            } catch (Exception e1) {
                return 108;
            }
        }
    }

    public static int dip2px(Context context, float dpValue) {
        // Rounds to the nearest pixel by adding 0.5 before truncating; for example, 5dp at density
        // 1.5 gives 7.5 + 0.5 = 8.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据webview的size大小和客户端屏幕设备调整container的容器大小
     *
     * @param windowSize         size
     * @param container_width    width dp
     * @param container_height   height dp
     */
    private void adjustContainerSize(int windowSize, String container_width,
        String container_height) {
        RelativeLayout.LayoutParams containerParams = (RelativeLayout.LayoutParams) webViewParentLayout
            .getLayoutParams();
        // Code 1 leaves the size untouched, makes the window background transparent and pads the
        // top by the status bar height so content starts below it.
        if (1 == windowSize) {
            getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
            webViewParentLayout.setPadding(0, getStatusBarHeight(), 0, 0);
        } else if (2 == windowSize) {
            // Code 2 is a fixed 320 by 300 dp in either orientation; at density 2 that is 640 by
            // 600 px, with the float result truncated by the cast.
            containerParams.width = (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 320, getResources().getDisplayMetrics());
            containerParams.height = (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, getResources().getDisplayMetrics());
        } else if (3 == windowSize) {
            // Codes 3 and 5 use a fixed pair, 490x310 or 540x320 dp; landscape puts the larger
            // value on width and portrait swaps it onto height.
            if (getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE) {
                containerParams.width = (int) TypedValue
                    .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 490, getResources().getDisplayMetrics());
                containerParams.height = (int) TypedValue
                    .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 310, getResources().getDisplayMetrics());
            } else {
                containerParams.height = (int) TypedValue
                    .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 490, getResources().getDisplayMetrics());
                containerParams.width = (int) TypedValue
                    .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 310, getResources().getDisplayMetrics());
            }
        } else if (4 == windowSize) {
            if (getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE) {
                // Code 4 parses the caller's dp strings; null or non-numeric values throw
                // NumberFormatException, which is caught in onCreate.
                containerParams.width = (int) TypedValue
                    .applyDimension(TypedValue.COMPLEX_UNIT_DIP, Integer.valueOf(container_width), getResources().getDisplayMetrics());
                containerParams.height = (int) TypedValue
                    .applyDimension(TypedValue.COMPLEX_UNIT_DIP, Integer.valueOf(container_height), getResources().getDisplayMetrics());
            } else {
                containerParams.height = (int) TypedValue
                    .applyDimension(TypedValue.COMPLEX_UNIT_DIP, Integer.valueOf(container_width), getResources().getDisplayMetrics());
                containerParams.width = (int) TypedValue
                    .applyDimension(TypedValue.COMPLEX_UNIT_DIP, Integer.valueOf(container_height), getResources().getDisplayMetrics());
            }
        } else if (5 == windowSize) {
            if (getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE) {
                containerParams.width = (int) TypedValue
                    .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 540, getResources().getDisplayMetrics());
                containerParams.height = (int) TypedValue
                    .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 320, getResources().getDisplayMetrics());
            } else {
                containerParams.height = (int) TypedValue
                    .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 540, getResources().getDisplayMetrics());
                containerParams.width = (int) TypedValue
                    .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 320, getResources().getDisplayMetrics());
            }
        } else {
            // Unknown codes leave the layout untouched, though onCreate still applies the corner
            // radius.
            return;
        }
        // Setting the params again makes the parent layout apply the changed size.
        webViewParentLayout.setLayoutParams(containerParams);
    }
}
