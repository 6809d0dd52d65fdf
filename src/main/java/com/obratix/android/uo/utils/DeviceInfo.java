/*
 * Builds a JSON snapshot of the device from the context given at construction: build brand, model,
 * SDK level and release, plus telephony country, operator, network type, phone type and screen
 * size. getDeviceInfo assembles a fresh object on every call, and getVal rebuilds it to read one
 * key, returning "" when the key is absent or anything fails. Entries added before an exception
 * stay in the returned object, because the catch only logs.
 */
package com.obratix.android.uo.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.commonlib.device.DeviceUtil;
import com.base.commonlib.device.ValueType;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.net.URLEncoder;

import org.json.JSONObject;

public class DeviceInfo {
	public static ChangeQuickRedirect changeQuickRedirect;
	private Context mContext = null;

	public DeviceInfo(Context context) {
		this.mContext = context;
	}

	public String getVal(String key) {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 3912, new Class[]{String.class}, String.class);
		if (proxy.isSupported) {
			return (String) proxy.result;
		}
		try {
			JSONObject localJSONObject = getDeviceInfo();
			// Every lookup rebuilds the whole object, so reading several keys queries the system
			// once per key.
			return localJSONObject.getString(key);
		} catch (Exception localException) {
		}
		return "";
	}

	public JSONObject getDeviceInfo() {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3915, new Class[0], JSONObject.class);
		if (proxy.isSupported) {
			return (JSONObject) proxy.result;
		}
		// If this lookup yields null, the first tm call inside the try throws, and the object is
		// returned with only the four build fields.
		TelephonyManager tm = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);

		JSONObject localJSONObject = new JSONObject();
		try {
			localJSONObject.put("brand", Build.BRAND);
			localJSONObject.put("model", Build.MODEL);
			localJSONObject.put("sdk", Build.VERSION.SDK_INT);
			localJSONObject.put("release", Build.VERSION.RELEASE);

			localJSONObject.put("NetworkCountryIso", tm.getNetworkCountryIso());
			localJSONObject.put(
					"NetworkOperator",
					DeviceUtil.getInstance(mContext).getNetworkOperator(
							ValueType.REAL_TIME));
			// Encoded as UTF-8 URL text; encode throws on a null name, which stops filling at this
			// entry.
			localJSONObject.put("NetworkOperatorName",
					URLEncoder.encode(tm.getNetworkOperatorName(), "UTF-8"));
			localJSONObject.put(
					"NetworkType",
					String.valueOf(DeviceUtil.getInstance(mContext)
							.getNetworkType(ValueType.REAL_TIME)));
			localJSONObject.put("PhoneType", String.valueOf(tm.getPhoneType()));
			DisplayMetrics dis = mContext.getResources().getDisplayMetrics();
			if (dis != null) {
				int width = dis.widthPixels;
				int height = dis.heightPixels;
				// Putting the smaller side first keeps the value independent of orientation: 1080
				// by 2400 at 440dpi gives "1080*2400*440" in either rotation.
				localJSONObject.put("Display", Math.min(width, height) + "*"
						+ Math.max(width, height) + "*" + dis.densityDpi);
			}
		} catch (Exception e) {
			LogUtils.printExceptionStackTrace(e);
		}
		return localJSONObject;
	}

	private String translateNullValue(String value) {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 3916, new Class[]{String.class}, String.class);
		if (proxy.isSupported) {
			return (String) proxy.result;
		}
		// Maps null to an empty string and passes every other value through unchanged.
		if (value == null) {
			return "";
		} else {
			return value;
		}
	}
}
