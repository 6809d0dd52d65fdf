/*
 * Holds small device and process helpers: a reflective reader for system properties, checks on the
 * current process name and on ROM properties, Integer max/min over mixed arguments, and a
 * first-line file reader. The ROM checks depend on getprop returning "" rather than null when it
 * fails. Every method first offers its call to PatchProxy and returns the proxy's result when
 * isSupported is set.
 */
package com.base.commonlib.buvid;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.Charset;

public class MiscHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Calls android.os.SystemProperties.get through reflection; a missing property, a null value
     * or any reflection failure all give "", and other values are trimmed.
     */
    public static String getprop(String propName) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{propName}, null, changeQuickRedirect, true, 175,
                new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        try {
            Class spCls = Class.forName("android.os.SystemProperties");
            Method method = spCls.getMethod("get", String.class);
            String value = (String) method.invoke(null, propName);
            if (value != null) {
                return value.trim();
            }
            return "";
        } catch (Exception ignored) {
        }
        return "";
    }

    public static boolean isMeService() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 176,
                new Class[0], boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // Reads /proc/<pid>/cmdline one byte at a time and casts each byte to a char; if the open
        // or a read fails, the buffer stays partial or empty and the method returns false.
        int mPid = android.os.Process.myPid();
        StringBuffer sb = new StringBuffer();
        InputStream is = null;
        try {
            is = new FileInputStream("/proc/" + mPid + "/cmdline");
            int byteValue;
            while ((byteValue = is.read()) >= 0) {
                sb.append((char) byteValue);
            }
        } catch (Exception ignored) {
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception ignored) {
                }
            }
        }
        // A colon in the process name marks a secondary process
        return (sb.indexOf(":", 0) != -1) ? true : false;
    }

    public static boolean isCyanogenMod() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 177,
                new Class[0], boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // getprop never returns null, so length() is safe here; any non-empty value counts as a
        // match.
        String cyanograModAssource = getprop("ro.cm.version");
        return (cyanograModAssource.length() > 0) ? true : false;
    }

    public static boolean isMIUI() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 178,
                new Class[0], boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // Same rule as isCyanogenMod: the device matches whenever the property read here is
        // non-empty.
        String customOSKey = getprop("");
        return (customOSKey.length() > 0) ? true : false;
    }

    /**
     * Arguments that are not Integer are skipped, so max(3, "a", 7) returns 7, and a call with no
     * Integer returns Integer.MIN_VALUE.
     */
    public static int max(Object... input) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 179,
                new Class[]{Object[].class}, int.class);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        int result = Integer.MIN_VALUE;
        for (int i = 0; i < input.length; i++) {
            if (input[i] instanceof Integer) {
                int sz = (int) input[i];
                if (sz > result)
                    result = sz;
            }
        }
        return result;
    }

    /**
     * Mirrors max: min(3, "a", 7) returns 3, and a call with no Integer returns Integer.MAX_VALUE.
     */
    public static int min(Object... input) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 180,
                new Class[]{Object[].class}, int.class);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        int result = Integer.MAX_VALUE;
        for (int i = 0; i < input.length; i++) {
            if (input[i] instanceof Integer) {
                int sz = (int) input[i];
                if (sz < result)
                    result = sz;
            }
        }
        return result;
    }

    /**
     * Returns the first line trimmed; an empty file, a missing file or a read error all give "".
     */
    public static String fileGetLine(File file) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{file}, null, changeQuickRedirect, true, 181,
                new Class[]{File.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        InputStream ins = null;
        BufferedReader br = null;
        try {
            ins = new FileInputStream(file.getAbsolutePath());
            br = new BufferedReader(new InputStreamReader(ins, Charset.defaultCharset()));
            String line = br.readLine();
            if (line != null)
                return line.trim();
        } catch (FileNotFoundException e1) {
        } catch (IOException e1) {
        } finally {
            // Both the reader and the underlying stream are closed in separate tries, so a failure
            // closing one does not skip the other.
            try {
                if (br != null)
                    br.close();
            } catch (IOException e1) {
            }
            try {
                if (ins != null)
                    ins.close();
            } catch (IOException e1) {
            }
        }
        return "";
    }
}
