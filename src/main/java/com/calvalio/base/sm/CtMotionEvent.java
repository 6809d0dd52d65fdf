/*
 * Converts Android MotionEvents into compact per-pointer records for the capture tasks. from sends
 * down, move and up to handlers that update the shared sequence and moving state in
 * MotionEventHelper. getEvents then builds the records, stamped with the current time, sequence
 * numbers and screen size. An up recognised as a click is replaced by the stored last down record
 * relabelled with reportAction 4, and throttled moves produce null. Gson serializes the public
 * fields under the annotated names and leaves out the transient action and ts.
 */
package com.calvalio.base.sm;

import android.view.MotionEvent;

import java.util.Locale;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import com.google.gson.annotations.SerializedName;

public class CtMotionEvent {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("tid")
    public int pointId;
    /**
     * The raw MotionEvent action, used only for local checks and kept out of the JSON. The JSON
     * carries reportAction instead: 1 down, 2 move, 3 up, 4 click or 0.
     */
    transient public int action;
    @SerializedName("e")
    public int reportAction;
    public int x;
    public int y;
    @SerializedName("tm")
    public int tsShort; //只取时间戳后八位
    /**
     * Full timestamp used for in-process comparisons such as endTime and the 150 ms down check;
     * transient, so it is never serialized.
     */
    transient public long ts;
    /**
     * seq is bumped on each down and subSeq on each built batch, both copied from
     * MotionEventHelper.
     */
    public int seq;
    public int subSeq;
    /**
     * Screen size as height_width, for example 2400_1080.
     */
    public String hw;

    public static CtMotionEvent[] from(MotionEvent event, int action) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{event, Integer.valueOf(action)}, null, changeQuickRedirect, true, 4261, new Class[]{MotionEvent.class, Integer.TYPE}, CtMotionEvent[].class);
        if (result.isSupported) {
            return (CtMotionEvent[]) result.result;
        }
        // Other actions, such as cancel or secondary pointer down and up, yield null.
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                return onActionDown(event);
            case MotionEvent.ACTION_MOVE:
                return onActionMove(event);
            case MotionEvent.ACTION_UP:
                return onActionUp(event);
        }
        return null;
    }

    private static CtMotionEvent[] onActionDown(MotionEvent event) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{event}, null, changeQuickRedirect, true, 4262, new Class[]{MotionEvent.class}, CtMotionEvent[].class);
        if (result.isSupported) {
            return (CtMotionEvent[]) result.result;
        }
        //new down event
        ++MotionEventHelper.seq;
        // Resetting isMoving means the first move after a down is never throttled.
        MotionEventHelper.subSeq = 0;
        MotionEventHelper.isMoving = false;
        CtMotionEvent[] events = getEvents(event, MotionEvent.ACTION_DOWN);
        return events;
    }

    private static CtMotionEvent[] onActionUp(MotionEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{event}, null, changeQuickRedirect, true, 4263, new Class[]{MotionEvent.class}, CtMotionEvent[].class);
        if (result.isSupported) {
            return (CtMotionEvent[]) result.result;
        }
        // For a click no new record is built: the stored down record itself is changed and
        // returned.
        if (MotionEventHelper.isClickEvent(event)) {
            //click event: reuse the last down event with reportAction 4
            CtMotionEvent lastDown = MotionEventHelper.lastDownEvent;
            // The value -1 matches neither ACTION_DOWN nor ACTION_MOVE, so a click record never
            // holds back a flush in CaptureEventTask.
            lastDown.action = -1;
            lastDown.reportAction = 4;
            //fake ctMotionEvent
            CtMotionEvent[] events = {lastDown};
            MotionEventHelper.removeLastDownEvent();
            return events;
        }
        return getEvents(event, MotionEvent.ACTION_UP);
    }

    private static CtMotionEvent[] onActionMove(MotionEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{event}, null, changeQuickRedirect, true, 4264, new Class[]{MotionEvent.class}, CtMotionEvent[].class);
        if (result.isSupported) {
            return (CtMotionEvent[]) result.result;
        }
        // The first move after a down always passes and sets isMoving. Later moves return null if
        // less than MOVE_EVENT_TIME_STEP has passed since the last event.
        if (MotionEventHelper.isMoving) {
            if (TsHelper.getCurTs() - MotionEventHelper.getLastEventTs() < MotionEventHelper.MOVE_EVENT_TIME_STEP) {
                return null;
            }
        } else {
            MotionEventHelper.isMoving = true;
        }
        return getEvents(event, MotionEvent.ACTION_MOVE);
    }

    private static CtMotionEvent[] getEvents(MotionEvent event, int action) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{event, Integer.valueOf(action)}, null, changeQuickRedirect, true, 4265, new Class[]{MotionEvent.class, Integer.TYPE}, CtMotionEvent[].class);
        if (result.isSupported) {
            return (CtMotionEvent[]) result.result;
        }
        // All pointers share one timestamp and one subSeq, so a two-finger event gives two records
        // with equal tm and subSeq but different tid.
        int count = event.getPointerCount();
        CtMotionEvent[] events = new CtMotionEvent[count];
        long now = TsHelper.getCurTs();
        // Keeps the last eight digits, which always fit an int; for example, now 1712345678901
        // gives 45678901.
        int tsShort = (int) (now % (1000 * 100 * 1000));
        // subSeq is bumped before the loop, so it still advances when building a record fails.
        ++MotionEventHelper.subSeq;
        for (int i = 0; i < count; i++) {
            try {
                events[i] = new CtMotionEvent();
                events[i].pointId = event.getPointerId(i);
                events[i].action = action;
                events[i].reportAction = getReportAction(action);
                events[i].x = (int) event.getX(i);
                events[i].y = (int) event.getY(i);
                events[i].tsShort = tsShort;
                events[i].ts = now;
                events[i].seq = MotionEventHelper.seq;
                events[i].subSeq = MotionEventHelper.subSeq;
                events[i].hw = String.format(Locale.US, "%d_%d", GscDeviceEventManager.screenHeight, GscDeviceEventManager.screenWidth);
            } catch (Throwable ignored) {
                return null;
            }
        }
        return events;
    }

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4267, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return "CtMotionEvent{" +
                "pointId=" + pointId +
                ", action=" + action +
                ", reportAction=" + reportAction +
                ", x=" + x +
                ", y=" + y +
                ", tsShort=" + tsShort +
                ", ts=" + ts +
                ", seq=" + seq +
                ", subSeq=" + subSeq +
                ", hw='" + hw + '\'' +
                '}';
    }

    /**
     * Only down, move and up get codes here (1, 2 and 3). Code 4 is set solely by the click path,
     * and everything else maps to 0.
     */
    private static int getReportAction(int ctAction) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Integer.valueOf(ctAction)}, null, changeQuickRedirect, true, 4266, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        switch (ctAction) {
            case MotionEvent.ACTION_DOWN:
                return 1;
            case MotionEvent.ACTION_MOVE:
                return 2;
            case MotionEvent.ACTION_UP:
                return 3;
            default:
                return 0;
        }
    }

}
