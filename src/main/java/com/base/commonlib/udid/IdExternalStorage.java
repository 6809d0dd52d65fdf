package com.base.commonlib.udid;

import android.content.Context;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

/**
 * A helper class used to load and save id data to external storages.
 */
public class IdExternalStorage
{
	/**
	 * Both names are passed to IdReader.read and IdWriter.write.
	 */
	public static final String STORAGE_FILE_LEGACY = "env";
	public static final String STORAGE_FILE_PUBLIC = "env.pub";
	public static ChangeQuickRedirect changeQuickRedirect;

	/*
		Load data from external storage, if exists.
	 */
	static IdEnv load(Context context)
	{
		PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2143, new Class[]{Context.class}, IdEnv.class);
		if (result.isSupported)
		{
			return (IdEnv) result.result;
		}
		// LEGACY goes in as the app-local name and PUBLIC as the shared name. The shared file is
		// read first.
		return IdReader.read(STORAGE_FILE_LEGACY, STORAGE_FILE_PUBLIC, context);
	}

	/*
		Write data into external storage, if possible.
	 */
	static void write(Context context, IdEnv data)
	{
		if (PatchProxy.proxy(new Object[]{context, data}, null, changeQuickRedirect, true, 2144, new Class[]{Context.class, IdEnv.class}, void.class).isSupported)
		{
			return;
		}
		// The file names have the same roles as in load.
		IdWriter.write(data, STORAGE_FILE_LEGACY, STORAGE_FILE_PUBLIC, context);
	}

}
