/*
 * Converts between density-independent pixels and physical pixels, using the display density of
 * the given context's resources.
 */
package com.obratix.android.uo.utils;

import android.content.Context;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

public class DensityUtil {
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * dip转px
	 */
	public static int dip2px(Context context, float dipValue) {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, dipValue}, null, changeQuickRedirect, true, 3904, new Class[]{Context.class, Float.TYPE}, Integer.TYPE);
		if (proxy.isSupported) {
			return ((Integer) proxy.result).intValue();
		}
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to nearest for non-negative input: 10dp at density
		// 2.75 is 27.5, plus 0.5 gives 28.
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * px转dip
	 */
	public static int px2dip(Context context, float pxValue) {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, pxValue}, null, changeQuickRedirect, true, 3905, new Class[]{Context.class, Float.TYPE}, Integer.TYPE);
		if (proxy.isSupported) {
			return ((Integer) proxy.result).intValue();
		}
		final float scale = context.getResources().getDisplayMetrics().density;
		// The inverse of dip2px with the same rounding: 28px at density 2.75 is about 10.18, plus
		// 0.5 truncates to 10.
		return (int) (pxValue / scale + 0.5f);
	}
}
