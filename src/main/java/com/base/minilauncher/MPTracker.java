/*
 * Reports mini-program events through Track's custom-event call under the "mini_program" category
 * at normal log level. trackReq and trackResp act only on launch-mini-program commands. They pass
 * the request's extData or the response's extMsg to the one-string track, which records it as
 * "launch_mini_program_failed" together with the mini-program path from MPLauncher's delegate.
 * ExtensionBuilder assembles the string map attached to an event. Each call first goes to
 * PatchProxy and returns early when that reports isSupported.
 */
package com.base.minilauncher;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.trackingdata.Track;
import com.base.trackingdata.constants.LogLevel;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

import java.util.HashMap;

public class MPTracker {
    public static ChangeQuickRedirect changeQuickRedirect;
    
    /**
     * Both overloads end here, and the map is handed on without copying or filtering.
     */
    public static void track(String eventName, HashMap<String, String> extensions) {
        if (PatchProxy.proxy(new Object[]{eventName, extensions}, null, changeQuickRedirect, true, 1129,
                new Class[]{String.class, HashMap.class}, void.class).isSupported) {
            return;
        }
        Track.getInstance()
                .reportCustomEvent(true, "mini_program", eventName, "", LogLevel.normal.getLevel(), extensions);
    }
    
    protected static void track(String errMsg) {
        if (PatchProxy.proxy(new Object[]{errMsg}, null, changeQuickRedirect, true, 1130, new Class[]{String.class},
                void.class).isSupported) {
            return;
        }
        // The delegate is read at report time, so the path is whatever the delegate returns when
        // this runs.
        track("launch_mini_program_failed", new ExtensionBuilder()
                .setParams("path", MPLauncher.getInstance().getDelegate().getMiniProgramPath())
                .setParams("message", errMsg)
                .build());
    }
    
    public static void trackReq(BaseReq req) {
        if (PatchProxy.proxy(new Object[]{req}, null, changeQuickRedirect, true, 1131, new Class[]{BaseReq.class},
                void.class).isSupported) {
            return;
        }
        // The type check guards the downcast, and requests of any other command type produce no
        // event.
        if (req.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            WXLaunchMiniProgram.Req launchReq = (WXLaunchMiniProgram.Req) req;
            track(launchReq.extData);
        }
    }
    
    public static void trackResp(BaseResp resp) {
        if (PatchProxy.proxy(new Object[]{resp}, null, changeQuickRedirect, true, 1132, new Class[]{BaseResp.class},
                void.class).isSupported) {
            return;
        }
        // Mirrors trackReq, using the response's extMsg as the message.
        if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            WXLaunchMiniProgram.Resp launchResp = (WXLaunchMiniProgram.Resp) resp;
            track(launchResp.extMsg);
        }
    }
    
    public static class ExtensionBuilder {
        public static ChangeQuickRedirect changeQuickRedirect;
        
        public HashMap<String, String> extensions = new HashMap<>();
        
        public ExtensionBuilder() {
        }
        
        public ExtensionBuilder setParams(String key, String value) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 1127,
                    new Class[]{String.class, String.class}, ExtensionBuilder.class);
            if (result.isSupported) {
                return (ExtensionBuilder) result.result;
            }
            // A repeated key overwrites the earlier value, and returning this lets calls chain.
            extensions.put(key, value);
            return this;
        }
        
        public HashMap<String, String> build() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1128,
                    new Class[0], HashMap.class);
            if (result.isSupported) {
                return (HashMap<String, String>) result.result;
            }
            // build returns the live field rather than a copy, so setParams calls made after build
            // still change the returned map.
            return extensions;
        }
    }
}
