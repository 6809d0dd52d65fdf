/*
 * Supplies default settings for a web container, and subclasses can override them: extra URL
 * parameters, a business-info object whose getters feed the JS bridge, flags for carrying URL
 * parameters, URL allow-list matching, closing and the toolbar, and a size mode with a width and a
 * height. Every method first calls PatchProxy.proxy with its own id and the shared static
 * changeQuickRedirect. When the returned result reports isSupported, that result is returned in
 * place of the default below it.
 */
package com.calvalio.webcontainer;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.util.HashMap;
import java.util.Map;

public abstract class WebContainerConfig {
    /**
     * All instances share this field as the redirect argument to PatchProxy.proxy. The anonymous
     * BusinessInfo below declares its own field with the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Builds a new instance of the named class through its public no-argument constructor, so each
     * call returns a fresh object. If the class can't be found, its constructor isn't accessible,
     * or it can't be instantiated (for example an interface or an abstract class), the stack trace
     * is printed and null is returned.
     */
    public Object urlExtraParamsObject() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4558,
                new Class[0], Object.class);
        if (proxyResult.isSupported) {
            return proxyResult.result;
        }

        Object result;

        try {
            result = Class.forName("com.calvalio.base.model.UpDataModel").newInstance();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            result = null;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            result = null;
        } catch (InstantiationException e) {
            e.printStackTrace();
            result = null;
        }

        return result;
    }

    /**
     * 增加需要拼接在URL上的请求参数
     *
     */
    public Map<String, String> extraParams() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4559,
                new Class[0], Map.class);
        if (proxyResult.isSupported) {
            return (Map) proxyResult.result;
        }
        // Each call returns a new empty HashMap, so a caller that adds entries does not change
        // what later calls return.
        return new HashMap<>();
    }

    /**
     * 设置自定义的容器业务参数信息
     *
     */
    public BusinessInfo businessInfo() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4560,
                new Class[0], BusinessInfo.class);
        if (proxyResult.isSupported) {
            return (BusinessInfo) proxyResult.result;
        }

        // The anonymous BusinessInfo has three getters. Each one tries the proxy first and
        // otherwise defers to BusinessInfo's own implementation, so by default it behaves like a
        // plain BusinessInfo.
        return new BusinessInfo() {
            // This field shadows the outer class's field of the same name, so the proxy calls in
            // the getters below read this one and not the outer one.
            public static ChangeQuickRedirect changeQuickRedirect;

            /**
             * js bridge 里获取用户信息
             *
             */
            @Override
            public String getUserInfo() {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4548,
                        new Class[0], String.class);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
                return super.getUserInfo();
            }

            /**
             * js bridge 里获取游戏信息
             *
             */
            @Override
            public String getGameInfo() {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4549,
                        new Class[0], String.class);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
                return super.getGameInfo();
            }

            /**
             * js bridge 里获取设备信息
             *
             */
            @Override
            public String getDeviceInfo() {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4550,
                        new Class[0], String.class);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
                return super.getDeviceInfo();
            }
        };
    }

    /**
     * 设置是否自动携带url上定义的参数，true 不携带 false 携带，默认false
     *
     */
    public boolean autoCarryExtraParams() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4551,
                new Class[0], boolean.class);
        if (proxyResult.isSupported) {
            // The cast unboxes the proxy result, so a null result would throw
            // NullPointerException; the same holds for every method here that returns a primitive.
            return (Boolean) proxyResult.result;
        }
        return false;
    }

    /**
     * 设置是否匹配网页url白名单
     *
     */
    public boolean matchingWhiteUrlList() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4552,
                new Class[0], boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        return false;
    }

    /**
     * 是否开启 DialogFragment 加载
     *
     */
    public boolean enableClose() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4553,
                new Class[0], boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        return false;
    }

    /**
     * 设置是否显示标题栏，默认true
     *
     */
    public boolean showToolbar() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4554,
                new Class[0], boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // This is the only flag in this class whose default is true.
        return true;
    }

    /**
     * 设置选择的尺寸模式（屏幕尺寸，对话框尺寸）
     * @return 1 全屏不带边距
     * 2 全屏带边距
     * 3 包裹内容不带边距
     * 4 包裹内容带边距（默认）
     */
    public int sizeModel() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4555,
                new Class[0], int.class);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        return 4;
    }

    /**
     * {@link DialogFragment} 容器的宽度
     */
    public int containerWidth() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4556,
                new Class[0], int.class);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        return 0;
    }

    /**
     * {@link DialogFragment} 容器的高度
     */
    public int containerHeight() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4557,
                new Class[0], int.class);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        return 0;
    }

}
