/*
 * Stores and reads one string through SharedPreferencesProvider under Constant.CONFIG_KEY, with an
 * empty string passed as the read fallback.
 */
package com.calvalio.cobbler.data;

import com.calvalio.cobbler.constant.Constant;
import com.calvalio.cobbler.utils.SharedPreferencesProvider;

/**
 * 最近一次获取的策略信息缓存类
 */
public class ConfigCache {

    public static void putConfigCache(String configCache) {
        SharedPreferencesProvider.getInstance().putString(Constant.CONFIG_KEY, configCache);
    }

    public static String getConfigCache() {
        return SharedPreferencesProvider.getInstance()
                .getString(Constant.CONFIG_KEY, "");
    }

}
