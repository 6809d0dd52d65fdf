/*
 * Provides the app's udid through a lazily created singleton. init must be called first: it loads
 * the external-storage cache and keeps the context in a static field that initUdid requires.
 * initUdid reuses a udid read through SPUtils.getUdid. Otherwise it generates one from the
 * hardware id, the current buvid or a random UUID, and puts the new value into
 * IdExternalStorageCache's in-memory record. It then writes the udid through SPUtils.putUdid and
 * keeps it in mUdid, which getUdid returns.
 */
package com.base.commonlib.udid;

import android.content.Context;
import android.text.TextUtils;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.commonlib.buvid.HwIdHelper;
import com.base.commonlib.buvid.SPUtils;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.util.UUID;

public class IdEnvironmentManager implements IdEnv.Persist
{

    private static IdEnvironmentManager INSTANCE = null;
    public static ChangeQuickRedirect changeQuickRedirect;
    private String mUdid;

    private IdEnvironmentManager()
    {
    }

    /**
     * Creation happens under the class lock, so concurrent first calls share one instance.
     */
    public static IdEnvironmentManager getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2100, new Class[0], IdEnvironmentManager.class);
        if (result.isSupported)
        {
            return (IdEnvironmentManager) result.result;
        }
        synchronized (IdEnvironmentManager.class)
        {
            if (INSTANCE == null)
            {
                INSTANCE = new IdEnvironmentManager();
            }
        }
        return INSTANCE;
    }

    private static Context mContext;

    public static void init(Context context)
    {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2101, new Class[]{Context.class}, void.class).isSupported)
        {
            return;
        }
        // The cache is loaded synchronously here, before any udid is resolved. A udid that
        // initUdid later sets therefore replaces whatever the load found, and the load cannot
        // overwrite it.
        IdExternalStorageCache.init(context);
        mContext = context;
    }

    @Override
    public void initUdid() throws Throwable
    {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2104, new Class[0], void.class).isSupported)
        {
            return;
        }
        // Without init the context is null, and every getUdid call throws until init runs.
        if (null == mContext)
        {
            throw new Throwable("you must call IdEnvironmentManager.init(context) first");
        }

        String udid = "";
        // Try to read previously-stored udid.
        if (TextUtils.isEmpty(udid)) {
            udid = SPUtils.getUdid(mContext);

            if (TextUtils.isEmpty(udid)) {
                // no previous udid records, generate a new one
                udid = generateUdid();

                // keep it in the external storage cache
                IdExternalStorageCache.setUdid(udid);
            }
        }
        // try to write to settings
        SPUtils.putUdid(mContext, udid);
        // mUdid is assigned only after the SPUtils write. If that write throws, mUdid stays empty
        // and the next getUdid tries again.
        mUdid = udid;
    }

    public String getUdid() throws Throwable
    {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2107, new Class[0], String.class);
        if (result.isSupported)
        {
            return (String) result.result;
        }
        // Only an empty mUdid triggers initUdid, so after one success the cached value is returned
        // without calling SPUtils.
        if (TextUtils.isEmpty(mUdid))
        {
            initUdid();
        }
        return mUdid;

    }

    private String generateUdid()
    {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2108, new Class[0], String.class);
        if (result.isSupported)
        {
            return (String) result.result;
        }
        try
        {
            String sourceRaw = "";

            // The hardware id is used only when its trimmed form is non-empty and is not exactly
            // |||.
            if (!TextUtils.isEmpty(HwIdHelper.getHwId(mContext).trim())
                    && !TextUtils.equals(HwIdHelper.getHwId(mContext).trim(), "|||"))
            {
                // All whitespace is stripped, so " ab c\n" becomes "abc".
                sourceRaw = HwIdHelper.getHwId(mContext).replaceAll("\\s*|\t|\r|\n","");
            }
            else
            {
                sourceRaw = SPUtils.getBuvid(mContext).curBuvid;
            }

            // A source equal to this fixed constant is swapped for the current buvid.
            if ("Pw09DT0NPQ09DT0NcQ1x".equals(sourceRaw)) {
                sourceRaw = SPUtils.getBuvid(mContext).curBuvid;
            }

            // An empty source, such as an empty buvid, falls back to a random UUID string.
            if (TextUtils.isEmpty(sourceRaw)) {
                return UUID.randomUUID().toString();
            }

            return sourceRaw;
        }
        catch (Throwable t) {
            return UUID.randomUUID().toString();
        }
    }
}
