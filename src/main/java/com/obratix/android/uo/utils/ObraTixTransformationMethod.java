/*
 * A text transformation that displays every newline as a space, so multi-line text renders on one
 * line while the underlying text keeps its newlines.
 */
package com.obratix.android.uo.utils;

import android.text.method.ReplacementTransformationMethod;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

public class ObraTixTransformationMethod extends ReplacementTransformationMethod {
	public static ChangeQuickRedirect changeQuickRedirect;

	@Override
	protected char[] getOriginal() {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3795, new Class[0], char[].class);
		if (proxy.isSupported) {
			return (char[]) proxy.result;
		}
		// Pairs by index with getReplacement: '\n' at position 0 becomes ' ' at position 0, so
		// both arrays must stay the same length.
		char[] rc_char = { '\n' };
		return rc_char;
	}

	@Override
	protected char[] getReplacement() {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3796, new Class[0], char[].class);
		if (proxy.isSupported) {
			return (char[]) proxy.result;
		}
		// A single space keeps the displayed text the same length as the source, so cursor
		// positions still line up.
		char[] rc_char = { ' ' };
		return rc_char;
	}
}
