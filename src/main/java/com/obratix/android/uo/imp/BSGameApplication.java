/*
 * Application entry point. When the base context is attached, it installs MultiDex and forwards
 * the attach to Api. In onCreate it loads BSGameInfo from the manifest before forwarding the
 * create event to Api.
 */
package com.obratix.android.uo.imp;

import android.content.Context;
import android.support.multidex.MultiDex;

import com.ace.gshell.AceApplication;
import com.base.autopathbase.ChangeQuickRedirect;
import com.obratix.android.uo.BSGameInfo;
import com.calvalio.cobbler.patch.PatchProxy;
import com.netease.yofun.external.Api;

public class BSGameApplication extends AceApplication {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    protected void attachBaseContext(Context base) {
        if (PatchProxy.proxy(new Object[]{base}, this, changeQuickRedirect, false, 4755, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        super.attachBaseContext(base);
        // MultiDex is installed right after the base context is attached and before Api is called,
        // so classes in secondary dex files can load from here on.
        MultiDex.install(base);
        Api.getInstance().applicationAttach(this);
    }

    @Override
    public void onCreate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4756, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onCreate();
        //提取配置信息
        BSGameInfo.loadFromManifest(this);
        Api.getInstance().applicationCreate(this);
    }

}
