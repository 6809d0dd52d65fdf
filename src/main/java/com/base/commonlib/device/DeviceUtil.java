/*
 * Collects device, system, network and app attributes behind one process-wide singleton. Each
 * attribute has a public getter that takes a ValueType. The CACHE path returns the in-memory
 * field; if that is empty it tries the "device_data" SharedPreferences entry, then a fresh probe
 * whose result it writes back. Most other paths probe now and refresh the field, and often the
 * preference, when the value changed. Every getter first calls AttriBlackHelper.isAttriInBlack
 * with its numeric code and returns an empty value when that reports true, and getValueByCode
 * dispatches on the same codes. getDeviceInfo gathers most attributes into one JSON string. init
 * must succeed with a non-null context before getters that touch mContext or mSp produce data.
 */
package com.base.commonlib.device;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Size;
import android.view.WindowManager;
import android.webkit.WebSettings;

import com.base.commonlib.buvid.BiliIds;
import com.base.commonlib.buvid.EnvironmentManager;
import com.base.commonlib.buvid.SPUtils;
import com.base.commonlib.config.AttriConfigHelper;
import com.base.commonlib.io.IOUtil;
import com.base.commonlib.udid.IdEnvironmentManager;
import com.base.commonlib.udid.Udid2;
import com.base.commonlib.udid.Udids;
import com.base.oaid.IdsManager;
import com.base.oaid.OaidCallback;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 获取设备信息
 */

public class DeviceUtil {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed object.
     * Only one instance is created per process, and it keeps only the application context.
     */
    private volatile static DeviceUtil INSTANCE = null;
    private static final String TAG="DeviceUtil";

    /**
     * Application context captured by init. It stays null until init succeeds, and many private
     * probes dereference it directly, relying on their own try/catch or on a caller's null check.
     */
    private Context mContext;
    /**
     * The "device_data" preferences where getters persist values under their own keys. getCache*
     * and saveValue reopen it from mContext if it is null.
     */
    private SharedPreferences mSp;
    /**
     * Set only by setAgreePrivacyPolicy and never cleared here. getDeviceId, getWifiMac,
     * getAndroId and getValueByCode return "" while it is false, and the buvid/udid getters re-run
     * their initialisation on each call until it turns true.
     */
    private boolean isAfterPrivacyPolicy = false;

    /**
     * Returned by String getters whenever an attribute is blocked, the instance is not
     * initialised, or a probe has nothing to report, so callers test with isEmpty rather than for
     * null.
     */
    public static final String STRING_NULL_VALUE = "";
    private static final String SP_FILE_NAME = "device_data";
    private static final String SP_CONFIG_NAME = "config_info";

    /**
     * Passed to AESUtils.getInstance both when encrypting a value before saveValue and when
     * decrypting what getCacheString returns, so reads and writes of the same key must use this
     * one value.
     */
    private static final String SECRET_KEY = "YOUR_DEVICE_DATA_SECRET_KEY";

    /**
     * Shared by getBuvidV1 and getBuvidV2. Both read and write this field and the same "buvid"
     * preference key, so whichever runs first fills the value the other returns.
     */
    private String buvid;
    private String mac;
    private String imei;
    private String androidID;
    private String brand;
    private String model;
    /**
     * Holds the ABI string from getCPU_ABIS; its format depends on API level, as traced at that
     * method.
     */
    private String cpuAbis;
    // 系统版本号
    private String osVer;
    // API版本号
    private String osApi;
    // 验证包签名
    private String apkSign;
    // App packageName
    private String appPackageName;
    // App versionCode
    private String appVerCode;
    // App versionName
    private String appVerName;
    // System info
    private Map<String, String> props;
    // 厂商信息
    private String manu;
    // 网络标识
    private String netForRisk;
    // 渠道标识
    private String channelId;
    // SD 卡大小
    private String sdMemory;
    // cpu 核数
    private int cpuCount;
    // 网络类型
    private String networkType;
    // App Name
    private String appName;
    // 时区
    private String timeZone;
    // 硬盘大小
    private long totalStorageSize;
    // cpu频率
    private long cpuFreq;
    // cpuModel
    private String cpuModel;
    // 系统开机启动时间
    private long boot;
    // 运营商
    private String operator;
    // 手机状态
    private String simState;
    // 运营商名称
    private String simOperator;
    // 总物理内存
    private long totalMemory;

    // 传感器信息
    private String sensors;

    /**
     * Holds "1" or "0" from getIsRoot. It lives only in memory, so each new process probes again.
     */
    private String isRoot;

    /**
     * Holds one of the words produced by getNetworkState; "N/A" is never written to preferences.
     */
    private String networkState;

    /**
     * A value of 0 doubles as "not read yet", so on the CACHE path a real brightness of 0 is
     * re-read on every call.
     */
    private int brightness;

    /**
     * The map that getBuild returns. The CACHE path fills it once; every other call replaces it
     * with a new map.
     */
    private Map<String,String> buildInfo;

    /**
     * Radio (baseband) version cached by getBand under the "band" key.
     */
    private String band;

    private String cpuVendor;

    private String kernelVer;

    private String lang;

    /** 屏幕尺寸 */
    private String screenSize;

    /**
     * Starts as "1". hasCupFile changes it to "0" once any thermal_zone entry is seen and nothing
     * sets it back, so after the first "0" later calls keep returning "0".
     */
    private String cpuFile="1";

    /**
     * Value of the "virtual" entry from Va.checkVirtual, kept in memory only.
     */
    private String isVirtual;

    /**
     * "1" or "0" from isEnableADB, kept in memory only.
     */
    private String isAdb;

    /**
     * Process uid as a decimal string.
     */
    private String uid;

    // local ip address
    private String localIp;

    /**
     * String form of the "xposed" entry from Hook.getHook; kept in memory only.
     */
    private String xposed;

    /**
     * String form of the Hook.MAPS entry from Hook.getHook; kept in memory only.
     */
    private String maps;

    /**
     * Six-character flag string built by getEmu; the CACHE path keeps the first result.
     */
    private String emu;

    // file dir
    private String fileDir;

    /**
     * Camera count. A value of 0 means unknown, so a device that really has no camera is queried
     * again on each CACHE call.
     */
    private int cameraNum;

    /**
     * Largest picture size as "WxH", taken from the first reported output size.
     */
    private String cameraPixel;

    private String flashlight;

    /**
     * "width,height,dpi" string from getDensityInfo.
     */
    private String densityInfo;

    private String fingerprint;

    private String hardware;

    private String serial;

    private String radioVer;

    private String userAgent;

    /**
     * Public and refreshed by getNetworkCapability at most once a minute. lastTimeStamp records
     * when it was last fetched.
     */
    public String networkCapability;

    private String product;

    // camera zoom
    private String cameraZoom;

    private String buildTime;

    private String device;
    private String host;
    private String board;
    private String display;

    public static final String APP_VER_CODE = "appVerCode";
    public static final String APP_VER_NAME = "appVerName";

    /**
     * System property names read by getSysProps. Each name also serves as its own key in
     * "device_data", so these keys share the namespace with the other attribute keys.
     */
    public static List<String> properties = new ArrayList<>();
    /**
     * Wall-clock milliseconds of the last getNetworkCapabilities call made through
     * getNetworkCapability. It starts at 0, so the first call always refreshes.
     */
    public long lastTimeStamp=0;

    private int times = 0;

    /**
     * Volatile flag set once init has captured a context. It stops init from running twice (and
     * registering a second receiver), and getBuvid*, getUdid, getDeviceInfo and getBdid return ""
     * while it is false.
     */
    private volatile boolean isInit = false;

    /**
     * CameraManager fetched lazily and shared by getCameraPixel and getCameraZoom.
     */
    private CameraManager manager;

    static {
        // getSysProps iterates this list in order, but it stores results in a HashMap, so callers
        // cannot rely on the order of the returned map.
        properties.add("os.arch");
        properties.add("gsm.version.baseband");
        properties.add("ro.build.id");
        properties.add("ro.build.display.id");
        properties.add("ro.product.name");
        properties.add("ro.product.device");
        properties.add("ro.product.board");
        properties.add("ro.product.manufacturer");
        properties.add("ro.product.brand");
        properties.add("ro.product.model");
        properties.add("ro.bootloader");
        properties.add("ro.hardware");
        properties.add("ro.kernel.qemu");
        properties.add("ro.serialno");
        properties.add("ro.build.version.release");
        properties.add("ro.build.version.incremental");
        properties.add("ro.build.type");
        properties.add("ro.build.tags");
        properties.add("ro.build.user");
        properties.add("ro.build.host");
        properties.add("ro.debuggable");
        properties.add("ro.build.date.utc");
        properties.add("ro.permission_review_required");
        properties.add("ro.build.version.base_os");
        properties.add("ro.build.version.sdk");
        properties.add("ro.build.version.preview_sdk");
        properties.add("ro.build.version.codename");
        properties.add("ro.build.version.all_codenames");
        properties.add("http.agent");
        properties.add("net.gprs.local-ip");
        properties.add("net.dns1");
        properties.add("net.hostname");
        properties.add("gsm.sim.state");
    }

    /**
     * 隐私政策是否同意
     *
     * @return
     */
    public boolean getAgreePrivacyPolicy() {
        return isAfterPrivacyPolicy;
    }

    /**
     * 同意隐私政策
     */
    public void setAgreePrivacyPolicy() {
        // The flag is set before the two init calls. After this point getBuvidV1, getBuvidV2 and
        // getUdid stop calling initBuvid or initUdid themselves and rely on this call having done
        // it.
        isAfterPrivacyPolicy = true;
        initBuvid();
        initUdid();
    }

    /**
     * Double-checked singleton. The context argument matters only for the first construction and
     * for retrying init when an earlier attempt got a null context; later contexts are otherwise
     * ignored.
     */
    public static DeviceUtil getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (DeviceUtil.class) {
                if (INSTANCE == null) {
                    INSTANCE = new DeviceUtil(context);
                }
            }
        }
        // Retry path: an instance built with a null context has isInit false, so the next call
        // with a usable context completes initialisation here.
        if(INSTANCE != null && !INSTANCE.isInit) {
            INSTANCE.init(context);
        }
        return INSTANCE;
    }

    /**
     * Private so that getInstance is the only way in; a null context still yields an instance,
     * just an uninitialised one.
     */
    private DeviceUtil(Context context) {
         init(context);
    }

    public void init(Context context) {
        // The application context is required, not just the argument, because it is the context
        // that gets stored; a context whose getApplicationContext is null leaves everything
        // uninitialised.
        if (!isInit && context != null && context.getApplicationContext() != null) {
            isInit = true;
            mContext = context.getApplicationContext();
            mSp = mContext.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
            // Registers a BatterReceiver for the battery-changed broadcast on the application
            // context. getBatteryLevel and getBatteryHealth read the static fields that this
            // receiver updates. The isInit guard ensures the receiver is registered only once.
            mContext.registerReceiver(new BatterReceiver(), new android.content.IntentFilter(android.content.Intent.ACTION_BATTERY_CHANGED));
        }
    }

    /**
     * Writes the whole string under key "config" in the separate "config_info" file, replacing any
     * earlier value. The write is asynchronous via apply, and it does nothing before init.
     */
    public void saveConfigInfo(String info) {
        if (mContext != null) {
            SharedPreferences sp = mContext.getSharedPreferences(SP_CONFIG_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor spe = sp.edit();
            spe.putString("config", info);
            spe.apply();
        }
    }

    /**
     * Returns null both before init and when nothing has been saved, unlike the attribute getters,
     * which return "".
     */
    public String getConfigInfo() {
        if (mContext != null) {
            SharedPreferences sp = mContext.getSharedPreferences(SP_CONFIG_NAME, Context.MODE_PRIVATE);
            return sp.getString("config", null);
        }
        return null;
    }

    /**
     * Before init (no context) this returns "" rather than defValue, so callers that pass null as
     * the default see an empty string in that case.
     */
    private String getCacheString(String key, String defValue) {
        if (mSp == null) {
            if (mContext == null) {
                return STRING_NULL_VALUE;
            }
            mSp = mContext.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
        }
        return mSp.getString(key, defValue);
    }

    /**
     * Same lookup as getCacheString for int values, returning 0 instead of defValue when there is
     * no context.
     */
    private int getCacheInt(String key, int defValue) {
        if (mSp == null) {
            if (mContext == null) {
                return 0;
            }
            mSp = mContext.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
        }
        return mSp.getInt(key, defValue);
    }

    /**
     * Same lookup for long values, returning 0 when there is no context.
     */
    private long getCacheLong(String key, long defValue) {
        if (mSp == null) {
            if (mContext == null) {
                return 0;
            }
            mSp = mContext.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
        }
        return mSp.getLong(key, defValue);
    }

    /**
     * OSVER
     * @return
     */
    public String getOsVer(ValueType type){
        // Code 127 blocks this attribute. The OS release string is never written to preferences;
        // it is only held in osVer.
        if(AttriBlackHelper.isAttriInBlack(127) || type == null){
            return STRING_NULL_VALUE;
        }
        if(ValueType.CACHE.equals(type)){ //缓存
            if (TextUtils.isEmpty(osVer)) {
                osVer = Build.VERSION.RELEASE;
            }
            return osVer;
        }else{  //实时
            // The real-time branch returns the current release string even if it is empty, but it
            // overwrites osVer only with a non-empty, changed value.
            String curOsVer = Build.VERSION.RELEASE;
            if (!TextUtils.isEmpty(curOsVer) && !curOsVer.equals(osVer)) {
                osVer = curOsVer;
            }
            return curOsVer;
        }
    }

    /**
     * Prefers the "udid2" preference and computes a value with Udid2.calculateAtLocal only when
     * that entry is empty. Any Throwable, including the null mSp seen before init, produces
     * "unknown".
     */
    public String getUdid2() {
        try {
            String udid2 = mSp.getString("udid2", null);
            return TextUtils.isEmpty(udid2) ? Udid2.calculateAtLocal(mContext) : udid2;
        } catch (Throwable e) {
            return "unknown";
        }
    }

    /**
     * 存值
     * @param key key
     * @param value value
     */
    public void saveValue(String key,String value){
        // Public overload for string values. It is silently skipped before init. apply writes
        // asynchronously, so a crash right after the call can lose the value.
        if (mContext == null) {
            return;
        }
        if (mSp == null) {
            mSp = mContext.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor spe = mSp.edit();
        spe.putString(key, value);
        spe.apply();
    }

    /**
     * @param key key
     * @param value value
     */
    private void saveValue(String key,int value){
        // Int overload used for counts such as cpuCount and cameraNum; it follows the same rules
        // as the string version.
        if (mContext == null) {
            return;
        }
        if (mSp == null) {
            mSp = mContext.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor spe = mSp.edit();
        spe.putInt(key, value);
        spe.apply();
    }

    /**
     * @param key key
     * @param value value
     */
    private void saveValue(String key,long value){
        // Long overload used for sizes and frequencies; it follows the same rules as the string
        // version.
        if (mContext == null) {
            return;
        }
        if (mSp == null) {
            mSp = mContext.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor spe = mSp.edit();
        spe.putLong(key, value);
        spe.apply();
    }

    /**
     * Skipped when either buvid code (102 or 103) is blocked, and does nothing until init has
     * succeeded, because BiliIds.initialize needs mContext.
     */
    public void initBuvid() {
        if (AttriBlackHelper.isAttriInBlack(102)
                || AttriBlackHelper.isAttriInBlack(103)) {
            return;
        }
        if (isInit) {
            BiliIds.initialize(mContext);
        }
    }

    /**
     * 获取buvid 1.0
     *
     * @return String
     */
    public String getBuvidV1(ValueType type) {
        // Code 103 is this getter's own code. It also refuses before init, because both paths may
        // read preferences or EnvironmentManager.
        if (AttriBlackHelper.isAttriInBlack(103) || type == null || !isInit) {
            return STRING_NULL_VALUE;
        }
        // Before consent, every call re-runs initBuvid. After consent, setAgreePrivacyPolicy has
        // already run it once.
        if (!isAfterPrivacyPolicy) {
            initBuvid();
        }
        if (ValueType.CACHE.equals(type)) { //缓存
            if (TextUtils.isEmpty(buvid)) {
                // The stored value is ciphertext. An empty result means nothing is stored yet, so
                // the method falls back to EnvironmentManager and stores the encrypted result.
                buvid = getCacheString("buvid", STRING_NULL_VALUE);
                if (TextUtils.isEmpty(buvid) && mContext != null) {
                    try {
                        buvid = EnvironmentManager.getInstance().getBuvid();
                    } catch (Throwable e) {
                        //do nothing
                    }
                    // If EnvironmentManager threw, buvid is still the "" read above. The isEmpty
                    // check on the ciphertext is what keeps a failed lookup from being saved.
                    String encBuvid = AESUtils.getInstance(SECRET_KEY).encrypt(buvid);
                    if (!TextUtils.isEmpty(encBuvid)) {
                        saveValue("buvid", encBuvid);
                    }
                } else {
                    // A non-empty stored value is decrypted into the field, so the field always
                    // holds plaintext.
                    buvid = AESUtils.getInstance(SECRET_KEY).decrypt(buvid);
                }
            }

            return buvid;
        } else {  //实时
            if (mContext == null) {
                return STRING_NULL_VALUE;
            }
            // Starts as null here, whereas getBuvidV2 starts with "". A throwing
            // EnvironmentManager therefore makes this real-time path return null, while V2 returns
            // "".
            String ub = null;
            try {
                ub = EnvironmentManager.getInstance().getBuvid();
            } catch (Throwable e) {
                //do nothing
            }
            // Only a non-empty value that differs from the field is encrypted and persisted. An
            // unchanged value causes no write.
            if (!TextUtils.isEmpty(ub) && !ub.equals(buvid)) {
                buvid = ub;
                String encBuvid = AESUtils.getInstance(SECRET_KEY).encrypt(buvid);
                if (!TextUtils.isEmpty(encBuvid)) {
                    saveValue("buvid", encBuvid);
                }
            }
            return ub;
        }
    }

    /**
     * 获取buvid 2.0
     *
     * @return String
     */
    public String getBuvidV2(ValueType type) {
        // Same flow as getBuvidV1, but gated on code 102. It reads and writes the same field and
        // preference key, so the two versions always agree once either has filled them.
        if (AttriBlackHelper.isAttriInBlack(102) || type == null || !isInit) {
            return STRING_NULL_VALUE;
        }
        if (!isAfterPrivacyPolicy) {
            initBuvid();
        }
        if (ValueType.CACHE.equals(type)) { //缓存
            if (TextUtils.isEmpty(buvid)) {
                buvid = getCacheString("buvid", null);
                if (TextUtils.isEmpty(buvid) && mContext != null) {
                    try {
                        buvid = EnvironmentManager.getInstance().getBuvid();
                    } catch (Throwable e) {
                        //do nothing
                    }
                    String encBuvid = AESUtils.getInstance(SECRET_KEY).encrypt(buvid);
                    if (!TextUtils.isEmpty(encBuvid)) {
                        saveValue("buvid", encBuvid);
                    }
                } else {
                    buvid = AESUtils.getInstance(SECRET_KEY).decrypt(buvid);
                }
            }

            return buvid;
        } else {  //实时
            if (mContext == null) {
                return STRING_NULL_VALUE;
            }
            String ub = STRING_NULL_VALUE;
            try {
                ub = EnvironmentManager.getInstance().getBuvid();
            } catch (Throwable e) {
                //do nothing
            }
            if (!TextUtils.isEmpty(ub) && !ub.equals(buvid)) {
                buvid = ub;
                String encBuvid = AESUtils.getInstance(SECRET_KEY).encrypt(buvid);
                if (!TextUtils.isEmpty(encBuvid)) {
                    saveValue("buvid", encBuvid);
                }
            }
            return ub;
        }
    }

    /**
     * MAC
     * @param type ValueType
     * @return String
     */
    public String getWifiMac(ValueType type) {
        // Gated by consent and code 105. Before consent this returns "" without probing.
        if(!isAfterPrivacyPolicy || AttriBlackHelper.isAttriInBlack(105) || type == null){
            return STRING_NULL_VALUE;
        }
        if(ValueType.CACHE.equals(type)){ //缓存
            if(TextUtils.isEmpty(mac)){
                // The preference holds ciphertext, and only a non-empty entry is decrypted.
                // Otherwise the device is probed and the result encrypted and stored.
                String encMac = getCacheString("mac",null);
                if(!TextUtils.isEmpty(encMac)){
                    mac = AESUtils.getInstance(SECRET_KEY).decrypt(encMac);
                }else{
                    // The probe falls back to "02:00:00:00:00:00" when it finds nothing, and that
                    // placeholder is stored like a real address. Later CACHE calls then return it
                    // without probing again.
                    mac = getWifiMac();
                    String enc = AESUtils.getInstance(SECRET_KEY).encrypt(mac);
                    if(!TextUtils.isEmpty(enc)){
                        saveValue("mac",enc);
                    }
                }
            }
            return mac;
        }else{  //实时
            // Real-time returns the probe result directly, placeholder included. The field and
            // stored ciphertext change only when the value is non-empty and different.
            String macDevice = getWifiMac();
            if(!TextUtils.isEmpty(macDevice) && !macDevice.equals(mac)){
                mac = macDevice;
                String enc = AESUtils.getInstance(SECRET_KEY).encrypt(mac);
                if(!TextUtils.isEmpty(enc)){
                    saveValue("mac",enc);
                }
            }
            return macDevice;
        }
    }

    /**
     * 获取mac
     *
     * @return String
     */

    private String getWifiMac() {
        // Returned unchanged when no interface is named wlan0, when wlan0 has no hardware address,
        // when an exception occurs, or when the pre-M path finds wifi disabled or the permission
        // missing.
        String macAddress = "02:00:00:00:00:00";
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // On API 23+ the address comes from the wlan0 interface, not WifiManager. Each
                // byte is printed as two upper-case hex digits followed by ':', so bytes {0x0A,
                // 0x1B, (byte)0xFF} give "0A:1B:FF:" before the last colon is cut.
                List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
                for (NetworkInterface networkInterface : interfaces) {
                    if (!networkInterface.getName().equalsIgnoreCase("wlan0")) continue;
                    byte[] addrBytes = networkInterface.getHardwareAddress();
                    if (addrBytes == null) {
                        return macAddress;
                    } else {
                        StringBuilder buf = new StringBuilder();
                        int addrByteLen = addrBytes.length;
                        for (int i = 0; i < addrByteLen; i++) {
                            buf.append(String.format("%02X:", addrBytes[i]));
                        }

                        if (buf.length() > 0) {
                            // Drops the trailing ':' left by the loop. An empty address array
                            // skips this step and returns "".
                            buf.deleteCharAt(buf.length() - 1);
                        }
                        return buf.toString();
                    }
                }
            } else {
                // Below API 23 the address comes from WifiManager, but only when wifi is enabled
                // and ACCESS_WIFI_STATE is granted. Otherwise the default string stays.
                WifiManager wifiMgr = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                if (null != wifiMgr && wifiMgr.isWifiEnabled() &&
                        DeviceHelper.checkHasPermission(mContext, Manifest.permission.ACCESS_WIFI_STATE)) {
                    WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
                    macAddress = wifiInfo.getMacAddress();
                }
            }
        } catch (Exception e) {
            //Do nothing
        }
        return macAddress;
    }

    /**
     * UDID
     * @return String
     */
    public String getUdid() {
        // Code 101 is this getter's own code. It refuses before init, because initUdid and
        // IdEnvironmentManager need the context.
        if (AttriBlackHelper.isAttriInBlack(101) || !isInit) {
            return STRING_NULL_VALUE;
        }
        if (!isAfterPrivacyPolicy) {
            initUdid();
        }
        try {
            // Any Throwable from IdEnvironmentManager falls through to "".
            String udid = IdEnvironmentManager.getInstance().getUdid();
            return udid;
        } catch (Throwable e) {
            //do nothing
        }
        return STRING_NULL_VALUE;
    }

    public void initUdid() {
        // Code 101 and isInit gate the initialisation, exactly as they gate getUdid.
        if (AttriBlackHelper.isAttriInBlack(101) || !isInit) {
            return;
        }
        Udids.initialize(mContext);
    }

    public String getDeviceInfo() {
        // The no-argument form is real-time, so it always rebuilds the JSON rather than returning
        // the stored copy.
        return getDeviceInfo(ValueType.REAL_TIME);
    }

    public String getDeviceInfo(ValueType type) {
        // Code 888 blocks the whole bundle, independently of the codes of the individual fields
        // inside it.
        if(AttriBlackHelper.isAttriInBlack(888) || !isInit) {
            return STRING_NULL_VALUE;
        }
        String jStr = getDeviceInfoString(type);
        if(!TextUtils.isEmpty(jStr)) {
            // The JSON is encrypted with RSAUtils.encryptByPublicKey. If that returns empty, the
            // plain JSON string is returned instead, so callers may receive either form.
            String encStr = RSAUtils.encryptByPublicKey(jStr);
            if (!TextUtils.isEmpty(encStr)) {
                return encStr;
            }
        }
        return jStr;
    }

    private String getDeviceInfoString(ValueType type) {
        // Only CACHE reads the stored "bd_info_cache" string. Every other type rebuilds it, and
        // the rebuilt string overwrites the stored copy at the end.
        if (ValueType.CACHE == type) {
            String jStr = getCacheString("bd_info_cache", STRING_NULL_VALUE);
            if (!TextUtils.isEmpty(jStr)) {
                return jStr;
            }
        }
        JSONObject json = new JSONObject();
        try {
            // The ValueType of each field is fixed here, not taken from the argument. Identifiers
            // and hardware use CACHE; network, root, battery, brightness, boot time, adb, time
            // zone and language use REAL_TIME.
            json.put("cur_buvid", getBuvidV2(ValueType.CACHE));
            json.put("old_buvid", getBuvidV1(ValueType.CACHE));
            json.put("udid", getUdid());
            json.put("udid2", getUdid2());
            // getBdid on CACHE may generate and persist a new random id on the first build.
            json.put("bd_id", getBdid(ValueType.CACHE));
            json.put("imei", getDeviceId(ValueType.CACHE));
            json.put("mac", getWifiMac(ValueType.CACHE));
            json.put("android_id", getAndroId(ValueType.CACHE));
            json.put("oaid", getOaid());
            json.put("model", getModel(ValueType.CACHE));
            json.put("brand", getBrand(ValueType.CACHE));
            json.put("dp", getDensityInfo(ValueType.CACHE));
            json.put("net", getNetworkType(ValueType.REAL_TIME));
            json.put("operators", getNetworkOperator(ValueType.REAL_TIME));
            json.put("supportedAbis", getCPU_ABIS(ValueType.CACHE));
            json.put("is_root", getIsRoot(ValueType.REAL_TIME));
            json.put("pf_ver", getOsVer(ValueType.CACHE));
            json.put("platform_type", "Android");
            json.put("ver", getAppVersionName(ValueType.REAL_TIME));
            json.put("version_code", getAppVersionCode(ValueType.REAL_TIME));
            json.put("sdk_ver", AttriConfigHelper.mSdkVersion);
            json.put("app_id", AttriConfigHelper.mGameId);
            json.put("fts", getFts());
            // isFirst writes to preferences as a side effect, so building this JSON changes what a
            // later isFirst call returns.
            json.put("first", isFirst());
            json.put("files", getFile(ValueType.CACHE));
            json.put("pkg_name", getAppPackageName(ValueType.CACHE));
            json.put("app_name", getAppName(ValueType.CACHE));

            json.put("finger_print", getFingerprint(ValueType.CACHE));
            json.put("serial", getSerial(ValueType.CACHE));
            json.put("band", getBand(ValueType.CACHE));
            json.put("cpu_count", getCpuCount(ValueType.CACHE));
            json.put("cpu_model", getCpuModel(ValueType.CACHE));
            json.put("cpu_freq", getCpuFreq(ValueType.CACHE));
            json.put("cpu_verdor", getCpuVendor(ValueType.CACHE));
            json.put("sensor", getSensors(ValueType.CACHE));
            json.put("camcnt", getCameraNum(ValueType.CACHE));
            json.put("campx", getCameraPixel(ValueType.CACHE));
            json.put("camzoom", getCameraZoom(ValueType.CACHE));
            json.put("bat_level", getBatteryLevel(ValueType.REAL_TIME));
            json.put("bat_state", getBatteryHealth(ValueType.REAL_TIME));
            // The timestamp is taken at build time, so a CACHE read returns the timestamp of the
            // build it is stored from.
            json.put("ts", String.valueOf(System.currentTimeMillis()));

            json.put("brightness", getBrightness(ValueType.REAL_TIME));

            json.put("boot", getBoot(ValueType.REAL_TIME));
            json.put("total_ram", getTotalMemory(ValueType.CACHE));
            json.put("total_rom", getTotalStorageSize(ValueType.CACHE));

            json.put("is_debug", isEnableADB(ValueType.REAL_TIME));

            json.put("is_emu", getEmu(ValueType.CACHE));

            json.put("time_zone", getTimeZone(ValueType.REAL_TIME));
            json.put("lang", getLang(ValueType.REAL_TIME));
            json.put("os", "android");

            json.put("axposed", getXpose(ValueType.CACHE));
            json.put("maps", getMaps(ValueType.CACHE));

            json.put("virtual", getVirtual(ValueType.CACHE));
            json.put("kernel_ver", getKernelVersion(ValueType.CACHE));

        } catch (Exception e) {
            //do nothing
        }
        // Saves whatever was put before any exception stopped the try block, so a partial object
        // can be cached. This entry is stored as plain JSON, not AES ciphertext.
        saveValue("bd_info_cache",json.toString());
        return json.toString();
    }

    /**
     * IMEI
     * @param type ValueType
     * @return String
     */
    public String getDeviceId(ValueType type) {
        // Gated by consent and code 104. Unlike the MAC path, an empty IMEI is never stored, so
        // CACHE calls keep probing until one is found.
        if(!isAfterPrivacyPolicy || AttriBlackHelper.isAttriInBlack(104)
                || type == null){
            return STRING_NULL_VALUE;
        }
        if(ValueType.CACHE.equals(type)){
            if(TextUtils.isEmpty(imei)){
                String encImei = getCacheString("imei",null);
                if(!TextUtils.isEmpty(encImei)){
                    imei = AESUtils.getInstance(SECRET_KEY).decrypt(encImei);
                }else{
                    imei = getDeviceId();
                    if (!TextUtils.isEmpty(imei)) {
                        String enc = AESUtils.getInstance(SECRET_KEY).encrypt(imei);
                        if(!TextUtils.isEmpty(enc)){
                            saveValue("imei",enc);
                        }
                    }
                }
            }
            return imei;
        }else{
            // Real-time returns the probe result even when it is empty, and persists only a
            // non-empty changed value.
            String imeiDevice = getDeviceId();
            if(!TextUtils.isEmpty(imeiDevice) && !imeiDevice.equals(imei)){
                imei = imeiDevice;
                String enc = AESUtils.getInstance(SECRET_KEY).encrypt(imei);
                if(!TextUtils.isEmpty(enc)){
                    saveValue("imei",enc);
                }
            }
            return imeiDevice;
        }
    }

    /**
     * 获取IMEI
     *
     * @return
     */
    @TargetApi(Build.VERSION_CODES.O)
    private String getDeviceId() {
        // Needs READ_PHONE_STATE; without it the result is "". On API 29 and above nothing is read
        // and "" is returned. getImei is used on 26–28 and getDeviceId below 26. Exceptions are
        // printed and end as "".
        try {
            if (DeviceHelper.checkHasPermission(mContext, Manifest.permission.READ_PHONE_STATE)) {
                TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
                String imeiNew = "";
                if (null != telephonyManager && Build.VERSION.SDK_INT<=Build.VERSION_CODES.P) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        imeiNew = telephonyManager.getImei();
                    } else {
                        imeiNew = telephonyManager.getDeviceId();
                    }
                }
                return imeiNew;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return STRING_NULL_VALUE;
    }

    /**
     * Filled either by the getOaid callback or by decrypting the stored "oaid" entry. The
     * no-argument getOaid never queries a provider itself.
     */
    private String oaid = STRING_NULL_VALUE;
    /**
     * Checked by getOaid(callback) before it starts a lookup; it starts as true.
     */
    private boolean initOaid = true;

    /**
     * Callback for getOaid(callback). It receives the id ("" when there is none, never null) and a
     * time value: the provider's t on success, elapsed nanoseconds on failure, and 0 when the
     * lookup was skipped.
     */
    public interface OAidCallBack {
        void onResult(String oaid, long time);
    }

    /**
     * OAID
     * @return String
     */

    public String getOaid() {
        // Code 107 blocks this. It does not check consent or init: before init getCacheString
        // yields "", so this returns the empty field.
        if (AttriBlackHelper.isAttriInBlack(107)) {
            return STRING_NULL_VALUE;
        } else {
            if(TextUtils.isEmpty(oaid)){
                String decOaid = getCacheString("oaid",STRING_NULL_VALUE);
                if(!TextUtils.isEmpty(decOaid)){
                    oaid = AESUtils.getInstance(SECRET_KEY).decrypt(decOaid);
                }
            }
            return oaid;
        }
    }

    public void getOaid(OAidCallBack callback) {
        // Reports ("" , 0) immediately, without querying, when the code is blocked, there is no
        // context, initOaid is false, or the provider classes are not on the classpath.
        if (AttriBlackHelper.isAttriInBlack(107) || mContext == null || !initOaid || !isOaidAarExists()) {
            if (callback != null) {
                callback.onResult(STRING_NULL_VALUE, 0);
            }
            return;
        }

        long start = System.nanoTime();
        try {
            IdsManager.getInstance(mContext).init();
            // start is reset after init so that a failure in getIds reports only the time spent
            // from here. A failure in init itself reports the time since the first assignment.
            start = System.nanoTime();
            IdsManager.getInstance(mContext).getIds(mContext, new OaidCallback() {
                        @Override
                        public void onResult(int supported, String msg, String oaid, final long t) {
                            // Only a non-empty id replaces the field and the stored ciphertext; an
                            // empty result leaves any earlier id in place.
                            if (!TextUtils.isEmpty(oaid)) {
                                DeviceUtil.this.oaid = oaid;
                                String enc = AESUtils.getInstance(SECRET_KEY).encrypt(oaid);
                                if(!TextUtils.isEmpty(enc)){
                                    saveValue("oaid",enc);
                                }
                            }
                            // Reads mSp directly, so this relies on init having run. If no "udid2"
                            // is stored, it runs Udid2.calculateAtLocal, but this code does not
                            // store the result.
                            String udid2 = mSp.getString("udid2", null);
                            if(TextUtils.isEmpty(udid2)){
                                Udid2.calculateAtLocal(mContext);
                            }
                            if (callback != null) {
                                callback.onResult(oaid == null ? "" : oaid, t);
                            }
                        }
                    }
            );
        } catch (Throwable e) {
            if (callback != null) {
                callback.onResult(STRING_NULL_VALUE, System.nanoTime() - start);
            }
        }

    }

    /**
     * Both the provider interface and the IdsManager wrapper must load by name. Catching Throwable
     * covers a missing class as well as a class that fails to link.
     */
    private boolean isOaidAarExists() {
        try {
            Class.forName("com.bun.miitmdid.interfaces.IIdentifierListener");
            Class.forName("com.base.oaid.IdsManager");
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * android_id
     * @return
     */
    private String getAndroId() {
        // Settings.Secure.ANDROID_ID read through the content resolver. An exception (such as a
        // null mContext) is printed and leaves the value "".
        String android_id = STRING_NULL_VALUE;
        try {
            android_id = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return android_id;
    }

    /**
     * android_id
     * @param type ValueType
     * @return String
     */
    public String getAndroId(ValueType type) {
        // Gated by consent and code 106, then the usual CACHE or real-time flow with AES-encrypted
        // storage under "androidID".
        if(!isAfterPrivacyPolicy || AttriBlackHelper.isAttriInBlack(106)
                || type == null) {
            return STRING_NULL_VALUE;
        }
        if(ValueType.CACHE.equals(type)){
            if(TextUtils.isEmpty(androidID)){
                String encId = getCacheString("androidID",null);
                if(!TextUtils.isEmpty(encId)){
                    androidID = AESUtils.getInstance(SECRET_KEY).decrypt(encId);
                }else{
                    // Unlike getDeviceId, an empty id still goes through encrypt; only an empty
                    // ciphertext stops the save.
                    androidID = getAndroId();
                    String enc = AESUtils.getInstance(SECRET_KEY).encrypt(androidID);
                    if(!TextUtils.isEmpty(enc)){
                        saveValue("androidID",enc);
                    }
                }
            }
            return androidID;
        }else{
            String androidId = getAndroId();
            if(!TextUtils.isEmpty(androidId) && !androidId.equals(androidID)){
                androidID = androidId;
                String enc = AESUtils.getInstance(SECRET_KEY).encrypt(androidID);
                if(!TextUtils.isEmpty(enc)){
                    saveValue("androidID",enc);
                }
            }
            return androidId;
        }
    }

    /**
     * 手机型号
     * @param type ValueType
     * @return String
     */
    public String getModel(ValueType type){
        // Code 108. Build.MODEL is stored in plaintext under "model"; the CACHE path saves only a
        // non-empty value.
        if(AttriBlackHelper.isAttriInBlack(108) || type == null){
            return STRING_NULL_VALUE;
        }
        if(ValueType.CACHE.equals(type)){
            if(TextUtils.isEmpty(model)){
                model = getCacheString("model",null);
                if(TextUtils.isEmpty(model)){
                    model = Build.MODEL;
                    if(!TextUtils.isEmpty(model)){
                        saveValue("model",model);
                    }
                }
            }
            return model;
        }else{
            String curModel = Build.MODEL;
            if(!TextUtils.isEmpty(curModel) && !curModel.equals(model)){
                model = curModel;
                // Real-time writes only when the value is non-empty and differs from the field, so
                // repeated calls on the same device do not rewrite preferences.
                saveValue("model",model);
            }
            return curModel;
        }
    }

    /**
     * 获取CPU类型
     *
     * @return String
     */
    private String getCPU_ABIS() {
        // On API 21+ this is Arrays.toString of Build.SUPPORTED_ABIS, e.g.
        // {"arm64-v8a","armeabi-v7a"} gives "[arm64-v8a, armeabi-v7a]". Below 21 it is
        // "CPU_ABI,CPU_ABI2".
        String cpuName = "";
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                String[] abis = Build.SUPPORTED_ABIS;
                cpuName = Arrays.toString(abis);
            } else {
                cpuName = Build.CPU_ABI + "," + Build.CPU_ABI2;
            }
        } catch (Exception e) {
            //do nothing
        }

        return cpuName;

    }

    /**
     * CPU类型
     * @param type ValueType
     * @return String
     */
    public String getCPU_ABIS(ValueType type) {
        if (AttriBlackHelper.isAttriInBlack(113) || type == null) {
            return STRING_NULL_VALUE;
        }
        if (ValueType.CACHE.equals(type)) { //缓存
            if (TextUtils.isEmpty(cpuAbis)) {
                cpuAbis = getCacheString("cpuAbis", null);
                if (TextUtils.isEmpty(cpuAbis)) {
                    cpuAbis = getCPU_ABIS();
                    if (!TextUtils.isEmpty(cpuAbis)) {
                        saveValue("cpuAbis", cpuAbis);
                    }
                }
            }
            return cpuAbis;
        } else {  //实时
            String cpuDevice = getCPU_ABIS();
            // No emptiness check is needed, because getCPU_ABIS always returns a non-null string;
            // any changed value, empty included, is stored.
            if (!cpuDevice.equals(cpuAbis)) {
                cpuAbis = cpuDevice;
                saveValue("cpuAbis", cpuDevice);
            }
            return cpuDevice;
        }
    }

    /**
     * cpu核数
     * @param type ValueType
     * @return int cpu核数
     */
    public int getCpuCount(ValueType type) {
        // Code 129. Here 0 means unknown, both for the field and for the stored int, so a stored 0
        // triggers a fresh count.
        if (AttriBlackHelper.isAttriInBlack(129) || type == null) {
            return 0;
        }
        if (ValueType.CACHE.equals(type)) { //缓存
            if (cpuCount == 0) {
                cpuCount = getCacheInt("cpuCount", 0);
                if(cpuCount == 0) {
                    cpuCount = Runtime.getRuntime().availableProcessors();
                    saveValue("cpuCount", cpuCount);
                }
            }
            return cpuCount;
        } else {  //实时
            int cur = Runtime.getRuntime().availableProcessors();
            // availableProcessors can change at runtime as cores go online. Real-time keeps the
            // newest positive count.
            if (cur > 0 && cur != cpuCount) {
                cpuCount = cur;
                saveValue("cpuCount", cpuCount);
            }
            return cur;
        }
    }

    /**
     * App versionCode
     * @param type ValueType
     * @return String
     */
    public String getAppVersionCode(ValueType type) {
        // CACHE and RUN_TIME share one rule: compute once per process into the field and store it,
        // "N/A" included. Only other types re-query each time.
        if (AttriBlackHelper.isAttriInBlack(198) || type == null) {
            return STRING_NULL_VALUE;
        }
        if (ValueType.CACHE.equals(type) || ValueType.RUN_TIME.equals(type)) { //缓存、运行中
            if (TextUtils.isEmpty(appVerCode)) {
                appVerCode = getAppVersionCode();
                saveValue(APP_VER_CODE, appVerCode);
            }
            return appVerCode;
        } else {  //实时
            String curAppVerCode = getAppVersionCode();
            // The real-time branch keeps the "N/A" failure marker out of the field and
            // preferences.
            if (!"N/A".equals(curAppVerCode) && !curAppVerCode.equals(appVerCode)) {
                appVerCode = curAppVerCode;
                saveValue(APP_VER_CODE, curAppVerCode);
            }
            return curAppVerCode;
        }
    }

    private String getAppVersionCode() {
        try {
            // The integer versionCode rendered as a string. "N/A" is returned only when the
            // package lookup throws NameNotFoundException.
            String versionCode = String.valueOf(mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode);
            return versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return "N/A";
    }

    /**
     * App versionName
     * @param type ValueType
     * @return String
     */
    public String getAppVersionName(ValueType type) {
        // Same CACHE/RUN_TIME versus real-time rules as getAppVersionCode, but for versionName
        // under the APP_VER_NAME key.
        if (AttriBlackHelper.isAttriInBlack(199) || type == null) {
            return STRING_NULL_VALUE;
        }
        if (ValueType.CACHE.equals(type) || ValueType.RUN_TIME.equals(type)) { //缓存、运行中
            if (TextUtils.isEmpty(appVerName)) {
                appVerName = getAppVersionName();
                saveValue(APP_VER_NAME, appVerName);
            }
            return appVerName;
        } else {  //实时
            String curAppVerName = getAppVersionName();
            if (!"N/A".equals(curAppVerName) && !curAppVerName.equals(appVerName)) {
                appVerName = curAppVerName;
                saveValue(APP_VER_NAME, curAppVerName);
            }
            return curAppVerName;
        }
    }

    /**
     * Appversion
     * @return String
     */
    private String getAppVersionName() {
        try {
            // Reads PackageInfo.versionName for the app's own package, falling back to "N/A" on
            // NameNotFoundException.
            PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(),
                    0);
            String versionName = info.versionName;
            return versionName;
        } catch (PackageManager.NameNotFoundException e) {

        }
        return "N/A";
    }

    /**
     * 手机厂商
     * @param type ValueType
     * @return String
     */
    public String getBrand(ValueType type){
        // Code 109. Build.BRAND is stored in plaintext under "brand", following the same write
        // rules as getModel.
        if(AttriBlackHelper.isAttriInBlack(109)|| type == null){
            return STRING_NULL_VALUE;
        }
        if(ValueType.CACHE.equals(type)){
            if(TextUtils.isEmpty(brand)){
                brand = getCacheString("brand",null);
                if(TextUtils.isEmpty(brand)){
                    brand = Build.BRAND;
                    if(!TextUtils.isEmpty(brand)) {
                        saveValue("brand",brand);
                    }
                }
            }
            return brand;
        }else{
            String curBrand = Build.BRAND;
            if(!TextUtils.isEmpty(curBrand) && !curBrand.equals(brand)){ // 更新存储的信息
                brand = curBrand;
                saveValue("brand",curBrand);
            }
            return curBrand;
        }
    }

    /**
     * 验证包签名
     * @param type ValueType
     * @return String
     */
    public String getAPKSign(ValueType type) {
        // Code 193. There are three modes: CACHE (field, then preference, then compute), RUN_TIME
        // (field, else compute; preferences are written but never read), and real-time (always
        // compute).
        if(AttriBlackHelper.isAttriInBlack(193)|| type == null){
            return STRING_NULL_VALUE;
        }
        if (ValueType.CACHE.equals(type)) {
            if(TextUtils.isEmpty(apkSign)){
                apkSign = getCacheString("apkSign",null);
                if(TextUtils.isEmpty(apkSign)){
                    // On CACHE the computed signature is stored even if empty, so an empty result
                    // is retried on the next call, because the empty check above reads it back as
                    // missing.
                    apkSign = ApkSignatureUtil.getSign(mContext);
                    saveValue("apkSign",apkSign);
                }
            }
            return apkSign;
        }else if (ValueType.RUN_TIME.equals(type)) {
            // 为空时重新获取并覆盖缓存
            if(TextUtils.isEmpty(apkSign)){
                apkSign = ApkSignatureUtil.getSign(mContext);
                saveValue("apkSign",apkSign);
            }
            return apkSign;
        } else {
            if (mContext == null) {
                return STRING_NULL_VALUE;
            }
            // The real-time path needs mContext, which ApkSignatureUtil.getSign receives, and
            // persists only a non-empty changed signature.
            String ub = ApkSignatureUtil.getSign(mContext);
            if (!TextUtils.isEmpty(ub) && !ub.equals(apkSign)) {
                apkSign = ub;
                saveValue("apkSign", ub);
            }
            return ub;
        }
    }

    /**
     * 获取app 包名
     * @param type ValueType
     * @return String
     */
    public String getAppPackageName(ValueType type)  {
        // Code 196. The CACHE path stores getPackageName only when a context exists; without one
        // it returns the empty or null field.
        if(AttriBlackHelper.isAttriInBlack(196)|| type == null){
            return STRING_NULL_VALUE;
        }
        if(ValueType.CACHE.equals(type)){ //缓存
            if(TextUtils.isEmpty(appPackageName)){
                appPackageName = getCacheString("appPackageName" ,null);
                if(TextUtils.isEmpty(appPackageName)){
                    if(mContext != null){
                        appPackageName = mContext.getPackageName();
                        saveValue("appPackageName",appPackageName);
                    }
                }
            }
            return appPackageName;
        }else{
            if(mContext == null){
                return STRING_NULL_VALUE;
            }
            String curPackageName = mContext.getPackageName();
            if(!TextUtils.isEmpty(curPackageName) && !curPackageName.equals(appPackageName)){
                appPackageName = curPackageName;
                saveValue("appPackageName",curPackageName);
            }
            return curPackageName;
        }
    }

    /**
     * 系统属性
     */
    public Map<String, String> getSysProps(ValueType type){
        // Returns null, not an empty map, when code 145 is blocked or type is null, so callers
        // must check for null.
        if(AttriBlackHelper.isAttriInBlack(145)|| type == null){
            return null;
        }
        if(ValueType.CACHE.equals(type)){
            if(props == null){
                //缓存
                props = new HashMap<>();
                for (String p : properties) {
                    // On CACHE each property is taken from its own preference key first. Only
                    // missing ones are read from the system, and any non-empty read, including the
                    // "unknown" marker, is stored.
                    String ub = getCacheString(p, null);
                    if (TextUtils.isEmpty(ub)) {
                        String sp = getProperty(p);
                        props.put(p, sp);
                        if (!TextUtils.isEmpty(sp)) {
                            saveValue(p, sp);
                        }
                    } else {
                        props.put(p, ub);
                    }
                }
            }
        }else{
            // Real-time rebuilds the whole map and stores every value except "unknown", so a
            // property that became empty overwrites its stored value with "".
            props = new HashMap<>();
            for (String p : properties) {
                String sp = getProperty(p);
                props.put(p, sp);
                if (!"unknown".equals(sp)) {
                    saveValue(p, sp);
                }
            }
        }
        return props;
    }

    private String getProperty(String prop) {
        // "unknown" is the result if prop is empty or if reflection on android.os.SystemProperties
        // fails.
        String value = "unknown";
        try {
            if (TextUtils.isEmpty(prop)) {
                return value;
            }
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            // SystemProperties.get(prop, "") is static, so the object passed as receiver is
            // ignored. An unset property comes back as "".
            value = (String)(get.invoke(c, prop, ""));
        } catch (Exception e) {
            return value;
        }

        try {
            // An empty system property is looked up as a Java system property instead, with
            // "unknown" as the default. This lets names such as "os.arch" in the list resolve.
            if (TextUtils.isEmpty(value)) {
                value = System.getProperty(prop, "unknown");
            }
        } catch (Exception e) {
        }

        return value;
    }

    /**
     * 获取厂商信息相关信息
     * @param type ValueType
     * @return String
     */

    public String getManufacture(ValueType type){

        // Code 218. Build.MANUFACTURER is stored in plaintext under "manu".
        if(AttriBlackHelper.isAttriInBlack(218)|| type == null){
            return STRING_NULL_VALUE;
        }

        if(ValueType.CACHE.equals(type)){
            if(TextUtils.isEmpty(manu)){
                manu = getCacheString("manu",null);
                if(TextUtils.isEmpty(manu)){
                    manu = android.os.Build.MANUFACTURER;
                    if(!TextUtils.isEmpty(manu)) {
                        saveValue("manu",manu);
                    }
                }
            }
            return manu;
        }else{
            String curmanu = android.os.Build.MANUFACTURER;
            if(!TextUtils.isEmpty(curmanu) && !curmanu.equals(manu)){
                manu = curmanu;
                saveValue("manu",curmanu);
            }
            return curmanu;
        }
    }

    /**
     * 网络标识
     * @param type ValueType
     * @return String
     */
    public String getNetForRisk(ValueType type) {
        // Code 125. The list is stored AES-encrypted under "netForRisk". On CACHE an empty probe
        // leaves the field unset, so the probe is retried on the next call.
        if(AttriBlackHelper.isAttriInBlack(125)|| type == null){
            return STRING_NULL_VALUE;
        }
        if (ValueType.CACHE.equals(type)) { //缓存
            if (TextUtils.isEmpty(netForRisk)) {
                String encNetForRisk = getCacheString("netForRisk",null);
                if(TextUtils.isEmpty(encNetForRisk)){
                    String ub = getNetForRisk();
                    if(!TextUtils.isEmpty(ub)){
                        netForRisk = ub;
                        String enc = AESUtils.getInstance(SECRET_KEY).encrypt(netForRisk);
                        if(!TextUtils.isEmpty(enc)){
                            saveValue("netForRisk",enc);
                        }
                    }
                }else{
                    netForRisk = AESUtils.getInstance(SECRET_KEY).decrypt(encNetForRisk);
                }
            }
            return netForRisk;
        } else {  //实时
            String ub = getNetForRisk();
            if (!TextUtils.isEmpty(ub) && !ub.equals(netForRisk)) {
                netForRisk = ub;
                String enc = AESUtils.getInstance(SECRET_KEY).encrypt(netForRisk);
                if(!TextUtils.isEmpty(enc)){
                    saveValue("netForRisk",enc);
                }
            }
            return ub;
        }
    }

    private String getNetForRisk(){
        // Lists every interface that is up as "name,mac" wrapped in quotes. Arrays.deepToString
        // joins the entries, so wlan0 with bytes {0xAA,0xBB} and lo with no address give
        // ["wlan0,aa:bb", "lo,"].
        List<String> mac = new ArrayList<>();
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                NetworkInterface iF = interfaces.nextElement();
                if (iF.isUp()) {
                    StringBuffer sb = new StringBuffer();
                    sb.append("\"").append(iF.getDisplayName()).append(",").append
                            (byte2hex(iF.getHardwareAddress())).append("\"");
                    mac.add(sb.toString());
                }
            }
        } catch (Exception e) {
        }

        // An exception during enumeration keeps the entries gathered so far, and no entries at all
        // gives "[]". The result is therefore never empty and is always cacheable.
        String netForRiskRet = Arrays.deepToString(mac.toArray());

        return netForRiskRet;
    }

    /**
     * Two lower-case hex digits per byte joined by ':', so {0x0A,(byte)0xFF} becomes "0a:ff". A
     * null or empty array yields "".
     */
    private String byte2hex(byte[] bytes) {
        StringBuffer sb = new StringBuffer();
        String tmp = null;
        for (int i = 0; bytes != null && i < bytes.length; i++) {
            //将每个字节与0xFF进行与运算，然后借助于Integer转化为16进制
            tmp = Integer.toHexString(0xFF & bytes[i]);
            // toHexString drops the leading zero for values below 0x10, so one is added back to
            // keep every byte two characters wide.
            if (tmp.length() == 1) {
                sb.append("0").append(tmp);
            } else {
                sb.append(tmp);
            }
            sb.append(":");
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    /**
     * 渠道标识
     * @param type ValueType
     * @return String
     */
    public String getChannelName(ValueType type) {
        // Code 121. RUN_TIME computes once per process and stores the result even when it is
        // empty; real-time stores only a non-empty changed value.
        if(AttriBlackHelper.isAttriInBlack(121)|| type == null){
            return STRING_NULL_VALUE;
        }
        if (ValueType.CACHE.equals(type)) { //缓存
            if (TextUtils.isEmpty(channelId)) {
                    channelId = getCacheString("channelId", null);
                    if (TextUtils.isEmpty(channelId)) {
                        channelId = getChannelName();
                        if(!TextUtils.isEmpty(channelId)){
                            saveValue("channelId", channelId);
                        }
                    }
            }
            return channelId;

        } else if (ValueType.RUN_TIME.equals(type)) {
            if(TextUtils.isEmpty(channelId)){
                channelId = getChannelName();
                saveValue("channelId", channelId);
            }
            return channelId;
        }  else {  //实时
            String ub = getChannelName();
            if (!TextUtils.isEmpty(ub) && !ub.equals(channelId)) {
                channelId = ub;
                saveValue("channelId", ub);
            }
            return ub;
        }
    }

    private String getChannelName() {
        String channelName = STRING_NULL_VALUE;
        try {
            // Reads the "channelName" meta-data entry with Bundle.getString. A value the manifest
            // stored as a number is not a String and comes back as null, ending as "".
            ApplicationInfo appInfo = mContext.getPackageManager()
                    .getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo != null && appInfo.metaData != null) {
                channelName = appInfo.metaData.getString("channelName");
            }
        } catch (Exception ignored) {

        }
        if (!TextUtils.isEmpty(channelName)) {
            return channelName;
        }

        channelName = "";

        return channelName;
    }

    /**
     * SD卡大小
     * @param type ValueType
     * @return String
     */
    public String getSdMemory(ValueType type)  {
        // Code 210. A CACHE probe that returns an empty string is not stored; real-time stores
        // only non-empty changed values.
        if(AttriBlackHelper.isAttriInBlack(210)|| type == null){
            return STRING_NULL_VALUE;
        }
        if (ValueType.CACHE.equals(type)) { //缓存
            if (TextUtils.isEmpty(sdMemory)) {
                sdMemory = getCacheString("sdMemory",null);
                if (TextUtils.isEmpty(sdMemory)) {
                        String ub = getSdMemory();
                        if(!TextUtils.isEmpty(ub)){
                            sdMemory = ub;
                            saveValue("sdMemory",ub);
                        }
                }
            }
            return sdMemory;
        } else {  //实时

            String ub = getSdMemory();
            if (!TextUtils.isEmpty(ub) && !ub.equals(sdMemory)) {
                sdMemory = ub;
                saveValue("sdMemory",ub);
            }
            return ub;
        }
    }

    /**
     * 获取SD 卡大小
     *
     * @return
     */
    private String getSdMemory(){
        // Total bytes of external storage as blockSize × blockCount plus "B"; e.g. 4096 × 1000
        // gives "4096000B". There is no try/catch, so a StatFs failure propagates to the caller.
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        String s = String.valueOf(blockSize * totalBlocks) + "B";
        return s;
    }

    /**
     * 网络类型
     *
     * @param type
     * @return String
     */

    public String getNetworkType(ValueType type) {
        // Code 111. CACHE computes once per process and never persists; real-time keeps "N/A" out
        // of the field.
        if(AttriBlackHelper.isAttriInBlack(111)|| type == null){
            return STRING_NULL_VALUE;
        }

        if (ValueType.CACHE.equals(type)) { //缓存
            if (TextUtils.isEmpty(networkType)) {
                networkType = getNetworkType();
            }
            return networkType;
        } else {  //实时
            String ub = getNetworkType();
            if (!"N/A".equals(ub) && !ub.equals(networkType)) {
                networkType = ub;
            }
            return ub;
        }

    }

    /**
     * 网络类型，超过1分钟或无有效值时重新获取，否则使用缓存
     *
     * @return String
     */

    public String getNetworkCapability() {

        // Refreshes when the cached value is empty or "N/A" or older than 60 000 ms. After a fetch
        // at t=0 s, a call at 30 s returns the cached value and one at 61 s fetches again.
        if (TextUtils.isEmpty(networkCapability) || "N/A".equals(networkCapability) || (
                System.currentTimeMillis() - lastTimeStamp
        ) > 60 * 1000) {
            networkCapability = getNetworkCapabilities();
            lastTimeStamp = System.currentTimeMillis();
        }
        return networkCapability;
    }

    private String getNetworkType() {
        try {
            // Repeats the code 111 check so that direct callers also honour it; blocked returns
            // "".
            if (AttriBlackHelper.isAttriInBlack(111)) {
                return STRING_NULL_VALUE;
            }
            // Without ACCESS_NETWORK_STATE the answer is "N/A". Airplane mode reports "0" before
            // any connectivity lookup.
            if (!DeviceHelper.checkHasPermission(mContext, Manifest.permission.ACCESS_NETWORK_STATE)) {
                return "N/A";
            }
            if (isAirplaneModeOn()) {//是否飞行模式
                return "0";
            }
            ConnectivityManager connectivity = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

            if (null != connectivity) {
                // On API 29+ only the transport of the active network is used: wifi gives "1", any
                // cellular transport gives "4" whatever the generation, and anything else ends as
                // "N/A".
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    Network ac = connectivity.getActiveNetwork();
                    if (ac != null) {
                        NetworkCapabilities networkCapabilities = connectivity.getNetworkCapabilities(ac);
                        if (networkCapabilities != null) {
                            if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                                return "1"; //wifi网络
                            } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                                return "4";
                            }
                        }
                    }
                } else {
                    NetworkInfo networkinfo = connectivity.getActiveNetworkInfo();
                    if (networkinfo != null && networkinfo.isAvailable()) {

                        // Before API 29, wifi counts as connected while it is CONNECTED or
                        // CONNECTING; only then is the cellular type checked.
                        NetworkInfo wifiNetInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                        if (wifiNetInfo != null) {
                            NetworkInfo.State state = wifiNetInfo.getState();
                            if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
                                return "1";//wifi网络
                            }

                        }

                        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
                        if (null == tm)
                            return "N/A";
                        // Telephony types map to "2" (2G-class), "3" (3G-class including HSPAP) or
                        // "4" (LTE). Any other type, including unknown, falls out of the switch to
                        // "N/A".
                        switch (tm.getNetworkType()) {
                            case TelephonyManager.NETWORK_TYPE_GPRS://当前手机使用的网络类型：GPRS
                            case TelephonyManager.NETWORK_TYPE_EDGE:
                            case TelephonyManager.NETWORK_TYPE_CDMA://当前手机使用的网络类型：CDMA
                            case TelephonyManager.NETWORK_TYPE_1xRTT://当前使用的网络类型：CDMA
                            case TelephonyManager.NETWORK_TYPE_IDEN://当前手机使用的网络类型：IDEN
                                return "2";

                            case TelephonyManager.NETWORK_TYPE_UMTS:
                            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                            case TelephonyManager.NETWORK_TYPE_HSDPA:// 当前手机使用的网络类型：HSDPA
                            case TelephonyManager.NETWORK_TYPE_HSUPA://当前手机使用的网络类型：HSUPA
                            case TelephonyManager.NETWORK_TYPE_HSPA://当前手机使用的网络类型：HSPA
                            case TelephonyManager.NETWORK_TYPE_EVDO_B:// 当前手机使用的网络类型：EVDO_B
                            case TelephonyManager.NETWORK_TYPE_EHRPD:
                            case TelephonyManager.NETWORK_TYPE_HSPAP://当前手机使用的网络类型：HSPAP
                                return "3";

                            case TelephonyManager.NETWORK_TYPE_LTE://当前手机使用的网络类型：LTE
                                return "4";
                        }
                    }

                }
            }
        } catch (Exception e) {
            //do nothing
        }
        return "N/A";
    }

    private String getNetworkCapabilities() {
        try {
            // Coarser variant used by getNetworkCapability: "0" airplane, "1" wifi, "2" any
            // cellular, "N/A" otherwise. A blocked code 111 gives "N/A" here, not "".
            if (AttriBlackHelper.isAttriInBlack(111)) {
                return "N/A";
            }
            if (!DeviceHelper.checkHasPermission(mContext, Manifest.permission.ACCESS_NETWORK_STATE)) {
                return "N/A";
            }
            if (isAirplaneModeOn()) {//是否飞行模式
                return "0";
            }
            ConnectivityManager connectivity = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

            if (null != connectivity) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    Network ac = connectivity.getActiveNetwork();
                    if (ac != null) {
                        NetworkCapabilities networkCapabilities = connectivity.getNetworkCapabilities(ac);
                        if (networkCapabilities != null) {
                            if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                                return "1"; //wifi网络
                            } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                                return "2";
                            }
                        }
                    }
                } else {
                    NetworkInfo networkinfo = connectivity.getActiveNetworkInfo();
                    if (networkinfo != null && networkinfo.isAvailable()) {

                        NetworkInfo wifiNetInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                        if (wifiNetInfo != null) {
                            NetworkInfo.State state = wifiNetInfo.getState();
                            if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
                                return "1";//wifi网络
                            }

                        }

                        // The pre-29 cellular check needs READ_PHONE_STATE in addition to
                        // ACCESS_NETWORK_STATE. Any type greater than 0 (not unknown) counts as
                        // cellular "2".
                        if(!DeviceHelper.checkHasPermission(mContext, Manifest.permission.READ_PHONE_STATE)){
                            return "N/A";
                        }
                        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
                        if (null == tm)
                            return "N/A";
                        if (tm.getNetworkType()>0) {
                            return "2";
                        }
                    }

                }
            }
        } catch (Exception e) {
            //do nothing
        }
        return "N/A";
    }

    /**
     * 网络状态
     * @param type ValueType
     * @return String
     */
    public String getNetworkState(ValueType type) {
        // Code 139. The CACHE path stores the first non-"N/A" reading under "networkState";
        // real-time updates it when the reading changes.
        if (AttriBlackHelper.isAttriInBlack(139) || type == null) {
            return STRING_NULL_VALUE;
        }
        if (ValueType.CACHE.equals(type)) { //缓存
            if (TextUtils.isEmpty(networkState)) {
                networkState = getCacheString("networkState", null);
                if (TextUtils.isEmpty(networkState)) {
                    networkState = getNetworkState();
                    if (!"N/A".equals(networkState)) {
                        saveValue("networkState", networkState);
                    }
                }
            }
            return networkState;
        } else {  //实时
            String cur = getNetworkState();
            if (!"N/A".equals(cur) && !cur.equals(networkState)) {
                networkState = cur;
                saveValue("networkState", cur);
            }
            return cur;
        }
    }

    private String getNetworkState() {
        try {
            // Uses words instead of digits: "OFFLINE" for airplane mode, "WIFI", "CELLULAR",
            // "OTHERNET" or "N/A". On API 29+ every cellular transport is "CELLULAR".
            if (!DeviceHelper.checkHasPermission(mContext, Manifest.permission.ACCESS_NETWORK_STATE)) {
                return "N/A";
            }
            if (isAirplaneModeOn()) {//是否飞行模式
                return "OFFLINE";
            }
            ConnectivityManager connectivity = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (null == connectivity) {
                return "N/A";
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Network ac = connectivity.getActiveNetwork();
                if (ac != null) {
                    NetworkCapabilities networkCapabilities = connectivity.getNetworkCapabilities(ac);
                    if (networkCapabilities != null) {
                        if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                            return "WIFI";
                        } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                            return "CELLULAR";
                        }
                    }
                }
                return "N/A";
            }
            NetworkInfo networkinfo = connectivity.getActiveNetworkInfo();
            if (networkinfo != null && networkinfo.isAvailable()) {
                NetworkInfo wifiNetInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (wifiNetInfo != null) {
                    NetworkInfo.State state = wifiNetInfo.getState();
                    if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
                        return "WIFI";
                    }
                }
                TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
                if (null == tm)
                    return "N/A";
                // Before API 29 only LTE and HSPAP count as "CELLULAR". The older 2G/3G types are
                // "OTHERNET", and other types fall through to "N/A".
                switch (tm.getNetworkType()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                        return "OTHERNET";
                    case TelephonyManager.NETWORK_TYPE_LTE:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        return "CELLULAR";
                }
            }
        } catch (Exception e) {
            //do nothing
        }
        return "N/A";
    }

    /**
     * 运营商名称
     * @return String
     */
    private String getNetworkOperator(){
        // The code 112 check is repeated so that the probe itself honours the block. The operator
        // name can be "" (for example with no registered network); "unknown" is only for errors or
        // a missing TelephonyManager.
        if(AttriBlackHelper.isAttriInBlack(112)){
            return STRING_NULL_VALUE;
        }
        try {
            TelephonyManager tm = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                return tm.getNetworkOperatorName();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "unknown";
    }

    /**
     * 运营商名称
     * @return String
     */
    public String getNetworkOperator(ValueType type){
        // Code 112. The operator is never persisted; CACHE keeps the first name read in this
        // process, and real-time replaces it only with a non-empty changed name.
        if(AttriBlackHelper.isAttriInBlack(112) || type == null){
            return STRING_NULL_VALUE;
        }

        if(ValueType.CACHE.equals(type)){
            if(TextUtils.isEmpty(operator)){
                operator = getNetworkOperator();
            }
            return operator;
        }else{
            String curOperator = getNetworkOperator();
            if(!TextUtils.isEmpty(curOperator) && !curOperator.equals(operator)){
                operator = curOperator;
            }
            return curOperator;
        }
    }

    /**
     * SIM卡运营商名称
     * @return String
     */
    private String getSimOperatorName() {
        // Name of the SIM's operator, as opposed to the network operator above. It follows the
        // same "" versus "unknown" rules.
        try {
            TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                return tm.getSimOperatorName();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "unknown";
    }

    public String getSimOperatorName(ValueType type) {
        // Code 225. It is kept in memory only, with the same update rule as getNetworkOperator.
        if (AttriBlackHelper.isAttriInBlack(225) || type == null) {
            return STRING_NULL_VALUE;
        }
        if (ValueType.CACHE.equals(type)) {
            if (TextUtils.isEmpty(simOperator)) {
                simOperator = getSimOperatorName();
            }
            return simOperator;
        } else {
            String cur = getSimOperatorName();
            if (!TextUtils.isEmpty(cur) && !cur.equals(simOperator)) {
                simOperator = cur;
            }
            return cur;
        }
    }

    /**
     * 手机状态
     * @return String 是否有SIM卡，true有，false没有
     */
    public String hasSim(){
        // "false" only for SIM state 1 (absent) or when no TelephonyManager is available. Every
        // other state, including unknown or locked, reports "true".
        String state = "false";
        try {
            TelephonyManager tm = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
            if(tm != null){
                int simState = tm.getSimState();
                if(simState == 1){ //无sim卡
                    return "false";
                }
                state = "true";
            }
        } catch (Exception e) {
            //Do nothing.
        }
        return state;
    }

    /**
     * 手机状态 是否有SIM卡，true有，false没有
     * @return String
     */
    public String hasSim(ValueType type){
        // Code 143. In memory only; real-time always replaces the field with the fresh "true" or
        // "false".
        if(AttriBlackHelper.isAttriInBlack(143) || type == null){
            return STRING_NULL_VALUE;
        }
        if(ValueType.CACHE.equals(type)){
            if(TextUtils.isEmpty(simState)){
                simState = hasSim();
            }
            return simState;
        }else{
            String curState = hasSim();
            if(!curState.equals(simState)){
                simState = curState;
            }
            return curState;
        }
    }

    /**
     * 当前时间
     * @param type ValueType
     * @return String 单位：ms
     */
    public String getSysTime(ValueType type){
        // Code 201. The current wall-clock time in milliseconds as a string; type only matters for
        // the null check.
        if(AttriBlackHelper.isAttriInBlack(201)|| type == null){
            return STRING_NULL_VALUE;
        }
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * 是否 root 0:没有 1：已root
     * @return String
     */
    private String getIsRoot() {
        // Root means su exists and is executable at either /system/bin/su or /system/xbin/su,
        // checked in that order through DeviceHelper.isExecutable. Any exception reads as "0".
        try {
            if (new File("/system/bin/su").exists() && DeviceHelper.isExecutable("/system/bin/su")) {
                return "1";//root
            }
            if (new File("/system/xbin/su").exists() && DeviceHelper.isExecutable("/system/xbin/su")) {
                return "1";//root
            }
        } catch (Exception e) {
            //do nothing
        }

        return "0";//没有root
    }

    /**
     * 是否 root 0:没有 1：已root
     *
     * @return String
     */
    public String getIsRoot(ValueType type) {
        // Code 114. In memory only; CACHE keeps the first result for the life of the process.
        if (AttriBlackHelper.isAttriInBlack(114) || type == null) {
            return STRING_NULL_VALUE;
        }
        if (ValueType.CACHE.equals(type)) { //缓存
            if (TextUtils.isEmpty(isRoot)) {
                isRoot = getIsRoot();
            }
            return isRoot;
        } else {  //实时
            String curIsRoot = getIsRoot();
            if (!curIsRoot.equals(isRoot)) {
                isRoot = curIsRoot;
            }
            return curIsRoot;
        }
    }

    /**
     * 是否有闪光灯 1:有 0:没有
     *
     * @param type ValueType
     */
    public String hasFlashlight(ValueType type){
        // Code 169. Stores "1" or "0" under "flashlight"; real-time rewrites it whenever the
        // answer changes.
        if(AttriBlackHelper.isAttriInBlack(169)|| type == null){
            return STRING_NULL_VALUE;
        }
        if(ValueType.CACHE.equals(type)){
            if(TextUtils.isEmpty(flashlight)){
                flashlight = getCacheString("flashlight","");
                if(TextUtils.isEmpty(flashlight)){
                    String f = hasFlashlight();
                    flashlight = f;
                    saveValue("flashlight",f);
                }
            }
            return flashlight;
        }else{
            String curLight = hasFlashlight();
            if(!curLight.equals(flashlight)){
                flashlight = curLight;
                saveValue("flashlight",curLight);
            }
            return curLight;
        }
    }

    private String hasFlashlight() {
        // Based on the FEATURE_CAMERA_FLASH system feature; without a context the answer is "0".
        if (mContext != null
                && mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            return "1";
        }
        return "0";
    }

    private String getDensityInfo() {
        // Builds "width,height,dpi" from the current DisplayMetrics, e.g. "1080,2340,440". Width
        // and height follow the orientation at call time, so a cached value keeps the orientation
        // of its first read.
        String str = "";
        if (mContext == null) {
            return str;
        }
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        int densityDpi = dm.densityDpi;
        str += screenWidth + ",";
        str += screenHeight + ",";
        str += densityDpi;
        return str;
    }

    public String getDensityInfo(ValueType type) {
        // Code 110. CACHE stores the first string under "densityInfo", even when it is "" because
        // there is no context.
        if (AttriBlackHelper.isAttriInBlack(110) || type == null) {
            return STRING_NULL_VALUE;
        }
        if (ValueType.CACHE.equals(type)) { //缓存
            if (TextUtils.isEmpty(densityInfo)) {
                densityInfo = getCacheString("densityInfo",null);
                if(TextUtils.isEmpty(densityInfo)){
                    String dens = getDensityInfo();
                    densityInfo = dens;
                    saveValue("densityInfo",dens);
                }
            }
            return densityInfo;
        } else {  //实时
            String curDensity = getDensityInfo();
            if (!curDensity.equals(densityInfo)) {
                densityInfo = curDensity;
                saveValue("densityInfo",curDensity);
            }
            return curDensity;
        }
    }

    /**
     * 系统指纹
     * @param type ValueType
     * @return String
     */
    public String getFingerprint(ValueType type){
        // Code 183. Build.FINGERPRINT is held in memory only; real-time simply reassigns it.
        if(AttriBlackHelper.isAttriInBlack(183)|| type == null){
            return STRING_NULL_VALUE;
        }

        if(ValueType.CACHE.equals(type)){
            if(TextUtils.isEmpty(fingerprint)){
                fingerprint = Build.FINGERPRINT;
            }
            return fingerprint;
        }else{
            fingerprint = Build.FINGERPRINT;
            return fingerprint;
        }

    }

    /**
     * 系统开机启动时间
     * @return long 单位:ms
     */
    private long getBoot(){
        // Milliseconds since boot, including deep sleep, derived from elapsedRealtimeNanos / 1 000
        // 000, so 5 000 000 000 ns gives 5000. Below API 17 it is 0.
        long boot=0;
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                boot = 0;
            } else {
                boot = SystemClock.elapsedRealtimeNanos() / 1000000;
            }
        }catch (Exception e){

        }
        return boot;
    }


    public long getBoot(ValueType type) {
        if (AttriBlackHelper.isAttriInBlack(135) || type == null) {
            return 0;
        }
        if (ValueType.CACHE.equals(type)) { //缓存
            // CACHE keeps the first reading, so it reports the uptime at first call, not the
            // current uptime. A 0 reading causes a re-read.
            if (boot == 0) {
                boot = getBoot();
            }
            return boot;
        } else {
            long cur = getBoot();
            if (cur > 0 && cur != boot) {
                boot = cur;
                // No need save value
            }
            return cur;
        }
    }

    /**
     * 屏幕物理尺寸(英寸)
     * @param type ValueType
     */
    public String getScreenPhysicSize(ValueType type){
        // Code 170. "unknown" is never stored, so CACHE retries the measurement until it succeeds.
        if(AttriBlackHelper.isAttriInBlack(170)|| type == null){
            return STRING_NULL_VALUE;
        }

        if(ValueType.CACHE.equals(type)){
            if(TextUtils.isEmpty(screenSize)){
                screenSize = getCacheString("screenSize","");
                if(TextUtils.isEmpty(screenSize)){
                    screenSize = getScreenPhysicSize();
                    if(!"unknown".equals(screenSize)) {
                        saveValue("screenSize",screenSize);
                    }
                }
            }
            return screenSize;
        }else{
            String screenCur = getScreenPhysicSize();
            if(!"unknown".equals(screenCur) && !screenCur.equals(screenSize)){
                screenSize = screenCur;
                saveValue("screenSize",screenCur);
            }
            return screenCur;
        }
    }

    private String getScreenPhysicSize(){
        try {
            Point size = new Point();
            WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            // getRealSize gives the full panel in pixels, including system bars, which the
            // diagonal computation below needs.
            windowManager.getDefaultDisplay().getRealSize(size);
            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();

            double x =Math.pow(size.x / dm.xdpi, 2);
            double y =Math.pow(size.y / dm.ydpi, 2);
            // Diagonal in inches: sqrt((px/xdpi)² + (py/ydpi)²). For 1080×2340 at 400 dpi on both
            // axes: 2.7² + 5.85² = 41.5125, whose root is 6.443…, formatted "6.44".
            double screenSize = Math.sqrt(x + y);
            // DecimalFormat built this way uses the default locale's symbols, so the decimal
            // separator can be ',' in some locales. A size below one inch prints without a leading
            // zero, such as ".50".
            String format = new DecimalFormat("#.00")
                    .format(screenSize);
            return format;
        }catch (Exception e){
            return "unknown";
        }
    }

    /**
     * 系统环境语言
     * @param type ValueType
     * @return Stirng
     */
    public String getLang(ValueType type) {
        // Code 172. The language is kept in memory only and never persisted.
        if(AttriBlackHelper.isAttriInBlack(172)|| type == null){
            return STRING_NULL_VALUE;
        }

        if(ValueType.CACHE.equals(type)){ //缓存
            if(TextUtils.isEmpty(lang)){
                lang = getLang();
            }
            return lang;
        }else{//实时
            String curLang = getLang();
            if(!TextUtils.isEmpty(curLang) && !curLang.equals(lang)){
                lang = curLang;
            }
            return curLang;
        }
    }

    private String getLang() {
        try {
            // Returns the locale's language code upper-cased, e.g. "zh" becomes "ZH". An exception
            // such as a null context yields "".
            String language = mContext.getResources().getConfiguration().locale.getLanguage().toUpperCase();
            return language;
        }catch(Exception e){
            return STRING_NULL_VALUE;
        }
    }

    /**
     * 系统环境 时区
     * @param type ValueType
     * @return String
     */

    public String getTimeZone(ValueType type){
        // Code 171. In memory only; the real-time branch swaps the field for any non-null changed
        // value.
        if(AttriBlackHelper.isAttriInBlack(171)|| type == null){
            return STRING_NULL_VALUE;
        }

        if(ValueType.CACHE.equals(type)){
            if(TextUtils.isEmpty(timeZone)){
                timeZone = getTimeZone();
            }
            return timeZone;
        }else{
           String curTimeZone = getTimeZone();
           if(curTimeZone!=null && !curTimeZone.equals(timeZone)){
               timeZone = curTimeZone;
           }
           return curTimeZone;
        }
    }

    private String getTimeZone(){
        TimeZone timeZone = TimeZone.getDefault();
        // Format is "<short display name, standard time> TimeZone id :<zone id>", built from
        // TimeZone.getDefault at call time.
        return timeZone.getDisplayName(false, TimeZone.SHORT) + " TimeZone id :" + timeZone.getID();
    }

    /**
     * 该字段有如下含义：
     * 1.用户是否开启adb。
     * 2.用户开启adb即是开启了开发者选项。
     *
     * @param type ValueType
     * @return "1 开启"  "0 关闭"
     */
    public String isEnableADB(ValueType type) {
        // Code 189. In memory only; CACHE keeps the first answer even if adb is toggled later.
        if (AttriBlackHelper.isAttriInBlack(189) || type == null) {
            return STRING_NULL_VALUE;
        }
        if (ValueType.CACHE.equals(type)) {
            if (TextUtils.isEmpty(isAdb)) {
                isAdb = isEnableADB();
            }
            return isAdb;
        } else {
            String curIsADB = isEnableADB();
            if (!curIsADB.equals(isAdb)) {
                isAdb = curIsADB;
            }
            return curIsADB;
        }
    }

    private String isEnableADB() {
        try {
            // Reads the ADB_ENABLED setting with a default of 0; a positive value means "1". Any
            // exception also reports "0".
            int enable = Settings.Secure.getInt(mContext.getContentResolver(), Settings.Global.ADB_ENABLED, 0);
            return enable > 0 ? "1" : "0";
        } catch (Exception e) {
            return "0";
        }
    }

    /**
     * 构建信息
     */
    public Map<String, String> getBuild(ValueType type) {
        // Returns null when code 146 is blocked or type is null. The map holds nine fixed keys,
        // each persisted under "build_<key>".
        if (AttriBlackHelper.isAttriInBlack(146)|| type == null) {
            return null;
        }

        if (ValueType.CACHE.equals(type)) {
            if (buildInfo == null) {
                buildInfo = new HashMap<String, String>();
                // The CACHE map is built once per process; later CACHE calls return the same map
                // object, including any changes a caller made to it.
                Map<String, String> cMap = buildInfo;
                getCacheBuildInfo(cMap, "serial");
                getCacheBuildInfo(cMap, "device");
                getCacheBuildInfo(cMap, "display");
                getCacheBuildInfo(cMap, "cpu_abi");
                getCacheBuildInfo(cMap,"cpu_abi2");
                getCacheBuildInfo(cMap,"manufacturer");
                getCacheBuildInfo(cMap,"hardware");
                getCacheBuildInfo(cMap,"product");
                getCacheBuildInfo(cMap,"fingerprint");
            }
        } else {
            Map<String, String> rtMap = new HashMap<String, String>();
            // A non-CACHE call replaces buildInfo, so a later CACHE call returns this real-time
            // map rather than rebuilding from preferences.
            buildInfo = rtMap;
            getRTBuildInfo(rtMap, "serial");
            getRTBuildInfo(rtMap, "device");
            getRTBuildInfo(rtMap, "display");
            getRTBuildInfo(rtMap, "cpu_abi");
            getRTBuildInfo(rtMap,"cpu_abi2");
            getRTBuildInfo(rtMap,"manufacturer");
            getRTBuildInfo(rtMap,"hardware");
            getRTBuildInfo(rtMap,"product");
            getRTBuildInfo(rtMap,"fingerprint");
        }
        return buildInfo;
    }


    private void getCacheBuildInfo(Map<String, String> map, String key) {
        // Preference key for an entry, e.g. "serial" becomes "build_serial". A stored value wins;
        // otherwise the live value is read and saved if non-empty.
        String k = String.format("build_%s", key);
        String valueCache = getCacheString(k, null);
        String value = valueCache;
        if (TextUtils.isEmpty(value)) {
            value = getBuildInfo(key);
            saveBuildInfo(key, value);
        }
        map.put(key, value);
    }

    private void getRTBuildInfo(Map<String, String> map, String key) {
        // The real-time path always reads the live value and saves it unless it is empty.
        String valueRT = getBuildInfo(key);
        map.put(key, valueRT);
        saveBuildInfo(key, valueRT);
    }

    private String getBuildInfo(String key) {
        // Maps each key name to a Build field. "serial" goes through getSerial so that the
        // permission-dependent path applies, and unknown keys give "".
        switch (key) {
            case "cpu_abi":
                return Build.CPU_ABI;
            case "cpu_abi2":
                return Build.CPU_ABI2;
            case "device":
                return Build.DEVICE;
            case "display":
                return Build.DISPLAY;
            case "manufacturer":
                return Build.MANUFACTURER;
            case "serial":
                return getSerial();
            case "hardware":
                return Build.HARDWARE;
            case "product":
                return Build.PRODUCT;
            case "fingerprint":
                return Build.FINGERPRINT;
            default:
                return STRING_NULL_VALUE;
        }
    }

    private void saveBuildInfo(String key, String value) {
        // Empty or null values are never written, so a later cached read finds nothing and probes
        // again.
        String k = String.format("build_%s", key);
        if (!TextUtils.isEmpty(value)) {
            saveValue(k, value);
        }
    }

    /**
     * radio版本
     *
     * @return String
     */
    private String getBand() {
        // Radio firmware version, which can be null; getEmu treats an empty value as a sign of an
        // emulator.
        return Build.getRadioVersion();
    }

    public String getBand(ValueType type) {
        // Code 222. Stores a non-empty radio version in plaintext under "band"; an empty one is
        // retried on each CACHE call.
        if (AttriBlackHelper.isAttriInBlack(222) || type == null) {
            return STRING_NULL_VALUE;
        }
        if (ValueType.CACHE.equals(type)) { //缓存
            if (TextUtils.isEmpty(band)) {
                band = getCacheString("band", null);
                if (TextUtils.isEmpty(band)) {
                    band = Build.getRadioVersion();
                    if (!TextUtils.isEmpty(band)) {
                        saveValue("band", band);
                    }
                }
            }
            return band;
        } else {  //实时
            String cur = Build.getRadioVersion();
            if (!TextUtils.isEmpty(cur) && !cur.equals(band)) {
                band = cur;
                saveValue("band", cur);
            }
            return cur;
        }
    }

    public String getCpuModel(ValueType type) {
        // Code 133. The model is stored AES-encrypted under "cpuModel". On CACHE an empty model is
        // still passed to encrypt, and only an empty ciphertext prevents the save.
        if (AttriBlackHelper.isAttriInBlack(133) || type == null) {
            return STRING_NULL_VALUE;
        }
        if (ValueType.CACHE.equals(type)) { //缓存
            if (TextUtils.isEmpty(cpuModel)) {
                String encCpuModel = getCacheString("cpuModel", null);
                if (TextUtils.isEmpty(encCpuModel)) {
                    cpuModel = getCPUInfo("cpuModel");
                    String enc = AESUtils.getInstance(SECRET_KEY).encrypt(cpuModel);
                    if (!TextUtils.isEmpty(enc)) {
                        saveValue("cpuModel", enc);
                    }
                } else {
                    cpuModel = AESUtils.getInstance(SECRET_KEY).decrypt(encCpuModel);
                }
            }
            return cpuModel;
        } else {  //实时
            String cur = getCPUInfo("cpuModel");
            if (!TextUtils.isEmpty(cur) && !cur.equals(cpuModel)) {
                cpuModel = cur;
                String enc = AESUtils.getInstance(SECRET_KEY).encrypt(cpuModel);
                if (!TextUtils.isEmpty(enc)) {
                    saveValue("cpuModel", enc);
                }
            }
            return cur;
        }
    }

    public String getCpuVendor(ValueType type) {
        // Code 142. The vendor is stored AES-encrypted under "cpuVendor". The CACHE branch
        // decrypts the stored string it just read into the field.
        if (AttriBlackHelper.isAttriInBlack(142) || type == null) {
            return STRING_NULL_VALUE;
        }

        if (ValueType.CACHE.equals(type)) { //缓存
            if (TextUtils.isEmpty(cpuVendor)) {
                cpuVendor = getCacheString("cpuVendor", null);
                if (TextUtils.isEmpty(cpuVendor)) {
                    cpuVendor = getCPUInfo("cpuVendor");
                    String enc = AESUtils.getInstance(SECRET_KEY).encrypt(cpuVendor);
                    if (!TextUtils.isEmpty(enc)) {
                        saveValue("cpuVendor", enc);
                    }
                } else {
                    cpuVendor = AESUtils.getInstance(SECRET_KEY).decrypt(cpuVendor);
                }
            }
            return cpuVendor;
        } else {  //实时
            String cur = getCPUInfo("cpuVendor");
            if (!TextUtils.isEmpty(cur) && !cur.equals(cpuVendor)) {
                cpuVendor = cur;
                String enc = AESUtils.getInstance(SECRET_KEY).encrypt(cpuVendor);
                if (!TextUtils.isEmpty(enc)) {
                    saveValue("cpuVendor", enc);
                }
            }
            return cur;
        }
    }

    /**
     * 获取CPU型号或厂商
     *
     * @return
     */
    public String getCPUInfo(String cpuKey) {
        try {
            // Splits /proc/cpuinfo into "name : value" lines. Lines without ':' are skipped, and
            // only the text between the first and second ':' is kept as the value.
            String cpuinfo = read("/proc/cpuinfo");
            String item = "";
            String val = "";

            String[] info = cpuinfo.split("\n");

            for (int i = 0; i < info.length; i++) {
                String[] arry = info[i].split(":");
                if (arry.length >= 2) {
                    item = arry[0].trim();
                    val = arry[1].trim();
                } else {
                    continue;
                }
                // The name test is case-sensitive. "Processor : AArch64 …" matches for cpuModel,
                // but a lower-case "processor : 0" line does not. For cpuVendor the first line
                // whose name contains "implementer" is decoded.
                if (cpuKey.equals("cpuModel") && item.contains("Processor")) {
                    return val;
                } else if (cpuKey.equals("cpuVendor") && item.contains("implementer")) {
                    return decodeVendor(val);
                }
            }
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * 读取文件全部内容
     *
     * @param filePath 文件路径
     * @return
     */
    private String read(String filePath) {
        // Joins all lines with '\n' and trims the result. Any exception returns "".
        try {
            StringBuilder fileContext = new StringBuilder();
            BufferedReader bufferedReader = new BufferedReader(new FileReader(filePath));
            fileContext.append(bufferedReader.readLine());
            String line = "";
            while ((line = bufferedReader.readLine()) != null) {
                fileContext.append('\n').append(line);
            }
            bufferedReader.close();
            return fileContext.toString().trim();
        } catch (Exception ex) {
            return "";
        }
    }

    // CPU implementer 编码对应的厂商
    private String decodeVendor(String vendorId) {
        // Lower-cases before matching, so "0x4D" and "0x4d" both give "Moto". An implementer not
        // listed here gives "".
        switch (vendorId.toLowerCase()) {
            case "0x41":
                return "ARM";
            case "0x44":
                return "DEC";
            case "0x4d":
                return "Moto";
            case "0x51":
                return "Qualcomm";
            case "0x56":
                return "Marvell";
            case "0x69":
                return "Intel";
            default:
                return "";
        }
    }

    private String getCurCpuFreq() {
        // First line of cpu0's scaling_cur_freq, trimmed; the kernel reports it in kHz. A missing
        // file leaves "unknown", which callers fail to parse as a number.
        String result = "unknown";
        FileReader fr = null;
        BufferedReader br = null;
        try {
            // This is the current frequency, not the maximum, so successive real-time reads can
            // differ as the CPU scales.
            fr = new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq");
            br = new BufferedReader(fr);
            String text = br.readLine();
            result = text.trim();
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        } finally {
            IOUtil.close(br);
            IOUtil.close(fr);
        }
        return result;
    }


    public long getCpuFreq(ValueType type) {
        if (AttriBlackHelper.isAttriInBlack(141) || type == null) {
            return 0;
        }
        if (ValueType.CACHE.equals(type)) {
            // Here 0 means unknown. An "unknown" or non-numeric reading throws inside parseLong,
            // is printed, and leaves 0, so the next CACHE call probes again.
            if (cpuFreq == 0) {
                cpuFreq = getCacheLong("cpuFreq", 0);
                if(cpuFreq == 0) {
                    String cur = getCurCpuFreq();
                    if(!TextUtils.isEmpty(cur)){
                        try{
                            long f = Long.parseLong(cur);
                            cpuFreq = f;
                            saveValue("cpuFreq", cpuFreq);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
            }
            return cpuFreq;
        } else {
            String ret = getCurCpuFreq();
            if(TextUtils.isEmpty(ret)){
                return 0;
            }
            try{
                long f = Long.parseLong(ret);
                // Only a positive changed frequency is stored. A parse failure returns 0 without
                // touching the field.
                if(f > 0 && f != cpuFreq) {
                    cpuFreq = f;
                    saveValue("cpuFreq", cpuFreq);
                }
                return f;
            }catch (Exception e){
                e.printStackTrace();
                return 0;
            }
        }
    }

    /**
     * 相机数量
     * @param type ValueType
     * @return int
     */
    public int getCameraNum(ValueType type){
        // Code 154. The camera count comes from the legacy Camera API. Real-time always stores the
        // fresh count, even 0.
        if(AttriBlackHelper.isAttriInBlack(154)|| type == null){
            return 0;
        }
        if(ValueType.CACHE.equals(type)){
            if(cameraNum ==0){
                cameraNum=getCacheInt("cameraNum",0);
                if(cameraNum == 0){
                    int cur = Camera.getNumberOfCameras();
                    cameraNum=cur;
                    saveValue("cameraNum",cur);
                }
            }
            return cameraNum;
        }else{
            int cur = Camera.getNumberOfCameras();
            cameraNum=cur;
            saveValue("cameraNum",cur);
            return cur;
        }
    }

    /** 最大摄像头像素 */
    public String getCameraPixel(ValueType type) {
        // Code 155. An empty result is not stored, so a device with no readable camera is probed
        // again on each CACHE call.
        if(AttriBlackHelper.isAttriInBlack(155)|| type == null){
            return STRING_NULL_VALUE;
        }
        if(ValueType.CACHE.equals(type)){
            if(TextUtils.isEmpty(cameraPixel)){
                cameraPixel = getCacheString("cameraPixel",null);
                if(TextUtils.isEmpty(cameraPixel)){
                    cameraPixel = getCameraPixel();
                    if(!TextUtils.isEmpty(cameraPixel)){
                        saveValue("cameraPixel",cameraPixel);
                    }
                }
            }
            return cameraPixel;
        }else{
            String cur = getCameraPixel();
            if(!TextUtils.isEmpty(cur) && !cur.equals(cameraPixel)){
                cameraPixel = cur;
                saveValue("cameraPixel",cur);
            }
            return cur;
        }
    }

    private String getCameraPixel(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21+ this asks the camera2 CameraManager about camera id "0" and reports the
            // first JPEG output size as "WxH". Any exception, including a null manager or no such
            // camera, returns "".
            if (manager == null && mContext != null) {
                manager = (CameraManager) mContext.getSystemService(Context.CAMERA_SERVICE);
            }
            try {
                CameraCharacteristics characteristics
                        = manager.getCameraCharacteristics("0");
                StreamConfigurationMap map = characteristics.get(
                        CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                // A null configuration map falls through to the legacy Camera path below, even on
                // API 21+.
                if (map != null) {
                    Size[] sizes = map.getOutputSizes(ImageFormat.JPEG);
                    return sizes[0].getWidth() + "x" + sizes[0].getHeight();
                }
            } catch (Exception e) {
                return STRING_NULL_VALUE;
            }
        }
        // 后置摄像头信息
        Camera camera = null;
        try {
            // The legacy path opens the default camera, applies DeviceHelper.restSize to the
            // supported picture sizes, and reports the first entry. The finally block releases the
            // camera so it is not left held.
            camera = Camera.open();
            final Camera.Parameters parameters1 = camera.getParameters();

            final List<Camera.Size> sizes = parameters1.getSupportedPictureSizes();
            if (null != sizes && sizes.size() > 0) {
                DeviceHelper.restSize(sizes, sizes.get(0).width);
                return sizes.get(0).width + "x" + sizes.get(0).height;
            }
        } catch (Exception ex) {
        } finally {
            if (camera != null) {
                camera.release();
            }
        }
        return STRING_NULL_VALUE;
    }

    /**
     * 硬盘大小
     * @return long 单位：byte
     */
    private long getTotalStorageSize(){
        // Total bytes of the data partition as blockSize × blockCount in long arithmetic, e.g.
        // 4096 × 30 000 000 = 122 880 000 000.
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        return blockSize*totalBlocks;
    }

    /**
     * 硬盘大小
     *
     * @param type ValueType
     * @return long 单位：byte
     */
    public long getTotalStorageSize(ValueType type) {
        // Code 156. Here 0 means unknown, and real-time stores only a positive changed size.
        if (AttriBlackHelper.isAttriInBlack(156) || type == null) {
            return 0;
        }
        if (ValueType.CACHE.equals(type)) {
            if (totalStorageSize == 0) {
                totalStorageSize = getCacheLong("totalStorageSize", 0);
                if (totalStorageSize == 0) {
                    long cur = getTotalStorageSize();
                    totalStorageSize = cur;
                    saveValue("totalStorageSize", cur);
                }
            }
            return totalStorageSize;
        } else {
            long cur = getTotalStorageSize();
            if (cur > 0 && cur != totalStorageSize) {
                totalStorageSize = cur;
                saveValue("totalStorageSize", cur);
            }
            return cur;
        }
    }

    /**
     * 总物理内存
     *
     * @param type ValueType
     * @return long 单位：byte
     */
    public long getTotalMemory(ValueType type) {
        // Code 140. Same 0-as-unknown and positive-only rules as getTotalStorageSize.
        if (AttriBlackHelper.isAttriInBlack(140) || type == null) {
            return 0;
        }
        if (ValueType.CACHE.equals(type)) {
            if (totalMemory == 0) {
                totalMemory = getCacheLong("totalMemory", 0);
                if (totalMemory == 0) {
                    long cur = getTotalMemory();
                    totalMemory = cur;
                    saveValue("totalMemory", cur);
                }
            }
            return totalMemory;
        } else {
            long cur = getTotalMemory();
            if (cur > 0 && cur != totalMemory) {
                totalMemory = cur;
                saveValue("totalMemory", cur);
            }
            return cur;
        }
    }

    private long getTotalMemory() {
        if (mContext == null) {
            return 0;
        }
        // MemoryInfo.totalMem is the total RAM in bytes visible to the kernel. Without a context
        // the result is 0.
        ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(info);
        return info.totalMem;
    }

    /**
     * 应用文件目录
     */
    public String getFile(ValueType type) {
        // Code 159. Stores the app's internal files directory path under "fileDir"; the CACHE path
        // does this only when a context exists.
        if (AttriBlackHelper.isAttriInBlack(159) || type == null) {
            return STRING_NULL_VALUE;
        }
        if (ValueType.CACHE.equals(type)) {
            if (TextUtils.isEmpty(fileDir)) {
                fileDir = getCacheString("fileDir", "");
                if (TextUtils.isEmpty(fileDir) && mContext != null) {
                    fileDir = mContext.getFilesDir().getAbsolutePath();
                    saveValue("fileDir", fileDir);
                }
            }
            return fileDir;
        } else {
            if (mContext == null) {
                return STRING_NULL_VALUE;
            }
            String cur = mContext.getFilesDir().getAbsolutePath();
            if (cur != null && !cur.equals(fileDir)) {
                fileDir = cur;
                saveValue("fileDir", cur);
            }
            return cur;
        }
    }

    /**
     * 是否运行在虚拟环境
     */
    public String getVirtual(ValueType type) {
        // Code 160. The value is read from the "virtual" entry of the map Va.checkVirtual returns.
        // It is kept in memory only, and the cast expects a String there.
        if (AttriBlackHelper.isAttriInBlack(160) || type == null) {
            return STRING_NULL_VALUE;
        }
        if (ValueType.CACHE.equals(type)) {
            if (TextUtils.isEmpty(isVirtual) && mContext != null) {
                isVirtual = (String) Va.checkVirtual(mContext).get("virtual");
            }
            return isVirtual;
        } else {
            if (mContext == null) {
                return STRING_NULL_VALUE;
            }
            String cur = (String) Va.checkVirtual(mContext).get("virtual");
            if (cur != null && !cur.equals(isVirtual)) {
                isVirtual = cur;
            }
            return cur;
        }
    }

    public String getMaps(ValueType type) {
        if (AttriBlackHelper.isAttriInBlack(158) || type == null) {
            return STRING_NULL_VALUE;
        }
        if (ValueType.CACHE.equals(type)) {
            if (TextUtils.isEmpty(maps)) {
                // A missing "maps" entry gives "" without caching, so the next call checks again.
                Object substrate = Hook.getHook(mContext).get(Hook.MAPS);
                if (substrate == null) {
                    return STRING_NULL_VALUE;
                }
                maps = String.valueOf(substrate);
            }
            return maps;
        } else {
            if (mContext == null) {
                return STRING_NULL_VALUE;
            }
            Object substrate = Hook.getHook(mContext).get(Hook.MAPS);
            if (substrate == null) {
                return STRING_NULL_VALUE;
            }
            String cur = String.valueOf(substrate);
            if (cur != null && !cur.equals(maps)) {
                maps = cur;
            }
            return cur;
        }
    }

    public String getXpose(ValueType type) {
        // Code 157. Reads the "xposed" entry from Hook.getHook and keeps its string form in
        // memory; a missing entry gives "" without caching.
        if (AttriBlackHelper.isAttriInBlack(157) || type == null) {
            return STRING_NULL_VALUE;
        }
        if (ValueType.CACHE.equals(type)) {
            if (TextUtils.isEmpty(xposed) && mContext != null) {
                Object hook = Hook.getHook(mContext).get("xposed");
                if (hook == null) {
                    return STRING_NULL_VALUE;
                }
                xposed = String.valueOf(hook);
            }
            return xposed;
        } else {
            if (mContext == null) {
                return STRING_NULL_VALUE;
            }
            Object hook = Hook.getHook(mContext).get("xposed");
            if (hook == null) {
                return STRING_NULL_VALUE;
            }
            String cur = String.valueOf(hook);
            if (cur != null && !cur.equals(xposed)) {
                xposed = cur;
            }
            return cur;
        }
    }

    /**
     * 模拟器检测结果
     */
    public String getEmu(ValueType type) {
        // Code 136. CACHE keeps the first result; real-time recomputes and overwrites the field
        // every time.
        if (AttriBlackHelper.isAttriInBlack(136) || type == null) {
            return STRING_NULL_VALUE;
        }
        if (ValueType.CACHE.equals(type)) {
            if (TextUtils.isEmpty(emu)) {
                emu = getEmu();
            }
            return emu;
        } else {
            emu = getEmu();
            return emu;
        }
    }

    // 每一位依次为：无温度传感文件、存在模拟器文件、无基带版本，后三位固定为0
    private String getEmu() {
        // Worked case: thermal zones present, no marker files, radio version present gives
        // "000000". A device with no thermal zone and no radio version gives "101000".
        StringBuffer sb = new StringBuffer();
        try {
            sb.append(hasCupFile());
            if (hasEmFile()) {
                sb.append("1");
            } else {
                sb.append("0");
            }
            if (!TextUtils.isEmpty(getBand())) {
                sb.append("0");
            } else {
                sb.append("1");
            }
            sb.append("0");
            sb.append("0");
            sb.append("0");
        } catch (Exception e) {
        }
        return sb.toString();
    }

    private boolean hasEmFile() {
        // Returns true as soon as any one of the listed paths exists, checked in array order.
        String[] paths = {"/system/bin/nemuVM-prop", "/system/bin/androVM-prop", "/system/bin/ttVM-prop",
                "/system/bin/3btrans", "/system/bin/droid4x-prop", "/ueventd.nox.rc", "/init.nox.rc"};
        for (int i = 0; i < paths.length; i++) {
            if (new File(paths[i]).exists()) {
                return true;
            }
        }
        return false;
    }

    // 存在 thermal_zone 时为 "0"，否则为 "1"
    private String hasCupFile() {
        try {
            // The listing is discarded; the filter runs only for its side effect on cpuFile. If
            // the directory is missing, listFiles returns null, the filter never runs, and cpuFile
            // keeps its earlier value.
            new File("/sys/class/thermal/").listFiles(new FileFilter() {
                @Override
                public boolean accept(File file) {
                    if (Pattern.matches("thermal_zone[0-9]+", file.getName())) {
                        cpuFile = "0";
                        return true;
                    }
                    return false;
                }
            });
        } catch (Exception e) {
        }
        return cpuFile;
    }

    /**
     * 传感器信息
     */
    public String getSensors(ValueType type) {
        // Code 137. The list is stored AES-encrypted under "sensors". The CACHE branch decrypts
        // the stored string it just read into the field.
        if (AttriBlackHelper.isAttriInBlack(137) || type == null) {
            return STRING_NULL_VALUE;
        }
        if (ValueType.CACHE.equals(type)) {
            if (TextUtils.isEmpty(sensors)) {
                sensors = getCacheString("sensors", null);
                if (TextUtils.isEmpty(sensors)) {
                    sensors = getSensors();
                    String enc = AESUtils.getInstance(SECRET_KEY).encrypt(sensors);
                    if (!TextUtils.isEmpty(enc)) {
                        saveValue("sensors", enc);
                    }
                } else {
                    sensors = AESUtils.getInstance(SECRET_KEY).decrypt(sensors);
                }
            }
            return sensors;
        } else {
            String cur = getSensors();
            if (!TextUtils.isEmpty(cur) && !cur.equals(sensors)) {
                sensors = cur;
                String enc = AESUtils.getInstance(SECRET_KEY).encrypt(sensors);
                if (!TextUtils.isEmpty(enc)) {
                    saveValue("sensors", enc);
                }
            }
            return cur;
        }
    }

    private String getSensors() {
        JSONObject json = new JSONObject();
        try {
            SensorManager sensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
            if (sensorManager != null) {
                // Keys are sensor type numbers as strings and values are sensor names. When
                // several sensors share a type, the last one listed overwrites the others, so each
                // type keeps one name. A failure returns the JSON built so far, at least "{}".
                for (Sensor sensor : sensorManager.getSensorList(Sensor.TYPE_ALL)) {
                    json.put(String.valueOf(sensor.getType()), sensor.getName());
                }
            }
        } catch (Exception e) {
        }
        return json.toString();
    }

    /**
     * 内核版本
     */
    public String getKernelVersion(ValueType type) {
        // Code 173. The kernel version is kept in memory only.
        if (AttriBlackHelper.isAttriInBlack(173) || type == null) {
            return STRING_NULL_VALUE;
        }
        if (ValueType.CACHE.equals(type)) {
            if (TextUtils.isEmpty(kernelVer)) {
                kernelVer = getKernelVersion();
            }
            return kernelVer;
        } else {
            String cur = getKernelVersion();
            if (!TextUtils.isEmpty(cur) && !cur.equals(kernelVer)) {
                kernelVer = cur;
            }
            return cur;
        }
    }

    public String getKernelVersion() {
        String kernelVersion = "";
        // Below API 23, /proc/version is read and the text after "version " up to the next space
        // is kept, so "Linux version 4.14.117-perf (…)" gives "4.14.117-perf". From API 23 on, the
        // Java "os.version" property is used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            InputStream inputStream;
            try {
                inputStream = new FileInputStream("/proc/version");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return kernelVersion;
            }
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream), 8192);
            String info = "";
            try {
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    info = info + line;
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    bufferedReader.close();
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            try {
                if (!"".equals(info)) {
                    String afterVersion = info.substring(info.indexOf("version ") + 8);
                    kernelVersion = afterVersion.substring(0, afterVersion.indexOf(" "));
                }
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        } else {
            kernelVersion = System.getProperty("os.version");
        }
        return kernelVersion;
    }

    /**
     * 本地生成的设备标识
     */
    public String getBdid(ValueType type) {
        String bdid = STRING_NULL_VALUE;
        // The id is created once and then always read back from "local_bd_id". type only matters
        // for the first creation, where it is passed to getBuvidV2.
        if (!AttriBlackHelper.isAttriInBlack(238) && isInit) {
            bdid = getCacheString("local_bd_id", STRING_NULL_VALUE);
            if (TextUtils.isEmpty(bdid)) {
                // A random UUID, '-', then the buvid, or a second UUID when the buvid is empty.
                // Two UUIDs give 36 + 1 + 36 = 73 characters, which are cut to the first 64 and
                // lower-cased.
                StringBuilder sb = new StringBuilder(UUID.randomUUID().toString());
                String buvidV2 = getBuvidV2(type);
                if (!TextUtils.isEmpty(buvidV2)) {
                    sb.append("-");
                    sb.append(buvidV2);
                } else {
                    sb.append("-");
                    sb.append(UUID.randomUUID().toString());
                }
                bdid = sb.length() > 64 ? sb.substring(0, 64).toLowerCase() : sb.toString().toLowerCase();
                saveValue("local_bd_id", bdid);
            }
        }
        return bdid;
    }

    public String getBdid() {
        // Shorthand used by getValueByCode for code 238; it always takes the CACHE path.
        return getBdid(ValueType.CACHE);
    }

    public String getHardware(ValueType type){
        // Code 184. Build.HARDWARE is stored in plaintext under "hardware"; the CACHE path saves
        // it even when it is empty.
        if(AttriBlackHelper.isAttriInBlack(184)|| type == null){
            return STRING_NULL_VALUE;
        }

        if(ValueType.CACHE.equals(type)){
            if(TextUtils.isEmpty(hardware)){
                hardware = getCacheString("hardware",null);
                if(TextUtils.isEmpty(hardware)){
                    hardware = android.os.Build.HARDWARE;
                    saveValue("hardware",hardware);
                }
            }
            return hardware;
        }else{
            String curHardware = android.os.Build.HARDWARE;
            if(!TextUtils.isEmpty(curHardware) && !curHardware.equals(hardware)){
                hardware = curHardware;
                saveValue("hardware",curHardware);
            }
            return curHardware;
        }
    }

    public String getProduct(ValueType type){
        // Code 186. Build.PRODUCT is stored in plaintext under "product", following the same rules
        // as getHardware.
        if(AttriBlackHelper.isAttriInBlack(186)|| type == null){
            return STRING_NULL_VALUE;
        }

        if(ValueType.CACHE.equals(type)){
            if(TextUtils.isEmpty(product)){
                product = getCacheString("product",null);
                if(TextUtils.isEmpty(product)){
                    product = android.os.Build.PRODUCT;
                    saveValue("product",product);
                }
            }
            return product;
        }else{
            String curProduct = android.os.Build.PRODUCT;
            if(!TextUtils.isEmpty(curProduct) && !curProduct.equals(product)){
                product = curProduct;
                saveValue("product",curProduct);
            }
            return curProduct;
        }
    }

    public String getRadioVer(ValueType type){
        // Code 185. It reads the same radio version as getBand, but stores it AES-encrypted under
        // a separate "radioVer" key.
        if(AttriBlackHelper.isAttriInBlack(185)|| type == null){
            return STRING_NULL_VALUE;
        }

        if(ValueType.CACHE.equals(type)){
            if(TextUtils.isEmpty(radioVer)){
                String decRadioVer = getCacheString("radioVer",null);
                if(TextUtils.isEmpty(decRadioVer)){
                    radioVer = getRadioVer();
                    String enc = AESUtils.getInstance(SECRET_KEY).encrypt(radioVer);
                    if(!TextUtils.isEmpty(enc)){
                        saveValue("radioVer",enc);
                    }
                }else{
                    radioVer = AESUtils.getInstance(SECRET_KEY).decrypt(decRadioVer);
                }
            }
            return radioVer;
        }else{
            String ub = getRadioVer();
            if (!TextUtils.isEmpty(ub) && !ub.equals(radioVer)) {
                radioVer = ub;
                String enc = AESUtils.getInstance(SECRET_KEY).encrypt(radioVer);
                if(!TextUtils.isEmpty(enc)){
                    saveValue("radioVer",enc);
                }
            }
            return ub;
        }
    }

    /**
     * 基带版本
     *
     * @return "" or radioVer
     */
    private String getRadioVer(){
        // Build.getRadioVersion can return null. That null is returned as-is, because only an
        // exception leaves the "" default.
        String radioversion = "";
        try {
            radioversion = android.os.Build.getRadioVersion();
        }catch(Exception e){
            //do nothing
        }
        return radioversion;
    }

    public String getSerial(ValueType type){
        // Code 213. The serial is stored AES-encrypted under "serial". Neither path checks
        // consent, so getValueByCode is the only consent-gated route to it.
        if(AttriBlackHelper.isAttriInBlack(213)|| type == null){
            return STRING_NULL_VALUE;
        }
        if(ValueType.CACHE.equals(type)){
            if(TextUtils.isEmpty(serial)){
                String encSer = getCacheString("serial",null);
                if(TextUtils.isEmpty(encSer)){
                    serial = getSerial();
                    String enc = AESUtils.getInstance(SECRET_KEY).encrypt(serial);
                    if(!TextUtils.isEmpty(enc)) {
                        saveValue("serial", enc);
                    }
                }else{
                    serial = AESUtils.getInstance(SECRET_KEY).decrypt(encSer);
                }
            }
            return serial;
        }else{
            String curSeral = getSerial();
            if(!TextUtils.isEmpty(curSeral) && !curSeral.equals(serial)){
                serial = curSeral;
                String enc = AESUtils.getInstance(SECRET_KEY).encrypt(serial);
                if(!TextUtils.isEmpty(enc)) {
                    saveValue("serial", enc);
                }
            }
            return curSeral;
        }

    }

    private String getSerial(){
        // Build.SERIAL is the fallback. Above API 26, with READ_PHONE_STATE granted,
        // Build.getSerial is used instead; a thrown exception also falls back to Build.SERIAL.
        String serial = android.os.Build.SERIAL;
        try{
            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.O){
                if(DeviceHelper.checkHasPermission(mContext, Manifest.permission.READ_PHONE_STATE)){
                    return Build.getSerial();
                }
            }
        }catch (Exception e){
            //do nothing
        }
        return serial;
    }

    private String getCameraZoom(){
        String zoomMax = "unknown";
        // On API 21+ the result is the first available focal length of camera "0" as a string,
        // e.g. 4.38f gives "4.38". Any exception, including a null manager, returns "".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (manager == null && mContext != null) {
                manager = (CameraManager) mContext.getSystemService(Context.CAMERA_SERVICE);
            }
            try {
                CameraCharacteristics characteristics
                        = manager.getCameraCharacteristics("0");
                float[] ratios = characteristics.get(
                        CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS);
                return "" + ratios[0];
            } catch (Exception e) {
                return STRING_NULL_VALUE;
            }
        } else {
            // 后置摄像头信息
            List<Integer> zooms = getAllZoomRatio();
            // Before API 21 the last zoom ratio (in hundredths) is divided by 100 and rounded, so
            // 400 gives "4". Without zoom support the value stays "unknown".
            if (zooms != null) {
                Integer max = zooms.get(zooms.size() - 1);
                zoomMax = "" +  Math.round(max / 100.0f);
            }
        }
        return zoomMax;
    }

    public String getCameraZoom(ValueType valueType){
        // Code 168. "unknown" is non-empty, so it is stored like a real value; an empty result is
        // not stored.
        if (AttriBlackHelper.isAttriInBlack(168) || valueType == null) {
            return STRING_NULL_VALUE;
        }
        if (ValueType.CACHE.equals(valueType)) {
            if (TextUtils.isEmpty(cameraZoom)) {
                cameraZoom=getCacheString("cameraZoom",  STRING_NULL_VALUE);
                if(TextUtils.isEmpty(cameraZoom)){
                    cameraZoom = getCameraZoom();
                    if(!TextUtils.isEmpty(cameraZoom)){
                        saveValue("cameraZoom", cameraZoom);
                    }
                }
            }
            return cameraZoom;
        } else {
            String cur = getCameraZoom();
            if(!TextUtils.isEmpty(cur) && !cur.equals(cameraZoom)){
                cameraZoom=cur;
                saveValue("cameraZoom", cur);
            }
            return cur;
        }
    }

    private List<Integer> getAllZoomRatio() {
        Camera mCamera = null;
        try {
            // Opens the default legacy camera, returns its zoom ratio list only if zoom is
            // supported, and always releases the camera in finally. Any failure returns null.
            mCamera = Camera.open();
            Camera.Parameters mParams = mCamera.getParameters();
            if (mParams.isZoomSupported()) {
                return mParams.getZoomRatios();
            }
        } catch (Exception e) {
        } finally {
            if (mCamera != null) {
                mCamera.release();
            }
        }
        return null;
    }

    public String getBuildTime(ValueType type){
        // Code 211. Build.TIME is the build time in milliseconds, rendered as a decimal string and
        // kept in memory only.
        if(AttriBlackHelper.isAttriInBlack(211)|| type == null){
            return STRING_NULL_VALUE;
        }
        if(ValueType.CACHE.equals(type)){
            if(TextUtils.isEmpty(buildTime)){
                buildTime = String.valueOf(Build.TIME);
            }
            return buildTime;
        }else{
            String curTime = String.valueOf(Build.TIME);
            if(!TextUtils.isEmpty(curTime) && !curTime.equals(buildTime)){
                buildTime = curTime;
            }
            return curTime;
        }

    }

    public String getOsApi(ValueType type) {
        // Code 212. CACHE and RUN_TIME compute SDK_INT once per process and store it under
        // "osApi"; real-time stores only a changed value.
        if (AttriBlackHelper.isAttriInBlack(212) || type == null) {
            return STRING_NULL_VALUE;
        }
        if (ValueType.CACHE.equals(type) || ValueType.RUN_TIME.equals(type)) {
            if (TextUtils.isEmpty(osApi)) {
                osApi = String.valueOf(Build.VERSION.SDK_INT);
                saveValue("osApi", osApi);
            }
            return osApi;
        } else {
            String cur = String.valueOf(Build.VERSION.SDK_INT);
            if (!TextUtils.isEmpty(cur) && !cur.equals(osApi)) {
                osApi = cur;
                saveValue("osApi", cur);
            }
            return cur;
        }
    }

    public String getOs(ValueType type) {
        // Code 216. Always "2" when not blocked; the type is only checked for null.
        if (AttriBlackHelper.isAttriInBlack(216) || type == null) {
            return STRING_NULL_VALUE;
        }
        return "2";
    }

    public String getDevice(ValueType type){
        // Code 219. Build.DEVICE is stored in plaintext under "device", with non-empty values
        // only.
        if(AttriBlackHelper.isAttriInBlack(219)||type == null){
            return "";
        }
        if (ValueType.CACHE.equals(type)){
            if (TextUtils.isEmpty(device)){
                device = getCacheString("device",null);
                if (TextUtils.isEmpty(device)){
                    device = Build.DEVICE;
                    if (!TextUtils.isEmpty(device)){
                        saveValue("device",device);
                    }
                }
            }
            return device;
        }else{
            String curDevice = Build.DEVICE;
            if (!TextUtils.isEmpty(curDevice)&&!curDevice.equals(device)){
                device = curDevice;
                saveValue("device",curDevice);
            }
            return curDevice;
        }
    }

    public String getHost(ValueType type){

        // Code 220. Build.HOST is stored in plaintext under "host", with non-empty values only.
        if(AttriBlackHelper.isAttriInBlack(220) || type == null){
            return STRING_NULL_VALUE;
        }
        if (ValueType.CACHE.equals(type)){
            if (TextUtils.isEmpty(host)){
                host = getCacheString("host",null);
                if (TextUtils.isEmpty(host)){
                    host = Build.HOST;
                    if (!TextUtils.isEmpty(host)){
                        saveValue("host" , host);
                    }
                }
            }
            return host;
        }else{
            String curHostName = Build.HOST;
            if(!TextUtils.isEmpty(curHostName) && !curHostName.equals(host)){
                host = curHostName;
                saveValue("host" , curHostName);
            }
            return curHostName;
        }
    }

    public String getBoard(ValueType type){
        // Code 221. Build.BOARD is stored in plaintext under "board", with non-empty values only.
        if(AttriBlackHelper.isAttriInBlack(221) || type == null){
            return STRING_NULL_VALUE;
        }
        if (ValueType.CACHE.equals(type)){
            if (TextUtils.isEmpty(board)){
                board = getCacheString("board",null);
                if (TextUtils.isEmpty(board)){
                    board = Build.BOARD;
                    if (!TextUtils.isEmpty(board)){
                        saveValue("board",board);
                    }
                }
            }
            return board;
        }else{
            String curBoard = Build.BOARD;
            if(!TextUtils.isEmpty(curBoard) && !curBoard.equals(board)){
                board = curBoard;
                saveValue("board",curBoard);
            }
            return curBoard;
        }
    }

    public String getDisplay(ValueType type){
        // Code 223. Build.DISPLAY is stored under "display"; blocked returns a literal "" here,
        // which has the same content as STRING_NULL_VALUE.
        if(AttriBlackHelper.isAttriInBlack(223) || type == null){
            return "";
        }
        if (ValueType.CACHE.equals(type)){
            if (TextUtils.isEmpty(display)){
                display = getCacheString("display",null);
                if (TextUtils.isEmpty(display)){
                    display = Build.DISPLAY;
                    if (!TextUtils.isEmpty(display)){
                        saveValue("display" , display);
                    }
                }
            }
            return display;
        }else{
            String curDisplay = Build.DISPLAY;
            if(!TextUtils.isEmpty(curDisplay) && !curDisplay.equals(display)){
                display = curDisplay;
                saveValue("display" ,curDisplay);
            }
            return curDisplay;
        }
    }

    /**
     * 进程 uid
     */
    public String getUid(ValueType type){
        // Code 166. CACHE keeps the first uid read; any other type re-reads it. It is never
        // persisted.
        if(AttriBlackHelper.isAttriInBlack(166)|| type == null){
            return STRING_NULL_VALUE;
        }

        if(ValueType.CACHE.equals(type)){
            if(TextUtils.isEmpty(uid)) {
                uid = String.valueOf(android.os.Process.myUid());
            }
        }else{
            uid = String.valueOf(android.os.Process.myUid());
        }
        return uid;
    }

    /**
     * User-Agent
     */
    public String getUserAgent(ValueType type) {
        // Code 195. In memory only. The real-time branch keeps the "unknown" marker out of the
        // field.
        if (AttriBlackHelper.isAttriInBlack(195) || type == null) {
            return STRING_NULL_VALUE;
        }
        if (ValueType.CACHE.equals(type)) {
            if (TextUtils.isEmpty(userAgent)) {
                userAgent = getUserAgent();
            }
            return userAgent;
        } else {
            String cur = getUserAgent();
            if (!"unknown".equals(cur) && !cur.equals(userAgent)) {
                userAgent = cur;
            }
            return cur;
        }
    }

    private String getUserAgent() {
        // On API 17+ the WebView default user agent is tried first. If that yields nothing, the
        // "http.agent" Java property is used, which can be null.
        String agent = "unknown";
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                try {
                    agent = WebSettings.getDefaultUserAgent(mContext);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return TextUtils.isEmpty(agent) ? System.getProperty("http.agent") : agent;
        } catch (Exception e) {
            e.printStackTrace();
            return agent;
        }
    }

    /**
     * App Name
     */
    public String getAppName(ValueType type) {
        // Code 200. A non-empty label is stored in plaintext under "appName".
        if (AttriBlackHelper.isAttriInBlack(200) || type == null) {
            return STRING_NULL_VALUE;
        }
        if (ValueType.CACHE.equals(type)) {
            if (TextUtils.isEmpty(appName)) {
                appName = getCacheString("appName", null);
                if (TextUtils.isEmpty(appName)) {
                    appName = getAppName();
                    if (!TextUtils.isEmpty(appName)) {
                        saveValue("appName", appName);
                    }
                }
            }
            return appName;
        } else {
            String cur = getAppName();
            if (!TextUtils.isEmpty(cur) && !cur.equals(appName)) {
                appName = cur;
                saveValue("appName", cur);
            }
            return cur;
        }
    }

    private String getAppName() {
        try {
            // With no label resource, the non-localised label is used, or "" when there is none.
            // With a resource, the label is resolved in the current locale.
            ApplicationInfo appInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).applicationInfo;
            int labelRes = appInfo.labelRes;
            if (labelRes == 0) {
                return appInfo.nonLocalizedLabel == null ? STRING_NULL_VALUE : appInfo.nonLocalizedLabel.toString();
            }
            return mContext.getResources().getString(labelRes);
        } catch (PackageManager.NameNotFoundException e) {
            return STRING_NULL_VALUE;
        }
    }

    public String getBatteryLevel(ValueType type) {
        if (AttriBlackHelper.isAttriInBlack(206) || type == null) {
            return STRING_NULL_VALUE;
        }
        // Code 206. It reads the static level from BatterReceiver, which the receiver registered
        // in init keeps up to date, so it reflects the most recent broadcast.
        return String.valueOf(BatterReceiver.batteryLevel);
    }

    public String getBatteryHealth(ValueType type) {
        if (AttriBlackHelper.isAttriInBlack(205) || type == null) {
            return STRING_NULL_VALUE;
        }
        // Code 205. It returns BatterReceiver's static health value as it stands at call time.
        return BatterReceiver.batteryHealth;
    }

    public long getSysTime() {
        return System.currentTimeMillis();
    }

    public String getOsName(){
        if (AttriBlackHelper.isAttriInBlack(149)) {
            return STRING_NULL_VALUE;
        }
        return "android";
    }

    public long getFts(){
        if (mContext == null) {
            return 0;
        }
        // The "fts" value is read through SPUtils with a default of 0L, and the cast expects a
        // Long stored there. It is 0 before init.
        return (Long) SPUtils.get(mContext, "fts", 0L);
    }

    /**
     * 是否APP首次启动
     * @return int
     */
    public int isFirst(){
        if (mContext == null) {
            return 1;
        }
        // Trace: the first call reads the default 1, stores 0 and returns 0; every later call
        // reads 0 and returns 1. Without a context the result is 1.
        int first = (Integer) SPUtils.get(mContext, "frist", 1);
        if (first == 1) {
            SPUtils.put(mContext, "frist", 0);
        }
        if (first == 0) {
            return 1;
        }
        return 0;
    }

    public String getLocalIpAddress(ValueType type) {
        // Code 191. CACHE keeps the first address; any other type re-reads and overwrites. It is
        // never persisted.
        if (AttriBlackHelper.isAttriInBlack(191)|| type == null){
            return STRING_NULL_VALUE;
        }
        if (ValueType.CACHE.equals(type)){
            if (TextUtils.isEmpty(localIp)){
                localIp = getLocalIpAddress();
            }
        }else {
                localIp = getLocalIpAddress();
        }
        return localIp;
    }
    private static String getLocalIpAddress() {
        try {
            Enumeration<NetworkInterface> enumeration = NetworkInterface.getNetworkInterfaces();
            while (enumeration.hasMoreElements()) {
                NetworkInterface nif = enumeration.nextElement();
                Enumeration<InetAddress> inetAddresses = nif.getInetAddresses();
                while (inetAddresses.hasMoreElements()) {
                    InetAddress ip = inetAddresses.nextElement();
                    if (!ip.isLoopbackAddress() && ip instanceof Inet4Address) {
                        return ip.getHostAddress();
                    }
                }
            }
        } catch (Throwable e) {
            return "0";
        }
        return "0";
    }

    private boolean isAirplaneModeOn() {
        // Uses the global AIRPLANE_MODE_ON setting, where non-zero means on. Below API 17, and
        // without a context, the answer is false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return mContext != null && Settings.Global.getInt(mContext.getContentResolver(),
                    Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
        }
        return false;
    }

    /**
     * 屏/背光亮度
     * @return int
     */
    private int getBrightness() {
        int brightness = 0;
        try {
            // Reads the system SCREEN_BRIGHTNESS setting. A missing setting leaves 0, and other
            // exceptions, such as a null context, are not caught here.
            brightness=android.provider.Settings.System.getInt(
                    mContext.getContentResolver(),
                    android.provider.Settings.System.SCREEN_BRIGHTNESS);
        } catch (android.provider.Settings.SettingNotFoundException e) {
        }
        return brightness;
    }

    /**
     * 屏/背光亮度
     * @param type ValueType return int 范围：0-255
     */
    public int getBrightness(ValueType type) {
        // Code 144. In memory only. Real-time records only a positive changed value, but always
        // returns the fresh reading.
        if (AttriBlackHelper.isAttriInBlack(144) || type == null) {
            return 0;
        }
        if (ValueType.CACHE.equals(type)) {
            if(brightness == 0) {
                brightness = getBrightness();
            }
            return brightness;
        } else {
            int cur = getBrightness();
            if(cur > 0 && cur != brightness) {
                brightness = cur;
            }
            return cur;
        }
    }

    public String getValueByCode(int code) {
        // Shorthand that uses the CACHE type.
        return getValueByCode(code, ValueType.CACHE);
    }

    public String getValueByCode(int code, ValueType type) {
        // Consent is checked here for every code, so values such as serial or OAID, whose own
        // getters do not check it, are still empty through this route before
        // setAgreePrivacyPolicy.
        if (!isAfterPrivacyPolicy || AttriBlackHelper.isAttriInBlack(code)) {
            return STRING_NULL_VALUE;
        }
        switch (code) {
            // Codes 101, 107, 149, 238 and 888 ignore the type argument: they call getUdid,
            // getOaid, getOsName, the CACHE getBdid, and the real-time getDeviceInfo.
            case 101:
                return getUdid();
            case 102:
                return getBuvidV2(type);
            case 103:
                return getBuvidV1(type);
            case 104:
                return getDeviceId(type);
            case 105:
                return getWifiMac(type);
            case 106:
                return getAndroId(type);
            case 107:
                return getOaid();
            case 108:
                return getModel(type);
            case 109:
                return getBrand(type);
            case 110:
                return getDensityInfo(type);
            case 111:
                return getNetworkType(type);
            case 112:
                return getNetworkOperator(type);
            case 113:
                return getCPU_ABIS(type);
            case 114:
                return getIsRoot(type);
            case 121:
                return getChannelName(type);
            case 125:
                return getNetForRisk(type);
            case 127:
                return getOsVer(type);
            case 129:
                return String.valueOf(getCpuCount(type));
            case 133:
                return getCpuModel(type);
            case 135:
                return String.valueOf(getBoot(type));
            case 136:
                return getEmu(type);
            case 137:
                return getSensors(type);
            case 140:
                return String.valueOf(getTotalMemory(type));
            case 141:
                return String.valueOf(getCpuFreq(type));
            case 142:
                return getCpuVendor(type);
            case 143:
                return hasSim(type);
            case 144:
                return String.valueOf(getBrightness(type));
            case 149:
                return getOsName();
            case 154:
                return String.valueOf(getCameraNum(type));
            case 155:
                return getCameraPixel(type);
            case 156:
                return String.valueOf(getTotalStorageSize(type));
            case 157:
                return getXpose(type);
            case 158:
                return getMaps(type);
            case 159:
                return getFile(type);
            case 160:
                return getVirtual(type);
            case 168:
                return getCameraZoom(type);
            case 169:
                return hasFlashlight(type);
            case 170:
                return getScreenPhysicSize(type);
            case 171:
                return getTimeZone(type);
            case 172:
                return getLang(type);
            case 173:
                return getKernelVersion(type);
            case 183:
                return getFingerprint(type);
            case 184:
                return getHardware(type);
            case 185:
                return getRadioVer(type);
            case 186:
                return getProduct(type);
            case 189:
                return isEnableADB(type);
            case 191:
                return getLocalIpAddress(type);
            case 193:
                return getAPKSign(type);
            case 195:
                return getUserAgent(type);
            case 196:
                return getAppPackageName(type);
            case 198:
                return getAppVersionCode(type);
            case 199:
                return getAppVersionName(type);
            case 200:
                return getAppName(type);
            case 201:
                return getSysTime(type);
            case 205:
                return getBatteryHealth(type);
            case 206:
                return getBatteryLevel(type);
            case 210:
                return getSdMemory(type);
            case 211:
                return getBuildTime(type);
            case 212:
                return getOsApi(type);
            case 213:
                return getSerial(type);
            case 216:
                return getOs(type);
            case 218:
                return getManufacture(type);
            case 219:
                return getDevice(type);
            case 220:
                return getHost(type);
            case 221:
                return getBoard(type);
            case 222:
                return getBand(type);
            case 223:
                return getDisplay(type);
            case 225:
                return getSimOperatorName(type);
            case 238:
                return getBdid();
            case 888:
                return getDeviceInfo();
            default:
                // Unknown codes are logged and return "". Because the block check runs first, a
                // blocked unknown code returns "" without being logged.
                Log.e(TAG, "[getValueByCode] not find code=" + code);
                return STRING_NULL_VALUE;
        }
    }

}
