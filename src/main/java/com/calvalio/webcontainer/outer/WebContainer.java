/*
 * Opens the web container screen through the router. Each openWebContainer overload first
 * registers a close callback under a single shared key that forwards to the listener. It then
 * builds a WebContainerConfig with closing and parameter carrying enabled, and hands it to open.
 * open appends any extra parameters to the URL and passes every config value to the route as a
 * string extra. When the route cannot be found, onLost fires the close key, so the listener is
 * told even though nothing opened.
 */
package com.calvalio.webcontainer.outer;

import android.content.Context;
import android.os.Bundle;

import com.base.commonlib.callback.CallbackManager;
import com.base.router.facade.Postcard;
import com.base.router.facade.callback.NavigationCallback;
import com.base.router.launcher.Router;
import com.calvalio.webcontainer.BusinessInfo;
import com.calvalio.webcontainer.WebContainerConfig;
import com.calvalio.webcontainer.util.WebContainerUtil;

import java.util.Map;

/**
 * 类名：WebContainer
 * 主要功能
 * WebContainer
 */
public class WebContainer {
    /**
     * 关闭回调key
     */
    public static final String CALLBACK_WEB_CONTAINER_CLOSE = "callback_web_container_close";
    /**
     * 打开WebContainer
     * @param url Url
     * @param fullScreen 全屏
     * @param extraParams 额外参数
     * @param businessInfo 业务数据
     * @param listener 监听者
     * @throws Exception 异常
     */
    public static void openWebContainer(String url, final boolean fullScreen,
        final Map extraParams, final BusinessInfo businessInfo,
        final WebContainerListener listener) throws Exception {
        // The callback is registered before open runs, so it is already in place when navigation
        // reports a lost route.
        CallbackManager.getInstance().registerCallback(CALLBACK_WEB_CONTAINER_CLOSE, new CallbackManager.DataCallback() {
            @Override
            public void callback(Bundle bundle) {
                if (listener != null) {
                    listener.onWebContainerCloseCallback();
                }
            }
        });
        open(url, new WebContainerConfig() {
            @Override
            public int sizeModel() {
                // The values 1 and 5 match WEB_CONTAINER_SIZE_1 (full screen) and
                // WEB_CONTAINER_SIZE_5 (540 by 320 dp) in WebViewHelper.
                return fullScreen ? 1 : 5;
            }

            @Override
            public Object urlExtraParamsObject() {
                // Only delegates to the base class, keeping its default value.
                return super.urlExtraParamsObject();
            }

            @Override
            public Map extraParams() {
                return extraParams;
            }

            @Override
            public BusinessInfo businessInfo() {
                return businessInfo;
            }

            @Override
            public boolean enableClose() {
                return true;
            }

            @Override
            public boolean autoCarryExtraParams() {
                // Closing and carrying the extra parameters are always switched on for these
                // overloads.
                return true;
            }
        });
    }
    /**
     * 打开WebContainer
     * @param url Url
     * @param fullScreen 全屏
     * @param extraParams 额外参数
     * @param listener 监听者
     * @throws Exception 异常
     */
    public static void openWebContainer(String url, final boolean fullScreen,
        final Map extraParams,  final WebContainerListener listener) throws Exception {
        CallbackManager.getInstance().registerCallback(CALLBACK_WEB_CONTAINER_CLOSE, new CallbackManager.DataCallback() {
            @Override
            public void callback(Bundle bundle) {
                if (listener != null) {
                    listener.onWebContainerCloseCallback();
                }
            }
        });
        // This overload has no business info, so the config keeps the base class's businessInfo.
        // open then sends empty strings for that data only if the base returns null.
        open(url, new WebContainerConfig() {
            @Override
            public int sizeModel() {
                return fullScreen ? 1 : 5;
            }

            @Override
            public Object urlExtraParamsObject() {
                return super.urlExtraParamsObject();
            }

            @Override
            public Map extraParams() {
                return extraParams;
            }

            @Override
            public boolean enableClose() {
                return true;
            }

            @Override
            public boolean autoCarryExtraParams() {
                return true;
            }
        });
    }
    /**
     * 打开WebContainer
     * @param url Url
     * @param fullScreen 全屏
     * @param businessInfo 业务数据
     * @param listener 监听者
     * @throws Exception 异常
     */
    public static void openWebContainer(String url, final boolean fullScreen,
        final BusinessInfo businessInfo, final WebContainerListener listener) throws Exception {
        CallbackManager.getInstance().registerCallback(CALLBACK_WEB_CONTAINER_CLOSE, new CallbackManager.DataCallback() {
            @Override
            public void callback(Bundle bundle) {
                if (listener != null) {
                    listener.onWebContainerCloseCallback();
                }
            }
        });
        // extraParams is not overridden here, so open sees the base config's value and appends
        // parameters only if that value is non-empty.
        open(url, new WebContainerConfig() {
            @Override
            public int sizeModel() {
                return fullScreen ? 1 : 5;
            }

            @Override
            public BusinessInfo businessInfo() {
                return businessInfo;
            }

            @Override
            public boolean enableClose() {
                return true;
            }

            @Override
            public boolean autoCarryExtraParams() {
                return true;
            }
        });
    }
    /**
     * 打开WebContainer
     * @param url Url
     * @param config WebContainerConfig
     */
    public static void open(String url,  WebContainerConfig config) {
        // A null config is rejected at once. A null url is passed through unchanged.
        if (config == null) {
            throw new IllegalArgumentException("WebContainerConfig should not be null");
        }
        // extraParams is called up to three times, so it should return the same map on each call.
        // Parameters are appended only when that map is non-empty.
        String fullUrl = config.extraParams() != null && !config.extraParams().isEmpty() ? WebContainerUtil.urlAddParams(url, config.extraParams()) : url;
        // Every value travels as a string: sizeModel 5 becomes "5", enableClose true becomes
        // "true", and missing business info sends empty strings for the device, game and user
        // fields. A null Context is passed to navigation.
        Router.getInstance().build("/gsc_web/ContainerActivity").withString("url", fullUrl)
                .withString("auto_params", Boolean.toString(config.autoCarryExtraParams()))
                .withString("enable_close", Boolean.toString(config.enableClose()))
                .withString("web_size", Integer.toString(config.sizeModel()))
                .withString("container_width", Integer.toString(config.containerWidth()))
                .withString("container_height", Integer.toString(config.containerHeight()))
                .withString("container_matching_url", Boolean.toString(config.matchingWhiteUrlList()))
                .withString("web_business_device_info", config.businessInfo() != null ? config.businessInfo().getDeviceInfo() : "")
                .withString("web_business_game_info", config.businessInfo() != null ? config.businessInfo().getGameInfo() : "")
                .withString("web_business_user_info", config.businessInfo() != null ? config.businessInfo().getUserInfo() : "")
                .navigation((Context) null, new NavigationCallback() {
                    @Override
                    public void onFound(Postcard postcard) {
                    }

                    @Override
                    public void onLost(Postcard postcard) {
                        // Fires the close key with a null bundle. The callbacks registered above
                        // ignore the bundle and only call onWebContainerCloseCallback on a
                        // non-null listener.
                        CallbackManager.getInstance().getCallback().callback(CALLBACK_WEB_CONTAINER_CLOSE, null);
                    }

                    @Override
                    public void onArrival(Postcard postcard) {
                    }

                    @Override
                    public void onInterrupt(Postcard postcard) {
                    }
                });
    }
}
