/*
 * Static helpers that gather device and environment facts: permission state through a reflective
 * ContextCompat lookup, camera size ordering and formatting, operator-to-carrier mapping, IPv4
 * formatting, execute bits read from `ls -l`, duplicate listings of the own package,
 * hook-framework traces in the process memory maps, and the public IP read from a remote JSON
 * service. Every method first hands its arguments to PatchProxy.proxy and returns the proxy's
 * result whenever isSupported is set. The carrier map is the only shared state; operatorToCarrier
 * reads it and adds to it, so later lookups of the same operator skip the asset read.
 */
package com.base.commonlib.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.hardware.Camera;
import android.os.Build;
import android.text.TextUtils;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class DeviceHelper {
    /**
     * Passed to PatchProxy.proxy at the top of each method; when the returned result has
     * isSupported set, the method returns that result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Operator strings mapped to carrier codes "1" to "5"; operatorToCarrier also adds entries
     * here at runtime, including fallback values, so the map grows with each new operator it sees.
     */
    private static final Map<String, String> sCarrierMap = new HashMap<String, String>(){
        {
            put("46000","1");
            put("46002","1");
            put("46007","1");
            put("46008","1");
            put("46001","2");
            put("46006","2");
            put("46009","2");
            put("46003","3");//电信
            put("46005","3");
            put("46011","3");
            put("46004","4");
            put("46020","5");
        }
    };

    /**
     * Returns true when the permission is granted, and also when the check cannot be made at all,
     * so callers only see false when ContextCompat is found and reports the permission as not
     * granted.
     */
    public static boolean checkHasPermission(Context context, String permission) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, permission}, null, changeQuickRedirect, true, 597, new Class[]{Context.class, String.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // The support-library class is tried first and the AndroidX class only if it is absent; a
        // class-loading failure leaves clazz null instead of throwing.
        Class<?> clazz = null;
        try {
            clazz = Class.forName("android.support.v4.content.ContextCompat");
        } catch (Exception e) {
        }
        if (clazz == null) {
            try {
                clazz = Class.forName("androidx.core.content.ContextCompat");
            } catch (Exception e) {
            }
        }
        // With neither ContextCompat on the classpath the permission is assumed granted.
        if (clazz == null) {
            return true;
        }
        try {
            Method checkSelfPermission = clazz.getMethod("checkSelfPermission", Context.class, String.class);
            // A result of 0 is PackageManager.PERMISSION_GRANTED; any reflection failure falls
            // through to the catch and also yields true.
            return ((Integer) checkSelfPermission.invoke(null, context, permission)).intValue() == 0;
        } catch (Exception e2) {
            e2.printStackTrace();
            return true;
        }
    }

    /**
     * Sorts the caller's list in place by width, largest first, then returns the index of the
     * first size narrower than currentSize. Example: widths 1920, 1280, 640 with currentSize 1280
     * give index 2; currentSize 100 matches nothing and gives 0, the same as currentSize 4000,
     * whose first entry already matches.
     */
    static int restSize(List<Camera.Size> sizes, final int currentSize) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{sizes, currentSize}, null, changeQuickRedirect, true, 601, new Class[]{List.class, int.class}, int.class);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        Collections.sort(sizes, new Comparator() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // Raw Comparator entry point; it casts both arguments and delegates to the typed
            // overload, so the list must hold only Camera.Size objects.
            @Override
            public int compare(Object o1, Object o2) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{o1, o2}, this, changeQuickRedirect, false, 596, new Class[]{Object.class, Object.class}, int.class);
                if (proxyResult.isSupported) {
                    return (Integer) proxyResult.result;
                }
                return compare((Camera.Size) o1, (Camera.Size) o2);
            }

            // Compares widths only, so sizes with equal widths but different heights count as
            // equal and keep no defined order among themselves.
            public int compare(Camera.Size size1, Camera.Size size2) {
                int num;
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{size1, size2}, this, changeQuickRedirect, false, 593, new Class[]{Camera.Size.class, Camera.Size.class}, int.class);
                if (proxyResult.isSupported) {
                    return (Integer) proxyResult.result;
                }
                int width1 = size1.width;
                int width2 = size2.width;
                // descending by width
                if (width1 > width2) {
                    num = -1;
                } else if (width1 == width2) {
                    num = 0;
                } else {
                    num = 1;
                }
                return num;
            }
        });
        for (int index = 0; index < sizes.size(); index++) {
            if (sizes.get(index).width < currentSize) {
                return index;
            }
        }
        return 0;
    }

    /**
     * Joins sizes as width x height with commas, for example "1920x1080,1280x720"; an empty
     * iterable gives an empty string.
     */
    public static String cameraSizeToSting(Iterable<Camera.Size> sizes) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{sizes}, null, changeQuickRedirect, true, 602, new Class[]{Iterable.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        StringBuilder sb = new StringBuilder();
        for (Camera.Size size : sizes) {
            if (sb.length() != 0) {
                sb.append(",");
            }
            sb.append(size.width);
            sb.append('x');
            sb.append(size.height);
        }
        return sb.toString();
    }

    /**
     * Same format as cameraSizeToSting but for android.util.Size, which exists only from Lollipop
     * on; on older releases the loop is skipped and the result is an empty string.
     */
    static String camera2SizeToString(android.util.Size[] sizes) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{sizes}, null, changeQuickRedirect, true, 603, new Class[]{android.util.Size[].class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        StringBuilder sb = new StringBuilder();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            for (android.util.Size size : sizes) {
                if (sb.length() != 0) {
                    sb.append(",");
                }
                sb.append(size.getWidth());
                sb.append('x');
                sb.append(size.getHeight());
            }
        }
        return sb.toString();
    }

    /**
     * Resolves an operator string to a carrier code, returning currentCarrier whenever no better
     * answer is found.
     */
    static String operatorToCarrier(Context context, String operator, String currentCarrier) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, operator, currentCarrier}, null, changeQuickRedirect, true, 604, new Class[]{Context.class, String.class, String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Empty or null operator returns the fallback at once and adds nothing to the map.
        if (TextUtils.isEmpty(operator)) {
            return currentCarrier;
        }
        try {
            if (sCarrierMap.containsKey(operator)) {
                return sCarrierMap.get(operator);
            }
            // Only reached on a map miss; the asset is read and parsed on every miss except those
            // already cached.
            String mccmnc = "sa_mcc_mnc_mini.json";
            String jsonFromAssets = getJsonFromAssets(mccmnc, context);
            // A missing or empty asset caches the fallback under this operator, so later calls
            // return it from the map without touching the asset.
            if (TextUtils.isEmpty(jsonFromAssets)) {
                sCarrierMap.put(operator, currentCarrier);
                return currentCarrier;
            }
            // optString gives an empty string for an absent key; that case is not cached and falls
            // through to currentCarrier, so the asset is read again on the next call.
            String carrier = getCarrierFromJsonObject(new JSONObject(jsonFromAssets), operator);
            if (!TextUtils.isEmpty(carrier)) {
                sCarrierMap.put(operator, carrier);
                return carrier;
            }
        } catch (Exception ee) {
            ee.printStackTrace();
        }
        return currentCarrier;
    }

    /**
     * Concatenates the asset's lines with no separator; if the asset cannot be opened or a read
     * fails, it returns whatever was read so far, which may be an empty string.
     */
    private static String getJsonFromAssets(String fileName, Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{fileName, context}, null, changeQuickRedirect, true, 615, new Class[]{String.class, Context.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader bf = null;
        try {
            bf = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName)));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bf != null) {
                try {
                    bf.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Null object or empty operator gives null; otherwise the value stored under the operator key,
     * or an empty string when that key is absent.
     */
    private static String getCarrierFromJsonObject(JSONObject jsonObject, String operator) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{jsonObject, operator}, null, changeQuickRedirect, true, 623, new Class[]{JSONObject.class, String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (jsonObject == null || TextUtils.isEmpty(operator)) {
            return null;
        }
        return jsonObject.optString(operator);
    }

    public static String intIP2StringIP(int ip) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{ip}, null, changeQuickRedirect, true, 625, new Class[]{int.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return (ip & 255) + "." + ((ip >> 8) & 255) + "." + ((ip >> 16) & 255) + "." + ((ip >> 24) & 255);
    }

    /**
     * Runs `ls -l` on the path and checks the owner-execute position of the first output line.
     * Example: "-rwxr-x---" has 'x' there and gives true; no output, a short line, or a failed
     * exec gives false.
     */
    public static boolean isCanExecute(String path) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{path}, null, changeQuickRedirect, true, 626, new Class[]{String.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        Process p = null;
        try {
            // The path is appended directly to the command string and split on spaces by
            // Runtime.exec, so a path containing spaces becomes several arguments.
            p = Runtime.getRuntime().exec("ls -l " + path);
            String tmp = new BufferedReader(new InputStreamReader(p.getInputStream())).readLine();
            // the fourth character of the listing is the owner's execute bit
            return tmp != null && tmp.length() >= 4 && (tmp.charAt(3) == 's' || tmp.charAt(3) == 'x');
        } catch (IOException e) {
            return false;
        } finally {
            if (p != null) {
                // The process is destroyed on every exit path, including after a successful read.
                p.destroy();
            }
        }
    }

    /**
     * True only when the installed-package list contains the own package name more than once; a
     * null context or any exception from the package manager gives false.
     */
    public static boolean checkPkg(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 635, new Class[]{Context.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        if (context == null) {
            return false;
        }
        int pkgCount = 0;
        try {
            String pkgName = context.getPackageName();
            for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
                if (pkgName.equals(info.packageName)) {
                    pkgCount++;
                }
            }
            if (pkgCount > 1) {
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Scans this process's memory map line by line and stops at the first line containing either
     * keyword; an unreadable file or any exception counts as not found.
     */
    public static boolean check() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 636, new Class[0], boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/self/maps"));
            String line = reader.readLine();
            // the hook frameworks that Hook looks for in the maps
            Set<String> collection = new HashSet<>(Arrays.asList(Hook.XPOSED, Hook.SUBSTRATE));
            while (line != null) {
                for (String keyword : collection) {
                    if (line.contains(keyword)) {
                        return true;
                    }
                }
                line = reader.readLine();
            }
            return false;
        } catch (Exception e) {
            return false;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Identical check to isCanExecute, except that the listing is decoded with the platform
     * default charset.
     */
    public static boolean isExecutable(String path) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{path}, null, changeQuickRedirect, true, 638, new Class[]{String.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        Process p = null;
        try {
            p = Runtime.getRuntime().exec("ls -l " + path);
            String tmp = new BufferedReader(new InputStreamReader(p.getInputStream(), Charset.defaultCharset())).readLine();
            // the fourth character of the listing is the owner's execute bit
            return tmp != null && tmp.length() >= 4 && (tmp.charAt(3) == 's' || tmp.charAt(3) == 'x');
        } catch (IOException e) {
            return false;
        } finally {
            if (p != null) {
                p.destroy();
            }
        }
    }

    /**
     * Fetches the public IP from a remote JSON service and returns its "ip" field, or an empty
     * string on any other outcome.
     */
    public static String getNetIp() {
        String netIp = "";
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 639, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        try {
            URL url = new URL("https://ifconfig.co/json");
            URLConnection conn = url.openConnection();
            HttpURLConnection httpConn = (HttpURLConnection) conn;
            // Both connect and read wait at most 2000 ms, so this blocks the calling thread for up
            // to about four seconds and belongs off the main thread.
            conn.setConnectTimeout(2000);
            conn.setReadTimeout(2000);
            // Only HTTP 200 is read; every other status returns an empty string.
            if (httpConn.getResponseCode() == 200) {
                InputStream inputStream = httpConn.getInputStream();
                try {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "utf-8"));
                    StringBuilder result = new StringBuilder();
                    for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                        result.append(line + "\n");
                    }
                    // getString throws when "ip" is missing, which the outer catch turns into the
                    // empty netIp.
                    return new JSONObject(result.toString()).getString("ip");
                } finally {
                    // The stream is closed and the connection released even when parsing fails.
                    inputStream.close();
                    httpConn.disconnect();
                }
            }
            return "";
        } catch (Exception e) {
            return netIp;
        }
    }
}
