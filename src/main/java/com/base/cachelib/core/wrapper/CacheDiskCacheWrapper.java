/*
 * Adapts a disk-backed DiskCacheProvider to the CacheWrapper contract, sending byte arrays,
 * Bitmaps and other Serializable values to matching typed provider calls. Each public method first
 * reopens the provider if it has been closed, so callers need no separate open step. Unlike
 * DiskCacheWrapper, it uses fixed values for the directory, revision and size limit instead of the
 * installer's settings.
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
 * Description: 磁盘缓存器封装层 <br/>
 */
public class CacheDiskCacheWrapper implements CacheWrapper {
    private DiskCacheProvider provider;

    private CacheDiskCacheWrapper() {
        open();
    }

    private void open() {
        CacheInstaller installer = CacheInstaller.getInstance();
        // Reassigning the field replaces a closed provider instead of reusing it; the size
        // argument works out to 50 * 1024 * 1024 = 52,428,800.
        provider = new DiskCacheProvider(new File(CacheInstaller.DEFAULT_DISK_CACHE_PATH), 1, 50 * 1024 * 1024);
    }

    public static CacheDiskCacheWrapper getInstance() {
        // Each call builds and opens a new wrapper with its own provider, so instances share no
        // provider.
        return new CacheDiskCacheWrapper();
    }

    @Override
    public <T> CacheData<T> get(String key, Object obj, Class<T> type) {
        if (provider.isClosed()) {
            open();
        }
        CacheData cacheData = null;
        try {
            // byte[] must be tested before the Serializable branch, because arrays are
            // Serializable and would otherwise be read through getObject.
            if (type == byte[].class) {
                cacheData = provider.getBytes(key);
            } else if (type == Bitmap.class) {
                cacheData = provider.getBitmap(key);
            } else if (Serializable.class.isAssignableFrom(type)) {
                cacheData = provider.getObject(key);
            }
            // A miss, an expired entry or a type matching no branch yields an empty CacheData
            // rather than null; null comes back only if the provider throws before this point.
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
