/*
 * Holds one udid value and writes it out as a one-field JSON string. It also declares the Persist
 * callback that IdEnvironmentManager implements.
 */
package com.base.commonlib.udid;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

public class IdEnv implements Cloneable
{
	public static interface Persist
	{
		public void initUdid() throws Throwable;
	}

	public static ChangeQuickRedirect changeQuickRedirect;

	public String udid;

	@Override
	public Object clone() throws CloneNotSupportedException
	{
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2097, new Class[0], Object.class);
		if (result.isSupported)
		{
			return result.result;
		}
		return clone_2();
	}

	public IdEnv clone_2()
	{
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2094, new Class[0], IdEnv.class);
		if (result.isSupported)
		{
			return (IdEnv) result.result;
		}
		try
		{
			// Object.clone makes a shallow copy that shares the same udid String. Because the
			// class implements Cloneable, the exception wrapped below is not raised here.
			return (IdEnv) super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			throw new RuntimeException(e);
		}
	}

	public String toMString()
	{
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2096, new Class[0], String.class);
		if (result.isSupported)
		{
			return (String) result.result;
		}
		// The value is inserted as it is. For example, udid abc gives {"udid" : "abc"}, and a null
		// udid yields the text null inside the quotes.
		return "{\"udid\" : \"" + udid + "\"}";
	}
}
