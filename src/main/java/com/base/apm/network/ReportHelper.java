/*
 * Routes finished requests into issues for the NetworkPlugin. Successful requests, if enabled,
 * collect in a shared list until aggregationNum of them are held; the batch is then posted to the
 * handler thread as one type 6 issue holding a JSON array. Failed requests, if enabled, each
 * become a type 5 issue posted on their own. flush sends whatever batch is left, on the caller's
 * thread.
 */
package com.base.apm.network;

import com.base.apm.Skynet;
import com.base.apm.report.Issue;
import com.base.apm.util.SkynetHandlerThread;
import com.base.apm.util.SkynetLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class ReportHelper {
    /**
     * Pending successful requests shared by report and flush; additions and drains lock on this
     * list.
     */
    private static List<RequestRecordBean> requestRecordBeanList = new ArrayList<>();

    public static void report(final RequestRecordBean bean) {
        if (!Skynet.isInstalled()) {
            SkynetLog.e("ReportHelper", "Skynet has not inited, can not do report");
            return;
        }
        NetworkPlugin plugin = Skynet.with().getPluginByClass(NetworkPlugin.class);
        if (plugin == null) {
            return;
        }
        if (bean.isSuccess) {
            if (!plugin.getNetworkTraceConfig().traceNetSuccessEnable) {
                return;
            }
            List<RequestRecordBean> list;
            synchronized (requestRecordBeanList) {
                requestRecordBeanList.add(bean);
                // With aggregationNum 2, the first success is only stored; the second fills the
                // batch, and the list is then copied and emptied.
                if (requestRecordBeanList.size() < plugin.getNetworkTraceConfig().aggregationNum) {
                    return;
                }
                // The copy lets the shared list be reused at once while the posted task keeps its
                // own batch.
                list = new ArrayList<>(requestRecordBeanList.size());
                list.addAll(requestRecordBeanList);
                requestRecordBeanList.clear();
            }
            SkynetHandlerThread.getDefaultHandler().post(new MyRunnable(list));
        } else {
            if (!plugin.getNetworkTraceConfig().traceNetFailEnable) {
                return;
            }
            SkynetHandlerThread.getDefaultHandler().post(new Runnable() {
                @Override
                public void run() {
                    // The lookup runs again when the task runs, and the issue is dropped if it
                    // then returns null.
                    NetworkPlugin plugin = Skynet.with().getPluginByClass(NetworkPlugin.class);
                    if (plugin != null && bean != null) {
                        SkynetLog.d("ReportHelper", bean.toString());
                        Issue issue = new Issue();
                        issue.setType(5);
                        issue.setExtensions(bean.toMap());
                        plugin.onDetectIssue(issue);
                    }
                }
            });
        }
    }

    /**
     * Runs on the caller's thread, unlike the batched path. Each pending request becomes its own
     * JSON string keyed by its index, so three pending requests give keys 0, 1 and 2; a null entry
     * leaves its index unused.
     */
    public static void flush() {
        NetworkPlugin plugin = Skynet.with().getPluginByClass(NetworkPlugin.class);
        if (plugin != null && requestRecordBeanList.size() > 0) {
            List<RequestRecordBean> list = new ArrayList<>(requestRecordBeanList.size());
            synchronized (requestRecordBeanList) {
                list.addAll(requestRecordBeanList);
                requestRecordBeanList.clear();
            }

            Map<String, String> map = new HashMap<>();
            for (int i = 0, size = list.size(); i < size; i++) {
                RequestRecordBean bean = list.get(i);
                if (bean != null) {
                    map.put(String.valueOf(i), bean.toJsonString());
                }
            }

            Issue issue = new Issue();
            issue.setType(6);
            issue.setExtensions(map);
            plugin.onDetectIssue(issue);
        }
    }

    /**
     * Builds one issue from a batch: all non-null requests go into a JSON array stored under
     * requestResultSet.
     */
    static class MyRunnable implements Runnable {
        private List<RequestRecordBean> beans;

        public MyRunnable(List<RequestRecordBean> list) {
            this.beans = list;
        }

        @Override
        public void run() {
            NetworkPlugin plugin = Skynet.with().getPluginByClass(NetworkPlugin.class);
            if (plugin == null) {
                return;
            }
            if (beans.size() > 0) {
                Map<String, String> map = new HashMap<>();
                JSONArray array = new JSONArray();
                for (int i = 0, size = beans.size(); i < size; i++) {
                    RequestRecordBean bean = beans.get(i);
                    if (bean != null) {
                        array.put(bean.toJSONObject());
                    }
                }

                map.put("requestResultSet", array.toString());
                Issue issue = new Issue();
                issue.setType(6);
                issue.setExtensions(map);
                plugin.onDetectIssue(issue);
            }
        }
    }
}
