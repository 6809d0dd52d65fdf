/*
 * Builds and immediately shows two kinds of platform dialog. The ProgressDialog is configured by
 * its arguments and returned so the caller can dismiss it. The AlertDialog shows an icon, title
 * and message with a single OK button that closes it.
 */
package com.obratix.android.uo.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

public class DialogUtil {
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * Method name: showProgress
	 * 
	 */
	public static ProgressDialog showProgress(Context context,
			CharSequence title, CharSequence message, boolean indeterminate,
			boolean cancelable) {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, title, message, Boolean.valueOf(indeterminate), Boolean.valueOf(cancelable)}, null, changeQuickRedirect, true, 3918, new Class[]{Context.class, CharSequence.class, CharSequence.class, Boolean.TYPE, Boolean.TYPE}, ProgressDialog.class);
		if (proxy.isSupported) {
			return (ProgressDialog) proxy.result;
		}
		// The dialog is already on screen when returned, and the caller owns dismissing it; with
		// cancelable false, the back key does not close it.
		ProgressDialog ret = new ProgressDialog(context);
		ret.setTitle(title);
		ret.setMessage(message);
		ret.setIndeterminate(indeterminate);
		ret.setCancelable(cancelable);
		ret.show();

		return ret;
	}

	/**
	 * Returns nothing, so the caller cannot dismiss this dialog in code; only the OK button or the
	 * back key closes it.
	 */
	public static void showDialog(Activity act, String title, String msg,
			int iconId) {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[]{act, title, msg, Integer.valueOf(iconId)}, null, changeQuickRedirect, true, 3919, new Class[]{Activity.class, String.class, String.class, Integer.TYPE}, Void.TYPE);
		if (proxy.isSupported) {
			return;
		}
		AlertDialog.Builder dialog = new AlertDialog.Builder(act);
		dialog.setIcon(iconId);
		dialog.setTitle(title);
		dialog.setMessage(msg);
		// A null listener means tapping OK just dismisses the dialog, with no callback.
		dialog.setPositiveButton(android.R.string.ok, null);
		dialog.show();
	}

}
