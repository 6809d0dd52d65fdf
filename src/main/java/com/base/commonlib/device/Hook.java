/*
 * Detects Xposed and Cydia Substrate from three independent sources: installed package names,
 * class names on the current call stack, and .so/.jar files mapped into this process. Each check
 * returns its own Hook instance whose two flags record what it found, and getHook ORs the three
 * results into a map. Instances carry only these flags, and both, either and neither combine them.
 * Matching is plain case-sensitive substring search for the lowercase keywords.
 */
package com.base.commonlib.device;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 *
 * AntiHooking API.
 *
 * 检测 Xposed 和 Cydia Substrate 两种 Hook 框架：已安装的包名、异常堆栈中的类名、本进程 maps 中加载的 .so/.jar。
 */
public class Hook {
    /**
     * Passed to PatchProxy.proxy at the top of each method, including the instance methods; a
     * result with isSupported set is returned in place of the method's own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Used both as search keywords and as map keys and list entries in getHook; DeviceHelper.check
     * also searches for XPOSED and SUBSTRATE.
     */
    public static final String XPOSED = "xposed";
    public static final String SUBSTRATE = "substrate";
    public static final String MAPS="maps";
    /**
     * Per-check result flags, set only by the detection methods in this class or by the
     * two-argument constructor.
     */
    public boolean xposed = false;
    public boolean substrate = false;

    public Hook() {}

    public Hook(boolean xposed, boolean substrate) {
        this.xposed = xposed;
        this.substrate = substrate;
    }

    /**
     * 检测是否存在Hook
     *
     * both 只有在xposed hook和substrate hook同时存在时，才返回true。
     * either 检测到xposed hook和substrate hook任何一个存在，都返回true。
     * neither 只有在xposed hook和substrate hook都不存在时，才返回true。
     *
     */
    public boolean both() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1072, new Class[0], boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        return this.xposed && this.substrate;
    }

    public boolean either() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1076, new Class[0], boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        return this.xposed || this.substrate;
    }

    public boolean neither() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1077, new Class[0], boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // Equivalent to negating either(): true only when both flags are false.
        return (this.xposed || this.substrate) ? false : true;
    }



    /**
     * Runs all three checks and returns two entries: XPOSED holds Boolean true if any check found
     * either framework, and MAPS holds the found names as a string such as "[xposed, substrate]",
     * "[substrate]" or "[]".
     */
    public static Map<String, Object> getHook(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1078, new Class[]{Context.class}, Map.class);
        if (proxyResult.isSupported) {
            return (Map) proxyResult.result;
        }
        Map<String, Object> map = new HashMap<>();
        // context must be non-null, since getApplicationContext is called on it directly.
        Hook pkg = checkPackage(context.getApplicationContext());
        Hook stack = checkExceptionStack();
        Hook proc = checkMaps();
        boolean xposed = true;
        // Each framework counts as present if any one of the three sources reported it.
        boolean hasXposed = (pkg.xposed || stack.xposed || proc.xposed) ;
        boolean substrate =  (pkg.substrate || stack.substrate || proc.substrate);
        if (!hasXposed && !substrate) {
            xposed = false;
        }
        map.put(XPOSED, xposed);
        ArrayList<String> hooks = new ArrayList<>();
        if (hasXposed) {
            hooks.add(XPOSED);
        }
        if (substrate) {
            hooks.add(SUBSTRATE);
        }
        // Order is fixed: xposed is listed before substrate when both are found.
        map.put(MAPS, Arrays.deepToString(hooks.toArray()));
        return map;
    }


    public static Hook checkPackage(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1087, new Class[]{Context.class}, Hook.class);
        if (proxyResult.isSupported) {
            return (Hook) proxyResult.result;
        }
        Hook state = new Hook(false, false);
        PackageManager pm = context.getPackageManager();
        if (pm != null) {
            // Any app whose package name contains a keyword sets the matching flag; a null
            // PackageManager leaves both flags false.
            List<ApplicationInfo> installList = pm.getInstalledApplications(128);
            for (ApplicationInfo app : installList) {
                if (app.packageName.contains("xposed")) {
                    state.xposed = true;
                }
                if (app.packageName.contains("substrate")) {
                    state.substrate = true;
                }
            }
        }
        return state;
    }


    public static Hook checkExceptionStack() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1089, new Class[0], Hook.class);
        if (proxyResult.isSupported) {
            return (Hook) proxyResult.result;
        }
        Hook state = new Hook(false, false);
        // A new Exception records the current call stack, so frames injected by a framework above
        // this call show up in it.
        StackTraceElement[] stackTraces = new Exception("hook").getStackTrace();
        if (stackTraces != null) {
            for (StackTraceElement stackTraceElement : stackTraces) {
                if (stackTraceElement.getClassName().contains("xposed")) {
                    state.xposed = true;
                }
                if (stackTraceElement.getClassName().contains("substrate")) {
                    state.substrate = true;
                }
            }
        }
        return state;
    }

    public static Hook checkMaps() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1091, new Class[0], Hook.class);
        if (proxyResult.isSupported) {
            return (Hook) proxyResult.result;
        }
        Hook state = new Hook(false, false);
        try {
            Set<String> set = new HashSet<>();

            // Reads this process's own maps file, the same data DeviceHelper.check reads through
            // /proc/self.
            int pid= android.os.Process.myPid();

            String maps = new StringBuilder("/proc/").append(pid).append("/maps").toString();
            BufferedReader reader = new BufferedReader(new FileReader(maps));
            String line;
            while ((line = reader.readLine()) != null) {
                // Only mapping lines that end with .so or .jar are kept, and the token after the
                // last space is taken as the mapped file path; the set drops duplicate paths from
                // repeated mappings.
                if (!TextUtils.isEmpty(line) && (line.endsWith(".so") || line.endsWith(".jar"))) {
                    set.add(line.substring(line.lastIndexOf(" ") + 1));
                }
            }
            reader.close();
            for (String mod : set) {
                if (mod.contains("xposed")) {
                    state.xposed = true;
                }
                if (mod.contains("substrate")) {
                    state.substrate = true;
                }
            }
        } catch (Exception e) {
        }
        return state;
    }
}
