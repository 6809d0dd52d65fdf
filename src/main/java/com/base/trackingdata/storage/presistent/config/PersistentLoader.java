/*
 * Keeps one process-wide loader that starts reading the "com.base.trackingdata" SharedPreferences
 * file in the background and hands out persistent-data objects built on that pending read.
 * initLoader must run before loadPersistent, which throws otherwise. The constructor keeps the
 * application context and the preferences Future in static fields, so every LoginId or
 * RemoteSDKConfig made later shares the same preferences file. Each method first asks PatchProxy
 * and returns its result when isSupported is true.
 */
package com.base.trackingdata.storage.presistent.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.trackingdata.storage.presistent.LoginId;
import com.base.trackingdata.storage.presistent.RemoteSDKConfig;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.util.concurrent.Future;

/**
 * 存取工具类,管理各种数据的存取
 */
public class PersistentLoader {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static Context context;
    private static Future<SharedPreferences> storedPreferences;

    /**
     * Set only by initLoader; loadPersistent treats null as not initialized.
     */
    private static PersistentLoader instance;

    private PersistentLoader(Context context){
        this.context = context.getApplicationContext();
        storedPreferences = new SharedPreferencesLoader().loadPreferences(context, "com.base.trackingdata");
    }

    public static synchronized PersistentLoader initLoader(Context context){
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 3365, new Class[]{Context.class}, PersistentLoader.class);
        if (proxy.isSupported) {
            return (PersistentLoader) proxy.result;
        }
        // Only the first call builds the loader; later calls return it and ignore their context
        // argument.
        if(instance == null)
            instance = new PersistentLoader(context);
        return instance;
    }

    /**
     * 可以在这里加入其他需要存储的信息
     * 获取持久化对象
     *
     * @param identity "LOGINID" 或 "TRACK_CONFIG"
     * @return 返回 PersistentIdentity 对象实体
     */
    public static PersistentIdentity loadPersistent(String identity){
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{identity}, null, changeQuickRedirect, true, 3367, new Class[]{String.class}, PersistentIdentity.class);
        if (proxy.isSupported) {
            return (PersistentIdentity) proxy.result;
        }
        if(instance == null)
            throw new RuntimeException("you should call 'PersistentLoader.initLoader(Context)' first");

        // Null and empty identities return null here, which also keeps a null string out of the
        // switch below, where switching on null would throw NullPointerException.
        if (TextUtils.isEmpty(identity)) {
            return null;
        }else{
            PersistentIdentity ret = null;
            // Each call builds a new object on the shared Future. Any other identity, such as
            // "loginid" in lower case, leaves ret null and returns null.
            switch (identity){
                case "LOGINID":
                    ret = new LoginId(storedPreferences);
                    break;
                case "TRACK_CONFIG":
                    ret = new RemoteSDKConfig(storedPreferences);
                    break;
            }
            return ret;
        }
    }
}
