/*
 * Reports the device's current connection as a short string code. getNetworkType checks in a fixed
 * order: a null context, the ACCESS_NETWORK_STATE permission via CommonUtils.checkHasPermission,
 * airplane mode via isAirplaneModeOn, then the ConnectivityManager. On Android 10 and later it
 * reads the active network's transports. Earlier releases use the older NetworkInfo and
 * TelephonyManager calls, which can also tell the cellular generation. Each method first returns
 * PatchProxy's result when isSupported is true.
 */
package com.base.trackingdata.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

/**
 * 网络检测工具类
 */
public class NetworkUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 是否开启飞行模式（手机无信号，断网）
     */
    public static boolean isAirplaneModeOn(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 3391, new Class[]{Context.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Settings.Global exists only from API 17, so older releases and a null context report
        // false. Otherwise AIRPLANE_MODE_ON, read as 0 when missing, must be non-zero for true.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || context == null || Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) == 0) {
            return false;
        }
        return true;
    }

    /**
     * 获取网络类型
     * @return 0 飞行模式 | 1 wifi | 2 2g | 3 3g | 4 4g | 5 5g | 6 移动网络 | unknown | null | N/A
     */
    public static String getNetworkType(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 3402, new Class[]{Context.class}, String.class);
        if (proxy.isSupported)
            return (String) proxy.result;
        // Fallback for every path that finds no known network, including any exception caught at
        // the end of the method.
        String str = "unknown";
        try {
            if (context == null) {//未设置
                return "null";
            } else if (!CommonUtils.checkHasPermission(context, "android.permission.ACCESS_NETWORK_STATE")) {
                return "N/A";
            } else if (isAirplaneModeOn(context)) {//飞行模式
                return "0";
            } else {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connectivityManager == null) {
                    return "unknown";
                }
                // On API 29 and later Wi-Fi wins when the active network has both transports. An
                // active network with neither, such as Ethernet, or no active network at all falls
                // through to "unknown".
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    Network activeNetwork = connectivityManager.getActiveNetwork();
                    if (activeNetwork != null) {
                        NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
                        if (networkCapabilities != null) {
                            if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                                return "1";
                            }
                            if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {//cellular network
                                // This branch cannot tell the generation, so newer devices give
                                // "6" where older ones give "2" to "5".
                                return "6";
                            }
                        }
                    }
                } else {
                    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                    // A missing or unavailable active network skips straight to the "unknown"
                    // fallback.
                    if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
                        // The Wi-Fi interface is queried directly rather than the active network,
                        // so Wi-Fi that is connected or connecting yields "1" even when mobile
                        // data is the active network.
                        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);//网络信息
                        if (networkInfo != null) {
                            NetworkInfo.State state = networkInfo.getState();
                            if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
                                return "1";
                            }
                        }
                        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                        if (telephonyManager == null) {
                            return "unknown";
                        }
                        // For example, a pre-Q device on LTE with Wi-Fi disconnected reaches here
                        // with NETWORK_TYPE_LTE and gets "4", while one on EDGE breaks out of the
                        // switch and gets "2".
                        int networkType = telephonyManager.getNetworkType();
                        // Telephony types map to the codes in the method comment. NR gives "5" and
                        // LTE gives "4". The listed 3G types give "3", the 2G group breaks out to
                        // "2", and any other type gives "unknown".
                        if (networkType != TelephonyManager.NETWORK_TYPE_NR) {
                            switch (networkType) {
                                case TelephonyManager.NETWORK_TYPE_GPRS:
                                case TelephonyManager.NETWORK_TYPE_EDGE:
                                case TelephonyManager.NETWORK_TYPE_CDMA:
                                case TelephonyManager.NETWORK_TYPE_1xRTT:
                                case TelephonyManager.NETWORK_TYPE_IDEN:
                                    break;//2g
                                case TelephonyManager.NETWORK_TYPE_UMTS:
                                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                                case TelephonyManager.NETWORK_TYPE_HSDPA:
                                case TelephonyManager.NETWORK_TYPE_HSUPA:
                                case TelephonyManager.NETWORK_TYPE_HSPA:
                                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                                case TelephonyManager.NETWORK_TYPE_EHRPD:
                                case TelephonyManager.NETWORK_TYPE_HSPAP:
                                    return "3";
                                case TelephonyManager.NETWORK_TYPE_LTE:
                                    return "4";
                                default:
                                    return "unknown";
                            }
                            // Reached only through the 2G cases' break; every other case returns
                            // inside the switch.
                            return "2";
                        }
                        return "5";
                    }
                }
            }
        } catch (Exception unused) {
        }
        return str;
    }
}
