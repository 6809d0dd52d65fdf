/*
 * Builds the stored form of an IdEnv. encode serialises it to JSON text with toMString, turns that
 * text into bytes, computes an Adler32 checksum of those bytes and puts the 8-byte big-endian
 * checksum in front of the data. The resulting layout is checksum(8) + data, which is the split
 * IdDecoder.decode reads. Each method defers to PatchProxy.proxy when its result has isSupported
 * set.
 */
package com.base.commonlib.udid;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.nio.ByteBuffer;
import java.util.zip.Adler32;

public class IdEncoder
{
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * env must not be null, because doEncode calls toMString on it. A null from getDataBytes is
	 * passed straight back.
	 */
	public static byte[] encode(IdEnv env)
	{
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{env}, null, changeQuickRedirect, true, 2085, new Class[]{IdEnv.class}, byte[].class);
		if (proxyResult.isSupported)
		{
			return (byte[]) proxyResult.result;
		}
		byte[] bytes = getDataBytes(env);
		if (bytes == null)
		{
			return null;
		}

		byte[] checksum = getChecksum(bytes);

		return concatenate(checksum, bytes);
	}

	public static byte[] getDataBytes(IdEnv env)
	{
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{env}, null, changeQuickRedirect, true, 2086, new Class[]{IdEnv.class}, byte[].class);
		if (proxyResult.isSupported)
		{
			return (byte[]) proxyResult.result;
		}
		String result = doEncode(env);
		return result == null ? null : result.getBytes();
	}

	private static String doEncode(IdEnv env)
	{
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{env}, null, changeQuickRedirect, true, 2090, new Class[]{IdEnv.class}, String.class);
		if (proxyResult.isSupported)
		{
			return (String) proxyResult.result;
		}
		return env.toMString();
	}

	public static byte[] getChecksum(byte[] bytes)
	{
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bytes}, null, changeQuickRedirect, true, 2091, new Class[]{byte[].class}, byte[].class);
		if (proxyResult.isSupported)
		{
			return (byte[]) proxyResult.result;
		}
		Adler32 checksum = new Adler32();
		checksum.update(bytes);
		// Adler32 values fit in 32 bits, so the upper four of the eight bytes are always zero. For
		// example, 0x11E60398 becomes 00 00 00 00 11 E6 03 98.
		return longToBytes(checksum.getValue());
	}

	private static byte[] longToBytes(long x)
	{
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{x}, null, changeQuickRedirect, true, 2092, new Class[]{long.class}, byte[].class);
		if (proxyResult.isSupported)
		{
			return (byte[]) proxyResult.result;
		}
		// ByteBuffer uses big-endian order by default, so the most significant byte comes first.
		ByteBuffer buffer = ByteBuffer.allocate(8);
		buffer.putLong(x);
		return buffer.array();
	}

	public static byte[] concatenate(byte[] a, byte[] b)
	{
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{a, b}, null, changeQuickRedirect, true, 2093, new Class[]{byte[].class, byte[].class}, byte[].class);
		if (proxyResult.isSupported)
		{
			return (byte[]) proxyResult.result;
		}
		// When one side is null, the other array itself is returned, not a copy. When both are
		// null, the result is null.
		if (a == null)
		{
			return b;
		}
		if (b == null)
		{
			return a;
		}

		int aLen = a.length;
		int bLen = b.length;

		// For example, an 8-byte checksum and 12 data bytes give 20 bytes, with the data starting
		// at index 8.
		byte[] c = new byte[aLen + bLen];
		System.arraycopy(a, 0, c, 0, aLen);
		System.arraycopy(b, 0, c, aLen, bLen);

		return c;
	}
}
