/*
 * Opens a WeChat mini program. launch stores the application context and delegate, configures the
 * HTTP client with the signing interceptor, then asks MPConfigManager for the WeChat app id. Its
 * callback launches with the remote id, falls back to the cached one, or shows a toast.
 * launchMiniProgram registers that id with WeChat and sends the launch request, and tracking
 * events mark each stage.
 */
package com.base.minilauncher;

import android.content.Context;
import android.text.TextUtils;

import com.base.commonlib.toast.ToastUtils;
import com.http.lib.HttpClientUtils;
import com.http.lib.config.HttpConfig;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import okhttp3.Interceptor;

public class MPLauncher {
    private MPConfigDelegate mDelegate;
    /**
     * Replaced on every launchMiniProgram call; getWxApi returns null until the first one.
     */
    public IWXAPI wxApi;


    private MPLauncher() {

    }

    public static MPLauncher getInstance() {
        return MPLauncher.LauncherHolder.LAUNCHER;
    }

    /**
     * 跳转微信小程序
     */
    public void launch(Context context, MPConfigDelegate delegate) {
        // Null input returns silently, with no toast or tracking.
        if (context == null || delegate == null) {
            return;
        }
        // Must run before MPConfigManager.getInstance, whose preferences read this context;
        // storing the application context keeps no activity in the static field.
        MPContext.CONTEXT = context.getApplicationContext();
        // The HTTP client is reconfigured on every launch call.
        HttpClientUtils.getInstance().init(MPContext.CONTEXT)
                .config()
                .setHttpClient(new HttpConfig.Builder(MPContext.CONTEXT)
                        .setInterceptors(new Interceptor[]{new MPParamsSignInterceptors()})
                        .build());
        ToastUtils.init(MPContext.CONTEXT);
        mDelegate = delegate;
        // 埋点-调起小程序
        MPTracker.track(MPConstants.EVENT_ID_LAUNCH, new MPTracker.ExtensionBuilder().setParams(MPConstants.EXTENSIONS_KEY_APP_ID, delegate.getMiniProgramAppId()).build());
        // 请求远程配置
        MPConfigManager.getInstance().getRemoteConfig((appId, result, message) -> {
            // 埋点-获取小程序配置
            MPTracker.track(MPConstants.EVENT_ID_CONFIG, new MPTracker.ExtensionBuilder()
                    .setParams(MPConstants.EXTENSIONS_KEY_RESULT, result)
                    .setParams(MPConstants.EXTENSIONS_KEY_MESSAGE, message)
                    .setParams(MPConstants.EXTENSIONS_KEY_WECHAT_APP_ID, appId)
                    .build());
            // Chooses the id: remote first, then the value cached by an earlier success, else an
            // error toast.
            if (!TextUtils.isEmpty(appId)) {
                launchMiniProgram(appId);
            } else if (!TextUtils.isEmpty(MPConfigManager.getInstance().getLocalConfig())) {
                launchMiniProgram(MPConfigManager.getInstance().getLocalConfig());
            } else {
                ToastUtils.showToast(MPConstants.MESSAGE_NET_ERROR);
            }

        });
    }

    public MPConfigDelegate getDelegate() {
        return mDelegate;
    }


    private boolean launchMiniProgram(String appId) {
        boolean launchResult = false;
        // The remote app id identifies this app to WeChat, while req.userName below comes from the
        // delegate's mini program id.
        wxApi = WXAPIFactory.createWXAPI(MPContext.CONTEXT, appId);
        //将应用的appId注册到微信
        if (!wxApi.registerApp(appId)) {
            // 埋点-APP_ID注册到微信失败
            MPTracker.track(MPConstants.MESSAGE_REGISTER_FAILED);
        }
        // A failed registerApp above is only tracked and the attempt goes on; without WeChat
        // installed a toast is shown instead.
        if (wxApi.isWXAppInstalled()) {
            // 构造一个Req
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = mDelegate.getMiniProgramAppId();
            req.path = mDelegate.getMiniProgramPath();
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
            launchResult = wxApi.sendReq(req);
            // A false sendReq result shows the network error toast; true records the success event
            // with the path.
            track(launchResult);
        } else {
            ToastUtils.showToast(MPConstants.MESSAGE_WITHOUT_WECHAT_APP);
            MPTracker.track(MPConstants.MESSAGE_WITHOUT_WECHAT_APP);
        }
        return launchResult;
    }

    private void track(boolean result) {
        if (result) {
            // 埋点-调起小程序成功
            MPTracker.track(MPConstants.EVENT_ID_SUCCESS, new MPTracker.ExtensionBuilder().setParams(MPConstants.EXTENSIONS_KEY_PATH, mDelegate.getMiniProgramPath()).build());
        } else {
            ToastUtils.showToast(MPConstants.MESSAGE_NET_ERROR);
        }
    }

    public IWXAPI getWxApi() {
        return wxApi;
    }

    private static final class LauncherHolder {
        static final MPLauncher LAUNCHER = new MPLauncher();
    }

}
