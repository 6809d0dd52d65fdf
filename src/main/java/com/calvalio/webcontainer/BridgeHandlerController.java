/*
 * Registers named handlers on the shared JSBridge singleton so page JavaScript can call native
 * actions. The general set (toast, confirm, cancel, report_event) passes confirm and cancel
 * results to an optional BridgeResultCallback. The Activity overload adds a finishWithJson handler
 * that finishes that activity. Business handlers are built from caller-supplied device, game and
 * user strings. JSBridge.INSTANCE holds all the state, so unregisterHandlerAll is the way to
 * remove what these methods register.
 */
package com.calvalio.webcontainer;

import android.app.Activity;

import com.calvalio.webcontainer.bridgehandler.BridgeResultCallback;
import com.calvalio.webcontainer.bridgehandler.CancelBridgeHandler;
import com.calvalio.webcontainer.bridgehandler.ConfirmBridgeHandler;
import com.calvalio.webcontainer.bridgehandler.DeviceInfoHandler;
import com.calvalio.webcontainer.bridgehandler.FinishWithJsonJSBridge;
import com.calvalio.webcontainer.bridgehandler.GameInfoHandler;
import com.calvalio.webcontainer.bridgehandler.NativeSchemeBridgeHandler;
import com.calvalio.webcontainer.bridgehandler.ReportEventBridgeHandler;
import com.calvalio.webcontainer.bridgehandler.ToastBridgeHandler;
import com.calvalio.webcontainer.bridgehandler.UserInfoHandler;
import com.calvalio.webcontainer.jsbridge.JSBridge;
import com.calvalio.webcontainer.jsbridge.JSBridgeHandler;
import com.calvalio.webcontainer.jsbridge.OnBridgeCallback;

import java.util.HashMap;

public class BridgeHandlerController {

    public static final String FormerJavascriptInterfaceName = "BiliJsObject";
    private static final String TOAST_HANDLER = "toast";
    private static final String CONTAINER_CONFIRM_HANDLER = "confirm";
    private static final String CONTAINER_CANCEL_HANDLER = "cancel";
    private static final String GAME_INFO_HANDLER = "getGameInfo";
    private static final String USER_INFO_HANDLER = "getUserInfo";
    private static final String DEVICE_INFO_HANDLER = "getDeviceInfo";
    private static final String NATIVE_SCHEME_HANDLER = "native_scheme";
    private static final String REPORT_EVENT_HANDLER = "report_event";
    public static final String FUNCTION_IN_JS = "functionInJs";

    /**
     * Registers the general handlers with a null result callback, so confirm and cancel results
     * reach no callback from this path. The activity is captured by the anonymous callback and
     * finished on any finishWithJson message, whatever its content.
     */
    public static void registerGeneralHandler(Activity activity) {
        registerGeneralHandler();
        JSBridge.INSTANCE.registerHandler("finishWithJson", new FinishWithJsonJSBridge(new OnBridgeCallback() {
            @Override
            public void onCallBack(String jsMsg) {
                // Guards against a null activity argument, since the callback fires later and only
                // then would dereference it.
                if (activity != null) {
                    activity.finish();
                }
            }
        }));
    }


    public static void registerGeneralHandler() {
        // The cast selects the BridgeResultCallback overload, because a bare null would match both
        // this overload and the Activity one and not compile.
        registerGeneralHandler((BridgeResultCallback) null);
    }

    /**
     * 注册通用的handler
     *
     */
    public static void registerGeneralHandler(BridgeResultCallback bridgeResultCallback) {
        // Collects the handlers in a map and registers them in one call; the same callback,
        // possibly null, is shared by the confirm and cancel handlers.
        HashMap<String, JSBridgeHandler> handleMap = new HashMap<>();
        handleMap.put(TOAST_HANDLER, new ToastBridgeHandler());
        handleMap.put(CONTAINER_CONFIRM_HANDLER, new ConfirmBridgeHandler(bridgeResultCallback));
        handleMap.put(CONTAINER_CANCEL_HANDLER, new CancelBridgeHandler(bridgeResultCallback));
        handleMap.put(REPORT_EVENT_HANDLER, new ReportEventBridgeHandler());
        JSBridge.INSTANCE.registerHandler(handleMap);
    }


    public static void registerNativeSchemeBridgeHandler(String nativeScheme) {
        // The scheme string is captured by the handler when it is constructed; each call builds a
        // new handler under the same native_scheme name.
        JSBridge.INSTANCE.registerHandler(NATIVE_SCHEME_HANDLER, new NativeSchemeBridgeHandler(nativeScheme));
    }

    /**
     * 注册业务相关的handler
     *
     */
    public static void registerBusinessHandler(String deviceInfo, String gameInfo, String userInfo) {
        // Each string is handed unchanged to its handler, one handler per name.
        HashMap<String, JSBridgeHandler> handleMap = new HashMap<>();
        handleMap.put(DEVICE_INFO_HANDLER, new DeviceInfoHandler(deviceInfo));
        handleMap.put(GAME_INFO_HANDLER, new GameInfoHandler(gameInfo));
        handleMap.put(USER_INFO_HANDLER, new UserInfoHandler(userInfo));
        JSBridge.INSTANCE.registerHandler(handleMap);
    }

    public static void registerBridgeHandler(String nameSpace, JSBridgeHandler handler) {
        // nameSpace is used verbatim as the handler name JavaScript calls.
        JSBridge.INSTANCE.registerHandler(nameSpace, handler);
    }

    public static void unregisterHandlerAll() {
        JSBridge.INSTANCE.unregisterHandlerAll();
    }
}
