/*
 * Routes cache reads, writes and removals to four store wrappers (shared preferences, memory, disk
 * and a second disk store) behind the ICache interface, through one lazily created instance. Each
 * value is wrapped in a CacheData before storing and unwrapped on read; only disk writes carry a
 * write time and expiry. The second disk store is only read, cleared and removed from here: a disk
 * read that finds a value only there copies it into the main disk store and deletes it from the
 * second. Every method first asks PatchProxy, and when the returned result is supported, returns
 * that result instead of running its own body.
 */
package com.base.cachelib;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.cachelib.bean.CacheData;
import com.base.cachelib.core.wrapper.CacheDiskCacheWrapper;
import com.base.cachelib.core.wrapper.DiskCacheWrapper;
import com.base.cachelib.core.wrapper.MemoryCacheWrapper;
import com.base.cachelib.core.wrapper.SharedPreferencesWrapper;
import com.base.cachelib.interfaces.ICache;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.util.concurrent.TimeUnit;

/*
 * 统一的缓存调用工具
 */
public class CacheHelper implements ICache {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created on the first getInstance call and returned by every later call.
     */
    private static CacheHelper INSTANCE;
    private SharedPreferencesWrapper sharedPrefWrapper;
    private MemoryCacheWrapper memoryCacheWrapper;
    private DiskCacheWrapper diskCacheWrapper;
    private CacheDiskCacheWrapper cacheDiskCacheWrapper;

    /**
     * Takes each wrapper's shared instance once, so every call through this helper reaches the
     * same four stores.
     */
    private CacheHelper() {
        this.sharedPrefWrapper = SharedPreferencesWrapper.getInstance();
        this.memoryCacheWrapper = MemoryCacheWrapper.getInstance();
        this.diskCacheWrapper = DiskCacheWrapper.getInstance();
        this.cacheDiskCacheWrapper = CacheDiskCacheWrapper.getInstance();
    }

    public static CacheHelper getInstance() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 15, new Class[0], CacheHelper.class);
        if (proxyResult.isSupported) {
            return (CacheHelper) proxyResult.result;
        }
        if (INSTANCE == null) {
            INSTANCE = new CacheHelper();
        }
        return INSTANCE;
    }

    @Override // com.base.cachelib.interfaces.ICache
    public void clearAllDiskCache() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Both disk stores are cleared so getDiskCache cannot refill the main store from entries
        // left in the second one.
        this.diskCacheWrapper.clear();
        this.cacheDiskCacheWrapper.clear();
    }

    @Override // com.base.cachelib.interfaces.ICache
    public void clearAllMemoryCache() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.memoryCacheWrapper.clear();
    }

    @Override // com.base.cachelib.interfaces.ICache
    public void clearAllSharedPrefCache() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.sharedPrefWrapper.clear();
    }

    @Override // com.base.cachelib.interfaces.ICache
    public void clearAllCache() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Clears memory, then shared preferences, then both disk stores; if one clear call throws,
        // the stores after it in this sequence stay uncleared.
        this.memoryCacheWrapper.clear();
        this.sharedPrefWrapper.clear();
        this.diskCacheWrapper.clear();
        this.cacheDiskCacheWrapper.clear();
    }

    /**
     * The non-short-circuit | in the return runs both removals even when the first succeeds, and
     * the result is true if either store reported a removal.
     */
    @Override // com.base.cachelib.interfaces.ICache
    public boolean removeDiskCache(String key) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 25, new Class[]{String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // Both stores are cleared: getDiskCache reads from both.
        return this.diskCacheWrapper.remove(key) | this.cacheDiskCacheWrapper.remove(key);
    }

    @Override // com.base.cachelib.interfaces.ICache
    public boolean removeMemoryCache(String key) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 28, new Class[]{String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        return this.memoryCacheWrapper.remove(key);
    }

    @Override // com.base.cachelib.interfaces.ICache
    public boolean removeSharedPrefCache(String key) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 29, new Class[]{String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        return this.sharedPrefWrapper.remove(key);
    }

    @Override // com.base.cachelib.interfaces.ICache
    public <T> boolean putDiskCache(String key, T value, long expire, TimeUnit unit) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key, value, Long.valueOf(expire), unit}, this, changeQuickRedirect, false, 30, new Class[]{String.class, Object.class, Long.TYPE, TimeUnit.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // Records the write time next to expire and unit in the CacheData; writes go to the main
        // disk store only, never to the second one.
        CacheData cacheData = new CacheData(System.currentTimeMillis(), expire, unit, value);
        return this.diskCacheWrapper.put(key, cacheData);
    }

    @Override // com.base.cachelib.interfaces.ICache
    public <T> boolean putMemoryCache(String key, T value) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 34, new Class[]{String.class, Object.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // Memory entries use the no-argument CacheData with only the data set, so no write time or
        // expiry is stored for them.
        CacheData cacheData = new CacheData();
        cacheData.setData(value);
        return this.memoryCacheWrapper.put(key, cacheData);
    }

    @Override // com.base.cachelib.interfaces.ICache
    public <T> boolean putSharedPrefCache(String key, T value) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 35, new Class[]{String.class, Object.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        CacheData cacheData = new CacheData();
        cacheData.setData(value);
        // The wrapper's put result is not used; this method returns true for any input once the
        // put call returns.
        this.sharedPrefWrapper.put(key, cacheData);
        return true;
    }

    @Override // com.base.cachelib.interfaces.ICache
    public <T> T getDiskCache(String key, Class<T> type) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key, type}, this, changeQuickRedirect, false, 36, new Class[]{String.class, Class.class}, Object.class);
        if (proxyResult.isSupported) {
            return (T) proxyResult.result;
        }
        // Both stores are queried before either result is checked, so the second store is read
        // even when the main one hits.
        CacheData<T> cacheData = this.diskCacheWrapper.get(key, null, type);
        CacheData<T> cacheCacheData = this.cacheDiskCacheWrapper.get(key, null, type);
        // A CacheData whose data is null counts as a miss, the same as a null CacheData.
        if (cacheData != null && cacheData.getData() != null) {
            return cacheData.getData();
        }
        if (cacheCacheData != null && cacheCacheData.getData() != null) {
            // Promotes the entry: its original CacheData, including any stored time and expiry, is
            // written to the main disk store and then removed from the second, so the next call
            // for this key is served by the first branch.
            this.diskCacheWrapper.put(key, cacheCacheData);
            this.cacheDiskCacheWrapper.remove(key);
            return cacheCacheData.getData();
        }
        // Null means neither store had non-null data for the key.
        return null;
    }

    @Override // com.base.cachelib.interfaces.ICache
    public <T> T getMemoryCache(String key, Class<T> type) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key, type}, this, changeQuickRedirect, false, 37, new Class[]{String.class, Class.class}, Object.class);
        if (proxyResult.isSupported) {
            return (T) proxyResult.result;
        }
        // Null is returned both for an absent key and for an entry whose data is null.
        CacheData<T> cacheData = this.memoryCacheWrapper.get(key, null, type);
        if (cacheData != null && cacheData.getData() != null) {
            return cacheData.getData();
        }
        return null;
    }

    @Override // com.base.cachelib.interfaces.ICache
    public <T> T getSharedPrefCache(String key, Object defValue, Class<T> type) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key, defValue, type}, this, changeQuickRedirect, false, 38, new Class[]{String.class, Object.class, Class.class}, Object.class);
        if (proxyResult.isSupported) {
            return (T) proxyResult.result;
        }
        // defValue is passed to the wrapper unchanged and getData is called on its result
        // directly, so this method depends on the wrapper returning a CacheData for a missing key.
        return this.sharedPrefWrapper.get(key, defValue, type).getData();
    }
}
