/*
 * Holds the settings for the disk, memory and shared-preference caches in one lazily created
 * instance. The config methods store raw values and return the same instance so calls can be
 * chained; init then keeps the application context and fills in the disk cache directories.
 * Getters apply defaults at read time, so a zero, negative or empty setting falls back to a
 * built-in value instead of being rejected. A disk path configured before init decides whether
 * init replaces it; a configDiskCache call after init with an empty path makes getDiskCachePath
 * fall back to the cache directory.
 */
package com.base.cachelib;

import android.content.Context;
import android.text.TextUtils;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

/*
 * 缓存初始化器
 */
public class CacheInstaller {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static final int DEFAULT_SHARED_PREF_MODE = 0;
    private static final String DEFAULT_SHARED_PREF_NAME = "wtf_shared_pref";

    /**
     * 50 * 1024 * 1024 evaluates to 52,428,800.
     */
    public static final long DEFAULT_MAX_DISK_CACHE_SIZE = 50 * 1024 * 1024;
    public static final int DEFAULT_DISK_VERSION = 1;
    /**
     * Evaluated once when the class loads: one eighth of the maximum heap, cast to int; with a 256
     * MiB heap limit that is 33,554,432.
     */
    private static final int DEFAULT_MEMORY_CACHE_SIZE = (int) (Runtime.getRuntime().maxMemory() / 8);

    /**
     * Public and mutable; null until init sets it to the application's cache directory path.
     */
    public static String DEFAULT_DISK_CACHE_PATH;

    private static CacheInstaller INSTANCE;

    private String mDiskCachePath;
    private long mMaxDiskCacheSize;
    private int mDiskCacheRev;

    private int mMemoryCacheSize;

    private String mSharedPrefCacheName;
    private int mSharedPrefCacheMode;
    private Context mContext;

    private CacheInstaller() {}

    public static CacheInstaller getInstance() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 40, new Class[0], CacheInstaller.class);
        if (proxyResult.isSupported) {
            return (CacheInstaller) proxyResult.result;
        }
        if (INSTANCE == null) {
            synchronized (CacheInstaller.class) {
                // The second null check inside the lock stops two threads that both saw null
                // outside it from each creating an instance.
                if (INSTANCE == null) {
                    INSTANCE = new CacheInstaller();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * No validation here: an empty path, a size of 0 or less, or a revision of 0 or less is
     * replaced by a default only in the matching getter.
     */
    public CacheInstaller configDiskCache(String diskCachePath, long maxDiskCacheSize, int diskCacheRev) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{diskCachePath, Long.valueOf(maxDiskCacheSize), Integer.valueOf(diskCacheRev)}, this, changeQuickRedirect, false, 41, new Class[]{String.class, Long.TYPE, Integer.TYPE}, CacheInstaller.class);
        if (proxyResult.isSupported) {
            return (CacheInstaller) proxyResult.result;
        }
        this.mDiskCachePath = diskCachePath;
        this.mMaxDiskCacheSize = maxDiskCacheSize;
        this.mDiskCacheRev = diskCacheRev;
        return this;
    }

    public CacheInstaller configMemoryCache(int size) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Integer.valueOf(size)}, this, changeQuickRedirect, false, 43, new Class[]{Integer.TYPE}, CacheInstaller.class);
        if (proxyResult.isSupported) {
            return (CacheInstaller) proxyResult.result;
        }
        this.mMemoryCacheSize = size;
        return this;
    }

    public CacheInstaller configSharedPrefCache(String name, int mode) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{name, Integer.valueOf(mode)}, this, changeQuickRedirect, false, 44, new Class[]{String.class, Integer.TYPE}, CacheInstaller.class);
        if (proxyResult.isSupported) {
            return (CacheInstaller) proxyResult.result;
        }
        this.mSharedPrefCacheName = name;
        this.mSharedPrefCacheMode = mode;
        return this;
    }

    /**
     * Stores getApplicationContext rather than the given context, so the held reference is the
     * application's; a null context throws NullPointerException here.
     */
    public void init(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 45, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        this.mContext = context.getApplicationContext();
        DEFAULT_DISK_CACHE_PATH = this.mContext.getCacheDir().getPath();
        // An unset disk path becomes the files directory, not the cache directory stored in
        // DEFAULT_DISK_CACHE_PATH.
        if (TextUtils.isEmpty(this.mDiskCachePath)) {
            this.mDiskCachePath = this.mContext.getFilesDir().getPath();
        }
    }

    /**
     * Returns null until init has run.
     */
    public Context getGlobeContext() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46, new Class[0], Context.class);
        if (proxyResult.isSupported) {
            return (Context) proxyResult.result;
        }
        return this.mContext;
    }

    public long getMaxDiskCacheSize() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48, new Class[0], Long.TYPE);
        if (proxyResult.isSupported) {
            return ((Long) proxyResult.result).longValue();
        }
        // For example, a configured 0 gives 52,428,800, while a configured 10,485,760 is returned
        // unchanged.
        return this.mMaxDiskCacheSize <= 0 ? DEFAULT_MAX_DISK_CACHE_SIZE : this.mMaxDiskCacheSize;
    }

    public int getDiskCacheRev() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 55, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        // Any revision of 0 or less, including the unset 0, becomes 1.
        return this.mDiskCacheRev <= 0 ? 1 : this.mDiskCacheRev;
    }

    public String getDiskCachePath() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 58, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return TextUtils.isEmpty(this.mDiskCachePath) ? DEFAULT_DISK_CACHE_PATH : this.mDiskCachePath;
    }

    public String getSharedPrefCacheName() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 59, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // A null or empty name falls back to DEFAULT_SHARED_PREF_NAME.
        return TextUtils.isEmpty(this.mSharedPrefCacheName) ? DEFAULT_SHARED_PREF_NAME : this.mSharedPrefCacheName;
    }

    public int getSharedPrefCacheMode() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 60, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        // Both branches return the stored mode, so an unconfigured mode reads as 0, the value of
        // DEFAULT_SHARED_PREF_MODE.
        if (this.mSharedPrefCacheMode == 0) {
            return 0;
        }
        return this.mSharedPrefCacheMode;
    }

    public int getMemoryCacheSize() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 61, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        // A size of 0 or less falls back to the heap-based default computed at class load.
        return this.mMemoryCacheSize <= 0 ? DEFAULT_MEMORY_CACHE_SIZE : this.mMemoryCacheSize;
    }
}
