/*
 * Lazily created singleton that resolves the device id for the process. init stores a context, and
 * initBuvid fills the buvid field from values read through SPUtils, first the current and then the
 * old one. When both are empty, it takes a new id from BuvidV2Helper and saves it back. getBuvid
 * runs that resolution on demand whenever the field is empty.
 */
package com.base.commonlib.buvid;

import android.content.Context;
import android.text.TextUtils;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

public class EnvironmentManager implements PersistEnv.Persist {

    private static EnvironmentManager INSTANCE = null;
    /**
     * Static and shared by every caller. init replaces it on each call, and initBuvid throws until
     * it has been set.
     */
    private static Context mContext = null;
    public static ChangeQuickRedirect changeQuickRedirect;

    private String buvid;

    private EnvironmentManager() {
    }

    public static EnvironmentManager getInstance() {
        PatchProxyResult r = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 91, new Class[]{}, EnvironmentManager.class);
        if (r.isSupported) {
            return (EnvironmentManager) r.result;
        }
        synchronized (EnvironmentManager.class) {
            if (INSTANCE == null) {
                INSTANCE = new EnvironmentManager();
            }
        }
        return INSTANCE;
    }

    public static void init(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 96, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        mContext = context;
    }

    /**
     * The result can still be empty if every source came back empty, because initBuvid stores
     * whatever it found. A later call then retries the resolution.
     */
    public String getBuvid() throws Throwable {
        PatchProxyResult r = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 98, new Class[]{}, String.class);
        if (r.isSupported) {
            return (String) r.result;
        }
        if (TextUtils.isEmpty(buvid)) {
            initBuvid();
        }
        return buvid;
    }

    @Override
    public void initBuvid() throws Throwable {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 103, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        if (mContext == null) throw new Throwable("you must call EnvironmentManager.init(context) first ");
        // The stored value is fetched once for curBuvid and, only when that is empty, fetched
        // again for oldBuvid.
        String str = SPUtils.getBuvid(mContext).curBuvid;
        if (TextUtils.isEmpty(str)) {
            str = SPUtils.getBuvid(mContext).oldBuvid;
        }
        if (TextUtils.isEmpty(str)) {
            str = generateSDKBuvid();
        }
        buvid = str;
    }

    /**
     * Only a non-empty id is written through SPUtils.putBuvid, so an empty result leaves the
     * stored values untouched.
     */
    private String generateSDKBuvid() {
        PatchProxyResult r = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 105, new Class[]{}, String.class);
        if (r.isSupported) {
            return (String) r.result;
        }
        String buvid = BuvidV2Helper.getInstance().getBuvidV2(mContext);
        if (!TextUtils.isEmpty(buvid))
            SPUtils.putBuvid(mContext, buvid);
        return buvid;
    }
}
