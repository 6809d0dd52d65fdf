/*
 * Holds one process-wide registry, as the single enum constant, of named JSBridgeHandler objects
 * and a list of JSBridgeReflectMethodHandler objects, plus the debug flag that JSBridgeLog reads.
 * Each method first passes its arguments to PatchProxy.proxy with its own id, and returns early,
 * or returns the proxied result, when that result is marked supported. Otherwise the plain body
 * runs. The getters hand out the live map and list, not copies, so changes made through them reach
 * the registry directly.
 */
package com.calvalio.webcontainer.jsbridge;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * WebView通讯桥枚举类型
 *
 */
public enum JSBridge {

    INSTANCE;

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Reports whether bridge logging is on. It stays false until openLog is called, and no method
     * here turns it off again.
     */
    public Boolean getDEBUG() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4658,
                new Class[0], Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return DEBUG;
    }

    private String TAG = "Bridge";

    public void openLog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4659,
                new Class[0], void.class).isSupported) {
            return;
        }
        // This is a one-way switch: once it is set, every later JSBridgeLog call writes to the
        // Android log.
        DEBUG = true;
    }

    private Boolean DEBUG = false;

    //WebView 向 app提供的处理方案
    private Map<String, JSBridgeHandler> mMessageHandlers = new HashMap<String, JSBridgeHandler>();

    /**
     * Returns the same HashMap that registerHandler fills, keyed by handler name.
     */
    public Map<String, JSBridgeHandler> getMessageHandlers() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4660,
                new Class[0], Map.class);
        if (result.isSupported) {
            return (Map) result.result;
        }
        return mMessageHandlers;
    }

    public List<JSBridgeReflectMethodHandler> getReflectMethodHandlers() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4661,
                new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        return reflectMethodHandlers;
    }

    //WebView 向 app提供的处理方案,反射版
    private List<JSBridgeReflectMethodHandler> reflectMethodHandlers = new ArrayList<>();

    JSBridge() {
        //default for nothing
    }

    /**
     * A null handler is ignored. A name already present is overwritten by the new handler, because
     * HashMap.put replaces the old value.
     */
    public void registerHandler(String handlerName, JSBridgeHandler handler) {
        if (PatchProxy.proxy(new Object[]{handlerName, handler}, this, changeQuickRedirect, false, 4662,
                new Class[]{String.class, JSBridgeHandler.class}, void.class).isSupported) {
            return;
        }
        if (handler != null) {
            mMessageHandlers.put(handlerName, handler);
        }
    }

    /**
     * Copies every entry of the given map into the registry, so names already registered take the
     * incoming handler. A null map is ignored.
     */
    public void registerHandler(Map<String, JSBridgeHandler> bridgeHandlers) {
        if (PatchProxy.proxy(new Object[]{bridgeHandlers}, this, changeQuickRedirect, false, 4663,
                new Class[]{Map.class}, void.class).isSupported) {
            return;
        }
        if (bridgeHandlers != null) {
            mMessageHandlers.putAll(bridgeHandlers);
        }
    }

    /**
     * Removing a name that was never registered does nothing, and a null name is skipped.
     */
    public void unregisterHandler(String handlerName) {
        if (PatchProxy.proxy(new Object[]{handlerName}, this, changeQuickRedirect, false, 4664,
                new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        if (handlerName != null) {
            mMessageHandlers.remove(handlerName);
        }
    }

    public void unregisterHandlerAll() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4665,
                new Class[0], void.class).isSupported) {
            return;
        }
        if (mMessageHandlers != null && !mMessageHandlers.isEmpty()) {
            mMessageHandlers.clear();
        }
    }

    /**
     * 注册 反射处理
     *
     * @param reflectHandler
     */
    public void registerRefMethodHandler(JSBridgeReflectMethodHandler reflectHandler) {
        if (PatchProxy.proxy(new Object[]{reflectHandler}, this, changeQuickRedirect, false, 4666,
                new Class[]{JSBridgeReflectMethodHandler.class}, void.class).isSupported) {
            return;
        }
        // Duplicates are detected by equals through contains, so registering the same handler
        // twice keeps a single entry, and the list keeps insertion order.
        if (!reflectMethodHandlers.contains(reflectHandler)) {
            reflectMethodHandlers.add(reflectHandler);
        }
    }

}
