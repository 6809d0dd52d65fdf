/*
 * Keeps a rolling history of main-thread message durations. Short ordinary messages are grouped
 * into boxes until their summed cost passes 300 ms, while slow messages and system component
 * messages (activity launch and service creation on ActivityThread$H) each get a box of their own.
 * Real Message objects arrive through addMessage, text descriptions through recordMessageInfo, and
 * idle handler work through recordIdleHandlerInfo; all three share curMessageBox and the bounded
 * messageBoxList. When an activity launch costs at least 5000 ms, or a service creation at least
 * 20000 ms, a report is built from the history, foreground state and memory figures, then posted
 * to the SkynetHandlerThread handler for TracePlugin. Each public method first asks PatchProxy and
 * returns its result instead when it reports isSupported.
 */
package com.base.apm.trace.tracer;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.base.apm.AppActiveSkynetDelegate;
import com.base.apm.Skynet;
import com.base.apm.report.Issue;
import com.base.apm.trace.TracePlugin;
import com.base.apm.util.DeviceUtil;
import com.base.apm.util.ReflectUtils;
import com.base.apm.util.SkynetHandlerThread;
import com.base.apm.util.SkynetLog;
import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 统计 Message 类型的 Anr 发生时，对上报数据进行完善
 */
public class AggregationMessage {

    private static final String TAG = "Skynet.AggregationMessage";
    /**
     * Capacity of messageBoxList, enforced in addMessageBox().
     */
    public static final int AGGREGATION_MSG_NUM_THRESHOLD = 100;
    private static final int LAUNCH_ACTIVITY_TIMEOUT = 5000;
    /**
     * Minimum cost in ms of a service creation message before dealCreateService reports it; 19999
     * ms is ignored, 20000 ms is reported.
     */
    private static final int LAUNCH_SERVICE_TIMEOUT = 20000;
    //单个 message 耗时超过600s认为是非法消息，直接丢弃该消息
    public static final int ILLEGAL_MSG_COST = 600000;
    // 单个消息盒子中的消息的总耗时
    public static final int TOTAL_COST_THRESHOLD = 300;
    /**
     * Passed to every PatchProxy.proxy call in this class; when a call reports isSupported, the
     * method returns the proxy result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Ordered oldest first: addMessageBox appends at the end and trims index 0, while
     * getHistoryMessages walks it from the end so reports list the newest box first.
     */
    private List<MessageBox> messageBoxList = new ArrayList<>();
    //当前消息盒子
    private MessageBox curMessageBox;
    /**
     * Created lazily by getInstance on first use.
     */
    private static AggregationMessage INSTANCE;

    private AggregationMessage() {
    }

    public static AggregationMessage getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2829, new Class[0], AggregationMessage.class);
        if (proxy.isSupported) {
            return (AggregationMessage) proxy.result;
        }
        if (INSTANCE == null) {
            INSTANCE = new AggregationMessage();
        }
        return INSTANCE;
    }

    /**
     * 记录 IdleHandler 的耗时信息
     */
    public void recordIdleHandlerInfo(String info, long cost) {
        if (PatchProxy.proxy(new Object[]{info, cost}, this, changeQuickRedirect, false, 2830, new Class[]{String.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Idle handler work is aggregated like an ordinary message and never goes through the
        // system component check.
        recordCommonMessageInfo(info, cost, 0L);
    }

    public void addMessage(Message message, long javaStartTime) {
        if (PatchProxy.proxy(new Object[]{message, new Long(javaStartTime)}, this, changeQuickRedirect, false, 2831, new Class[]{Message.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        long end = SystemClock.uptimeMillis();
        // getWhen is the scheduled dispatch time in uptimeMillis, so cost includes the wait in the
        // queue as well as handling; for example, when=1000 and end=1450 gives cost 450.
        long cost = end - message.getWhen();
        if (cost > 100 && Skynet.IsDebug) {
            SkynetLog.d(TAG, "message cost is " + cost + message.toString());
        } else {
            SkynetLog.d(TAG, "message cost is " + cost);
        }

        // Non-positive costs and costs of 600000 ms or more are dropped entirely, so they neither
        // join a box nor trigger a timeout report.
        if (cost <= 0 || cost >= ILLEGAL_MSG_COST) {
            return;
        }

        boolean isLaunchActivityMsg = isLaunchActivityMsg(message);
        //判断 Message 是否是 service 启动相关的
        boolean isCreateService = false;
        // The service check runs only when the message is not an activity launch, so at most one
        // of the two flags is true.
        if (!isLaunchActivityMsg) {
            isCreateService = isLaunchServiceMsg(message);
        }

        // The current box is created lazily because recordCurMessageBox leaves it null after
        // closing it.
        if (curMessageBox == null) {
            curMessageBox = new MessageBox();
        }

        //如果不是 launchActivity 与 createService 相关的 Message 进行聚合统计
        if (!isLaunchActivityMsg && !isCreateService) {
            // Example: a box holding 200 ms over 3 messages takes a 50 ms message and stays open
            // at 250. A following 80 ms message pushes it to 330, so the box is stored and closed.
            // A 400 ms message instead closes the open box first and is stored alone.
            if (cost > TOTAL_COST_THRESHOLD) {
                recordCurMessageBox();
                recordTimeoutMsg(message, cost);
            } else if (curMessageBox.totalCost + cost > TOTAL_COST_THRESHOLD) {
                curMessageBox.totalCost += cost;
                curMessageBox.msgNum++;
                recordCurMessageBox();
            } else {
                curMessageBox.totalCost += cost;
                curMessageBox.msgNum++;
            }
        } else { //不进行聚合统计，将当前消息盒子添加入列表，产生新的消息盒子，同时将自己记录为消息盒子中的一个消息
            // Closing the open box first keeps ordinary messages before and after the component
            // message in separate boxes, with the component message sitting alone between them.
            recordCurMessageBox();
            recordSystemComponentMsg(message, cost);
        }

        // The timeout checks run after recording, so the history attached to a report already
        // contains this message.
        if (isLaunchActivityMsg) {
            dealLaunchActivity(cost);
        } else if (isCreateService) {
            dealCreateService(cost);
        }
    }

    public void recordMessageInfo(String info, long cost, long javaStartTime) {
        if (PatchProxy.proxy(new Object[]{info, new Long(cost), new Long(javaStartTime)}, this, changeQuickRedirect, false, 2835, new Class[]{String.class, Long.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (curMessageBox == null) {
            curMessageBox = new MessageBox();
        }
        // The system component test here works only on the text, and unlike addMessage this path
        // never triggers a timeout report.
        if (judgeSystemComponent(info)) {
            recordCurMessageBox();
            recordSystemComponentMsg(info, cost);
        } else {
            // javaStartTime is forwarded but the aggregation reads only info and cost.
            recordCommonMessageInfo(info, cost, javaStartTime);
        }

    }

    private void recordCommonMessageInfo(String info, long cost, long javaStartTime) {
        if (PatchProxy.proxy(new Object[]{info, new Long(cost), new Long(javaStartTime)}, this, changeQuickRedirect, false, 2837, new Class[]{String.class, Long.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (curMessageBox == null) {
            curMessageBox = new MessageBox();
        }
        // Same three-way aggregation as addMessage: a message over 300 ms gets its own box, one
        // that pushes the sum past 300 ms closes the box, and anything else accumulates.
        if (cost > TOTAL_COST_THRESHOLD) {
            recordCurMessageBox();
            recordTimeoutMsg(info, cost);
        } else if (curMessageBox.totalCost + cost > TOTAL_COST_THRESHOLD) {
            curMessageBox.totalCost += cost;
            curMessageBox.msgNum++;
            recordCurMessageBox();
        } else {
            curMessageBox.totalCost += cost;
            curMessageBox.msgNum++;
        }
    }

    private boolean judgeSystemComponent(String msgInfo) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{msgInfo}, this, changeQuickRedirect, false, 2840, new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // True only for non-empty text that ends with "100", "159" or "114" and that has
        // "android.app.ActivityThread$H" starting at character offset 30.
        return !TextUtils.isEmpty(msgInfo) && (msgInfo.endsWith("100") || msgInfo.endsWith("159") || msgInfo.endsWith("114")) && msgInfo.startsWith("android.app.ActivityThread$H", 30);
    }

    private void recordCurMessageBox() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2843, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Empty boxes are discarded rather than stored. curMessageBox is cleared in every case, so
        // the next message starts a fresh box.
        if (curMessageBox != null && curMessageBox.msgNum > 0) {
            addMessageBox(curMessageBox);
        }
        curMessageBox = null;
    }

    private void addMessageBox(MessageBox messageBox) {
        messageBoxList.add(messageBox);
        // With 100 boxes stored, adding a 101st removes the oldest, so the list never holds more
        // than 100 after this method returns.
        if (messageBoxList.size() > AGGREGATION_MSG_NUM_THRESHOLD) {
            messageBoxList.remove(0);
        }
    }

    private void recordSystemComponentMsg(Message message, long cost) {
        if (PatchProxy.proxy(new Object[]{message, new Long(cost)}, this, changeQuickRedirect, false, 2845, new Class[]{Message.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The message's toString text becomes the box info, so the history shows exactly which
        // component message ran and for how long.
        MessageBox messageBox = new MessageBox();
        messageBox.totalCost = cost;
        messageBox.msgNum = 1;
        messageBox.setInfo(message.toString());
        addMessageBox(messageBox);
    }

    private void recordSystemComponentMsg(String msg, long cost) {
        if (PatchProxy.proxy(new Object[]{msg, new Long(cost)}, this, changeQuickRedirect, false, 2846, new Class[]{String.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Text variant of the above, storing the caller's description as the info.
        MessageBox messageBox = new MessageBox();
        messageBox.totalCost = cost;
        messageBox.msgNum = 1;
        messageBox.setInfo(msg);
        addMessageBox(messageBox);
    }

    private void recordTimeoutMsg(Message message, long cost) {
        if (PatchProxy.proxy(new Object[]{message, new Long(cost)}, this, changeQuickRedirect, false, 2847, new Class[]{Message.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // A single over-threshold ordinary message is stored as a one-message box holding its own
        // cost, apart from any aggregate.
        MessageBox messageBox = new MessageBox();
        messageBox.totalCost = cost;
        messageBox.msgNum = 1;
        messageBox.setInfo(message.toString());
        addMessageBox(messageBox);
    }

    private void recordTimeoutMsg(String msg, long cost) {
        if (PatchProxy.proxy(new Object[]{msg, new Long(cost)}, this, changeQuickRedirect, false, 2848, new Class[]{String.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        MessageBox messageBox = new MessageBox();
        messageBox.totalCost = cost;
        messageBox.msgNum = 1;
        messageBox.setInfo(msg);
        addMessageBox(messageBox);
    }

    /**
     * Runs only the launch timeout checks, with cost measured up to the current time, and leaves
     * the boxes untouched.
     */
    public void judgeAnr(Message message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 2850, new Class[]{Message.class}, Void.TYPE).isSupported) {
            return;
        }
        boolean isLaunchActivityMsg = isLaunchActivityMsg(message);
        boolean isCreateService = false;
        if (!isLaunchActivityMsg) {
            isCreateService = isLaunchServiceMsg(message);
        }
        long cost = SystemClock.uptimeMillis() - message.getWhen();
        if (isLaunchActivityMsg) {
            dealLaunchActivity(cost);
        } else if (isCreateService) {
            dealCreateService(cost);
        }
    }

    private boolean isLaunchActivityMsg(Message message) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 2853, new Class[]{Message.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        Handler target = message.getTarget();
        //过滤掉target非 ActivityThread.H 类型或者class为空
        if (target == null || !target.getClass().getName().equals("android.app.ActivityThread$H")) {
            return false;
        }
        // For what 159 the obj must be a ClientTransaction, and only the first entry returned by
        // getCallbacks is compared with LaunchActivityItem.
        if (message.what == 159) {
            if (message.obj == null || !message.obj.getClass().getName().equals("android.app.servertransaction.ClientTransaction")) {
                return false;
            }
            //利用反射判断ClientTransaction是否包含LaunchActivityItem
            Method method = ReflectUtils.reflectMethod(message.obj, "getCallbacks");
            // Reflection failures are printed and fall through to the final false.
            try {
                List list = (List) method.invoke(message.obj);
                if (list == null || list.size() <= 0) {
                    return false;
                } else {
                    if (list.get(0).getClass().getName().equals("android.app.servertransaction.LaunchActivityItem")) {
                        return true;
                    }
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else if (message.what == 100) {
            return true;
        }
        return false;
    }

    private boolean isLaunchServiceMsg(Message message) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 2860, new Class[]{Message.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // A message is a service creation only when what is 114 and it targets ActivityThread$H.
        return message.what == 114 && message.getTarget() != null && message.getTarget().getClass().getName().equals("android.app.ActivityThread$H");
    }

    private void dealCreateService(final long cost) {
        // Returns early both when the proxy handles the call and when cost is under 20000 ms.
        if (PatchProxy.proxy(new Object[]{new Long(cost)}, this, changeQuickRedirect, false, 2862, new Class[]{Long.TYPE}, Void.TYPE).isSupported || cost < ((long) LAUNCH_SERVICE_TIMEOUT)) {
            return;
        }
        // Foreground state, memory and history are captured on the calling thread before posting,
        // so the report reflects the moment the timeout was seen.
        final boolean isForeground = AppActiveSkynetDelegate.INSTANCE.isAppForeground();
        final long[] memInfo = dumpMemory();
        final StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("launch service timeout, cost=");
        stringBuffer.append(cost);
        stringBuffer.append("ms");
        stringBuffer.append("\n");
        stringBuffer.append(getHistoryMessages());
        SkynetLog.w(TAG, stringBuffer.toString());
        // The Issue is assembled and delivered on the background handler thread. If no TracePlugin
        // is registered, nothing is reported.
        SkynetHandlerThread.getDefaultHandler().post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2823, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                TracePlugin tracePlugin = Skynet.with().getPluginByClass(TracePlugin.class);
                if (tracePlugin == null) {
                    return;
                }
                Issue issue = new Issue();
                // Service creation timeouts are reported as type 3, and anr_type repeats the same
                // value.
                issue.setType(3);
                HashMap<String, String> extras = new HashMap<>();
                extras.put("anr_type", String.valueOf(3));
                extras.put("historyMessage", stringBuffer.toString());
                extras.put("isProcessForeground", String.valueOf(isForeground));
                // The memInfo indices follow dumpMemory's order: dalvik heap, native heap, then VM
                // size.
                extras.put("dalvik_heap", String.valueOf(memInfo[0]));
                extras.put("native_heap", String.valueOf(memInfo[1]));
                extras.put("vm_size", String.valueOf(memInfo[2]));
                issue.setExtensions(extras);
                tracePlugin.onDetectIssue(issue);
            }
        });
    }

    //判断应用是否发生 anr
    private void dealLaunchActivity(final long cost) {
        // Activity launches are reported only at 5000 ms or more; 4999 ms returns here.
        if (PatchProxy.proxy(new Object[]{new Long(cost)}, this, changeQuickRedirect, false, 2865, new Class[]{Long.TYPE}, Void.TYPE).isSupported || cost < ((long) 5000)) {
            return;
        }
        final boolean isForeground = AppActiveSkynetDelegate.INSTANCE.isAppForeground();
        final long[] memInfo = dumpMemory();
        final StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("launch activity timeout, cost=");
        stringBuffer.append(cost);
        stringBuffer.append("ms");
        stringBuffer.append("\n");
        stringBuffer.append(getHistoryMessages());
        SkynetLog.w(TAG, stringBuffer.toString());
        SkynetHandlerThread.getDefaultHandler().post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2825, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                TracePlugin tracePlugin = Skynet.with().getPluginByClass(TracePlugin.class);
                if (tracePlugin == null) {
                    return;
                }
                // Every process the ActivityManager lists in an error state is logged at error
                // level before the issue is sent. These details go only to the log, not into the
                // extras.
                ActivityManager am = (ActivityManager) tracePlugin.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.ProcessErrorStateInfo> infoList = am.getProcessesInErrorState();
                if (infoList != null) {
                    StringBuffer sb = new StringBuffer();
                    for (ActivityManager.ProcessErrorStateInfo info : infoList) {
                        // One buffer is reused, so it is cleared before each process entry is
                        // written.
                        sb.delete(0, sb.length());
                        sb.append("processName=" + info.processName);
                        sb.append("\n");
                        sb.append("condition=" + info.condition);
                        sb.append("\n");
                        sb.append("tag=" + info.tag);
                        sb.append("\n");
                        sb.append("shortMsg=" + info.shortMsg);
                        sb.append("\n");
                        sb.append("longMsg=" + info.longMsg);
                        sb.append("\n");
                        sb.append("stackTrace=" + info.stackTrace);
                        sb.append("\n");
                        SkynetLog.e(TAG, sb.toString());
                    }
                }

                Issue issue = new Issue();
                // Activity launch timeouts are reported as type 2.
                issue.setType(2);
                HashMap<String, String> extras = new HashMap<>();
                extras.put("anr_type", String.valueOf(2));
                extras.put("historyMessage", stringBuffer.toString());
                extras.put("isProcessForeground", String.valueOf(isForeground));
                extras.put("dalvik_heap", String.valueOf(memInfo[0]));
                extras.put("native_heap", String.valueOf(memInfo[1]));
                extras.put("vm_size", String.valueOf(memInfo[2]));
                issue.setExtensions(extras);
                tracePlugin.onDetectIssue(issue);
            }
        });
    }

    private long[] dumpMemory() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2868, new Class[0], long[].class);
        // Returns three values in the order dalvik heap, native heap, VM size, which both report
        // builders index as 0, 1 and 2.
        return proxy.isSupported ? (long[]) proxy.result : new long[]{DeviceUtil.getDalvikHeap(), DeviceUtil.getNativeHeap(), DeviceUtil.getVmSize()};
    }

    public String getHistoryMessages() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2884, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        StringBuffer sb = new StringBuffer();
        sb.append("history message list:\n");
        int len = messageBoxList.size();
        // Boxes are printed from newest to oldest, each followed by a newline and a space. With an
        // empty list the result is only the header line.
        for (int i = len - 1; i >= 0; i--) {
            sb.append(messageBoxList.get(i).toString());
            sb.append("\n ");
        }
        if (Skynet.IsDebug) {
            SkynetLog.w(TAG, sb.toString());
        }
        return sb.toString();
    }
}
