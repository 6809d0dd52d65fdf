/*
 * Builds three JSON strings by string concatenation: device info, game info and user info. Each
 * method is static and there is no shared state, so calls can come in any order. getDeviceInfo
 * adds a status bar height taken from getStatusBarHeight, which falls back twice if lookup fails.
 * getUserInfo passes each value through jsonEscape before placing it between the quotes it writes
 * itself.
 */
package com.obratix.android.uo.jsbridge;

import android.content.Context;
import android.content.res.Resources;

import com.base.commonlib.device.DeviceUtil;
import com.base.commonlib.device.ValueType;
import com.obratix.android.uo.BSGameInfo;
import com.obratix.android.uo.model.User;
import com.obratix.android.uo.model.UserExtData;
import com.obratix.android.uo.utils.CommonUtils;
import com.obratix.android.uo.utils.DensityUtil;
import com.obratix.android.uo.utils.LogUtils;

import org.json.JSONObject;

public class BusinessInfoInternal {
    public BusinessInfoInternal() {
    }

    /**
     * The buvid is read with ValueType.CACHE, and statusBarHeight is written as a quoted string,
     * not a JSON number.
     */
    public static String getDeviceInfo(Context context) {
        return "{\"os_name\":\"Android\",\"buvid\": \"" + DeviceUtil.getInstance(context).getBuvidV2(ValueType.CACHE) + "\",\"statusBarHeight\": \"" + getStatusBarHeight() + "\"}";
    }

    /**
     * Tries the system status_bar_height dimension first. If that throws, it converts 48 dp to
     * pixels for the application. If that also throws, it returns the fixed 108.
     */
    private static int getStatusBarHeight() {
        try {
            Resources resources = Resources.getSystem();
            return resources.getDimensionPixelSize(resources.getIdentifier("status_bar_height", "dimen", "android"));
        } catch (Exception e) {
            try {
                return DensityUtil.dip2px(CommonUtils.getApplication(), 48.0F);
            } catch (Exception e1) {
                return 108;
            }
        }
    }

    public static String getGameInfo(Context context) {
        // The sdk_ver value is fixed here, and app_ver is fixed at 1.0.0 further down.
        String libVer = "3.3.9";
        String gameInfo = "{\"sdk_type\":\"4\",\"sdk_ver\":\"" + libVer + "\",\"channelid\": \"" + BSGameInfo.getInstance().channelId
                + "\",\"cpid\": \"" + BSGameInfo.getInstance().cpId + "\",\"appid\": \"" + BSGameInfo.getInstance().appId
                + "\",\"app_name\": \"" + BSGameInfo.getInstance().appName + "\",\"package_name\": \"" + DeviceUtil.getInstance(context).getAppPackageName(ValueType.CACHE)
                + "\",\"serverid\": \"" + BSGameInfo.getInstance().serverId
                + "\",\"app_ver\": \"" + "1.0.0" + "\",\"channel_cpid\":\"" + BSGameInfo.getInstance().channelCpId
                + "\",\"channel_appid\":\"" + BSGameInfo.getInstance().channelAppId
                + "\",\"channel_serverid\":\"" + BSGameInfo.getInstance().channelServerId + "\"}";
        // Logs the whole string through the error-level logger on every call.
        LogUtils.e("gameInfo = " + gameInfo);
        return gameInfo;
    }

    /**
     * Every field starts as an empty string and is only overwritten when the owning object and any
     * nested info are non-null. role_level is always empty.
     */
    public static String getUserInfo(User mUser, UserExtData mUserExtData) {
        String sToken = "";
        String sUserID = "";
        String sRoleName = "";
        String sCpName = "";
        String sCpId = "";
        if (mUser != null) {
            sUserID = mUser.userID;
            sToken = mUser.user_token;
        }

        if (mUserExtData != null) {
            if (mUserExtData.roleInfo != null) {
                sRoleName = mUserExtData.roleInfo.name;
            }

            if (mUserExtData.serverInfo != null) {
                sCpName = mUserExtData.serverInfo.cp_name;
                sCpId = mUserExtData.serverInfo.cp_id;
            }
        }

        String userInfo = "{\"token\":\"" + jsonEscape(sToken) + "\",\"role_name\": \"" + jsonEscape(sRoleName)
                + "\",\"role_level\": \"" + "" + "\",\"cp_id\": \"" + jsonEscape(sCpId) + "\",\"cp_name\": \"" + jsonEscape(sCpName)
                + "\",\"uid\": \"" + jsonEscape(sUserID) + "\"}";
        return userInfo;
    }

    /**
     * Strips the surrounding quotes so the caller can supply its own. For example, a"b quotes to
     * "a\"b" and returns a\"b. A null input returns null, which the caller's concatenation writes
     * as the text null.
     */
    private static String jsonEscape(String s) {
        if (s == null) {
            return null;
        }
        String quoted = JSONObject.quote(s);
        return quoted.substring(1, quoted.length() - 1);
    }
}
