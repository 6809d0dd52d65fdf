/*
 * Samples memory, disk, CPU and network details on the SkynetHandlerThread handler and reports
 * them as one issue per run. Each run looks up the registered AppRuntimePlugin, reposts itself
 * after the configured interval, and fills a string map with just the metric groups enabled in the
 * plugin's RuntimeConfig. It then passes that map to the plugin's onDetectIssue.
 */
package com.base.apm.runtime;

import android.os.Build;

import com.base.apm.Skynet;
import com.base.apm.report.Issue;
import com.base.apm.util.DeviceUtil;
import com.base.apm.util.SkynetHandlerThread;
import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * <P><b>描述：</b>运行时监控任务</P>
 */
public class RuntimeEnvInfo implements Runnable {

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 3926, new Class[]{}, Void.TYPE).isSupported)
            return;
        AppRuntimePlugin plugin = Skynet.with().getPluginByClass(AppRuntimePlugin.class);
        // If no AppRuntimePlugin is registered, nothing is reposted, so the periodic loop ends
        // here.
        if (plugin != null) {
            // Rescheduled before any sampling, so the next run stays queued even if collection
            // below throws; with interval 60 the delay is 60000 ms.
            SkynetHandlerThread.getDefaultHandler().postDelayed(this, plugin.getConfig().interval * 1000);
            Map<String, String> ext = new HashMap<>();

            if (plugin.getConfig().isCollectMemInfo) {
                //获取总内存
                long totalMemory = DeviceUtil.getTotalMemory(Skynet.with().getApplication());
                //获取进程的维护的内存大小
                long appTotalMem = Runtime.getRuntime().totalMemory();
                //获取进程的dalvik堆已经使用的大小
                long dalvikHeap = DeviceUtil.getDalvikHeap();
                //获取进程的native堆已经使用的大小
                long nativeHeap = DeviceUtil.getNativeHeap();
                //获取进程已申请总大小
                long vmSize = DeviceUtil.getVmSize();

                // These values are scaled down by 1024 twice with integer division, so 4294967296
                // gives "4096" and any remainder is dropped, while the two heap values below are
                // divided only once.
                ext.put("totalMem", String.valueOf(totalMemory / 1024 / 1024));
                ext.put("appTotalMem", String.valueOf(appTotalMem / 1024 / 1024));
                ext.put("dalvikHeap", String.valueOf(dalvikHeap / 1024));
                ext.put("nativeHeap", String.valueOf(nativeHeap / 1024));
                ext.put("VmSize", String.valueOf(vmSize / 1024 / 1024));
            }

            if (plugin.getConfig().isCollectDiskInfo) {
                //获取internal磁盘大小和剩余空间
                long[] internal = DeviceUtil.getInternalMemorySize();
                // Index 0 is reported as the total size and index 1 as the available size, each
                // scaled down by 1024 twice.
                ext.put("internalTotalSize", String.valueOf(internal[0] / 1024 / 1024));
                ext.put("internalAvailableSize", String.valueOf(internal[1] / 1024 / 1024));
            }

            if (plugin.getConfig().isCollectCpuInfo) {
                //获取CPU数量
                int count = Runtime.getRuntime().availableProcessors();
                //获取CPU的ABI
                String cpuAbi = Build.CPU_ABI;
                String cpuAbi2 = Build.CPU_ABI2;

                //获取CPU最大，最小，当前频率
                String cpuMaxFreq = DeviceUtil.getCpuMaxFreq();
                String cpuMinFreq = DeviceUtil.getCpuMinFreq();
                String cpuCurFreq = DeviceUtil.getCpuCurFreq();

                ext.put("processorNum", String.valueOf(count));
                ext.put("cpuAbi", cpuAbi);
                ext.put("cpuAbi2", cpuAbi2);
                ext.put("maxFreq", cpuMaxFreq);
                ext.put("minFreq", cpuMinFreq);
                ext.put("curFreq", cpuCurFreq);
            }

            if (plugin.getConfig().isCollectNetInfo) {
                //获取网络类型
                ext.put("network", DeviceUtil.getNetworkType(plugin.getApplication()));
            }

            // An issue of type 7 is sent on every run that finds the plugin, carrying an empty map
            // if every flag is off.
            Issue issue = new Issue();
            issue.setType(7);
            issue.setExtensions(ext);
            plugin.onDetectIssue(issue);
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
