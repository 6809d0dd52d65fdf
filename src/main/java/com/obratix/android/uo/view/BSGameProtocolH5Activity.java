package com.obratix.android.uo.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.webkit.ClientCertRequest;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.HttpAuthHandler;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.commonlib.device.DeviceUtil;
import com.base.commonlib.logger.Logger;
import com.base.commonwidget.errorview.CornerTextView;
import com.obratix.android.uo.BSGameInfo;
import com.obratix.android.uo.ProtocolObserver;
import com.obratix.android.uo.ProtocolType;
import com.obratix.android.uo.model.ProtocolModel;
import com.obratix.android.uo.utils.LogUtils;
import com.obratix.android.uo.utils.PrivacyUtil;
import com.obratix.android.uo.utils.ResourceUtil;
import com.obratix.android.uo.utils.SPUtils;
import com.obratix.android.uo.utils.UOTrackUtil;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import org.json.JSONObject;

/**
 * Shows a protocol page in a WebView and turns the page's answer into a ProtocolObserver value.
 * There are two flows. The callback flow (PROTOCOL_CALLBACK extra true) shows one protocol type.
 * The consent flow builds its URL from a ProtocolModel and the flags computed in figureData.
 */
public class BSGameProtocolH5Activity extends Activity {

    public static ChangeQuickRedirect changeQuickRedirect;

    private boolean alreadyLogin = false;
    private boolean updatePop = false;
    private int privacyProtocol = 0;
    private int userProtocol = 0;
    private int updateProtocol = 0;
    private boolean protocolCallback = false;
    /**
     * Values 1 and 2 select which observer values an answer sends. Value 3 is forced for
     * UNREGISTER_ACCOUNT in setData. -1 matches none of these, so most answers then send -1.
     */
    private int protocolToastType = -1;
    /**
     * Counts reload presses. Once it reaches 3, the next press gives up instead of reloading.
     */
    private int retryCount = 0;


    private WebView mWebView;
    private LinearLayout protocolErrorContainer;
    private LinearLayout protocolLoadingContainer;
    private ImageView protocolLoading;
    private CornerTextView errorTextView;
    private boolean error;
    private ObjectAnimator animation;

    private static final String JAVASCRIPT_NAME = "BiliJsObject";
    private static final String DOMREADY_JAVASCRIPT_NAME = "JSShakeBridge";
    private static final String PROTOCOL_CALLBACK = "protocol_callback";
    private static final String PROTOCOL_TYPE = "protocol_type";
    public static final int PROTOCOL_FOR_DEV = 1;

    private ProtocolType innerProtocolType;
    private ProtocolModel model;

    private Handler mainHandler;
    private RelativeLayout protocolRoot;
    private boolean isJSCalled = false;
    /**
     * Milliseconds the page has to call onJSAndDomReady before the activity skips itself.
     */
    private int domReadyDelayTime = 10000;

    private boolean isAlreadyStartAnim = false;

    /**
     * Both hosts are volatile because the bridge methods read them on the WebView's JavaScript
     * thread, while setData and onPageStarted write them on the main thread. protocolHost is the
     * host of the URL this activity loads. pageHost is the host of the page currently loading.
     */
    private volatile String protocolHost;
    private volatile String pageHost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // When the proxy reports the call as supported, the method returns here and none of its
        // own body runs. The same guard opens every method below.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4132, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Cookies are cleared before the page loads, so each opening starts without cookies left
        // by earlier pages.
        clearCookies(this);
        setContentView(ResourceUtil.getLayoutId(this, "bsgame_uo_protocol_h5_layout"));
        // A touch outside the window does not close it; the page's answer or the retry button has
        // to.
        setFinishOnTouchOutside(false);
        // The assignment inside the condition stores the flag that setData and onBackPressed read
        // later. The callback flow reads only the protocol type. The consent flow needs the model
        // and requests finish when it is missing.
        if (protocolCallback = getIntent().getBooleanExtra(PROTOCOL_CALLBACK, false)) {
            innerProtocolType = (ProtocolType) getIntent().getSerializableExtra(PROTOCOL_TYPE);
        } else {
            model = getIntent().getParcelableExtra("privacy_protocol");
            alreadyLogin = getIntent().getBooleanExtra("already_login", false);
            updatePop = getIntent().getBooleanExtra("needUpdate", false);
            protocolToastType = getIntent().getIntExtra("protocol_toast_type", -1);
            if (model == null) {
                finish();
            }
        }


        findViews();
        setData();
    }

    private Handler getMainHandler() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4133, new Class[0], Handler.class);
        if (proxy.isSupported) {
            return (Handler) proxy.result;
        }
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /**
     * Only type PROTOCOL_FOR_DEV adds extras. Any other type starts the consent flow without a
     * model, so the activity finishes in onCreate.
     */
    public static void startActivity(Context context, int type, ProtocolType innerProtocolType) {
        if (PatchProxy.proxy(new Object[]{context, Integer.valueOf(type), innerProtocolType}, null, changeQuickRedirect, true, 4134, new Class[]{Context.class, Integer.TYPE, ProtocolType.class}, Void.TYPE).isSupported) {
            return;
        }
        if (context == null){
            return;
        }
        Intent intent = new Intent(context, BSGameProtocolH5Activity.class);
        if (type == PROTOCOL_FOR_DEV) {
            intent.putExtra(PROTOCOL_CALLBACK, true);
            intent.putExtra(PROTOCOL_TYPE, innerProtocolType);
        }
        context.startActivity(intent);
    }

    private void findViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4135, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        protocolRoot = (RelativeLayout) findViewById(ResourceUtil.getId(this, "bsgame_protocol_root"));
        mWebView = (WebView) findViewById(ResourceUtil.getId(this, "bsgame_privacy_web"));
        protocolErrorContainer = (LinearLayout) findViewById(ResourceUtil.getId(this, "bsgame_privacy_protocol_error"));
        protocolLoadingContainer = (LinearLayout) findViewById(ResourceUtil.getId(this, "bsgame_privacy_protocol_loading_container"));
        protocolLoading = (ImageView) findViewById(ResourceUtil.getId(this, "bsgame_privacy_loading"));
        errorTextView = (CornerTextView) findViewById(ResourceUtil.getId(this, "tv_common_refresh"));
        // UNSPECIFIED is only a placeholder here, because changedOrientation false makes setLayout
        // read the real orientation from the configuration.
        setLayout(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, false);
    }

    private void setData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4136, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LogUtils.i("UA::setData");
        figureData(model);
        errorTextView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 4112, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The fourth press ends the retries: retryCount is 0, 1 and 2 before the first
                // three reloads and 3 afterwards. On this path the account-closing page sends no
                // observer value.
                if (retryCount >= 3) {
                    if (innerProtocolType != ProtocolType.UNREGISTER_ACCOUNT) {
                        if (protocolToastType == 1) {
                            Logger.d("setAgreePrivacyPolicy");
                            DeviceUtil.getInstance(BSGameProtocolH5Activity.this).setAgreePrivacyPolicy();
                            ProtocolObserver.getInstance().updateValue(129);
                        } else if (protocolToastType == 2) {
                            ProtocolObserver.getInstance().updateValue(130);
                        } else {
                            ProtocolObserver.getInstance().updateValue(-1);
                        }
                    }
                    Logger.e("finish-2");
                    UOTrackUtil.reportProductEventWithArray("agreement", "agreement.ignore.view", null);
                    finish();
                    return;
                }
                UOTrackUtil.reportProductEventWithArray("agreement", "agreement.refresh.click", null);
                // The error views are hidden and a new timeout is armed. A reload that never
                // reaches onJSAndDomReady still ends the activity after domReadyDelayTime.
                retryCount++;
                protocolErrorContainer.setVisibility(View.GONE);
                errorTextView.setVisibility(View.GONE);
                protocolLoadingContainer.setVisibility(View.VISIBLE);
                mWebView.reload();
                LogUtils.i("UA::reload");
                addWebViewReadyMonitor();
            }
        });
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setSupportZoom(true);
        //设置出现缩放工具
        webSettings.setBuiltInZoomControls(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webSettings.setDisplayZoomControls(false);
        }
        //扩大比例的缩放
        webSettings.setUseWideViewPort(true);


        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(
                    WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        mWebView.setWebViewClient(new MWebViewClient());
        mWebView.setWebChromeClient(new MWebChromeClient());
        final JSBridge jsBridge = new JSBridge(this);
        // Set before the page can call back, so every answer from the account-closing page sees
        // type 3.
        if (innerProtocolType == ProtocolType.UNREGISTER_ACCOUNT) {
            protocolToastType = 3;
        }
        mWebView.addJavascriptInterface(jsBridge, JAVASCRIPT_NAME);
        mWebView.addJavascriptInterface(new JSShakeBridge(), DOMREADY_JAVASCRIPT_NAME);
        mWebView.setHorizontalScrollBarEnabled(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // These names are removed so the page sees only the two bridges added above.
            mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
            mWebView.removeJavascriptInterface("accessibility");
            mWebView.removeJavascriptInterface("accessibilityTraversal");
        }
        setWebScale(mWebView, webSettings);
        // Remote debugging of page content is turned on only for debuggable builds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        String appId = BSGameInfo.getInstance().appId;
        StringBuilder sb = new StringBuilder();
        sb.setLength(0);
        String url = "";
        // Example callback URL for PRIVACY_PROTOCOL: hostAddress + "?game_id=" + appId +
        // "&privacyProtocol=1". Example consent URL for a new user with both switches on: privacy
        // URL + "?updateProtocol=0&privacyProtocol=1&userProtocol=1&game_id=" + appId +
        // "&version=1". The model's URL must carry no query of its own, since "?" is always
        // appended.
        if (protocolCallback) {
            String hostAddress = "https://game.example/uosdk_privacy/h5/";
            if (innerProtocolType == ProtocolType.UNREGISTER_ACCOUNT) {
                hostAddress = "https://game.example/uosdk_privacy/h5/";
            } else {
                hostAddress = "https://game.example/uosdk_privacy_custom/h5/";
            }
            sb.append(hostAddress);
            sb.append("?");
            sb.append("game_id=");
            sb.append(appId);
            switch (innerProtocolType) {
                case PRIVACY_PROTOCOL:
                    sb.append("&privacyProtocol=1");
                    break;
                case USER_PROTOCOL:
                    sb.append("&userProtocol=1");
                    break;
                case UNREGISTER_ACCOUNT:
                    // Cache is cleared and disabled so the account-closing page is always fetched
                    // again.
                    mWebView.clearCache(true);
                    mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                    sb.append("&acctclose=1&version=1");
                    break;
            }
            url = sb.toString();
        } else {
            if (model != null) {
                sb.append(model.getPrivacyUrl());
                sb.append("?");
                sb.append("updateProtocol=");
                sb.append(updateProtocol);
                sb.append("&");
                sb.append("privacyProtocol=");
                sb.append(privacyProtocol);
                sb.append("&");
                sb.append("userProtocol=");
                sb.append(userProtocol);
                sb.append("&game_id=");
                sb.append(appId);
                sb.append("&version=1");
                url = sb.toString();
            }
        }
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        // Must be set before loadUrl, because the bridges compare each page's host with this one.
        protocolHost = Uri.parse(url).getHost();
        mWebView.loadUrl(url);
        addWebViewReadyMonitor();
    }


    /**
     * Arms the handshake timeout. isJSCalled is reset first so a handshake from an earlier load
     * does not count for a reload. If onJSAndDomReady has not arrived after domReadyDelayTime, the
     * activity reports 129, skips the page and finishes.
     */
    private void addWebViewReadyMonitor() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4137, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        isJSCalled = false;
        getMainHandler().postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4113, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (!isJSCalled) {
                    //倒计时结束 ，如果没有回调，则直接跳过。
                    ProtocolObserver.getInstance().updateValue(129);
                    LogUtils.i("UA:前端页面加载超时，跳过");
                    UOTrackUtil.trackInitEvent("H5TimeOut");
                    finish();
                    UOTrackUtil.reportProductEventWithArray("agreement", "agreement.page_load.api", new String[]{"result", "2", "message", "10秒握手超时"});
                }
            }
        }, (long) domReadyDelayTime);
    }

    /**
     * Bridge calls are honoured only while the current page's host equals the loaded URL's host,
     * ignoring case. It returns false after a link opens another host. It also returns false when
     * protocolHost is null, as when an empty URL parses to no host.
     */
    private boolean isProtocolPage() {
        String expected = protocolHost;
        return expected != null && expected.equalsIgnoreCase(pageHost);
    }

    /**
     * Removes every pending callback and message on the main handler, not only the timeout, so
     * nothing else should depend on that handler for delayed work.
     */
    private void removeWebViewReadyMonitor() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4138, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        isJSCalled = true;
        getMainHandler().removeCallbacksAndMessages(null);
    }

    /**
     * Computes the three URL flags. An update popup shows only the update page. Otherwise a
     * protocol is shown when its switch is 1 and either its pop switch is 1 or the user is new.
     * "is_new_user" counts as true when it was never stored. Example: privacySwitch 1,
     * privacyPopSwitch 0 and an old user give privacyProtocol 0.
     */
    private void figureData(ProtocolModel model) {
        if (PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false, 4139, new Class[]{ProtocolModel.class}, Void.TYPE).isSupported) {
            return;
        }
        if (updatePop) {
            updateProtocol = 1;
            privacyProtocol = 0;
            userProtocol = 0;
        } else {
            // When model is null, as in the callback flow, the first getter throws. The catch then
            // leaves privacyProtocol and userProtocol at their earlier values.
            try {
                updateProtocol = 0;

                int privacySwitch = model.getPrivacySwitch();
                int userSwitch = model.getUserAgreementSwitch();
                int privacyPopSwitch = model.getPrivacyPopSwitch();
                int userPopSwitch = model.getUserPopSwitch();
                boolean isNewUser = (boolean) SPUtils.get(this, "is_new_user", true);
                if (privacySwitch == 1) {
                    if (privacyPopSwitch == 1) {
                        privacyProtocol = 1;
                    } else {
                        if (isNewUser) {
                            //新用户
                            privacyProtocol = 1;
                        } else {
                            //老用户
                            privacyProtocol = 0;
                        }
                    }
                } else {
                    privacyProtocol = 0;
                }
                if (userSwitch == 1) {
                    if (userPopSwitch == 1) {
                        userProtocol = 1;
                    } else {
                        if (isNewUser) {
                            //新用户
                            userProtocol = 1;
                        } else {
                            //老用户
                            userProtocol = 0;
                        }
                    }
                } else {
                    userProtocol = 0;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Picks the default zoom from screen density and the initial scale from display width in
     * pixels.
     */
    private void setWebScale(WebView mWebView, WebSettings webSettings) {
        if (PatchProxy.proxy(new Object[]{mWebView, webSettings}, this, changeQuickRedirect, false, 4140, new Class[]{WebView.class, WebSettings.class}, Void.TYPE).isSupported) {
            return;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int mDensity = metrics.densityDpi;

        // Densities 240, DENSITY_XHIGH (320) and DENSITY_TV (213) map to FAR, 160 to MEDIUM and
        // 120 to CLOSE. Any other density, such as 480, falls back to MEDIUM.
        if (mDensity == 240) {
            webSettings
                    .setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (mDensity == 160) {
            webSettings
                    .setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (mDensity == 120) {
            webSettings
                    .setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (mDensity == DisplayMetrics.DENSITY_XHIGH) {
            webSettings
                    .setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (mDensity == DisplayMetrics.DENSITY_TV) {
            webSettings
                    .setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else {
            webSettings
                    .setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        }

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // Text zoom is pinned at 100 percent so the system font size does not change the page
            // layout.
            webSettings.setTextZoom(100);
        } else {
            webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        }
        WindowManager windowManager = (WindowManager) getSystemService(
                Context.WINDOW_SERVICE);
        Display d = windowManager.getDefaultDisplay();
        int width = d.getWidth();

        // The thresholds are exclusive. Width 720 gives 190, 600 gives 160, 480 gives 140, 360
        // gives 120 and 300 gives 100.
        if (width > 650) {
            mWebView.setInitialScale(190);
        } else if (width > 520) {
            mWebView.setInitialScale(160);
        } else if (width > 450) {
            mWebView.setInitialScale(140);
        } else if (width > 300) {
            mWebView.setInitialScale(120);
        } else {
            mWebView.setInitialScale(100);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (PatchProxy.proxy(new Object[]{newConfig}, this, changeQuickRedirect, false, 4141, new Class[]{Configuration.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onConfigurationChanged(newConfig);
        setLayout(newConfig.orientation, true);
    }

    /**
     * Landscape uses 480 x 320 dp, with the height capped at screen height minus 56 dp. Portrait
     * uses 310 x 480 dp. Other orientations leave the layout unchanged. Any exception, such as
     * params that are not FrameLayout params, is swallowed.
     */
    private void setLayout(int orientation, boolean changedOrientation) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(orientation), Boolean.valueOf(changedOrientation)}, this, changeQuickRedirect, false, 4142, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        try {
            if (!changedOrientation) {
                Configuration mConfiguration = getResources()
                        .getConfiguration();
                orientation = mConfiguration.orientation;
            }
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) protocolRoot.getLayoutParams();
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                lp.width = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, (float) 480,
                        getResources().getDisplayMetrics());
                lp.height = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, (float) 320,
                        getResources().getDisplayMetrics());
                // Example at density 3.0 on a 900 px tall screen: 320 dp is 960 px and the cap is
                // 900 - 168 = 732 px, so the height becomes 732.
                if (lp.height > getScreenHeight(this) - dp2px(this, (float) 56)) {
                    lp.height = getScreenHeight(this) - dp2px(this, (float) 56);
                }
                protocolRoot.setLayoutParams(lp);
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                lp.height = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, (float) 480,
                        getResources().getDisplayMetrics());
                lp.width = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, (float) 310,
                        getResources().getDisplayMetrics());
                protocolRoot.setLayoutParams(lp);
            }
        } catch (Throwable th) {
        }
    }

    public int dp2px(Context context, float dpValue) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, Float.valueOf(dpValue)}, this, changeQuickRedirect, false, 4143, new Class[]{Context.class, Float.TYPE}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Rounds to the nearest pixel. For example, 5 dp at density 1.5 is 7.5, and adding 0.5
        // gives 8.
        return (int) ((dpValue * context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    public int getScreenHeight(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 4144, new Class[]{Context.class}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        if (context == null) {
            return 0;
        }
        WindowManager manager = (WindowManager) context
                .getSystemService(WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    public int getScreenWidth(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 4145, new Class[]{Context.class}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        if (context == null) {
            return 0;
        }
        WindowManager manager = (WindowManager) context
                .getSystemService(WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    private void clearCookies(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 4146, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            // From API 21 cookies are removed through CookieManager and flushed to storage; older
            // versions go through CookieSyncManager. Failures are ignored so cookie clearing never
            // stops the page from opening.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                CookieManager.getInstance().removeAllCookies(null);
                CookieManager.getInstance().flush();
            } else {
                CookieSyncManager cookieSyncManager = CookieSyncManager
                        .createInstance(context);
                cookieSyncManager.startSync();
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.removeAllCookie();
                cookieManager.removeSessionCookie();
                cookieSyncManager.stopSync();
                cookieSyncManager.sync();
            }
        } catch (Throwable th) {
        }
    }

    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4147, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Back works only in the callback flow. In the consent flow it is ignored, so the page has
        // to give an answer.
        if (protocolCallback) {
            removeWebViewReadyMonitor();
            super.onBackPressed();
        }
    }

    class JSBridge {

        public static final int JSBRIDGE_FINISH = 0x3E9;
        public static ChangeQuickRedirect changeQuickRedirect;
        private Activity mActivity = null;

        public JSBridge(Activity activity) {
            mActivity = activity;
        }

        @JavascriptInterface
        public void finishWithJson(String jsonRes) {
            if (PatchProxy.proxy(new Object[]{jsonRes}, this, changeQuickRedirect, false, 4115, new Class[]{String.class}, Void.TYPE).isSupported) {
                return;
            }
            // Runs on the WebView's JavaScript thread. Calls from a page on another host are
            // dropped.
            if (!isProtocolPage()) {
                return;
            }
            oldFinishWithJsonLogic(jsonRes);
        }

        @JavascriptInterface
        public void close(String jsonRes) {
            if (PatchProxy.proxy(new Object[]{jsonRes}, this, changeQuickRedirect, false, 4116, new Class[]{String.class}, Void.TYPE).isSupported) {
                return;
            }
            LogUtils.i("UA.close::json=" + jsonRes);
            // Goes through finishWithJson, so the same host check applies.
            finishWithJson(jsonRes);
        }

        private void finish() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4117, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            Logger.e("finish-7");
            mActivity.finish();
        }
    }

    class MWebViewClient extends WebViewClient {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            if (PatchProxy.proxy(new Object[]{webView, s, bitmap}, this, changeQuickRedirect, false, 4122, new Class[]{WebView.class, String.class, Bitmap.class}, Void.TYPE).isSupported) {
                return;
            }
            LogUtils.i("UA::onPageStarted---");
            // Recorded when a page starts, so bridge calls from that page are checked against its
            // own host. A new page also clears the error flag left by the previous one.
            pageHost = s == null ? null : Uri.parse(s).getHost();
            super.onPageStarted(webView, s, bitmap);
            error = false;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view, url}, this, changeQuickRedirect, false, 4123, new Class[]{WebView.class, String.class}, Boolean.TYPE);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result);
            }
            LogUtils.i("UA::shouldOverrideUrlLoading---");
            // Every link is loaded in this WebView and true is returned, so no other app opens it.
            // The new page's host then decides whether the bridges still answer.
            view.loadUrl(url);
            UOTrackUtil.reportProductEventWithArray("agreement", "agreement.protocol.click", new String[]{"url", url});
            return true;
        }

        @Override
        public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
            if (PatchProxy.proxy(new Object[]{webView, webResourceRequest, webResourceResponse}, this, changeQuickRedirect, false, 4124, new Class[]{WebView.class, WebResourceRequest.class, WebResourceResponse.class}, Void.TYPE).isSupported) {
                return;
            }
            LogUtils.i("UA::onReceivedHttpError1");
            super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            if (PatchProxy.proxy(new Object[]{webView, sslErrorHandler, sslError}, this, changeQuickRedirect, false, 4125, new Class[]{WebView.class, SslErrorHandler.class, SslError.class}, Void.TYPE).isSupported) {
                return;
            }
            LogUtils.i("UA::onReceivedSslError");
            // Any certificate error cancels the load.
            sslErrorHandler.cancel();
        }

        @Override
        public void onReceivedClientCertRequest(WebView webView, ClientCertRequest clientCertRequest) {
            if (PatchProxy.proxy(new Object[]{webView, clientCertRequest}, this, changeQuickRedirect, false, 4126, new Class[]{WebView.class, ClientCertRequest.class}, Void.TYPE).isSupported) {
                return;
            }
            LogUtils.i("UA::onReceivedClientCertRequest");
            super.onReceivedClientCertRequest(webView, clientCertRequest);
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView webView, HttpAuthHandler httpAuthHandler, String s, String s1) {
            if (PatchProxy.proxy(new Object[]{webView, httpAuthHandler, s, s1}, this, changeQuickRedirect, false, 4127, new Class[]{WebView.class, HttpAuthHandler.class, String.class, String.class}, Void.TYPE).isSupported) {
                return;
            }
            LogUtils.i("UA::onReceivedHttpAuthRequest");
            super.onReceivedHttpAuthRequest(webView, httpAuthHandler, s, s1);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            if (PatchProxy.proxy(new Object[]{view, Integer.valueOf(errorCode), description, failingUrl}, this, changeQuickRedirect, false, 4128, new Class[]{WebView.class, Integer.TYPE, String.class, String.class}, Void.TYPE).isSupported) {
                return;
            }
            LogUtils.i("UA::onReceivedError1|" + failingUrl);
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request,
                                    WebResourceError error) {
            if (PatchProxy.proxy(new Object[]{view, request, error}, this, changeQuickRedirect, false, 4129, new Class[]{WebView.class, WebResourceRequest.class, WebResourceError.class}, Void.TYPE).isSupported) {
                return;
            }
            LogUtils.i("UA::onReceivedError2|" + request.getUrl());
            super.onReceivedError(view, request, error);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Reported only when PrivacyUtil lists the current page URL and does not ignore
                // the failing request. The older onReceivedError overload only logs.
                if (PrivacyUtil.isInBlackList(view.getUrl())) {
                    //not Ignored
                    if (!PrivacyUtil.ignoreBadRequest(request.getUrl())) {
                        processError(view);
                    }
                }
            }
        }

        private void processError(WebView view) {
            if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 4130, new Class[]{WebView.class}, Void.TYPE).isSupported) {
                return;
            }
            // The timeout is removed first so the error view stays up instead of the activity
            // skipping itself when the timer fires.
            removeWebViewReadyMonitor();
            error = true;
            view.setVisibility(View.GONE);
            protocolErrorContainer.setVisibility(View.VISIBLE);
            errorTextView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (PatchProxy.proxy(new Object[]{view, url}, this, changeQuickRedirect, false, 4131, new Class[]{WebView.class, String.class}, Void.TYPE).isSupported) {
                return;
            }
            LogUtils.i("UA::onPageFinished||" + error);
            // error can be set during this load by processError or onReceivedTitle. It is cleared
            // afterwards so the next load starts clean.
            if (!error) {
                view.setVisibility(View.VISIBLE);
                protocolErrorContainer.setVisibility(View.GONE);
                errorTextView.setVisibility(View.GONE);
                UOTrackUtil.reportProductEventWithArray("agreement", "agreement.page_load.api", new String[]{"result", "1", "message", "页面加载成功"});
            } else {
                protocolErrorContainer.setVisibility(View.VISIBLE);
                errorTextView.setVisibility(View.VISIBLE);
                UOTrackUtil.reportProductEventWithArray("agreement", "agreement.page_load.api", new String[]{"result", "2", "message", "页面加载出错"});
            }
            error = false;
        }
    }

    class MWebChromeClient extends WebChromeClient {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (PatchProxy.proxy(new Object[]{view, Integer.valueOf(newProgress)}, this, changeQuickRedirect, false, 4120, new Class[]{WebView.class, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            setProgress(newProgress * 1000);
            if (animation == null) {
                animation = ObjectAnimator.ofFloat(protocolLoading, "rotation",
                        new float[]{0.0f, 360.0f});
                animation.setDuration(800);
                animation.setRepeatCount(ValueAnimator.INFINITE);
                animation.setRepeatMode(ValueAnimator.RESTART);
                LinearInterpolator lir = new LinearInterpolator();
                animation.setInterpolator(lir);
            }
            try {
                if (newProgress == 100) {
                    protocolLoadingContainer.setVisibility(View.GONE);
                    if (animation != null) {
                        animation.cancel();
                        protocolLoading.clearAnimation();
                        isAlreadyStartAnim = false;
                    }
                } else {
                    protocolLoadingContainer.setVisibility(View.VISIBLE);
                    if (animation != null && !isAlreadyStartAnim) {
                        animation.start();
                        isAlreadyStartAnim = true;
                    }
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (PatchProxy.proxy(new Object[]{view, title}, this, changeQuickRedirect, false, 4121, new Class[]{WebView.class, String.class}, Void.TYPE).isSupported) {
                return;
            }
            super.onReceivedTitle(view, title);
            try {
                // Matching is case-sensitive: "Error 404" and "HTTP 500" count as failures,
                // "error" does not. A null title throws and is caught.
                if (title.contains("404") || title.contains("500") || title.contains("Error")) {

                    view.setVisibility(View.GONE);
                    protocolErrorContainer.setVisibility(View.VISIBLE);
                    errorTextView.setVisibility(View.VISIBLE);
                    error = true;
                    UOTrackUtil.reportProductEventWithArray("agreement", "agreement.page_load.api", new String[]{"result", "2", "message", "页面加载出错,title=" + title});
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    class JSShakeBridge {

        public static ChangeQuickRedirect changeQuickRedirect;

        @JavascriptInterface
        public void onJSAndDomReady() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4118, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // Completing the handshake cancels the timeout armed in addWebViewReadyMonitor.
            if (!isProtocolPage()) {
                return;
            }
            LogUtils.i("UA::onJsDomReady---");
            UOTrackUtil.trackInitEvent("onJsDomReady");
            removeWebViewReadyMonitor();
        }

        @JavascriptInterface
        public void close(String jsonRes) {
            if (PatchProxy.proxy(new Object[]{jsonRes}, this, changeQuickRedirect, false, 4119, new Class[]{String.class}, Void.TYPE).isSupported) {
                return;
            }
            if (!isProtocolPage()) {
                return;
            }
            LogUtils.i("UA::close---");
            oldFinishWithJsonLogic(jsonRes);
        }
    }

    /**
     * Turns the page's JSON answer into an observer value. Empty input or "{}" just finishes.
     * "skip" 1 wins over "type". For "type", 1 is agree, 0 is refuse and 3 is close. optInt gives
     * 0 for a missing key, so an object with neither key, such as {"a":1}, counts as a refusal.
     * Any other "type" value leaves the activity open. Unparsable JSON finishes it.
     */
    private void oldFinishWithJsonLogic(String jsonRes) {
        if (PatchProxy.proxy(new Object[]{jsonRes}, this, changeQuickRedirect, false, 4148, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(jsonRes)) {
            Logger.e("finish-6");
            finish();
        } else if (TextUtils.equals(jsonRes, "{}")) {
            Logger.e("finish-1");
            finish();
        } else {
            try {
                JSONObject obj = new JSONObject(jsonRes);
                int accept = obj.optInt("type");
                int skip = obj.optInt("skip");
                if (skip == 1) {
                    // Type 1 also calls setAgreePrivacyPolicy before sending 129.
                    if (protocolToastType == 1) {
                        Logger.d("setAgreePrivacyPolicy");
                        DeviceUtil.getInstance(BSGameProtocolH5Activity.this).setAgreePrivacyPolicy();
                        ProtocolObserver.getInstance().updateValue(129);
                    } else if (protocolToastType == 2) {
                        ProtocolObserver.getInstance().updateValue(130);
                    } else {
                        ProtocolObserver.getInstance().updateValue(-1);
                    }
                    Logger.e("finish-2");
                    finish();
                } else {
                    if (accept == 1) {
                        UOTrackUtil.reportProductEventWithArray("agreement", "agreement.agree.click", null);
                        //点击同意
                        if (protocolToastType == 1) {
                            Logger.d("setAgreePrivacyPolicy");
                            DeviceUtil.getInstance(BSGameProtocolH5Activity.this).setAgreePrivacyPolicy();
                            ProtocolObserver.getInstance().updateValue(1);
                        } else if (protocolToastType == 2) {
                            ProtocolObserver.getInstance().updateValue(2);
                        } else if (protocolToastType == 3) {
                            LogUtils.i("UA::发送update消息");
                            ProtocolObserver.getInstance().updateValue(3);
                        } else {
                            ProtocolObserver.getInstance().updateValue(-1);
                        }
                        Logger.e("finish-3");
                        finish();
                    } else {
                        if (accept == 0) {
                            UOTrackUtil.reportProductEventWithArray("agreement", "agreement.refuse.click", null);
                            //点击不同意
                            if (protocolToastType == 3) {
                                //无需退出游戏，只需要关闭协议弹框即可
                                finish();
                            } else {
                                // Refusing outside account closing finishes every activity in the
                                // task and ends the process 600 ms later. If scheduling that
                                // throws, the process exits at once with status 1.
                                try {
                                    finishAffinity();
                                    new Handler().postDelayed(new Runnable() {
                                        public static ChangeQuickRedirect changeQuickRedirect;

                                        @Override
                                        public void run() {

                                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4114, new Class[0], Void.TYPE).isSupported) {
                                                return;
                                            }
                                            LogUtils.i("finish-----1");
                                            System.exit(0);
                                        }

                                    }, 600);
                                } catch (Exception e) {
                                    LogUtils.i("finish-----2");
                                    e.printStackTrace();
                                    System.exit(1);
                                }
                            }
                        } else if (accept == 3) {
                            Logger.e("finish-4");
                            finish();
                        }
                    }
                }

            } catch (Throwable e) {
                Logger.e("finish-5");
                finish();
            }
        }
    }
}
