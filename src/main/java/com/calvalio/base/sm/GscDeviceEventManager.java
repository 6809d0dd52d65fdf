/*
 * Static entry point that owns the capture tasks, the background event thread and the screen size
 * written into touch records. init must run first: it starts the HandlerThread, hands its looper
 * to MotionEventHelper, reads the screen size, and swaps width and height on orientation changes.
 * addCaptureEventTask registers a task under its trigger id and starts it on the event thread.
 * addMotionEvent and addAccSensorEvent pass each incoming event to every registered task. Tasks
 * flush through reportEvent, which serializes the batches with Gson, adds battery info and sends a
 * screen_monitor custom event through Track.
 */
package com.calvalio.base.sm;

import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.reflection.Reflection;
import com.base.trackingdata.Track;
import com.base.trackingdata.constants.LogLevel;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GscDeviceEventManager {

    public static final String TAG = "GscDeviceEventManager";

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Optional source of task limits and backtrace time. When no provider is set, the getters
     * below fall back to 10, 10 and 1000.
     */
    public interface ConfigProvider {

        int getMaxMotionEventCount();

        int getMaxSensorEventCount();

        /**
         * 获取事件上报时的回溯时间
         */
        int getBacktraceTime();
    }


    static Application mApplication;

    private static Gson mJson;

    static ConfigProvider mProvider;

    /**
     * Keyed by trigger id. It is a concurrent map because tasks are added from the caller's thread
     * and removed from wherever onExpired runs, such as the event thread.
     */
    private static Map<String, CaptureEventTask> captureEventTasks = new ConcurrentHashMap<>();

    /**
     * Runs task starts and expiry timers. It is created when the class loads but only started by
     * init.
     */
    private static HandlerThread mEventThread = new HandlerThread(TAG);

    static Handler mHandler = null;

    /**
     * Volatile because the configuration callback swaps these values while touch records read
     * them.
     */
    static volatile int screenHeight;

    static volatile int screenWidth;

    /**
     * Set by init; addCaptureEventTask does nothing until it is true.
     */
    private static boolean inited = false;

    public static void init(Application app) {
        if (PatchProxy.proxy(new Object[]{app}, null, changeQuickRedirect, true, 4272, new Class[]{Application.class}, Void.TYPE).isSupported) {
            return;
        }
        if (inited) {
            return;
        }
        inited = true;
        mApplication = app;
        mJson = new GsonBuilder().create();
        mEventThread.start();
        mHandler = new Handler(mEventThread.getLooper());
        MotionEventHelper.init(mEventThread.getLooper());
        getScreenInfo(mApplication);
        mApplication.registerComponentCallbacks(new ComponentCallbacks() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onConfigurationChanged(android.content.res.Configuration newConfig) {
                if (PatchProxy.proxy(new Object[]{newConfig}, this, changeQuickRedirect, false, 4269, new Class[]{Configuration.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Swaps only when the new orientation disagrees with the stored shape. For
                // example, stored 1080x2400 plus a landscape config becomes 2400x1080, and a
                // repeated landscape config leaves it as is.
                if (newConfig.orientation == Configuration.ORIENTATION_UNDEFINED
                        || (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) == (screenWidth > screenHeight)) {
                    return;
                }
                // XOR swap of the two ints without a temporary; the three steps only work in this
                // order.
                screenWidth ^= screenHeight;
                screenHeight ^= screenWidth;
                screenWidth ^= screenHeight;
            }

            @Override
            public void onLowMemory() {
                // Low-memory calls only go through the patch proxy, and nothing else happens.
                PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4270, new Class[0], Void.TYPE);
            }
        });

    }

    /**
     * Starts from the display's real size. For the listed Samsung model prefixes, it replaces that
     * with the window configuration bounds read by reflection, and if the reflection throws, the
     * real size stays.
     */
    private static void getScreenInfo(Application app) {
        if (PatchProxy.proxy(new Object[]{app}, null, changeQuickRedirect, true, 4273, new Class[]{Application.class}, Void.TYPE).isSupported) {
            return;
        }
        Point realSize = new Point();
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getRealSize(realSize);
        screenWidth = realSize.x;
        screenHeight = realSize.y;
        String manufacturer = Build.BRAND;
        boolean isSamsung = "samsung".equalsIgnoreCase(manufacturer);
        if (isSamsung) {
            String deviceModel = Build.MODEL;
            boolean isHole = !TextUtils.isEmpty(deviceModel) && (deviceModel.startsWith("SM-A10")
                    || deviceModel.startsWith("SM-A20")
                    || deviceModel.startsWith("SM-A30")
                    || deviceModel.startsWith("SM-A40")
                    || deviceModel.startsWith("SM-A50")
                    || deviceModel.startsWith("SM-A60")
                    || deviceModel.startsWith("SM-A70")
                    || deviceModel.startsWith("SM-A80")
                    || deviceModel.startsWith("SM-A90"));

            if (isHole) {
                try {
                    // Runs before the reflective reads of the windowConfiguration field and its
                    // getBounds method.
                    Reflection.unseal(app);
                    Configuration config = app.getResources().getConfiguration();
                    Field windowConfiguration = Configuration.class.getField("windowConfiguration");
                    windowConfiguration.setAccessible(true);
                    Object wcObj = windowConfiguration.get(config);
                    Method getBoundsMethod = wcObj.getClass().getMethod("getBounds");
                    getBoundsMethod.setAccessible(true);
                    Rect rect = (Rect) getBoundsMethod.invoke(wcObj);
                    screenWidth = rect.width();
                    screenHeight = rect.height();
                } catch (Throwable ignored) {
                    ignored.printStackTrace();
                }
            }
        }
    }

    public static void setConfigProvider(ConfigProvider provider) {
        if (PatchProxy.proxy(new Object[]{provider}, null, changeQuickRedirect, true, 4274, new Class[]{ConfigProvider.class}, Void.TYPE).isSupported) {
            return;
        }
        mProvider = provider;
    }

    static Handler getHandler() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 4275, new Class[0], Handler.class);
        if (result.isSupported) {
            return (Handler) result.result;
        }
        return mHandler;
    }

    static Map<String, CaptureEventTask> getCaptureEventTasks() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 4276, new Class[0], Map.class);
        if (result.isSupported) {
            return (Map) result.result;
        }
        return captureEventTasks;
    }

    /**
     * Synchronized so the contains-then-put check cannot interleave with another add. The task is
     * registered at once, but onStart runs later on the event thread.
     */
    public static synchronized void addCaptureEventTask(final String triggerId, final int time, final Map<String, String> extra) {
        if (PatchProxy.proxy(new Object[]{triggerId, Integer.valueOf(time), extra}, null, changeQuickRedirect, true, 4277, new Class[]{String.class, Integer.TYPE, Map.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!inited) {
            Log.d(TAG, "please call init method first!");
            return;
        }
        if (TextUtils.isEmpty(triggerId)) {
            Log.d(TAG, "triggerId is empty!");
            return;
        }
        // A duplicate trigger id is ignored while its task is still registered; after expiry the
        // id can be used again.
        if (captureEventTasks.containsKey(triggerId)) {
            Log.d(TAG, "task has already exist! " + triggerId);
            return;
        }
        // The limits are read now, so the provider's values at call time apply for the task's
        // whole life.
        final CaptureEventTask task = new CaptureEventTask(mHandler, getMaxMotionEventCount(), getMaxSensorEventCount());
        captureEventTasks.put(triggerId, task);
        mHandler.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4271, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // The sensor listener is registered on each start, and removeCaptureEventTask
                // unregisters it only when the last task leaves.
                if (task != null) {
                    SensorHelper.registerSensorListener(mApplication);
                    task.onStart(triggerId, time, extra);
                }
            }
        });
    }


    /**
     * 获取最大MotionEvent缓存数量，达到此阈值时上报
     */
    static int getMaxMotionEventCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 4278, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        return mProvider != null ? mProvider.getMaxMotionEventCount() : 10; //默认为 10条
    }

    /**
     * 获取最大SensorEvent缓存数量，达到此阈值时上报
     */
    static int getMaxSensorEventCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 4279, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        return mProvider != null ? mProvider.getMaxSensorEventCount() : 10;  //默认为 10个
    }

    /**
     * 获取事件上报时的回溯时间
     */
    static int getBacktraceTime() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 4280, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        return mProvider != null ? mProvider.getBacktraceTime() : 1000;  //默认为 1000毫秒
    }

    static void removeCaptureEventTask(CaptureEventTask task) {
        if (PatchProxy.proxy(new Object[]{task}, null, changeQuickRedirect, true, 4281, new Class[]{CaptureEventTask.class}, Void.TYPE).isSupported) {
            return;
        }
        // Sensors stay registered while any other task is still running.
        captureEventTasks.remove(task.triggerId);
        if (captureEventTasks.isEmpty()) {
            SensorHelper.unRegisterSensorListener(mApplication);
        }
    }

    static void addAccSensorEvent(CtSensorEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, null, changeQuickRedirect, true, 4282, new Class[]{CtSensorEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        // Events are dropped early when no task is listening.
        if (captureEventTasks.isEmpty()) {
            return;
        }
        if (event == null) {
            return;
        }
        // Every task receives the same event object, so one record can appear in the reports of
        // several tasks.
        for (CaptureEventTask task : captureEventTasks.values()) {
            task.addSensorEvent(event);
        }
    }

    static void addMotionEvent(CtMotionEvent[] event) {
        if (PatchProxy.proxy(new Object[]{event}, null, changeQuickRedirect, true, 4283, new Class[]{CtMotionEvent[].class}, Void.TYPE).isSupported) {
            return;
        }
        if (captureEventTasks.isEmpty()) {
            return;
        }
        for (CaptureEventTask task : captureEventTasks.values()) {
            task.addMotionEvent(event);
        }
    }

    /**
     * params is the task's own copy of extra, and the keys below are added to it. A null or empty
     * list simply leaves its key out.
     */
    static void reportEvent(List<CtMotionEvent> motionEvents, List<CtSensorEvent> sensorEvents, Map<String, String> params) {
        if (PatchProxy.proxy(new Object[]{motionEvents, sensorEvents, params}, null, changeQuickRedirect, true, 4284, new Class[]{List.class, List.class, Map.class}, Void.TYPE).isSupported) {
            return;
        }
        if (motionEvents != null && !motionEvents.isEmpty()) {
            params.put("screen_touch", mJson.toJson(motionEvents));
        }
        if (sensorEvents != null && !sensorEvents.isEmpty()) {
            params.put("accelerometerSensor", mJson.toJson(sensorEvents));
        }
        params.put("battery_power", BatteryHelper.getBatteryInfo());

        // The three identical screen_monitor strings and the normal log level are passed together
        // with the merged params.
        Track.getInstance().reportCustomEvent(true, "screen_monitor", "screen_monitor", "screen_monitor", LogLevel.normal.getLevel(), params);
    }

}
