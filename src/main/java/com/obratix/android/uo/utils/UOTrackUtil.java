/*
 * Reports SDK analytics: each track*Event method tags the caller's event name and optional
 * extension map with a fixed event id such as init, login, pay or push, and hands them to
 * uploadEvent, which forwards them to Track.reportCustomEvent. reportProductEventWithArray turns
 * an alternating key/value array into a map and passes it to reportProductEvent, which forwards it
 * to Track.reportProductEvent. Every method first offers its arguments to PatchProxy through
 * changeQuickRedirect and returns early when that result is marked supported. Exceptions thrown
 * while reporting are caught and printed in both forwarding methods, so a reporting failure does
 * not reach the caller.
 */
package com.obratix.android.uo.utils;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.trackingdata.Track;
import com.calvalio.cobbler.patch.PatchProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * uo_sdk的追踪数据提交统一接口
 */
public class UOTrackUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * SDK 初始化事件
     *
     * @param eventName 游戏自定义的事件名称值
     */
    public static void trackInitEvent(String eventName) {
        if (PatchProxy.proxy(new Object[]{eventName}, null, changeQuickRedirect, true, 4067,
                new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }

        // Going through the two-argument overload means a replacement registered for that overload
        // also applies to this call, with a null extension map.
        trackInitEvent(eventName, null);
    }

    /**
     * SDK 初始化事件
     *
     * @param eventName 游戏自定义的事件名称值
     */
    public static void trackInitEvent(String eventName, Map<String, String> eventExt) {
        if (PatchProxy.proxy(new Object[]{eventName, eventExt}, null, changeQuickRedirect, true,
                4069, new Class[]{String.class, Map.class}, Void.TYPE).isSupported) {
            return;
        }
        // The event id is fixed per method, so the caller chooses only the name and extensions.
        uploadEvent("init", eventName, eventExt);
    }

    /**
     * SDK 登录事件
     *
     * @param eventName 游戏自定义的事件名称值
     */
    public static void trackLoginEvent(String eventName) {
        if (PatchProxy.proxy(new Object[]{eventName}, null, changeQuickRedirect, true, 4070,
                new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // This uses the same delegation as trackInitEvent(String): the null map passes through the
        // two-argument overload.
        trackLoginEvent(eventName, null);
    }

    /**
     * SDK 登录事件
     *
     * @param eventName 游戏自定义的事件名称值
     */
    public static void trackLoginEvent(String eventName, Map<String, String> eventExt) {
        if (PatchProxy.proxy(new Object[]{eventName, eventExt}, null, changeQuickRedirect, true,
                4071, new Class[]{String.class, Map.class}, Void.TYPE).isSupported) {
            return;
        }
        uploadEvent("login", eventName, eventExt);
    }

    /**
     * SDK 支付事件
     *
     * @param eventName 游戏自定义的事件名称值
     */
    public static void trackPayEvent(String eventName) {
        if (PatchProxy.proxy(new Object[]{eventName}, null, changeQuickRedirect, true, 4072,
                new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        trackPayEvent(eventName, null);
    }

    /**
     * SDK 支付事件
     *
     * @param eventName 游戏自定义的事件名称值
     */
    public static void trackPayEvent(String eventName, Map<String, String> eventExt) {
        if (PatchProxy.proxy(new Object[]{eventName, eventExt}, null, changeQuickRedirect, true,
                4073, new Class[]{String.class, Map.class}, Void.TYPE).isSupported) {
            return;
        }
        // The single-argument trackPayEvent also arrives here, so this line is where every pay
        // event gets its id.
        uploadEvent("pay", eventName, eventExt);
    }

    /**
     * SDK 更新事件
     *
     * @param eventName 游戏自定义的事件名称值
     */
    public static void trackUpdateEvent(String eventName) {
        if (PatchProxy.proxy(new Object[]{eventName}, null, changeQuickRedirect, true, 4074,
                new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }

        // Delegates to the two-argument overload with a null map, so both entry points report
        // under update.
        trackUpdateEvent(eventName, null);
    }

    /**
     * SDK 更新事件
     *
     * @param eventName 游戏自定义的事件名称值
     */
    public static void trackUpdateEvent(String eventName, Map<String, String> eventExt) {
        if (PatchProxy.proxy(new Object[]{eventName, eventExt}, null, changeQuickRedirect, true,
                4075, new Class[]{String.class, Map.class}, Void.TYPE).isSupported) {
            return;
        }
        uploadEvent("update", eventName, eventExt);
    }

    /**
     * SDK 协议事件
     *
     * @param eventName 游戏自定义的事件名称值
     */
    public static void trackProtocolEvent(String eventName) {
        if (PatchProxy.proxy(new Object[]{eventName}, null, changeQuickRedirect, true, 4076,
                new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Unlike the init, login, pay and update single-argument methods, this calls uploadEvent
        // directly, so a replacement registered for the two-argument protocol overload does not
        // affect it.
        uploadEvent("protocol", eventName, null);
    }

    /**
     * SDK 协议事件
     *
     * @param eventName 游戏自定义的事件名称值
     */
    public static void trackProtocolEvent(String eventName, Map<String, String> eventExt) {
        if (PatchProxy.proxy(new Object[]{eventName, eventExt}, null, changeQuickRedirect, true,
                4077, new Class[]{String.class, Map.class}, Void.TYPE).isSupported) {
            return;
        }
        uploadEvent("protocol", eventName, eventExt);
    }

    /**
     * SDK 推送事件
     *
     * @param eventName 游戏自定义的事件名称值
     */
    public static void trackPushEvent(String eventName, Map<String, String> eventExt) {
        if (PatchProxy.proxy(new Object[]{eventName, eventExt}, null, changeQuickRedirect, true,
                4078, new Class[]{String.class, Map.class}, Void.TYPE).isSupported) {
            return;
        }
        // Both push overloads call uploadEvent directly, and the one-argument form sends a null
        // map.
        uploadEvent("push", eventName, eventExt);
    }

    /**
     * SDK 推送事件
     *
     * @param eventName 游戏自定义的事件名称值
     */
    public static void trackPushEvent(String eventName) {
        if (PatchProxy.proxy(new Object[]{eventName}, null, changeQuickRedirect, true, 4079,
                new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        uploadEvent("push", eventName, null);
    }

    /**
     * SDK 心跳事件
     *
     * @param eventName 游戏自定义的事件名称值
     */
    public static void trackHeartBeatEvent(String eventName, Map<String, String> eventExt) {
        if (PatchProxy.proxy(new Object[]{eventName, eventExt}, null, changeQuickRedirect, true,
                4080, new Class[]{String.class, Map.class}, Void.TYPE).isSupported) {
            return;
        }
        // Heartbeat, channel, close-account, cloud-storage and user-action events have only this
        // map-taking form. Callers with no extensions can pass null, as the single-argument
        // overloads do.
        uploadEvent("heartBeat", eventName, eventExt);
    }

    /**
     * SDK 渠道事件
     *
     * @param eventName 游戏自定义的事件名称值
     */
    public static void trackChannelEvent(String eventName, Map<String, String> eventExt) {
        if (PatchProxy.proxy(new Object[]{eventName, eventExt}, null, changeQuickRedirect, true,
                4081, new Class[]{String.class, Map.class}, Void.TYPE).isSupported) {
            return;
        }
        // This event is reported under the id channelImpl.
        uploadEvent("channelImpl", eventName, eventExt);
    }

    /**
     * SDK 账号注销事件
     *
     * @param eventName 游戏自定义的事件名称值
     */
    public static void trackCloseAccountEvent(String eventName, Map<String, String> eventExt) {
        if (PatchProxy.proxy(new Object[]{eventName, eventExt}, null, changeQuickRedirect, true,
                4082, new Class[]{String.class, Map.class}, Void.TYPE).isSupported) {
            return;
        }
        uploadEvent("closeAccount", eventName, eventExt);
    }

    /**
     * SDK 云存档事件
     *
     * @param eventName 游戏自定义的事件名称值
     */
    public static void trackCloudStorageEvent(String eventName, Map<String, String> eventExt) {
        if (PatchProxy.proxy(new Object[]{eventName, eventExt}, null, changeQuickRedirect, true,
                4083, new Class[]{String.class, Map.class}, Void.TYPE).isSupported) {
            return;
        }
        uploadEvent("cloudStorage", eventName, eventExt);
    }

    /**
     * SDK 用户行为事件
     *
     * @param eventName 游戏自定义的事件名称值
     */
    public static void trackUserActionEvent(String eventName, Map<String, String> eventExt) {
        if (PatchProxy.proxy(new Object[]{eventName, eventExt}, null, changeQuickRedirect, true,
                4084, new Class[]{String.class, Map.class}, Void.TYPE).isSupported) {
            return;
        }
        uploadEvent("userAction", eventName, eventExt);
    }

    /**
     * 上传通用事件
     *
     * @param eventId   sdk事件Id
     * @param eventName 游戏自定义事件名称
     * @param eventExt  游戏自定义事件的扩展值，以 Map 的形式组装，key为扩展项，value为扩展项名
     */
    public static void uploadEvent(String eventId, String eventName, Map<String, String> eventExt) {
        if (PatchProxy.proxy(new Object[]{eventId, eventName, eventExt}, null, changeQuickRedirect,
                true, 4085, new Class[]{String.class, String.class, Map.class}, Void.TYPE)
                .isSupported) {
            return;
        }
        // The true flag and the UO and 2 values are fixed for every custom event; only the id,
        // name and map vary. Catching Exception keeps a reporting failure from interrupting the
        // caller, but the failure is only printed.
        try {
            Track.getInstance()
                    .reportCustomEvent(true, eventId, eventName, "UO", "2",
                            eventExt);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 用户上传产品数据
     *
     * @param productType 产品类型
     * @param productName 产品名称
     * @param paramMaps   产品参数数据
     */
    public static void reportProductEvent(String productType, String productName,
            Map<String, String> paramMaps) {
        if (PatchProxy.proxy(new Object[]{productType, productName, paramMaps}, null,
                changeQuickRedirect, true, 4086, new Class[]{String.class, String.class, Map.class},
                Void.TYPE).isSupported) {
            return;
        }
        // The map is passed as received, including null, which reportProductEventWithArray sends
        // when its array is null or empty.
        try {
            Track.getInstance()
                    .reportProductEvent(productType, productName, paramMaps);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 用户上传产品数据
     *
     * @param productType 产品类型
     * @param productName 产品名称
     * @param paramMaps   产品参数数据，按 key、value 交替排列
     */
    public static void reportProductEventWithArray(String productType, String productName,
            String[] paramMaps) {
        if (PatchProxy.proxy(new Object[]{productType, productName, paramMaps}, null,
                changeQuickRedirect, true, 4087, new Class[]{String.class, String.class, String[].class},
                Void.TYPE).isSupported) {
            return;
        }

        // These debug lines bracket the pair logging, so one report appears as a header line, one
        // line per pair and a closing line.
        LogUtils.d("3.3.4::上报SDK事件::" + productType + "|" + productName + "------");
        Map<String, String> maps = null;
        // A null or empty array leaves maps null rather than empty.
        if (paramMaps != null && paramMaps.length > 0) {
            maps = new HashMap<>();
            // Integer division pairs the elements two at a time and drops an unpaired last one, so
            // [a, 1, b] gives {a=1}. A repeated key keeps its later value.
            for (int i = 0; i < paramMaps.length / 2; i++) {
                maps.put(paramMaps[i * 2], paramMaps[i * 2 + 1]);
                // Each pair is logged through LogUtils.e, while the surrounding markers use
                // LogUtils.d.
                LogUtils.e(
                        "3.3.4::key=" + paramMaps[i * 2] + "|value=" + paramMaps[i * 2 + 1]);
            }
        }
        LogUtils.d("3.3.4::---------------------");

        // The call goes through reportProductEvent, so its patch check and exception handling also
        // apply here.
        reportProductEvent(productType, productName, maps);
    }
}
