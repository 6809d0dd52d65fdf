/*
 * Keeps one in-memory IdEnv record, seeded from external storage and then updated through setUdid.
 * A read-write lock guards the record, so getUdid readers can run together while setUdid and the
 * loader hold it alone. init triggers the load, and a flag makes sure a loaded result is applied
 * at most once per process.
 */
package com.base.commonlib.udid;

import android.content.Context;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class IdExternalStorageCache
{
	public static ChangeQuickRedirect changeQuickRedirect;
	private static ReadWriteLock sLock = new ReentrantReadWriteLock();
	private static final AtomicBoolean sStorageLoaded = new AtomicBoolean(false);

	/**
	 * Starts as an empty record, so getUdid returns null until a udid is set or loaded.
	 */
	private static IdEnv sContent = new IdEnv();

	public static void init(Context context)
	{
		if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2149, new Class[]{Context.class}, void.class).isSupported)
		{
			return;
		}
		load(context);
	}

	public static String getUdid()
	{
		PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2159, new Class[0], String.class);
		if (result.isSupported)
		{
			return (String) result.result;
		}
		sLock.readLock().lock();
		try
		{
			// A load that found nothing keeps the record already in memory, including a udid
			// set earlier through setUdid.
			return sContent == null ? "" : sContent.udid;
		}
		finally
		{
			sLock.readLock().unlock();
		}
	}

	public static void setUdid(String udid)
	{
		if (PatchProxy.proxy(new Object[]{udid}, null, changeQuickRedirect, true, 2170, new Class[]{String.class}, void.class).isSupported)
		{
			return;
		}
		sLock.writeLock().lock();
		try
		{
			// Recreates the record if none exists, instead of failing.
			if (sContent == null)
			{
				sContent = new IdEnv();
			}
			sContent.udid = udid;

		}
		finally
		{
			sLock.writeLock().unlock();
		}
	}

	private static void load(Context context)
	{
		if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2171, new Class[]{Context.class}, void.class).isSupported)
		{
			return;
		}
		if (sStorageLoaded.get())
		{
			return;
		}
		loadSync(context);
	}

	private static void loadSync(Context context)
	{
		if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2173, new Class[]{Context.class}, void.class).isSupported)
		{
			return;
		}
		if (sStorageLoaded.get())
		{
			return;
		}

		// Storage is read outside the lock, so slow file access does not block getUdid callers.
		IdEnv content = IdExternalStorage.load(context);

		sLock.writeLock().lock();
		try
		{
			// The flag is checked again under the write lock because two threads can both pass the
			// earlier check and both read storage. Only the first one to take the lock applies its
			// result.
			if (sStorageLoaded.get())
			{
				return;
			}
			// A load that finds nothing keeps any udid set earlier through setUdid.
			if (content != null)
			{
				sContent = content;
			}
			// The flag is set even when nothing was found, so empty storage is not read again in
			// this process.
			sStorageLoaded.set(true);
		}
		finally
		{
			sLock.writeLock().unlock();
		}
	}
}
