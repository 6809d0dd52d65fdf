/*
 * Holds one capture session for a trigger, collecting touch records and accelerometer records in
 * two deques and handing batches to GscDeviceEventManager.reportEvent. onStart must run first: it
 * sets the time window, seeds the motion deque with cached events from the backtrace period and
 * schedules onExpired on the handler. addMotionEvent and addSensorEvent append events and flush a
 * batch once a deque reaches its limit. onExpired sets isRemoved only once, unregisters the task
 * and flushes whatever is left. report is synchronized so that two flushes never poll the deques
 * at the same time.
 */
package com.calvalio.base.sm;

import android.os.Handler;
import android.view.MotionEvent;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

public class CaptureEventTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Pending touch records, oldest first; report drains them from the head with peek and poll.
     */
    private Deque<CtMotionEvent> motionEventDeque = new LinkedList<>();
    private Deque<CtSensorEvent> sensorEventDeque = new LinkedList<>();
    private Handler mHandler;
    private Map<String, String> extra;
    /**
     * Window bounds on the TsHelper clock: startTime reaches back by the backtrace time, and
     * endTime lies time milliseconds after the start call.
     */
    private long startTime;
    public String triggerId;
    private long endTime;
    private int maxMotionEventCount;
    private int maxSensorEventCount;

    //防止并发操作，用安全的method
    private AtomicBoolean isRemoved = new AtomicBoolean(false);

    /**
     * The limits are copied once here, so later changes in the config provider do not affect a
     * running task.
     */
    CaptureEventTask(Handler handler, int maxMotionEventCount, int maxSensorEventCount) {
        this.mHandler = handler;
        this.maxMotionEventCount = maxMotionEventCount;
        this.maxSensorEventCount = maxSensorEventCount;
    }

    public void onStart(String triggerId, int time, Map<String, String> extra) {

        if (PatchProxy.proxy(new Object[]{triggerId, time, extra}, this, changeQuickRedirect, false, 4255, new Class[]{String.class, int.class, Map.class}, Void.TYPE).isSupported) {
            return;
        }
        long curTs = TsHelper.getCurTs();
        // Example: with curTs 1,000,000, a backtrace of 1000 and time 5000, the window runs from
        // 999,000 to 1,005,000.
        startTime = curTs - GscDeviceEventManager.getBacktraceTime();
        endTime = curTs + time;
        this.triggerId = triggerId;
        // A null extra is replaced with a fresh map, but a given map is kept and written to in
        // place, so the caller's map gains the three keys below.
        if (extra == null) {
            extra = new HashMap<>();
        }
        this.extra = extra;
        extra.put("taskId", UUID.randomUUID().toString());
        extra.put("trigger_id", triggerId);
        // trigger_uuid joins the last six digits of curTs with the trigger id minus its
        // underscores; for example, curTs 1700000123456 and trigger pay_btn give 123456_paybtn.
        extra.put("trigger_uuid", String.format("%d_%s", curTs % (1000 * 1000), triggerId.replace("_", "")));

        //从缓存中获取事件 回溯数据
        motionEventDeque.addAll(MotionEventHelper.getEventsAfterTime(startTime));
        /** 时间到后再延迟 500ms 结束任务并上报 */
        int delay = time;

        // Expiry runs 500 ms after the window ends. If addMotionEvent already expired the task,
        // the isRemoved flag makes this run do nothing.
        mHandler.postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4254, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                onExpired();
            }
        }, delay + 500);
    }

    public void addMotionEvent(CtMotionEvent[] events) {
        if (PatchProxy.proxy(new Object[]{events}, this, changeQuickRedirect, false, 4256, new Class[]{CtMotionEvent[].class}, Void.TYPE).isSupported) {
            return;
        }
        if (isRemoved.get()) {
            return;
        }
        // Only the first element is checked, and its timestamp alone decides whether the whole
        // batch is past endTime.
        if (events == null || events[0] == null) {
            return;
        }
        // A batch that starts after endTime ends the task instead of being stored.
        if (events[0].ts > endTime) {
            onExpired();
            return;
        }
        for (CtMotionEvent event : events) {
            motionEventDeque.add(event);
        }
        // Reaching the limit does not always flush. A trailing down, or a move less than 150 ms
        // after MotionEventHelper's last down, holds the batch back, and the next add tries again.
        if (motionEventDeque.size() >= maxMotionEventCount) {
            CtMotionEvent lastEvent = motionEventDeque.peekLast();
            /** 最后一个事件是down事件 不立即上报 */
            if (lastEvent.action == MotionEvent.ACTION_DOWN) {
                return;
            }
            if (lastEvent.action == MotionEvent.ACTION_MOVE && lastEvent.ts - MotionEventHelper.lastDownEvent.ts < 150) {
                return;
            }
            //缓存事件超过了上限 上报事件
            report(false, false);
        }
    }

    public void addSensorEvent(CtSensorEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 4257, new Class[]{CtSensorEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        if (isRemoved.get()) {
            return;
        }
        sensorEventDeque.add(event);

        // Sensor-triggered flushes pass isSensorReport as true, which changes how motion records
        // are drained in report.
        if (sensorEventDeque.size() >= maxSensorEventCount) {
            report(false, true);
        }
    }

    /**
     * When expired, both deques are drained fully. Otherwise the sensor deque gives up at most its
     * limit, and the motion deque gives up either its limit or, for a sensor flush, only the click
     * records at its head.
     */
    synchronized void report(boolean isExpired, boolean isSensorReport) {
        if (PatchProxy.proxy(new Object[]{isExpired, isSensorReport}, this, changeQuickRedirect, false, 4258, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        //计算需要上报的事件
        List<CtMotionEvent> motionEvents = null;
        List<CtSensorEvent> sensorEvents = null;
        if (isExpired) {
            if (!motionEventDeque.isEmpty()) {
                motionEvents = new ArrayList<>(motionEventDeque.size());
                motionEvents.addAll(motionEventDeque);
                motionEventDeque.clear();
            }
            if (!sensorEventDeque.isEmpty()) {
                sensorEvents = new ArrayList<>(sensorEventDeque.size());
                sensorEvents.addAll(sensorEventDeque);
                sensorEventDeque.clear();
            }
        } else {
            if (isSensorReport) {
                // 只取出队首连续的点击事件 (reportAction为4)
                motionEvents = new ArrayList<>();
                CtMotionEvent motionEvent;
                // Draining stops at the first non-click record, so clicks queued behind a down or
                // move stay put. The result may be an empty list rather than null.
                while ((motionEvent = motionEventDeque.peek()) != null && motionEvent.reportAction == 4) {
                    motionEvents.add(motionEventDeque.poll());
                }
            } else {
                // Example: with 13 records queued and a limit of 10, ten are polled and three wait
                // for the next flush.
                int countM = Math.min(motionEventDeque.size(), maxMotionEventCount);
                if (countM > 0) {
                    motionEvents = new ArrayList<>(countM);
                    for (int i = 0; i < countM; i++) {
                        motionEvents.add(motionEventDeque.poll());
                    }
                }
            }
            int countS = Math.min(sensorEventDeque.size(), maxSensorEventCount);
            if (countS > 0) {
                sensorEvents = new ArrayList<>(countS);
                for (int i = 0; i < countS; i++) {
                    sensorEvents.add(sensorEventDeque.poll());
                }
            }

        }
        // Nothing is sent only when both lists are null. An empty click list still lets the report
        // go out, and reportEvent then omits the empty list's key.
        if (motionEvents == null && sensorEvents == null) {
            return;
        }
        //设备可能没有传感器，或者没有加速传函器，或者获取不到加速传感器的数据，但不影响motion事件的上报
        GscDeviceEventManager.reportEvent(motionEvents, sensorEvents, new HashMap<>(this.extra));
    }

    void onExpired() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4259, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // getAndSet lets only the first caller through, whether that is the delayed runnable or
        // addMotionEvent.
        if (isRemoved.getAndSet(true)) {
            return;
        }
        // The task leaves the registry before the final flush, so the manager stops routing new
        // events to it.
        GscDeviceEventManager.removeCaptureEventTask(this);
        report(true, false);
    }

    /**
     * Returns the live deque itself, not a copy.
     */
    Deque<CtMotionEvent> getMotionEvents() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4260, new Class[0], Deque.class);
        if (result.isSupported) {
            return (Deque) result.result;
        }
        return motionEventDeque;
    }

}
