package com.base.cachelib.core;

import com.base.cachelib.bean.CacheData;

/**
 * One cache store (disk, memory or shared preferences) as CacheHelper uses it.
 */
public interface CacheWrapper {

    /**
     * @param obj  the default value, for stores that take one
     * @param type the type the value is read as
     */
    <T> CacheData<T> get(String key, Object obj, Class<T> type);

    <T> boolean put(String key, CacheData<T> data);

    void clear();

    boolean remove(String key);
}
