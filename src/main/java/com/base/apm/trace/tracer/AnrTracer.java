/*
 * Watches every main-thread message dispatch and reports an issue when one runs too long. On
 * dispatchBegin it schedules an ANR task 5000 ms and, optionally, a lag task 2000 ms after the
 * message's token time, both on a background looper. dispatchEnd cancels them and records the
 * message's cost in AggregationMessage. If a task fires first, it captures the main thread's
 * stack, the visible scene, the message history and up to 20 pending messages into an Issue for
 * TracePlugin. The constructor also uses reflection to hook the main queue's idle handlers, and
 * onAlive must run before any dispatch callback because it creates the handlers.
 */
package com.base.apm.trace.tracer;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;

import com.base.apm.Skynet;
import com.base.apm.report.Issue;
import com.base.apm.trace.TracePlugin;
import com.base.apm.trace.config.TraceConfig;
import com.base.apm.trace.core.AppMethodBeat;
import com.base.apm.trace.core.UIThreadMonitor;
import com.base.apm.trace.util.Utils;
import com.base.apm.util.DeviceUtil;
import com.base.apm.util.ReflectUtils;
import com.base.apm.util.SkynetHandlerThread;
import com.base.apm.util.SkynetLog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AnrTracer extends Tracer {

    private static final String TAG = "Skynet.AnrTracer";

    private final TraceConfig traceConfig;
    private Handler anrHandler;
    private Handler lagHandler;
    private String curMsgInfo;
    private volatile AnrHandleTask anrTask;
    private volatile LagHandleTask lagTask;
    private boolean isAnrTraceEnable = false;
    private boolean isEvilMsgTraceEnable = false;
    private MessageQueue messageQueue;

    public AnrTracer(TraceConfig config) {
        traceConfig = config;
        isAnrTraceEnable = config.isAnrTraceEnable();
        isEvilMsgTraceEnable = config.isEvilMsgEnable();
        if (isAnrTraceEnable) {
            anrTask = new AnrHandleTask();
        }
        if (isEvilMsgTraceEnable) {
            lagTask = new LagHandleTask();
        }
        // Looper.getQueue exists only from API 23. Below that, Looper.myQueue() returns the
        // calling thread's queue, so this is the main queue only when the constructor runs on the
        // main thread.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            messageQueue = Looper.getMainLooper().getQueue();
        } else {
            messageQueue = Looper.myQueue();
        }
        try {
            // If reflection on this private field fails, the catch below skips the idle-handler
            // hook entirely, and the tracer still works without it.
            ArrayList<MessageQueue.IdleHandler> mIdleHandlers = (ArrayList<MessageQueue.IdleHandler>) ReflectUtils.get(MessageQueue.class, "mIdleHandlers", messageQueue);
            // add idle handler.
            mIdleHandlers.add(0, new MessageQueue.IdleHandler() {
                @Override
                public boolean queueIdle() {
                    try {
                        // get mPendingIdleHandlers and wrap every handler after this one in a proxy
                        MessageQueue.IdleHandler[] mPendingIdleHandlers = (MessageQueue.IdleHandler[]) ReflectUtils.get(MessageQueue.class, "mPendingIdleHandlers", messageQueue);
                        if (mPendingIdleHandlers.length > 1) {
                            // The loop starts at 1 to skip this handler itself, which sits at the
                            // front of the array because it was inserted first in the list.
                            for (int i = 1; i < mPendingIdleHandlers.length; i++) {
                                // Replacing entries in the array the queue is iterating makes the
                                // queue call the proxies instead of the original handlers on this
                                // idle pass.
                                mPendingIdleHandlers[i] = (MessageQueue.IdleHandler) Proxy.newProxyInstance(this.getClass().getClassLoader(),
                                        new Class[]{MessageQueue.IdleHandler.class}, new IdleHandlerInvocationHandler(mPendingIdleHandlers[i]));
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Returning true keeps this handler registered, so it runs again on every
                    // later idle pass.
                    return true;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAlive() {
        super.onAlive();
        if (isAnrTraceEnable) {
            UIThreadMonitor.getMonitor().addObserver(this);
            // Both handlers post to the shared SkynetHandlerThread looper, so the tasks run off
            // the main thread and can sample it while it is blocked.
            anrHandler = new Handler(SkynetHandlerThread.getDefaultHandler().getLooper());
            // The lag handler is created only when ANR tracing is also on, because only then is
            // the tracer registered as an observer.
            if (isEvilMsgTraceEnable) {
                lagHandler = new Handler(SkynetHandlerThread.getDefaultHandler().getLooper());
            }
        }
    }

    @Override
    public void onDead() {
        super.onDead();
        if (isAnrTraceEnable) {
            UIThreadMonitor.getMonitor().removeObserver(this);
            // Passing null removes every pending callback and message from this handler.
            anrHandler.removeCallbacksAndMessages(null);
            if (isEvilMsgTraceEnable) {
                lagHandler.removeCallbacksAndMessages(null);
            }
        }
    }

    @Override
    public void dispatchBegin(String log, long beginNs, long cpuBeginMs, long token) {
        super.dispatchBegin(log, beginNs, cpuBeginMs, token);
        curMsgInfo = log;
        // A single task instance is reused for every message, so each dispatch overwrites the
        // token it will report on.
        anrTask.token = token;
        // Timing is measured from the token rather than from beginNs. For example, a token 300 ms
        // old makes the ANR task fire in 4700 ms and the lag task in 1700 ms.
        long elapsedMs = (System.nanoTime() - token) / 1000000;
        anrHandler.postDelayed(anrTask, 5000 - elapsedMs);
        if (isEvilMsgTraceEnable) {
            lagHandler.postDelayed(lagTask, 2000 - elapsedMs);
        }
    }

    @Override
    public void dispatchEnd(long beginNs, long cpuBeginMs, long endNs, long cpuEndMs, long token, boolean isBelongFrame) {
        super.dispatchEnd(beginNs, cpuBeginMs, endNs, cpuEndMs, token, isBelongFrame);
        // Nanoseconds are truncated to milliseconds, so 12,500,000 ns gives 12 ms.
        long cost = (endNs - beginNs) / 1000000;
        if (traceConfig.isDevEnv()) {
            SkynetLog.v(TAG, "[dispatchEnd] token:%s cost:%sms cpu:%sms usage:%s",
                    token, cost, cpuEndMs - cpuBeginMs, Utils.calculateCpuUsage(cpuEndMs - cpuBeginMs, cost));
        }
        // Removing the task before it runs cancels the report. If the message overran the
        // threshold, the task has already fired.
        if (anrTask != null) {
            anrHandler.removeCallbacks(anrTask);
        }
        if (lagTask != null && isEvilMsgTraceEnable) {
            lagHandler.removeCallbacks(lagTask);
        }
        // curMsgInfo was stored by the matching dispatchBegin, so the cost is recorded against
        // that message's log text.
        AggregationMessage.getInstance().recordMessageInfo(curMsgInfo, cost, cpuEndMs - cpuBeginMs);
    }

    class AnrHandleTask implements Runnable {
        long token = 0L;
        AppMethodBeat.IndexRecord beginRecord;

        AnrHandleTask(AppMethodBeat.IndexRecord record, long token) {
            this.beginRecord = record;
            this.token = token;
        }

        public AppMethodBeat.IndexRecord getBeginRecord() {
            return beginRecord;
        }

        AnrHandleTask() {
        }

        @Override
        public void run() {
            // Memory is sampled before the stack and the plugin check, so this work happens even
            // when no plugin is registered.
            long[] data = dumpMemory();

            // This reads the main thread's stack from the background thread, showing where the
            // main thread is at the moment the 5000 ms deadline passes.
            StackTraceElement[] abnorStackTrace = Looper.getMainLooper().getThread().getStackTrace();
            UIThreadMonitor monitor = UIThreadMonitor.getMonitor();
            monitor.getQueueCost(0, token);
            monitor.getQueueCost(1, token);
            monitor.getQueueCost(2, token);
            TracePlugin tracePlugin = Skynet.with().getPluginByClass(TracePlugin.class);
            if (null == tracePlugin) {
                return;
            }
            Issue issue = new Issue();
            // Type 8 separates ANR reports from the type 9 that LagHandleTask uses.
            issue.setType(8);
            Map<String, String> map = new HashMap<>();
            map.put("isProcessForeground", String.valueOf(isForeground()));
            // The indexes follow the order of the array built in dumpMemory.
            map.put("dalvik_heap", String.valueOf(data[0]));
            map.put("native_heap", String.valueOf(data[1]));
            map.put("vm_size", String.valueOf(data[2]));
            map.put("scene", AppMethodBeat.getVisibleScene());
            map.put("threadStack", Utils.getStack(abnorStackTrace));
            map.put("historyMessage", AggregationMessage.getInstance().getHistoryMessages());
            // This value is null when the queue head cannot be read or the queue is empty.
            map.put("pendingMessage", getPendingMessages());
            issue.setExtensions(map);
            tracePlugin.onDetectIssue(issue);
        }
    }

    class LagHandleTask implements Runnable {
        @Override
        public void run() {
            boolean isForeground = isForeground();

            TracePlugin tracePlugin = Skynet.with().getPluginByClass(TracePlugin.class);
            if ((null != tracePlugin)) {
                StackTraceElement[] abnorStackTrace = Looper.getMainLooper().getThread().getStackTrace();
                Issue issue = new Issue();
                // Unlike the ANR issue, this one carries a tag as well as a type.
                issue.setTag("Trace_EvilMethod");
                issue.setType(9);
                Map<String, String> content = new HashMap<>();
                content.put("isProcessForeground", String.valueOf(isForeground));
                content.put("scene", AppMethodBeat.getVisibleScene());
                content.put("threadStack", Utils.getStack(abnorStackTrace));
                content.put("historyMessage", AggregationMessage.getInstance().getHistoryMessages());
                content.put("pendingMessage", getPendingMessages());
                issue.setExtensions(content);
                tracePlugin.onDetectIssue(issue);
            }
        }
    }

    /**
     * A null input or a reflection failure returns null, which ends the walk in
     * getPendingMessages.
     */
    private Message getNextMessage(Message message) {
        if (message != null) {
            try {
                return (Message) ReflectUtils.get(Message.class, "next", message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 获取剩余消息
     */
    public String getPendingMessages() {
        Message msg;
        if (messageQueue != null) {
            try {
                // mMessages is the head of the queue's linked list of pending messages, in
                // delivery order.
                msg = (Message) ReflectUtils.get(MessageQueue.class, "mMessages", messageQueue);
            } catch (Exception e) {
                e.printStackTrace();
                msg = null;
            }
        } else {
            msg = null;
        }

        if (msg == null) {
            return null;
        }
        int n = 0;
        StringBuffer buffer = new StringBuffer();
        // At most 20 messages are listed. With 35 queued, only the first 20 appear, each followed
        // by a newline.
        while (msg != null && n < 20) {
            buffer.append(msg.toString()).append("\n");
            msg = getNextMessage(msg);
            n++;
        }
        if (Skynet.IsDebug) {
            SkynetLog.w(TAG, buffer.toString());
        }
        return buffer.toString();
    }

    private long[] dumpMemory() {
        // The order is dalvik heap, then native heap, then VM size, matching indexes 0, 1 and 2 as
        // read in AnrHandleTask.
        return new long[]{DeviceUtil.getDalvikHeap(), DeviceUtil.getNativeHeap(), DeviceUtil.getVmSize()};
    }
}
