/*
 * Wraps a DiskCacheProvider as a CacheWrapper, reading its directory, revision and size limit from
 * CacheInstaller each time the provider is opened. Reads and writes dispatch on type: byte arrays,
 * Bitmaps and other Serializable values each go through their own provider methods. Every
 * operation reopens a closed provider before using it.
 */
package com.base.cachelib.core.wrapper;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.base.cachelib.CacheInstaller;
import com.base.cachelib.bean.CacheData;
import com.base.cachelib.core.CacheWrapper;
import com.base.cachelib.core.provider.DiskCacheProvider;

import java.io.File;
import java.io.Serializable;

/**
 * Description: disk cache driver wapper <br/>
 */
public class DiskCacheWrapper implements CacheWrapper {

    private DiskCacheProvider provider;

    private DiskCacheWrapper() {
        open();
    }

    private void open() {
        CacheInstaller installer = CacheInstaller.getInstance();
        // Settings are read on every open, so a reopen after a close uses whatever the installer
        // holds at that moment.
        provider = new DiskCacheProvider(new File(installer.getDiskCachePath()), installer.getDiskCacheRev(),
                installer.getMaxDiskCacheSize());
    }

    public static DiskCacheWrapper getInstance() {
        // This is not a singleton: every call opens a fresh provider.
        return new DiskCacheWrapper();
    }

    @Override
    public <T> CacheData<T> get(String key, Object obj, Class<T> type) {
        if (provider.isClosed()) {
            open();
        }
        CacheData cacheData = null;
        try {
            if (type == byte[].class) {

                cacheData = provider.getBytes(key);
            } else if (type == Bitmap.class) {

                cacheData = provider.getBitmap(key);
            } else if (Serializable.class.isAssignableFrom(type)) {

                cacheData = provider.getObject(key);
            }
            // Expired entries count as misses, so the caller gets an empty CacheData instead of
            // the stale value.
            if (cacheData == null || cacheData.isExpired()) {
                cacheData = new CacheData<>();
            }
        } catch (Exception e) {
        }
        return cacheData;
    }

    @Override
    public <T> boolean put(String key, CacheData<T> data) {
        if (data == null || data.getData() == null || TextUtils.isEmpty(key)) {
            return false;
        }
        if (provider.isClosed()) {
            open();
        }
        try {
            // The branch follows the runtime class of the stored value, not T. A value that is
            // none of byte[], Bitmap or Serializable falls through to false, as does any exception
            // from the provider.
            Class<T> type = (Class<T>) data.getData().getClass();
            if (type == byte[].class) {
                return provider.putBytes(key, (CacheData<byte[]>) data);
            } else if (type == Bitmap.class) {
                return provider.putBitmap(key, (CacheData<Bitmap>) data);
            } else if (Serializable.class.isAssignableFrom(type)) {
                return provider.putObject(key, (CacheData<Serializable>) data);
            }
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    public void clear() {
        if (provider.isClosed()) {
            open();
        }
        provider.clear();
    }

    @Override
    public boolean remove(String key) {
        if (provider.isClosed()) {
            open();
        }
        return provider.remove(key);
    }
}
