/*
 * Holds the app's game and channel configuration, read from the application's manifest meta-data
 * by loadFromManifest, which creates the shared instance that getInstance later returns.
 * getInstance throws until loadFromManifest has run, so the load must come first. Every method
 * except the constructor first offers its call to PatchProxy with its own index and returns the
 * patched result when the proxy reports it as supported; otherwise the plain body runs.
 */
package com.obratix.android.uo;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.base.autopathbase.ChangeQuickRedirect;
import com.obratix.android.uo.utils.Orientation;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.util.Locale;

public class BSGameInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String appName;
    /**
     * Starts false, and loadFromManifest never sets it.
     */
    public boolean debug = false;
    public String appkey;
    public String channelAppKey;
    public String channelAppSecret;
    public String channelServerId;
    public String hotfixVersion;
    public String oneSdkVersion;
    public Orientation orientation;
    private static BSGameInfo instance;

    private BSGameInfo() {
    }

    public static BSGameInfo getInstance() {
        // If loadFromManifest has not run, instance is null, and the thrown message tells the
        // developer to declare the named application class, or a subclass of it, as the app's
        // application.
        PatchProxyResult redirect = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1528, new Class[0], BSGameInfo.class);
        if (redirect.isSupported) {
            return (BSGameInfo) redirect.result;
        }
        if (instance == null) {
            throw new IllegalStateException("请将application指定为\"com.obratix.android.uo.BSGameApplication\"或者其子类！");
        }
        return instance;
    }

    public static BSGameInfo loadFromManifest(Context context) {
        PatchProxyResult redirect = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1529, new Class[]{Context.class}, BSGameInfo.class);
        if (redirect.isSupported) {
            return (BSGameInfo) redirect.result;
        }
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException ignored) {
        }

        // Each call replaces the shared instance with a fresh one, so a second load discards any
        // values set on the first.
        instance = new BSGameInfo();
        instance.appName = instance.getApplicationName(context);


        // cpId stays null when its key is absent, unlike most fields below, where String.valueOf
        // on a missing value stores the four-letter text "null".
        Object cpIdObj = applicationInfo.metaData.get("BILIGAME_CPID");
        if (cpIdObj != null) {
            instance.cpId = String.valueOf(cpIdObj);
        }

        Object appIdObj = applicationInfo.metaData.get("BILIGAME_APPID");
        instance.appId = String.valueOf(appIdObj);

        Object serverIdObj = applicationInfo.metaData.get("BILIGAME_SERVERID");
        instance.serverId = String.valueOf(serverIdObj);


        Object appKeyObj = applicationInfo.metaData.get("BILIGAME_APPKEY");
        instance.appkey = String.valueOf(appKeyObj);

        Object liscenseObj = applicationInfo.metaData.get("BILIGAME_LICENSE");
        // A missing license flag defaults to "0"; a present value of any type is stored as its
        // string form, e.g. integer 1 becomes "1".
        instance.isLicense = String.valueOf(liscenseObj == null ? "0" : liscenseObj);


        Object channeIdObj = applicationInfo.metaData.get("BILIGAME_CHANNELID");
        instance.channelId = String.valueOf(channeIdObj);

        String channelAppId = "BILIGAME_CHANNEL_APPID";
        Object chanelAppIdObj = applicationInfo.metaData.get(channelAppId);
        instance.channelAppId = String.valueOf(chanelAppIdObj);

        Object chanelCpObj = applicationInfo.metaData.get("BILIGAME_CHANNEL_CPID");
        instance.channelCpId = String.valueOf(chanelCpObj);

        // Set explicitly to null so the field stays null, rather than "null", when the key is
        // absent.
        instance.channelSdkVersion = null;

        String channelVersion = "BILIGAME_CHANNEL_SDK_VERSION";
        Object channelVersionObj = applicationInfo.metaData.get(channelVersion);
        if (channelVersionObj != null) {
            instance.channelSdkVersion = String.valueOf(channelVersionObj);
        }

        String channelServerId = "BILIGAME_CHANNEL_SERVERID";
        Object channelServerIdObj = applicationInfo.metaData.get(channelServerId);
        instance.channelServerId = String.valueOf(channelServerIdObj);

        String paymentRatio = "BILIGAME_CHANNEL_PAYMENT_RATIO";
        Object paymentRatioObj = applicationInfo.metaData.get(paymentRatio);
        // A missing ratio defaults to "1".
        instance.channelPaymentRatio = String.valueOf(paymentRatioObj == null ? "1" : paymentRatioObj);

        Object onSdkVersionObj = applicationInfo.metaData.get("ONE_SDK_VERSION");
        // oneSdkVersion and hotfixVersion also become the text "null" when their keys are absent.
        instance.oneSdkVersion = String.valueOf(onSdkVersionObj);

        Object fixlableObj = applicationInfo.metaData.get("FIX_LABEL");
        instance.hotfixVersion = String.valueOf(fixlableObj);

        String appKey = "BILIGAME_CHANNEL_APPKEY";
        // Bundle.getString returns null for an absent key or a non-string value, so these two
        // fields may be null rather than the text "null".
        instance.channelAppKey = applicationInfo.metaData.getString(appKey);

        String appSecret = "BILIGAME_CHANNEL_APPSECRET";
        instance.channelAppSecret = applicationInfo.metaData.getString(appSecret);

        String oriKey = "BILIGAME_ORIENTATION";
        String oriStr = applicationInfo.metaData.getString(oriKey);

        // Upper-cases with Locale.US, so e.g. "landscape" maps to LANDSCAPE whatever the device
        // locale. A missing key gives a null string and throws, as does a name with no matching
        // constant; both fall back to UNSPECIFIED.
        try {
            instance.orientation = Orientation.valueOf(oriStr.toUpperCase(Locale.US));
        } catch (Exception e) {
            instance.orientation = Orientation.UNSPECIFIED;
        }
        return instance;
    }

    public String channelSdkVersion;

    public String serverId;

    public String appId;

    public String cpId;

    public String isLicense;

    public String channelId;

    public String channelAppId;
    public String channelCpId;
    public String channelPaymentRatio;

    /**
     * True only for LANDSCAPE; UNSPECIFIED and every other value count as not landscape.
     */
    public boolean isLandScape() {
        PatchProxyResult redirect = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1540, new Class[0], Boolean.TYPE);
        if (redirect.isSupported) {
            return (Boolean) redirect.result;
        }
        return orientation == Orientation.LANDSCAPE;
    }

    /**
     * Reads the app label through the application context's PackageManager with no extra flags; a
     * null label becomes "default".
     */
    private String getApplicationName(Context context) {
        PatchProxyResult redirect = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 1545, new Class[]{Context.class}, String.class);
        if (redirect.isSupported) {
            return (String) redirect.result;
        }
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = context.getApplicationContext().getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        CharSequence label = packageManager.getApplicationLabel(applicationInfo);
        String applicationName = label != null ? label.toString() : null;
        return applicationName != null ? applicationName : "default";
    }

    /**
     * Includes most fields, among them the channel key and secret, but not oneSdkVersion or
     * hotfixVersion.
     */
    @Override
    public String toString() {
        PatchProxyResult redirect = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1547, new Class[0], String.class);
        if (redirect.isSupported) {
            return (String) redirect.result;
        }
        return "BSGameInfo{" +
                "appName='" + appName + '\'' +
                ", isLicense='" + isLicense + '\'' +
                ", appId='" + appId + '\'' +
                ", cpId='" + cpId + '\'' +
                ", channelId='" + channelId + '\'' +
                ", serverId='" + serverId + '\'' +
                ", appkey='" + appkey + '\'' +
                ", channelSdkVersion='" + channelSdkVersion + '\'' +
                ", channelAppId='" + channelAppId + '\'' +
                ", channelCpId='" + channelCpId + '\'' +
                ", channelAppKey='" + channelAppKey + '\'' +
                ", channelAppSecret='" + channelAppSecret + '\'' +
                ", channelServerId='" + channelServerId  + '\'' +
                ", channelPaymentRatio='" + channelPaymentRatio  + '\'' +
                ", debug=" + debug +
                ", orientation=" + orientation +
                '}';
    }
}
