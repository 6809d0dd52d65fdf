/*
 * Loads a stored IdEnv for IdExternalStorage. read tries the shared file under the external
 * Documents directory first and falls back to the app-private file only when the shared file gives
 * nothing. The shared file is read only after the user has agreed to the privacy policy and the
 * app holds WRITE_EXTERNAL_STORAGE. Both paths end in doRead, which reads the whole file and hands
 * the bytes to IdDecoder.parseDataBytes, so the files are parsed as plain JSON with no checksum
 * prefix. read turns every failure into null.
 */
package com.base.commonlib.udid;

import android.Manifest;
import android.content.Context;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.commonlib.device.DeviceHelper;
import com.base.commonlib.device.DeviceUtil;
import com.base.commonlib.logger.Logger;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class IdReader
{
	private static final String TAG = "udid.reader";
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * IdExternalStorage passes env as local and env.pub as shared. An exception from either
	 * attempt is swallowed and treated like a missing file.
	 */
	public static IdEnv read(String local, String shared, Context context)
	{
		PatchProxyResult result = PatchProxy.proxy(new Object[]{local, shared, context}, null, changeQuickRedirect, true, 2231, new Class[]{String.class, String.class, Context.class}, IdEnv.class);
		if (result.isSupported)
		{
			return (IdEnv) result.result;
		}
		IdEnv ret = null;
		try
		{
			ret = readCommon(shared, context);
		}
		catch (Throwable t)
		{
		}
		if (ret != null)
		{
			return ret;
		}
		try
		{
			ret = readLocal(local, context);
		}
		catch (Throwable t)
		{
		}
		return ret;
	}

	public static IdEnv readCommon(String shared, Context context)
	{
		PatchProxyResult result = PatchProxy.proxy(new Object[]{shared, context}, null, changeQuickRedirect, true, 2238, new Class[]{String.class, Context.class}, IdEnv.class);
		if (result.isSupported)
		{
			return (IdEnv) result.result;
		}
		IdEnv ret = null;
		// Both conditions must hold before a path is built. Otherwise the result is null and
		// storage is not touched.
		if (DeviceUtil.getInstance(context).getAgreePrivacyPolicy() &&
				DeviceHelper.checkHasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE))
		{

			String path = IdPaths.getExternalCommonPath(shared);

			// The path is null when external storage is not mounted or the Documents directory
			// cannot be created.
			if (path != null)
			{
				ret = doReadPublic(path);
			}
		}

		return ret;
	}

	/**
	 * The parameter named shared receives the local file name from read.
	 */
	public static IdEnv readLocal(String shared, Context context)
	{
		PatchProxyResult result = PatchProxy.proxy(new Object[]{shared, context}, null, changeQuickRedirect, true, 2239, new Class[]{String.class, Context.class}, IdEnv.class);
		if (result.isSupported)
		{
			return (IdEnv) result.result;
		}
		IdEnv ret = null;

		String path = IdPaths.getLocalCommonPath(shared, context);

		if (path != null)
		{
			ret = doReadPublic(path);
			if (ret != null)
			{
				Logger.v("Read public env from common path " + path);
			}
		}

		return ret;
	}

	private static IdEnv doReadPublic(String path)
	{
		PatchProxyResult result = PatchProxy.proxy(new Object[]{path}, null, changeQuickRedirect, true, 2240, new Class[]{String.class}, IdEnv.class);
		if (result.isSupported)
		{
			return (IdEnv) result.result;
		}
		return doRead(path);
	}

	private static IdEnv doRead(final String path)
	{
		PatchProxyResult result = PatchProxy.proxy(new Object[]{path}, null, changeQuickRedirect, true, 2248, new Class[]{String.class}, IdEnv.class);
		if (result.isSupported)
		{
			return (IdEnv) result.result;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		InputStream is = null;
		try
		{
			// A missing file makes the FileInputStream constructor throw FileNotFoundException,
			// which is logged and turned into null.
			File file = new File(path);
			is = new FileInputStream(file);
			byte[] buffer = toByteArray(is, out);
			return IdDecoder.parseDataBytes(buffer);
		}
		catch (Throwable t)
		{
			Logger.e(TAG, "Error read from path " + path + " with " + t.getMessage());
		}
		finally
		{
			// toByteArray has already closed both streams, and closing them again has no effect.
			try
			{
				if (is != null)
				{
					is.close();
				}
				out.close();
			}
			catch (Throwable t)
			{
				// suppress
			}
		}
		return null;
	}

	private static byte[] toByteArray(InputStream inStream, ByteArrayOutputStream byteArrayOutputStream) throws Exception
	{
		PatchProxyResult result = PatchProxy.proxy(new Object[]{inStream, byteArrayOutputStream}, null, changeQuickRedirect, true, 2253, new Class[]{InputStream.class, ByteArrayOutputStream.class}, byte[].class);
		if (result.isSupported)
		{
			return (byte[]) result.result;
		}
		int ch;
		byte[] buffer = new byte[1024 * 4];
		// Reads in chunks of up to 4 KB until end of stream. For example, a 10,000-byte file can
		// take reads of 4096, 4096 and 1808 bytes, then -1.
		while ((ch = inStream.read(buffer)) != -1)
		{
			byteArrayOutputStream.write(buffer, 0, ch);
		}
		inStream.close();
		// Closing a ByteArrayOutputStream has no effect, so toByteArray still returns every byte
		// written.
		byteArrayOutputStream.close();
		return byteArrayOutputStream.toByteArray();
	}
}
