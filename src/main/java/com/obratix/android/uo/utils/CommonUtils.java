/*
 * Holds process-wide static slots for the Application, a host Activity and a current Activity; the
 * setters fill them and the getters read them back. Both activities are held through
 * WeakReference, so a getter returns null if its setter was never called or once the Activity has
 * been collected. Each accessor first asks PatchProxy and returns its result when the call is
 * supported.
 */
package com.obratix.android.uo.utils;

import android.app.Activity;
import android.app.Application;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.lang.ref.WeakReference;

public class CommonUtils {

	/**
	 * Strong static reference, null until setApplication is called; it lives as long as the class
	 * does.
	 */
	private static Application application;
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Public mutable flag that no method in this class reads or writes; other code sets and checks
	 * it directly.
	 */
	public static boolean isAgreementFailed;
	/**
	 * Weak so that this static field does not by itself keep a finished Activity in memory.
	 */
	private static WeakReference<Activity> hostActivity;
	private static WeakReference<Activity> currentActivity;

	public static Application getApplication() {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3895, new Class[0], Application.class);
		if (proxy.isSupported) {
			return (Application) proxy.result;
		}
		return application;
	}

	public static void setApplication(Application application) {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[]{application}, null, changeQuickRedirect, true, 3896, new Class[]{Application.class}, Void.TYPE);
		if (proxy.isSupported) {
			return;
		}
		CommonUtils.application = application;
	}

	/**
	 * 获取宿主activity
	 */
	public static Activity getHostActivity() {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3897, new Class[0], Activity.class);
		if (proxy.isSupported) {
			return (Activity) proxy.result;
		}
		// Null before the first setHostActivity call; after that, get() can still yield null if
		// the Activity has been collected.
		if (hostActivity == null) {
			return null;
		}
		return hostActivity.get();
	}

	/**
	 * 设置宿主activity
	 */
	public static void setHostActivity(Activity activity) {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 3899, new Class[]{Activity.class}, Void.TYPE);
		if (proxy.isSupported) {
			return;
		}
		// Each call replaces the previous reference; passing null wraps null, so getHostActivity
		// then returns null.
		hostActivity = new WeakReference<Activity>(activity);
	}

	/**
	 * 获取当前activity
	 */
	public static Activity getCurrentActivity() {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3900, new Class[0], Activity.class);
		if (proxy.isSupported) {
			return (Activity) proxy.result;
		}
		// Same two null cases as the host getter: never set, or set and since collected.
		if (currentActivity == null) {
			return null;
		}
		return currentActivity.get();
	}

	/**
	 * 设置当前activity
	 */
	public static void setCurrentActivity(Activity activity) {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 3901, new Class[]{Activity.class}, Void.TYPE);
		if (proxy.isSupported) {
			return;
		}
		currentActivity = new WeakReference<Activity>(activity);
	}
}
