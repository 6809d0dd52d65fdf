/*
 * Reads device and process figures through Android services and /proc and /sys files. Total memory
 * and disk sizes come in bytes, heap sizes and VmSize in KB, and CPU frequencies as the raw file
 * text. An unreadable file gives 0 or an empty string, and no connected network gives "NONE".
 */
package com.base.apm.util;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Debug;
import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * 设备与进程的内存、磁盘、CPU、网络信息。堆与进程内存单位为 KB，总内存与磁盘单位为字节
 */
public class DeviceUtil {

    public static long getTotalMemory(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info.totalMem;
    }

    public static long getDalvikHeap() {
        Runtime runtime = Runtime.getRuntime();
        // Used Java heap is allocated minus free memory, divided by 1024 and truncated.
        return (runtime.totalMemory() - runtime.freeMemory()) / 1024;
    }

    public static long getNativeHeap() {
        return Debug.getNativeHeapAllocatedSize() / 1024;
    }

    public static long getVmSize() {
        String line = readLine("/proc/self/status", "VmSize");
        if (line == null) {
            return 0;
        }
        try {
            // Strips every non-digit, so "VmSize:   123456 kB" gives 123456, already in kB.
            return Long.parseLong(line.replaceAll("[^0-9]", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * @return [0] 总大小，[1] 可用大小
     */
    public static long[] getInternalMemorySize() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        // Sizes of the filesystem that holds the data directory.
        return new long[]{statFs.getTotalBytes(), statFs.getAvailableBytes()};
    }

    public static String getCpuMaxFreq() {
        return readCpuFreq("cpuinfo_max_freq");
    }

    public static String getCpuMinFreq() {
        return readCpuFreq("cpuinfo_min_freq");
    }

    public static String getCpuCurFreq() {
        return readCpuFreq("scaling_cur_freq");
    }

    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        // Wi-Fi is reported as "WIFI", and other types by the system's type name, such as
        // "MOBILE".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : info.getTypeName();
    }

    private static String readCpuFreq(String name) {
        // Only cpu0 is read; its first line is returned trimmed, or "" if the file can't be read.
        String line = readLine("/sys/devices/system/cpu/cpu0/cpufreq/" + name, null);
        return line == null ? "" : line.trim();
    }

    /**
     * Returns the first line starting with prefix, or simply the first line when prefix is null;
     * null when nothing matches or the file can't be read.
     */
    private static String readLine(String path, String prefix) {
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (prefix == null || line.startsWith(prefix)) {
                    return line;
                }
            }
        } catch (Exception e) {
            // 文件不可读
        }
        return null;
    }
}
