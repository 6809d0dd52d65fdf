/*
 * Turns stored bytes back into an IdEnv. decode splits off an 8-byte checksum prefix and checks it
 * against the remaining bytes through CodingProtocol before it parses them. parseDataBytes and
 * doDecode take the data bytes or text directly, with no check. Parsing reads the bytes as JSON
 * and keeps only the udid field. Each method first calls PatchProxy.proxy and, when isSupported is
 * set, returns that result instead of running its own body.
 */
package com.base.commonlib.udid;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.commonlib.buvid.CodingProtocol;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.util.Arrays;

import org.json.JSONObject;

public class IdDecoder
{
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * Returns null for null input, for too-short input and on a checksum mismatch. For example, a
	 * 20-byte input splits into bytes 0–7 as the checksum and bytes 8–19 as the data.
	 */
	private static IdEnv decode(byte[] bytes)
	{
		PatchProxyResult result = PatchProxy.proxy(new Object[]{bytes}, null, changeQuickRedirect, true, 2068, new Class[]{byte[].class}, IdEnv.class);
		if (result.isSupported)
		{
			return (IdEnv) result.result;
		}
		if (bytes != null)
		{
			// at least the 8-byte checksum plus one data byte
			if (bytes.length > 8)
			{
				byte[] checksum = Arrays.copyOfRange(bytes, 0, 8);
				byte[] raw = Arrays.copyOfRange(bytes, 8, bytes.length);

				if (verify(raw, checksum))
				{
					return parseDataBytes(raw);
				}
			}
		}
		return null;
	}

	private static boolean verify(byte[] bytes, byte[] checksum)
	{
		PatchProxyResult result = PatchProxy.proxy(new Object[]{bytes, checksum}, null, changeQuickRedirect, true, 2069, new Class[]{byte[].class, byte[].class}, boolean.class);
		if (result.isSupported)
		{
			return (Boolean) result.result;
		}
		byte[] check = CodingProtocol.getChecksum(bytes);
		return Arrays.equals(check, checksum);
	}

	public static IdEnv parseDataBytes(byte[] bytes)
	{
		PatchProxyResult result = PatchProxy.proxy(new Object[]{bytes}, null, changeQuickRedirect, true, 2070, new Class[]{byte[].class}, IdEnv.class);
		if (result.isSupported)
		{
			return (IdEnv) result.result;
		}
		// The bytes are decoded with the platform default charset, as getBytes() in
		// IdEncoder.getDataBytes uses.
		String s = new String(bytes);
		return doDecode(s);
	}

	public static IdEnv doDecode(String s)
	{
		PatchProxyResult result = PatchProxy.proxy(new Object[]{s}, null, changeQuickRedirect, true, 2071, new Class[]{String.class}, IdEnv.class);
		if (result.isSupported)
		{
			return (IdEnv) result.result;
		}
		try
		{
			IdEnv env = new IdEnv();
			JSONObject json = new JSONObject(s);
			// A missing udid key yields an empty string rather than null. Malformed JSON ends in
			// the catch and gives null.
			env.udid = json.optString("udid");
			return env;
		}
		catch (Throwable e)
		{
			return null;
		}
	}
}
