package com.base.cachelib.core.provider;

import android.graphics.Bitmap;

import com.base.cachelib.bean.CacheData;
import com.base.cachelib.convertor.BitmapConverter;
import com.base.cachelib.convertor.ByteArrayConverter;
import com.base.cachelib.convertor.Converter;
import com.base.cachelib.convertor.ObjectConverter;
import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * 磁盘存储服务: one value per key in a DiskLruCache, written and read through the converters.
 * A miss or a failure gives null (get) or false (put, remove).
 */
public class DiskCacheProvider {
    private DiskLruCache diskLruCache;

    public DiskCacheProvider(File dir, int appVersion, long maxSize) {
        try {
            // a folder of its own: the store deletes its folder when its journal is unreadable
            diskLruCache = DiskLruCache.open(new File(dir, "disk_cache"), appVersion, 1, maxSize);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * True after clear, or when the store could not be opened; the wrappers then open a new one.
     */
    public boolean isClosed() {
        return diskLruCache == null || diskLruCache.isClosed();
    }

    public CacheData<byte[]> getBytes(String key) {
        return get(key, new ByteArrayConverter());
    }

    public CacheData<Bitmap> getBitmap(String key) {
        return get(key, new BitmapConverter());
    }

    public CacheData getObject(String key) {
        return get(key, new ObjectConverter());
    }

    public boolean putBytes(String key, CacheData<byte[]> data) {
        return put(key, data, new ByteArrayConverter());
    }

    public boolean putBitmap(String key, CacheData<Bitmap> data) {
        return put(key, data, new BitmapConverter());
    }

    public boolean putObject(String key, CacheData<Serializable> data) {
        return put(key, (CacheData) data, new ObjectConverter());
    }

    /**
     * Deletes the store with everything in its directory and closes it.
     */
    public void clear() {
        try {
            diskLruCache.delete();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public boolean remove(String key) {
        try {
            return diskLruCache.remove(diskKey(key));
        } catch (IOException e) {
            return false;
        }
    }

    private <T> CacheData<T> get(String key, Converter<T> converter) {
        DiskLruCache.Snapshot snapshot = null;
        try {
            snapshot = diskLruCache.get(diskKey(key));
            return snapshot == null ? null : converter.read(snapshot.getInputStream(0));
        } catch (IOException e) {
            return null;
        } finally {
            if (snapshot != null) {
                snapshot.close();
            }
        }
    }

    private <T> boolean put(String key, CacheData<T> data, Converter<T> converter) {
        try {
            // null while another edit of the same key is open
            DiskLruCache.Editor editor = diskLruCache.edit(diskKey(key));
            if (editor == null) {
                return false;
            }
            OutputStream os = editor.newOutputStream(0);
            boolean written = converter.write(data, os);
            os.close();
            if (written) {
                editor.commit();
            } else {
                editor.abort();
            }
            diskLruCache.flush();
            return written;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * DiskLruCache takes only [a-z0-9_-]{1,64} as keys, so the key is stored as its MD5 hex.
     */
    private String diskKey(String key) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, md5));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
