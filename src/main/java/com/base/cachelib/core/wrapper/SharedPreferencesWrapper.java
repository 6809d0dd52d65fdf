/*
 * Stores single values in SharedPreferences through one SharedPreferencesProvider. A read picks a
 * typed getter from the requested class, and a write picks a typed putter from the value's runtime
 * class. Values with no native preference form but that are Serializable go through the provider's
 * serializable methods. A single lazily created instance owns the provider.
 */
package com.base.cachelib.core.wrapper;

import android.text.TextUtils;

import com.base.cachelib.bean.CacheData;
import com.base.cachelib.core.CacheWrapper;
import com.base.cachelib.core.provider.SharedPreferencesProvider;

import java.io.Serializable;
import java.util.Set;

/**
 * Description: SharedPreferences cache driver wapper <br/>
 */
public class SharedPreferencesWrapper implements CacheWrapper {

    private SharedPreferencesProvider provider;

    /**
     * Marked volatile so the double-checked creation in getInstance cannot publish a partly built
     * instance to another thread.
     */
    private static volatile SharedPreferencesWrapper INSTANCE;

    public static SharedPreferencesWrapper getInstance() {
        if (INSTANCE == null) {
            synchronized (SharedPreferencesWrapper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SharedPreferencesWrapper();
                }
            }
        }
        return INSTANCE;
    }

    private SharedPreferencesWrapper() {
        provider = new SharedPreferencesProvider();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> CacheData<T> get(String key, Object obj, Class<T> type) {
        // Always returns a non-null CacheData; when a branch throws or no branch matches, its data
        // stays unset.
        CacheData<T> data = new CacheData<>();
        try {
            // These checks ask whether type can hold the given class, so a broad type matches
            // early. For example, Object.class takes the String branch and casts obj to String; a
            // default that is not a String then throws and leaves data empty.
            if (type.isAssignableFrom(String.class)) {
                data.setData((T) provider.getString(key, (String) obj));
            } else if (type.isAssignableFrom(Integer.class)) {
                data.setData((T) provider.getInt(key, (Integer) obj));
            } else if (type.isAssignableFrom(Float.class)) {
                data.setData((T) provider.getFloat(key, (Float) obj));
            } else if (type.isAssignableFrom(Long.class)) {
                data.setData((T) provider.getLong(key, (Long) obj));
            } else if (type.isAssignableFrom(Boolean.class)) {
                data.setData((T) provider.getBoolean(key, (Boolean) obj));
            } else if (type.isAssignableFrom(Set.class)) {
                data.setData((T) provider.getStringSet(key, (Set<String>) obj));
            } else if (obj instanceof Serializable || Serializable.class.isAssignableFrom(type)) {
                data.setData(provider.getSerializable(key, type));
            }
        } catch (Exception e) {
        }
        return data;
    }

    @Override
    public <T> boolean put(String key, CacheData<T> data) {
        if (data == null || data.getData() == null || TextUtils.isEmpty(key)) {
            return false;
        }
        // Writes test the value itself with instanceof, in a different order from reads; a Set is
        // passed on as Set<String> without checking its elements.
        if (data.getData() instanceof String) {
            provider.putString(key, (String) data.getData());
        } else if (data.getData() instanceof Integer) {
            provider.putInt(key, (Integer) data.getData());
        } else if (data.getData() instanceof Boolean) {
            provider.putBoolean(key, (Boolean) data.getData());
        } else if (data.getData() instanceof Long) {
            provider.putLong(key, (Long) data.getData());
        } else if (data.getData() instanceof Set) {
            provider.putStringSet(key, (Set<String>) data.getData());
        } else if (data.getData() instanceof Float) {
            provider.putFloat(key, (Float) data.getData());
        } else if (data.getData() instanceof Serializable) {
            provider.putSerializable(key, (Serializable) data.getData());
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void clear() {
        provider.clear();
    }

    @Override
    public boolean remove(String key) {
        provider.remove(key);
        // Reports true even when the key was absent, because the provider's outcome is not
        // consulted.
        return true;
    }
}
