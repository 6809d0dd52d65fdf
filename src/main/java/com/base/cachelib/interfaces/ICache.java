/*
 * Cache contract over three stores (disk, memory and shared preferences), each with its own clear,
 * remove, put and typed get, plus clearAllCache. Only disk puts carry a lifetime, given as expire
 * in unit, and only shared preference reads take a default value.
 */
package com.base.cachelib.interfaces;

import java.util.concurrent.TimeUnit;

/**
 * The unified cache calls: disk entries with a lifetime, memory entries, and shared preference
 * values.
 */
public interface ICache {

    void clearAllDiskCache();

    void clearAllMemoryCache();

    void clearAllSharedPrefCache();

    void clearAllCache();

    boolean removeDiskCache(String key);

    boolean removeMemoryCache(String key);

    boolean removeSharedPrefCache(String key);

    <T> boolean putDiskCache(String key, T value, long expire, TimeUnit unit);

    <T> boolean putMemoryCache(String key, T value);

    <T> boolean putSharedPrefCache(String key, T value);

    <T> T getDiskCache(String key, Class<T> type);

    <T> T getMemoryCache(String key, Class<T> type);

    <T> T getSharedPrefCache(String key, Object defValue, Class<T> type);
}
