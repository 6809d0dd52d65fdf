/*
 * Keeps a short, time-ordered history of touch events and passes each one on to
 * GscDeviceEventManager. addEvent copies a dispatched MotionEvent and posts it to the Handler
 * built by init. That Handler's handleMessage converts it with CtMotionEvent.from, updates the
 * last-down and multi-pointer state, appends the results to eventList and forwards them. A
 * runnable that reposts itself on the same Handler trims entries older than the retention window.
 * init must run first, and until then addEvent drops events; every method first lets
 * PatchProxy.proxy supply the result when it reports isSupported.
 */
package com.calvalio.base.sm;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class MotionEventHelper {
    static final String TAG = "MotionEventManager";
    public static ChangeQuickRedirect changeQuickRedirect;
    private static Handler mHandler;
    /**
     * 需要保留多少时间的事件队列
     */
    private static int EVENT_RETENTION_TIME = 1500;
    /**
     * Oldest entries sit at the head and the newest at the tail: handleMessage only appends,
     * pruning only removes from the head, and getLast is read as the latest event.
     */
    private static Deque<CtMotionEvent> eventList = new LinkedList<>();
    static int MOVE_EVENT_TIME_STEP = 400;
    // 历史记录编号
    static int seq;
    // 同一历史记录中子序号
    static int subSeq;
    // 最后一次down事件
    static CtMotionEvent lastDownEvent;
    static boolean isMoving;
    /**
     * Set when a non-down event converts to more than one CtMotionEvent, and cleared on the next
     * down; while it is set, isClickEvent returns false.
     */
    static boolean hasMorePointer = false;


    private static Runnable removeExpireEvent = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4286, new Class[0],
                    void.class).isSupported) {
                return;
            }
            if (eventList.size() > 0) {
                Iterator<CtMotionEvent> iterator = eventList.iterator();
                // Entries at or before minAllowTime are removed: with now at 10000, minAllowTime
                // is 8500, so entries at 8400 and 8500 go and the walk stops at 8600.
                long minAllowTime = TsHelper.getCurTs() - EVENT_RETENTION_TIME;
                CtMotionEvent motionEvent;
                while (iterator.hasNext()) {
                    motionEvent = iterator.next();
                    if (motionEvent == null) {
                        continue;
                    }
                    // Stopping at the first newer entry relies on arrival order; null entries are
                    // stepped over and left in place.
                    if (motionEvent.ts > minAllowTime) {
                        break;
                    } else {
                        iterator.remove();
                    }
                }
            }
            // Each run posts the next one, so once init has posted the first, pruning goes on for
            // as long as the looper runs.
            mHandler.postDelayed(removeExpireEvent, EVENT_RETENTION_TIME);
        }
    };

    static void init(Looper looper) {
        if (PatchProxy.proxy(new Object[]{looper}, null, changeQuickRedirect, true, 4287, new Class[]{Looper.class},
                void.class).isSupported) {
            return;
        }
        // Built on the given looper, so conversion, history updates and pruning run on that
        // looper's thread, not in the caller of addEvent.
        mHandler = new Handler(looper) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void handleMessage(Message msg) {
                if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 4285,
                        new Class[]{Message.class}, void.class).isSupported) {
                    return;
                }
                // msg.what carries the action read in addEvent. The copy is recycled right after
                // conversion, even when it yields no results, so nothing may read it afterwards.
                CtMotionEvent[] results = CtMotionEvent.from((MotionEvent) msg.obj, msg.what);
                ((MotionEvent) msg.obj).recycle();
                if (results == null) {
                    return;
                }

                // A down starts a new gesture: it becomes the reference for isClickEvent and
                // removeLastDownEvent, and the multi-pointer flag is reset.
                if(results[0].action == MotionEvent.ACTION_DOWN){
                    lastDownEvent = results[0];
                    hasMorePointer = false;
                }else if(results.length > 1){
                    hasMorePointer = true;
                }

                for (CtMotionEvent result : results) {
                    eventList.add(result);
                }
                GscDeviceEventManager.addMotionEvent(results);
            }
        };
        mHandler.postDelayed(removeExpireEvent, EVENT_RETENTION_TIME);
    }

    /**
     * Runs in the dispatching thread and returns at once; the conversion happens later in
     * handleMessage.
     */
    public static void addEvent(MotionEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, null, changeQuickRedirect, true, 4288,
                new Class[]{MotionEvent.class}, void.class).isSupported) {
            return;
        }
        if (mHandler == null) {
            return;
        }
        Message msg = Message.obtain(mHandler);
        // A copy: the framework recycles the dispatched event once dispatch returns.
        msg.obj = MotionEvent.obtain(event);
        // getAction, not getActionMasked, so any pointer-index bits stay in the value handed to
        // CtMotionEvent.from.
        msg.what = event.getAction();
        mHandler.sendMessage(msg);
    }

    static long getLastEventTs() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 4289,
                new Class[0], long.class);
        if (proxyResult.isSupported) {
            return (Long) proxyResult.result;
        }
        // Returns 0 on an empty history, for example before any touch or after pruning has emptied
        // the list.
        if (eventList.size() == 0) {
            Log.e(TAG, "event list is empty, may error, please check!");
            return 0;
        }
        return eventList.getLast().ts;
    }

    /**
     * 在最后一个touch down中，无move事件，则判断为click
     * 多指触摸时不判断为点击；距最后一次down事件不超过150毫秒，或移动距离小于4.5，则判断为点击
     */
    static boolean isClickEvent(MotionEvent event) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{event}, null, changeQuickRedirect, true, 4290,
                new Class[]{MotionEvent.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        if(hasMorePointer){
            return false;
        }

        // Checked before the time and distance tests, so a lone down counts however long ago it
        // happened, until pruning removes it.
        if(lastIsActionDown(eventList)){
            return true;
        }

        // Elapsed time runs from the down to the current clock, not to the given event's own time.
        if(lastDownEvent!=null && TsHelper.getCurTs() - lastDownEvent.ts <= 150){
            return true;
        }

        if (lastDownEvent == null) {
            return false;
        }
        // Uses the event's first-pointer coordinates: from a down at (100,100), an event at
        // (103,103) is about 4.24 away and counts as a click, while one at (104,104) is about 5.66
        // away and does not.
        float distance = getDistance(lastDownEvent,event.getX(),event.getY());
        boolean result = distance < 4.5;

        return result;
    }

    static float getDistance(CtMotionEvent event, float x_end, float y_end) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{event, x_end, y_end}, null, changeQuickRedirect,
                true, 4291, new Class[]{CtMotionEvent.class, float.class, float.class}, float.class);
        if (proxyResult.isSupported) {
            return (Float) proxyResult.result;
        }
        float x_start = event.x;
        float y_start = event.y;
        float distanceX = x_start - x_end;
        float distanceY = y_start - y_end;
        double pow = Math.pow(distanceX, 2d) + Math.pow(distanceY, 2D);
        return (float) Math.sqrt(pow);
    }


    static boolean lastIsActionDown( Deque<CtMotionEvent> events) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{events}, null, changeQuickRedirect, true, 4292,
                new Class[]{Deque.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        if (events.size() == 0) {
            return false;
        }
        return events.getLast()
                .action == MotionEvent.ACTION_DOWN;
    }

    /**
     * Strips the trailing entries of the last down's gesture from the local history and from the
     * deque of every capture task that GscDeviceEventManager holds.
     */
    static void removeLastDownEvent() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 4293, new Class[0],
                void.class).isSupported) {
            return;
        }
        removeLastDownEvent(eventList);

        for(CaptureEventTask task: GscDeviceEventManager.getCaptureEventTasks().values()){
            removeLastDownEvent(task.getMotionEvents());
        }
    }

    static void removeLastDownEvent(Deque<CtMotionEvent> motionEvents) {
        if (PatchProxy.proxy(new Object[]{motionEvents}, null, changeQuickRedirect, true, 4294,
                new Class[]{Deque.class}, void.class).isSupported) {
            return;
        }
        // Pops from the tail while the newest entry shares the last down's seq, and stops at an
        // entry with another seq or at an empty deque, so only a contiguous run at the tail is
        // removed. lastDownEvent itself is kept, and before any down nothing is removed.
        while (true) {
            CtMotionEvent peek = motionEvents.peekLast();
            if (peek == null || lastDownEvent == null) {
                break;
            }
            if (peek.seq == lastDownEvent.seq) {
                motionEvents.pollLast();
            } else {
                break;
            }

        }
    }

    /**
     * Builds a new list of stored entries whose ts is at or after time, in stored order: a time of
     * 9000 over entries at 8900, 9000 and 9100 keeps the last two. Only entries still inside the
     * retention window can appear.
     */
    static List<CtMotionEvent> getEventsAfterTime(long time){
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{time}, null, changeQuickRedirect, true, 4295,
                new Class[]{long.class}, List.class);
        if (proxyResult.isSupported) {
            return (List<CtMotionEvent>) proxyResult.result;
        }
        List<CtMotionEvent> needSendEvents = new ArrayList<>();
        for(CtMotionEvent event : eventList){
            if (event == null) {
                continue;
            }
            if (event.ts >= time) {
                needSendEvents.add(event);
            }
        }

        return needSendEvents;
    }
}
