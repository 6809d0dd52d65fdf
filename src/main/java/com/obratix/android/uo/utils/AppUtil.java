/*
 * Reads this app's own version name from the package manager. It returns an empty string when the
 * name is missing or the lookup throws.
 */
package com.obratix.android.uo.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

public class AppUtil {
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * 获取版本名称
	 */
	public static String getAppVersionName(Context context) {
		// If PatchProxy reports the call as supported, its result is returned in place of the
		// lookup below.
		PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 3794, new Class[]{Context.class}, String.class);
		if (proxy.isSupported) {
			return (String) proxy.result;
		}
		String versionName = "";
		try {
			// ---get the package info---
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
			// A null or empty versionName both collapse to "", so this path never returns null.
			if (versionName == null || versionName.length() <= 0) {
				return "";
			}
		} catch (Exception e) {
			Log.e("AbsGameSdk", "Exception", e);
		}
		return versionName;
	}
}
