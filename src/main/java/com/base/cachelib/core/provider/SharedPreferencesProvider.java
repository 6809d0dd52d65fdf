/*
 * Wraps one Android SharedPreferences file behind typed put and get methods. The file's name and
 * mode come from the CacheInstaller singleton when the object is built. Every method first hands
 * its arguments to PatchProxy.proxy, along with changeQuickRedirect and a number fixed for that
 * method. If the returned result reports isSupported, the method either returns at once or returns
 * the proxy's result, and its normal body is skipped. All writes go through one Editor created in
 * the constructor, and each put, remove and clear applies its change immediately. Serializable
 * objects are stored as strings through ConvertUtils and read back the same way.
 */
package com.base.cachelib.core.provider;

import android.content.SharedPreferences;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.cachelib.CacheInstaller;
import com.base.cachelib.utils.ConvertUtils;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.io.Serializable;
import java.util.Set;

/**
 * 获取物理存储器服务
 */
public class SharedPreferencesProvider {
    /**
     * Static, so it is shared by every instance, and it is passed to each PatchProxy.proxy call
     * together with that method's own number.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private SharedPreferences sharedPreferences;
    /**
     * Created once and reused by every write method, so all edits from one instance are staged on
     * this same Editor before each apply().
     */
    private SharedPreferences.Editor editor;

    /**
     * Requires CacheInstaller to already hold a global context, a cache name and a mode, because
     * they are read here to open the file.
     */
    public SharedPreferencesProvider(){
        CacheInstaller cacheInstaller = CacheInstaller.getInstance();
        // Android returns the same SharedPreferences object for the same name within a process, so
        // separate providers built from the same settings see each other's writes.
        sharedPreferences = cacheInstaller.getGlobeContext().getSharedPreferences(cacheInstaller.getSharedPrefCacheName(), cacheInstaller.getSharedPrefCacheMode());
        editor = sharedPreferences.edit();
    }

    /**
     * 存入int
     * @param key
     * @param value
     */
    public void putInt(String key, int value) {
        // When isSupported is true the proxy has handled the call and the write below never
        // happens. The Object array carries the arguments, and the Class array describes the
        // parameter and return types.
        if (PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 361,
                new Class[]{String.class, int.class}, void.class).isSupported) {
            return;
        }
        editor.putInt(key, value);
        // apply() updates the in-memory values at once and writes to disk in the background,
        // without reporting success or failure.
        editor.apply();
    }

    /**
     * 存入string
     * @param key
     * @param value
     */
    public void putString(String key, String value) {
        if (PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 362,
                new Class[]{String.class, String.class}, void.class).isSupported) {
            return;
        }
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * 存入布尔值
     * @param key
     * @param value
     */
    public void putBoolean(String key, boolean value) {
        if (PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 363,
                new Class[]{String.class, boolean.class}, void.class).isSupported) {
            return;
        }
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * 存入Long
     * @param key
     * @param value
     */
    public void putLong(String key, Long value) {
        if (PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 364,
                new Class[]{String.class, Long.class}, void.class).isSupported) {
            return;
        }
        // The boxed Long is unboxed here, so passing null throws a NullPointerException.
        editor.putLong(key, value);
        editor.apply();
    }

    /**
     * 存入StringSet
     * @param key
     * @param value
     */
    public void putStringSet(String key, Set<String> value) {
        if (PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 365,
                new Class[]{String.class, Set.class}, void.class).isSupported) {
            return;
        }
        editor.putStringSet(key, value);
        editor.apply();
    }

    /**
     * 存入Float
     * @param key
     * @param value
     */
    public void putFloat(String key, float value) {
        if (PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 366,
                new Class[]{String.class, float.class}, void.class).isSupported) {
            return;
        }
        editor.putFloat(key, value);
        editor.apply();
    }

    /**
     * 存入serializable(base64 string)
     * @param key
     * @param serializable
     * @param <T>
     */
    public <T> void putSerializable(String key, Serializable serializable) {
        if (PatchProxy.proxy(new Object[]{key, serializable}, this, changeQuickRedirect, false, 378,
                new Class[]{String.class, Serializable.class}, void.class).isSupported) {
            return;
        }
        // The object is converted to a String and stored as an ordinary string entry, so getString
        // on this key returns the converted text rather than the object.
        editor.putString(key, ConvertUtils.serializableToString(serializable));
        editor.apply();
    }
    /**
     * 删除键值
     */
    public void remove(String key) {
        if (PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 379, new Class[]{String.class},
                void.class).isSupported) {
            return;
        }
        editor.remove(key);
        // Removing a key that does not exist leaves the file unchanged.
        editor.apply();
    }
    /**
     * 清空缓存
     */
    public void clear() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 380, new Class[0], void.class).isSupported) {
            return;
        }
        editor.clear();
        // This clears every key in the file, including keys written by other code that uses the
        // same file name.
        editor.apply();
    }

    /**
     * 获取缓存的整形
     * Get the cached Int
     * @param key flag key
     * @param defaultValue default
     * @return Int
     */
    public Integer getInt(String key, int defaultValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, defaultValue}, this, changeQuickRedirect, false, 381,
                new Class[]{String.class, int.class}, Integer.class);
        // For the getters, a supported proxy result is cast straight to the method's return type
        // and the stored value is not read.
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Returns defaultValue when the key is absent. If the key holds a value of another type,
        // SharedPreferences throws a ClassCastException.
        return sharedPreferences.getInt(key, defaultValue);
    }

    /**
     * 获取缓存的浮点型
     * Get the cached float
     * @param key flag key
     * @param defaultValue default
     * @return Float
     */
    public Float getFloat(String key, float defaultValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, defaultValue}, this, changeQuickRedirect, false, 383,
                new Class[]{String.class, float.class}, Float.class);
        if (result.isSupported) {
            return (Float) result.result;
        }
        return sharedPreferences.getFloat(key, defaultValue);
    }

    /**
     * 获取缓存的字符串
     * Get the cached string
     * @param key flag key
     * @param defaultValue default
     * @return String
     */
    public String getString(String key, String defaultValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, defaultValue}, this, changeQuickRedirect, false, 385,
                new Class[]{String.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return sharedPreferences.getString(key, defaultValue);
    }

    /**
     * 获取缓存的Long
     * Get the cached long
     * @param key flag key
     * @param defaultValue default
     * @return Long
     */
    public Long getLong(String key, long defaultValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, defaultValue}, this, changeQuickRedirect, false, 386,
                new Class[]{String.class, long.class}, Long.class);
        if (result.isSupported) {
            return (Long) result.result;
        }
        // The primitive long from SharedPreferences is autoboxed into the Long return value, and a
        // missing key gives back defaultValue.
        return sharedPreferences.getLong(key, defaultValue);
    }


    /**
     * 获取缓存的布尔值
     * Get the cached boolean
     * @param key flag key
     * @param defaultValue default
     * @return Boolean
     */
    public Boolean getBoolean(String key, boolean defaultValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, defaultValue}, this, changeQuickRedirect, false, 389,
                new Class[]{String.class, boolean.class}, Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    /**
     * 获取缓存的字符串set
     * Get the cached string set
     * @param key flag key
     * @param defaultValue default
     * @return Set<String>
     */
    public Set<String> getStringSet(String key, Set<String> defaultValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, defaultValue}, this, changeQuickRedirect, false, 391,
                new Class[]{String.class, Set.class}, Set.class);
        if (result.isSupported) {
            return (Set<String>) result.result;
        }
        // A missing key returns defaultValue itself, which may be null.
        return sharedPreferences.getStringSet(key, defaultValue);
    }

    /**
     * 获取缓存的序列化对象
     * Get the cached <T extends Serializable> object
     * @param key flag key
     * @param tClass class of T
     * @param <T> return typeof T
     * @return T
     */
    public <T> T getSerializable(String key, Class<T> tClass) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, tClass}, this, changeQuickRedirect, false, 392,
                new Class[]{String.class, Class.class}, Object.class);
        if (result.isSupported) {
            // The cast is unchecked, so a wrong result type only fails later, where the caller
            // uses the value as T.
            return (T) result.result;
        }
        // Reads through this class's own getString, so that lookup also passes through the proxy.
        // A missing key gives the empty string, which is handed to
        // ConvertUtils.stringToSerializable together with tClass to build the result.
        return ConvertUtils.stringToSerializable(getString(key, ""), tClass);
    }
}
