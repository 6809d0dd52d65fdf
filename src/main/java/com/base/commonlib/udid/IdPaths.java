/*
 * Resolves absolute file paths for the udid files in two places: the Documents directory on
 * external storage and the app's private files directory. Both lookups go through
 * getFilePathInDir, which creates the directory if needed. Both return null instead of throwing
 * when storage is unavailable or any step fails. Only the path is built here; the file itself is
 * neither created nor opened, and filePathExist checks its existence separately.
 */
package com.base.commonlib.udid;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.io.File;

class IdPaths
{
	private static final String TAG = "udid.fileutils";
	public static ChangeQuickRedirect changeQuickRedirect;

	public static String getExternalCommonPath(String filename)
	{
		PatchProxyResult result = PatchProxy.proxy(new Object[]{filename}, null, changeQuickRedirect, true, 2193, new Class[]{String.class}, String.class);
		if (result.isSupported)
		{
			return (String) result.result;
		}
		String path = null;
		try
		{
			// Returns null when external storage is not mounted, before any directory is touched.
			if (!checkExternalStorage())
			{
				return null;
			}
			File rootFile = getDocumentsRootFile();
			path = getFilePathInDir(rootFile, filename);
			return path;
		}
		catch (Exception ex)
		{
		}
		// This line is reached only through the empty catch, and since path is assigned right
		// before its return, the result here is null.
		return path;
	}

	/**
	 * get file path in the app files dir, creating the dir if needed
	 *
	 * @param context context
	 * @param filename file name
	 * @return file path, or null
	 */
	public static String getLocalCommonPath(String filename, Context context)
	{
		PatchProxyResult result = PatchProxy.proxy(new Object[]{filename, context}, null, changeQuickRedirect, true, 2201, new Class[]{String.class, Context.class}, String.class);
		if (result.isSupported)
		{
			return (String) result.result;
		}
		String path = null;
		try
		{
			// A null context throws inside getLocalFile and ends in the catch, which returns null.
			File rootFile = getLocalFile(context);
			path = getFilePathInDir(rootFile, filename);
			return path;
		}
		catch (Exception ex)
		{
			return path;
		}
	}

	/**
	 * check file is exists
	 *
	 * @param path path
	 * @return true：exists false：not exists
	 */
	public static boolean filePathExist(String path)
	{
		PatchProxyResult result = PatchProxy.proxy(new Object[]{path}, null, changeQuickRedirect, true, 2209, new Class[]{String.class}, boolean.class);
		if (result.isSupported)
		{
			return (Boolean) result.result;
		}
		try
		{
			// A null path makes the File constructor throw NullPointerException, which is reported
			// as false.
			File targetFile = new File(path);
			return targetFile.exists();
		}
		catch (Exception ex)
		{
			return false;
		}
	}

	private static String getFilePathInDir(File fileDic, String filename)
	{
		PatchProxyResult result = PatchProxy.proxy(new Object[]{fileDic, filename}, null, changeQuickRedirect, true, 2211, new Class[]{File.class, String.class}, String.class);
		if (result.isSupported)
		{
			return (String) result.result;
		}
		if (fileDic == null)
		{
			return null;
		}

		boolean isExist = true;
		// mkdirs also creates missing parent directories. If it fails, for example because storage
		// is not writable, the method returns null rather than a path into a directory that does
		// not exist.
		if (!fileDic.exists())
		{
			isExist = fileDic.mkdirs();
		}

		if (!isExist)
		{
			return null;
		}
		// For example, a directory at /data/files with filename env gives /data/files/env.
		String path = fileDic.getAbsolutePath() + File.separator + filename;
		return path;
	}

	private static boolean checkExternalStorage()
	{
		PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2212, new Class[0], boolean.class);
		if (result.isSupported)
		{
			return (Boolean) result.result;
		}
		String sdState = Environment.getExternalStorageState();
		// Only the mounted state counts, so read-only and all other states give false.
		if (Environment.MEDIA_MOUNTED.equals(sdState))
		{
			return true;
		}
		return false;
	}

	private static File getDocumentsRootFile()
	{
		PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2213, new Class[0], File.class);
		if (result.isSupported)
		{
			return (File) result.result;
		}
		File file;
		// From API 19 on, the platform Documents directory is used. Older versions build a
		// Documents folder under the external storage root by hand.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
			file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
		}
		else
		{
			file = new File(Environment.getExternalStorageDirectory() + "/Documents");
		}
		return file;
	}

	private static File getLocalFile(Context context)
	{
		PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2214, new Class[]{Context.class}, File.class);
		if (result.isSupported)
		{
			return (File) result.result;
		}
		// getFilesDir is private to the app and needs no storage permission.
		File file = context.getFilesDir();
		return file;
	}
}
